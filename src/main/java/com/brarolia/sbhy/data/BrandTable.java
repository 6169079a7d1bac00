/*
 * Defines table ykbrand with an autoincrement _id plus brand id, brand name, a full pinyin string
 * and initials, all nullable TEXT. The upgrade step at i == 4 creates it right after
 * BrandAuthTable, through the static accessors.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

/**
 * 品牌信息表
 */
public class BrandTable extends DbTable {
    public static final String TABLE_NAME = "ykbrand";

    public static final String COLUMN_BRAND_ID = "brandid";
    public static final String COLUMN_BRAND_NAME = "brandname";
    public static final String COLUMN_PINYIN = "pinyin";//全拼
    public static final String COLUMN_INITIALS = "initials";//首字母


    private static final ArrayMap<String, String> COLUMNS = new ArrayMap<>();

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
        // _id is BaseColumns' "_id", which gives cursors and cursor adapters the row id they
        // expect.
        COLUMNS.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMNS.put(COLUMN_BRAND_ID, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_BRAND_NAME, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_PINYIN, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_INITIALS, "TEXT DEFAULT NULL");
    }
}
