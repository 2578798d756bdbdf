/*
 * Exposes three SQLite tables from PushMessageDbHelper, "columns", "messages" and "read_failed",
 * through ContentProvider query, insert, update and delete. The URI path picks the table through a
 * UriMatcher whose codes 1, 2 and 3 map to those tables in that order; anything else throws
 * IllegalArgumentException. attachInfo records the authority before the framework runs onCreate,
 * which opens the helper and registers the paths under that authority. The matcher is static, so
 * it is built once and shared by every instance.
 */
package com.velrodor.taf.message;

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

import app.push.db.PushMessageDbHelper;

public class TAFMessageProvider extends ContentProvider {
    /**
     * Taken from the provider info in attachInfo and read only by onCreate to register the URI
     * patterns.
     */
    private String authority;
    private PushMessageDbHelper database;

    /**
     * Static and built only once, so the patterns carry the authority of the first instance to run
     * onCreate.
     */
    private static UriMatcher uriMatcher;

    /**
     * @see ContentProvider#attachInfo(Context, ProviderInfo)
     */
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // Has to come before super.attachInfo, which calls onCreate; onCreate reads authority, so
        // reversing the order would register the paths with a null authority.
        authority = info.authority;
        super.attachInfo(context, info);
    }

    /**
     * @see ContentProvider#delete(Uri, String, String[])
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = database.getWritableDatabase();
        final int code = uriMatcher.match(uri);
        int affectedRows;
        switch (code) {
            case 1:
                // As with SQLiteDatabase.delete in general, a null selection removes every row of
                // the table.
                affectedRows = db.delete("columns", selection, selectionArgs);
                break;
            case 2:
                affectedRows = db.delete("messages", selection, selectionArgs);
                break;
            case 3:
                affectedRows = db.delete("read_failed", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return affectedRows;
    }

    /**
     * @see ContentProvider#getType(Uri)
     */
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    /**
     * @see ContentProvider#insert(Uri, ContentValues)
     */
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        SQLiteDatabase db = database.getWritableDatabase();
        final int code = uriMatcher.match(uri);
        long id;
        switch (code) {
            case 1:
                // Conflict policy differs by table: a row that clashes on a constraint replaces
                // the old one in columns and read_failed, while in messages the new row is dropped
                // and the stored one kept.
                id = db.insertWithOnConflict("columns", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case 2:
                id = db.insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case 3:
                id = db.insertWithOnConflict("read_failed", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The id from insertWithOnConflict is appended unchanged, e.g. the messages path with id
        // 42 becomes messages/42. Only bare table paths are registered, so such a URI matches no
        // pattern if passed back to these methods.
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * @see ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {
        // Each instance gets its own helper; only the matcher is shared between instances.
        database = new PushMessageDbHelper(getContext());
        // Paths are registered only when no matcher exists yet, so a later instance reuses the
        // first registration.
        if (uriMatcher == null) {
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(authority, "columns", 1);
            uriMatcher.addURI(authority, "messages", 2);
            uriMatcher.addURI(authority, "read_failed", 3);
        }
        return true;
    }

    /**
     * @see ContentProvider#query(Uri, String[], String, String[], String)
     */
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        SQLiteDatabase db = database.getReadableDatabase();
        final int code = uriMatcher.match(uri);
        Cursor cursor;
        switch (code) {
            case 1:
                cursor = db.query("columns", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case 2:
                // Only the messages table reads extra URI parameters: groupBy and limit, so a URI
                // ending in ?limit=20 returns at most 20 rows. A missing parameter comes back
                // null, which means no grouping or no limit.
                String groupBy = uri.getQueryParameter("groupBy");
                String limit = uri.getQueryParameter("limit");
                cursor = db.query("messages", projection, selection, selectionArgs, groupBy, null, sortOrder, limit);
                break;
            case 3:
                // Like columns, read_failed ignores any groupBy or limit parameter.
                cursor = db.query("read_failed", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return cursor;
    }

    /**
     * @see ContentProvider#update(Uri, ContentValues, String, String[])
     */
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase db = database.getWritableDatabase();
        final int code = uriMatcher.match(uri);
        int affectedRows;
        switch (code) {
            case 1:
                // A null selection updates every row of the chosen table; the return value is the
                // count of rows changed.
                affectedRows = db.update("columns", values, selection, selectionArgs);
                break;
            case 2:
                affectedRows = db.update("messages", values, selection, selectionArgs);
                break;
            case 3:
                affectedRows = db.update("read_failed", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return affectedRows;
    }
}
