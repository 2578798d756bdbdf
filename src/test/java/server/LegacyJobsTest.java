package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockHolderActivity;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.home.bean.QSJYS;
import com.velrodor.stocktrade.activity.StockTradeLoginActivity;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.trade.activity.LoginActivity;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocClient;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9502;
import com.velrodor.data.impl.Parse9506;
import com.velrodor.data.impl.Parse9513;
import com.velrodor.data.req.MultiReq;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.ipo.activity.IpoMainActivity;
import com.velrodor.ipo.adapter.CalendarAdapter;
import com.velrodor.ipo.entity.CalendarEntity;
import com.velrodor.ipo.fragment.IpoCalendarFragment;
import com.velrodor.decision.DecActivity;
import com.velrodor.decision.bean.DecBean;
import com.velrodor.choose.ChooseListActivity;
import com.velrodor.choose.OneKeyChooseActivity;
import com.velrodor.choose.OneKeyChooseDetailActivity;
import com.velrodor.choose.bean.ChooseBean;
import com.velrodor.find.Activity.EconomicCalendaActivity;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.stocktrade.activity.StockTradeApplyActivity;
import com.velrodor.stocktrade.activity.StockTradeAssignSearchActivity;
import com.velrodor.stocktrade.entity.AssignNoEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.trade.activity.ShowMessageDialogActivity;
import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.activity.TradeMainActivity;
import com.velrodor.trade.transport.client.TradeRequestUtil;
import com.velrodor.trade.transport.firminfo.FirmInfo;
import com.velrodor.trade.transport.market.CommodityInfo;
import com.velrodor.choose.bean.OneKeyModul;
import com.velrodor.choose.bean.OneKeyTargetBean;
import com.velrodor.l2.activity.L2Activity;
import com.velrodor.understand.activity.UnderStandActivity;
import com.velrodor.understand.helper.UnderstandParam;
import com.velrodor.stockpool.activity.StockPoolHardenActivity;
import com.velrodor.stockpool.bean.HardenBean;
import com.velrodor.stockpool.bean.StockPoolModul;
import com.velrodor.l2.activity.L2PayHomeActivity;
import com.velrodor.l2.module.L2OrderList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.newmedia.adapter.TagContentAdapter;
import com.velrodor.newmedia.adapter.ZlAdapter;
import com.velrodor.newmedia.entity.TagContent;
import com.velrodor.l2.util.L2Http;
import com.velrodor.openaccount.activity.BrokerageListActivity;
import com.velrodor.openaccount.activity.IdCardVerifyActivity;
import com.velrodor.openaccount.activity.PhoneCheckActivity;
import com.velrodor.openaccount.activity.SalesDeptActivity;
import com.velrodor.openaccount.entity.DeptEntity;
import com.velrodor.openaccount.entity.BrokerageVoEntity;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.MD5;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The older app's quotes and watch-list cloud against the replacement servers, through its own classes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyJobsTest {
    private static final String CODES = String.format("01%-22s00%-22s", "600100", "000100");
    private static ServerData data;

    @BeforeClass
    public static void startServer() throws Exception {
        ReplacementHttpServer.start();
        data = ServerData.load("/server/data.json");
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
    }

    private static void assertQuote(Quote q, int market, String code) {
        ServerData.Stock s = data.find(market, code);
        int last = s.bars.length - 1;
        assertEquals(s.name, q.getName().trim());
        assertEquals(s.bars[last][3], q.getNow(), 0.001);
        assertEquals(data.preClose(s, last), q.getClose(), 0.001);
    }

    /** The quote page's five-level quote (request tag 2), read by Parse9502. */
    @Test
    public void quotePageQuote() {
        HQResultData answer = StockHelper.client.reqCombJSON(2, 4321, CODES, (short) 2);
        @SuppressWarnings("unchecked")
        List<Quote> quotes = (List<Quote>) Parse9502.getInstance().parseData(answer.getAnsBuf());
        assertEquals(2, quotes.size());
        assertQuote(quotes.get(0), 1, "600100");
        assertQuote(quotes.get(1), 0, "000100");
        assertEquals(quotes.get(0).getNow() - 0.01, quotes.get(0).getBuyp0(), 0.001);
    }

    /** A block's page, 成分股 (request 9518, read by parseAreaJSON): the block's members with their prices. */
    @Test
    public void blockPageListsItsMembers() {
        List<Quote> members = new com.velrodor.data.DataParse().parseAreaJSON(StockHelper.client.reqAreaJSON(26, 4321, "880303").getAnsBuf());
        assertEquals(2, members.size());
        for (Quote q : members) {
            assertQuote(q, q.getSetcode(), q.getCode());
        }
    }

    /** The quote page's 换手率, the day's hands over the 流通股 in 万股 as StockQuoteFragment works it out. */
    @Test
    @SuppressWarnings("unchecked")
    public void quotePageTurnover() {
        HQResultData answer = StockHelper.client.reqCombJSON(2, 4321, CODES, (short) 2);
        Quote quote = ((List<Quote>) Parse9502.getInstance().parseData(answer.getAnsBuf())).get(0);
        assertEquals("0.10", com.velrodor.util.DataUtils.rahToStr(quote.getVolume() / quote.getLtg(), 2, quote.getSetcode()));
    }

    /** The quote page's 周K (K-line type 5, request 9506, read by Parse9506): a bar a week, with its week's high, its last day's close and its volume in shares. */
    @Test
    @SuppressWarnings("unchecked")
    public void quotePageWeekBars() {
        HQResultData answer = StockHelper.client.reqKChartJSON(1, 4321, "600100", "1", (short) 5, (short) 0, (short) 180, true);
        List<KLineEntity> bars = (List<KLineEntity>) Parse9506.getInstance().parseData(answer.getAnsBuf());
        ServerData.Stock s = data.find(1, "600100");
        int[] dates = data.barDates(s.bars.length);
        java.util.Set<java.time.LocalDate> weeks = new java.util.HashSet<>();
        double high = 0, volume = 0;
        for (int i = 0; i < dates.length; i++) {
            boolean first = weeks.add(ServerData.toDate(dates[i]).with(java.time.DayOfWeek.MONDAY));
            high = first ? s.bars[i][1] : Math.max(high, s.bars[i][1]);
            volume = (first ? 0 : volume) + s.bars[i][4];
        }
        assertEquals(weeks.size(), bars.size());
        KLineEntity last = bars.get(bars.size() - 1);
        assertEquals(String.valueOf(dates[dates.length - 1]), last.getKdate());
        assertEquals(s.bars[dates.length - 1][3], last.getClose(), 0.001);
        assertEquals(high, last.getHigh(), 0.001);
        // an A share's volume in shares, as the page's refresh puts its quote's hands times 100 into the last bar
        assertEquals(volume, last.getVolume(), volume * 1e-6);
    }

    /** The older quote page's 资金流向 of 3日 (9535, ZjlxFragment: period 4, num 3): a record a day, the last its super large orders' in. */
    @Test
    public void quotePageMoneyFlowOfThreeDays() {
        com.velrodor.data.req.FundReq req = new com.velrodor.data.req.FundReq();
        req.setCode("600100");
        req.setSetcode(1);
        req.setPeriod((short) 4);
        req.setNum(3);
        List<com.velrodor.entity.HistoryDdeEntity> days = new DataParse().parseHisDdeJSON(StockHelper.client.reqHistoryDdeJSON(115, 4321, req).getAnsBuf());
        ServerData.Stock s = data.find(1, "600100");
        assertEquals(3, days.size());
        assertEquals(superIn(s, s.bars.length - 1), days.get(2).getFsuperin(), superIn(s, s.bars.length - 1) * 1e-6);
    }

    /** The older quote page's 资金流向 pie (ZjlxFragment's PieView) has a height in the page's scroll view. */
    @Test
    public void quotePageMoneyFlowPieHasAHeight() throws Exception {
        com.velrodor.activity.StockActivity page = openedPage(new Quote((short) 1, "600100", "晨星银行"));
        await(() -> page.findViewById(R.id.pieview) != null && page.findViewById(R.id.pieview).getHeight() > 0);
        assertTrue(page.findViewById(R.id.pieview).getHeight() > 0);
    }

    /** An index's header 上涨家数/下跌家数 (9501, Parse9502): the data file's shares of its market up and down on the last day. */
    @Test
    public void indexQuoteCountsItsMarketsSharesUpAndDown() {
        HQResultData answer = StockHelper.client.reqCombJSON(2, 4321, String.format("01%-22s", "000001"), (short) 1);
        Quote index = (Quote) ((List<?>) Parse9502.getInstance().parseData(answer.getAnsBuf())).get(0);
        int up = 0, down = 0;
        for (ServerData.Stock s : data.all()) {
            double change = s.type <= 3 && s.market == 1 ? s.bars[s.bars.length - 1][3] - data.preClose(s, s.bars.length - 1) : 0;
            up += change > 0 ? 1 : 0;
            down += change < 0 ? 1 : 0;
        }
        assertEquals(up + " " + down, index.getUpnum() + " " + index.getDownnum());
    }

    /** An older 行情 list turned to landscape (9509, StockRunnable tag 5, read by parseCombJSON as 4203): the ranked A shares with their quotes. */
    @Test
    public void landscapeListTakesTheRankedQuotes() {
        MultiReq req = new MultiReq();
        req.setSetdomain((short) 6);
        req.setColtype(StockUtils.getSortNum(2));
        req.setWantnum((short) 200);
        req.setSorttype((short) 1);
        List<Quote> rows = new DataParse().parseCombJSON(StockHelper.client.reqMultiJSON(5, 4321, req).getAnsBuf(), 4203);
        assertEquals(data.all().stream().filter(s -> s.type == 2 && s.market <= 1).count(), rows.size());
        assertQuote(rows.get(0), rows.get(0).getSetcode(), rows.get(0).getCode());
    }

    /** DDE决策's 个股DDE流入 (9534 type 1, FundFlowDetailFragment, read by parseDDEJSON): the A shares by DDX (column 105), highest first. */
    @Test
    public void ddeDecisionListsTheSharesByDdx() {
        com.velrodor.data.req.FlowsReq req = new com.velrodor.data.req.FlowsReq();
        req.setSetcode(6);
        req.setNum(20);
        req.setSorttype(1);
        req.setColtype(105);
        List<Double> ddx = new ArrayList<>();
        for (com.velrodor.entity.FundFlowEntity row : new DataParse().parseDDEJSON(StockHelper.client.reqFundFlowJSON(45, 4321, req, 1).getAnsBuf())) {
            ddx.add(row.getDDX());
        }
        List<Double> sorted = new ArrayList<>(ddx);
        sorted.sort(java.util.Collections.reverseOrder());
        assertEquals(data.all().stream().filter(s -> s.type == 2 && s.market <= 1).count() + " " + sorted, ddx.size() + " " + ddx);
    }

    /** A Level-2 user's 十档 (9517, TenStallFragment, read by parseTenStallJSON): the quote with ten levels each side, a tick apart. */
    @Test
    public void tenLevelsOfTheQuote() {
        HQResultData answer = StockHelper.client.reqStallTenJSON(94, 4321, CODES.substring(0, 24), (short) 1);
        Quote q = new DataParse().parseTenStallJSON(com.velrodor.util.FormatTransfer.bytesToString(answer.getAnsBuf())).get(0);
        assertQuote(q, 1, "600100");
        assertEquals(q.getNow() - 0.1, q.getBuyp9(), 0.001);
    }

    /** The 十档 tab (TenStallFragment) of a Level-2 user's minute line, its panel opened: a row a level, sell 1's price beside its volume. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tenLevelsShowALevelARow() throws Exception {
        StockHelper.expand_status = false; // the panel not left open by an earlier page
        com.velrodor.activity.StockActivity page = levelTwoPage();
        page.quotefragment.reqdata();
        com.velrodor.fragment.LineFragment line = page.getLineFragment();
        awaitLine(line.lineview);
        line.btn.performClick();
        android.view.View ten = line.getChildFragmentManager().findFragmentByTag(line.mtab.getCurrentTabTag()).getView();
        TextView price = ten.findViewById(R.id.textview_sell_price_1);
        await(() -> price.getText().length() > 0 && price.getHeight() > 0);
        int[] at = new int[2];
        int[] vol = new int[2];
        price.getLocationInWindow(at);
        ten.findViewById(R.id.textview_sell_vol_1).getLocationInWindow(vol);
        assertEquals(at[1], vol[1]);
    }

    /** The summary under the 十档 (L2StallMultiActivity, 9515 read by parseStallMultiJSON): a row a level, ten buys and ten sells. */
    @Test
    public void tenLevelsSummaryListsTenBuysAndTenSells() throws Exception {
        org.robolectric.android.controller.ActivityController<com.velrodor.activity.L2StallMultiActivity> controller = stallMulti(new Quote((short) 1, "600100", "晨星银行"));
        ListView rows = ((PullToRefreshListView) controller.get().findViewById(R.id.mlistview)).getRefreshableView();
        int buys = 0, sells = 0;
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            buys += ((com.velrodor.entity.MultiEntity) rows.getItemAtPosition(i)).getBuy_vol() > 0 ? 1 : 0;
            sells += ((com.velrodor.entity.MultiEntity) rows.getItemAtPosition(i)).getSell_vol() > 0 ? 1 : 0;
        }
        // back stands at the top, above the list
        boolean backAbove = controller.get().findViewById(R.id.stock_backbtn).getBottom() <= controller.get().findViewById(R.id.mlistview).getTop();
        controller.pause().stop().destroy();
        assertEquals("10 10 true", buys + " " + sells + " " + backAbove);
    }

    /** The quote page's 买卖力度 panel (L2StackFragment, 9514 read by parseBSStackJSON) of a Level-2 user signed in to Level-2: 买一's price and its orders' rows. */
    @Test
    public void buySellPanelShowsTheFirstBidAndItsOrders() throws Exception {
        com.velrodor.activity.StockActivity page = levelTwoPage();
        StockUtils.l2UserLogin(StockHelper.mRunnable, PersonalCenterApp.getUSER());
        await(() -> StockHelper.Loginresult == 0);
        com.velrodor.fragment.L2StackFragment panel = (com.velrodor.fragment.L2StackFragment) page.getSupportFragmentManager().findFragmentById(R.id.l2_fragment_content);
        StockHelper.mHandler.setL2stackfragment(panel); // as the pager does for its page
        page.quotefragment.reqdata();
        android.widget.GridView buys = panel.getView().findViewById(R.id.mgridview_buy);
        await(() -> buys.getCount() > 0);
        // 买一 9.47 at the page's quote precision (none given: no decimals), its 364 hands in 36 orders, as 9517 and 9515 give it, each order's row laid out in the page's scroll view
        assertEquals("9 36 36", ((TextView) panel.getView().findViewById(R.id.text_buy1)).getText() + " " + buys.getCount() + " " + buys.getChildCount());
    }

    /** The older app started and connected, and the summary under the 十档 (L2StallMultiActivity) of quote with its ten rows laid out. */
    private static org.robolectric.android.controller.ActivityController<com.velrodor.activity.L2StallMultiActivity> stallMulti(Quote quote) throws Exception {
        startConnected();
        org.robolectric.android.controller.ActivityController<com.velrodor.activity.L2StallMultiActivity> controller = Robolectric.buildActivity(
                com.velrodor.activity.L2StallMultiActivity.class, new Intent().putExtra("quote", quote)).setup();
        ListView rows = ((PullToRefreshListView) controller.get().findViewById(R.id.mlistview)).getRefreshableView();
        await(() -> rows.getChildCount() > rows.getHeaderViewsCount() + 9);
        return controller;
    }

    /** The watch-list's quotes (request 101 through SocketUtils), read as ZxFragment reads them. */
    @Test
    public void watchListQuotes() throws Exception {
        final AtomicReference<HQResultData> got = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        params.put("req", CODES);
        params.put("size", (short) 2);
        SocketUtils.send(101, params, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData data) {
                got.set(data);
            }
        });
        for (int i = 0; i < 100 && got.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Quote> quotes = new DataParse().parseCombExpandJSON(got.get().getAnsBuf());
        assertEquals(2, quotes.size());
        assertQuote(quotes.get(1), 0, "000100");
    }

    private static void waitFor(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The watch-list kept on the server for a user, in the user's order. */
    @Test
    public void cloudWatchList() throws Exception {
        final AtomicReference<List<Optional>> got = new AtomicReference<>();
        OptionalUtil.getServerOptionals(RuntimeEnvironment.getApplication(), "10001", "0", "2", new OptionalBaseFragment() {
            @Override
            public void queryOptionalListDone(List<Optional> optionalList) {
                got.set(optionalList);
            }
        });
        waitFor(got);
        assertEquals(2, got.get().size());
        assertEquals("600100", got.get().get(0).getSzLable());
        assertEquals(data.find(0, "000100").name, got.get().get(1).getSzName());
    }

    /** What a signed-in user adds to the watch-list (the app names the user by sign-in name) is in the cloud list. */
    @Test
    public void cloudWatchListKeepsWhatTheUserAdds() throws Exception {
        User user = new User();
        user.setUid("test");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Quote quote = new Quote();
        quote.setSetcode((short) 0);
        quote.setCode("300200");
        quote.setClose(1);
        OptionalOperation.updateOptional(RuntimeEnvironment.getApplication(), quote, "1", false);
        final AtomicReference<List<Optional>> got = new AtomicReference<>();
        OptionalUtil.getServerOptionals(RuntimeEnvironment.getApplication(), "test", "0", "0", new OptionalBaseFragment() {
            @Override
            public void queryOptionalListDone(List<Optional> optionalList) {
                got.set(optionalList);
            }
        });
        waitFor(got);
        List<String> codes = new ArrayList<>();
        for (Optional o : got.get()) {
            codes.add(o.getSzLable());
        }
        assertEquals("[300200, 300100]", codes.toString());
    }

    /** The day's main-force attack picks of Level-2, risers first. */
    @Test
    public void level2AttackPicks() throws Exception {
        final AtomicReference<String> got = new AtomicReference<>();
        int day = data.barDates(1)[0];
        L2Http.getEye(new L2Activity() {
            @Override
            public void reqEyeDone(String result) {
                got.set(result);
            }
        }, String.valueOf(day));
        waitFor(got);
        JSONArray picks = new JSONArray(got.get());
        assertTrue(picks.length() > 0);
        double first = picks.getJSONObject(0).getDouble("change");
        for (int i = 0; i < picks.length(); i++) {
            assertTrue(picks.getJSONObject(i).getDouble("change") > 0);
            assertTrue(picks.getJSONObject(i).getDouble("change") <= first);
        }
    }

    /** The Level-2 orders screen lists the user's orders of the data file, unpaid (去付款 at 180) or cancelled (已取消 at 70). */
    @Test
    public void level2OrdersListTheUsersUnpaidOrders() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        L2PayHomeActivity activity = Robolectric.buildActivity(L2PayHomeActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = ((PullToRefreshListView) activity.allFragment.getView().findViewById(R.id.pulltorefresh_listview)).getRefreshableView();
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                if (list.getAdapter().getItem(j) instanceof L2OrderList.L2Order) {
                    L2OrderList.L2Order o = (L2OrderList.L2Order) list.getAdapter().getItem(j);
                    shown.add(o.PRODUCTNAME + " " + o.ORDERSTATUS + " " + o.ISPAYED + " "
                            + ((TextView) list.getAdapter().getView(j, null, list).findViewById(R.id.btn_pay)).getText());
                }
            }
        }
        assertEquals("[Level-2 月卡 180 0 去付款, 投顾服务 季卡 180 0 去付款, 主力监控 月卡 70 0 已取消]", shown.toString());
    }

    /** A user registered with no orders opens the Level-2 orders screen: the list shows its empty view, 立即开通. */
    @Test
    public void level2OrdersShowTheEmptyViewToAUserWithNone() throws Exception {
        ReplacementHttpServer.start();
        HttpTransportClient.userRegist(RuntimeEnvironment.getApplication(), "l2noorders", "654321", "13900000178", "", "1", "android");
        User user = new User();
        user.setUid("l2noorders");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        L2PayHomeActivity activity = Robolectric.buildActivity(L2PayHomeActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.allFragment.getView().findViewById(R.id.pulltorefresh_listview)).getRefreshableView();
        for (int i = 0; i < 100 && list.getEmptyView() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("立即开通", ((TextView) list.getEmptyView().findViewById(R.id.btn_open)).getText().toString());
    }

    /** The decision screen lists its channel (015) of the data file's intelligence, newest first. */
    @Test
    public void decisionScreenListsItsChannel() throws Exception {
        ReplacementHttpServer.start();
        DecActivity activity = Robolectric.buildActivity(DecActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pulltorefresh_listview)).getRefreshableView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.Adapter a = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int j = 1; j <= a.getCount(); j++) { // DecAdapter.getItem counts from 1 (click positions)
                shown.add(((DecBean) a.getItem(j)).getTitle());
            }
        }
        assertEquals("[量能回暖，关注低位蓝筹, 防守为主，控制仓位]", shown.toString());
        // a tap opens the item's page with its text (GetNewsForMobile / news content by id)
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        MessageShowActivity page = Robolectric.buildActivity(MessageShowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.stock_webview);
        for (int i = 0; i < 100 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("两市成交回升至万亿上方"));
    }

    /** The limit-up pool (getToday?gscode=ZTJB) takes the data file's picks of today into its lists by their flags. */
    @Test
    public void limitUpPoolTakesTodaysPicks() throws Exception {
        ReplacementHttpServer.start();
        StockPoolModul.getIns().hardenBeanList.clear();
        StockPoolHardenActivity pool = Robolectric.buildActivity(StockPoolHardenActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (HardenBean b : StockPoolModul.getIns().hardenBeanList) {
                shown.add(b.getGpCode());
            }
        }
        assertEquals("[SH600200]", shown.toString());
        // its row tells the pick's time (the data file's 9:35:12), as the other picks' rows theirs
        // (the list shows the picks once the page is told, a moment after the pool holds them)
        ListView list = ((PullToRefreshListView) pool.findViewById(R.id.pull_list_view)).getRefreshableView();
        List<String> times = new ArrayList<>();
        for (int k = 0; k < 100 && times.isEmpty(); k++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                times.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.time)).getText().toString());
            }
        }
        assertTrue(times.toString(), times.contains("09:35"));
    }

    /** 短线狙击 (StockPoolStubActivity, getToday?gscode=DXJJ): its first tab lists today's picks flagged for it, each with its time. */
    @Test
    public void shortTermPoolListsTodaysPicks() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        com.velrodor.stockpool.activity.StockPoolStubActivity pool = Robolectric.buildActivity(com.velrodor.stockpool.activity.StockPoolStubActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) pool.findViewById(R.id.pull_list_view)).getRefreshableView();
        List<String> shown = new ArrayList<>();
        for (int k = 0; k < 100 && shown.size() < 2; k++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                android.view.View row = list.getAdapter().getView(i, null, list);
                shown.add(((TextView) row.findViewById(R.id.code)).getText() + " " + ((TextView) row.findViewById(R.id.last)).getText());
            }
        }
        java.util.Collections.sort(shown);
        assertEquals("[300100 13:45, 601100 10:30]", shown.toString());
    }

    /** 多赢共振 and 多赢增仓 (StockPoolWinActivity, getBS?gscode=多赢共振模型 / 多赢增仓模型): each tab lists its picks once their quotes (9502) and money flows (9537) are back. */
    @Test
    public void winPoolsListTheirPicks() throws Exception {
        ReplacementHttpServer.start();
        SocClient.host = "127.0.0.1";
        SocClient.port = LegacyQuoteServer.port;
        com.velrodor.stockpool.activity.StockPoolWinActivity pool = Robolectric.buildActivity(com.velrodor.stockpool.activity.StockPoolWinActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (int tab : new int[]{R.id.fres_tv, R.id.add_tv}) {
            pool.findViewById(tab).performClick();
            List<String> names = new ArrayList<>();
            for (int k = 0; k < 100 && names.isEmpty(); k++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                for (Fragment f : pool.getSupportFragmentManager().getFragments()) {
                    if (f.isResumed() && f.getView() != null) {
                        for (Object b : ((com.velrodor.stockpool.adapter.WinLeftAdapter) ((ListView) f.getView().findViewById(R.id.contentListViewLeft)).getAdapter()).getmList()) {
                            names.add(((com.velrodor.stockpool.bean.WinBean) b).getCode());
                        }
                    }
                }
            }
            java.util.Collections.sort(names);
            shown.add(names.toString());
        }
        assertEquals("[[000100, 600200], [601100]]", shown.toString());
    }

    /** One-key picking (getConfig?type=YJXG) takes the data file's second group as its featured models. */
    @Test
    public void oneKeyPickingTakesTheConfiguredModels() throws Exception {
        ReplacementHttpServer.start();
        Robolectric.buildActivity(OneKeyChooseActivity.class).setup();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (OneKeyTargetBean b : new ArrayList<>(OneKeyModul.getIns().featureList)) {
                shown.add(b.getM_name());
            }
        }
        assertEquals("[低估值蓝筹]", shown.toString());
        assertEquals("2", OneKeyModul.getIns().featureList.get(0).getC()); // (N只): its picks, both listed
        // the model's list (getSingal) dates itself by its newest pick: the last trading day
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneKeyChooseDetailActivity.class)
                .putExtra("id", "g2").putExtra("m_id", "m21").putExtra("title", "低估值蓝筹");
        OneKeyChooseDetailActivity detail = Robolectric.buildActivity(OneKeyChooseDetailActivity.class, intent).setup().get();
        android.widget.TextView date = detail.findViewById(R.id.date);
        String day = String.valueOf(data.barDates(1)[0]);
        for (int i = 0; i < 100 && date.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6), date.getText().toString());
        // its sort controls name their columns before a tap (they showed nothing)
        assertEquals("涨幅 现价", ((android.widget.TextView) detail.findViewById(R.id.up_down)).getText() + " " + ((android.widget.TextView) detail.findViewById(R.id.price_now)).getText());
    }

    /** At night: one-key picking's model rows (onekey_choose_list_item, its words the dark #333333) stand on white. */
    @Test
    @Config(qualifiers = "+night")
    public void oneKeyPickingRowsStandOnWhiteAtNight() throws Exception {
        ReplacementHttpServer.start();
        OneKeyChooseActivity page = Robolectric.buildActivity(OneKeyChooseActivity.class).setup().get();
        await(() -> shown(page, R.id.pull_list_view) != null && ((PullToRefreshListView) shown(page, R.id.pull_list_view)).getRefreshableView().getChildCount() > 1);
        ListView rows = ((PullToRefreshListView) shown(page, R.id.pull_list_view)).getRefreshableView();
        assertEquals(android.graphics.Color.WHITE, ((android.graphics.drawable.ColorDrawable) rows.getChildAt(rows.getHeaderViewsCount()).getBackground()).getColor());
    }

    /** 选股 (ChooseActivity) shows its 一键选股 entry with a height; a tap on it opens one-key picking. */
    @Test
    public void chooseScreensOneKeyEntryOpensOneKeyPicking() throws Exception {
        ReplacementHttpServer.start();
        com.velrodor.choose.ChooseActivity page = Robolectric.buildActivity(com.velrodor.choose.ChooseActivity.class).setup().get();
        android.view.View entry = page.findViewById(R.id.choose_onekey_layout);
        entry.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("true " + OneKeyChooseActivity.class.getName(), (entry.getHeight() > 0) + " " + (next == null ? null : next.getComponent().getClassName()));
    }

    /** The valuation list (mobile/estimated/rise): the rated stocks by the room from the last close to their mean target. */
    @Test
    public void valuationListRanksByRoomToTarget() throws Exception {
        ReplacementHttpServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseListActivity.class).putExtra("type_tag", 2);
        ChooseListActivity activity = Robolectric.buildActivity(ChooseListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.Adapter a = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int j = 1; j <= a.getCount(); j++) { // ChooseListAdapter.getItem counts from 1 (click positions)
                ChooseBean b = (ChooseBean) a.getItem(j);
                shown.add(b.getSsn() + " " + b.getRoi());
            }
        }
        assertEquals("[星河芯片 18.26, 云岭能源 12.13, 蓝湾新材 11.46, 晨星银行 10.76]", shown.toString());
    }

    /** The economic calendar's silver quote (天通银, set code 10). */
    @Test
    public void economicCalendarShowsTheSilverQuote() throws Exception {
        ReplacementHttpServer.start();
        EconomicCalendaActivity activity = Robolectric.buildActivity(EconomicCalendaActivity.class).setup().get();
        android.widget.TextView name = activity.findViewById(R.id.name);
        for (int i = 0; i < 100 && !name.getText().toString().contains("(Ag)"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("示例天通银(Ag)", name.getText().toString());
        // in the precision the quote sends (the silver's: whole yuan)
        ServerData.Stock silver = data.find(10, "Ag");
        assertEquals(String.format("%.0f", silver.bars[silver.bars.length - 1][3]),
                ((android.widget.TextView) activity.findViewById(R.id.now_price)).getText().toString());
    }

    /** 发现's 财经日历 (link 8005): the day after and the silver quote's row stand on screen; they move the day on and open the quote of Ag. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void economicCalendarsDayAfterAndQuoteRowWork() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        StockUtils.btnClick(8005, host);
        EconomicCalendaActivity activity = Robolectric.buildActivity(EconomicCalendaActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView date = activity.findViewById(R.id.title_date);
        String after = java.time.LocalDate.parse(date.getText()).plusDays(1).toString();
        android.view.View right = activity.findViewById(R.id.right_btn), quote = activity.findViewById(R.id.top_layout);
        String seen = OnScreen.onScreen(right) + " " + OnScreen.onScreen(quote);
        right.performClick();
        quote.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        com.velrodor.entity.QuoteSimple ag = started.<com.velrodor.entity.QuoteSimple>getParcelableArrayListExtra("stocklist").get(0);
        assertEquals("true true " + after + " StockViewPagerActivity Ag",
                seen + " " + date.getText() + " " + started.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + ag.getCode());
    }

    /** 每日证券电讯 (btnClick 16, DayActivity) lists its channel (016) of the data file's intelligence; its first row opens the item's page. */
    @Test
    public void dailyWireListsItsChannel() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        StockUtils.btnClick(16, host);
        com.velrodor.day.DayActivity page = Robolectric.buildActivity(com.velrodor.day.DayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pulltorefresh_listview)).getRefreshableView();
        await(() -> list.getAdapter().getCount() > 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent row = shadowOf(page).getNextStartedActivity();
        assertEquals("4 505", list.getAdapter().getCount() + " " + (row == null ? null : row.getStringExtra("nid")));
    }

    /** 高送转预告 (btnClick 8001, GSCJGActivity): back in the bar beside the title, the topics' web page filling the rest. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void stockDividendTopicsStandUnderABar() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        StockUtils.btnClick(8001, host);
        android.app.Activity page = Robolectric.buildActivity(com.velrodor.find.Activity.GSCJGActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.view.View back = page.findViewById(R.id.back_btn), title = page.findViewById(R.id.title), web = page.findViewById(R.id.stock_webview);
        assertEquals("true true 1.0", (back.getWidth() < title.getRootView().getWidth() / 2) + " " + (title.getTop() < back.getBottom())
                + " " + ((android.widget.LinearLayout.LayoutParams) web.getLayoutParams()).weight);
    }

    /** 行情 → 沪深 (HqHsFragment): its rise list asks domain 6 (沪深A股), its hot industries 32: the A shares and the industry blocks, risers first. */
    @Test
    public void hsRankingsTakeTheAShareAndIndustryDomains() throws Exception {
        assertRanked(6, 10, s -> s.type == 2 && s.market <= 1);
        assertRanked(32, 3, s -> s.type == 6);
    }

    private static void assertRanked(int domain, int want, java.util.function.Predicate<ServerData.Stock> of) throws Exception {
        MultiReq req = new MultiReq();
        req.setSetdomain((short) domain);
        req.setColtype(StockUtils.getSortNum(2));
        req.setWantnum((short) want);
        req.setSorttype((short) 1);
        Map<String, Object> params = new HashMap<>();
        params.put("obj", req);
        final AtomicReference<HQResultData> got = new AtomicReference<>();
        SocketUtils.send(121, params, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData data) {
                got.set(data);
            }
        });
        waitFor(got);
        @SuppressWarnings("unchecked")
        List<Quote> rows = (List<Quote>) Parse9513.getInstance().parseData(got.get().getAnsBuf());
        assertEquals(Math.min(want, data.all().stream().filter(of).count()), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            assertTrue(of.test(data.find(rows.get(i).getSetcode(), rows.get(i).getCode())));
            assertTrue(i == 0 || rows.get(i).getChange() <= rows.get(i - 1).getChange());
        }
    }

    /** A new share's row opens IpoInfoActivity (sc, name) on its record of the data file (ipo/info): issue price and online issue. */
    @Test
    public void ipoInfoShowsTheNewSharesRecord() throws Exception {
        Intent row = new Intent().putExtra("sc", "01732100").putExtra("name", "示例新股一");
        com.velrodor.ipo.activity.IpoInfoActivity activity = Robolectric.buildActivity(com.velrodor.ipo.activity.IpoInfoActivity.class, row).setup().get();
        TextView price = activity.findViewById(R.id.data_tv1);
        for (int i = 0; i < 100 && price.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("12.50元 1600.00万股", price.getText() + " " + ((TextView) activity.findViewById(R.id.data_tv4)).getText());
        // each value beside its word
        java.util.function.Function<Integer, CharSequence> word = id -> ((TextView) ((android.view.ViewGroup) activity.findViewById(id).getParent()).getChildAt(0)).getText();
        assertEquals("发行价 网上发行", word.apply(R.id.data_tv1) + " " + word.apply(R.id.data_tv4));
    }

    /** The new-share calendar lists the data file's new shares by their subscription rows, 即将上市 those not yet listed, once. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // a bitmap decoded as on a device
    public void ipoCalendarListsTheNewShares() throws Exception {
        ReplacementHttpServer.start();
        IpoMainActivity activity = Robolectric.buildActivity(IpoMainActivity.class).setup().get();
        CalendarAdapter adapter = null;
        for (int i = 0; i < 100 && (adapter == null || adapter.getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof IpoCalendarFragment && f.getView() != null) {
                    adapter = (CalendarAdapter) ((RecyclerView) f.getView().findViewById(R.id.recyclerview)).getAdapter();
                }
            }
        }
        List<String> shown = new ArrayList<>();
        for (CalendarEntity e : adapter.getList()) {
            shown.add(e.getSetcode() + e.getCode() + " " + e.getName() + " " + e.getIp());
            // subscription and listing on trading days
            assertTrue(e.getDt() + " " + e.getLd(), data.isTradeDay(java.time.LocalDate.parse(e.getDt())) && data.isTradeDay(java.time.LocalDate.parse(e.getLd())));
        }
        assertEquals("[01732100 示例新股一 12.5, 00301900 示例新股二 28.3, 01688900 示例新股三 45.0]", shown.toString());
        // the banners show their art, the pager behind the page 150dp high
        android.view.ViewGroup banner = activity.findViewById(R.id.main_banner_viewpager);
        for (int i = 0; i < 100 && ((android.widget.ImageView) banner.getChildAt(0)).getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // Picasso hands its loads over in 200ms batches
        }
        assertEquals("true 150", (((android.widget.ImageView) banner.getChildAt(0)).getDrawable() != null) + " "
                + Math.round(activity.findViewById(R.id.banner_viewpager).getHeight() / activity.getResources().getDisplayMetrics().density));
        // 即将上市: each share not yet listed, once
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> coming = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.velrodor.ipo.fragment.IpoMarketFragment) {
                for (CalendarEntity e : ((com.velrodor.ipo.adapter.MarketAdapter) ((RecyclerView) f.getView()
                        .findViewById(R.id.recyclerview)).getAdapter()).getList()) {
                    coming.add(e.getName() + " " + e.getOar());
                }
            }
        }
        assertEquals("[示例新股一 null, 示例新股二 2.1800]", coming.toString()); // 一's rate comes out two trading days on
    }

    /** A column title of 即将上市, tapped before the calendar request has brought the tab its list, leaves the tab as it is. */
    @Test
    public void ipoMarketTitleTappedBeforeItsList() throws Exception {
        androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.velrodor.ipo.fragment.IpoMarketFragment market = new com.velrodor.ipo.fragment.IpoMarketFragment();
        market.setArguments(new android.os.Bundle());
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, market).commitNow();
        TextView title = market.getView().findViewById(R.id.title1);
        title.performClick();
        assertEquals("发行价", title.getText().toString());
    }

    /** The 资讯 tab's news list (media/topic/recommend) shows the data file's newest recommended news first; a column tab its articles. */
    @Test
    public void newsTabListsTheRecommendedNews() throws Exception {
        ReplacementHttpServer.start();
        StockMainActivity activity = LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        activity.mTabHost.setCurrentTab(3);
        List<TagContent> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tagLists(activity.getWindow().getDecorView(), shown);
        }
        assertEquals("医药板块资金净流入", shown.get(0).getSubject());
        // the next tab is the first media column's (宏观, media/topic_special/list): its articles, newest first
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < 100 && !subjects.contains("年末流动性展望"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown.clear();
            tagLists(activity.getWindow().getDecorView(), shown);
            subjects.clear();
            shown.forEach(t -> subjects.add(t.getSubject()));
        }
        int first = subjects.indexOf("年末流动性展望");
        assertEquals("[年末流动性展望, 社融数据点评]", subjects.subList(first, first + 2).toString());
        // the 专栏 sub-tab: the columnists (media/tag/columnist) and their articles (columnist_art/listAll), newest first
        activity.findViewById(R.id.main_layout3).performClick();
        List<String> columns = new ArrayList<>();
        android.view.ViewGroup authors = activity.findViewById(R.id.zlzz_layout);
        // the articles and the columnists come by two requests
        for (int i = 0; i < 100 && (columns.isEmpty() || authors == null || authors.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            columns.clear();
            zlLists(activity.getWindow().getDecorView(), columns);
            authors = activity.findViewById(R.id.zlzz_layout);
        }
        assertEquals("[年末流动性展望, 首席视频：明年市场主线, 社融数据点评]", columns.toString());
        assertEquals("林望川", ((android.widget.TextView) authors.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    /** The 专栏 list opened a second time, when its first page is cached, lists each article once. */
    @Test
    public void columnListOpenedAgainListsEachArticleOnce() throws Exception {
        ReplacementHttpServer.start();
        List<String> columns = new ArrayList<>();
        for (int visit = 0; visit < 2; visit++) {
            androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new com.velrodor.newmedia.fragment.MediaColumnFragment()).commitNow();
            // the cached copy comes 100 ms after the start; the server's answer may come before or after it
            for (int i = 0; i < 100 && (i < 10 || columns.size() < 3); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                columns.clear();
                zlLists(host.getWindow().getDecorView(), columns);
            }
        }
        assertEquals("[年末流动性展望, 首席视频：明年市场主线, 社融数据点评]", columns.toString());
    }

    /**
     * 精选要闻 (InformationHighlightFragment, its page mobile/up_zxzx/yw.html) hands the recommended news to the page's ret_yw;
     * 更多's list of a code (ThemeMoreActivity, gd.html) hands it the code's news (mobile/more).
     */
    @Test
    public void highlightPageGetsTheRecommendedNews() throws Exception {
        ReplacementHttpServer.start();
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        com.velrodor.information.fragment.InformationHighlightFragment news = new com.velrodor.information.fragment.InformationHighlightFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        android.webkit.WebView web = news.getView().findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        news.setUserVisibleHint(true);
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("医药板块资金净流入"));
        LegacyAdvisorTest.assertPageDefines(page, shadowOf(web).getLastLoadedUrl());
        web = Robolectric.buildActivity(com.velrodor.information.activity.ThemeMoreActivity.class, new Intent()
                .putExtra("MORE_LIST_CON", "gsxw").putExtra("MORE_LIST_NAME", "公司新闻")).setup().get().findViewById(R.id.webview);
        page = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("海川地产召开业绩说明会"));
        // (gd.html takes its functions from the script it loads)
        LegacyAdvisorTest.assertPageDefines(page.replace("gd.html", "news_list.js"), shadowOf(web).getLastLoadedUrl());
    }

    /**
     * 主题 (InformationThemeFragment, mobile/conc/top40) shows the risen most theme first; a tap opens its detail
     * (mobile/conc/detail), whose 概念 tab's page (uprest/theme/concept) lists its members.
     */
    @Test
    public void themeListOpensTheThemeDetail() throws Exception {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.velrodor.information.fragment.InformationThemeFragment()).commitNow();
        TextView name = host.findViewById(R.id.theme_name1);
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("红利", name.getText().toString());
        host.findViewById(R.id.themelayout1).performClick();
        org.robolectric.android.controller.ActivityController<com.velrodor.information.activity.ThemeDetailActivity> opened =
                Robolectric.buildActivity(com.velrodor.information.activity.ThemeDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        android.app.Activity detail = opened.get();
        TextView event = detail.findViewById(R.id.event);
        for (int i = 0; i < 100 && event.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("晨星银行发布季度经营数据", event.getText().toString());
        assertEquals("红利", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        // back and the theme's name stand on the screen
        for (int id : new int[] {R.id.stock_backbtn, R.id.title}) {
            assertTrue(OnScreen.onScreen(detail.findViewById(id)));
        }
        // its 概念 tab's page (uprest/theme/concept), as the server serves the web view: the theme's members
        ((android.widget.TabHost) detail.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.stock_webview)).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL("http://" + System.getProperty(ReplacementHttpServer.HOST_SETTING) + "/" + page.substring(7)).openStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("<p>晨星银行 600100</p><p>云岭能源 601100</p>"));
        }
        opened.destroy();
    }

    /** A market special in a tag's list shows the time it was last updated (Publish_Time2), not its first publish time. */
    @Test
    public void specialRowShowsItsUpdateTime() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        TagContent special = new TagContent();
        special.setType("s");
        special.setSubject("年末流动性展望");
        special.setPublish_Time("2020-01-02 09:30:00");
        special.setPublish_Time2("2020-03-04 15:00:00");
        TagContentAdapter adapter = new TagContentAdapter(new ArrayList<>(java.util.Collections.singletonList(special)), app, "12");
        android.view.View row = adapter.getView(0, null, new ListView(app));
        assertEquals(com.velrodor.util.DataUtils.getFormatTime("2020-03-04 15:00:00"), ((TextView) row.findViewById(R.id.time)).getText().toString());
    }

    private static void zlLists(android.view.View v, List<String> shown) {
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof ZlAdapter) {
            ZlAdapter a = (ZlAdapter) ((ListView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                shown.add(a.getItem(i).getSubject());
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                zlLists(((android.view.ViewGroup) v).getChildAt(i), shown);
            }
        }
    }

    private static void tagLists(android.view.View v, List<TagContent> shown) {
        if (v instanceof ListView && ((ListView) v).getAdapter() instanceof TagContentAdapter) {
            shown.addAll(((TagContentAdapter) ((ListView) v).getAdapter()).getList());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                tagLists(((android.view.ViewGroup) v).getChildAt(i), shown);
            }
        }
    }

    /** The account opening's brokerage list; the in-app one goes on to the phone check. */
    @Test
    public void brokerageListOpensInAppWithThePhoneCheck() throws Exception {
        ReplacementHttpServer.start();
        BrokerageListActivity activity = Robolectric.buildActivity(BrokerageListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.dept_listview);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("示例证券", ((BrokerageVoEntity) list.getAdapter().getItem(0)).getBrokerageName());
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(PhoneCheckActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** At night: the dealer choice sheet (StockTradeListPopActivity) stands on the night's item ground, under the theme's light words. */
    @Test
    @Config(qualifiers = "+night")
    public void dealerSheetReadsAtNight() throws Exception {
        ReplacementHttpServer.start();
        android.app.Activity sheet = Robolectric.buildActivity(com.velrodor.stocktrade.activity.StockTradeListPopActivity.class).setup().get();
        assertEquals(sheet.getColor(R.color.item_background), ((android.graphics.drawable.ColorDrawable) sheet.findViewById(R.id.bottom_layout).getBackground()).getColor());
    }

    /** A trade session that ended (TRADE_EXIST) closes each open trade screen, each telling the user once, and is not sent on without end. */
    @Test
    public void tradeSessionEndClosesEachTradeScreenOnce() {
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity first = Robolectric.buildActivity(com.velrodor.stocktrade.activity.StockTradeBaseActivity.class).setup().get();
        android.app.Activity second = Robolectric.buildActivity(com.velrodor.stocktrade.activity.StockTradeBaseActivity.class).setup().get();
        app.sendBroadcast(new Intent("TRADE_EXIST"));
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        long sent = shadowOf(app).getBroadcastIntents().stream().filter(b -> "TRADE_EXIST".equals(b.getAction())).count();
        assertEquals("true true 3 2", first.isFinishing() + " " + second.isFinishing() + " " + sent + " " + ShadowToast.shownToastCount());
    }

    /** 银证转账 from the bank asks to confirm an amount above the securities' available funds, which it does not draw on. */
    @Test
    public void bankToSecuritiesTransferTakesMoreThanTheAvailableFunds() throws Exception {
        ArrayList<com.velrodor.stocktrade.entity.BankEntity> banks = TradeCons.banks;
        String available = TradeCons.TOTAL_USE_NUMBER;
        try {
            TradeCons.banks = null;
            com.velrodor.stocktrade.activity.StockTradeTransferActivity transfer =
                    Robolectric.buildActivity(com.velrodor.stocktrade.activity.StockTradeTransferActivity.class).setup().get();
            // the screen asks the account's banks (no account is signed in here: it is told so), then a bank of the user's
            Application app = RuntimeEnvironment.getApplication();
            for (int i = 0; i < 200 && TradeCons.banks == null
                    && shadowOf(app).getBroadcastIntents().stream().noneMatch(b -> "SERVER_OTHER_ERROR_MSG".equals(b.getAction())); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            com.velrodor.stocktrade.entity.BankEntity bank = new com.velrodor.stocktrade.entity.BankEntity();
            bank.setYHDM("1");
            bank.setYHMC("工商银行");
            TradeCons.banks = new ArrayList<>(java.util.Collections.singletonList(bank));
            TradeCons.TOTAL_USE_NUMBER = "100.00";
            transfer.queryDone();
            ((EditText) transfer.findViewById(R.id.trans_num)).setText("500");
            ((EditText) transfer.findViewById(R.id.bank_pwd)).setText("111111");
            ((EditText) transfer.findViewById(R.id.fund_pwd)).setText("222222");
            transfer.findViewById(R.id.transfer_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(ShadowToast.getTextOfLatestToast(), confirm != null && confirm.isShowing());
        } finally {
            TradeCons.banks = banks;
            TradeCons.TOTAL_USE_NUMBER = available;
            // the trade handler keeps the application of the first screen that asks it; the later tests' screens have their own
            java.lang.reflect.Field handler = com.velrodor.stocktrade.data.TradeHandler.class.getDeclaredField("instance");
            handler.setAccessible(true);
            handler.set(null, null);
        }
    }

    /**
     * The trade lists' empty views (当日委托 … 历史转账, 配号, 撤单, 持仓); the F10 news/report/notice pages',
     * the top holders' and 我的卡券's: each says there is nothing to list.
     */
    @Test
    public void emptyListsSayNoData() {
        int[][] views = {{R.layout.stock_xw_layout, R.id.nodata_layout}, {R.layout.stock_holder_layout, R.id.no_data_layout}, {R.layout.my_ticket, R.id.no_data_view},
                {R.layout.stock_trade_search_day_order, R.id.no_data_layout}, {R.layout.stock_trade_search_day_commission, R.id.no_data_layout},
                {R.layout.stock_trade_search_his_order, R.id.no_data_layout}, {R.layout.stock_trade_search_his_commission, R.id.no_data_layout},
                {R.layout.stock_trade_search_delivery, R.id.no_data_layout}, {R.layout.stock_trade_search_statement, R.id.no_data_layout},
                {R.layout.stock_trade_search_transfer, R.id.no_data_layout}, {R.layout.stock_trade_assign_search, R.id.no_data_layout},
                {R.layout.stock_trade_cancel_fragment, R.id.no_data_layout}, {R.layout.stock_trade_buy_sale_fragment, R.id.no_data_layout},
                {R.layout.stock_trade_list_item, R.id.no_data_layout}};
        for (int[] v : views) {
            android.view.ViewGroup empty = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(v[0], null).findViewById(v[1]);
            assertEquals("暂无数据", String.valueOf(empty.getChildCount() > 0 ? ((TextView) empty.getChildAt(0)).getText() : null));
        }
    }

    /**
     * The trade login connects to the dealer GetAppConfig names; a wrong password is refused, the right one signs in;
     * signed in, the user subscribes to a new share and buys a stock found by its code on the buy page.
     */
    @Test
    public void securitiesTradeLoginOnTheConfiguredDealer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).create().get());
        for (int i = 0; i < 100 && DBHelper.getInstance(app).queryAll(QSJYS.class).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StockTradeLoginActivity login = Robolectric.buildActivity(StockTradeLoginActivity.class).setup().get();
        for (int i = 0; i < 100 && !TradeSocketClient.getInstance().isCnnectResult(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the dealer (999) signs in with the app user's uid and no password: refused for a user with no account here
        User other = new User();
        other.setUid("test");
        PersonalCenterApp.setUSER(app, other);
        // the screen ignores a tap within a second of the last one, on any screen
        Thread.sleep(1000);
        login.findViewById(R.id.login_btn).performClick();
        String refused = null;
        for (int i = 0; i < 100 && refused == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("SERVER_ERROR_MSG".equals(sent.getAction())) {
                    refused = sent.getStringExtra("errorcode");
                }
            }
        }
        assertEquals("-1", refused);
        assertEquals(null, TradeCons.CLIENT_INFO);
        // the account's user, signed on (the sign-on's form as StockRunnable sends it), signs in
        String form = new DES("DES_KEY_PLACEHOLDER").encryptStr("{\"uid\":\"demo\",\"pwd\":\"" + MD5.MD5Encoder("123456").toLowerCase() + "\"}").replaceAll("\r|\n", "");
        HttpTransportClient.userLogin(app, form, HMacMD5.encryptHMAC(form.getBytes(), "DES_KEY_PLACEHOLDER").replaceAll("\r|\n", ""), "up_client");
        User demo = new User();
        demo.setUid("demo");
        PersonalCenterApp.setUSER(app, demo);
        Thread.sleep(1000);
        login.findViewById(R.id.login_btn).performClick();
        for (int i = 0; i < 100 && TradeCons.CLIENT_INFO == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("660001", TradeCons.ZJZH);
        assertEquals("演示客户", TradeCons.CLIENT_INFO.getKHMC());
        // signed in, the trade code dictionary (9531) is fetched and kept, where the buy page looks codes up
        com.velrodor.trade.db.DBManager dictionary = com.velrodor.trade.db.DBManager.getDBManager(app);
        for (int i = 0; i < 100 && dictionary.queryDictionary("600100").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("晨星银行", dictionary.queryDictionary("600100").get(0).getCodename());
        // a new share subscribed today: its price and the limit the holdings give, the order, its allotment numbers
        StockTradeApplyActivity apply = Robolectric.buildActivity(StockTradeApplyActivity.class).setup().get();
        ((EditText) apply.findViewById(R.id.code_input)).setText("732100");
        android.widget.TextView limit = apply.findViewById(R.id.limit_input);
        for (int i = 0; i < 100 && !"1000".equals(limit.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Shanghai: a unit of 1000 for each 10000 of Shanghai holdings (2000 x 9.48)
        assertEquals("1000", limit.getText().toString());
        assertEquals("12.5", ((android.widget.TextView) apply.findViewById(R.id.price_input)).getText().toString());
        // what the screen's confirm button sends
        android.widget.Toast before = ShadowToast.getLatestToast(); // the refused login's, if any
        StockTradeUtils.commissionReq(apply, "732100", "12.5", "1", "1000", "3", 38);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StockTradeAssignSearchActivity numbers = Robolectric.buildActivity(StockTradeAssignSearchActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) numbers.findViewById(R.id.pull_list_view)).getRefreshableView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            android.widget.Adapter a = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            for (int j = 1; j <= a.getCount(); j++) { // the adapter's getItem counts from 1 (click positions)
                AssignNoEntity e = (AssignNoEntity) a.getItem(j);
                shown.add(e.getZQDM() + " " + e.getFSSL() + " " + e.getMPS());
            }
        }
        assertEquals("[732100 1 1000]", shown.toString());
        // the buy page: a code typed on its keypad, the stock found picked, its price and five levels, 100 shares bought
        android.app.Activity main = Robolectric.buildActivity(com.velrodor.stocktrade.activity.StockTradeMainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TabWidget tabs = main.findViewById(android.R.id.tabs); // the tab shown is marked: 买入, not 持仓
        assertEquals(main.getResources().getColor(R.color.tab_text_selected), ((TextView) tabs.getChildAt(1).findViewById(R.id.tab_title)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.tab_text_normal), ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_title)).getCurrentTextColor());
        for (int id : new int[]{R.id.num_key_300, R.id.num_key_1, R.id.num_key_0, R.id.num_key_0}) {
            main.findViewById(id).performClick();
        }
        ListView found = main.findViewById(R.id.search_list);
        for (int i = 0; i < 100 && (found.getAdapter() == null || found.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        found.performItemClick(null, 0, 0);
        TextView price = main.findViewById(R.id.price_edit_text);
        TextView number = main.findViewById(R.id.number_edit_text);
        for (int i = 0; i < 100 && number.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ServerData.Stock bought = data.find(0, "300100");
        assertEquals(String.format("%.2f", bought.bars[bought.bars.length - 1][3]), price.getText().toString());
        android.view.ViewGroup sellOne = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(R.id.stock_trade_fragment_sell)).getChildAt(4);
        assertEquals("卖一", ((TextView) sellOne.getChildAt(0)).getText().toString());
        assertTrue(Double.parseDouble(((TextView) sellOne.getChildAt(1)).getText().toString()) > Double.parseDouble(price.getText().toString()));
        assertEquals("100", number.getText().toString());
        main.findViewById(R.id.buy_sale_btn).performClick();
        android.view.ViewGroup confirm = (android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((android.view.ViewGroup) ((android.view.ViewGroup) confirm.getChildAt(0)).getChildAt(3)).getChildAt(1).performClick(); // 确定
        for (int i = 0; i < 100 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("委托成功"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("委托成功"));
        // and 100 of 600100 at its close, beside the data file's 2000 at 8.50
        ServerData.Stock bank = data.find(1, "600100");
        android.widget.Toast filled = ShadowToast.getLatestToast();
        StockTradeUtils.commissionReq(main, "600100", String.format("%.2f", bank.bars[bank.bars.length - 1][3]), "1", "100", "3", 38);
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == filled; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the 持仓 tab's header: the holdings' floating profit and the gain over the account's start (TradeCons.ORIGINAL)
        TradeCons.TOTAL_PROFIT = "";
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        for (int i = 0; i < 100 && TradeCons.TOTAL_PROFIT.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListView assets = ((PullToRefreshListView) main.findViewById(R.id.pull_list_view)).getRefreshableView();
        android.view.View head = assets.getAdapter().getView(1, null, assets);
        assertEquals(String.format("%+.2f", Double.parseDouble(TradeCons.TOTAL_PROFIT)), ((TextView) head.findViewById(R.id.advisable)).getText().toString());
        assertEquals(Double.parseDouble(TradeCons.TOTAL_ASSETS) - TradeCons.ORIGINAL,
                Double.parseDouble(((TextView) head.findViewById(R.id.profit)).getText().toString()), 0.05);
        // the account started at ORIGINAL (cash and holdings at cost) and bought at the close: its gain is the floating profit
        assertEquals(Double.parseDouble(TradeCons.TOTAL_PROFIT), Double.parseDouble(((TextView) head.findViewById(R.id.profit)).getText().toString()), 0.05);
        // 600100's row: its 成本价 to three places, (2000 x 8.50 + 100 at the close) / 2100
        String cost = null;
        for (int j = 2; j < assets.getAdapter().getCount() && cost == null; j++) {
            if (assets.getAdapter().getItem(j) instanceof com.velrodor.stocktrade.entity.ShareEntity
                    && "600100".equals(((com.velrodor.stocktrade.entity.ShareEntity) assets.getAdapter().getItem(j)).getZQDM())) {
                cost = ((TextView) assets.getAdapter().getView(j, null, assets).findViewById(R.id.cost)).getText().toString();
            }
        }
        assertEquals(String.format("%.3f", (2000 * 8.5 + 100 * bank.bars[bank.bars.length - 1][3]) / 2100), cost);
        // an order under the close stays open: the 撤单 tab lists it as reported (已报)
        StockTradeUtils.commissionReq(main, "300100", "1.00", "1", "100", "3", 38);
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        shadowOf(Looper.getMainLooper()).idle();
        ListView open = ((PullToRefreshListView) main.findViewById(R.id.pull_list_view)).getRefreshableView();
        for (int i = 0; i < 100 && open.getAdapter().getCount() < 3; i++) { // with the refresh header and footer
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.view.View row = open.getAdapter().getView(1, null, open);
        assertEquals("1.00 已报", ((TextView) row.findViewById(R.id.commission_price)).getText() + " " + ((TextView) row.findViewById(R.id.status)).getText());
    }

    /** The commodity trading login: a wrong password is refused with the servlet's message, the right one opens the session; 撤单 lists the open orders. */
    @Test
    public void commodityTradeLoginRefusesAWrongPassword() throws Exception {
        ReplacementHttpServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("800001");
        ((EditText) login.findViewById(R.id.pwd)).setText("000000");
        login.findViewById(R.id.login_btn).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.pwd)).setText("111111");
        login.findViewById(R.id.login_btn).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
        }
        assertTrue(Long.parseLong(next.getStringExtra("sessionID")) > 0);
        // confirmed, the trade screen asks the trader's member and funds (firm_info) for its fund page
        TradeApplecation.setTRANDE_FIRMINFO_RESULT(null);
        ShowMessageDialogActivity dialog = Robolectric.buildActivity(ShowMessageDialogActivity.class, next).setup().get();
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals("111111", TradeApplecation.getPWD());
        assertFalse(TradeApplecation.sp.getAll().containsValue("111111")); // the password is kept in memory alone
        TradeApplecation.setCOMMODITY_INFO(null);
        TradeMainActivity main = Robolectric.buildActivity(TradeMainActivity.class, shadowOf(dialog).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && TradeApplecation.getTRANDE_FIRMINFO_RESULT() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FirmInfo firm = (FirmInfo) TradeApplecation.getTRANDE_FIRMINFO_RESULT().getFirmInfoList().get(0);
        assertEquals("示例贵金属会员 100000.00", firm.getFN() + " " + firm.getUF());
        // the order page takes the first of the contracts (querycommodity) and shows its price limits around the settlement
        android.widget.TextView up = main.findViewById(R.id.limit_up_content);
        for (int i = 0; i < 200 && !up.getText().toString().matches("[\\d.]+"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ServerData.Stock au = data.find(8, "Au(T+D)");
        double settle = data.preClose(au, au.bars.length - 1);
        assertEquals(String.format("%.2f %.2f", settle * 1.07, settle * 0.93),
                up.getText() + " " + ((android.widget.TextView) main.findViewById(R.id.limit_down_content)).getText());
        // the order page fills the screen above the tab bar
        assertTrue(main.findViewById(R.id.realtabcontent).getHeight() > main.findViewById(android.R.id.tabs).getHeight());
        // the order page's quote of its contract (commodity_data_query, the code with the 99 the page puts before it)
        CommodityInfo quote = TradeRequestUtil.queryMarket(login, new android.os.Handler(Looper.getMainLooper()), "99Ag(T+D)", null, null);
        ServerData.Stock ag = data.find(8, "Ag(T+D)");
        int last = ag.bars.length - 1;
        assertEquals(String.format("%.0f %.0f", ag.bars[last][3], ag.bars[last][3] - data.preClose(ag, last)),
                quote.getLAST() + " " + quote.getCHA());
        // 持仓 of an account that holds nothing shows its empty view (the answer's zero rows, which the tab drops)
        ((androidx.fragment.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        android.view.View empty = null;
        for (int i = 0; i < 100 && (empty == null || empty.getVisibility() != android.view.View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            empty = main.findViewById(R.id.no_data_layout);
        }
        assertEquals(android.view.View.VISIBLE, empty.getVisibility());
        // a kept order (ordersubmit, as the order page sends an opening buy at the last price) is answered 0, the page's success
        com.velrodor.trade.transport.order.TradeOrderResult order = com.velrodor.trade.transport.client.HttpTransportClient.tradeOrderSubmit(login,
                TradeApplecation.getLOGIN_ID(), TradeApplecation.getCUSTOM_ID(), "1", "Ag(T+D)", quote.getLAST(), "1", "1", "", "", TradeApplecation.getSESSION_ID());
        assertEquals("0", order.getRetCode());
        // one priced under the close stays open: 撤单 lists it alone (the filled one can't be cancelled), and drops it cancelled
        String under = String.valueOf(Double.parseDouble(quote.getLAST()) - 10);
        com.velrodor.trade.transport.client.HttpTransportClient.tradeOrderSubmit(login, TradeApplecation.getLOGIN_ID(),
                TradeApplecation.getCUSTOM_ID(), "1", "Ag(T+D)", under, "1", "1", "", "", TradeApplecation.getSESSION_ID());
        ((androidx.fragment.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        ListView cancel = null;
        for (int i = 0; i < 100 && (cancel == null || cancel.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                cancel = f instanceof com.velrodor.trade.fragment.OrderCancelFragment ? (ListView) f.getView().findViewById(R.id.listview) : cancel;
            }
        }
        assertEquals(1, cancel.getAdapter().getCount());
        com.velrodor.trade.transport.query.QueryInfo open = (com.velrodor.trade.transport.query.QueryInfo) cancel.getAdapter().getItem(0);
        assertEquals(ag.name + " Ag(T+D) " + under + " 1", open.getCO_N() + " " + open.getCO_I() + " " + open.getPRI() + " " + open.getSTA());
        android.view.View row = cancel.getAdapter().getView(0, null, cancel);
        assertTrue(((TextView) row.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        row.findViewById(R.id.order_cancel_btn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        for (int i = 0; i < 100 && cancel.getAdapter().getCount() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, cancel.getAdapter().getCount());
        // 持仓 lists the filled buy under its contract's name
        ((androidx.fragment.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        ListView held = null;
        for (int i = 0; i < 100 && (held == null || held.getAdapter() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            held = main.findViewById(R.id.holding_listview);
        }
        assertEquals(ag.name, ((com.velrodor.trade.transport.holding.HoldingInfo) held.getAdapter().getItem(0)).getCO_N());
        // 2 + 3 lots of Au at its last price: the equity is the funds it started with (the margins taken come back in it)
        String auLast = TradeRequestUtil.queryMarket(login, new android.os.Handler(Looper.getMainLooper()), "99Au(T+D)", null, null).getLAST();
        for (String lots : new String[]{"2", "3"}) {
            com.velrodor.trade.transport.client.HttpTransportClient.tradeOrderSubmit(login, TradeApplecation.getLOGIN_ID(),
                    TradeApplecation.getCUSTOM_ID(), "1", "Au(T+D)", auLast, lots, "1", "", "", TradeApplecation.getSESSION_ID());
        }
        firm = (FirmInfo) TradeRequestUtil.getFirmInfo(login, new android.os.Handler(Looper.getMainLooper())).getFirmInfoList().get(0);
        assertEquals("100000.00", firm.getEQT());
        // 更多 → 修改密码 (ChangePwdActivity) changes the trader's password on the server; it is set back after
        ((androidx.fragment.app.FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.modify_pwd_layout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        while (!started.getComponent().getClassName().endsWith("ChangePwdActivity")) {
            started = shadowOf(main).getNextStartedActivity();
        }
        com.velrodor.trade.activity.ChangePwdActivity pwd = Robolectric.buildActivity(com.velrodor.trade.activity.ChangePwdActivity.class, started).setup().get();
        ((EditText) pwd.findViewById(R.id.old_pwd)).setText("111111");
        ((EditText) pwd.findViewById(R.id.new_pwd)).setText("222222");
        ((EditText) pwd.findViewById(R.id.new_pwd_again)).setText("222222");
        ShadowToast.reset();
        pwd.findViewById(R.id.comfirm_btn).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", com.velrodor.trade.transport.client.HttpTransportClient.tradeChangePwd(login, TradeApplecation.getLOGIN_ID(),
                "222222", "111111", TradeApplecation.getSESSION_ID()).getRetCode());
        // the trading session ends with the test (its keep-online thread would keep it on for later tests)
        TradeApplecation.ISRUN = false;
        TradeApplecation.setONLINE(false);
    }

    /**
     * The phone check's 营业部 lists the sales departments (CRH-KH0001); with the code sent to the mobile checked
     * (a wrong one refused), the ID card's two
     * sides go up under it (CRH-KH0012) and the form page opens, to be filled by the user (nothing is recognised here).
     */
    @Test
    public void salesDepartmentsAndIdCardUploadLeadToTheForm() throws Exception {
        ReplacementHttpServer.start();
        PhoneCheckActivity check = Robolectric.buildActivity(PhoneCheckActivity.class).setup().get();
        check.findViewById(R.id.dept).performClick();
        Intent choose = shadowOf(check).getNextStartedActivity();
        SalesDeptActivity depts = Robolectric.buildActivity(SalesDeptActivity.class, choose).setup().get();
        ListView list = depts.findViewById(R.id.dept_listview);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("示例证券上海浦东营业部", ((DeptEntity) list.getAdapter().getItem(0)).getBranch_name());
        list.performItemClick(null, 0, 0);
        shadowOf(check).receiveResult(choose, android.app.Activity.RESULT_OK, shadowOf(depts).getResultIntent());
        ((EditText) check.findViewById(R.id.phone)).setText("13900000009");
        check.findViewById(R.id.send_code).performClick();
        for (int i = 0; i < 100 && !LegacyHttpAnswers.smsCodes.containsKey("13900000009"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a code other than the one sent is refused with the server's word; the one sent goes on
        String sent = LegacyHttpAnswers.smsCodes.get("13900000009");
        ((EditText) check.findViewById(R.id.code)).setText(sent.equals("123456") ? "654321" : "123456");
        check.findViewById(R.id.next_btn).performClick();
        for (int i = 0; i < 100 && !"验证码错误".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(check).getNextStartedActivity());
        ((EditText) check.findViewById(R.id.code)).setText(sent);
        check.findViewById(R.id.next_btn).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(check).getNextStartedActivity();
        }
        IdCardVerifyActivity idCard = Robolectric.buildActivity(IdCardVerifyActivity.class, next).setup().get();
        for (int id : new int[]{R.id.idcard_front, R.id.idcard_bg}) {
            ((android.widget.ImageView) idCard.findViewById(id)).setImageBitmap(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
        }
        Thread.sleep(600); // past the double-tap guard
        idCard.findViewById(R.id.next_btn).performClick();
        Intent form = null;
        for (int i = 0; i < 100 && form == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            form = shadowOf(idCard).getNextStartedActivity();
        }
        assertEquals("Mobile_Open_Account/zllr.html", form.getStringExtra("url"));
    }

    /** 财经日历 hands the day's events (GetCalendarCPIData) to its page: today's CPI with its sub-items. */
    @Test
    public void economicCalendarHandsTodaysEventsToItsPage() throws Exception {
        ReplacementHttpServer.start();
        EconomicCalendaActivity activity = Robolectric.buildActivity(EconomicCalendaActivity.class).setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.stock_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String handed = shadowOf(web).getLastLoadedUrl();
        assertTrue(handed, handed.contains("\"num\":2,") && handed.contains("11月CPI年率") && handed.contains("11月PPI年率"));
        LegacyAdvisorTest.assertPageDefines("file:///android_asset/mobile/up_cjrl/cjrl.html", handed);
    }

    /** 财经日历 hands an event's text with a backslash to its page as the server sent it (the page's script reads the string literal). */
    @Test
    public void economicCalendarHandsABackslashAsSent() throws Exception {
        ReplacementHttpServer.start();
        EconomicCalendaActivity activity = Robolectric.buildActivity(EconomicCalendaActivity.class).setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.stock_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.queryDataDone("[{\"Name\":\"CPI\\\\PPI\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        String handed = shadowOf(web).getLastLoadedUrl();
        String literal = handed.substring(handed.indexOf(",'") + 2, handed.lastIndexOf("')"));
        StringBuilder read = new StringBuilder();
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            if (c == '\\' && literal.charAt(i + 1) == 'x') {
                read.append((char) Integer.parseInt(literal.substring(i + 2, i + 4), 16));
                i += 3;
            } else {
                read.append(c == '\\' ? literal.charAt(++i) : c);
            }
        }
        assertTrue(read.toString(), read.toString().endsWith("\"data\":[{\"Name\":\"CPI\\\\PPI\"}]}"));
    }

    /** An update (DownloadApkService) is kept in the app's own folder and handed to the installer through the app's file provider. */
    @Test
    public void downloadedUpdateStaysInTheAppsFolder() throws Exception {
        ReplacementHttpServer.start();
        // androidx's FileProvider keeps each authority's roots for the JVM: drop those of an earlier test's folders
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.velrodor.util.DownloadApkService.class)
                .putExtra(com.velrodor.util.DownloadApkService.SERVICE_EXTRA_DOWNLOAD_URL, "https://trade.example/download/trade.apk");
        Robolectric.buildService(com.velrodor.util.DownloadApkService.class, start).create().startCommand(0, 1);
        Intent install = null;
        for (int i = 0; i < 100 && (install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        java.io.File kept = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "com.velrodor");
        assertEquals("content true", install.getData().getScheme() + " " + (kept.list().length == 1 && kept.list()[0].endsWith(".apk")));
    }

    /** 发现's paid column 庖丁解牛 (link 36, right 311) opens L2VipActivity, which hands the column's article of the day to its page. */
    @Test
    public void paidColumnOpensItsArticleOfTheDay() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("columnreader");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        com.velrodor.personal.module.Rights right = new com.velrodor.personal.module.Rights();
        right.setUser_id("columnreader");
        right.setMid("311");
        right.setEnd_date("2099-12-31");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).saveRights(right);
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        StockUtils.btnClick(36, host);
        com.velrodor.find.Activity.L2VipActivity page = Robolectric.buildActivity(
                com.velrodor.find.Activity.L2VipActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("庖丁解牛", ((TextView) page.findViewById(R.id.title)).getText().toString());
        android.webkit.WebView web = page.findViewById(R.id.stock_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("储能链条的订单拐点"));
        LegacyAdvisorTest.assertPageDefines("file:///android_asset/mobile/up_vipinfo/vipnews.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The column's day before (its left arrow) hands that day's article to the page, and the bar keeps that day's date. */
    @Test
    public void paidColumnsDayBeforeKeepsItsDate() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("columndaybefore");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        com.velrodor.personal.module.Rights right = new com.velrodor.personal.module.Rights();
        right.setUser_id("columndaybefore");
        right.setMid("301");
        right.setEnd_date("2099-12-31");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).saveRights(right);
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        StockUtils.startContent(host, "超级L2", "29");
        com.velrodor.find.Activity.L2VipActivity page = Robolectric.buildActivity(
                com.velrodor.find.Activity.L2VipActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.stock_webview);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().contains("今日内参"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        page.findViewById(R.id.left_btn).performClick();
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().contains("昨日内参"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("昨日内参"));
        assertEquals(java.time.LocalDate.now().minusDays(1).toString(), ((TextView) page.findViewById(R.id.title_date)).getText().toString());
    }

    /** F10's 十大流通股东 (f10/cir_top10) lists the stock's holders with their share of it and the change (新晋: all new). */
    @Test
    public void topHoldersListTheirShareAndChange() throws Exception {
        ReplacementHttpServer.start();
        StockHelper.SETCODE_STR = "1";
        StockHelper.CODE_STR = "600100";
        StockHolderActivity activity = Robolectric.buildActivity(StockHolderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mrecyclerview);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, i);
            shown.add(((android.widget.TextView) row.itemView.findViewById(R.id.tv_rate)).getText() + " "
                    + ((android.widget.TextView) row.itemView.findViewById(R.id.tv_change)).getText());
        }
        // 3.6, 0.42 and 0.15 billion of the 12 billion shares
        assertEquals("[30.00% 不变, 3.50% 增加, 1.25% 新晋]", shown.toString());
    }

    /** The quote page's F10 (F10Fragment, information/f10/jdf10.php and stockf10.php) names its sections and shows 操盘必读 from the stock's record. */
    @Test
    public void f10ShowsItsSectionsAndTheStocksFigures() throws Exception {
        androidx.fragment.app.FragmentActivity page = fragmentPage(new Quote((short) 1, "600100", "晨星银行"), new com.velrodor.fragment.F10Fragment());
        android.view.ViewGroup figures = page.findViewById(R.id.layout1_content);
        TextView section = page.findViewById(R.id.layout4_title);
        for (int i = 0; i < 100 && (figures.getChildCount() == 0 || section.length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("股东情况", section.getText().toString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < figures.getChildCount(); i++) {
            TextView title = figures.getChildAt(i).findViewById(R.id.title);
            if (title != null) {
                shown.add(title.getText() + " " + ((TextView) figures.getChildAt(i).findViewById(R.id.value)).getText());
            }
        }
        // eps 1.58 and 12 billion shares
        assertTrue(shown.toString(), shown.contains("每股收益 1.580元") && shown.contains("总股本 " + com.velrodor.util.DataUtils.amount2Str(12e9, 3)));
    }

    /** A tap in the quote page's long 同板块 list (StockOptionalFragment, over 200 stocks) opens the tapped stock. */
    @Test
    public void longSameBoardListOpensTheTappedStock() throws Exception {
        com.velrodor.fragment.StockOptionalFragment panel = new com.velrodor.fragment.StockOptionalFragment();
        androidx.fragment.app.FragmentActivity page = fragmentPage(new Quote((short) 1, "600100", "晨星银行"), panel);
        ArrayList<Quote> stocks = new ArrayList<>();
        for (int i = 0; i < 300; i++) {
            stocks.add(new Quote((short) 1, String.valueOf(600000 + i), "股" + i));
        }
        panel.refeshView(stocks);
        ListView list = page.findViewById(R.id.stock_listview);
        list.performItemClick(null, 60, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        ArrayList<com.velrodor.entity.QuoteSimple> opened = next == null ? null : next.getParcelableArrayListExtra("stocklist");
        assertEquals("600060", opened == null ? null : opened.get(next.getIntExtra("position", -1)).getCode());
    }

    /** The quote page's 财务指标 (BdFragment, f10/fin/idx/a) shows the last report's earnings a share, from its net profit. */
    @Test
    public void financePanelShowsTheLastReportsEarningsAShare() throws Exception {
        com.velrodor.fragment.stock.BdFragment panel = new com.velrodor.fragment.stock.BdFragment();
        fragmentPage(new Quote((short) 1, "600100", "晨星银行"), panel);
        panel.reqdata();
        TextView eps = panel.getView().findViewById(R.id.text1);
        for (int i = 0; i < 100 && eps.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 2025's net profit, 1 896 000 (10 thousand yuan), of the 12 billion shares
        assertEquals("1.5800元", eps.getText().toString());
        // the next figure's cell stands on the screen beside the chart
        android.view.View bps = panel.getView().findViewById(R.id.layout2);
        assertEquals("true true", OnScreen.onScreen(bps) + " " + (panel.getView().findViewById(R.id.cwchart).getHeight() > 0));
    }

    /** 分红融资 (FhrzFragment, f10/stk/dividend) shows each dividend row on the page, one under another. */
    @Test
    public void dividendPanelShowsEachRow() throws Exception {
        com.velrodor.fragment.stock.FhrzFragment panel = new com.velrodor.fragment.stock.FhrzFragment();
        fragmentPage(new Quote((short) 1, "600100", "晨星银行"), panel);
        panel.reqdata();
        android.view.ViewGroup rows = panel.getView().findViewById(R.id.layout);
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getGlobalVisibleRect(new android.graphics.Rect())) {
                seen.add(((TextView) rows.getChildAt(i).findViewById(R.id.text1)).getText().toString());
            }
        }
        assertEquals("[2025, 2024, 2023]", seen.toString());
    }

    /** A page showing one fragment of the quote page of a stock, the current one. */
    private static androidx.fragment.app.FragmentActivity fragmentPage(Quote quote, Fragment fragment) throws Exception {
        ReplacementHttpServer.start();
        StockHelper.SETCODE_STR = String.valueOf(quote.getSetcode());
        StockHelper.CODE_STR = quote.getCode();
        androidx.fragment.app.FragmentActivity page = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class,
                new Intent().putExtra("bean", quote)).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return page;
    }

    /** The older app started (StockMainActivity) and connected to the replacement quote server. */
    private static void startConnected() throws InterruptedException {
        LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        for (int i = 0; i < 100 && !(StockHelper.CONNECT_RESULT && SocClient.port == LegacyQuoteServer.port); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** 600100's quote page opened by a Level-2 user (VIP), the page's quote header the handler's. */
    private static com.velrodor.activity.StockActivity levelTwoPage() throws Exception {
        startConnected();
        User user = new User();
        user.setUid("demo");
        user.setIsVip(1);
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        com.velrodor.activity.StockActivity page = stockPage(new Quote((short) 1, "600100", "晨星银行")).setup().get();
        StockHelper.mHandler.setQuoteFragment(page.quotefragment);
        return page;
    }

    /** A stock's quote page, not yet created, as the pager makes it: the stock the current one, the page a child of the pager's activity. */
    private static final List<org.robolectric.android.controller.ActivityController<com.velrodor.activity.StockActivity>> stockPages = new ArrayList<>();

    /**
     * A quote page left open keeps polling its stock, and each answer names it the current one (StockHelper.CODE_STR):
     * the user leaves it, and the answers still on their way land before the next test.
     */
    @org.junit.After
    public void leaveTheStockPages() throws InterruptedException {
        for (org.robolectric.android.controller.ActivityController<com.velrodor.activity.StockActivity> page : stockPages) {
            if (page.get().getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                page.pause();
            }
        }
        if (!stockPages.isEmpty()) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        stockPages.clear();
    }

    private static org.robolectric.android.controller.ActivityController<com.velrodor.activity.StockActivity> stockPage(Quote stock) {
        StockHelper.SETCODE_STR = String.valueOf(stock.getSetcode());
        StockHelper.CODE_STR = stock.getCode();
        android.app.Activity pager = Robolectric.buildActivity(android.app.Activity.class).create().get();
        pager.setContentView(R.layout.stock_viewpager_main);
        org.robolectric.android.controller.ActivityController<com.velrodor.activity.StockActivity> controller = Robolectric.buildActivity(
                com.velrodor.activity.StockActivity.class, new Intent().putExtra("bean", stock));
        shadowOf(controller.get()).setParent(pager);
        stockPages.add(controller);
        return controller;
    }

    private static void awaitLine(com.velrodor.view.LineChart chart) throws InterruptedException {
        for (int i = 0; i < 100 && chart.getBeans() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The quote page opened as the pager opens it (the quote asked for while the page is created, the minute line
     * started before its answer): the first quote (lineFlag) has the minute line ask for its minutes, with that quote.
     */
    @Test
    public void minuteLineLoadsAfterTheFirstQuote() throws Exception {
        ReplacementHttpServer.start();
        startConnected();
        org.robolectric.android.controller.ActivityController<com.velrodor.activity.StockActivity> controller = stockPage(new Quote((short) 1, "600100", "晨星银行"));
        com.velrodor.activity.StockActivity page = controller.create().get();
        StockHelper.mHandler.setQuoteFragment(page.quotefragment);
        page.quotefragment.reqdata();
        controller.start().postCreate(null).resume().visible();
        com.velrodor.view.LineChart chart = page.getLineFragment().lineview;
        awaitLine(chart);
        // the day's minutes as the chart holds them, 09:30 to 11:29 and 13:00 to 14:59 (shown as 09:31 to 15:00)
        assertEquals(240, chart.getBeans().size());
    }

    /** A Level-2 user's minute line gets its panels' flows by order size (9536), a record a minute matched by position. */
    @Test
    public void minuteLinesMoneyFlowPanelGetsTheDaysMinutes() throws Exception {
        com.velrodor.activity.StockActivity page = levelTwoPage();
        page.quotefragment.reqdata();
        com.velrodor.view.LineChart chart = page.getLineFragment().lineview;
        List<ServerData.Tick> day = data.day(data.find(1, "600100"), data.find(1, "600100").bars.length - 1);
        int k = day.size() - 1;
        while (day.get(k).price == day.get(k - 1).price) {
            k--;
        }
        for (int i = 0; i < 100 && (chart.getBeans() == null || ((com.velrodor.entity.LineEntity) chart.getBeans().get(k - 1)).getFsuperinAmt()
                + ((com.velrodor.entity.LineEntity) chart.getBeans().get(k - 1)).getFsuperoutAmt() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the last minute that moved: 35 % of its money super large orders' in (up) or out (down), as 9532's DDE splits it
        com.velrodor.entity.LineEntity minute = (com.velrodor.entity.LineEntity) chart.getBeans().get(k - 1);
        assertEquals(240, chart.getBeans().size());
        assertEquals(Math.round(day.get(k).amount * 0.35), day.get(k).price > day.get(k - 1).price ? minute.getFsuperinAmt() : minute.getFsuperoutAmt(), 1);
    }

    /** A Level-2 user's 日K gets its money-flow pane's flows by order size (9536, period 4), a record a day bar matched by position. */
    @Test
    public void kLinesMoneyFlowPaneGetsADayABar() throws Exception {
        com.velrodor.activity.StockActivity page = levelTwoPage();
        page.mTabHost.setCurrentTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        com.velrodor.view.KLineChart chart = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            chart = f instanceof com.velrodor.fragment.KLineFragment ? ((com.velrodor.fragment.KLineFragment) f).klineview : chart;
        }
        for (int i = 0; i < 100 && (chart.getBeans() == null || chart.getBeans().isEmpty()
                || chart.getBeans().get(0).getFsuperinAmt() + chart.getBeans().get(0).getFsuperoutAmt() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the oldest bar shown: its day's rising minutes' money, 35 % each, super large orders' in
        ServerData.Stock s = data.find(1, "600100");
        List<KLineEntity> bars = chart.getBeans();
        page.mTabHost.setCurrentTab(0); // the next page opens on 分时 again (StockHelper.currentTab)
        double in = superIn(s, s.bars.length - bars.size());
        assertEquals(Math.min(180, s.bars.length), bars.size());
        assertEquals(in, bars.get(0).getFsuperinAmt(), in * 1e-6);
    }

    /** Bar i's super large orders' in: its rising minutes' money, 35 % each. */
    private static double superIn(ServerData.Stock s, int i) {
        List<ServerData.Tick> day = data.day(s, i);
        double in = 0;
        for (int k = 1; k < day.size(); k++) {
            in += day.get(k).price > day.get(k - 1).price ? Math.round(day.get(k).amount * 0.35) : 0;
        }
        return in;
    }

    /**
     * Two stocks opened one after the other as the pager opens a stock past the list's first (the page shown, its
     * quote asked when the pager selects it): the first quote, coming after the minute line started, has it ask for its minutes.
     */
    @Test
    public void secondStocksMinuteLineLoadsAfterTheFirst() throws Exception {
        ReplacementHttpServer.start();
        startConnected();
        for (Quote stock : new Quote[]{new Quote((short) 1, "600100", "晨星银行"), new Quote((short) 0, "000100", "海川地产")}) {
            org.robolectric.android.controller.ActivityController<com.velrodor.activity.StockActivity> controller = stockPage(stock);
            com.velrodor.activity.StockActivity page = controller.setup().get();
            StockHelper.mHandler.setQuoteFragment(page.quotefragment);
            page.quotefragment.reqdata();
            com.velrodor.view.LineChart chart = page.getLineFragment().lineview;
            awaitLine(chart);
            assertEquals(stock.getCode(), 240, chart.getBeans().size());
            controller.pause().stop().destroy();
        }
    }

    /** After hours a quote refresh on the minute tab (StockActivity.refreshLineChart, as each quote answer calls it) keeps the day's full line, not asking it again. */
    @Test
    public void quoteRefreshAfterHoursKeepsTheDaysMinuteLine() throws Exception {
        com.velrodor.activity.StockActivity page = openedPage(new Quote((short) 1, "600100", "晨星银行"));
        com.velrodor.view.LineChart chart = page.getLineFragment().lineview;
        awaitLine(chart);
        List<?> line = chart.getBeans();
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        long utc = System.currentTimeMillis() % 86400000L;
        // the clock at 18:00
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone((int) (18 * 3600000L - utc), "after hours"));
        try {
            page.refreshLineChart(page.quotefragment.quote);
            for (int i = 0; i < 40 && chart.getBeans() == line; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        assertTrue(chart.getBeans() == line);
    }

    /**
     * The F10's financial chart (CwChart) of values all 0 draws its points on the bottom line; a value that is no
     * number leaves a gap.
     */
    @Test
    public void financialChartOfZerosDrawsItsPoints() {
        com.velrodor.view.CwChart chart = new com.velrodor.view.CwChart(RuntimeEnvironment.getApplication(), null);
        com.velrodor.entity.CwChartEntity zero = new com.velrodor.entity.CwChartEntity();
        zero.setTitle("2015-12-31");
        zero.setValue("0.00");
        chart.setList(java.util.Arrays.asList(zero, zero));
        chart.layout(0, 0, 400, 300);
        List<Float> ys = new ArrayList<>();
        chart.draw(new android.graphics.Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
                ys.add(cy);
            }
        });
        assertEquals(300 - chart.getResources().getDimension(R.dimen.common_45), ys.get(0), 0.01);

        // A value that is no number leaves a gap, and the points after it are drawn.
        com.velrodor.entity.CwChartEntity dash = new com.velrodor.entity.CwChartEntity();
        dash.setTitle("2016-12-31");
        dash.setValue("--");
        chart.setList(java.util.Arrays.asList(dash, zero));
        ys.clear();
        chart.draw(new android.graphics.Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
                ys.add(cy);
            }
        });
        assertFalse(ys.isEmpty());
    }

    /**
     * The F10 of a futures contract (the 期货 tab's continuous code, dcfuturescolumnf10.php and dcfuturesf10.php) and
     * of a precious metal (pmlf10.php, pmcf10.php) name 标准合约 and show the contract's terms from its record.
     */
    @Test
    public void contractF10ShowsTheContractsTerms() throws Exception {
        List<String> shown = new ArrayList<>();
        for (Quote quote : new Quote[]{new Quote((short) 4, "CULX0", "示例沪铜"), new Quote((short) 8, "Au(T+D)", "示例黄金T+D")}) {
            androidx.fragment.app.FragmentActivity page = contractF10(quote);
            shown.add(((TextView) page.findViewById(R.id.layout1_title)).getText() + " "
                    + ((TextView) ((android.view.ViewGroup) page.findViewById(R.id.layout1_content)).getChildAt(0)).getText().toString().replaceAll("\\s+", " "));
        }
        assertTrue(shown.get(0), shown.get(0).startsWith("标准合约 交易品种：示例沪铜 交易代码：CULX0 交易所：SHFE 最小变动价位：1 "));
        assertTrue(shown.get(1), shown.get(1).contains("最小变动价位：0.01") && shown.get(1).endsWith("涨跌停板幅度：上一交易日结算价±7% 交易保证金：合约价值的10%"));
    }

    /** A contract's 标准合约 shut and opened again shows its terms once, from the first answer it kept. */
    @Test
    public void contractTermsStandOnceWhenShutAndOpened() throws Exception {
        androidx.fragment.app.FragmentActivity page = contractF10(new Quote((short) 8, "Au(T+D)", "示例黄金T+D"));
        android.view.ViewGroup terms = page.findViewById(R.id.layout1_content);
        page.findViewById(R.id.layout1).performClick();
        page.findViewById(R.id.layout1).performClick();
        for (int i = 0; i < 20 && terms.getChildCount() == 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the terms and their dashed line
        assertEquals(2, terms.getChildCount());
    }

    /** A contract's F10 on a page, once its first section has its title and terms. */
    private static androidx.fragment.app.FragmentActivity contractF10(Quote quote) throws Exception {
        androidx.fragment.app.FragmentActivity page = fragmentPage(quote, new com.velrodor.fragment.F10Fragment());
        android.view.ViewGroup terms = page.findViewById(R.id.layout1_content);
        TextView section = page.findViewById(R.id.layout1_title);
        for (int i = 0; i < 100 && (terms.getChildCount() == 0 || section.length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /** 读懂 shows its room's shares (api/live/getRoomInfo) and the advisor's live posts (getliveforMob), titled with him. */
    @Test
    public void understandRoomShowsItsSharesAndTheAdvisorsPosts() throws Exception {
        ReplacementHttpServer.start();
        UnderStandActivity activity = Robolectric.buildActivity(UnderStandActivity.class).setup().get();
        android.widget.TextView shares = activity.findViewById(R.id.text1);
        ListView posts = ((PullToRefreshListView) activity.findViewById(R.id.mlistview)).getRefreshableView();
        for (int i = 0; i < 100 && (shares.length() == 0 || posts.getAdapter().getCount() <= posts.getHeaderViewsCount() + posts.getFooterViewsCount()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(com.velrodor.util.DataUtils.formatVolStr2(120, 2), shares.getText().toString());
        assertEquals("李思齐", UnderstandParam.liveentity.getAnalystName());
    }

    /** The stock pool's B点 page lists the week's buy signals (getBS) with their stocks' names from the quotes. */
    @Test
    public void bPointPageListsTheWeeksSignals() throws Exception {
        com.velrodor.stockpool.activity.StockPoolTradeActivity activity =
                Robolectric.buildActivity(com.velrodor.stockpool.activity.StockPoolTradeActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                ListView list = f instanceof com.velrodor.stockpool.fragment.TradeBPointFragment
                        ? ((PullToRefreshListView) f.getView().findViewById(R.id.pull_list_view)).getRefreshableView() : null;
                for (int r = 0; list != null && r < list.getAdapter().getCount(); r++) {
                    Object b = list.getAdapter().getItem(r);
                    if (b instanceof com.velrodor.stockpool.bean.BSBean && ((com.velrodor.stockpool.bean.BSBean) b).getName() != null) {
                        shown.add(((com.velrodor.stockpool.bean.BSBean) b).getName().trim() + " " + ((com.velrodor.stockpool.bean.BSBean) b).getF5());
                    }
                }
            }
        }
        assertTrue(shown.toString(), shown.contains("远航科技 2"));
        // 五星信号 asks the signals rated 3 to 5 stars (star=3,4,5) and draws f2 stars a row
        activity.findViewById(R.id.five_tv).performClick();
        List<String> five = new ArrayList<>();
        for (int i = 0; i < 200 && five.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                ListView list = f instanceof com.velrodor.stockpool.fragment.TradeFiveStarFragment && f.getView() != null
                        ? ((PullToRefreshListView) f.getView().findViewById(R.id.pull_list_view)).getRefreshableView() : null;
                for (int r = 0; list != null && r < list.getAdapter().getCount(); r++) {
                    Object b = list.getAdapter().getItem(r);
                    if (b instanceof com.velrodor.stockpool.bean.BSBean && ((com.velrodor.stockpool.bean.BSBean) b).getName() != null) {
                        five.add(((com.velrodor.stockpool.bean.BSBean) b).getName().trim() + " " + ((com.velrodor.stockpool.bean.BSBean) b).getF2());
                    }
                }
            }
        }
        assertEquals("[远航科技 4]", five.toString());
    }

    /** A stock's 新闻/研报 pages (info/news|res/stk_top20/<01><code>) list the news and reports naming it. */
    @Test
    public void stockNewsPagesListTheStocksNewsAndReports() throws Exception {
        ReplacementHttpServer.start();
        StockHelper.SETCODE_STR = "1";
        StockHelper.CODE_STR = "600100";
        com.velrodor.activity.StockNewsActivity activity = Robolectric.buildActivity(com.velrodor.activity.StockNewsActivity.class,
                new android.content.Intent().putExtra("bean", new com.velrodor.entity.Quote((short) 1, "600100", "晨星银行"))).setup().get();
        // what each page showed
        java.util.Set<String> shown = new java.util.LinkedHashSet<>();
        boolean reports = false;
        for (int i = 0; i < 100 && shown.size() < 2; i++) {
            if (i == 30 && shown.isEmpty()) {
                // onCreate asks for 新闻 before its page exists; an answer that comes before the page's first layout
                // is lost (the local server can be that quick), so the user refreshes
                activity.findViewById(R.id.refresh_layout).performClick();
            }
            if (!reports && !shown.isEmpty()) {
                reports = true;
                // 研报, once 新闻 has had its answer
                ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.mviewpager)).setCurrentItem(2);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                ListView list = f.getView() == null ? null : f.getView().findViewById(R.id.mlistview);
                for (int r = 0; list != null && r < list.getAdapter().getCount(); r++) {
                    shown.add(((com.velrodor.entity.MsgEntity) list.getAdapter().getItem(r)).getTn());
                }
            }
        }
        assertEquals("[晨星银行发布季度经营数据, 晨星银行研究报告：息差企稳]", shown.toString());
    }

    /** The quote page's 新闻/公告/研报 更多 (StockNewsActivity) shows the chosen tab's rows on screen; 公告 turns the pager to its page. */
    @Test
    public void moreNewsPageShowsTheChosenTabsRowsAndTurnsToNotices() throws Exception {
        com.velrodor.activity.StockActivity page = openedPage(new Quote((short) 1, "600100", "晨星银行"));
        page.findViewById(R.id.xxm_more_btn).performClick();
        com.velrodor.activity.StockNewsActivity more = Robolectric.buildActivity(com.velrodor.activity.StockNewsActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        java.util.function.Function<Class<?>, android.view.View> pageOf = kind -> {
            for (Fragment f : more.getSupportFragmentManager().getFragments()) {
                if (kind.isInstance(f) && f.getView() != null) {
                    return f.getView();
                }
            }
            return null;
        };
        await(() -> pageOf.apply(com.velrodor.fragment.stock.XwFragment.class) != null);
        // an answer that comes before the page's first layout is lost (as above), so the user refreshes
        more.findViewById(R.id.refresh_layout).performClick();
        ListView news = pageOf.apply(com.velrodor.fragment.stock.XwFragment.class).findViewById(R.id.mlistview);
        await(() -> news.getChildCount() > 0);
        String first = news.getChildCount() == 0 ? "no rows" : ((com.velrodor.entity.MsgEntity) news.getAdapter().getItem(0)).getTn() + " " + OnScreen.onScreen(news.getChildAt(0));
        more.findViewById(R.id.tab2).performClick();
        android.view.View none = pageOf.apply(com.velrodor.fragment.stock.GgFragment.class).findViewById(R.id.nodata_layout);
        await(() -> none.isShown());
        // 600100 has no notices: 公告's page says 暂无数据
        assertEquals("晨星银行发布季度经营数据 true 1 true", first + " " + ((androidx.viewpager.widget.ViewPager) more.findViewById(R.id.mviewpager)).getCurrentItem() + " " + OnScreen.onScreen(none));
    }

    /** The quote page's 股本股东 tab (GbgdFragment) shows 十大股东, whose tap opens StockHolderActivity. */
    @Test
    public void shareCapitalTabsTopHoldersOpenTheirPage() throws Exception {
        com.velrodor.activity.StockActivity page = openedPage(new Quote((short) 1, "600100", "晨星银行"));
        page.findViewById(R.id.gk_tab_2).performClick();
        await(() -> shown(page, R.id.ten_holder_layout) != null && shown(page, R.id.ten_holder_layout).getHeight() > 0);
        android.view.View holders = shown(page, R.id.ten_holder_layout);
        holders.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("true " + StockHolderActivity.class.getName(), (holders.getHeight() > 0) + " " + (next == null ? null : next.getComponent().getClassName()));
    }

    /** The older web list of a stock's news (mobile/up_zx/list, WebViewUtil type 8) asks its list and gets the stock's news. */
    @Test
    public void stockNewsWebPageGetsTheStocksNews() throws Exception {
        ReplacementHttpServer.start();
        StockHelper.SETCODE_STR = "1";
        StockHelper.CODE_STR = "600100";
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.webkit.WebView web = new android.webkit.WebView(host);
        android.widget.LinearLayout column = new android.widget.LinearLayout(host); // as in stock_message_fragment
        column.addView(web);
        host.setContentView(column);
        new com.velrodor.fragment.WebViewUtil().initview(host, web, 8, 6, null);
        String page = shadowOf(web).getLastLoadedUrl();
        // the page's ask on load, through its bridge
        Object bridge = shadowOf(web).getJavascriptInterface("up_java");
        java.lang.reflect.Method send = bridge.getClass().getMethod("Android_SendData", String.class, String.class, String.class, String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, "12", "[{\"ps\":\"20\"}]", "zxlist", "list", "ret_zxlist", "");
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().startsWith("javascript:"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("晨星银行发布季度经营数据"));
        LegacyAdvisorTest.assertPageDefines(page, shadowOf(web).getLastLoadedUrl());
    }

    /** A stock's older quote page opened as the pager opens it, connected to the quote server, its quote asked. */
    private static com.velrodor.activity.StockActivity openedPage(Quote stock) throws Exception {
        ReplacementHttpServer.start();
        startConnected();
        com.velrodor.activity.StockActivity page = stockPage(stock).setup().get();
        StockHelper.mHandler.setQuoteFragment(page.quotefragment);
        page.quotefragment.reqdata();
        return page;
    }

    /** Idles the main looper until done holds, five seconds at most. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view of id in the page's shown fragment that has one, or null. */
    private static <V extends android.view.View> V shown(androidx.fragment.app.FragmentActivity page, int id) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    /** An A share's rating stars (getSpeedDialExpr 综合评星_九宫图) and its 资金控盘 and 资金动力 panels, from its bars and main money flow. */
    @Test
    public void quotePageShowsTheStocksRatingAndMoneyPanels() throws Exception {
        com.velrodor.activity.StockActivity page = openedPage(new Quote((short) 1, "600100", "晨星银行"));
        TextView stars = page.findViewById(R.id.star_text);
        await(() -> stars.length() > 0);
        java.util.function.Function<String, String> state = tag -> page.getSupportFragmentManager().findFragmentByTag(tag) == null ? ""
                : ((TextView) page.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.zj_type)).getText().toString();
        List<String> panels = new ArrayList<>();
        for (String tab : new String[]{"2", "3"}) {
            page.findViewById(tab.equals("2") ? R.id.zjm_tab_2 : R.id.zjm_tab_3).performClick();
            await(() -> !state.apply("zjm_tab" + tab).isEmpty());
            panels.add(state.apply("zjm_tab" + tab));
        }
        // of its last 5 days 2 closed up and 3 had a main inflow; 11 of its last 20 one; its last day's main net under 2% of the amount
        assertEquals("2.5 [平衡控盘, \"轻微\"状态]", stars.getText() + " " + panels);
    }

    /** An index's 新闻 (mobilescrollinfo.php) lists the newest news, a fund's 市场资讯 (mobilenlsz.php?sc=) the news naming it. */
    @Test
    public void indexAndFundPagesListTheirNews() throws Exception {
        List<String> first = new ArrayList<>();
        for (Quote stock : new Quote[]{new Quote((short) 1, "000001", "示例综指"), new Quote((short) 1, "510100", "示例ETF")}) {
            com.velrodor.activity.StockActivity page = openedPage(stock);
            ((androidx.fragment.app.FragmentTabHost) page.findViewById(R.id.stock_moremsg)).setCurrentTab(1);
            await(() -> shown(page, R.id.mlistview) != null && ((ListView) shown(page, R.id.mlistview)).getCount() > 0);
            ListView list = shown(page, R.id.mlistview);
            first.add(list == null || list.getCount() == 0 ? null : ((com.velrodor.entity.MsgEntity) list.getItemAtPosition(0)).getTn());
        }
        assertEquals("[医药板块资金净流入, 示例ETF份额连续增加]", first.toString());
    }

    /** An index's first tab 指数资讯 (mobile/more/016001) and a fund's 新闻 (mobile/more/006) list their news. */
    @Test
    public void indexAndFundFirstTabsListTheirNews() throws Exception {
        List<String> rows = new ArrayList<>();
        for (Quote stock : new Quote[]{new Quote((short) 1, "000001", "示例综指"), new Quote((short) 1, "510100", "示例ETF")}) {
            com.velrodor.activity.StockActivity page = openedPage(stock);
            String first = ((androidx.fragment.app.FragmentTabHost) page.findViewById(R.id.stock_moremsg)).getCurrentTabTag();
            java.util.function.Supplier<ListView> list = () -> page.getSupportFragmentManager().findFragmentByTag(first).getView().findViewById(R.id.mlistview);
            await(() -> list.get().getCount() > 0);
            rows.add(first + " " + list.get().getCount());
        }
        assertEquals("[指数资讯 3, 新闻 1]", rows.toString());
    }

    /** An index's 新闻 shows all its rows in the page's scroll view (the list common_1000 high, as the code makes it when shown again). */
    @Test
    public void indexNewsShowsAllItsRows() throws Exception {
        com.velrodor.activity.StockActivity page = openedPage(new Quote((short) 1, "000001", "示例综指"));
        ((androidx.fragment.app.FragmentTabHost) page.findViewById(R.id.stock_moremsg)).setCurrentTab(1);
        await(() -> shown(page, R.id.mlistview) != null && ((ListView) shown(page, R.id.mlistview)).getChildCount() > 0);
        ListView list = shown(page, R.id.mlistview);
        assertEquals(list.getCount(), list.getChildCount());
    }

    /** At night: a news row's dark title (#323232) and the money, news, finance and profile panels' dark unselected tab labels (#333333) stand on white. */
    @Test
    @Config(qualifiers = "+night")
    public void newsRowsAndMoneyTabsStandOnWhiteAtNight() throws Exception {
        List<Integer> grounds = new ArrayList<>();
        com.velrodor.activity.StockActivity index = openedPage(new Quote((short) 1, "000001", "示例综指"));
        ((androidx.fragment.app.FragmentTabHost) index.findViewById(R.id.stock_moremsg)).setCurrentTab(1);
        await(() -> shown(index, R.id.mlistview) != null && ((ListView) shown(index, R.id.mlistview)).getChildCount() > 0);
        grounds.add(((android.graphics.drawable.ColorDrawable) ((ListView) shown(index, R.id.mlistview)).getChildAt(0).getBackground()).getColor());
        com.velrodor.activity.StockActivity share = openedPage(new Quote((short) 1, "600100", "晨星银行"));
        share.findViewById(R.id.zjm_tab_2).performClick();
        for (int tab : new int[]{R.id.zjm_tab_1, R.id.xxm_tab_1, R.id.cwm_tab_1, R.id.gk_tab_1}) {
            grounds.add(((android.graphics.drawable.ColorDrawable) ((android.view.View) share.findViewById(tab).getParent()).getBackground()).getColor());
        }
        assertEquals("[-1, -1, -1, -1, -1]", grounds.toString());
    }

    /** At night: 资金流向's (ZjlxFragment) main net figures take the rise or fall colour of the net, not the dark flat one. */
    @Test
    @Config(qualifiers = "+night")
    public void moneyFlowNetFiguresTakeTheFallColourAtNight() throws Exception {
        com.velrodor.activity.StockActivity page = openedPage(new Quote((short) 1, "600100", "晨星银行"));
        page.findViewById(R.id.zjm_tab_1).performClick();
        TextView net = page.findViewById(R.id.zljlr_text);
        await(() -> net.length() > 0);
        // the day's main money flowed out (主力净流出)
        assertEquals(page.getResources().getColor(R.color.stock_fall), net.getCurrentTextColor());
    }

    /** At night: the summary under the 十档 (L2StallMultiActivity) shows a price at the previous close in the night's flat grey. */
    @Test
    @Config(qualifiers = "+night")
    public void tenLevelsSummaryFlatPriceReadsAtNight() throws Exception {
        ServerData.Stock s = data.find(1, "600100");
        Quote quote = new Quote((short) 1, "600100", "晨星银行");
        quote.setClose((float) data.preClose(s, s.bars.length - 1));
        org.robolectric.android.controller.ActivityController<com.velrodor.activity.L2StallMultiActivity> controller = stallMulti(quote);
        ListView rows = ((PullToRefreshListView) controller.get().findViewById(R.id.mlistview)).getRefreshableView();
        List<String> flat = new ArrayList<>();
        for (int i = rows.getHeaderViewsCount(); i < rows.getHeaderViewsCount() + 10; i++) {
            com.velrodor.entity.MultiEntity level = (com.velrodor.entity.MultiEntity) rows.getItemAtPosition(i);
            if (level.getBuy_price() / 1000f == quote.getClose()) { // the bids run down through the previous close
                flat.add(Integer.toHexString(((TextView) rows.getChildAt(i).findViewById(R.id.buy_text2)).getCurrentTextColor()));
            }
        }
        controller.pause().stop().destroy();
        assertEquals("[ff999999]", flat.toString());
    }

    /** 日K's main indicator 五星操盘线 (getBSHistoryData, pool BS监控) gets the stock's signals of the data file: a buy and a sell. */
    @Test
    public void kLinesFiveStarIndicatorGetsTheStocksSignals() throws Exception {
        com.velrodor.activity.StockActivity page = openedPage(new Quote((short) 1, "600100", "晨星银行"));
        page.mTabHost.setCurrentTab(1);
        await(() -> shown(page, R.id.kline_view) != null && ((com.velrodor.view.KLineChart) shown(page, R.id.kline_view)).getBeans() != null);
        com.velrodor.view.KLineChart chart = shown(page, R.id.kline_view);
        page.findViewById(R.id.layout1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("五星操盘线").performClick();
        await(() -> chart.getBsbeans() != null);
        List<String> marks = new ArrayList<>();
        for (int i = 0; chart.getBsbeans() != null && i < chart.getBsbeans().size(); i++) {
            marks.add(chart.getBsbeans().get(i).getYmd() + " " + chart.getBsbeans().get(i).getF5());
        }
        StockHelper.main_index = 0;
        page.mTabHost.setCurrentTab(0); // the next page opens on 分时 with MA again
        assertEquals("[" + data.tradeDay(-15) + " 2, " + data.tradeDay(-8) + " 3]", marks.toString());
    }

    /** A columnist's page (media/columnist/all) and its 精华 (columnist_selection/list); an article opens its text. */
    @Test
    public void columnistPageShowsHisSelectedArticle() throws Exception {
        ReplacementHttpServer.start();
        android.content.Intent intent = new android.content.Intent().putExtra("entity",
                new com.google.gson.Gson().fromJson("{\"id\":\"501\"}", com.velrodor.newmedia.entity.ZlzzEntity.class));
        com.velrodor.newmedia.activity.ZzActivity activity = Robolectric.buildActivity(com.velrodor.newmedia.activity.ZzActivity.class, intent).setup().get();
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.mviewpager)).setCurrentItem(1);
        ListView selection = null;
        for (int i = 0; i < 100 && (selection == null || selection.getAdapter().getCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                selection = f instanceof com.velrodor.newmedia.fragment.JhFragment && f.getView() != null ? (ListView) f.getView().findViewById(R.id.mlistview) : selection;
            }
        }
        ZlAdapter articles = (ZlAdapter) selection.getAdapter();
        assertEquals("林望川专栏 社融数据点评", ((android.widget.TextView) activity.findViewById(R.id.name)).getText() + " " + articles.getItem(0).getSubject());
        selection.performItemClick(null, 0, 0);
        MessageShowActivity page = Robolectric.buildActivity(MessageShowActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.stock_webview);
        for (int i = 0; i < 100 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("社融增速小幅回升"));
    }

    /** The trading-session table (parseTimeJSON): a market whose lunch break ends where it starts still lets later markets take their sessions. */
    @Test
    public void sessionTimesOfLaterMarketsFollowARepeatedMinute() {
        String[][] nk225 = com.velrodor.data.TimeData.TIMES_NK225, kospi = com.velrodor.data.TimeData.TIMES_KOSPI;
        try {
            new DataParse().parseTimeJSON("{\"3\":[{\"4\":18,\"5\":[540,690,690,900]},{\"4\":19,\"5\":[540,930]}]}", RuntimeEnvironment.getApplication());
            assertEquals("[[2015-01-01 09:00, 2015-01-01 15:30]]", java.util.Arrays.deepToString(com.velrodor.data.TimeData.TIMES_KOSPI));
        } finally {
            com.velrodor.data.TimeData.TIMES_NK225 = nk225;
            com.velrodor.data.TimeData.TIMES_KOSPI = kospi;
        }
    }

    /** 渤海直播's list binds a viewpoint entry, which has no trade price, with an empty price. */
    @Test
    public void bohaiLiveViewpointWithoutTradePriceIsShown() {
        com.velrodor.bohailive.module.BohaiLive viewpoint = new com.velrodor.bohailive.module.BohaiLive();
        viewpoint.setLiveType("3");
        viewpoint.setTransPrice("");
        android.view.View row = new com.velrodor.bohailive.adapter.BohaiAllAdapter(RuntimeEnvironment.getApplication(),
                java.util.Collections.singletonList(viewpoint)).getView(0, null, new android.widget.FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("", ((TextView) row.findViewById(R.id.price)).getText().toString());
    }
}
