/*
 * Creates and seeds the SQLite store for tip flags. When the database file is first created, it
 * builds the red_tips table with a unique index on node_id. It then inserts a fixed set of default
 * rows, each enabled with a number of zero. Rows point to their parent through p_id, which forms a
 * tree of top-level ids and four-character child ids. Upgrade is a no-op, and overriding downgrade
 * with an empty body stops SQLiteOpenHelper from throwing when it meets a newer version.
 */
package tips.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RedTipsDbHelper extends SQLiteOpenHelper {

    RedTipsDbHelper(Context context) {
        // Version 1 is the value that onUpgrade and onDowngrade compare against; no cursor factory
        // is passed.
        super(context, "up_tips.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE IF NOT EXISTS red_tips (");
        stringBuilder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        stringBuilder.append("node_id TEXT,");
        stringBuilder.append("p_id TEXT,");
        stringBuilder.append("status INTEGER,");
        stringBuilder.append("number INTEGER,");
        stringBuilder.append("_desc TEXT");
        stringBuilder.append(")");
        db.execSQL(stringBuilder.toString());
        // The unique index makes a second row with an existing node_id fail to insert, so each tip
        // id maps to at most one row.
        String cmd = "CREATE UNIQUE INDEX IF NOT EXISTS red_tips_node_id ON red_tips (node_id);";
        db.execSQL(cmd);

        // Seeding runs only inside onCreate, so the defaults are written once, when the database
        // file does not yet exist.
        insertDefaultTips(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void insertDefaultTips(SQLiteDatabase db) {
        // Top-level tips have a null p_id; child rows such as "0101" name their parent id "01".
        insertTip(db, "01", null, 1, 0, "自选底部icon");
        insertTip(db, "0101", "01", 1, 0, "自选买卖点开关");
        insertTip(db, "0102", "01", 1, 0, "自选-训练营");
        insertTip(db, "02", null, 1, 0, "个股详情页-涨停K线");
        insertTip(db, "03", null, 1, 0, "个股详情页-更多功能点");
        insertTip(db, "0301", "03", 1, 0, "个股详情页-更多功能点-智能诊股");
        insertTip(db, "04", null, 1, 0, "个股详情页-交易");
        insertTip(db, "05", null, 1, 0, "个股详情--资金");
        insertTip(db, "0501", "05", 1, 0, "个股详情--资金-北向资金");
        insertTip(db, "06", null, 1, 0, "个股详情-大师兄");
        insertTip(db, "07", null, 1, 0, "首页-直播群");
        insertTip(db, "08", null, 1, 0, "交易");
    }

    private void insertTip(SQLiteDatabase db, String nodeId, String pId, int status, int number, String _desc) {
        // A failed insert for one row is ignored, so the remaining defaults are still attempted.
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("node_id", nodeId);
            contentValues.put("p_id", pId);
            contentValues.put("status", status);
            contentValues.put("number", number);
            contentValues.put("_desc", _desc);
            db.insert("red_tips", null, contentValues);
        } catch (Exception ignore) {
        }
    }
}
