/*
 * Defines table ykbrandauth with an autoincrement _id and two nullable TEXT columns. The static
 * getColumns and getTableNameConstant let the upgrade step at i == 4 create it without an
 * instance.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class BrandAuthTable extends DbTable {
    public static final String TABLE_NAME = "ykbrandauth";

    /**
     * Has the same column name as in BrandTable, but the two tables are separate, so they share no
     * values.
     */
    public static final String COLUMN_BRAND_AUTH_ID = "brandid";
    public static final String COLUMN_BRAND_AUTH_NAME = "brandname";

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
        COLUMNS.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMNS.put(COLUMN_BRAND_AUTH_ID, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_BRAND_AUTH_NAME, "TEXT DEFAULT NULL");
    }
}
