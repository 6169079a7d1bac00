/*
 * Defines table hyxcconfig with splash image and index image columns. It has no static accessors,
 * so onCreate creates it through TABLE_CLASSES and no upgrade step ever does.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class ConfigTable extends DbTable {
    public static final String TABLE_NAME = "hyxcconfig";

    public static final String COLUMN_SPLASH_IMG = "splashimg";
    public static final String COLUMN_INDEX_IMG = "indeximg";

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
        COLUMNS.put(COLUMN_SPLASH_IMG, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_INDEX_IMG, "TEXT DEFAULT NULL");
    }
}
