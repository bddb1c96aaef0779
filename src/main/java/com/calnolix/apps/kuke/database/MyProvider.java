/*
 * Exposes the Course and Search tables as a ContentProvider: UriMatcher maps the two URIs to codes
 * 2 and 3, and each operation passes its selection, arguments and values straight to the table for
 * that code. dbHelper is static and created in onCreate, which the platform runs before the other
 * callbacks. Insert, update and delete notify observers of the URI they were given; an unknown URI
 * makes delete and update return 0, query return null, and insert throw.
 */
package com.calnolix.apps.kuke.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MyProvider extends ContentProvider {

    public static final Uri baseUri = Uri.parse("content://com.lqwawa.apps.weike.mobile");
    /**
     * Course and Search URIs are the only ones MyProvider matches; the code's own table names are
     * used as path segments.
     */
    public static final Uri courseUri = Uri.withAppendedPath(baseUri, "Course");
    public static final Uri searchUri = Uri.withAppendedPath(baseUri, "Search");
    private static UriMatcher uriMatcher;
    private static DatabaseHelper dbHelper;
    static {
        // Any URI not added below matches NO_MATCH and falls to the default branches.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.lqwawa.apps.weike.mobile", "Course", 2);
        uriMatcher.addURI("com.lqwawa.apps.weike.mobile", "Search", 3);
    }

    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        // Returns the number of deleted rows; a null where deletes every row in the table.
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 2:
                count = db.delete("Course", where, selectionArgs);
                break;
            case 3:
                count = db.delete("Search", where, selectionArgs);
                break;
            default:
                return 0;
        }
        // Observers are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri _uri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Left at 0 for an unknown URI, and db.insert gives -1 on failure, so both reach the
        // exception.
        long rowId = 0L;
        switch (uriMatcher.match(uri)) {
            case 2:
                rowId = db.insert("Course", null, values);
                break;
            case 3:
                rowId = db.insert("Search", null, values);
                break;
            default:
                break;
        }

        if (rowId > 0) {
            // The returned URI carries the new row id, e.g. .../Course/5, while the notification
            // goes to the table URI.
            _uri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return _uri;
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        // Opening the database here creates or upgrades it at provider start rather than on the
        // first request.
        dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = null;
        // An unknown URI leaves c null, which CourseHistoryDao's query methods pass back as null.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case 2:
                c = db.query("Course", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 3:
                c = db.query("Search", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                break;
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        int count = 0;
        // Returns the number of updated rows; unknown URIs return 0 without a notification.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 2:
                count = db.update("Course", values, selection, selectionArgs);
                break;
            case 3:
                count = db.update("Search", values, selection, selectionArgs);
                break;
            default:
                return 0;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
