/*
 * Base for every table description: a subclass supplies a name and a column map, and this class
 * turns them into CREATE TABLE IF NOT EXISTS text. TABLE_CLASSES is the registry that
 * DatabaseCallback walks, in the order listed, on a fresh install.
 */
package com.brarolia.sbhy.data;

import android.provider.BaseColumns;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

abstract class DbTable implements BaseColumns {
    abstract protected ArrayMap<String, String> getColumnDefinitions();

    public abstract String getTableName();


    /**
     * A class missing from this array is never created on a fresh install, even if an upgrade step
     * creates it.
     */
    public static final Class[] TABLE_CLASSES = {
            FirstTable.class,
            ConfigTable.class,
            UserInfoTable.class,
            SearchTable.class,
            GoodsTable.class,
            ChaowenTable.class,
            UrlTable.class,
            GoodsSdkTable.class,
            BrandAuthTable.class,
            BrandTable.class,
            TopLineTable.class,
            BannerSettingTable.class,
            ChatHistoryTable.class
    };

    /**
     * 获取所有表对应的Class对象
     */
    public static final Class<DbTable>[] getTableClasses() {
        // Each name is resolved again with Class.forName, which also runs the class's static
        // block. A class that fails to load is logged and left out, so the result can be shorter
        // than TABLE_CLASSES.
        List<Class> classes = new ArrayList<>();
        for (Class<?> cls : TABLE_CLASSES) {
            try {
                classes.add(Class.forName(cls.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return classes.toArray(new Class[0]);
    }

    /**
     * 创建新表的语句
     */
    public static String buildCreateTable(final String tableName, ArrayMap<String, String> columnDefs) {
        // Columns follow the map's key order, which ArrayMap does not tie to the order of the put
        // calls, so _id need not come first. Example: ykchaowen's three entries give "CREATE TABLE
        // IF NOT EXISTS ykchaowen( " followed by three name-and-type pairs joined by commas, then
        // ")".
        String[] names = columnDefs.keySet().toArray(new String[0]);
        final StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append("( ");
        int length = names.length;
        for (int i = 0; i < length; i++) {
            final String type = columnDefs.get(names[i]);
            builder.append(names[i]).append(" ").append(type);
            if (i < length - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    /**
     * 创建表的语句
     */
    public String getCreateSql() {
        return buildCreateTable(getTableName(), getColumnDefinitions());
    }
}
