/*
 * Drives openStockList with generated lists and reads back, through the Robolectric shadow, the
 * Intent the activity was asked to start, checking the rows it carries and the start index under
 * "default".
 */
package app.market.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import app.market.PayOrder;

/**
 * The stock list a row hands to the quote page: long lists are cut to 200 rows around the tapped
 * one, with the index moved to match; empty lists open nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketNavigatorStockListTest {

    /**
     * Builds n orders whose codes are their positions as strings, so a code read back shows which
     * source row landed where in the window.
     */
    private static ArrayList<PayOrder> rows(int n) {
        ArrayList<PayOrder> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new PayOrder(1, String.valueOf(i)));
        }
        return list;
    }

    @Test
    public void longListIsCutAroundTheTappedRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 500 rows tapped at 300: the 200-row window starts at row 200, so row 300 sits at index
        // 100, as checked below.
        MarketNavigator.openStockList(activity, rows(500), 300);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        ArrayList<PayOrder> sent = intent.getParcelableArrayListExtra("data");
        assertEquals(200, sent.size());
        assertEquals("200", sent.get(0).code);
        assertEquals(100, intent.getIntExtra("default", -1));
        assertEquals("300", sent.get(100).code);

        // Near the start the window cannot be centred: it begins at row 0 and the index stays 10.
        MarketNavigator.openStockList(activity, rows(500), 10);
        intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(10, intent.getIntExtra("default", -1));
        assertEquals("0", ((PayOrder) intent.getParcelableArrayListExtra("data").get(0)).code);

        MarketNavigator.openStockList(activity, new ArrayList<PayOrder>(), 0);
        // An empty list starts nothing, so the shadow has no next started intent.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
