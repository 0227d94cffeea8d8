package io.topstory.news.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import io.topstory.news.NewsApplication;

/**
 * A provider over one table of the app's database. Every URI of the provider stands for the whole
 * table; the rows are picked by the selection, whose values come as selection arguments. Changes
 * are announced on the URI they were made through.
 */
abstract class TableProvider extends ContentProvider {
    private final String table;

    TableProvider(String table) {
        this.table = table;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private SQLiteDatabase getDatabase() {
        return ((NewsApplication) getContext().getApplicationContext()).getDatabase().getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = getDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns the URI of the new row, ending in its _id. A row that cannot be stored gives
     * IllegalArgumentException.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insert(table, null, values);
        if (id < 0) {
            throw new IllegalArgumentException("cannot insert into " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDatabase().delete(table, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(table, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
