package com.velrodor.market.money;

import static com.velrodor.market.MarketRowTexts.firstRow;
import static com.velrodor.market.MarketRowTexts.texts;
import static com.velrodor.market.MarketRowTexts.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.market.R;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.activity.MarketMoneyFlowActivity;
import com.velrodor.market.grail.MarketGrailFragment;
import com.velrodor.market.stock.MarketStockActivity;
import com.velrodor.sdk.user.internal.UPUserProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account2.RightsInfo;
import app.address2.DebugConfig;
import app.env.TafSession;
import app.localdb.LocalDataStore;
import format.NumberFormat2;
import server.ServerData;
import server.TafServer;

/**
 * Money flow: the route's page has one tab per list type of the code (watch-list, HS,
 * industry, concept, region); the HS page names its columns and lists the server's money-flow
 * rows with their 3- and 10-day main inflows, a row opening its quote page; the market package's 资金流向 screen lists the HS rows and
 * the watched stock on its 自选股 page; the grail's money-flow type picker offers concept, industry and region; the money-flow tree
 * route (market/zjfy) opens on the type asked for and fills its tree, a tile opens its block's members and theirs a quote page;
 * the DDE tab shows the server's 涨幅 and DDX, in 涨幅 order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class MarketMoneyFlowTest {

    @After
    public void stopServer() {
        TafServer.stop();
        // the watch-list engine and its store are process singletons: the next test starts without them
        org.robolectric.util.ReflectionHelpers.setStaticField(app.config3.OptionalDataHelper.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(app.localdb.LocalDataStore.class, "instance", null);
    }

    @Test
    public void moneyFlowTabsAndTheHsPageRows() throws Exception {
        startServer();
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/fundflow?type=hushen"));
        MarketMoneyMainActivity activity = Robolectric.buildActivity(MarketMoneyMainActivity.class, route).setup().visible().get();
        ViewPager pager = activity.findViewById(MarketIdRes.money_view_pager);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(List.of("自选股", "沪深", "行业", "概念", "地域"), tabs);
        assertEquals(1, pager.getCurrentItem());

        // the HS page: a row of the server's shares with its last price
        ServerData data = ServerData.load("/server/data.json");
        View hs = ((UPCommonPagerAdapter) pager.getAdapter()).getItem(1).getView();
        List<String> row = firstRow(hs);
        boolean shown = false;
        for (ServerData.Stock s : data.stocks) {
            if (row.contains(s.name)) {
                // with its 3日 and 10日主力净流入: the super-large and large flows of the last 3 and 10 days
                shown = row.contains(String.format(Locale.US, "%.2f", s.bars[s.bars.length - 1][3]))
                        && row.contains(NumberFormat2.formatAmount(mainInflow(data, s, 3)))
                        && row.contains(NumberFormat2.formatAmount(mainInflow(data, s, 10)));
            }
        }
        assertTrue(row.toString(), shown);
        assertTrue(texts(hs).containsAll(List.of("名称", "最新", "涨幅")));

        // a tap on 晨星银行's row opens its quote page (under its set code 1) with its last price
        View bank = withText(hs, "晨星银行");
        while (!(bank.getParent() instanceof RecyclerView)) {
            bank = (View) bank.getParent();
        }
        bank.performClick();
        View quote = Robolectric.buildActivity(MarketStockActivity.class, shadowOf(activity).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        for (int i = 0; i < 200 && !texts(quote).contains("9.48"); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(texts(quote).toString(), texts(quote).contains("9.48"));

        // a tap on the 3日主力净流入 title lists the rows from the largest 3-day main inflow down
        withText(hs, "3日主力净流入").performClick();
        List<Double> inflows = new ArrayList<>();
        for (int i = 0; i < 200 && (inflows.size() < 2 || !descending(inflows)); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
            inflows.clear();
            for (String text : texts(hs)) {
                data.stocks.stream().filter(s -> s.name.equals(text)).forEach(s -> inflows.add(mainInflow(data, s, 3)));
            }
        }
        assertTrue(inflows.toString(), inflows.size() > 1 && descending(inflows));

        // the industry page: block rows under the four money groups' columns
        pager.setCurrentItem(2, false);
        View industry = ((UPCommonPagerAdapter) pager.getAdapter()).getItem(2).getView();
        List<String> blockRow = firstRow(industry);
        List<String> blocks = new ArrayList<>();
        for (ServerData.Stock b : data.blocks) {
            blocks.add(b.name);
        }
        assertTrue(blockRow.toString(), blockRow.stream().anyMatch(blocks::contains));
        assertTrue(texts(industry).containsAll(List.of("主力净流入", "大单净占比", "超大单净流入", "散户净占比")));
    }

    @Test
    public void moneyFlowActivityListsTheWatchListAndHsRows() throws Exception {
        startServer();
        // the 资金流向 screen of the market package: its pages start their requests once the pager
        // activates them, and the 自选股 page asks for the watched stocks under their set code
        Context context = RuntimeEnvironment.getApplication();
        int[] added = {Integer.MIN_VALUE};
        AccountApi.reportEvent(context, 1, "600100", "晨星银行", new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                added[0] = code;
            }
        });
        for (int i = 0; i < 200 && added[0] != 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/fundflow?type=hushen"));
        MarketMoneyFlowActivity activity = Robolectric.buildActivity(MarketMoneyFlowActivity.class, route).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.up_market_main_money_view_pager);
        assertEquals(1, pager.getCurrentItem());
        ServerData data = ServerData.load("/server/data.json");
        List<String> hsRow = firstRow(((UPCommonPagerAdapter) pager.getAdapter()).getItem(1).getView());
        assertTrue(hsRow.toString(), data.stocks.stream().anyMatch(s -> hsRow.contains(s.name)));

        pager.setCurrentItem(0, false);
        List<String> watched = firstRow(((UPCommonPagerAdapter) pager.getAdapter()).getItem(0).getView());
        assertTrue(watched.toString(), watched.contains("晨星银行") && watched.contains(
                String.format(Locale.US, "%.2f", data.find(1, "600100").bars[data.find(1, "600100").bars.length - 1][3])));
    }

    @Test
    public void moneyFlowActivitySaysWhenTheWatchListIsEmpty() throws Exception {
        startServer();
        // with nothing watched the 自选股 page shows its own empty view, which offers adding stocks
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/fundflow?type=optional"));
        MarketMoneyFlowActivity activity = Robolectric.buildActivity(MarketMoneyFlowActivity.class, route).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.up_market_main_money_view_pager);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View empty = ((UPCommonPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.up_market_empty_no_optional_view);
        assertTrue(texts(empty) + " " + empty.getHeight(), empty.isShown() && empty.getHeight() > 0 && texts(empty).contains("暂无自选股"));
    }

    @Test
    public void ddeRowsShowTheServersChangeAndDdx() throws Exception {
        startServer();
        // the DDE tab opens for a user holding right 302
        Application app = RuntimeEnvironment.getApplication();
        RightsInfo user = new RightsInfo();
        user.userId = "10001";
        user.parseRights("[{\"mid\":\"302\",\"end_date\":\"2099-12-31\"}]");
        LocalDataStore.getInstance(app).saveUser(user);
        ReflectionHelpers.setStaticField(UPUserProvider.class, "initialized", false);
        try {
            Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/dderank?type=hushen"));
            MarketMoneyMainActivity activity = Robolectric.buildActivity(MarketMoneyMainActivity.class, route).setup().visible().get();
            ViewPager pager = activity.findViewById(MarketIdRes.money_view_pager);
            View hs = ((UPCommonPagerAdapter) pager.getAdapter()).getItem(1).getView();
            List<String> row = firstRow(hs);
            ServerData data = ServerData.load("/server/data.json");
            ServerData.Stock s = data.stocks.stream().filter(t -> row.contains(t.name)).findFirst().get();
            double close = s.bars[s.bars.length - 1][3];
            double preClose = data.preClose(s, s.bars.length - 1);
            // its 涨幅 and DDX (the day's main net inflow over the float value, in percent) are the server's
            assertTrue(row.toString(), row.contains(String.format(Locale.US, "%+.2f%%", Math.round((close - preClose) / preClose * 10000) / 100.0))
                    && row.contains(NumberFormat2.formatDecimal(Math.round(mainInflow(data, s, 1) / (Math.max(1, s.floatShares) * close) * 1e5) / 1e3, 2)));
            // and the rows come from the largest 涨幅 down
            List<Double> changes = new ArrayList<>();
            texts(hs).stream().filter(t -> t.matches("[+-]?\\d+\\.\\d\\d%")).forEach(t -> changes.add(Double.valueOf(t.replace("%", ""))));
            assertTrue(changes.toString(), changes.size() > 1 && descending(changes));
        } finally {
            LocalDataStore.getInstance(app).clearUser();
            ReflectionHelpers.setStaticField(UPUserProvider.class, "initialized", false);
        }
    }

    @Test
    public void fundFlowRowsHoldLargeSuperLargeAndRetailAsTitled() throws Exception {
        startServer();
        // the 资金流向 list's request (fragment.MarketMoneyFlowFragment, 沪深): its columns' pairs 2-4 are
        // titled 大单, 超大单 and 散户 and sorted by the codes the money page gives those groups
        com.velrodor.sdk.market.StockBlockRequest request = new com.velrodor.sdk.market.StockBlockRequest();
        request.setType(-2);
        List<com.velrodor.sdk.market.entity.MoneyRankItem> rows = new ArrayList<>();
        com.velrodor.sdk.market.StockRequestHelper.requestStockMoneyRankData(RuntimeEnvironment.getApplication(), request,
                response -> rows.addAll(response.getMoneyRankDataList()));
        for (int i = 0; i < 200 && rows.isEmpty(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        com.velrodor.sdk.market.entity.MoneyRankItem row = rows.get(0);
        ServerData data = ServerData.load("/server/data.json");
        ServerData.Stock stock = data.stocks.stream().filter(s -> s.code.equals(row.code)).findFirst().get();
        // the server's flow of the day: super-large, large, middle, small shares of each rising minute in and falling one out
        double[] net = new double[4];
        double total = 0;
        List<ServerData.Tick> day = data.day(stock, stock.bars.length - 1);
        double[] share = {0.35, 0.30, 0.20, 0.15};
        for (int k = 1; k < day.size(); k++) {
            double sign = Math.signum(day.get(k).price - day.get(k - 1).price);
            for (int j = 0; j < 4; j++) {
                net[j] += sign * day.get(k).amount * share[j];
            }
            total += day.get(k).amount;
        }
        assertEquals(Math.round(net[1]), row.flow2.amount, 0);
        assertEquals(Math.round(net[0]), row.flow3.amount, 0);
        assertEquals(Math.round(net[2]) + Math.round(net[3]), row.flow4.amount, 0);
        // 主力净占比 is the day's super-large and large net over its amount, the sum of their 净占比
        assertEquals(row.flow2.ratio + row.flow3.ratio, row.flow1.ratio, 3e-4);
    }

    @Test
    public void grailMoneyFlowTypePickerOffersTheThreeTypes() throws Exception {
        startServer();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        MarketGrailFragment grail = new MarketGrailFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grail).commitNow();
        assertEquals("概念", ((TextView) grail.getView().findViewById(R.id.upmarket_ui_tv_zjfy_type)).getText().toString());

        grail.getView().findViewById(R.id.ll_market_grail_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("行业", ((TextView) popup.getContentView().findViewById(R.id.tv_zjfy_popup_1)).getText().toString());
        assertEquals("地域", ((TextView) popup.getContentView().findViewById(R.id.tv_zjfy_popup_2)).getText().toString());
    }

    @Test
    public void zjfyRouteTreeShowsTheIndustries() throws Exception {
        startServer();
        Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/zjfy?type=industry"));
        MarketZJFYMainActivity activity = Robolectric.buildActivity(MarketZJFYMainActivity.class, route).setup().visible().get();
        ViewPager pager = activity.findViewById(MarketIdRes.zjfy_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // the shown page asks for its blocks' money flow: a tile per industry block
        ViewGroup tree = ((UPCommonPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(MarketIdRes.tree_chart_view);
        long industries = ServerData.load("/server/data.json").blocks.stream().filter(b -> b.type == 6).count();
        for (int i = 0; i < 200 && tree.getChildCount() < industries; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(industries, tree.getChildCount());

        // a tap on a tile opens the block's members (its set code and code), whose tiles open a member's quote page
        tree.getChildAt(0).performClick();
        Intent members = shadowOf(activity).getNextStartedActivity();
        ServerData data = ServerData.load("/server/data.json");
        ServerData.Stock block = data.blocks.stream().filter(b -> b.code.equals(members.getStringExtra("code"))).findFirst().get();
        assertEquals(block.market, members.getIntExtra("setcode", -1));
        MarketZJFYConstituentActivity page = Robolectric.buildActivity(MarketZJFYConstituentActivity.class, members).setup().visible().get();
        ViewGroup memberTree = page.findViewById(MarketIdRes.tree_chart_view);
        for (int i = 0; i < 200 && memberTree.getChildCount() == 0; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        memberTree.getChildAt(0).performClick();
        Uri quote = shadowOf(page).getNextStartedActivity().getData();
        assertTrue(quote.toString(), data.members(block.code).stream().anyMatch(m -> m.code.equals(quote.getQueryParameter("code"))
                && String.valueOf(m.market).equals(quote.getQueryParameter("setcode"))));

        // a tree given no blocks keeps no tile of the last ones
        ((com.velrodor.market.tree.MarketTreeChartView) memberTree).setData(new java.util.ArrayList<>());
        assertEquals(0, memberTree.getChildCount());
    }

    private static boolean descending(List<Double> values) {
        return values.equals(values.stream().sorted(java.util.Comparator.reverseOrder()).toList());
    }

    /** The server's main (super-large and large) net inflow of a stock's last days. */
    private static double mainInflow(ServerData data, ServerData.Stock stock, int days) {
        double[] net = new double[2];
        for (int i = stock.bars.length - days; i < stock.bars.length; i++) {
            List<ServerData.Tick> day = data.day(stock, i);
            for (int k = 1; k < day.size(); k++) {
                double sign = Math.signum(day.get(k).price - day.get(k - 1).price);
                net[0] += sign * day.get(k).amount * 0.35;
                net[1] += sign * day.get(k).amount * 0.30;
            }
        }
        return Math.round(net[0]) + Math.round(net[1]);
    }

    private static void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
    }
}
