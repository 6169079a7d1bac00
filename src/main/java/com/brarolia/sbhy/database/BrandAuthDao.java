/*
 * Caches brand authorization entries, holding only an id and a name, in ykbrandauth as ZiZhiBean
 * objects. insert wipes the table and writes the list in one transaction. queryAll and queryByName
 * read rows back synchronously through blockingFirst, and queryByName matches brandname exactly.
 * The singleton's database handle is read from the application once, and each data method returns
 * early or returns null without it.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.ZiZhiBean;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 品牌授权 缓存
 */
public class BrandAuthDao {

    protected static volatile BrandAuthDao instance;

    private static String QUERY_BY_NAME = "SELECT * FROM ykbrandauth WHERE brandname=?";

    String QUERY_ALL = "SELECT * FROM ykbrandauth";

    BriteDatabase database = AMTApplication.getDatabase();

    private void clearAll() {
        if (database == null) {
            return;
        }
        database.delete("ykbrandauth", null);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create only
     * one instance.
     */
    public static BrandAuthDao getInstance() {
        if (instance == null) {
            synchronized (BrandAuthDao.class) {
                if (instance == null) {
                    instance = new BrandAuthDao();
                }
            }
        }
        return instance;
    }

    public List<ZiZhiBean> queryAll() {
        if (database == null) {
            return null;
        }
        // The bean's title is stored in the brandname column and read back from it. An empty table
        // yields an empty list, not null.
        Observable<List<ZiZhiBean>> listObservable = database.createQuery("ykbrandauth", QUERY_ALL).lift(SqlBrite.Query.mapToList(new Function<Cursor, ZiZhiBean>() {
            @Override
            public ZiZhiBean apply(Cursor cursor) {
                ZiZhiBean bean = new ZiZhiBean();
                bean.setId(CursorHelper.getString(cursor, "brandid"));
                bean.setTitle(CursorHelper.getString(cursor, "brandname"));
                return bean;
            }
        }));
        return listObservable.blockingFirst();
    }

    public List<ZiZhiBean> queryByName(String name) {
        if (database == null) {
            return null;
        }
        // Matches brandname by equality through a bound argument, so the name needs no escaping.
        // Several rows can come back, because nothing here enforces unique names.
        Observable<List<ZiZhiBean>> listObservable = database.createQuery("ykbrandauth", QUERY_BY_NAME, name).lift(SqlBrite.Query.mapToList(new Function<Cursor, ZiZhiBean>() {
            @Override
            public ZiZhiBean apply(Cursor cursor) {
                ZiZhiBean bean = new ZiZhiBean();
                bean.setId(CursorHelper.getString(cursor, "brandid"));
                bean.setTitle(CursorHelper.getString(cursor, "brandname"));
                return bean;
            }
        }));
        return listObservable.blockingFirst();
    }

    public void insert(List<ZiZhiBean> list) {
        // A null or empty list returns before clearAll, so it never empties the cache. A non-empty
        // list replaces every row.
        if (database == null || list == null || list.isEmpty()) {
            return;
        }
        // This delete is outside the transaction below: if an insert throws, the table stays empty
        // instead of keeping its old rows.
        clearAll();
        BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            for (ZiZhiBean bean : list) {
                ContentValues values = new ContentValues();
                values.put("brandid", bean.getId());
                values.put("brandname", bean.getTitle());
                database.insert("ykbrandauth", 0, values);
            }
            // Commits only if every insert succeeded. Otherwise end() in finally rolls the new
            // rows back.
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }
}
