package app.process.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind UPDataProvider: table process_data keeps, per code, how often it was created
 * and started, for every process of the app to share.
 */
public class ProcessDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "up_process_data.db";
    private static final int DB_VERSION = 1;

    public ProcessDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS process_data (code TEXT PRIMARY KEY,"
                + "create_count INTEGER DEFAULT 0,start_count INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS process_data");
        onCreate(db);
    }
}
