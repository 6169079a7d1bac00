/*
 * Defines table hyxcuserinfo, with user id, token, mobile, password, head image, nickname, wx, qq
 * and sign columns. It has no static accessors, so only a fresh install creates it.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class UserInfoTable extends DbTable {
    public static final String TABLE_NAME = "hyxcuserinfo";

    public static final String COLUMN_USER_ID = "userid";
    public static final String COLUMN_TOKEN = "token";
    public static final String COLUMN_MOBILE = "mobile";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_HEAD_IMG = "headimg";
    public static final String COLUMN_NICK_NAME = "nickName";
    public static final String COLUMN_WX = "wx";
    public static final String COLUMN_QQ = "qq";
    public static final String COLUMN_SIGN = "sign";

    private static final ArrayMap<String, String> COLUMNS = new ArrayMap<>();

    @Override
    protected ArrayMap<String, String> getColumnDefinitions() {
        return COLUMNS;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    static {
        // Every column except userid defaults to NULL, so a row can be saved with only a user id.
        COLUMNS.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        // This is the only column in the table with NOT NULL and no default, so an insert without
        // userid fails.
        COLUMNS.put(COLUMN_USER_ID, "TEXT NOT NULL");
        COLUMNS.put(COLUMN_TOKEN, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_MOBILE, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_PASSWORD, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_HEAD_IMG, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_NICK_NAME, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_WX, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_QQ, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_SIGN, "TEXT DEFAULT NULL");
    }
}
