/*
 * Stores string pairs in a one-table SQLite database. A value stays after the process ends and is
 * overwritten on a second save of the same key. Saving null deletes the key.
 */
package com.android.thinkive.framework.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The framework's key/value store kept in a database, so that its values outlive the process. */
public class DatabaseStorage implements IStorage {
    private static final String DB_NAME = "jalvirex_storage.db";
    private static final String TABLE = "storage";

    private final SQLiteOpenHelper mHelper;

    public DatabaseStorage(Context context) {
        // The helper holds the application context, not the caller's, since it lives as long as
        // this storage.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Making key the primary key is what lets saveData's REPLACE overwrite an existing
                // row instead of adding a second one.
                db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
            }

            // Schema version is 1, so there is nothing to migrate.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public void saveData(String key, String value) {
        // A null value removes the row, so loadData later returns null for it.
        if (value == null) {
            removeData(key);
            return;
        }
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public String loadData(String key) {
        try (Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"value"}, "key = ?",
                new String[]{key}, null, null, null)) {
            // Returns null when the key has no row; try-with-resources closes the cursor on both
            // paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public void removeData(String key) {
        mHelper.getWritableDatabase().delete(TABLE, "key = ?", new String[]{key});
    }
}
