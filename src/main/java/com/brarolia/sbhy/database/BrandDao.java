/*
 * Caches the brand list in ykbrand, with a pinyin spelling and an upper-case initial derived from
 * each name at insert time. queryAll and queryByName return plain rows. queryByKeyword searches
 * the name or the pinyin and inserts a header entry before each group of brands that share an
 * initial, which gives an alphabetical index. Every read blocks the caller until SqlBrite's first
 * result arrives. The singleton reads its database handle from the application once, and each data
 * method returns early or returns null without it.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.Brand;
import com.brarolia.sbhy.data.CursorHelper;
import com.brarolia.sbhy.util.PinyinUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌 缓存
 */
public class BrandDao {

    protected static volatile BrandDao instance;

    private static String QUERY_BY_NAME = "SELECT * FROM ykbrand WHERE brandname=?";

    String QUERY_ALL = "SELECT * FROM ykbrand";

    BriteDatabase database = AMTApplication.getDatabase();

    private void clearAll() {
        if (database == null) {
            return;
        }
        database.delete("ykbrand", null);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create only
     * one instance.
     */
    public static BrandDao getInstance() {
        if (instance == null) {
            synchronized (BrandDao.class) {
                if (instance == null) {
                    instance = new BrandDao();
                }
            }
        }
        return instance;
    }

    public List<Brand> queryAll() {
        if (database == null) {
            return null;
        }
        // An empty table gives an empty list. Rows come back in whatever order SQLite returns
        // them.
        Observable<List<Brand>> listObservable = database.createQuery("ykbrand", QUERY_ALL).lift(SqlBrite.Query.mapToList(new Function<Cursor, Brand>() {
            @Override
            public Brand apply(Cursor cursor) {
                Brand bean = new Brand();
                bean.setId(CursorHelper.getString(cursor, "brandid"));
                bean.setBrand_name(CursorHelper.getString(cursor, "brandname"));
                bean.setInitials(CursorHelper.getString(cursor, "initials"));
                bean.setPinyin(CursorHelper.getString(cursor, "pinyin"));
                return bean;
            }
        }));
        return listObservable.blockingFirst();
    }

    /**
     * 按名称或拼音模糊查询，每组首字母前插入一个只含首字母的分组项
     */
    public List<Brand> queryByKeyword(String keyword) {
        if (database == null) {
            return null;
        }
        // The condition initials <> '' drops rows whose initials are empty, and under SQL
        // comparison rules NULL ones as well. The grouping below relies on this, because its start
        // value "" can then never equal a real initial. ORDER BY initials keeps each letter's rows
        // together, so each letter gets exactly one header.
        String sql = "select * from ykbrand where initials <> '' and (brandname like ? or pinyin like ?) order by initials asc ";
        // Wrapping the keyword in % on both sides makes it a substring match against either
        // column. A % or _ inside the keyword also acts as a wildcard, and a null keyword becomes
        // the text "null".
        String pattern = "%" + keyword + "%";
        Observable<List<Brand>> listObservable = database.createQuery("ykbrand", sql, pattern, pattern).lift(SqlBrite.Query.mapToList(new Function<Cursor, Brand>() {
            @Override
            public Brand apply(Cursor cursor) {
                Brand bean = new Brand();
                bean.setId(CursorHelper.getString(cursor, "brandid"));
                bean.setBrand_name(CursorHelper.getString(cursor, "brandname"));
                bean.setInitials(CursorHelper.getString(cursor, "initials"));
                bean.setPinyin(CursorHelper.getString(cursor, "pinyin"));
                return bean;
            }
        })).map(new Function<List<Brand>, List<Brand>>() {
            @Override
            public List<Brand> apply(List<Brand> brandList) throws Exception {
                List<Brand> list = new ArrayList<>();
                String initials = "";
                for (int i = 0; i < brandList.size(); i++) {
                    // TextUtils.equals compares string contents and treats two nulls as equal.
                    if (!TextUtils.equals(initials, brandList.get(i).getInitials())) {
                        initials = brandList.get(i).getInitials();
                        Brand brand = new Brand();
                        brand.setBrand_name(initials);
                        list.add(brand);
                    }
                    list.add(brandList.get(i));
                }
                return list;
            }
        });
        return listObservable.blockingFirst();
    }

    public List<Brand> queryByName(String name) {
        if (database == null) {
            return null;
        }
        // Exact match on brandname, with no pinyin lookup and no grouping headers.
        Observable<List<Brand>> listObservable = database.createQuery("ykbrand", QUERY_BY_NAME, name).lift(SqlBrite.Query.mapToList(new Function<Cursor, Brand>() {
            @Override
            public Brand apply(Cursor cursor) {
                Brand bean = new Brand();
                bean.setId(CursorHelper.getString(cursor, "brandid"));
                bean.setBrand_name(CursorHelper.getString(cursor, "brandname"));
                bean.setInitials(CursorHelper.getString(cursor, "initials"));
                bean.setPinyin(CursorHelper.getString(cursor, "pinyin"));
                return bean;
            }
        }));
        return listObservable.blockingFirst();
    }

    public void insert(List<Brand> list) {
        if (database == null || list == null || list.isEmpty()) {
            return;
        }
        // The delete runs before the transaction starts, so a failure inside the loop leaves the
        // table empty.
        clearAll();
        BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            for (Brand bean : list) {
                ContentValues values = new ContentValues();
                values.put("brandid", bean.getId());
                values.put("brandname", bean.getBrand_name());
                // Both derived columns are computed from brand_name, so any pinyin or initials
                // already set on the bean are not stored.
                values.put("pinyin", PinyinUtils.toPinyin(bean.getBrand_name()));
                // Example: if toPinyin returns "abc", the initial stored is "A". An empty pinyin
                // makes substring throw, which rolls back this call's inserts after clearAll has
                // already emptied the table. toPinyin runs twice per row.
                values.put("initials", PinyinUtils.toPinyin(bean.getBrand_name()).substring(0, 1).toUpperCase());
                database.insert("ykbrand", 0, values);
            }
            // Commits only if the whole loop finished. end() in finally otherwise rolls back.
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }
}
