/*
 * Tests three local stores through their own APIs, then reads the SQLite files directly.
 * ConfigStore must keep one row per key holding the last value. RedTipsManager must keep a parent
 * active while any child is, and must store child states. UPDataProvider must support insert,
 * update, query and delete on process_data.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velrodor.common.store.UPDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tips.data.RedTipsManager;

/**
 * The local databases through their real helpers: the key-value config store, the red-tip tree
 * and the cross-process data provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStorageTest {

    @Test
    public void configStoreKeepsLastValuePerKey() {
        Application app = RuntimeEnvironment.getApplication();
        // A key that has no row returns the default passed in.
        assertEquals("none", ConfigStore.getValue(app, "theme", "none"));
        assertTrue(ConfigStore.putValue(app, "theme", "night"));
        // The second put on the same key must replace the first; the value's apostrophe must come
        // back unchanged.
        assertTrue(ConfigStore.putValue(app, "theme", "day's"));
        assertEquals("day's", ConfigStore.getValue(app, "theme", "none"));

        // Counts the rows for the key straight from common.db: exactly one means a put updates in
        // place.
        SQLiteDatabase db = app.openOrCreateDatabase(app.getDatabasePath("common.db").getPath(), 0, null);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM config WHERE _key = ?", new String[]{"theme"});
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void redTipsFollowChildrenAndPersist() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the manager is kept for the process: start one on this test's database
        java.lang.reflect.Field instance = RedTipsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A fresh manager reports node 0101 as active before any set call.
        RedTipsManager tips = RedTipsManager.getInstance(app);
        assertTrue(tips.isNodeActive("0101"));

        tips.setNodeActive("01", false);
        // a parent stays active while a child is
        assertTrue(tips.isNodeActive("01"));
        tips.setNodeActive("0101", false);
        tips.setNodeActive("0102", false);
        // 01 reads inactive only after 0101 and 0102 are off too; an id with no entry also reads
        // inactive.
        assertFalse(tips.isNodeActive("01"));
        assertFalse(tips.isNodeActive("unknown"));

        SQLiteDatabase db = app.openOrCreateDatabase(app.getDatabasePath("up_tips.db").getPath(), 0, null);
        // Child 0102's row holds status 0, so setNodeActive writes through to up_tips.db.
        Cursor cursor = db.rawQuery("SELECT status FROM red_tips WHERE node_id = ?", new String[]{"0102"});
        assertTrue(cursor.moveToFirst());
        assertEquals(0, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void dataProviderInsertsQueriesUpdatesAndDeletes() {
        Robolectric.setupContentProvider(UPDataProvider.class, "com.velrodor.UPDataProvider");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse("content://com.velrodor.UPDataProvider/process_data");

        ContentValues values = new ContentValues();
        values.put("code", "600000");
        values.put("create_count", 1);
        // The last segment of the returned URI is the new row id, which must be positive.
        assertTrue(Long.parseLong(resolver.insert(uri, values).getLastPathSegment()) > 0);
        values.put("create_count", 2);
        // A second insert with the same code: the query below finds one row with create_count 2,
        // so this replaces the first row.
        resolver.insert(uri, values);

        ContentValues started = new ContentValues();
        started.put("start_count", 5);
        // One row changes; start_count is set and create_count is kept.
        assertEquals(1, resolver.update(uri, started, "code = ?", new String[]{"600000"}));

        Cursor cursor = resolver.query(uri, new String[]{"create_count", "start_count"}, "code = ?", new String[]{"600000"}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(2, cursor.getInt(0));
        assertEquals(5, cursor.getInt(1));
        cursor.close();

        assertEquals(1, resolver.delete(uri, "code = ?", new String[]{"600000"}));
        Cursor empty = resolver.query(uri, null, null, null, null);
        assertEquals(0, empty.getCount());
        empty.close();
        // getType gives null for this URI.
        assertNull(resolver.getType(uri));
    }
}
