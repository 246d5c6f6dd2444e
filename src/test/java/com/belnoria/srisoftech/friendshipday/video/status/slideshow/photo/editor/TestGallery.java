/*
 * Provides a fake MediaStore for Robolectric tests, backed by PNG files the test writes into the
 * app's cache folder. install registers the provider for the media authority and empties its
 * static lists, so it must run before addPhoto. addPhoto writes the file and records a row. query
 * returns every recorded row, whatever the URI or selection. delete records the path it is asked
 * to remove. Both lists are static, so tests and the code under test see the same state.
 */
package com.belnoria.srisoftech.friendshipday.video.status.slideshow.photo.editor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The MediaStore for tests: Robolectric has none, so this provider answers for authority "media"
 * with photo files that the test wrote.
 */
public class TestGallery extends ContentProvider {
    /**
     * Each row is {absolute path, bucket id, bucket name}, kept in insertion order; query reads
     * the columns by these indexes.
     */
    private static final List<String[]> rows = new ArrayList<>();
    /** The paths whose entries were deleted. */
    public static final List<String> deleted = new ArrayList<>();

    /**
     * Clears both lists so rows recorded by an earlier install do not appear in the next query.
     */
    public static void install() {
        rows.clear();
        deleted.clear();
        // Once registered, content resolver calls on media URIs reach this provider.
        Robolectric.setupContentProvider(TestGallery.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a solid PNG of the colour into the bucket's folder and lists it; returns its path.
     */
    public static String addPhoto(String bucketId, String bucketName, String name, int color) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), bucketName);
        // The result is not checked; a folder that already exists is fine.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        // Every photo is 40 x 40 pixels, and eraseColor fills all of them with the one colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The row is recorded only after the PNG has been written, so a failed write adds no row.
        rows.add(new String[]{file.getAbsolutePath(), bucketId, bucketName});
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, its arguments and the sort order are ignored, so every listed photo comes
        // back in the order it was added.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns map as DATA to the path, BUCKET_ID to the bucket id, and any other
                // column to the bucket name. For example, projection {BUCKET_ID, DATA,
                // BUCKET_DISPLAY_NAME} gives {"autumn", path, "autumn"}.
                values[i] = projection[i].equals(MediaStore.Images.Media.DATA) ? row[0]
                        : projection[i].equals(MediaStore.Images.Media.BUCKET_ID) ? row[1] : row[2];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Expects at least one selection argument and records the first. It reports one row
        // deleted but leaves rows unchanged, so a later query still returns that photo.
        deleted.add(selectionArgs[0]);
        return 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
