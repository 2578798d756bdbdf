package com.velrodor.market.grail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.market.R;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import app.address2.DebugConfig;
import app.env.TafSession;
import chart.DualLineChart;
import chart.DualLineChart2;
import grailmodel.JjzlItem;
import server.ServerData;
import server.TafServer;

/**
 * Home grail (大盘): the index rows, the market analysis, the margin, north-bound and unlock
 * panels show what the replacement server computes from its data file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketGrailFragmentTest {

    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void grailShowsIndicesAndMarketOverview() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        ServerData data = ServerData.load("/server/data.json");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketGrailFragment grail = new MarketGrailFragment();
        grail.setActiveState(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grail).commitNow();

        // 恒生指数 (market 16), the first row of the second page
        ViewPager pages = grail.getView().findViewById(R.id.vp_market_grail_index);
        double[][] hsi = data.find(16, "HSI").bars;
        String price = String.format(Locale.US, "%.2f", hsi[hsi.length - 1][3]);
        await(() -> pages.getChildCount() > 1 && price.contentEquals(((TextView) ((ViewGroup) pages.getChildAt(1)).getChildAt(0)
                .findViewById(R.id.market_three_child_column_1)).getText()));

        // money flow: the composite's main net inflow (its amount in yuan, not its volume at its points) and a tile per
        // concept block, sized by its inflow
        ServerData.Stock sh = data.find(1, "000001");
        TextView composite = grail.getView().findViewById(R.id.upmarket_ui_tv_zjfy_market_shzs);
        ViewGroup tree = grail.getView().findViewById(R.id.market_grail_chart_zjfy);
        await(() -> format.NumberFormat2.formatMoney(mainNet(data, sh)).contentEquals(composite.getText()) && tree.getChildCount() > 0);
        for (int i = 0; i < tree.getChildCount(); i++) {
            assertTrue(tree.getChildAt(i).getWidth() > 0 && tree.getChildAt(i).getHeight() > 0);
        }

        // main money (主力资金): the composite's and Shenzhen's main net inflow of each minute, summed up through the day
        Object zlzj = ((UPMarketUIStockTrendView) grail.getView().findViewById(R.id.fl_market_grail_zlzj).findViewById(R.id.hd)).getMainRender();
        java.util.List<?> points = org.robolectric.util.ReflectionHelpers.getField(zlzj, "points");
        await(() -> points.size() == data.minutes(1).size() - 1);
        assertEquals(mainNet(data, sh) + mainNet(data, data.find(0, "399001")),
                (double) org.robolectric.util.ReflectionHelpers.getField(points.get(points.size() - 1), "cumulativeValue"), 1e4);

        // market analysis of the last trading day
        TextView analysis = grail.getView().findViewById(R.id.tv_market_grail_dpfx);
        String day = ServerData.toDate(data.barDates(1)[0]).format(java.time.format.DateTimeFormatter.ofPattern("MM-dd"));
        await(() -> analysis.getText().toString().contains(day));

        // margin balance: the chart's top is the largest balance of the 30 days
        UPMarketUIStockTrendView margin = grail.getView().findViewById(R.id.market_grail_trend_rzrq);
        double top = 0;
        for (int d = 30; d < 60; d++) {
            double value = 0;
            for (ServerData.Stock s : data.stocks) {
                value += s.type == 2 ? s.floatShares * s.bars[d][3] : 0;
            }
            top = Math.max(top, Math.round(value * data.overview.marginRatio));
        }
        double marginTop = top;
        await(() -> ((DualLineChart2) margin.getMainRender()).getMinValue() == marginTop);

        // north-bound: the day's flows reach the chart
        UPMarketUIStockTrendView north = grail.getView().findViewById(R.id.market_grail_trend_hsgt);
        await(() -> ((DualLineChart) north.getMainRender()).getMinValue() > 0);

        // unlocks: ten trading days; 星河芯片's 120 million shares unlock on the next one
        AtomicReference<GrailResult> unlocks = new AtomicReference<>();
        GrailDataLoader.loadJjzlList(context, unlocks::set);
        await(() -> unlocks.get() != null);
        assertEquals(10, unlocks.get().getJjzlList().size());
        JjzlItem next = unlocks.get().getJjzlList().get(1);
        double[][] chip = data.find(1, "688100").bars;
        assertEquals(120000000 * chip[chip.length - 1][3], next.value, 1e6);
        assertEquals(ServerData.toDate(data.tradeDay(1)).toEpochDay(),
                java.time.Instant.ofEpochMilli(next.time).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toEpochDay());
        assertNotNull(unlocks.get().getJjzlList().get(0).name);

        // breadth by percent, money-making effect and limit boards, as the page asks (mode 1: 12, 4, 6)
        app.market.QueryParams trends = new app.market.QueryParams();
        trends.setFieldIds(new int[]{12, 4, 6});
        AtomicReference<app.request.dispatch.RequestResult> answer = new AtomicReference<>();
        new app.request.dispatch.RequestDispatcher(context, 60000).requestMode1(0, trends, answer::set);
        await(() -> answer.get() != null);
        app.market.data.StockDataSet set = answer.get().getSettings();
        int minutes = data.minutes(1).size();
        assertEquals(minutes, set.ranges.size());
        assertEquals(minutes, set.summaries.size());
        assertEquals(1, set.depths.size());

        // asked again from its own answer, the tag's new request goes out at once, not a refresh later
        app.request.dispatch.RequestDispatcher dispatcher = new app.request.dispatch.RequestDispatcher(context, 60000);
        AtomicReference<app.request.dispatch.RequestResult> again = new AtomicReference<>();
        dispatcher.requestMode1(1, trends, r -> dispatcher.requestMode1(1, trends, again::set));
        await(() -> again.get() != null);
    }

    /** The main (super large and large) net inflow of the last day: 65 % of a rising minute's amount in, 65 % of a falling one's out. */
    private static double mainNet(ServerData data, ServerData.Stock s) {
        java.util.List<ServerData.Tick> day = data.day(s, s.bars.length - 1);
        double net = 0;
        for (int k = 1; k < day.size(); k++) {
            double move = day.get(k).price - day.get(k - 1).price;
            net += Math.signum(move) * day.get(k).amount * 0.65;
        }
        return net;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
