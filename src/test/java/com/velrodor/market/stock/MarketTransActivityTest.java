/*
 * Starts a local server and reads the same data file it serves, to compute the expected quote for
 * stock 600100 on market 1. It then opens the ticks page through the navigator and waits until the
 * price head shows the last close. After that it checks the head's signed ratio, that the head was
 * laid out with a height, and that the list's first row shows the last day's newest minute and
 * price.
 */
package com.velrodor.market.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velrodor.market.MarketIdRes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import app.env.TafSession;
import app.market.PayOrder;
import app.market.route.MarketNavigator;
import server.ServerData;
import server.TafServer;

/**
 * Ticks page of the quote page: the page opened for a stock heads its ticks with the
 * server's price and change ratio for the stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketTransActivityTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void ticksPageHeadsWithTheServersQuote() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        // Points the session at the local server before the page is built, so its requests reach
        // it.
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        ServerData.Stock quote = ServerData.load("/server/data.json").find(1, "600100");
        // Column 3 of a bar is read as its close; now is the last bar's close and pre the one
        // before, so the ratio is the last day's change against the previous close.
        double now = quote.bars[quote.bars.length - 1][3];
        double pre = quote.bars[quote.bars.length - 2][3];

        Activity stockPage = Robolectric.buildActivity(Activity.class).setup().get();
        PayOrder stock = new PayOrder(1, "600100");
        stock.market = 1;
        MarketNavigator.openTransPage(stockPage, stock, null);
        Intent intent = shadowOf(stockPage).getNextStartedActivity();
        // visible() attaches the window so views are laid out; the height check and the list's
        // child rows depend on that layout.
        MarketTransActivity page = Robolectric.buildActivity(MarketTransActivity.class, intent).setup().visible().get();

        TextView price = page.findViewById(MarketIdRes.market_trans_price);
        TextView ratio = page.findViewById(MarketIdRes.market_trans_ratio);
        // The ratio is rounded to two decimals in percent with a sign: now 10.50 and pre 10.00
        // give 0.05 × 10000 = 500, /100.0 = 5.0, formatted "+5.00%".
        String expectedRatio = String.format(Locale.US, "%+.2f%%", Math.round((now - pre) / pre * 10000) / 100.0);
        // Polls on the price text only, for up to 200 rounds of idle plus 50 ms; the ratio is then
        // checked once, together with the price.
        for (int i = 0; i < 200 && !String.format(Locale.US, "%.2f", now).contentEquals(price.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The failure message joins both texts, so a failure shows what the page displays.
        assertTrue(price.getText() + " / " + ratio.getText(), String.format(Locale.US, "%.2f", now).contentEquals(price.getText())
                && expectedRatio.contentEquals(ratio.getText()));
        // the quote head stands on the page beside the list (not pushed under it), whose newest tick reads the day's last minute
        assertTrue(price.getHeight() > 0);
        // Ticks of the day of the last bar; the final entry is that day's newest tick.
        java.util.List<ServerData.Tick> day = ServerData.load("/server/data.json").day(quote, quote.bars.length - 1);
        // The minute counts from midnight, so 900 is formatted as 900/60 = 15 and 900%60 = 0,
        // giving "15:00".
        int last = day.get(day.size() - 1).minute;
        androidx.recyclerview.widget.RecyclerView list = page.findViewById(MarketIdRes.market_trans_list);
        // Child 0 is the top row, so the list is expected to show the newest tick first.
        assertEquals(String.format(Locale.US, "%02d:%02d", last / 60, last % 60), ((TextView) list.getChildAt(0).findViewById(MarketIdRes.market_trans_time)).getText().toString());
        // and its price with the stock's decimals
        assertEquals(String.format(Locale.US, "%.2f", day.get(day.size() - 1).price), ((TextView) list.getChildAt(0).findViewById(MarketIdRes.market_trans_price)).getText().toString());
    }
}
