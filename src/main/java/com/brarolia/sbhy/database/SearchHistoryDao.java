/*
 * Keeps a search history in yksearch that holds at most ten keywords, with a repeated keyword
 * moved to the front. insert first checks queryByKeyword. An existing keyword has its old rows
 * deleted, so the new row carries the new time. Otherwise, once query() reports ten or more rows,
 * the oldest keyword from queryAllAsc is deleted. The row is then written. query returns the
 * newest first and queryAllAsc the oldest first. The singleton reads its database handle from the
 * application once, and each data method returns early or returns null without it.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.SearchBean;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 搜索
 */
public class SearchHistoryDao {

    protected static volatile SearchHistoryDao instance;

    BriteDatabase database = AMTApplication.getDatabase();
    Disposable disposable;

    private static String QUERY_ALL_DESC = "SELECT * FROM yksearch order by searchtime desc ";
    private static String QUERY_BY_KEYWORD = "SELECT * FROM yksearch WHERE searchkeywords=?";
    private static String QUERY_ALL_ASC = "SELECT * FROM yksearch order by searchtime asc ";
    private static String DELETE_BY_KEYWORD_WHERE = "searchkeywords=?";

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
    public static SearchHistoryDao getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryDao.class) {
                if (instance == null) {
                    instance = new SearchHistoryDao();
                }
            }
        }
        return instance;
    }

    /**
     * 清空所有搜索历史
     */
    public void clearAll() {
        if (database == null) {
            return;
        }
        database.delete("yksearch", null);
    }

    public void deleteByKeyword(String keywords) {
        if (database == null) {
            return;
        }
        // Removes every row with exactly this keyword, not just one of them.
        database.delete("yksearch", DELETE_BY_KEYWORD_WHERE, keywords);
    }

    /**
     * 升序
     */
    public List<SearchBean> queryAllAsc() {
        if (database == null) {
            return null;
        }
        // Ascending by searchtime, so element 0 is the oldest entry; insert relies on this to pick
        // what to evict.
        Observable<List<SearchBean>> listObservable = database.createQuery("yksearch", QUERY_ALL_ASC).lift(SqlBrite.Query.mapToList(new Function<Cursor, SearchBean>() {
            @Override
            public SearchBean apply(Cursor cursor) {
                SearchBean bean = new SearchBean();
                bean.setKeywords(CursorHelper.getString(cursor, "searchkeywords"));
                bean.setTime(CursorHelper.getLong(cursor, "searchtime"));
                return bean;
            }
        }));
        return listObservable.blockingFirst();
    }

    /**
     * 指定条件查询接口
     */
    public List<SearchBean> queryByKeyword(final String keywords) {
        if (database == null) {
            return null;
        }
        Observable<List<SearchBean>> listObservable = database.createQuery("yksearch", QUERY_BY_KEYWORD, keywords).lift(SqlBrite.Query.mapToList(new Function<Cursor, SearchBean>() {
            @Override
            public SearchBean apply(Cursor cursor) {
                SearchBean bean = new SearchBean();
                bean.setKeywords(CursorHelper.getString(cursor, "searchkeywords"));
                bean.setTime(CursorHelper.getLong(cursor, "searchtime"));
                return bean;
            }
        }));
        return listObservable.blockingFirst();
    }

    public void insert(SearchBean bean) {
        if (database == null) {
            return;
        }
        // Example: with "a" stored, inserting "a" again deletes the old row and adds a new one, so
        // the count is unchanged and "a" moves to the top of query(). Since database is non-null
        // at this point, queryByKeyword returns a list, not null.
        if (queryByKeyword(bean.getKeywords()).size() > 0) {
            deleteByKeyword(bean.getKeywords());
        } else {
            // Example: with ten distinct keywords stored, a new keyword evicts the oldest, and the
            // insert brings the count back to ten. query() runs twice here, and these checks, the
            // deletes and the insert are separate statements with no transaction.
            if (query() != null && query().size() >= 10) {
                // Deleting by keyword removes every row that shares the oldest entry's keyword.
                deleteByKeyword(queryAllAsc().get(0).getKeywords());
            }
        }
        ContentValues values = new ContentValues();
        values.put("searchkeywords", bean.getKeywords());
        // This time decides where the entry appears in both listings and which entry is evicted
        // next.
        values.put("searchtime", bean.getTime());
        database.insert("yksearch", 0, values);
    }


    /**
     * 降序
     */
    public List<SearchBean> query() {
        if (database == null) {
            return null;
        }
        // Newest first, by searchtime descending. insert also uses this list's size to enforce the
        // cap of ten.
        Observable<List<SearchBean>> listObservable = database.createQuery("yksearch", QUERY_ALL_DESC).lift(SqlBrite.Query.mapToList(new Function<Cursor, SearchBean>() {
            @Override
            public SearchBean apply(Cursor cursor) {
                SearchBean bean = new SearchBean();
                bean.setKeywords(CursorHelper.getString(cursor, "searchkeywords"));
                bean.setTime(CursorHelper.getLong(cursor, "searchtime"));
                return bean;
            }
        }));
        return listObservable.blockingFirst();
    }
}
