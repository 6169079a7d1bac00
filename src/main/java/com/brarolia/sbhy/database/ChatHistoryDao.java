/*
 * Stores chat messages in ykchathistory and returns the history for one user ordered by chattime
 * ascending. Unlike the cache tables, insert appends a single row without clearing anything, and
 * clearAll is public so callers decide when the history is wiped. Reads block until SqlBrite's
 * first result arrives. The singleton's database handle is read from the application once, and
 * each data method returns early or returns null without it.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.ChatBean;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 聊天
 */
public class ChatHistoryDao {

    protected static volatile ChatHistoryDao instance;
    Disposable disposable;
    BriteDatabase database = AMTApplication.getDatabase();

    private static String QUERY_BY_USER = "SELECT * FROM ykchathistory WHERE chatuserid=? order by chattime asc ";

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
    public static ChatHistoryDao getInstance() {
        if (instance == null) {
            synchronized (ChatHistoryDao.class) {
                if (instance == null) {
                    instance = new ChatHistoryDao();
                }
            }
        }
        return instance;
    }

    /**
     * 清空所有聊天记录
     */
    public void clearAll() {
        if (database == null) {
            return;
        }
        database.delete("ykchathistory", null);
    }

    /**
     * Appends one row per call, outside any transaction. chatBean must not be null, because its
     * getters are called directly.
     */
    public void insert(ChatBean chatBean) {
        if (database == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("chatcontent", chatBean.getContent());
        values.put("chathead", chatBean.getHead());
        values.put("chattime", chatBean.getTime());
        values.put("chatuserid", chatBean.getUserId());
        values.put("chattype", chatBean.getType());
        // Conflict algorithm 0 is SQLiteDatabase.CONFLICT_NONE.
        database.insert("ykchathistory", 0, values);
    }



    public List<ChatBean> query(String userId) {
        if (database == null) {
            return null;
        }
        // userId is passed as a bound argument. Rows are sorted by the stored chattime value, and
        // chattype is read back as an int. A user with no messages gives an empty list.
        Observable<List<ChatBean>> listObservable = database.createQuery("ykchathistory", QUERY_BY_USER, userId).lift(SqlBrite.Query.mapToList(new Function<Cursor, ChatBean>() {
            @Override
            public ChatBean apply(Cursor cursor) {
                ChatBean bean = new ChatBean();
                bean.setContent(CursorHelper.getString(cursor, "chatcontent"));
                bean.setHead(CursorHelper.getString(cursor, "chathead"));
                bean.setTime(CursorHelper.getString(cursor, "chattime"));
                bean.setUserId(CursorHelper.getString(cursor, "chatuserid"));
                bean.setType(CursorHelper.getInt(cursor, "chattype"));
                return bean;
            }
        }));
        List<ChatBean> list = listObservable.blockingFirst();
        return list;
    }
}
