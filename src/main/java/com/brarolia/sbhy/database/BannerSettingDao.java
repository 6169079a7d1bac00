/*
 * Caches banner style settings in the ykbannersetting table and reads them back one position at a
 * time. insert replaces the whole table with the given list inside one transaction.
 * queryByPosition maps the matching rows back to BannerSettingBean and blocks the caller until
 * SqlBrite's first result arrives. The shared singleton holds one BriteDatabase handle, read from
 * the application when the singleton is built, and each data method does nothing or returns null
 * when that handle is null.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.BannerSettingBean;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * banner样式缓存
 */
public class BannerSettingDao {

    protected static volatile BannerSettingDao instance;

    private static String QUERY_BY_POSITION = "SELECT * FROM ykbannersetting WHERE bannerposition=?";

    String QUERY_ALL = "SELECT * FROM ykbannersetting";

    /**
     * Read once when the singleton is built, so the null checks in the methods guard against the
     * database being unavailable at that moment.
     */
    BriteDatabase database = AMTApplication.getDatabase();

    private void clearAll() {
        if (database == null) {
            return;
        }
        database.delete("ykbannersetting", null);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two racing threads from creating two
     * instances.
     */
    public static BannerSettingDao getInstance() {
        if (instance == null) {
            synchronized (BannerSettingDao.class) {
                if (instance == null) {
                    instance = new BannerSettingDao();
                }
            }
        }
        return instance;
    }

    public BannerSettingBean queryByPosition(String position) {
        if (database == null) {
            return null;
        }
        // mapToList turns each row into a bean and closes the cursor. createQuery emits once on
        // subscription, so blockingFirst below returns that first snapshot without waiting for
        // later table changes. Column names differ from the bean fields: for example, bannerradius
        // holds the angle and bannerscale holds the width-to-height ratio.
        Observable<List<BannerSettingBean>> listObservable = database.createQuery("ykbannersetting", QUERY_BY_POSITION, position).lift(SqlBrite.Query.mapToList(new Function<Cursor, BannerSettingBean>() {
            @Override
            public BannerSettingBean apply(Cursor cursor) {
                BannerSettingBean bean = new BannerSettingBean();
                bean.setId(CursorHelper.getString(cursor, "bannerid"));
                bean.setPosition(CursorHelper.getString(cursor, "bannerposition"));
                bean.setStyle(CursorHelper.getString(cursor, "bannerstyle"));
                bean.setAngle(CursorHelper.getString(cursor, "bannerradius"));
                bean.setWidth(CursorHelper.getString(cursor, "bannerwidth"));
                bean.setWidth_height_scale(CursorHelper.getString(cursor, "bannerscale"));
                return bean;
            }
        }));
        List<BannerSettingBean> beanList = listObservable.blockingFirst();
        // If several rows share the position, the first row SQLite returns wins, and with no ORDER
        // BY that order is not fixed. No match gives an empty list, so the method returns null.
        if (beanList != null && beanList.size() > 0) {
            return beanList.get(0);
        }
        return null;
    }

    public void insert(List<BannerSettingBean> list) {
        if (database == null || list == null || list.isEmpty()) {
            return;
        }
        // The delete runs before the transaction begins, so it takes effect on its own. If an
        // insert later throws, the old rows are already gone and the new ones are rolled back.
        clearAll();
        BriteDatabase.Transaction transaction = database.newTransaction();
        try {
            for (BannerSettingBean bean : list) {
                ContentValues values = new ContentValues();
                values.put("bannerid", bean.getId());
                values.put("bannerposition", bean.getPosition());
                values.put("bannerstyle", bean.getStyle());
                values.put("bannerradius", bean.getAngle());
                values.put("bannerwidth", bean.getWidth());
                values.put("bannerscale", bean.getWidth_height_scale());
                // Conflict algorithm 0 is SQLiteDatabase.CONFLICT_NONE.
                database.insert("ykbannersetting", 0, values);
            }
            // Without this call, end() rolls the transaction back. end() in finally closes the
            // transaction even when an insert throws.
            transaction.markSuccessful();
        } finally {
            transaction.end();
        }
    }
}
