/*
 * Creates search.db, version 1, holding search_history with an auto-increment _id and a unique
 * index on search_key, so replacing an existing key drops its old row and inserts a new one with a
 * higher _id. Upgrade and downgrade leave the schema as it is.
 */
package search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class SearchHistoryHelper extends SQLiteOpenHelper {

	SearchHistoryHelper(Context context) {
		super(context, "search.db", null, 1);
	}
	
	private void createIndex(SQLiteDatabase db){
		String createIndex = "CREATE UNIQUE INDEX IF NOT EXISTS search_history_setcode_code_name ON search_history (search_key);";
		db.execSQL(createIndex);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String create2 = "CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,search_key TEXT)";
		db.execSQL(create2);
		
		createIndex(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
