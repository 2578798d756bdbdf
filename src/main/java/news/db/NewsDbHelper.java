/*
 * Creates the SQLite file up_news.db at version 1 with two tables: is_read, which records read
 * news ids, and news, which caches items grouped by list_type and is_banner. onUpgrade does
 * nothing.
 */
package news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class NewsDbHelper extends SQLiteOpenHelper {

    NewsDbHelper(Context context) {
        super(context, "up_news.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS is_read (_id INTEGER PRIMARY KEY AUTOINCREMENT,news_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS news (_id INTEGER PRIMARY KEY AUTOINCREMENT,list_type INTEGER,is_banner INTEGER,news_type INTEGER,news_id TEXT,to_url TEXT,source TEXT,summary TEXT,title TEXT,timestamp TEXT,image_url TEXT,tag_list TEXT,stock_list TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
