/*
 * Caches goods entries in ykgoodsdk, using its own goodsdk column names and keeping only id,
 * class_name and image URL. insert replaces the whole table in one transaction, and queryAll reads
 * it back, blocking until SqlBrite's first result. The singleton reads its database handle from
 * the application once, and each data method returns early or returns null without it.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.Goods;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 商品 缓存（ykgoodsdk）
 */
public class GoodsDkDao {

    protected static volatile GoodsDkDao instance;

    String QUERY_ALL = "SELECT * FROM ykgoodsdk";

    BriteDatabase database = AMTApplication.getDatabase();

    private void clearAll() {
        if (database == null) {
            return;
        }
        database.delete("ykgoodsdk", null);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create only
     * one instance.
     */
    public static GoodsDkDao getInstance() {
        if (instance == null) {
            synchronized (GoodsDkDao.class) {
                if (instance == null) {
                    instance = new GoodsDkDao();
                }
            }
        }
        return instance;
    }

    public List<Goods> queryAll() {
        if (database == null) {
            return null;
        }
        // There is no alias column here, so alias_name stays unset on beans read from this table.
        // An empty table gives an empty list.
        Observable<List<Goods>> listObservable = database.createQuery("ykgoodsdk", QUERY_ALL).lift(SqlBrite.Query.mapToList(new Function<Cursor, Goods>() {
            @Override
            public Goods apply(Cursor cursor) {
                Goods bean = new Goods();
                bean.setId(CursorHelper.getString(cursor, "goodsdkid"));
                bean.setClass_name(CursorHelper.getString(cursor, "goodsdkname"));
                bean.setImg_url(CursorHelper.getString(cursor, "goodsdkimg"));
                return bean;
            }
        }));
        return listObservable.blockingFirst();
    }

    public void insert(List<Goods> list) {
        if (database == null || list == null || list.isEmpty()) {
            return;
        }
        // The delete runs before the transaction starts, so a failed insert leaves the table
        // empty.
        clearAll();
        BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            for (Goods bean : list) {
                ContentValues values = new ContentValues();
                values.put("goodsdkid", bean.getId());
                values.put("goodsdkname", bean.getClass_name());
                values.put("goodsdkimg", bean.getImg_url());
                // Conflict algorithm 0 is SQLiteDatabase.CONFLICT_NONE.
                database.insert("ykgoodsdk", 0, values);
            }
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }
}
