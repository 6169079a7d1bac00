/*
 * Stores the app's start-up image settings as a single row. insert clears the table and writes one
 * row with the splash and index image values. query reads the first row back into a SystemConfig
 * synchronously through the shared singleton.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.SystemConfig;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * hyxcconfig表增删改查
 */
public class SystemConfigDao {
    protected volatile static SystemConfigDao instance;
    Disposable subscription;
    String selectAllSql = "SELECT * FROM hyxcconfig";
    BriteDatabase db;

    public SystemConfigDao() {
        db = AMTApplication.getDatabase();
    }

    private void disposeSubscription() {
        if (subscription != null && subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    private void clearTable() {
        if (db == null) {
            return;
        }
        db.delete("hyxcconfig", null);
    }

    public static SystemConfigDao getInstance() {
        if (instance == null) {
            synchronized (SystemConfigDao.class) {
                if (instance == null) {
                    instance = new SystemConfigDao();
                }
            }
        }
        return instance;
    }

    /**
     * 插入（先清空表，只保留一条）
     */
    public void insert(SystemConfig config) {
        if (db == null) {
            return;
        }
        // Clearing first keeps the table at one row, so the first row query reads is the latest
        // insert.
        clearTable();
        ContentValues values = new ContentValues();
        values.put("splashimg", config.getSplashImg());
        values.put("indeximg", config.getIndexImgs());
        // The clear and the insert are separate statements, not a transaction, so a failed insert
        // leaves the table empty.
        db.insert("hyxcconfig", 0, values);
    }

    /**
     * 同步查询
     */
    public SystemConfig query() {
        if (db == null) {
            return null;
        }
        // blockingFirst takes the first emission of the query, turning it into a one-shot read
        // that returns immediately instead of staying subscribed.
        return db.createQuery("hyxcconfig", selectAllSql)
                .map(new Function<SqlBrite.Query, SystemConfig>() {
                    @Override
                    public SystemConfig apply(SqlBrite.Query query) {
                        Cursor cursor = query.run();
                        // An empty table yields a SystemConfig with no fields set, never null, as
                        // long as db is non-null.
                        SystemConfig configDao = new SystemConfig();
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            configDao.setSplashImg(CursorHelper.getString(cursor, "splashimg"));
                            configDao.setIndexImgs(CursorHelper.getString(cursor, "indeximg"));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return configDao;
                    }
                })
                .blockingFirst();
    }
}
