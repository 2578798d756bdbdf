package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.baidu.MessageContent;
import com.velrodor.config.module.ConfigData;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.db.DBHelper;
import com.velrodor.data.SocClient;
import com.velrodor.find.Activity.YMSAActivity;
import com.velrodor.fragment.OptionalFragment;
import com.velrodor.ipo.activity.IpoMainActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fund.activity.FundFlowActivity;
import com.velrodor.fund.activity.FundFlowDetailActivity;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.l2.activity.L2MainActivity2;
import com.velrodor.l2.activity.L2TacticsActivity;
import com.velrodor.l2.activity.L2TeachActivity;
import com.velrodor.l2.activity.L2TopBillActivity;
import com.velrodor.market.MarketFragment;
import com.velrodor.market.MarketHomeFragment;
import com.velrodor.messagecenter.activity.MessageSubActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.stocktrade.activity.StockTradeListPopActivity;
import com.velrodor.track.SuperiorActivity;
import com.velrodor.trade.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The older app's start: GetAppConfig names the quote server, and the quote client takes it; the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyStartTest {

    /**
     * The older start (StockMainActivity) that start makes, once the sign-in thread it runs (validateUser) has made its
     * visitor the user: a user set after it stays, and no such thread outlives its test to replace a later test's user.
     */
    static StockMainActivity afterItsSignIn(java.util.function.Supplier<StockMainActivity> start) throws InterruptedException {
        User before = PersonalCenterApp.USER;
        StockMainActivity main = start.get();
        for (int i = 0; i < 100 && PersonalCenterApp.USER == before; i++) {
            Thread.sleep(50);
        }
        return main;
    }

    /**
     * The activity that a tap on one of activity's controls starts: the tap is made again until one starts, as a control
     * guarded by CommonUtil.isFastDoubleClick takes no tap within 500 ms to a second of the app's last, a background one's too.
     */
    static Intent tapUntilStarted(android.app.Activity activity, Runnable tap) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && (next = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            tap.run();
        }
        return next;
    }

    /** The main screen's receiver of the message broadcast takes it from the app alone, not from other apps. */
    @Test
    public void messageReceiverIsNotExported() throws Exception {
        ReplacementHttpServer.start();
        afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        int flags = -1;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof StockMainActivity.MessageReceiver) {
                flags = w.flags;
            }
        }
        assertEquals(android.content.Context.RECEIVER_NOT_EXPORTED, flags & android.content.Context.RECEIVER_NOT_EXPORTED);
    }

    /** StockMainActivity asks GetAppConfig for its servers and points SocClient at the first. */
    @Test
    public void appConfigNamesTheQuoteServer() throws Exception {
        ReplacementHttpServer.start();
        afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        for (int i = 0; i < 100 && SocClient.port != LegacyQuoteServer.port; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("127.0.0.1", SocClient.host);
        assertEquals(LegacyQuoteServer.port, SocClient.port);
    }

    /**
     * The older market home (MarketFragment's 行情, MarketHomeFragment; no menu of the older app starts it, so the test
     * hosts it as a tab would): its 沪深 page shows the indexes, hot blocks, risers and fallers of the quote server.
     */
    @Test
    public void olderMarketHomeShowsItsSections() throws Exception {
        ReplacementHttpServer.start();
        afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        for (int i = 0; i < 100 && !(StockHelper.CONNECT_RESULT && SocClient.port == LegacyQuoteServer.port); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketFragment market = new MarketFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, market).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        MarketHomeFragment home = (MarketHomeFragment) market.getChildFragmentManager().getFragments().get(0);
        View page = home.hushenFragment.getView();
        ListView rise = page.findViewById(R.id.rise_listview);
        ListView fall = page.findViewById(R.id.fall_listview);
        TextView index = page.findViewById(R.id.index_name);
        TextView block = page.findViewById(R.id.area_name);
        for (int i = 0; i < 100 && (rise.getCount() == 0 || fall.getCount() == 0 || index.getText().length() == 0
                || block.getText().length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("示例综指", index.getText().toString());
        assertEquals("红利", block.getText().toString());
        View top = rise.getAdapter().getView(0, null, rise);
        assertEquals("云岭能源", ((TextView) top.findViewById(R.id.stock_list_name)).getText().toString());
        View bottom = fall.getAdapter().getView(0, null, fall);
        assertTrue(((TextView) bottom.findViewById(R.id.stock_list_change)).getText().toString().startsWith("-"));
    }

    /** 资讯 (MediaCenterFragment) → 快讯 (MediaFlashFragment, mobile/origi) lists the news, newest first. */
    @Test
    public void newsFlashListsTheNews() throws Exception {
        ReplacementHttpServer.start();
        StockMainActivity activity = afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        activity.mTabHost.setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_layout2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            View flash = activity.findViewById(R.id.pulltorefresh_listview);
            list = flash == null ? null : ((PullToRefreshListView) flash).getRefreshableView();
        }
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("09:24", ((TextView) first.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("医药板块资金净流入", ((com.velrodor.information.module.RollEntity) list.getAdapter().getItem(list.getHeaderViewsCount())).getTn());
    }

    private static List<String> informationTitles(PullToRefreshListView pull) {
        List<String> titles = new ArrayList<>();
        ListView items = pull.getRefreshableView();
        for (int r = 0; r < items.getAdapter().getCount(); r++) {
            if (items.getAdapter().getItem(r) instanceof com.velrodor.optional.module.OptionalInformation) {
                titles.add(((com.velrodor.optional.module.OptionalInformation) items.getAdapter().getItem(r)).getTn());
            }
        }
        return titles;
    }

    /** The watch list's 动态 公告 tab, pulled down to refresh, lists the notices again (not the reports). */
    @Test
    public void watchListNoticesStayNoticesOnRefresh() throws Exception {
        ReplacementHttpServer.start();
        com.velrodor.optional.module.Optional stock = new com.velrodor.optional.module.Optional();
        stock.setIMarketID(1);
        stock.setSzLable("601100");
        ArrayList<com.velrodor.optional.module.Optional> list = new ArrayList<>();
        list.add(stock);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.velrodor.optional.activity.ZxDtActivity.class);
        intent.putExtra("OptionaList", list);
        FragmentActivity news = Robolectric.buildActivity(com.velrodor.optional.activity.ZxDtActivity.class, intent).setup().get();
        ((androidx.viewpager.widget.ViewPager) news.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshListView pull = null;
        for (Fragment f : news.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getView() != null && f.getUserVisibleHint()) {
                pull = f.getView().findViewById(R.id.pulltorefreshlistview);
            }
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && titles.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            titles = informationTitles(pull);
        }
        assertEquals("[云岭能源公告分红方案]", titles.toString());
        // a pull down from the list's top, past the release height
        long t = android.os.SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 0, 0));
        for (int y = 20; y <= 1200; y += 20) {
            pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        pull.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1300, android.view.MotionEvent.ACTION_UP, 10, 1200, 0));
        assertTrue(pull.isRefreshing());
        for (int i = 0; i < 100 && pull.isRefreshing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        assertEquals("[云岭能源公告分红方案]", informationTitles(pull).toString());
    }

    /** The watch-list tab's Level-2 entry opens the Level-2 screen, whose function tiles open their explanation. */
    @Test
    public void watchListLevel2EntryOpensLevel2() throws Exception {
        ReplacementHttpServer.start();
        StockMainActivity activity = afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        activity.mTabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment zx = activity.getSupportFragmentManager().findFragmentByTag(activity.mTabHost.getCurrentTabTag())
                .getChildFragmentManager().findFragmentByTag(OptionalFragment.zx_tag);
        shadowOf(activity).clearNextStartedActivities(); // the start's own (RunAppActivity)
        zx.getView().findViewById(R.id.cjl2_layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(L2MainActivity2.class.getName(), next.getComponent().getClassName());
        // its 功能大全 tab: a tile (十档行情, the grid's group 0) opens the Level-2 explanation page on that function
        L2MainActivity2 l2 = Robolectric.buildActivity(L2MainActivity2.class, next).setup().get();
        android.widget.GridView grid = l2.findViewById(R.id.gridView);
        Intent teach = tapUntilStarted(l2, () -> grid.performItemClick(grid, 0, 0));
        assertEquals(L2TeachActivity.class.getName(), teach.getComponent().getClassName());
        assertTrue(teach.getStringExtra("url").endsWith("&kind=0&group=0&child=0"));
    }

    /**
     * The 自选 tab's refresh (its title bar's refresh_layout) lists the signed-in user's cloud watch list with its
     * quotes at any hour: outside the trading window only a refresh asks the quotes that fill the rows.
     */
    @Test
    public void watchListRefreshListsTheUsersStocks() throws Exception {
        ReplacementHttpServer.start();
        StockMainActivity activity = afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        activity.mTabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment optional = activity.getSupportFragmentManager().findFragmentByTag(activity.mTabHost.getCurrentTabTag());
        optional.getView().findViewById(R.id.refresh_layout).performClick();
        androidx.recyclerview.widget.RecyclerView rows = optional.getChildFragmentManager().findFragmentByTag(OptionalFragment.zx_tag)
                .getView().findViewById(R.id.mlistview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100 && names.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            names.clear();
            for (int r = 0; r < rows.getAdapter().getItemCount(); r++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
                rows.getAdapter().bindViewHolder(row, r);
                names.add(((TextView) row.itemView.findViewById(R.id.name)).getText().toString());
            }
        }
        assertEquals("[晨星银行, 海川地产, 星河芯片]", names.toString());
        // its 资金 entry lists them with their main net inflow of 1 to 10 days (request 9533)
        Fragment zx = optional.getChildFragmentManager().findFragmentByTag(OptionalFragment.zx_tag);
        shadowOf(activity).clearNextStartedActivities(); // the start's own (RunAppActivity)
        zx.getView().findViewById(R.id.zj_layout).performClick();
        FragmentActivity funds = Robolectric.buildActivity(com.velrodor.optional.activity.ZxZjActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) funds.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> flows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof FundFlowEntity) {
                FundFlowEntity e = (FundFlowEntity) list.getAdapter().getItem(i);
                assertTrue(e.getDayZLJLR10() != 0 && Math.abs(e.getDayZLJZB10()) <= 100);
                flows.add(e.getName());
            }
        }
        flows.sort(null);
        names.sort(null);
        assertEquals(names, flows);
        // its DDE entry lists them with their DDE figures (request 9532)
        zx.getView().findViewById(R.id.dde_layout).performClick();
        FragmentActivity dde = Robolectric.buildActivity(com.velrodor.optional.activity.ZxZjActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView ddeList = ((PullToRefreshListView) dde.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        List<String> ddes = new ArrayList<>();
        for (int i = 0; i < 100 && ddes.size() < names.size(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ddes.clear();
            for (int r = 0; r < ddeList.getAdapter().getCount(); r++) {
                Object e = ddeList.getAdapter().getItem(r);
                if (e instanceof FundFlowEntity && ((FundFlowEntity) e).getDDX60() != 0) {
                    ddes.add(((FundFlowEntity) e).getName());
                }
            }
        }
        ddes.sort(null);
        assertEquals(names, ddes);
        // its 动态 entry's 新闻 lists the news naming them, newest first (self/news/stk_top)
        zx.getView().findViewById(R.id.dt_layout).performClick();
        FragmentActivity news = Robolectric.buildActivity(com.velrodor.optional.activity.ZxDtActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && titles.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the page asks 500 ms after it opens
            ListView items = ((PullToRefreshListView) news.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
            for (int r = 0; r < items.getAdapter().getCount(); r++) {
                if (items.getAdapter().getItem(r) instanceof com.velrodor.optional.module.OptionalInformation) {
                    titles.add(((com.velrodor.optional.module.OptionalInformation) items.getAdapter().getItem(r)).getTn());
                }
            }
        }
        assertEquals("[芯片板块午后走强, 晨星银行发布季度经营数据]", titles.toString());
    }

    /** A sort left with 完成 after the watch list was reloaded (a stock added meanwhile) lists the reloaded stocks. */
    @Test
    public void watchListSortDoneListsTheReloadedStocks() throws Exception {
        ReplacementHttpServer.start();
        StockMainActivity activity = afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        // the store outlives a test: a list an earlier test synced for demo would show before this sync lands and replaces the reload
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteAll();
        activity.mTabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment optional = activity.getSupportFragmentManager().findFragmentByTag(activity.mTabHost.getCurrentTabTag());
        optional.getView().findViewById(R.id.refresh_layout).performClick();
        com.velrodor.optional.fragment.ZxFragment zx = (com.velrodor.optional.fragment.ZxFragment)
                optional.getChildFragmentManager().findFragmentByTag(OptionalFragment.zx_tag);
        // the synced list shows before its background thread has stored it, and the reload reads the store
        for (int i = 0; i < 100 && (zx.showOptionals == null || zx.showOptionals.size() < 3
                || DBHelper.getInstance(RuntimeEnvironment.getApplication()).queryAll().size() < 3); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, zx.showOptionals.size());
        zx.getView().findViewById(R.id.title2_layout).performClick();
        com.velrodor.optional.module.Optional added = new com.velrodor.optional.module.Optional();
        added.setUser_id("demo");
        added.setIMarketID(1);
        added.setSzLable("600200");
        added.setMType(zx.showOptionals.get(0).getMType());
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).save(added);
        try {
            com.velrodor.market.utils.HqUtils.REFRESH_ZX = true;
            zx.onResume();
            for (int i = 0; i < 100 && zx.showOptionals.size() < 4; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            optional.getView().findViewById(R.id.edit_btn).performClick();
            assertEquals(4, zx.showOptionals.size());
        } finally {
            // the store outlives the test: the next test's watch list must not hold this stock
            DBHelper.getInstance(RuntimeEnvironment.getApplication()).delete(added);
        }
    }

    /** The 自选 tab's 行情 page's market tabs (HqFragment colours them #333333) stand on white, day and night. */
    @Test
    public void watchListMarketTabsStandOnWhite() throws Exception {
        ReplacementHttpServer.start();
        StockMainActivity activity = afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        activity.mTabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment optional = activity.getSupportFragmentManager().findFragmentByTag(activity.mTabHost.getCurrentTabTag());
        optional.getView().findViewById(R.id.hq_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.drawable.Drawable ground = optional.getChildFragmentManager().findFragmentByTag(OptionalFragment.hq_tag)
                .getView().findViewById(R.id.tab_layout).getBackground();
        assertEquals("#ffffff", ground == null ? null : String.format("#%06x", 0xffffff & ((com.google.android.material.shape.MaterialShapeDrawable) ground).getFillColor().getDefaultColor()));
        // the add button at the tabs' end stands on the screen and opens the choice of markets
        View add = optional.getChildFragmentManager().findFragmentByTag(OptionalFragment.hq_tag).getView().findViewById(R.id.add_layout);
        add.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("true com.velrodor.market.HqTypesActivity", OnScreen.onScreen(add) + " " + (next == null ? null : next.getComponent().getClassName()));
    }

    /** A market deleted from the tabs in the choice of markets leaves the tabs, though the screen closes still editing. */
    @Test
    public void marketDeletedWhileEditingLeavesTheTabs() {
        List<com.velrodor.market.HqEntity> before = com.velrodor.market.utils.HqUtils.hqList;
        com.velrodor.market.utils.HqUtils.hqList = new com.google.gson.Gson().fromJson("[{\"number\":0,\"name\":\"沪深\",\"orderid\":0,\"grouptype\":0},"
                + "{\"number\":1,\"name\":\"港股\",\"orderid\":1,\"grouptype\":0}]",
                new com.google.gson.reflect.TypeToken<List<com.velrodor.market.HqEntity>>() {}.getType());
        try {
            Activity types = Robolectric.buildActivity(com.velrodor.market.HqTypesActivity.class).setup().visible().get();
            types.findViewById(R.id.edit_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((android.view.ViewGroup) types.findViewById(R.id.group0_list)).getChildAt(1).findViewById(R.id.del_layout).performClick();
            types.findViewById(R.id.close_layout).performClick();
            assertEquals(1, com.velrodor.market.utils.HqUtils.getHqListByGoup(0).size());
        } finally {
            com.velrodor.market.utils.HqUtils.hqList = before;
        }
    }

    /** After the screen is recreated (turned), a tap on a market list's 名称 head throws nothing. */
    @Test
    public void marketListHeadAfterRecreateDoesNotThrow() {
        List<com.velrodor.market.HqEntity> before = com.velrodor.market.utils.HqUtils.hqList;
        com.velrodor.market.utils.HqUtils.hqList = new com.google.gson.Gson().fromJson("[{\"number\":48,\"name\":\"封闭基金\",\"orderid\":0,\"grouptype\":0}]",
                new com.google.gson.reflect.TypeToken<List<com.velrodor.market.HqEntity>>() {}.getType());
        try {
            org.robolectric.android.controller.ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.velrodor.market.fragment.HqFragment(), "hq").commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            host.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment list = host.get().getSupportFragmentManager().findFragmentByTag("hq").getChildFragmentManager().getFragments().get(0);
            assertTrue(String.valueOf(list), list instanceof com.velrodor.market.fragment.HqListFragment);
            list.getView().findViewById(R.id.name).performClick();
        } finally {
            com.velrodor.market.utils.HqUtils.hqList = before;
        }
    }

    /** For a Level-2 user, the 选股策略 tab's first row opens that strategy (DYYH); a row's 开通 opens the screen it names. */
    @Test
    public void level2StrategyRowOpensItsStrategy() throws Exception {
        User user = new User();
        user.setUid("demo");
        user.setIsVip(1);
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        L2MainActivity2 l2 = Robolectric.buildActivity(L2MainActivity2.class).setup().get();
        android.widget.ExpandableListView list = l2.findViewById(R.id.expandlistview);
        for (int i = 0; i < 100 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = tapUntilStarted(l2, () -> list.performItemClick(null, 1, 0)); // the first group's first row
        assertEquals(L2TacticsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DYYH", next.getStringExtra("gscode"));
        // a row's 开通 opens the screen it names: 选股策略's 盘口杀 (PKS), 数据's 顶级挂单 (the big buys and sells)
        for (int[] row : new int[][]{{0, 3}, {1, 4}}) {
            list.getExpandableListAdapter().getChildView(row[0], row[1], false, null, list).findViewById(R.id.subscribe_btn).performClick();
            for (int i = 0; i < 100 && (next = shadowOf(l2).getNextStartedActivity()) == null; i++) {
                Thread.sleep(20);
            }
            assertEquals(row[0] == 0 ? "PKS" : L2TopBillActivity.class.getName(), row[0] == 0 ? next.getStringExtra("gscode") : next.getComponent().getClassName());
        }
    }

    /**
     * Level-2's 资金先锋 (L2FundActivity, getL2Today?gscode=HJJC|SWJC of the K-line's day): 金叉 lists the main net
     * buyers, 主力净买 their inflow in 万 or 亿 and 净买占比 its share, 死叉 the sellers (a falling minute's main money
     * counts out as a rising one's counts in), none in both; 慧眼识庄
     * (L2EyeActivity, ZLGJ): 出现次数 and 连续天数 in whole days, no more in a row than in all.
     */
    @Test
    public void level2PicksShowTheirFigures() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        FragmentActivity fund = Robolectric.buildActivity(com.velrodor.l2.activity.L2FundActivity.class).setup().get();
        ListView gold = pickRows(fund, com.velrodor.l2.fragment.FundGoldFragment.class);
        assertTrue(gold.getAdapter().getCount() > 0);
        // the day its 1-minute bars (type 7) show closed at 15:00: the last trading day
        assertEquals(String.valueOf(ServerData.load("/server/data.json").barDates(1)[0]), com.velrodor.l2.util.L2Modul.day);
        String net = ((TextView) ((android.view.ViewGroup) gold.getAdapter().getView(0, null, gold).findViewById(R.id.list_layout)).getChildAt(2)).getText().toString();
        assertTrue(net, net.matches("[\\d.]+[万亿]"));
        List<String> golden = new ArrayList<>();
        for (int i = 0; i < gold.getAdapter().getCount(); i++) {
            com.velrodor.l2.util.L2FundBean row = (com.velrodor.l2.util.L2FundBean) gold.getAdapter().getItem(i);
            assertTrue(row.getF2() > 0 && row.getF3() > 0);
            golden.add(row.getCode());
        }
        fund.findViewById(R.id.die_tv).performClick();
        ListView die = pickRows(fund, com.velrodor.l2.fragment.FundDieFragment.class);
        assertTrue(die.getAdapter().getCount() > 0);
        for (int i = 0; i < die.getAdapter().getCount(); i++) {
            com.velrodor.l2.util.L2FundBean row = (com.velrodor.l2.util.L2FundBean) die.getAdapter().getItem(i);
            assertTrue(row.getF2() < 0 && row.getF3() < 0 && !golden.contains(row.getCode()));
        }
        ListView eye = pickRows(Robolectric.buildActivity(com.velrodor.l2.activity.L2EyeActivity.class).setup().get(),
                com.velrodor.l2.fragment.EyeAttackFragment.class);
        assertTrue(eye.getAdapter().getCount() > 0);
        for (int i = 0; i < eye.getAdapter().getCount(); i++) {
            com.velrodor.l2.util.L2EyeBean row = (com.velrodor.l2.util.L2EyeBean) eye.getAdapter().getItem(i);
            assertTrue(row.getF2() + " " + row.getF3() + " " + row.getF4(), row.getF3() >= 1 && row.getF3() % 1 == 0 && row.getF2() >= row.getF3() && row.getF4() > 0);
        }
    }

    /** The right-hand list of the page's fragment of that class once it shows rows or that it has none. */
    private static ListView pickRows(FragmentActivity page, Class<? extends Fragment> of) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                ListView right = of.isInstance(f) && f.getView() != null ? f.getView().findViewById(R.id.contentListViewRight) : null;
                if (right != null && (right.getAdapter().getCount() > 0
                        || f.getView().findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE)) {
                    return right;
                }
            }
        }
        throw new AssertionError("no rows on " + of.getSimpleName());
    }

    /** 资金流向's rows: 资金流出 of 个股 opens the outflow detail of the A shares (set code 6), which lists them. */
    @Test
    public void fundFlowOutflowOpensItsDetail() throws Exception {
        FundFlowDetailActivity detail = outflowDetail(22);
        Intent next = detail.getIntent();
        assertEquals("1 0 6", next.getIntExtra("DIRECTION", -1) + " " + next.getIntExtra("TYPE", -1) + " " + next.getIntExtra("SETCODE", -1));
        // it lists the A shares by their main net share of today's amount, outflow first (request 9534)
        ListView rows = detail.findViewById(R.id.contentListViewLeft);
        List<Double> shares = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shares.add(((FundFlowEntity) rows.getAdapter().getItem(i)).getZLJZB());
        }
        long aShares = ServerData.load("/server/data.json").all().stream().filter(s -> s.type == 2 && s.market < 2).count();
        assertEquals(Math.min(20, aShares), shares.size());
        List<Double> sorted = new ArrayList<>(shares);
        sorted.sort(null);
        assertEquals(sorted, shares);
    }

    /** DDE决策's 个股 outflow (TYPE 1) shows its rows on the page, its tab bar hidden. */
    @Test
    public void ddeDecisionOutflowShowsItsRows() throws Exception {
        ListView rows = outflowDetail(23).findViewById(R.id.contentListViewLeft);
        assertTrue(rows.getAdapter().getCount() > 0 && rows.isShown());
    }

    /** The detail that the tool of that function (22 资金流向, 23 DDE决策) opens for 个股's 资金流出, once it lists rows. */
    private static FundFlowDetailActivity outflowDetail(int function) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockUtils.btnClick(function, activity);
        FundFlowActivity flow = Robolectric.buildActivity(FundFlowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = flow.findViewById(R.id.fund_type_list);
        shadowOf(Looper.getMainLooper()).idle();
        ((View) list.getChildAt(0).findViewById(R.id.fund_out).getParent()).performClick(); // a tap on the text
        Intent next = shadowOf(flow).getNextStartedActivity();
        assertEquals(FundFlowDetailActivity.class.getName(), next.getComponent().getClassName());
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        FundFlowDetailActivity detail = Robolectric.buildActivity(FundFlowDetailActivity.class, next).setup().get();
        ListView rows = detail.findViewById(R.id.contentListViewLeft);
        for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return detail;
    }

    /**
     * The new-share calendar's buy button opens the dealer choice of trading, as a stock's quote page does; there
     * the dealer GetAppConfig names (999, signed in with the app user) opens the trading of a signed-in user.
     */
    @Test
    public void ipoBuyButtonOpensTrading() throws Exception {
        ReplacementHttpServer.start();
        afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        for (int i = 0; i < 100 && DBHelper.getInstance(RuntimeEnvironment.getApplication()).queryAll(com.velrodor.home.bean.QSJYS.class).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        IpoMainActivity activity = Robolectric.buildActivity(IpoMainActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities(); // the start's own (RunAppActivity)
        activity.findViewById(R.id.ipo_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StockTradeListPopActivity.class.getName(), next.getComponent().getClassName());
        StockTradeListPopActivity sheet = Robolectric.buildActivity(StockTradeListPopActivity.class, next).setup().get();
        androidx.recyclerview.widget.RecyclerView dealers = sheet.findViewById(R.id.recyclerview);
        for (int i = 0; i < 100 && dealers.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        androidx.recyclerview.widget.RecyclerView.ViewHolder first = dealers.findViewHolderForAdapterPosition(0);
        assertEquals("示例证券", ((TextView) first.itemView.findViewById(R.id.name)).getText().toString());
        // the open-account tile last, with its picture (openacc_pop)
        assertNotNull(dealers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img).getBackground());
        Intent trade = tapUntilStarted(sheet, first.itemView::performClick);
        assertEquals(com.velrodor.stocktrade.activity.StockTradeMainActivity.class.getName(), trade.getComponent().getClassName());
    }

    /** Commodity trading (function 19), not signed in, starts the trading login by the action its starters send. */
    @Test
    public void commodityTradingStartsItsLogin() {
        com.velrodor.trade.activity.TradeApplecation.setONLINE(false); // an earlier test's commodity sign-in is process-wide
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockUtils.btnClick(19, activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(),
                activity.getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }

    /** The message centre's 超级VIP row (a virtual account's message) opens that player's page, which shows his account. */
    @Test
    public void virtualAccountMessageOpensThePlayersPage() throws Exception {
        ReplacementHttpServer.start();
        MessageContent message = new MessageContent();
        message.setUser_id(PersonalCenterApp.getUSER().getUid());
        message.setTpc("3");
        message.setSt(String.valueOf(System.currentTimeMillis()));
        message.setBody("{\"url\":\"股友甲\"}");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).saveMessageContent(message);
        MessageSubActivity sub = Robolectric.buildActivity(MessageSubActivity.class,
                new Intent().putExtra("messageType", 5)).setup().get();
        ListView list = sub.findViewById(R.id.listview);
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.performItemClick(list, 0, 0);
        Intent next = shadowOf(sub).getNextStartedActivity();
        assertEquals(SuperiorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("股友甲", next.getStringExtra("fansname"));
        assertEquals("0", next.getStringExtra("tracetag"));
        SuperiorActivity page = Robolectric.buildActivity(SuperiorActivity.class, next).setup().get();
        TextView total = page.findViewById(R.id.total_val);
        for (int i = 0; i < 100 && total.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // bought 600200 x20000, 300100 x10000, sold 600200 x10000, bought 601100 x10000 at those days' closes
        assertEquals("6.43%", total.getText().toString());
        assertEquals("1064300.00", ((TextView) page.findViewById(R.id.total_capital_val)).getText().toString());
        ListView trades = ((PullToRefreshListView) page.findViewById(R.id.personal_trade_listview)).getRefreshableView();
        for (int i = 0; i < 100 && trades.getCount() <= trades.getHeaderViewsCount() + trades.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View newest = trades.getAdapter().getView(trades.getHeaderViewsCount(), null, trades);
        assertEquals("云岭能源", ((TextView) newest.findViewById(R.id.track_personal_item_stock_name)).getText().toString());
        assertEquals("买入", ((TextView) newest.findViewById(R.id.track_personal_item_op_name)).getText().toString());
        View shown = trades.getChildAt(trades.getHeaderViewsCount()); // its row as laid out: 买入 and the amount on one line
        assertEquals(shown.findViewById(R.id.track_personal_item_op_name).getBottom(), shown.findViewById(R.id.track_personal_item_amount).getBottom());
        ((android.widget.TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(1); // 持仓: a holding on one line too
        shadowOf(Looper.getMainLooper()).idle();
        ListView holdings = ((PullToRefreshListView) page.getSupportFragmentManager().findFragmentByTag("持仓").getView().findViewById(R.id.personal_trade_listview)).getRefreshableView();
        for (int i = 0; i < 100 && holdings.getChildCount() <= holdings.getHeaderViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View held = holdings.getChildAt(holdings.getHeaderViewsCount());
        assertEquals(held.findViewById(R.id.track_personal_item_stock_code).getBottom(), held.findViewById(R.id.track_personal_item_price2).getBottom());
    }

    /** A signed-in user follows a player from his page (addfans); the page then reads him as followed. */
    @Test
    public void followingAPlayerFromHisPage() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("test");
        user.setIs_visitor(0);
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        SuperiorActivity page = Robolectric.buildActivity(SuperiorActivity.class, new Intent()
                .putExtra("fansname", "实盘一号").putExtra("tracetag", "1")).setup().get();
        for (int i = 0; i < 100 && page.pbean == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("0", page.pbean.getIsFans());
        page.findViewById(R.id.track_personal_op).performClick();
        for (int i = 0; i < 100 && !"1".equals(page.pbean.getIsFans()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", page.pbean.getIsFans());
    }

    /** The discovery page's 云秒杀 (function 8004) shows its first account's result, assets and position (getymslist). */
    @Test
    public void ymsShowsTheFirstAccount() throws Exception {
        ReplacementHttpServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockUtils.btnClick(8004, activity);
        YMSAActivity yms = Robolectric.buildActivity(YMSAActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView result = yms.findViewById(R.id.last_results);
        for (int i = 0; i < 100 && result.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("6.43%", result.getText().toString());
        assertEquals("1064300.00", ((TextView) yms.findViewById(R.id.capital)).getText().toString());
        assertEquals("68.90%", ((TextView) yms.findViewById(R.id.posRatio)).getText().toString());
    }

    /** The discovery page's function list (GetAppConfig type 2) is kept for the visitor, to show when offline. */
    @Test
    public void functionListIsKeptForTheUser() throws Exception {
        ReplacementHttpServer.start();
        // what FindMainFragment.initListData sends
        AppConfigRequest.getAppConfig(RuntimeEnvironment.getApplication(), 2, 35);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 100 && names.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (ConfigData row : DBHelper.getInstance(RuntimeEnvironment.getApplication()).queryAllConfigData()) {
                names.add(row.getMType() + " " + row.getFunctionName() + " " + row.getFTpye());
            }
        }
        // FTpye, the type the discovery page opens an entry by (0 an in-app function, else the link)
        assertEquals("[2 新股日历 1, 2 龙虎榜 1]", names.toString());
    }

    /** 行情 → 板块 (StockAreaListActivity, request 139): 全部 lists the data file's blocks, risers first, with their leaders; 地区 its region blocks. */
    @Test
    public void blockListShowsTheBlocks() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        com.velrodor.activity.StockAreaListActivity activity = Robolectric.buildActivity(com.velrodor.activity.StockAreaListActivity.class).setup().get();
        assertEquals(12, shownBlocks(activity, 0).size());
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        List<String> regions = shownBlocks(activity, 2);
        java.util.Collections.sort(regions);
        assertEquals("[上海, 广东, 深圳]", regions.toString());
    }

    /** The older 板块 page (StockAreaListActivityBAK, market 30): back, its name, search, the tabs and the chosen tab's page stand on the screen. */
    @Test
    public void olderBlockPagesBarTabsAndPageStandOnTheScreen() {
        Activity page = Robolectric.buildActivity(com.velrodor.activity.StockAreaListActivityBAK.class,
                new Intent().putExtra("STOCK_LIST_TAG", 6).putExtra("setdomain", 30)
                .putExtra("name", RuntimeEnvironment.getApplication().getString(R.string.title_hot_area))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder seen = new StringBuilder();
        for (int id : new int[] {R.id.stock_backbtn, R.id.stock_name, R.id.stock_searchbtn, android.R.id.tabs, R.id.realtabcontent}) {
            seen.append(OnScreen.onScreen(page.findViewById(id))).append(' ');
        }
        assertEquals("true true true true true 热门板块", seen + ((TextView) page.findViewById(R.id.stock_name)).getText().toString());
    }

    /** The names the 板块 page's tab at a position lists, once its reply has come. */
    private static List<String> shownBlocks(com.velrodor.activity.StockAreaListActivity activity, int tab) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewpager);
            Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
            androidx.recyclerview.widget.RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.mlistview);
            for (com.velrodor.entity.Quote q : list == null ? new ArrayList<com.velrodor.entity.Quote>() : ((com.velrodor.market.adapter.AreaAdapter) list.getAdapter()).getList()) {
                shown.add(q.getName());
            }
        }
        return shown;
    }

    /** 行情 → 沪深's index cells (request 118, HqHsFragment's six indices): each is answered, 沪深300 and 中小板指 too. */
    @Test
    public void hsIndexCellsHaveTheirQuotes() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("req", "010000010039900100399300003990050039900601000016");
        params.put("size", (short) 6);
        final java.util.concurrent.atomic.AtomicReference<com.velrodor.data.HQResultData> got = new java.util.concurrent.atomic.AtomicReference<>();
        com.velrodor.data.SocketUtils.send(118, params, new com.velrodor.data.SocketReqCallBack() {
            @Override
            public void onSuccess(com.velrodor.data.HQResultData data) {
                got.set(data);
            }
        });
        for (int i = 0; i < 100 && got.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> codes = new ArrayList<>();
        for (Object q : (List<?>) com.velrodor.data.impl.Parse9512.getInstance().parseData(got.get().getAnsBuf())) {
            codes.add(((com.velrodor.entity.Quote) q).getCode());
        }
        assertEquals("[000001, 399001, 399300, 399005, 399006, 000016]", codes.toString());
    }

    /** 行情 → 沪港通 (HqHgtFragment): NetData.txt gives the A/H rate and both turnovers, which show in 亿; then the AH list (request 132, 9510) pairs each A share with its H share, by falling premium at that rate. */
    @Test
    public void connectTurnoversShow() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.velrodor.market.fragment.HqHgtFragment fragment = new com.velrodor.market.fragment.HqHgtFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.reqdata();
        TextView sh = fragment.getView().findViewById(R.id.sh_hk_amount);
        TextView hk = fragment.getView().findViewById(R.id.hk_sh_amount);
        com.velrodor.market.adapter.AhAdapter ah = (com.velrodor.market.adapter.AhAdapter) ((ListView) fragment.getView().findViewById(R.id.ah_list)).getAdapter();
        for (int i = 0; i < 100 && (hk.getText().length() == 0 || ah.getList().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sh.getText() + " " + hk.getText(), sh.getText().toString().matches("[1-9]\\d*\\.\\d\\d亿") && hk.getText().toString().matches("[1-9]\\d*\\.\\d\\d亿"));
        List<String> pairs = new ArrayList<>();
        for (com.velrodor.entity.AHQuote q : ah.getList()) {
            pairs.add(q.getaName() + "/" + q.gethName());
            assertEquals(100 * (q.getaPrice() / (q.gethPrice() * 0.9162) - 1), q.getPremiumrate(), 0.01);
        }
        assertEquals("[云岭能源/示例港电, 晨星银行/示例港银]", pairs.toString());
        assertTrue(ah.getList().get(0).getPremiumrate() > ah.getList().get(1).getPremiumrate());
    }

    /** 行情 → 美股 (HqMgFragment, request 134 by block 5004310001) and 港股 (HqGgFragment, request 125, domain 37): 中概股 and 主板 list their stocks. */
    @Test
    public void usAndHkListsShowTheirStocks() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.velrodor.market.fragment.HqMgFragment us = new com.velrodor.market.fragment.HqMgFragment();
        com.velrodor.market.fragment.HqGgFragment hk = new com.velrodor.market.fragment.HqGgFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, us).add(android.R.id.content, hk).commitNow();
        us.reqdata();
        hk.reqdata();
        com.velrodor.market.adapter.HqListAdapter china = (com.velrodor.market.adapter.HqListAdapter)
                ((androidx.recyclerview.widget.RecyclerView) us.getView().findViewById(R.id.zgg_zf_list)).getAdapter();
        com.velrodor.market.adapter.HqListAdapter main = (com.velrodor.market.adapter.HqListAdapter)
                ((androidx.recyclerview.widget.RecyclerView) hk.getView().findViewById(R.id.zb_zfb_list)).getAdapter();
        for (int i = 0; i < 100 && (china.getList().isEmpty() || main.getList().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (com.velrodor.entity.Quote q : china.getList()) {
            shown.add(q.getName());
        }
        for (com.velrodor.entity.Quote q : main.getList()) {
            shown.add(q.getName());
        }
        assertEquals("[示例中概网, 示例中概车, 示例港地, 示例港银, 示例港电]", shown.toString());
    }

    /** 行情 → 沪深's 换手率榜 (HqHsFragment, request 123): each row's turnover, a fraction the row shows in %, highest first. */
    @Test
    public void turnoverListShowsTheTurnover() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        androidx.fragment.app.FragmentActivity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.velrodor.market.fragment.HqHsFragment fragment = new com.velrodor.market.fragment.HqHsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.reqdata();
        androidx.recyclerview.widget.RecyclerView list = fragment.getView().findViewById(R.id.hs_hslb);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            shown.add(((TextView) row.itemView.findViewById(R.id.tv1)).getText() + " " + ((TextView) row.itemView.findViewById(R.id.tv4)).getText());
        }
        assertTrue(shown.toString(), shown.contains("星河芯片 2.60%"));
        for (int i = 1; i < shown.size(); i++) { // by turnover, highest first
            assertTrue(shown.toString(), Double.parseDouble(shown.get(i).replaceAll(".* |%", ""))
                    <= Double.parseDouble(shown.get(i - 1).replaceAll(".* |%", "")));
        }
    }

    /**
     * Level-2's 拖拉机单, 大买大卖 and 撤单监测 (sockets 9520, 9522, 9524, opened from its main list) each list the day's stocks;
     * 拖拉机单 shows a row's buy amount once in 万 (9520 carries it in yuan, amount2Str gives the unit); 大买大卖's row
     * opens its detail (9523), its big orders.
     */
    @Test
    public void level2OrderScreensListTheDaysStocks() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        List<String> shown = new ArrayList<>();
        for (Class<? extends Activity> screen : java.util.Arrays.asList(com.velrodor.l2.activity.L2TractorActivity.class,
                com.velrodor.l2.activity.L2TopBillActivity.class, com.velrodor.l2.activity.L2CancelBillActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ListView left = activity.findViewById(R.id.contentListViewLeft);
            for (int i = 0; i < 100 && left.getAdapter().getCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shown.add(screen.getSimpleName() + " " + (left.getAdapter().getCount() > 0));
            if (activity instanceof com.velrodor.l2.activity.L2TractorActivity) {
                ListView right = activity.findViewById(R.id.contentListViewRight);
                com.velrodor.l2.util.L2TractorBean row = (com.velrodor.l2.util.L2TractorBean) right.getAdapter().getItem(0);
                android.view.ViewGroup cells = right.getAdapter().getView(0, null, right).findViewById(R.id.list_layout);
                String buyAmt = ((TextView) cells.getChildAt(4)).getText().toString();
                assertTrue(buyAmt, buyAmt.matches("\\d+\\.\\d\\d万"));
                double near = row.getBuyCountvol() * 100 * row.getNow() / 10000; // the volume (hands) at the day's price, in 万
                assertEquals(near, Double.parseDouble(buyAmt.replace("万", "")), near * 0.2);
                // every row's buy and sell amounts show their unit once (星河芯片's 1亿 and more too)
                for (int r = 0; r < right.getAdapter().getCount(); r++) {
                    android.view.ViewGroup line = right.getAdapter().getView(r, null, right).findViewById(R.id.list_layout);
                    for (int c : new int[]{4, 7}) {
                        String amt = ((TextView) line.getChildAt(c)).getText().toString();
                        assertTrue(amt, amt.matches("0|\\d+\\.\\d\\d[万亿]"));
                    }
                }
                // the row opens its detail (socket 9521), which lists those buy and sell orders, as many and as large
                right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);
                Activity detail = Robolectric.buildActivity(com.velrodor.l2.activity.L2TractorDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
                ListView orders = detail.findViewById(R.id.contentListViewRight);
                for (int i = 0; i < 100 && orders.getAdapter().getCount() == 0; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                int[] buys = new int[2];
                for (int i = 0; i < orders.getAdapter().getCount(); i++) {
                    com.velrodor.l2.util.L2TractorDetailBean order = (com.velrodor.l2.util.L2TractorDetailBean) orders.getAdapter().getItem(i);
                    buys[0] += order.getInOutFlag() == 0 ? 1 : 0;
                    buys[1] += order.getInOutFlag() == 0 ? order.getOrderCountVol() : 0;
                    String amt = ((TextView) ((android.view.ViewGroup) orders.getAdapter().getView(i, null, orders).findViewById(R.id.list_layout)).getChildAt(6)).getText().toString();
                    assertTrue(amt, amt.matches("0|\\d+\\.\\d\\d[万亿]"));
                }
                assertEquals(row.getBuyNum(), buys[0]);
                assertEquals(row.getBuyCountvol(), buys[1], buys[0]);
            }
            if (activity instanceof L2TopBillActivity) {
                // the row opens its detail (socket 9523): as many buy orders as the row counts, each amount with one unit and two places
                ListView right = activity.findViewById(R.id.contentListViewRight);
                com.velrodor.l2.util.L2TopBillBean row = (com.velrodor.l2.util.L2TopBillBean) right.getAdapter().getItem(0);
                right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);
                Activity detail = Robolectric.buildActivity(com.velrodor.l2.activity.L2TopBillDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
                ListView orders = detail.findViewById(R.id.contentListViewRight);
                for (int i = 0; i < 100 && detail.findViewById(R.id.progressbar_loading).getVisibility() != View.GONE; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                int buys = 0;
                for (int i = 0; i < orders.getAdapter().getCount(); i++) {
                    buys += ((com.velrodor.l2.util.L2TopBillDetailBean) orders.getAdapter().getItem(i)).getInOutFlag() == 0 ? 1 : 0;
                    String amt = ((TextView) ((android.view.ViewGroup) orders.getAdapter().getView(i, null, orders).findViewById(R.id.list_layout)).getChildAt(6)).getText().toString();
                    assertTrue(amt, amt.matches("0|\\d+\\.\\d\\d[万亿]"));
                }
                assertTrue(orders.getAdapter().getCount() > 0);
                assertEquals(row.getBuyNum(), buys);
            }
            if (activity instanceof com.velrodor.l2.activity.L2CancelBillActivity) {
                // 云岭能源's row opens its detail (socket 9525): as many cancelled buys and sells as the row counts
                ListView right = activity.findViewById(R.id.contentListViewRight);
                List<com.velrodor.l2.util.L2CancelBillBean> rows = ((com.velrodor.l2.adapter.L2CancelBillLeftAdapter) left.getAdapter()).getmList();
                int at = 0;
                while (!"云岭能源".equals(rows.get(at).getName())) {
                    at++;
                }
                com.velrodor.l2.util.L2CancelBillBean row = rows.get(at);
                right.performItemClick(right.getAdapter().getView(at, null, right), at, at);
                Activity detail = Robolectric.buildActivity(com.velrodor.l2.activity.L2CancelBillDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
                ListView cancels = detail.findViewById(R.id.contentListViewRight);
                for (int i = 0; i < 100 && detail.findViewById(R.id.progressbar_loading).getVisibility() != View.GONE; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                int[] sides = new int[2];
                for (int i = 0; i < cancels.getAdapter().getCount(); i++) {
                    sides[((com.velrodor.l2.util.L2CancelBillDetailBean) cancels.getAdapter().getItem(i)).getInOutFlag() == 0 ? 0 : 1]++;
                }
                assertEquals(row.getBuyNum() + " " + row.getSellNum(), sides[0] + " " + sides[1]);
                assertEquals(View.GONE, detail.findViewById(R.id.no_data_layout).getVisibility());
                // its left column names the stock, the time standing in the right-hand columns
                ListView names = detail.findViewById(R.id.contentListViewLeft);
                assertEquals("云岭能源", ((TextView) names.getAdapter().getView(0, null, names).findViewById(R.id.stock_list_name)).getText().toString());
            }
        }
        assertEquals("[L2TractorActivity true, L2TopBillActivity true, L2CancelBillActivity true]", shown.toString());
    }

    /**
     * Level-2's 闪电突击 (L2LightActivity, getList?gscode=LS of the day the K-line names) lists the day's sharp risers; a
     * row opens its detail (getToday?gscode=LS_F&gpcode=), the stock's moves: as many as the row counts, one at its time.
     */
    @Test
    public void lightningListsTheDaysRisers() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        com.velrodor.l2.activity.L2LightActivity page = Robolectric.buildActivity(com.velrodor.l2.activity.L2LightActivity.class).setup().get();
        ListView left = null;
        for (int i = 0; i < 100 && (left == null || left.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.velrodor.l2.fragment.LightUpFragment && f.getView() != null) {
                    left = f.getView().findViewById(R.id.contentListViewLeft);
                }
            }
        }
        assertTrue(left.getAdapter().getCount() > 0);
        ListView right = ((View) left.getParent()).findViewById(R.id.contentListViewRight);
        com.velrodor.l2.util.L2LightBean row = (com.velrodor.l2.util.L2LightBean) right.getAdapter().getItem(0);
        right.performItemClick(right.getAdapter().getView(0, null, right), 0, 0);
        Activity detail = Robolectric.buildActivity(com.velrodor.l2.activity.L2LightDetailActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView moves = detail.findViewById(R.id.contentListViewRight);
        for (int i = 0; i < 100 && moves.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Float> times = new ArrayList<>();
        for (int i = 0; i < moves.getAdapter().getCount(); i++) {
            times.add(((com.velrodor.l2.util.L2LightBean) moves.getAdapter().getItem(i)).getF3());
        }
        assertEquals((int) row.getF4(), times.size());
        assertTrue(times + " " + row.getF3(), times.contains(row.getF3()));
        // the left column names the stock the row opened (the moves carry no name)
        ListView names = detail.findViewById(R.id.contentListViewLeft);
        assertEquals(row.getName(), ((TextView) names.getAdapter().getView(0, null, names).findViewById(R.id.stock_list_name)).getText().toString());
    }

    /** 拖拉机单 and its detail show amounts of 1亿 and more to the places of the row's price: 1.48亿 and 1.29亿, not 1亿 both. */
    @Test
    public void tractorAmountsOverOneYiKeepTheirPlaces() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.LinearLayout.LayoutParams cell = new android.widget.LinearLayout.LayoutParams(100, 40);
        com.velrodor.l2.util.L2TractorBean row = new com.velrodor.l2.util.L2TractorBean();
        row.setBuyCountamt(1.48e8f);
        row.setSellCountamt(1.29e8f);
        android.view.ViewGroup cells = new com.velrodor.l2.adapter.L2TractorRightAdapter(new ArrayList<>(java.util.Arrays.asList(row)), cell, activity)
                .getView(0, null, null).findViewById(R.id.list_layout);
        assertEquals("1.48亿 1.29亿", ((TextView) cells.getChildAt(4)).getText() + " " + ((TextView) cells.getChildAt(7)).getText());
        com.velrodor.l2.util.L2TractorDetailBean order = new com.velrodor.l2.util.L2TractorDetailBean();
        order.setOrderTime(93000);
        order.setOrderCountAmt(1.3e8f);
        cells = new com.velrodor.l2.adapter.L2TractorDetailRightAdapter(new ArrayList<>(java.util.Arrays.asList(order)), cell, activity)
                .getView(0, null, null).findViewById(R.id.list_layout);
        assertEquals("1.30亿", ((TextView) cells.getChildAt(6)).getText().toString());
    }

    /** 撤单监测's detail (socket 9525): a tap on its 类型 head sorts the cancels by side, the offers' (1) before the bids'. */
    @Test
    public void cancelDetailSortsByTheTappedHead() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        Activity detail = Robolectric.buildActivity(com.velrodor.l2.activity.L2CancelBillDetailActivity.class,
                new Intent().putExtra("name", "云岭能源").putExtra("setCode", (short) 1).putExtra("code", "601100")).setup().get();
        for (int i = 0; i < 100 && detail.findViewById(R.id.progressbar_loading).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((android.view.ViewGroup) detail.findViewById(R.id.title_right_layout)).getChildAt(1).performClick();
        ListView cancels = detail.findViewById(R.id.contentListViewRight);
        StringBuilder sides = new StringBuilder();
        for (int i = 0; i < cancels.getAdapter().getCount(); i++) {
            sides.append(((com.velrodor.l2.util.L2CancelBillDetailBean) cancels.getAdapter().getItem(i)).getInOutFlag());
        }
        assertTrue(sides.toString(), sides.toString().matches("1+0+"));
    }

    /** For a Level-2 user, the 选股策略 tab's 数据 rows open their screens: the first, 慧眼识庄, opens L2EyeActivity. */
    @Test
    public void level2DataRowOpensItsScreen() throws Exception {
        User user = new User();
        user.setUid("demo");
        user.setIsVip(1);
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        L2MainActivity2 l2 = Robolectric.buildActivity(L2MainActivity2.class).setup().get();
        android.widget.ExpandableListView list = l2.findViewById(R.id.expandlistview);
        for (int i = 0; i < 100 && list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int row = list.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(1, 0));
        Intent next = tapUntilStarted(l2, () -> list.performItemClick(null, row, 0));
        assertEquals(com.velrodor.l2.activity.L2EyeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** 闪电突击's detail of a stock with no moves that day ends its loading: no bar, the no-data view. */
    @Test
    public void lightningDetailWithoutMovesSaysSo() throws Exception {
        ReplacementHttpServer.start();
        Activity detail = Robolectric.buildActivity(com.velrodor.l2.activity.L2LightDetailActivity.class,
                new Intent().putExtra("name", "无").putExtra("gpcode", "SH000000").putExtra("flag", 0)).setup().get();
        for (int i = 0; i < 100 && detail.findViewById(R.id.progressbar_loading).getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE + " " + View.GONE, detail.findViewById(R.id.no_data_layout).getVisibility() + " "
                + detail.findViewById(R.id.progressbar_loading).getVisibility());
    }

    /** Level-2's strategy 多一赢狐 (L2TacticsActivity, getL2Data?gscode=DYYH of the K-line's day): 全部, shown first, lists every signal, and its 1日 tab the day's. */
    @Test
    public void strategyListsTheDaysSignals() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        com.velrodor.l2.activity.L2TacticsActivity page = Robolectric.buildActivity(com.velrodor.l2.activity.L2TacticsActivity.class,
                new Intent().putExtra("gscode", "DYYH")).setup().get();
        for (int i = 0; i < 100 && page.getSupportFragmentManager().getFragments().size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 全部, the page shown first, lists both signals without a tab switch
        assertEquals("[SZ300100, SH600200]", shownTactics(page).toString());
        page.findViewById(R.id.tab_txt2).performClick();
        List<String> shown = shownTactics(page);
        assertEquals("[SH600200]", shown.toString());
        // its row tells the signal's time (the data file's 10:02)
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.velrodor.l2.fragment.TacticsFragment && f.getUserVisibleHint() && f.getView() != null) {
                ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
                View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
                assertEquals("10:02", ((TextView) row.findViewById(R.id.time)).getText().toString());
            }
        }
    }

    /** The codes listed by the strategy page's shown tab, once it lists any. */
    private static List<String> shownTactics(com.velrodor.l2.activity.L2TacticsActivity page) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.velrodor.l2.fragment.TacticsFragment && f.getUserVisibleHint() && f.getView() != null) {
                    android.widget.ListAdapter a = ((PullToRefreshListView) f.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView().getAdapter();
                    a = a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
                    for (Object t : ((com.velrodor.l2.adapter.TacticsListAdapter) a).getList()) {
                        shown.add(((com.velrodor.l2.module.L2Tactics) t).getGpcode());
                    }
                }
            }
        }
        return shown;
    }

    /**
     * 新股 → 上市表现 (IpoShowFragment, ipo/list): the data file's new share listed today is listed, with its price and
     * change from the quote socket (162 → 9502), its first day's change from its issue price.
     */
    @Test
    public void ipoShowListsTheListedShare() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        IpoMainActivity activity = Robolectric.buildActivity(IpoMainActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(2);
        com.velrodor.ipo.adapter.ShowAdapter adapter = null;
        for (int i = 0; i < 100 && (adapter == null || adapter.getItemCount() == 0 || adapter.getList().get(0).getNow() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.velrodor.ipo.fragment.IpoShowFragment) {
                    adapter = (com.velrodor.ipo.adapter.ShowAdapter) ((androidx.recyclerview.widget.RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter();
                }
            }
        }
        com.velrodor.ipo.entity.IpoShowEntity share = adapter.getList().get(0);
        assertEquals("示例新股三 81.36 80.80", share.getCn() + " " + share.getNow() + " " + String.format("%.2f", share.getChange()));
    }

    /** The quote page's 资金 (CapitalFragment, socket 9530) shows the stock's money of the day: its rising minutes' amount bought, its falling minutes' sold, main and retail together. */
    @Test
    public void capitalTabShowsTheDaysMoneyFlow() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        StockHelper.SETCODE_STR = "1";
        StockHelper.CODE_STR = "600100";
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("bean", new com.velrodor.entity.Quote((short) 1, "600100", "晨星银行"))).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.velrodor.fragment.CapitalFragment()).commitNow();
        TextView mainSell = page.findViewById(R.id.ZL_text2);
        for (int i = 0; i < 100 && mainSell.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ServerData data = ServerData.load("/server/data.json");
        ServerData.Stock s = data.find(1, "600100");
        List<ServerData.Tick> day = data.day(s, s.bars.length - 1);
        double[] moved = new double[2];
        for (int k = 1; k < day.size(); k++) {
            double change = day.get(k).price - day.get(k - 1).price;
            moved[change > 0 ? 0 : 1] += change != 0 ? day.get(k).amount / 1e4 : 0;
        }
        assertEquals(moved[0], Double.parseDouble(((TextView) page.findViewById(R.id.ZL_text1)).getText().toString())
                + Double.parseDouble(((TextView) page.findViewById(R.id.SH_text1)).getText().toString()), 0.05);
        assertEquals(moved[1], Double.parseDouble(mainSell.getText().toString())
                + Double.parseDouble(((TextView) page.findViewById(R.id.SH_text2)).getText().toString()), 0.05);
    }

    /** 行情 → 期货's domestic rows (HqFutureFragment, request 157): Shanghai's continuous contracts are answered by its contracts, under the code asked (the 期货 page's cells find theirs by it), whose minutes the page a row opens finds. */
    @Test
    public void futureRowsHaveTheirContracts() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        java.util.Map<String, Object> params = new java.util.HashMap<>();
        params.put("req", com.velrodor.activity.StockHelper.MARKET_FUTURES_SH);
        params.put("size", (short) 6);
        final java.util.concurrent.atomic.AtomicReference<com.velrodor.data.HQResultData> got = new java.util.concurrent.atomic.AtomicReference<>();
        com.velrodor.data.SocketUtils.send(157, params, new com.velrodor.data.SocketReqCallBack() {
            @Override
            public void onSuccess(com.velrodor.data.HQResultData data) {
                got.set(data);
            }
        });
        for (int i = 0; i < 100 && got.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (Object q : (List<?>) com.velrodor.data.impl.Parse9512.getInstance().parseData(got.get().getAnsBuf())) {
            names.add(((com.velrodor.entity.Quote) q).getName() + " " + ((com.velrodor.entity.Quote) q).getCode());
        }
        assertEquals("[示例沪铜 CULX0]", names.toString());
        // the page a row opens asks the contract's minutes by that code
        com.velrodor.data.HQResultData minutes = com.velrodor.activity.StockHelper.client.reqLChartJSON(0, 1, "CULX0", "4");
        assertTrue(!((List<?>) com.velrodor.data.impl.Parse9505.getInstance().parseData(minutes.getAnsBuf())).isEmpty());
    }
}
