/*
 * Manages market.db at version 3, holding a config key/value table and the alarm_new table. A
 * fresh database gets both from onCreate. Upgrades drop an old index when coming from version 1
 * and add the alarm table when coming from below 3, so a version-1 database runs both steps.
 */
package app.market2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MarketDbHelper extends SQLiteOpenHelper {

    MarketDbHelper(Context context) {
        super(context, "market.db", null, 3);
    }

    private void createAlarmTable(SQLiteDatabase db) {
        // The unique index over (uid, setcode, code) makes MarketStore's replace() overwrite a
        // user's existing alarm for the same setcode and code.
        db.execSQL("CREATE TABLE IF NOT EXISTS alarm_new (_id INTEGER PRIMARY KEY AUTOINCREMENT,setcode INTEGER,code TEXT,uid TEXT, is_new INTEGER);");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS alarm_new_setcode_code ON alarm_new (uid, setcode, code);");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
        createAlarmTable(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL("DROP INDEX search_history_setcode_code");
        }
        if (oldVersion < 3) {
            createAlarmTable(db);
        }
    }
}
