package app.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of TAFMessageProvider: the message columns (one row per column id, replaced on
 * conflict), the pushed messages (one row per message id, a repeat is ignored) and the read marks
 * that could not be sent yet (one row per message id).
 */
public class PushMessageDbHelper extends SQLiteOpenHelper {
    public PushMessageDbHelper(Context context) {
        super(context, "velrodor_taf_push_message.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS columns (id INTEGER PRIMARY KEY,uid TEXT,name TEXT,icon TEXT,type INTEGER,sub_type TEXT,unread INTEGER,last_title TEXT,last_time INTEGER,sort INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY,mc_msg_id INTEGER,uid TEXT,product_id INTEGER,column_id INTEGER,type INTEGER,sub_type TEXT,title TEXT,content TEXT,url TEXT,pic_url TEXT,icon TEXT,category TEXT,ext TEXT,special_type INTEGER,in_mc INTEGER,start_time INTEGER,end_time INTEGER,time INTEGER,read INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS read_failed (id INTEGER PRIMARY KEY,uid TEXT,time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
