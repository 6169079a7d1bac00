/*
 * Keeps a table of prize headline entries and hands them out one at a time, each at most once.
 * insert replaces the whole table with a new batch written in one transaction. hasUnread checks
 * whether any row still has is_read=0. query takes one such row and calls update to set is_read=1
 * for its prizeid, so repeated calls walk through the batch. Every method does nothing, or returns
 * false or null, when the database handle is null.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.Prize;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * yktopline表增删改查
 */

public class PrizeTopLineDao {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    protected volatile static PrizeTopLineDao instance;
    String selectUnreadSql = "SELECT * FROM yktopline WHERE is_read=0 LIMIT 1";
    /**
     * Taken from the application once at construction; a null here turns every method into a no-op
     * for the life of the singleton.
     */
    BriteDatabase db;

    public PrizeTopLineDao() {
        db = AMTApplication.getDatabase();
    }

    private void clearTable() {
        if (db == null) {
            return;
        }
        db.delete("yktopline", null);
    }

    public static PrizeTopLineDao getInstance() {
        if (instance == null) {
            synchronized (PrizeTopLineDao.class) {
                if (instance == null) {
                    instance = new PrizeTopLineDao();
                }
            }
        }
        return instance;
    }

    /**
     * 是否有未读头条
     *
     * @return 是否有未读
     */
    public boolean hasUnread(Object[] args) {
        if (db == null) {
            return false;
        }
        // createQuery emits the current result right away, and blockingFirst takes that first
        // emission and stops, so this is a one-shot synchronous read on the calling thread rather
        // than a live query.
        return db.createQuery("yktopline", selectUnreadSql, args).map(new Function<SqlBrite.Query, Boolean>() {
            @Override
            public Boolean apply(SqlBrite.Query query) {
                Cursor cursor = query.run();
                try {
                    if (cursor != null && cursor.getCount() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                } finally {
                    cursor.close();
                }
            }
        }).blockingFirst();
    }

    /**
     * 插入至数据库中
     *
     * @param list 列表
     */
    public void insert(List<Prize> list) {
        if (db == null || list == null || list.isEmpty()) {
            return;
        }
        // The clear runs before the transaction starts, so if an insert throws, the new rows roll
        // back while the old rows stay deleted.
        clearTable();
        BriteDatabase.Transaction transaction = db.newTransaction();
        try {
            for (Prize prize : list) {
                ContentValues values = new ContentValues();
                values.put("prizeid", prize.getUser_id());
                values.put("nickName", prize.getNickname());
                values.put("headimg", prize.getHead_img());
                // The user id goes into the prizeid column, which is the key update later matches
                // on; 0 is SQLiteDatabase.CONFLICT_NONE.
                db.insert("yktopline", 0, values);
            }
            // Without markSuccessful, end() rolls back every row inserted in the loop.
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }

    /**
     * 查询一个未读头条通知，并标记为已读
     *
     * @return 未读头条
     */
    public Prize query() {
        if (db == null) {
            return null;
        }
        return db.createQuery("yktopline", selectUnreadSql)
                .map(new Function<SqlBrite.Query, Prize>() {
                    @Override
                    public Prize apply(SqlBrite.Query query) {
                        Cursor cursor = query.run();
                        try {
                            // When no unread row exists, an empty Prize is returned rather than
                            // null, so callers must check its fields.
                            Prize topLine = new Prize();
                            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                                topLine.setUser_id(CursorHelper.getString(cursor, "prizeid"));
                                topLine.setNickname(CursorHelper.getString(cursor, "nickName"));
                                topLine.setHead_img(CursorHelper.getString(cursor, "headimg"));
                                // Marking happens inside the read, so the same row is not returned
                                // again; update matches by prizeid, so if the batch held two rows
                                // with the same id, both are marked read here.
                                update(topLine);
                            }
                            return topLine;
                        } finally {
                            cursor.close();
                        }
                    }
                })
                .blockingFirst();
    }

    /**
     * 标识此中奖记录已经显示过了
     *
     * @param prize 中奖记录
     */
    public void update(Prize prize) {
        if (db == null || prize == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_read", 1);
        db.update("yktopline", 0, values, "prizeid=?", prize.getUser_id());
    }


}
