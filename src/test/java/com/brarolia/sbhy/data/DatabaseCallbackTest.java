/*
 * Checks that DatabaseCallback leaves every table of DbTable.TABLE_CLASSES in place, both on a new
 * database and on one made at version 4 with a smaller set of tables. Databases are opened through
 * the framework SupportSQLiteOpenHelper with the callback under test. The resulting table names
 * are compared as sorted sets, so order does not matter.
 */
package com.brarolia.sbhy.data;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCallbackTest {

    private static SupportSQLiteOpenHelper open(String name, SupportSQLiteOpenHelper.Callback callback) {
        // Nothing is opened yet; the first getWritableDatabase call opens the file and runs the
        // callback's onCreate or onUpgrade according to the version it finds stored.
        return new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration
                .builder(RuntimeEnvironment.getApplication()).name(name).callback(callback).build());
    }

    private static TreeSet<String> tables(SupportSQLiteDatabase db) {
        TreeSet<String> names = new TreeSet<>();
        // Names starting with sqlite_ are SQLite's own tables and are left out.
        try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%'")) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        // Android's SQLiteDatabase adds android_metadata itself, so it is no table of the app.
        names.remove("android_metadata");
        return names;
    }

    private static List<String> names(Class<?>... classes) throws Exception {
        List<String> names = new ArrayList<>();
        for (Class<?> cls : classes) {
            // Each class needs a no-argument constructor and must be a DbTable, or this throws.
            names.add(((DbTable) cls.getDeclaredConstructor().newInstance()).getTableName());
        }
        return names;
    }

    @Test
    public void freshDatabaseHasEveryTable() throws Exception {
        SupportSQLiteDatabase db = open("fresh.db", new DatabaseCallback()).getWritableDatabase();
        assertEquals(new TreeSet<>(names(DbTable.TABLE_CLASSES)), tables(db));
    }

    /** A version-4 database holds the tables of steps up to 3; the upgrade adds the rest. */
    @Test
    public void upgradeFromVersionFourAddsTheLaterTables() throws Exception {
        // Callback version 4; onCreate runs because the file is new, so the empty onUpgrade never
        // runs here.
        open("old.db", new SupportSQLiteOpenHelper.Callback(4) {
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                for (Class<?> cls : Arrays.asList(FirstTable.class, ConfigTable.class, UserInfoTable.class,
                        SearchTable.class, GoodsTable.class, ChaowenTable.class, UrlTable.class, GoodsSdkTable.class)) {
                    try {
                        db.execSQL(((DbTable) cls.getDeclaredConstructor().newInstance()).getCreateSql());
                    } catch (ReflectiveOperationException e) {
                        // onCreate cannot throw checked exceptions, so a failed instantiation
                        // fails the test as an AssertionError.
                        throw new AssertionError(e);
                    }
                }
            }

            @Override
            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }).getWritableDatabase().close();

        // Reopening the same file, the helper finds version 4 stored and runs DatabaseCallback's
        // upgrade on it.
        SupportSQLiteDatabase db = open("old.db", new DatabaseCallback()).getWritableDatabase();
        assertEquals(new TreeSet<>(names(DbTable.TABLE_CLASSES)), tables(db));
    }
}
