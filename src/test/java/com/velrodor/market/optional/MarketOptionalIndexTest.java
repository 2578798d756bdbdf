package com.velrodor.market.optional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.MainTabHost;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.common.AppConfig;
import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.common.widget.UPAutoSizeTextView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.R;
import com.velrodor.market.hq.MarketHqMainFragment;
import com.velrodor.market.optional.adapter.MarketOptionalNewsAdapter;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.user.internal.UPOptionalSyncService;
import com.velrodor.sdk.user.internal.UPUserProvider;
import com.velrodor.taf.protocol.News.NewsBaseInfo;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.News.TagInfo;
import com.velrodor.taf.protocol.NewsRecom.ReportPrice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account.OptUidHelper;
import app.account.UserApi;
import app.address2.DebugConfig;
import app.env.TafSession;
import app.config3.OptionalDataHelper;
import app.localdb.LocalDataStore;
import app.util.UiUtil;
import format.NumberFormat2;
import news.model.NewsItem;
import server.ServerData;
import server.TafServer;

/**
 * Watch-list tab: a watched stock's row shows its name, price, 5-day change and day's high from the server; the index
 * panel offers the Shanghai, Shenzhen and ChiNext indices, and the one picked is quoted in the
 * index button from the server (its change in percent); a sort cancelled with the edit button
 * leaves that button opening the editor; the notice entry opens the watch-list news on its notice tab,
 * whose news tab loads the watch-list's news for a signed-in user, its report tab the watch-list's reports (title, time, the stock named,
 * target price and rating from the server), its notice tab, once the user adds a stock, that stock's notice (sub-tag, important mark);
 * a report's row shows its target price, a notice's row its sub-tag and comment mark.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketOptionalIndexTest {

    @After
    public void stopServer() throws Exception {
        if (UserApi.getCurrentUser(RuntimeEnvironment.getApplication()) != null) {
            boolean[] done = new boolean[1];
            UserApi.logout(RuntimeEnvironment.getApplication(), result -> done[0] = true);
            await(() -> done[0]);
        }
        TafServer.stop();
        // the watch-list engine and its store are process singletons: the next test starts without them
        ReflectionHelpers.setStaticField(OptionalDataHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalDataStore.class, "instance", null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void watchListRowIndexPanelAndNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MarketOptionalMainFragment tab = watchListOf600100(app);
        FragmentActivity host = tab.requireActivity();

        ServerData data = ServerData.load("/server/data.json");
        String rowPrice = lastClose(data.find(1, "600100"));
        await(() -> rowPrice.equals(drawnText(cell(tab.getView(), 2))));
        assertEquals("晨星银行", drawnText(tab.getView().findViewById(MarketIdRes.stock_name)));
        // the 5日涨幅 column: the change over the last five bars
        ServerData.Stock stock = data.find(1, "600100");
        int last = stock.bars.length - 1;
        double base = data.preClose(stock, last - 4);
        String change5 = String.format(Locale.US, "%+.2f%%", (stock.bars[last][3] - base) / base * 100);
        await(() -> change5.equals(drawnText(cell(tab.getView(), 21))));
        // the 最高 column: the day's high
        String high = NumberFormat2.formatAmount(stock.bars[last][1]);
        await(() -> high.equals(drawnText(cell(tab.getView(), 41))));

        TextView first = tab.getView().findViewById(MarketIdRes.index_tab_first);
        TextView second = tab.getView().findViewById(MarketIdRes.index_tab_second);
        TextView third = tab.getView().findViewById(MarketIdRes.index_tab_third);
        assertEquals("沪 深 创", first.getText() + " " + second.getText() + " " + third.getText());
        TextView name = tab.getView().findViewById(MarketIdRes.quoteItemName);
        TextView price = tab.getView().findViewById(MarketIdRes.quoteItemPrice);

        second.performClick();
        assertEquals("深", name.getText().toString());
        String shenzhen = lastClose(data.find(0, "399001"));
        await(() -> shenzhen.contentEquals(price.getText()));

        first.performClick();
        assertTrue(first.isSelected());
        assertEquals("沪", name.getText().toString());
        String shanghai = lastClose(data.find(1, "000001"));
        await(() -> shanghai.contentEquals(price.getText()));
        ServerData.Stock index = data.find(1, "000001");
        double preClose = data.preClose(index, index.bars.length - 1);
        assertEquals(String.format(Locale.US, "%+.2f%%", (index.bars[index.bars.length - 1][3] - preClose) / preClose * 100),
                ((TextView) tab.getView().findViewById(MarketIdRes.quoteItemRatio)).getText().toString());
        // expanded, the panel shows the day's low and the previous close, and its chart is centred on the previous close
        tab.getView().findViewById(MarketIdRes.optional_home_index_view).performClick();
        View panel = tab.getView().findViewById(MarketIdRes.optional_index_expand_view);
        String lowAndClose = NumberFormat2.formatPrice(index.bars[index.bars.length - 1][2], 2) + " " + NumberFormat2.formatPrice(preClose, 2);
        await(() -> {
            panel.draw(new Canvas(Bitmap.createBitmap(360, 200, Bitmap.Config.ARGB_8888)));
            String[] values = ReflectionHelpers.getField(panel, "labels");
            return lowAndClose.equals(values[0] + " " + values[1]);
        });
        // drawn last, its six labels then their six values: each value starts past its label and ends inside the info area
        List<float[]> texts = new ArrayList<>();
        panel.draw(new Canvas(Bitmap.createBitmap(360, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                texts.add(new float[]{x, x + paint.measureText(text)});
            }
        });
        int drawn = texts.size();
        for (int i = drawn - 6; i < drawn; i++) {
            assertTrue(texts.get(i)[0] > texts.get(i - 6)[1] && texts.get(i)[1] <= panel.findViewById(MarketIdRes.index_info_layout).getWidth());
        }
        UPMarketUIStockTrendView chart = panel.findViewById(MarketIdRes.index_trend_view);
        int priceHeight = 120 - chart.getResources().getDimensionPixelSize(R.dimen.volumeHeight);
        await(() -> NumberFormat2.formatDecimal(preClose, chart.getPrecise()).equals(chart.getMainRender().formatYLabel(priceHeight / 2f, 120)));

        // a sort, cancelled with the edit button, leaves the button opening the editor
        TextView edit = tab.getView().findViewById(MarketIdRes.optional_home_edit);
        String editText = edit.getText().toString();
        sortHeader(tab.getView()).performClick();
        assertTrue(!editText.contentEquals(edit.getText()));
        edit.performClick();
        assertEquals(editText, edit.getText().toString());
        edit.performClick();
        assertEquals(MarketOptionalEditActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        tab.getView().findViewById(MarketIdRes.market_optional_func_notice).performClick();
        Intent news = shadowOf(host).getNextStartedActivity();
        MarketOptionalNewsActivity page = Robolectric.buildActivity(MarketOptionalNewsActivity.class, news).setup().get();
        ViewPager pager = page.findViewById(R.id.market_optional_news_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("公告", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());

        // signed in, the news tab loads the news of the user's watch-list (found by the rights token the sign-in gave)
        Robolectric.setupContentProvider(UPUserProvider.class);
        UserApi.setMode(app, AppConfig.getAppId(app));
        Object[] signedIn = new Object[1];
        UserApi.loginWithOtp(app, "13800000001", "123456", r -> signedIn[0] = r);
        await(() -> signedIn[0] != null);
        MarketOptionalNewsActivity newsPage = Robolectric.buildActivity(MarketOptionalNewsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/news?type=news"))).setup().visible().get();
        ViewPager newsPager = newsPage.findViewById(R.id.market_optional_news_view_pager);
        Fragment newsTab = ((UPCommonPagerAdapter) newsPager.getAdapter()).getItem(0);
        List<String> watched = data.user("13800000001").stocks;
        long watchedNews = data.news.stream().filter(n -> "recom".equals(n.column) && n.stocks.stream().anyMatch(watched::contains)).count();
        assertTrue(watchedNews > 0 && watchedNews < data.news.size());
        await(() -> newsTab.getView() != null && ((UPPullToRefreshRecyclerView) newsTab.getView()
                .findViewById(R.id.market_optional_news_list)).getRefreshableView().getAdapter().getItemCount() == watchedNews);

        // the report tab (its tag 研报) lists the research reports of the user's watch-list alone
        MarketOptionalNewsActivity reportPage = Robolectric.buildActivity(MarketOptionalNewsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/news?type=report"))).setup().visible().get();
        Fragment reportTab = ((UPCommonPagerAdapter) ((ViewPager) reportPage.findViewById(R.id.market_optional_news_view_pager)).getAdapter()).getItem(2);
        List<ServerData.News> reports = data.news.stream().filter(n -> "report".equals(n.column) && n.stocks.stream().anyMatch(watched::contains))
                .collect(java.util.stream.Collectors.toList());
        assertTrue(reports.size() == 1 && data.news.stream().filter(n -> "report".equals(n.column)).count() > 1);
        await(() -> reportTab.getView() != null && ((UPPullToRefreshRecyclerView) reportTab.getView()
                .findViewById(R.id.market_optional_news_list)).getRefreshableView().getAdapter().getItemCount() == 1);
        // the title behind its kind's tag (首次覆盖, drawn over the first character)
        assertEquals("0 " + reports.get(0).title, ((TextView) reportTab.getView().findViewById(MarketIdRes.optional_news_title)).getText().toString());
        long time = java.time.LocalDateTime.parse(reports.get(0).time, java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
                .atZone(java.time.ZoneId.systemDefault()).toEpochSecond() * 1000;
        assertEquals(UiUtil.formatTime(time), ((TextView) reportTab.getView().findViewById(MarketIdRes.optional_news_time)).getText().toString());
        assertEquals("晨星银行", ((TextView) reportTab.getView().findViewById(MarketIdRes.optional_news_stock_name)).getText().toString());
        // its target price and rating (tag type 3) from the server's answer
        assertEquals("目标价 10.5~12.0", ((TextView) reportTab.getView().findViewById(MarketIdRes.optional_news_target)).getText().toString());
        assertEquals("增持", ((TextView) reportTab.getView().findViewById(MarketIdRes.optional_news_rate_tag)).getText().toString());

        // the notice tab: no notice names a stock of the user's watch-list, so it shows its empty view, its loading gone
        assertTrue(data.news.stream().noneMatch(n -> "notice".equals(n.column) && n.stocks.stream().anyMatch(watched::contains)));
        MarketOptionalNewsActivity noticePage = Robolectric.buildActivity(MarketOptionalNewsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/news?type=notice"))).setup().visible().get();
        Fragment noticeTab = ((UPCommonPagerAdapter) ((ViewPager) noticePage.findViewById(R.id.market_optional_news_view_pager)).getAdapter()).getItem(1);
        await(() -> noticeTab.getView() != null && noticeTab.getView().findViewById(MarketIdRes.market_optional_news_loading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(noticeTab, "mEmptyView")).getVisibility());

        // the sign-in's sync brings the user's list down; the user adds 云岭能源, the sync takes it up, and the notice tab
        // lists its notice with the sub-tag and important mark (tag types 6 and 14) from the server
        Robolectric.buildService(UPOptionalSyncService.class, new Intent(app, UPOptionalSyncService.class)).create().startCommand(0, 1);
        await(() -> AccountApi.getPendingList(app).size() == watched.size());
        final int[] added = {Integer.MIN_VALUE};
        AccountApi.reportEvent(app, 1, "601100", "云岭能源", new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                added[0] = code;
            }
        });
        await(() -> added[0] == 0);
        Robolectric.buildService(UPOptionalSyncService.class, new Intent(app, UPOptionalSyncService.class)).create().startCommand(0, 1);
        await(() -> LocalDataStore.getInstance(app).getUnsyncedOptionals(OptUidHelper.getUid(app)).isEmpty());
        MarketOptionalNewsActivity noticePage2 = Robolectric.buildActivity(MarketOptionalNewsActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/news?type=notice"))).setup().visible().get();
        Fragment noticeTab2 = ((UPCommonPagerAdapter) ((ViewPager) noticePage2.findViewById(R.id.market_optional_news_view_pager)).getAdapter()).getItem(1);
        await(() -> noticeTab2.getView() != null && noticeTab2.getView().findViewById(MarketIdRes.optional_news_sub_tag) != null);
        assertEquals("分红", ((TextView) noticeTab2.getView().findViewById(MarketIdRes.optional_news_sub_tag)).getText().toString());
        assertEquals(View.VISIBLE, noticeTab2.getView().findViewById(MarketIdRes.optional_news_comment).getVisibility());
    }

    /**
     * The filter's 股票 (picked, then 确定) keeps the watched share alone, after a pull-to-refresh and after leaving
     * the page and coming back too, its 指数 the watched index alone.
     */
    @Test
    public void filterByTypeKeepsTheRowsOfThatType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        final int[] added = {0};
        MergeResultCallback counted = new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                added[0] += code == 0 ? 1 : 0;
            }
        };
        AccountApi.reportEvent(app, 1, "600100", "晨星银行", counted);
        AccountApi.reportEvent(app, 1, "000001", "示例综指", counted);
        await(() -> added[0] == 2);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketOptionalMainFragment tab = new MarketOptionalMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        await(() -> names(tab.getView()).size() == 2);

        filter(tab, 1);
        await(() -> names(tab.getView()).equals(Collections.singletonList("晨星银行")));
        // a pull-to-refresh reloads the rows, whose types come back with their quotes: 股票 still keeps the share alone
        ((UPPullToRefreshBase) tab.getView().findViewById(MarketIdRes.optional_home_refresh_view)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> names(tab.getView()).equals(Collections.singletonList("晨星银行")));
        // leaving the page and coming back (a user with no groups) keeps the filter too
        host.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> names(tab.getView()).equals(Collections.singletonList("晨星银行")));
        filter(tab, 4);
        await(() -> names(tab.getView()).equals(Collections.singletonList("示例综指")));
    }

    /**
     * 股票 picked in the filter still keeps the watched share alone after the user picks 行情 and then 自选 again in the
     * main tab bar (which detaches the watch-list tab and attaches it again, making its group pages anew).
     */
    @Test
    public void filterByTypeSurvivesAnotherMainTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        final int[] added = {0};
        MergeResultCallback counted = new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                added[0] += code == 0 ? 1 : 0;
            }
        };
        AccountApi.reportEvent(app, 1, "600100", "晨星银行", counted);
        AccountApi.reportEvent(app, 1, "000001", "示例综指", counted);
        await(() -> added[0] == 2);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        android.widget.LinearLayout page = new android.widget.LinearLayout(host);
        page.setOrientation(android.widget.LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(host);
        content.setId(View.generateViewId());
        page.addView(content, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        MainTabHost tabs = new MainTabHost(host, null);
        page.addView(tabs, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        host.setContentView(page);
        MarketOptionalMainFragment tab = new MarketOptionalMainFragment();
        tabs.setup(host.getSupportFragmentManager(), content.getId(), new Fragment[]{new MarketHqMainFragment(), tab});
        TextView market = new TextView(host);
        market.setText("行情");
        TextView optional = new TextView(host);
        optional.setText("自选");
        tabs.setTabViews(new View[]{market, optional});
        optional.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> names(tab.getView()).size() == 2);

        filter(tab, 1);
        await(() -> names(tab.getView()).equals(Collections.singletonList("晨星银行")));
        market.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        optional.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> tab.getView() != null && names(tab.getView()).size() > 0);
        // the quotes of both rows come back every 3 s: the index stays out
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        await(() -> names(tab.getView()).equals(Collections.singletonList("晨星银行")));
    }

    /**
     * A stock's 所属板块 window (the watch list's block cell opens it for the row's stock): its region and industry
     * rows and its theme row show the blocks' names and day changes from the server.
     */
    @Test
    public void blockWindowShowsTheStocksBlocks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MarketOptionalMainFragment tab = watchListOf600100(app);
        // the row's block cell shows the stock's lead block (its industry) and a tap opens the window
        ServerData data = ServerData.load("/server/data.json");
        TextView cell = tab.getView().findViewById(MarketIdRes.block_text);
        await(() -> data.find(0, "880101").name.contentEquals(cell.getText()));
        cell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View window = ((com.velrodor.market.list.MarketListBlockFragment) ReflectionHelpers.getField(
                ((Object[]) ReflectionHelpers.getField(tab, "mFragments"))[0], "mBlockWindow")).getDialog().getWindow().getDecorView();
        await(() -> blockRow(data, "880301").equals(blockRow(window.findViewById(MarketIdRes.areaBlock)))
                && blockRow(data, "880101").equals(blockRow(window.findViewById(MarketIdRes.industryBlock)))
                && blockRow(data, "880201").equals(blockRow(window.findViewById(MarketIdRes.subjectLeft))));
    }

    /** Against a started replacement server, 600100 晨星银行 watched and the watch-list tab hosted alone. */
    private static MarketOptionalMainFragment watchListOf600100(Application app) throws Exception {
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());
        final int[] added = {Integer.MIN_VALUE};
        AccountApi.reportEvent(app, 1, "600100", "晨星银行", new MergeResultCallback() {
            @Override
            public void onResult(int code) {
                added[0] = code;
            }
        });
        await(() -> added[0] == 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketOptionalMainFragment tab = new MarketOptionalMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    /** A block's name and day change as the server's data gives them. */
    private static String blockRow(ServerData data, String code) {
        ServerData.Stock block = data.find(0, code);
        double preClose = data.preClose(block, block.bars.length - 1);
        return block.name + " " + NumberFormat2.formatPercent((block.bars[block.bars.length - 1][3] - preClose) / preClose, true);
    }

    /** The name and change a 所属板块 row shows. */
    private static String blockRow(View row) {
        return ((TextView) row.findViewById(MarketIdRes.blockName)).getText() + " " + ((TextView) row.findViewById(MarketIdRes.blockChange)).getText();
    }

    /** Opens the watch-list's filter, picks the type's cell and confirms. */
    private static void filter(MarketOptionalMainFragment tab, int type) {
        tab.getView().findViewById(MarketIdRes.optional_home_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = ((android.widget.PopupWindow) ReflectionHelpers.getField(tab, "mFilterWindow")).getContentView();
        ((ViewGroup) popup.findViewById(MarketIdRes.market_optional_type_grid)).getChildAt(type).performClick();
        popup.findViewById(MarketIdRes.umarket_confirm_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names the watch-list's rows show. */
    private static List<String> names(View view) throws Exception {
        List<String> names = new ArrayList<>();
        if (view.getId() == MarketIdRes.stock_name && view.isShown()) {
            names.add(drawnText(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            names.addAll(names(((ViewGroup) view).getChildAt(i)));
        }
        return names;
    }

    /**
     * A research report's row shows the target price its list entry carries (a range, or one price),
     * a notice's row its sub-tag (tag type 6) and, for a notice with a tag group 14, the comment mark.
     */
    @Test
    public void reportRowShowsTargetPriceAndNoticeRowItsTags() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TagInfo subTag = new TagInfo();
        subTag.type = 6;
        subTag.tittle = "分红";
        NewsListInfo entry = new NewsListInfo();
        entry.baseInfo = new NewsBaseInfo();
        entry.vTag = new TagInfo[]{subTag};
        entry.tagType2vTagDetail = Collections.singletonMap(14, entry.vTag);
        entry.price = new ReportPrice(10.5f, 12f);
        assertEquals("目标价 10.5~12.0", ((TextView) row(host, 21, entry).findViewById(MarketIdRes.optional_news_target)).getText().toString());
        entry.price.fHighExpePrice = 10.5f;
        assertEquals("目标价 10.5", ((TextView) row(host, 21, entry).findViewById(MarketIdRes.optional_news_target)).getText().toString());
        View notice = row(host, 20, entry);
        assertEquals("分红", ((TextView) notice.findViewById(MarketIdRes.optional_news_sub_tag)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(MarketIdRes.optional_news_comment).getVisibility());
    }

    /** The row the watch-list news adapter of the list type binds for the list entry. */
    private static View row(FragmentActivity host, int type, NewsListInfo entry) {
        MarketOptionalNewsAdapter adapter = new MarketOptionalNewsAdapter(host, type, () -> true);
        adapter.setNewsListData(new ArrayList<>(Collections.singletonList(new NewsItem(entry))), -1);
        MarketOptionalNewsAdapter.BaseHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), type);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    /** A column header the list sorts by (a clickable text tagged with its column id). */
    private static View sortHeader(View view) {
        if (view instanceof TextView && view.getTag() instanceof Integer && view.hasOnClickListeners()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = sortHeader(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The value cell of a watch-list row for the column id (the page tags each row cell with it).
     */
    private static View cell(View view, int columnId) {
        if (Integer.valueOf(columnId).equals(view.getTag()) && view.findViewById(MarketIdRes.cell_text) != null) {
            return view.findViewById(MarketIdRes.cell_text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), columnId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The text a UPAutoSizeTextView draws (it keeps it without a getter).
     */
    private static String drawnText(View view) throws Exception {
        if (view == null) {
            return null;
        }
        Field text = UPAutoSizeTextView.class.getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(view);
    }

    private static String lastClose(ServerData.Stock stock) {
        return String.format(Locale.US, "%.2f", stock.bars[stock.bars.length - 1][3]);
    }

    /**
     * Waits up to 10 s for the condition; the main looper's clock keeps pace with the time waited,
     * so the app's own timed re-requests (the watch list's quotes every 3 s) run as they would for a user.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
