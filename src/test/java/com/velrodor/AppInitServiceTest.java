package com.velrodor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import app.startup.LegacyDbMigrator;

/**
 * The main process's start-up init (the service path) carries an account of the older
 * version's database over: the account is marked as known and the old database is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitServiceTest {

    @Test
    public void initMigratesTheOldVersionsAccount() throws Exception {
        // A new process has not run the init yet.
        Field initialized = AppInitService.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);

        Application app = RuntimeEnvironment.getApplication();
        File old = app.getDatabasePath("velrodor.db");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("CREATE TABLE User (uid TEXT, pwd TEXT, is_visitor INTEGER)");
        db.execSQL("INSERT INTO User VALUES ('13812345678', 'secret1', 0)");
        db.close();
        assertFalse(LegacyDbMigrator.hasAccount(app));

        AppInitService service = Robolectric.buildService(AppInitService.class).create().get();
        service.onHandleIntent(null);

        assertTrue(LegacyDbMigrator.hasAccount(app));
        assertFalse(old.exists());
    }
}
