/*
 * Builds and upgrades the app's SQLite schema for the androidx SupportSQLite helper. On a fresh
 * install, onCreate runs a CREATE TABLE IF NOT EXISTS for each class that DbTable.getTableClasses
 * returns. On an existing database, onUpgrade steps from the old version to the new one and
 * creates only the tables each step introduced. Neither path alters or drops an existing table.
 */
package com.brarolia.sbhy.data;

import android.text.TextUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class DatabaseCallback extends SupportSQLiteOpenHelper.Callback {

    /**
     * Raising this number makes the helper call onUpgrade. A new table needs both a TABLE_CLASSES
     * entry and a matching step in onUpgrade.
     */
    private static final int DATABASE_VERSION = 8;

    public DatabaseCallback() {
        super(DATABASE_VERSION);
    }

    /**
     * 创建所有表
     */
    private void createTables(final SupportSQLiteDatabase db, String prefix) {
        // Each table has its own try, so a class that fails to instantiate, or a statement that
        // fails, is skipped silently and the rest are still created.
        for (Class<DbTable> cls : DbTable.getTableClasses()) {
            try {
                DbTable table = cls.newInstance();
                if (TextUtils.isEmpty(prefix)) {
                    db.execSQL(table.getCreateSql());
                } else {
                    db.execSQL(prefix + table.getTableName());
                }
            } catch (Throwable ignored) {}
        }
    }


    @Override
    public void onCreate(final SupportSQLiteDatabase db) {
        createTables(db, "");
    }

    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            return;
        }

        // 按旧版本号逐步补建后续版本新增的表
        for (int i = oldVersion; i < newVersion; i++) {
            // Step i adds what version i+1 introduced. For example, going from 5 to 8 runs i = 5,
            // 6 and 7 and creates yktopline, ykbannersetting and ykchathistory. If oldVersion is
            // larger than newVersion, the loop runs zero times.
            if (i == 1) {
                db.execSQL(DbTable.buildCreateTable(ChaowenTable.getTableNameConstant(),
                        ChaowenTable.getColumns()));
            } else if (i == 2) {
                db.execSQL(DbTable.buildCreateTable(UrlTable.getTableNameConstant(),
                        UrlTable.getColumns()));
            } else if (i == 3) {
                db.execSQL(DbTable.buildCreateTable(GoodsSdkTable.getTableNameConstant(),
                        GoodsSdkTable.getColumns()));
            } else if (i == 4) {
                db.execSQL(DbTable.buildCreateTable(BrandAuthTable.getTableNameConstant(),
                        BrandAuthTable.getColumns()));
                db.execSQL(DbTable.buildCreateTable(BrandTable.getTableNameConstant(),
                        BrandTable.getColumns()));
            } else if (i == 5) {
                db.execSQL(DbTable.buildCreateTable(TopLineTable.getTableNameConstant(),
                        TopLineTable.getColumns()));
            } else if (i == 6) {
                db.execSQL(DbTable.buildCreateTable(BannerSettingTable.getTableNameConstant(),
                        BannerSettingTable.getColumns()));
            } else if (i == 7) {
                db.execSQL(DbTable.buildCreateTable(ChatHistoryTable.getTableNameConstant(),
                        ChatHistoryTable.getColumns()));
            }
        }
    }
}
