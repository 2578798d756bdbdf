/*
 * Exercises the search history end to end: queries are written into the shared history store and
 * then read back as the manager's hot words through an asynchronous callback. The helper run
 * starts either a load or a clear, then pumps the main looper until the callback fires, so each
 * read sees the work queued before it. The test checks three things: a repeated query is kept once
 * and moved to the front, an empty query is refused, and the list is empty after a clear.
 */
package com.velrodor.search.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import search.SearchHistoryStore;
import search.callback.SearchCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The search history the search screen shows: each query once, the latest first, and empty after
 * the clear button, read through the search manager's worker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryTest {

    /**
     * Starts a clear when clear is true and a load otherwise, then returns whatever result the
     * callback delivered; a clear is expected to deliver null.
     */
    private static UPSearchResult run(UPSearchManager manager, boolean clear) throws InterruptedException {
        final AtomicReference<UPSearchResult> got = new AtomicReference<>();
        // A one-element array lets the anonymous callback set the flag, since locals captured by
        // it must be effectively final.
        final boolean[] done = {false};
        SearchCallback callback = new SearchCallback() {
            @Override
            public void onSearchComplete(UPSearchRequest request, UPSearchResult result) {
                got.set(result);
                done[0] = true;
            }
        };
        if (clear) {
            manager.clearCache(callback);
        } else {
            manager.loadHotWords(callback);
        }
        // Waits at most 200 rounds of 10 ms, about two seconds, and idles the main looper each
        // round so a callback posted to it gets run; the assertion below fails if none arrives in
        // time.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done[0]);
        return got.get();
    }

    @Test
    public void repeatedQueryMovesToTheFrontAndClearEmptiesTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SearchHistoryStore store = SearchHistoryStore.getInstance(app);
        store.addSearch("600519");
        store.addSearch("pa");
        store.addSearch("600519");
        // An empty query is refused with false and does not become an entry.
        assertTrue(!store.addSearch(""));

        UPSearchManager manager = new UPSearchManager(app);
        // Three adds of two distinct queries give two entries, with the one added last first.
        assertEquals(Arrays.asList("600519", "pa"), run(manager, false).hotWords);
        assertNull(run(manager, true));
        assertEquals(Collections.emptyList(), run(manager, false).hotWords);
        manager.shutdown();
    }
}
