package com.velrodor.market.money;

import static com.velrodor.market.MarketRowTexts.firstRow;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.market.MarketIdRes;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.address2.DebugConfig;
import server.TafServer;

/**
 * The money-flow route opens the money-flow tab with its page in the container; without
 * Level-2 or trade rights the DDE tab stays closed. The 沪深 list shows each stock's day flows by order size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketMoneyMainActivityTest {

    @Test
    public void routeOpensMoneyFlowAndDdeNeedsRights() {
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/dderank"));
        MarketMoneyMainActivity activity = Robolectric.buildActivity(MarketMoneyMainActivity.class, route).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(MarketIdRes.fragment_container)
                instanceof MarketMoneyMainFragment);
        // the DDE path falls back to money flow without rights
        assertTrue(activity.findViewById(MarketIdRes.tab_money_flow).isSelected());
        // the Level-2 days line (set only on the DDE page) takes no line above the money-flow tabs
        assertFalse(activity.findViewById(MarketIdRes.l2_remain_days).isShown());

        activity.findViewById(MarketIdRes.tab_dde).performClick();
        assertTrue(activity.findViewById(MarketIdRes.tab_money_flow).isSelected());
        assertFalse(activity.findViewById(MarketIdRes.tab_dde).isSelected());
    }

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void hsListShowsTheDayFlows() throws Exception {
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        MarketMoneyFlowFragment list = MarketMoneyFlowFragment.instance(MarketMoneyBaseFragment.TYPE_HS, "沪深");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.setActiveState(true);
        List<String> row = firstRow(list.getView());
        // after the 3/5/10/20-day columns: 主力净流入 and its share of the day's amount
        assertTrue(row.toString(), !row.get(9).startsWith("0.00") && row.get(10).matches("[+-]\\d+\\.\\d\\d%"));
    }

    /** A list page the system makes again (e.g. on a turn) keeps its type: 沪深 still lists the shares. */
    @Test
    public void recreatedHsListKeepsItsType() throws Exception {
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup().visible();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MarketMoneyFlowFragment.instance(MarketMoneyBaseFragment.TYPE_HS, "沪深"), "list").commitNow();
        host.recreate();
        MarketMoneyFlowFragment list = (MarketMoneyFlowFragment) host.get().getSupportFragmentManager().findFragmentByTag("list");
        list.setActiveState(true);
        List<String> row = firstRow(list.getView());
        assertTrue(row.toString(), !row.get(9).startsWith("0.00") && row.get(10).matches("[+-]\\d+\\.\\d\\d%"));
    }
}
