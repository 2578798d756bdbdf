/*
 * Opens common.db at version 1 and creates a config key/value table. The unique index on _key
 * makes a SQLite replace() overwrite the row for an existing key rather than add a second row.
 */
package app.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ConfigDbHelper extends SQLiteOpenHelper {

    ConfigDbHelper(Context context) {
        super(context, "common.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (_id INTEGER PRIMARY KEY AUTOINCREMENT,_key TEXT,_value TEXT)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS config__key ON config (_key);");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
