/*
 * Stores user account records keyed by userid and reads them back as UserInfo objects. insert acts
 * as an upsert: it looks up rows for the user id through findByUserId, deletes them via
 * deleteByUserId, then writes a fresh row. update changes an existing row in place. The three read
 * methods run the same cursor-to-UserInfo mapping over different SQL and return lists
 * synchronously. Every method does nothing, or returns null, when the database handle is null.
 */
package com.brarolia.sbhy.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.squareup.sqlbrite3.BriteDatabase;
import com.squareup.sqlbrite3.SqlBrite;
import com.brarolia.sbhy.app.AMTApplication;
import com.brarolia.sbhy.bean.UserInfo;
import com.brarolia.sbhy.data.CursorHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 用户信息hyxcuserinfo的增删该查
 */

public class UserInfoDao {
    /**
     * volatile is what lets the double-checked locking in getInstance see a fully built instance.
     */
    protected volatile static UserInfoDao instance;
    private static String whereUserId = "userid=?";
    private static String selectByUserIdSql = "SELECT * FROM hyxcuserinfo WHERE userid=?";
    Disposable subscription;
    String selectAllSql = "SELECT * FROM hyxcuserinfo";
    String selectWithMobileSql = "SELECT * FROM hyxcuserinfo WHERE mobile !=''";
    BriteDatabase db;

    public UserInfoDao() {
        db = AMTApplication.getDatabase();
    }

    private void disposeSubscription() {
        if (subscription != null && subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    public static UserInfoDao getInstance() {
        if (instance == null) {
            synchronized (UserInfoDao.class) {
                if (instance == null) {
                    instance = new UserInfoDao();
                }
            }
        }
        return instance;
    }

    public void deleteByUserId(String userId) {
        if (db == null) {
            return;
        }
        // Removes every row with this user id, not just one; no matching row is not an error.
        db.delete("hyxcuserinfo", whereUserId, userId);
    }

    public List<UserInfo> findByUserId(String userId) {
        if (db == null) {
            return null;
        }
        // mapToList builds one UserInfo per row, and blockingFirst takes the first emission, so
        // the call returns the current rows once instead of staying subscribed; no match gives an
        // empty list.
        return db.createQuery("hyxcuserinfo", selectByUserIdSql, userId)
                .lift(SqlBrite.Query.mapToList(new Function<Cursor, UserInfo>() {
                    @Override
                    public UserInfo apply(Cursor cursor) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(CursorHelper.getString(cursor, "userid"));
                        userInfo.setToken(CursorHelper.getString(cursor, "token"));
                        userInfo.setMobile(CursorHelper.getString(cursor, "mobile"));
                        userInfo.setPassword(CursorHelper.getString(cursor, "password"));
                        userInfo.setHeadImg(CursorHelper.getString(cursor, "headimg"));
                        userInfo.setNickName(CursorHelper.getString(cursor, "nickName"));
                        return userInfo;
                    }
                }))
                .blockingFirst();
    }

    /**
     * 查询手机号不为空的用户信息
     *
     * @return 用户信息列表
     */
    public List<UserInfo> queryWithMobile() {
        if (db == null) {
            return null;
        }
        // In SQL a NULL mobile does not satisfy mobile != '', so rows with a NULL mobile and rows
        // with an empty mobile are both left out.
        return db.createQuery("hyxcuserinfo", selectWithMobileSql)
                .lift(SqlBrite.Query.mapToList(new Function<Cursor, UserInfo>() {
                    @Override
                    public UserInfo apply(Cursor cursor) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(CursorHelper.getString(cursor, "userid"));
                        userInfo.setToken(CursorHelper.getString(cursor, "token"));
                        userInfo.setMobile(CursorHelper.getString(cursor, "mobile"));
                        userInfo.setPassword(CursorHelper.getString(cursor, "password"));
                        userInfo.setHeadImg(CursorHelper.getString(cursor, "headimg"));
                        userInfo.setNickName(CursorHelper.getString(cursor, "nickName"));
                        return userInfo;
                    }
                }))
                .blockingFirst();
    }

    public void insert(UserInfo userInfo) {
        if (db == null) {
            return;
        }
        // Deleting earlier rows first keeps one row per user id; for example, two inserts with id
        // 7 leave only the second row.
        if (findByUserId(userInfo.getUserId()).size() > 0) {
            deleteByUserId(userInfo.getUserId());
        }
        ContentValues values = new ContentValues();
        // Empty or null fields are not written, so those columns take whatever value the table
        // gives an omitted column rather than an empty string.
        if (!TextUtils.isEmpty(userInfo.getToken())) {
            values.put("token", userInfo.getToken());
        }
        if (!TextUtils.isEmpty(userInfo.getMobile())) {
            values.put("mobile", userInfo.getMobile());
        }
        if (!TextUtils.isEmpty(userInfo.getPassword())) {
            values.put("password", userInfo.getPassword());
        }
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            values.put("headimg", userInfo.getHeadImg());
        }
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            values.put("nickName", userInfo.getNickName());
        }
        if (!TextUtils.isEmpty(userInfo.getUserId())) {
            values.put("userid", userInfo.getUserId());
        }
        db.insert("hyxcuserinfo", 0, values);
    }

    /**
     * 查询全部用户信息
     *
     * @return 用户信息列表
     */
    public List<UserInfo> query() {
        if (db == null) {
            return null;
        }
        return db.createQuery("hyxcuserinfo", selectAllSql)
                .lift(SqlBrite.Query.mapToList(new Function<Cursor, UserInfo>() {
                    @Override
                    public UserInfo apply(Cursor cursor) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(CursorHelper.getString(cursor, "userid"));
                        userInfo.setToken(CursorHelper.getString(cursor, "token"));
                        userInfo.setMobile(CursorHelper.getString(cursor, "mobile"));
                        userInfo.setPassword(CursorHelper.getString(cursor, "password"));
                        userInfo.setHeadImg(CursorHelper.getString(cursor, "headimg"));
                        userInfo.setNickName(CursorHelper.getString(cursor, "nickName"));
                        return userInfo;
                    }
                }))
                .blockingFirst();
    }

    /**
     * Only non-empty fields are written, so a blank field in userInfo keeps the stored value; for
     * example, an object with only userId and token set changes just the token.
     */
    public void update(UserInfo userInfo) {
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(userInfo.getToken())) {
            values.put("token", userInfo.getToken());
        }
        if (!TextUtils.isEmpty(userInfo.getMobile())) {
            values.put("mobile", userInfo.getMobile());
        }
        if (!TextUtils.isEmpty(userInfo.getPassword())) {
            values.put("password", userInfo.getPassword());
        }
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            values.put("headimg", userInfo.getHeadImg());
        }
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            values.put("nickName", userInfo.getNickName());
        }
        if (!TextUtils.isEmpty(userInfo.getUserId())) {
            values.put("userid", userInfo.getUserId());
        }
        // The row is matched by the same userId being written, so update cannot change a user's
        // id; if no row has that id, nothing changes.
        db.update("hyxcuserinfo", 0, values, "userid=?", userInfo.getUserId());
    }
}
