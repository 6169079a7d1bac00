/*
 * Defines table ykgoodsdk with id, name and image TEXT columns, each defaulting to NULL. Its
 * static accessors feed the upgrade step at i == 3, and getCreateSql serves a fresh install.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class GoodsSdkTable extends DbTable {
    public static final String TABLE_NAME = "ykgoodsdk";

    public static final String COLUMN_GOODSDK_ID = "goodsdkid";
    public static final String COLUMN_GOODSDK_NAME = "goodsdkname";
    public static final String COLUMN_GOODSDK_IMG = "goodsdkimg";

    private static final ArrayMap<String, String> COLUMNS = new ArrayMap<>();

    /**
     * Returns the live static map, not a copy.
     */
    public static ArrayMap<String, String> getColumns() {
        return COLUMNS;
    }

    @Override
    protected ArrayMap<String, String> getColumnDefinitions() {
        return COLUMNS;
    }

    public static String getTableNameConstant() {
        return TABLE_NAME;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    static {
        COLUMNS.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMNS.put(COLUMN_GOODSDK_ID, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_GOODSDK_NAME, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_GOODSDK_IMG, "TEXT DEFAULT NULL");
    }
}
