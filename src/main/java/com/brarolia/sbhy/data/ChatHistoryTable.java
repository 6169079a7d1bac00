/*
 * Defines table ykchathistory for stored chat rows with user id, time, type, head and content
 * columns. The last upgrade step, i == 7, adds it, which matches DatabaseCallback's version of 8.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class ChatHistoryTable extends DbTable {
    public static final String TABLE_NAME = "ykchathistory";

    public static final String COLUMN_CHAT_USER_ID = "chatuserid";
    public static final String COLUMN_CHAT_TIME = "chattime";
    public static final String COLUMN_CHAT_TYPE = "chattype";
    public static final String COLUMN_CHAT_HEAD = "chathead";
    public static final String COLUMN_CHAT_CONTENT = "chatcontent";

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
        COLUMNS.put(COLUMN_CHAT_USER_ID, "TEXT DEFAULT NULL");
        // Time is TEXT, so ordering by it compares strings, not numbers.
        COLUMNS.put(COLUMN_CHAT_TIME, "TEXT DEFAULT NULL");
        // Unlike the TEXT columns, type can never be NULL, and an insert that omits it stores 0.
        COLUMNS.put(COLUMN_CHAT_TYPE, "INTEGER NOT NULL DEFAULT 0");
        COLUMNS.put(COLUMN_CHAT_HEAD, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_CHAT_CONTENT, "TEXT DEFAULT NULL");
    }
}
