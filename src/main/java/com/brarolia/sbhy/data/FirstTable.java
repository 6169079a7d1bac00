/*
 * Defines table ykfrist with one integer tag column that defaults to 0 and cannot be NULL. Only a
 * fresh install creates it, as the first entry of TABLE_CLASSES.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class FirstTable extends DbTable {
    public static final String TABLE_NAME = "ykfrist";

    public static final String COLUMN_TAG = "tag";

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
        COLUMNS.put(COLUMN_TAG, "INTEGER NOT NULL DEFAULT 0");
    }
}
