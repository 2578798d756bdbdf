package app.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.velrodor.taf.TAFProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Events logged through the app's Analytics facade are recorded as rows of the statistics
 * database that StatisticsService uploads from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    @Test
    public void loggedEventIsStoredForUpload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider keeps its modules in statics; a module made for an earlier test's
        // application would write into that application's database.
        Field initialized = TAFProvider.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        Robolectric.buildContentProvider(TAFProvider.class).create(app.getPackageName() + ".com.velrodor.taf.TAFProvider");
        Analytics.setUid(app, "u7");
        Analytics.logEvent("1000003", "20261217", 42);
        Analytics.reportClick("1016302");

        File file = app.getDatabasePath("velrodor_taf_statistics.db");
        int rows = 0;
        double value = 0;
        for (int i = 0; i < 100 && rows < 2; i++) {
            Thread.sleep(50);
            if (!file.exists()) continue;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor c;
            try {
                c = db.rawQuery("SELECT key, name, value FROM statistics ORDER BY id", null);
            } catch (SQLiteException e) {
                // The service is still creating its tables.
                db.close();
                continue;
            }
            rows = c.getCount();
            if (c.moveToFirst()) {
                assertEquals("1000003", c.getString(0));
                assertEquals("20261217", c.getString(1));
                value = c.getDouble(2);
            }
            c.close();
            db.close();
        }
        assertEquals(2, rows);
        assertEquals(42, value, 0);
    }
}
