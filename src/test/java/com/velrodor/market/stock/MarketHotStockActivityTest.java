package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketStringIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import app.env.TafSession;
import app.market.PayOrder;
import format.NumberFormat2;
import server.ServerData;
import server.TafServer;

/**
 * Hot stocks (market/hotstock): each row shows the stock's code with its change ratio of the
 * day and its days on the list from the server, its name column takes its share of the screen's width, and a tap opens the
 * quote page on the row's stock (its market).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketHotStockActivityTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void rowsShowTheDaysChangeAndOpenTheStock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        MarketHotStockActivity page = Robolectric.buildActivity(MarketHotStockActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/hotstock"))).setup().visible().get();

        ServerData data = ServerData.load("/server/data.json");
        ServerData.Stock stock = data.find(1, "601100");
        int last = stock.bars.length - 1;
        double preClose = data.preClose(stock, last);
        // For example, a close of 10.30 over a previous close of 10.00 gives 0.03, formatted as a
        // percent.
        String ratio = NumberFormat2.formatPercent((stock.bars[last][3] - preClose) / preClose, true);
        View[] row = new View[1];
        // The assignment inside the condition keeps the found row for the later checks. The wait
        // retries until the row exists and its cell tagged 4 shows the ratio.
        await(() -> (row[0] = row(page, "601100")) != null && ratio.equals(drawnText(row[0].findViewWithTag(4))));
        // its days on the list, the answer's holdDayNum: 601100 has ranked by amount where it ranks now on every day
        assertEquals(page.getString(MarketStringIds.T1, stock.bars.length), drawnText(row[0].findViewWithTag(7002)));
        View name = row[0].findViewById(MarketIdRes.S6);
        // The name column must be at least a fifth of the window width, using integer division
        // (1080 / 5 = 216). The message shows both widths.
        assertTrue(name.getWidth() + " of " + page.getWindow().getDecorView().getWidth(),
                name.getWidth() >= page.getWindow().getDecorView().getWidth() / 5);

        row[0].performClick();
        Intent quote = shadowOf(page).getNextStartedActivity();
        List<PayOrder> list = quote.getParcelableArrayListExtra("data");
        // The "default" extra indexes the "data" list, with 0 used when the extra is absent.
        assertEquals("601100", list.get(quote.getIntExtra("default", 0)).code);
        // Market 1 matches the data.find(1, "601100") the expectations were built from.
        assertEquals(1, list.get(quote.getIntExtra("default", 0)).marketType);
    }

    private static View row(MarketHotStockActivity page, String code) throws Exception {
        // Only the first RecyclerView in depth-first order is searched.
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        // A null list returns null, so await retries. Only attached children are scanned, so a row
        // scrolled off screen is not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View codeView = list.getChildAt(i).findViewById(MarketIdRes.X1);
            if (codeView != null && code.contentEquals(((android.widget.TextView) codeView).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first, parent before children; returns the first view of the type, or null when there
     * is none.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String drawnText(View cell) {
        // A null cell or a missing A6 child yields null, which never equals the ratio, so the wait
        // keeps polling.
        UPAutoSizeTextView text = cell == null ? null : cell.findViewById(MarketIdRes.A6);
        return text == null ? null : ReflectionHelpers.getField(text, "text");
    }

    /**
     * Up to 200 rounds of 50 ms (about 10 s), each idling the main looper first. The final
     * assertTrue re-runs the condition, so one that never holds fails the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
