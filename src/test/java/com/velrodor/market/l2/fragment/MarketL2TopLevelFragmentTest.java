package com.velrodor.market.l2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.env.TafSession;
import app.model.Timing;
import server.ServerData;
import server.TafServer;

/**
 * J10 Level-2 top level orders: the page lists the A shares' big orders of the day, with their
 * price, as the replacement server computes them from its data file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketL2TopLevelFragmentTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void topLevelPageListsTheDaysBigOrders() throws Exception {
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(RuntimeEnvironment.getApplication(), server.httpAddress());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketL2TopLevelFragment page = new MarketL2TopLevelFragment();
        page.setActiveState(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        for (int i = 0; i < 200 && page.mDataList == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ServerData data = ServerData.load("/server/data.json");
        assertEquals(data.stocks.stream().filter(s -> s.type == 2).count(), page.mDataList.size());
        Timing first = page.mDataList.get(0);
        double[][] bars = data.find(first.marketType, first.code).bars;
        assertEquals(bars[bars.length - 1][3], first.price, 1e-9);
        assertTrue(first.startSpan.count > 0);
    }
}
