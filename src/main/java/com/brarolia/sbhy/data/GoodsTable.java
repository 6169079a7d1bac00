/*
 * Defines table ykgoods with goods id, name, image and alias name, all nullable TEXT. It has no
 * static accessors and no upgrade step, so it is created only by onCreate, and an upgraded
 * database has it only if it was created there.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class GoodsTable extends DbTable {
    public static final String TABLE_NAME = "ykgoods";

    public static final String COLUMN_GOODS_ID = "goodsid";
    public static final String COLUMN_GOODS_NAME = "goodsname";
    public static final String COLUMN_GOODS_IMG = "goodsimg";
    public static final String COLUMN_ALIAS_NAME = "alias_name";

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
        COLUMNS.put(COLUMN_GOODS_ID, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_GOODS_NAME, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_GOODS_IMG, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_ALIAS_NAME, "TEXT DEFAULT NULL");
    }

}
