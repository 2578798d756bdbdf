/*
 * Starts a local TafServer and points the "hq_basichq" market address and the WUP address at its
 * ports. It then attaches the HK fragment and the US fragment to a bare FragmentActivity, one
 * after the other. For each page it checks that the second cell of the index row shows the name
 * and last close found in data.json, and that one ranking section header carries the expected
 * title. The server is stopped after the test.
 */
package com.velrodor.market.hq.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.address2.DebugConfig;
import app.env.TafSession;
import server.ServerData;
import server.TafServer;

/**
 * The market centre's HK and US pages (no tab host adds them; shown here as a pager page is):
 * their index rows show the server's quotes of the indices they list, and their ranking
 * sections carry their board titles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class MarketHqHKUSPagesTest {

    /**
     * JUnit runs this even when an assertion fails, so a failed test still stops the server it
     * started.
     */
    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void indexRowsAndSectionTitles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server has to be started before the addresses are set, because its market port and
        // HTTP address go into them.
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        // Expected values are read from this file: find takes a number and a code, here 16 with
        // HSCEI and 17 with IXIC.
        ServerData data = ServerData.load("/server/data.json");

        View hk = show(new MarketHqHKFragment());
        // The index row must hold exactly three cells, and index 1 is the middle one.
        assertIndexRow(hk.findViewById(R.id.hk_index_content), 1, data.find(16, "HSCEI"));
        assertEquals("创业板跌幅榜", title(hk, R.id.hk_second_fall_title));

        View us = show(new MarketHqUSFragment());
        assertIndexRow(us.findViewById(R.id.market_us_fragment_index), 1, data.find(17, "IXIC"));
        assertEquals("中概股涨幅榜", title(us, R.id.market_us_fragment_list_title1));
    }

    /**
     * commitNow attaches the page at once, so it is attached before setActiveState(true) runs and
     * getView() is non-null afterwards. Twenty rounds of idling the main looper and sleeping 100
     * ms give about 2 seconds for answers to be handled on the main thread. The view is returned
     * whether or not data arrived, and the later asserts catch a page that stayed empty.
     */
    private static View show(MarketBaseFragment page) throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setActiveState(true);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return page.getView();
    }

    private static void assertIndexRow(ViewGroup indexes, int i, ServerData.Stock index) {
        assertEquals(3, indexes.getChildCount());
        View cell = indexes.getChildAt(i);
        assertEquals(index.name, text(cell, R.id.market_three_child_column_0));
        // The expected price is column 3 of the last bar, formatted with the default locale, so
        // 7123.456 gives "7123.46".
        assertEquals(String.format("%.2f", index.bars[index.bars.length - 1][3]), text(cell, R.id.market_three_child_column_1));
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    /**
     * Finds the section container by id, then its tv_title child; if either is missing,
     * findViewById returns null and the call throws NullPointerException.
     */
    private static String title(View page, int id) {
        return ((TextView) page.findViewById(id).findViewById(R.id.tv_title)).getText().toString();
    }
}
