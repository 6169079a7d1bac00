/*
 * Defines table dhwsurl, which holds a link name, the link itself and a search time. The upgrade
 * step at i == 2 adds it, and on a fresh install it comes from TABLE_CLASSES.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class UrlTable extends DbTable {
    public static final String TABLE_NAME = "dhwsurl";

    public static final String COLUMN_URL_NAME = "urlname";
    public static final String COLUMN_URL_LINK = "urllink";
    public static final String COLUMN_URL_SEARCH_TIME = "urlsearchtime";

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
        COLUMNS.put(COLUMN_URL_NAME, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_URL_LINK, "TEXT DEFAULT NULL");
        // Unlike the TEXT columns, this column is an integer that cannot be NULL and falls back to
        // 0.
        COLUMNS.put(COLUMN_URL_SEARCH_TIME, "INTEGER NOT NULL DEFAULT 0");
    }
}
