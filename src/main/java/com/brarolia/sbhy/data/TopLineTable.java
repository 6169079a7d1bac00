/*
 * Defines table yktopline with prize id, head image, nickname and a read flag. The upgrade step at
 * i == 5 creates it through the static accessors.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class TopLineTable extends DbTable {
    public static final String TABLE_NAME = "yktopline";

    public static final String COLUMN_PRIZE_ID = "prizeid";
    public static final String COLUMN_HEAD_IMG = "headimg";
    /**
     * The column name keeps its capital N, and SQLite matches column names without regard to case.
     */
    public static final String COLUMN_NICK_NAME = "nickName";

    public static final String COLUMN_IS_READ = "is_read";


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
        COLUMNS.put(COLUMN_PRIZE_ID, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_HEAD_IMG, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_NICK_NAME, "TEXT DEFAULT NULL");
        // The read flag is an integer that defaults to 0, and CursorHelper.getBoolean treats only
        // 1 as true.
        COLUMNS.put(COLUMN_IS_READ, "INTEGER NOT NULL DEFAULT 0");
    }
}
