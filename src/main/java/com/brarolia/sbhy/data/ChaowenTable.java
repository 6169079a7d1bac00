/*
 * Defines table ykchaowen with an autoincrement _id and two nullable TEXT columns. It is the first
 * table the upgrade loop adds, at step i == 1, so a database at version 1 gains it when opened at
 * a later version.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class ChaowenTable extends DbTable {
    public static final String TABLE_NAME = "ykchaowen";

    public static final String COLUMN_CHAOWEN_ID = "chaowenid";
    public static final String COLUMN_CHAOWEN_NAME = "chaowenname";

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
        COLUMNS.put(COLUMN_CHAOWEN_ID, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_CHAOWEN_NAME, "TEXT DEFAULT NULL");
    }
}
