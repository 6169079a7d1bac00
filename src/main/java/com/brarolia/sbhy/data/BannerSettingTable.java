/*
 * Describes the SQLite table ykbannersetting. A static map from column name to SQL type is filled
 * once in the static block, and the accessors pass that map and the table name to the schema
 * builder in DbTable. All six data columns are TEXT with a NULL default, so width, radius and
 * scale are stored as strings.
 */
package com.brarolia.sbhy.data;

import androidx.collection.ArrayMap;

public class BannerSettingTable extends DbTable {
    public static final String TABLE_NAME = "ykbannersetting";//轮播图id 位置 宽 圆角 缩放

    public static final String COLUMN_BANNER_ID = "bannerid";
    public static final String COLUMN_BANNER_POSITION = "bannerposition";
    public static final String COLUMN_BANNER_STYLE = "bannerstyle";
    public static final String COLUMN_BANNER_WIDTH = "bannerwidth";
    public static final String COLUMN_BANNER_RADIUS = "bannerradius";
    public static final String COLUMN_BANNER_SCALE = "bannerscale";


    private static final ArrayMap<String, String> COLUMNS = new ArrayMap<>();

    /**
     * Static form used by the upgrade step at i == 6, which builds the table without an instance.
     * It returns the shared map itself, so any change to it alters every later CREATE statement.
     */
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
        COLUMNS.put(COLUMN_BANNER_ID, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_BANNER_POSITION, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_BANNER_STYLE, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_BANNER_WIDTH, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_BANNER_RADIUS, "TEXT DEFAULT NULL");
        COLUMNS.put(COLUMN_BANNER_SCALE, "TEXT DEFAULT NULL");
    }
}
