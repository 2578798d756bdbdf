package com.velrodor.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.thinkive.framework.activity.JalvirexWebActivity;
import com.jalvirex.android.ui.OpenMainActivity;
import com.velrodor.MainActivity;
import com.velrodor.R;
import com.velrodor.UpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Trade menu: the market's set code picks the broker menu (A shares) or the HK/US one, and the
 * buy button routes to the trade/buy page with the stock and the current broker; buy shows the
 * broker's trade page, open its account-opening page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketTradeMenuActivityTest {

    private MarketTradeMenuActivity start(String query) {
        // The query string supplies setcode and code, as a deep link would.
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://trade/menu?" + query));
        ActivityController<MarketTradeMenuActivity> controller =
                Robolectric.buildActivity(MarketTradeMenuActivity.class, intent);
        // setup runs the activity through create, start, resume and visible before it is returned.
        return controller.setup().get();
    }

    @Test
    public void aShareMenuShowsTheCurrentBrokerAndRoutesBuy() {
        // Setcode 1 selects the A-share menu, titled with the current broker, which is fcsc by
        // default.
        MarketTradeMenuActivity activity = start("setcode=1&code=600000");
        TextView title = activity.findViewById(R.id.up_market_trade_title);
        assertEquals(activity.getString(R.string.trade_broker_name_fcsc), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.up_market_bottom_trade_transfer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.up_market_bottom_trade_open).getVisibility());

        activity.findViewById(R.id.up_market_bottom_trade_buy).performClick();
        // The route is the next intent the activity started, taken from the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        Uri uri = next.getData();
        assertEquals("trade", uri.getHost());
        assertTrue(uri.getPath().endsWith("buy"));
        assertEquals("1", uri.getQueryParameter("setcode"));
        assertEquals("600000", uri.getQueryParameter("code"));
        assertEquals("fcsc", uri.getQueryParameter("broker"));
        // The menu finishes itself once it has routed.
        assertTrue(activity.isFinishing());
    }

    /** The menu's routes reach MainActivity, which hands the broker's pages to the H5 framework. */
    @Test
    @Config(application = UpApplication.class)
    public void buyAndOpenShowTheBrokersPages() {
        // Uses UpApplication so that MainActivity and the H5 screens are set up as in the app.
        MarketTradeMenuActivity menu = start("setcode=1&code=600000");
        menu.findViewById(R.id.up_market_bottom_trade_buy).performClick();
        Intent page = startedBy(route(menu), JalvirexWebActivity.class);
        assertEquals(BrokerManager.getTradeUrl(menu, "fcsc"), page.getStringExtra("url"));
        assertEquals(menu.getString(R.string.trade_broker_name_fcsc), page.getStringExtra("title"));

        // A new menu is needed because the first one finished after routing buy.
        menu = start("setcode=1&code=600000");
        menu.findViewById(R.id.up_market_bottom_trade_open).performClick();
        page = startedBy(route(menu), OpenMainActivity.class);
        // the broker's open URL, its ${up_ext} filled with the route's source
        assertTrue(page.getStringExtra(OpenMainActivity.TARGET_URL).endsWith("&ei=src%3D001"));
    }

    /** The route the screen started, which MainActivity takes. */
    private static Intent route(MarketTradeMenuActivity menu) {
        Intent route = shadowOf(menu).getNextStartedActivity();
        // Resolving through the package manager checks that MainActivity, not the menu, handles
        // the route.
        assertEquals(MainActivity.class.getName(), menu.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        return route;
    }

    private static Intent startedBy(Intent route, Class<?> screen) {
        // Running MainActivity with the route makes it start the target screen, and idling the
        // looper runs any work it posted.
        Robolectric.buildActivity(MainActivity.class, route).setup();
        ShadowLooper.idleMainLooper();
        Intent started;
        // Skips any other screens started on the way until one of the wanted class appears.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!screen.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void hkMenuHasNoTransferAndNoBrokerSwitch() {
        // Setcode 2 selects the HK/US menu.
        MarketTradeMenuActivity activity = start("setcode=2&code=00700");
        TextView title = activity.findViewById(R.id.up_market_trade_title);
        assertEquals(activity.getString(R.string.up_trade_popup_hk_title), title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.up_market_bottom_trade_transfer).getVisibility());
        // INVISIBLE rather than GONE keeps the switch's space in the layout while hiding it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.up_market_trade_switch).getVisibility());
    }
}
