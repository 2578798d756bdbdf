/*
 * Opens the version 2 database that holds settings, server addresses and an hsgt code list.
 */
package app.db.market;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MarketDbHelper extends SQLiteOpenHelper {
    MarketDbHelper(Context context) {
        super(context, "up_sdk_market.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS address (_id INTEGER PRIMARY KEY AUTOINCREMENT,ip TEXT,port INTEGER,servant_name TEXT,display_name TEXT,is_l2 INTEGER,is_test INTEGER,failed_count INTEGER,address_type INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS hsgt (_id INTEGER PRIMARY KEY AUTOINCREMENT,setcode INTEGER,code TEXT,name TEXT,type INTEGER)");
        // The unique index allows only one hsgt row per market and code pair.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS hsgt_setcode_code ON hsgt (setcode, code);");
    }

    /**
     * The empty override lets a database file from a newer version open; the default
     * SQLiteOpenHelper implementation throws on a downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 file gains address_type with default 0, so its existing addresses load as
        // type 0.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE address ADD COLUMN address_type INTEGER DEFAULT 0;");
        }
    }
}
