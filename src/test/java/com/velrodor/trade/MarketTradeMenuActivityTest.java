package com.velrodor.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * J14 trade menu: the market's set code picks the broker menu (A shares) or the HK/US one, and the
 * buy button routes to the trade/buy page with the stock and the current broker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketTradeMenuActivityTest {

    private MarketTradeMenuActivity start(String query) {
        Intent intent = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://trade/menu?" + query));
        ActivityController<MarketTradeMenuActivity> controller =
                Robolectric.buildActivity(MarketTradeMenuActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void aShareMenuShowsTheCurrentBrokerAndRoutesBuy() {
        MarketTradeMenuActivity activity = start("setcode=1&code=600000");
        TextView title = activity.findViewById(R.id.up_market_trade_title);
        assertEquals(activity.getString(R.string.trade_broker_name_fcsc), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.up_market_bottom_trade_transfer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.up_market_bottom_trade_open).getVisibility());

        activity.findViewById(R.id.up_market_bottom_trade_buy).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Uri uri = next.getData();
        assertEquals("trade", uri.getHost());
        assertTrue(uri.getPath().endsWith("buy"));
        assertEquals("1", uri.getQueryParameter("setcode"));
        assertEquals("600000", uri.getQueryParameter("code"));
        assertEquals("fcsc", uri.getQueryParameter("broker"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hkMenuHasNoTransferAndNoBrokerSwitch() {
        MarketTradeMenuActivity activity = start("setcode=2&code=00700");
        TextView title = activity.findViewById(R.id.up_market_trade_title);
        assertEquals(activity.getString(R.string.up_trade_popup_hk_title), title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.up_market_bottom_trade_transfer).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.up_market_trade_switch).getVisibility());
    }
}
