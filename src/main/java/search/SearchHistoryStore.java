/*
 * Keeps one process-wide store of search strings in search_history. addSearch replaces any row
 * with the same key, moving it to the newest _id, and getRecent reads newest first, so searching a
 * term again brings it to the top. Every method prints and swallows database errors.
 */
package search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import format.AppContextProvider;

public final class SearchHistoryStore {
	
	private SearchHistoryHelper helper;
	
	private static volatile SearchHistoryStore instance;

	private SearchHistoryStore(Context context){
		helper = new SearchHistoryHelper(AppContextProvider.applicationOf(context));
	}
	
	public static SearchHistoryStore getInstance(Context context) {
		if (instance == null) {
			synchronized (SearchHistoryStore.class) {
				if (instance == null) {
					// Only the first caller's context is used; later calls get the same store
					// whatever context they pass.
					instance = new SearchHistoryStore(context);
				}
			}
		}
		return instance;
	}
	
	public void clearHistory(){
		try {
			helper.getWritableDatabase().delete("search_history", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean addSearch(String search_key) {
		if (search_key == null || TextUtils.isEmpty(search_key)) {
			return false;
		}
		ContentValues values = new ContentValues(1);
		values.put("search_key", search_key);

		try {
			// replace returns the new row id, or -1 on failure, so a positive id means the key was
			// stored.
			return helper.getWritableDatabase().replace("search_history", null, values) > 0 ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public List<String> getRecent(int limit) {
		List<String> list = new ArrayList<>();
		
		String[] columns =  { "search_key" };
		String sortOrder = "_id DESC";
		// A limit of 0 yields an empty list.
		String limit_str = String.valueOf(limit);
		
		Cursor c = null;
		try {
			c = helper.getReadableDatabase().query("search_history", columns, null, null, null, null, sortOrder, limit_str);
			if (c != null && c.moveToFirst()) {
				do {
					list.add(c.getString(0));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return list;
	}
	
}
