/*
 * Content provider that exposes one process_data table from ProcessDbHelper for insert, query,
 * update and delete. Any URI other than the process_data path under this provider's authority is
 * rejected with IllegalArgumentException. The authority is captured in attachInfo, which the
 * platform calls before onCreate, and onCreate uses it to build the shared URI matcher.
 */
package com.velrodor.common.store;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.process.store.ProcessDbHelper;

/**
 * 多进程数据共享的Provider。
 *
 */
public class UPDataProvider extends ContentProvider {
    private static final int PROCESS_DATA = 1;
    /**
     * Static and built only once, so every instance of this provider in the process shares it,
     * holding the authority of whichever instance was created first.
     */
    private static UriMatcher uriMatcher;

    private ProcessDbHelper databaseHelper;
    private String authority;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Stored before super.attachInfo, which calls onCreate, so the authority is already set
        // when the matcher is built.
        authority = info.authority;
        super.attachInfo(context, info);
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case PROCESS_DATA:
                // CONFLICT_REPLACE overwrites a row that clashes on a unique constraint instead of
                // failing; the new row id, or -1 on error, is appended to the request URI.
                return ContentUris.withAppendedId(uri, db.insertWithOnConflict("process_data", null, values, SQLiteDatabase.CONFLICT_REPLACE));
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        databaseHelper = new ProcessDbHelper(getContext());
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(authority, "process_data", PROCESS_DATA);
        }
        return true;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case PROCESS_DATA:
                // Grouping and having are not passed, so callers filter only through selection and
                // its arguments.
                return db.query("process_data", projection, selection, selectionArgs,
                        null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case PROCESS_DATA:
                return db.update("process_data", values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case PROCESS_DATA:
                return db.delete("process_data", selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }
}
