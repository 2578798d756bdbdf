/*
 * Opens a SQLite database at schema version 4 with a config key/value table and a code_entity
 * table under a unique (setcode, code, used_name_id) index. A new database gets the full version-4
 * schema in onCreate, while an older one is brought forward step by step in onUpgrade, so both
 * paths must end with the same schema.
 */
package app.db.market;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class MarketCodeDatabase extends SQLiteOpenHelper {

    MarketCodeDatabase(Context context, DatabaseErrorHandler errorHandler) {
        super(context, "up_sdk_market_code.db", null, 4, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (key TEXT PRIMARY KEY,value TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS code_entity (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "setcode INTEGER," +
                "code TEXT," +
                "normalized_code TEXT," +
                "name TEXT," +
                "normalized_name TEXT," +
                "pinyin TEXT," +
                "simple_pinyin TEXT," +
                "normalized_pinyin TEXT," +
                "category INTEGER," +
                "unit INTEGER," +
                "precise INTEGER," +
                "status INTEGER," +
                "weight INTEGER," +
                "used_name_id INTEGER DEFAULT 0," +
                "orig_category INTEGER DEFAULT 0)");
        createCodeIndex(db);
    }

    /**
     * The empty body keeps a newer schema in place when the stored version is higher, where the
     * SQLiteOpenHelper default would throw.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 无操作
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps add up: upgrading from version 2 skips this block but runs both the < 3 and < 4
        // blocks.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE code_entity ADD COLUMN status INTEGER;");
        }
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE code_entity ADD COLUMN used_name_id INTEGER DEFAULT 0;");
            // used_name_id has to exist before the new index is built, because that index covers
            // it.
            db.execSQL("DROP INDEX code_entity_setcode_code");
            createCodeIndex(db);
            // Lowers a stored code_version whose absolute value is above 402731 to exactly 402731;
            // other config rows are untouched.
            db.execSQL("UPDATE config SET value='402731' WHERE key = 'code_version' AND ABS(value) > 402731");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE code_entity ADD COLUMN orig_category INTEGER DEFAULT 0;");
        }
    }

    private void createCodeIndex(SQLiteDatabase db) {
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS code_entity_setcode_code_used ON code_entity (setcode, code, used_name_id)");

    }

}
