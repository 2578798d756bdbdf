package com.velrodor.market.money;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.velrodor.market.MarketIdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J04: the money-flow route opens the money-flow tab with its page in the container; without
 * Level-2 or trade rights the DDE tab stays closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketMoneyMainActivityJ04Test {

    @Test
    public void routeOpensMoneyFlowAndDdeNeedsRights() {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/dderank"));
        MarketMoneyMainActivity activity = Robolectric.buildActivity(MarketMoneyMainActivity.class, route).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(MarketIdRes.fragment_container)
                instanceof MarketMoneyMainFragment);
        // the DDE path falls back to money flow without rights
        assertTrue(activity.findViewById(MarketIdRes.tab_money_flow).isSelected());

        activity.findViewById(MarketIdRes.tab_dde).performClick();
        assertTrue(activity.findViewById(MarketIdRes.tab_money_flow).isSelected());
        assertFalse(activity.findViewById(MarketIdRes.tab_dde).isSelected());
    }
}
