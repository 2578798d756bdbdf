/*
 * Tests the local watch-list on Robolectric. One test adds a stock through AccountApi, waits for
 * the callback, and checks the unsynced row in LocalDataStore; it then checks that a new
 * OptionalDataHelper finds the stock. The other puts one stock in the default group and in a new
 * group, then removes that group. The @After step clears both singletons, so each test builds its
 * own engine and store.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;


import app.account2.OptionalStock;
import app.config3.OptionalDataHelper;
import app.localdb.LocalDataStore;

/**
 * The watch-list: a stock added through AccountApi is stored by the engine and read back
 * with its set code and times, and stays marked for the next sync.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchListStoreTest {

    @After
    public void dropWatchList() {
        // the watch-list engine and its store are process singletons: the next test starts without them
        ReflectionHelpers.setStaticField(OptionalDataHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalDataStore.class, "instance", null);
    }

    @Test
    public void addedStockKeepsSetCodeAndSyncMarkThroughTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Integer.MIN_VALUE means no callback yet; each wait loop stops once the callback writes
        // any other code.
        final int[] result = {Integer.MIN_VALUE};
        AccountApi.reportEvent(app, 1, "600519", "Stock A", new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                result[0] = code;
            }
        });
        // Waits up to 500 passes of 10 ms, about five seconds, and runs the main looper's tasks
        // each pass so callbacks posted there are delivered.
        for (int i = 0; i < 500 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, result[0]);

        // The rows are read with an empty user key; this test saves no user.
        List<OptionalStock> pending = LocalDataStore.getInstance(app).getUnsyncedOptionals("");
        assertEquals(1, pending.size());
        assertEquals(1, pending.get(0).market);
        assertEquals("600519", pending.get(0).code);
        // a live row: created now, never deleted
        assertTrue(pending.get(0).createTime > 0);
        assertEquals(0, pending.get(0).deleteTime);

        // a second engine loads the list from the store alone
        OptionalDataHelper reloaded = new OptionalDataHelper(app);
        for (int i = 0; i < 500 && !reloaded.hasItem(1, "600519"); i++) {
            Thread.sleep(10);
        }
        assertTrue(reloaded.hasItem(1, "600519"));
        // The same code under market 0 must not match, so the lookup keys on market and code
        // together.
        assertFalse(reloaded.hasItem(0, "600519"));
    }

    @Test
    public void removingAGroupLeavesOneDefaultRowForAStockInBoth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OptionalDataHelper helper = new OptionalDataHelper(app);
        final int[] result = new int[2];
        result[0] = Integer.MIN_VALUE;
        // The callback gives a result code and the new group's type; that type is used below as
        // the group to add into.
        helper.addEntryByCode("Mine", (code, type) -> { result[0] = code; result[1] = type; });
        await(result);
        int group = result[1];
        MergeResultCallback cb = new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                result[0] = code;
            }
        };
        result[0] = Integer.MIN_VALUE;
        // Group 0 is the default group; the same stock then goes into the new group, so it sits in
        // both before the removal.
        helper.addNamedItem(1, "600519", "Stock A", 0, cb);
        await(result);
        result[0] = Integer.MIN_VALUE;
        helper.addNamedItem(1, "600519", "Stock A", group, cb);
        await(result);
        result[0] = Integer.MIN_VALUE;
        // Removes the first of the sorted entries; the assertions below expect it to be the added
        // group.
        helper.removeEntryAsync(helper.getSortedEntries().get(0), false, (code, type) -> result[0] = code);
        await(result);
        assertEquals(0, result[0]);

        // the stock stays once in the default group, not twice
        assertEquals(1, helper.getItemsByType(0).size());
        assertFalse(helper.hasItemAt(1, "600519", group));
    }

    /**
     * Returns without failing when the callback never comes, so a missed callback shows up in the
     * assertions that follow.
     */
    private static void await(int[] result) throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
