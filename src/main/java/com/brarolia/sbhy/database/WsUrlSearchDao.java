/*
 * Keeps a history of searched links, each with a name and a search time, one row per link. insert
 * removes any earlier row for the same link through findByLink and deleteByLink before writing the
 * new one, so searching a link again moves it in the time order. query lists rows newest first and
 * queryOldestFirst lists them oldest first. All reads are one-shot and synchronous, and every
 * method does nothing, or returns null, when the database handle is null.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.WsUrlSearchBean;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * dhwsurl表增删改查
 */

public class WsUrlSearchDao {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    protected volatile static WsUrlSearchDao instance;
    private static String whereLinkSql = "urllink=?";
    private static String selectByLinkSql = "SELECT * FROM dhwsurl WHERE urllink=?";
    Disposable subscription;
    BriteDatabase db;

    public WsUrlSearchDao() {
        db = AMTApplication.getDatabase();
    }

    private void disposeSubscription() {
        if (subscription != null && subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    public static WsUrlSearchDao getInstance() {
        if (instance == null) {
            synchronized (WsUrlSearchDao.class) {
                if (instance == null) {
                    instance = new WsUrlSearchDao();
                }
            }
        }
        return instance;
    }

    public void clearTable() {
        if (db == null) {
            return;
        }
        db.delete("dhwsurl", null);
    }

    public void deleteByLink(String link) {
        if (db == null) {
            return;
        }
        db.delete("dhwsurl", whereLinkSql, link);
    }

    /**
     * Both listings sort only on urlsearchtime, so rows with equal times come back in no
     * guaranteed order.
     */
    private static String selectNewestFirstSql = "SELECT * FROM dhwsurl order by urlsearchtime desc ";
    private static String selectOldestFirstSql = "SELECT * FROM dhwsurl order by urlsearchtime asc ";

    /**
     * Same row mapping as query but in ascending time; blockingFirst returns the current rows
     * once, and an empty table gives an empty list.
     */
    public List<WsUrlSearchBean> queryOldestFirst() {
        if (db == null) {
            return null;
        }
        return db.createQuery("dhwsurl", selectOldestFirstSql)
                .lift(SqlBrite.Query.mapToList(new Function<Cursor, WsUrlSearchBean>() {
                    @Override
                    public WsUrlSearchBean apply(Cursor cursor) {
                        WsUrlSearchBean urlSearch = new WsUrlSearchBean();
                        urlSearch.setName(CursorHelper.getString(cursor, "urlname"));
                        urlSearch.setUrl(CursorHelper.getString(cursor, "urllink"));
                        urlSearch.setTime((CursorHelper.getLong(cursor, "urlsearchtime")));
                        return urlSearch;
                    }
                }))
                .blockingFirst();
    }

    /**
     * Returns every row for the exact link; insert relies on the list's size to decide whether to
     * delete.
     */
    public List<WsUrlSearchBean> findByLink(String link) {
        if (db == null) {
            return null;
        }
        return db.createQuery("dhwsurl", selectByLinkSql, link)
                .lift(SqlBrite.Query.mapToList(new Function<Cursor, WsUrlSearchBean>() {
                    @Override
                    public WsUrlSearchBean apply(Cursor cursor) {
                        WsUrlSearchBean urlSearch = new WsUrlSearchBean();
                        urlSearch.setName(CursorHelper.getString(cursor, "urlname"));
                        urlSearch.setUrl(CursorHelper.getString(cursor, "urllink"));
                        urlSearch.setTime((CursorHelper.getLong(cursor, "urlsearchtime")));
                        return urlSearch;
                    }
                }))
                .blockingFirst();
    }

    public void insert(WsUrlSearchBean urlSearch) {
        if (db == null) {
            return;
        }
        // Example: A at 100 and B at 200 are stored; inserting A at 300 deletes the old A row, and
        // query then returns A(300) before B(200).
        if (findByLink(urlSearch.getUrl()).size() > 0) {
            deleteByLink(urlSearch.getUrl());
        }
        ContentValues values = new ContentValues();
        values.put("urllink", urlSearch.getUrl());
        values.put("urlname", urlSearch.getName());
        // The time is stored as given, and the order of both listings depends only on this value,
        // not on insert order.
        values.put("urlsearchtime", urlSearch.getTime());
        db.insert("dhwsurl", 0, values);
    }

    /**
     * 查询
     *
     * @return 查找结果
     */
    public List<WsUrlSearchBean> query() {
        if (db == null) {
            return null;
        }
        return db.createQuery("dhwsurl", selectNewestFirstSql)
                .lift(SqlBrite.Query.mapToList(new Function<Cursor, WsUrlSearchBean>() {
                    @Override
                    public WsUrlSearchBean apply(Cursor cursor) {
                        WsUrlSearchBean urlSearch = new WsUrlSearchBean();
                        urlSearch.setName(CursorHelper.getString(cursor, "urlname"));
                        urlSearch.setUrl(CursorHelper.getString(cursor, "urllink"));
                        urlSearch.setTime((CursorHelper.getLong(cursor, "urlsearchtime")));
                        return urlSearch;
                    }
                }))
                .blockingFirst();
    }
}
