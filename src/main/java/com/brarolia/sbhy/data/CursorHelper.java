/*
 * Static helpers that each read one typed value from the current cursor row by column name. Each
 * resolves the index with getColumnIndexOrThrow, so a misspelled or absent column throws
 * IllegalArgumentException instead of reading index -1.
 */
package com.brarolia.sbhy.data;

import android.database.Cursor;

/**
 * 获取数据
 */
public final class CursorHelper {
    public static final int FALSE_VALUE = 0;
    public static final int TRUE_VALUE = 1;

    /**
     * Throws even when reached through reflection, so the class stays a holder of static methods
     * only.
     */
    private CursorHelper() {
        throw new AssertionError("No instances.");
    }

    /**
     * 获取Blob类型值
     */
    public static byte[] getBlob(final Cursor cursor, final String column) {
        return cursor.getBlob(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * 获取BOOLEAN类型值
     */
    public static boolean getBoolean(final Cursor cursor, final String column) {
        // Only exactly 1 counts as true. A stored 0, 2 or -1 all give false.
        return getInt(cursor, column) == TRUE_VALUE;
    }

    /**
     * 获取INT类型值
     */
    public static int getInt(final Cursor cursor, final String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * 获取long 型的值
     */
    public static long getLong(final Cursor cursor, final String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * 获取String 型的值
     */
    public static String getString(final Cursor cursor, final String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
