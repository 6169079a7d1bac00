/*
 * Defines table yksearch, which holds search keywords and a search time. Only a fresh install
 * creates it.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class SearchTable extends DbTable {
    public static final String TABLE_NAME = "yksearch";

    public static final String COLUMN_SEARCH_KEYWORDS = "searchkeywords";
    public static final String COLUMN_SEARCH_TIME = "searchtime";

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
        COLUMNS.put(_ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        COLUMNS.put(COLUMN_SEARCH_KEYWORDS, "TEXT DEFAULT NULL");
        // INTEGER and NOT NULL, so an insert without a time stores 0, and rows sort by it
        // numerically.
        COLUMNS.put(COLUMN_SEARCH_TIME, "INTEGER NOT NULL DEFAULT 0");
    }
}
