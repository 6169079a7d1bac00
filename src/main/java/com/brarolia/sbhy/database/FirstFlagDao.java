/*
 * Keeps one flag row in ykfrist. insert clears the table and writes tag 1, and query reports that
 * tag, or 0 when the table is empty. The singleton reads its database handle from the application
 * once, and each data method returns early or returns null without it.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.Frist;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * ykfrist 标记
 */
public class FirstFlagDao {

    protected static volatile FirstFlagDao instance;
    Disposable disposable;
    BriteDatabase database = AMTApplication.getDatabase();

    private static String QUERY_ALL = "SELECT * FROM ykfrist";

    private void disposeSubscription() {
        if (disposable != null && disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create only
     * one instance.
     */
    public static FirstFlagDao getInstance() {
        if (instance == null) {
            synchronized (FirstFlagDao.class) {
                if (instance == null) {
                    instance = new FirstFlagDao();
                }
            }
        }
        return instance;
    }

    /**
     * 清空标记
     */
    public void clearAll() {
        if (database == null) {
            return;
        }
        database.delete("ykfrist", null);
    }

    public void insert() {
        if (database == null) {
            return;
        }
        // Clearing first means repeated calls leave a single row with tag 1 instead of piling up
        // rows. The delete and the insert are separate statements, not one transaction.
        clearAll();
        ContentValues values = new ContentValues();
        values.put("tag", 1);
        database.insert("ykfrist", 0, values);
    }


    /**
     * 查询标记，无记录时 tag 为 0
     */
    public Frist query() {
        if (database == null) {
            return null;
        }
        // Unlike the list queries elsewhere, this maps the raw Query itself. It runs the cursor,
        // reads only the first row and closes the cursor in both branches.
        Observable<Frist> observable = database.createQuery("ykfrist", QUERY_ALL).map(new Function<SqlBrite.Query, Frist>() {
            @Override
            public Frist apply(SqlBrite.Query query) {
                Cursor cursor = query.run();
                Frist bean = new Frist();
                // Example: on an empty table getCount is 0, so tag is 0; after insert() the tag
                // read back is 1.
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        bean.setTag(CursorHelper.getInt(cursor, "tag"));
                    }
                    cursor.close();
                } else {
                    bean.setTag(0);
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return bean;
            }
        });
        // Returns the state at the moment of subscription; later changes to the table are not
        // waited for.
        Frist frist = observable.blockingFirst();
        return frist;
    }
}
