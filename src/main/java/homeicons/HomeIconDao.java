/*
 * Caches the home icon list in a SQLite table through one process-wide helper. saveIcons deletes
 * every row and inserts the new list inside a single transaction, so a reader never sees a
 * half-written list. getIcons reads the rows back ordered by the autoincrement id, which follows
 * insertion order. Both methods are synchronized on the shared instance, so a read and a save
 * never run at the same time.
 */
package homeicons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeIcon;

/**
 * The home icons last sent by the server, kept in home_icons.db in their order; a new list
 * replaces the stored one as a whole.
 */
public final class HomeIconDao extends SQLiteOpenHelper {
    /**
     * The field is volatile so that the double-checked locking in getInstance gives other threads
     * a fully built helper.
     */
    private static volatile HomeIconDao instance;

    private HomeIconDao(Context context) {
        super(context, "home_icons.db", null, 1);
    }

    public static HomeIconDao getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeIconDao.class) {
                if (instance == null) {
                    // The helper keeps the application context, so the singleton never holds on to
                    // an activity.
                    instance = new HomeIconDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS home_icon (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,image_url TEXT,link_url TEXT,mark_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the cached icons. The table stays empty until the next
        // saveIcons.
        db.execSQL("DROP TABLE IF EXISTS home_icon");
        onCreate(db);
    }

    /**
     * The stored icons in server order; empty when none were stored.
     */
    public synchronized List<HomeIcon> getIcons() {
        List<HomeIcon> icons = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query("home_icon",
                    new String[]{"name", "image_url", "link_url", "mark_url"}, null, null, null, null, "_id");
            while (cursor.moveToNext()) {
                HomeIcon icon = new HomeIcon();
                icon.name = cursor.getString(0);
                icon.imageUrl = cursor.getString(1);
                icon.linkUrl = cursor.getString(2);
                icon.markUrl = cursor.getString(3);
                icons.add(icon);
            }
        } catch (Exception e) {
            // A failure to open or read the database is only printed, and the method returns the
            // icons read so far, possibly none.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return icons;
    }

    public synchronized void saveIcons(List<HomeIcon> icons) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // If an exception escapes before setTransactionSuccessful, endTransaction rolls back
            // this delete and any inserts, so the previous list stays.
            db.delete("home_icon", null, null);
            // A null list just clears the table.
            if (icons != null) {
                for (HomeIcon icon : icons) {
                    ContentValues values = new ContentValues();
                    values.put("name", icon.name);
                    values.put("image_url", icon.imageUrl);
                    values.put("link_url", icon.linkUrl);
                    values.put("mark_url", icon.markUrl);
                    db.insert("home_icon", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
