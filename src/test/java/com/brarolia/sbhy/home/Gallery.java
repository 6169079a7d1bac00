package com.brarolia.sbhy.home;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brarolia.sbhy.Backend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's part in tests: MediaStore's image table ("media" provider) listing the files put
 * here, as the gallery app keeps them on a phone.
 */
public class Gallery extends ContentProvider {
    private static final List<File> files = new ArrayList<>();

    /** Empties the gallery and registers it as the "media" provider of this test. */
    public static void install() {
        files.clear();
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** Adds the stand-in server's image /img/name (as a phone would have saved it) and returns its file. */
    public static File addServerImage(String name) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        File file = new File(dir, name);
        try (InputStream in = new URL("http://127.0.0.1:" + Backend.start().port() + "/img/" + name).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        files.add(0, file);
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
        for (int i = 0; i < files.size(); i++) {
            cursor.addRow(new Object[]{i + 1, files.get(i).getName(), files.get(i).getPath()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
