/*
 * Runs the app's own market, news, push, watch-list and login clients under Robolectric against a
 * local server that is started once for the whole class, and checks each answer against the
 * server's data file. `startServer` must run before any test: it starts the server and loads the
 * `ServerData` that expectations are derived from. `pointAppAtServer` then writes the server's
 * market and HTTP addresses into the app's settings before every test. Each asynchronous test
 * stores its callback's answer in an `AtomicReference` and polls it with `await`, which also
 * drains the main looper so callbacks posted there can run.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.taf.protocol.Base.BaseAgent;
import com.velrodor.taf.protocol.Base.LoginReq;
import com.velrodor.taf.protocol.Gnn.GnnClient;
import com.velrodor.taf.protocol.HQSys.HGetUserSubReq;
import com.velrodor.taf.protocol.HQSys.HGetUserSubRsp;
import com.velrodor.taf.protocol.HQSys.HQSysClient;
import com.velrodor.taf.protocol.HQSys.HSubAlarmExReq;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;
import com.velrodor.taf.protocol.PStock.AddRemarkReq;
import com.velrodor.taf.protocol.PStock.AddRemarkRsp;
import com.velrodor.taf.protocol.PStock.GPSReq;
import com.velrodor.taf.protocol.PStock.GetRemarkByScodeReq;
import com.velrodor.taf.protocol.PStock.GetRemarkByScodeRsp;
import com.velrodor.taf.protocol.Push.NotifyMsg;
import com.velrodor.taf.push.internal.util.PushDataParser;
import com.velrodor.taf.protocol.Push.PushRsp;
import com.velrodor.taf.protocol.PStock.GPSRsp;
import com.velrodor.taf.protocol.PStock.MyStock;
import com.velrodor.taf.protocol.PStock.StockProtocolFactory;
import com.velrodor.taf.protocol.PStock.UPSReq;
import com.velrodor.taf.protocol.PStock.UPSRsp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.R;
import com.velrodor.common.webview.UPWebViewActivity;
import com.velrodor.fragment.HomeVideoFragment;
import com.velrodor.home.view.HomeIconView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.view.MarketNorthFundView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import app.address.MarketCodeService;
import app.address2.DebugConfig;
import app.env.TafSession;
import app.push2.ShortPusher;
import app.stock.message.EventPromptLoader;
import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.DdeRank;
import app.model.FundFlowData;
import app.model.Metrics;
import app.model.ServiceInfo2;
import app.model.Track;
import app.quote.model.StockQuote;
import app.request.dispatch.RequestResult;
import app.request.dispatch.TaskStarter;
import app.theme.DataCenterResult;
import app.theme.StockLabelListener;
import app.theme.ThemeRequests;
import com.velrodor.trade.BrokerInfo;
import com.velrodor.trade.BrokerManager;
import crypto.KeyedEncryptor;
import com.velrodor.sdk.market.internal.StockSearchHelper;
import news.model.FocusData;
import news.model.NewsItem;
import news.model.NewsSection;
import newscallback.BriefListCallback;
import news.model.NewsPageData;
import news.request.NewsFetchParams;
import rpc.Response2;

/**
 * The jobs' market and start-up calls through the app's own engine and clients against the
 * replacement TAF server (on free ports, reached through the app's debug address settings): each
 * answer must be what the server's data file gives for the request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TafServerTest {
    /**
     * Shared by every test and started once per class; its ports are read back through
     * `marketPort`, `httpAddress` and `pushAddress` when the app's addresses are set.
     */
    private static TafServer server;
    /**
     * Most expected values (last closes, stock types, theme members, day ticks) are computed from
     * this data rather than written into the tests.
     */
    private static ServerData data;
    /**
     * The Robolectric application the clients are built with; it is assigned again before each
     * test.
     */
    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each of the three ports is given as 0, so the server takes free ports and the tests must
        // ask it which ports it got.
        server = TafServer.start(0, 0, 0);
        // Loaded from the classpath after the server is up; `find`, `day` and `members` are read
        // from it by later assertions.
        data = ServerData.load("/server/data.json");
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server through a static call, so no instance is needed here.
        TafServer.stop();
    }

    @Before
    public void pointAppAtServer() {
        // The addresses below are stored against this context, so they must be written before any
        // client in the test reads them.
        context = RuntimeEnvironment.getApplication();
        // The basic-quote service name after `@` is mapped, at slot 0, to the local market port.
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        // The index service goes to the same market port at slot 1, so a single port answers both
        // services.
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@ic_index", 1);
        // Only the WUP/HTTP address is set for every test; the push tests set slot 2 to
        // `pushAddress` themselves.
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
    }

    /**
     * Returns the first non-null value the supplier gives, or fails through `assertNotNull` after
     * about 300 polls of at least 50 ms, roughly 15 seconds in all.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // The condition is checked before every pass, so an answer that is already there returns
        // without any waiting.
        for (int i = 0; i < 300 && value.get() == null; i++) {
            // Idling the main looper runs callbacks the clients posted to the main thread; without
            // it, answers delivered there would never reach the reference.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep leaves time for the clients' background threads and network calls to
            // finish.
            Thread.sleep(50);
        }
        assertNotNull(value.get());
        // The supplier is called again here, so suppliers that build a fresh list each time (such
        // as the text collectors) return a new copy.
        return value.get();
    }

    /**
     * Wraps a reference as a news callback so `await` can poll for the page.
     */
    private static BriefListCallback deliver(AtomicReference<NewsPageData> to) {
        return new BriefListCallback() {
            @Override
            public void onResponse(NewsPageData data) {
                to.set(data);
            }
        };
    }

    /**
     * Gives the newest bar of a stock; the tests read index 3 as the close and index 0 as the open
     * (as in the minute-line test).
     */
    private static double[] lastBar(int market, String code) {
        double[][] bars = data.find(market, code).bars;
        return bars[bars.length - 1];
    }

    @Test
    public void stockPageQuoteIsTheLastBar() throws Exception {
        // The monitor's listener stores the answer here.
        AtomicReference<MonitorResponse> answer = new AtomicReference<>();
        StockBlockRequest request = new StockBlockRequest();
        request.add(1, "600100");
        StockMonitor monitor = new StockMonitor(context);
        // Monitor id 0 starts the quote subscription; the same id is used to stop it once the
        // answer has arrived.
        monitor.startMonitorStockHq(0, request, answer::set);
        await(answer::get);
        monitor.stopMonitor(0);

        List<UPMarketData> list = answer.get().getDataList();
        assertEquals(1, list.size());
        UPMarketData quote = list.get(0);
        double[][] bars = data.find(1, "600100").bars;
        // Close of the newest bar.
        double close = bars[bars.length - 1][3];
        // Close of the bar before it, used as the previous close: for a close of 10.50 and a
        // previous close of 10.00, the change is 0.50 and the ratio is 5.0.
        double pre = bars[bars.length - 2][3];
        assertEquals("晨星银行", quote.name);
        assertEquals(close, quote.nowPrice, 1e-6);
        // The 0.006 tolerance lets the app's change and ratio differ from the exact values by a
        // little more than half of a hundredth.
        assertEquals(close - pre, quote.changeValue, 0.006);
        assertEquals((close - pre) / pre * 100, quote.changeRatio, 0.006);
    }

    @Test
    public void stockPageMoneyTabCountsTheDaysAsked() throws Exception {
        // as the 资金 tab's 1日, 3日, 5日 and 10日 ask (MarketStockMoneyDayFragment: request 13, types 1 to 4)
        ServerData.Stock s = data.find(1, "600100");
        // `days[type - 1]` maps field types 1 to 4 to 1, 3, 5 and 10 days.
        int[] days = {1, 3, 5, 10};
        for (int type = 1; type <= 4; type++) {
            QueryParams params = new QueryParams(1, "600100");
            params.setFieldId(type);
            AtomicReference<MarketResponse> answer = new AtomicReference<>();
            MarketFacade.request13(context, params, answer::set);
            // Returns null until the answer arrives, so `await` keeps waiting; otherwise it
            // returns the `Balance` the answer carries.
            app.model.Balance flow = await(() -> answer.get() != null ? answer.get().getStatus() : null);
            // every size's in and out add up to the amount of the minutes that moved in those days
            double moved = 0;
            // Covers the newest `days[type - 1]` bars: with 20 bars and type 3, `i` runs from 15
            // to 19.
            for (int i = s.bars.length - days[type - 1]; i < s.bars.length; i++) {
                List<ServerData.Tick> day = data.day(s, i);
                // Starts at the second tick because each tick is compared with the one before it,
                // so a day's first tick never adds anything.
                for (int k = 1; k < day.size(); k++) {
                    // Only ticks whose price differs from the previous tick add their amount; a
                    // run of unchanged prices adds 0.
                    moved += day.get(k).price != day.get(k - 1).price ? day.get(k).amount : 0;
                }
            }
            // The eight in and out totals must together equal `moved`, within 1.
            assertEquals(moved, flow.superIn + flow.superOut + flow.bigIn + flow.bigOut + flow.midIn + flow.midOut + flow.smallIn + flow.smallOut, 1);
        }
    }

    @Test
    public void marketTabHotIndustriesAreSortedByChange() throws Exception {
        // Market 0 with no code asks for a list rather than one stock.
        QueryParams params = new QueryParams(0, null);
        params.setFieldId(1);
        params.setPeriod(1);
        params.setLimit(2);
        // The end index of 3 matches the 3 items expected below.
        params.setEndIndex(3);
        AtomicReference<MarketResponse> answer = new AtomicReference<>();
        new MarketRequester(context).queryType4(1, params, answer::set);
        List<PayOrder> items = await(answer::get).getItems();

        assertEquals(3, items.size());
        for (int i = 0; i < items.size(); i++) {
            // Every item must be a type-6 entry of market 1 in the data.
            assertEquals(6, data.find(1, items.get(i).code).type);
            // Each item's `open` must be no greater than the one before it; the first item has
            // nothing to compare with.
            assertTrue(i == 0 || items.get(i - 1).open >= items.get(i).open);
        }
    }

    @Test
    public void kLinesOfDaysAndWeeks() throws Exception {
        QueryParams params = new QueryParams(0, "300100");
        params.setFieldId(1);
        params.setEndIndex(20);
        AtomicReference<MarketResponse> days = new AtomicReference<>();
        MarketFacade.request12(context, params, days::set);
        // A day K-line request with an end index of 20 must return exactly 20 bars.
        List<Metrics> bars = await(days::get).getQuoteList();

        assertEquals(20, bars.size());
        // The newest bar is last, and its close matches the data's last close.
        assertEquals(lastBar(0, "300100")[3], bars.get(19).close, 1e-6);
        assertTrue(bars.get(18).date < bars.get(19).date);

        // The same params object is reused with field 2 for weeks; a new reference is used so the
        // day answer cannot satisfy the wait.
        params.setFieldId(2);
        AtomicReference<MarketResponse> weeks = new AtomicReference<>();
        MarketFacade.request12(context, params, weeks::set);
        List<Metrics> weekBars = await(weeks::get).getQuoteList();
        // The week count is only bounded to 12–14, not pinned to one value.
        assertTrue(weekBars.size() >= 12 && weekBars.size() <= 14);
        assertEquals(lastBar(0, "300100")[3], weekBars.get(weekBars.size() - 1).close, 1e-6);
    }

    @Test
    public void minuteLineRunsFromOpenToClose() throws Exception {
        QueryParams params = new QueryParams(1, "000001");
        AtomicReference<MarketResponse> answer = new AtomicReference<>();
        new MarketRequester(context).queryType9(0, params, answer::set);
        // Only the first day of the detail list is checked.
        Track day = await(answer::get).getDetailList().get(0);

        double[] bar = lastBar(1, "000001");
        // 241 segments are expected, the first at minute 570, which is 9 * 60 + 30.
        assertEquals(241, day.segments.length);
        assertEquals(9 * 60 + 30, day.segments[0].minute);
        // The first minute's price equals the bar's open (index 0), and the last segment's price
        // equals its close (index 3).
        assertEquals(bar[0], day.segments[0].price, 1e-6);
        assertEquals(bar[3], day.segments[240].price, 1e-6);
    }

    @Test
    public void subjectChangesListTheBlocksWithTheirLeaders() throws Exception {
        QueryParams params = new QueryParams();
        params.setEndIndex(4);
        AtomicReference<RequestResult> answer = new AtomicReference<>();
        // An end index of 4 must give exactly 4 changes.
        TaskStarter.requestMode2(context, params, answer::set);
        List<ServiceInfo2> changes = await(answer::get).getItems();

        assertEquals(4, changes.size());
        for (int i = 0; i < changes.size(); i++) {
            // Counts must not increase down the list.
            assertTrue(i == 0 || changes.get(i - 1).count >= changes.get(i).count);
            // Each block's `subtitle` is looked up as a key in the data's members: a block with 5
            // members must list 2 leaders, a block with 1 member just 1, and a block with none, 0.
            assertEquals(Math.min(2, data.members(changes.get(i).subtitle).size()), changes.get(i).items.length);
        }
    }

    @Test
    public void moneyFlowRankingOfTheAShares() throws Exception {
        QueryParams params = new QueryParams(0, null);
        // Field 119, period 100 and limit 2 are the values this ranking is requested with; the end
        // index of 5 matches the 5 rows expected.
        params.setFieldId(119);
        params.setPeriod(100);
        params.setLimit(2);
        params.setEndIndex(5);
        AtomicReference<MarketResponse> answer = new AtomicReference<>();
        new MarketRequester(context).queryType14(0, params, answer::set);
        List<FundFlowData> ranks = await(() -> answer.get() != null ? answer.get().getBlockList() : null);

        assertEquals(5, ranks.size());
        // The loop starts at 1, so the type check applies only from the second row on, while every
        // adjacent pair is checked for order.
        for (int i = 1; i < ranks.size(); i++) {
            assertEquals(2, data.find(ranks.get(i).marketType, ranks.get(i).code).type);
            // Rows are ordered by main inflow, largest first.
            assertTrue(ranks.get(i - 1).dayTrend.mainInflow >= ranks.get(i).dayTrend.mainInflow);
        }
    }

    @Test
    public void ddeRankingOfTheShanghaiShares() throws Exception {
        QueryParams params = new QueryParams(1, null);
        params.setPeriod(25); // DDX, as the DDE page asks it
        params.setLimit(2);
        AtomicReference<MarketResponse> answer = new AtomicReference<>();
        new MarketRequester(context).queryType45(0, params, answer::set);
        List<DdeRank> ranks = await(() -> answer.get() != null ? answer.get().getMinuteList() : null);

        // The row count must equal every type-2 stock of market 1 in the data, so the ranking
        // returns all of them rather than a page of them.
        assertEquals(data.stocks.stream().filter(s -> s.type == 2 && s.market == 1).count(), ranks.size());
        for (int i = 1; i < ranks.size(); i++) {
            assertEquals(1, ranks.get(i).market);
            // Rows are ordered by DDX, largest first.
            assertTrue(ranks.get(i - 1).ddx >= ranks.get(i).ddx);
        }
    }

    @Test
    public void homeNewsFeedPagesTheRecommendedNews() throws Exception {
        NewsFetchParams params = new NewsFetchParams();
        // `reqNum` sets the page size of 4.
        params.reqNum = 4;
        AtomicReference<NewsPageData> first = new AtomicReference<>();
        newsapi.NewsApi.requestRecommendList(context, params, deliver(first));
        List<NewsItem> page = await(first::get).getListNews();

        assertEquals(4, page.size());
        // The feed begins at the data's item `n2`, not at the start of the data.
        assertEquals("n2", page.get(0).newsId);
        // The next page continues after the last item of the first page, with the same params
        // object carrying the new `startId`.
        params.startId = page.get(3).newsId;
        AtomicReference<NewsPageData> next = new AtomicReference<>();
        newsapi.NewsApi.requestRecommendList(context, params, deliver(next));
        List<NewsItem> rest = await(next::get).getListNews();
        assertEquals(4, rest.size());
        // This check reads the first page again, not `rest`.
        assertEquals("医药板块资金净流入", page.get(0).title);
    }

    @Test
    public void subjectListRanksTheThemesWithTheirLeaders() throws Exception {
        AtomicReference<DataCenterResult> answer = new AtomicReference<>();
        // The list is asked for with 0 and 5; the 3 themes expected come from the data, not from
        // this count.
        ThemeRequests.requestThemeList(context, 0, 5, new StockLabelListener() {
            @Override
            public void onResponse(DataCenterResult result) {
                answer.set(result);
            }
        });
        List<StockQuote> themes = await(answer::get).getThemeList();

        assertEquals(3, themes.size());
        for (int i = 0; i < themes.size(); i++) {
            // Each theme code must be a type-7 entry of market 1, and `open` must not increase
            // down the list.
            assertEquals(7, data.find(1, themes.get(i).code).type);
            assertTrue(i == 0 || themes.get(i - 1).open >= themes.get(i).open);
            // the list asks for the two leading members of each theme
            assertEquals(Math.min(2, data.members(themes.get(i).code).size()), themes.get(i).levels.length);
        }
    }

    @Test
    public void watchListSyncsAddedStocksUnderANewVersion() {
        StockProtocolFactory client = new StockProtocolFactory(context, "pstockETag");
        // The token encrypts `"<uid>|<now in ms>"` for user 10002, so each run makes a fresh token
        // with the current time.
        String token = new KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").encrypt("10002|" + System.currentTimeMillis());
        // An empty version asks for the whole list, which must hold one stock at first.
        GPSRsp before = client.createGetMyStockTask(new GPSReq(token, true, "", "", "")).execute().result.rsp;
        assertEquals(1, before.items.length);
        assertEquals("688100", before.items[0].scode);

        MyStock added = new MyStock();
        added.marketid = 0;
        added.scode = "002100";
        added.status = 1;
        // The update sends the version just read together with the one added stock, marked with
        // status 1.
        UPSRsp update = client.createUpdateMyStockTask(new UPSReq(token, true, before.version, null, new MyStock[]{added}, "", ""))
                .execute().result.rsp;
        // Asking again with the old version must return the new version and both stocks, with the
        // added one second.
        GPSRsp after = client.createGetMyStockTask(new GPSReq(token, true, before.version, "", "")).execute().result.rsp;

        // The update must produce a version different from the one read before it.
        assertFalse(before.version.equals(update.version));
        assertEquals(update.version, after.version);
        assertEquals(2, after.items.length);
        assertEquals("002100", after.items[1].scode);
    }

    @Test
    public void tradeTabListsTheBrokersWithTheUsersAccount() throws Exception {
        AtomicReference<List<BrokerInfo>> answer = new AtomicReference<>();
        // A failed fetch stores null, so `await` keeps polling and in the end fails rather than
        // passing on an empty list.
        BrokerManager.fetchBrokerList(context, "10001", (ok, brokers) -> answer.set(ok ? brokers : null));
        List<BrokerInfo> brokers = await(answer::get);

        assertEquals(2, brokers.size());
        assertEquals("示例证券", brokers.get(0).name);
        // The first broker is opened for user 10001 and the second is not.
        assertTrue(brokers.get(0).opened);
        assertFalse(brokers.get(1).opened);
        // The broker's main URL must lead to the local host.
        assertTrue(brokers.get(0).mainUrl.startsWith("http://127.0.0.1:"));
    }

    @Test
    public void pushLinkDeliversTheUsersMessagesOnce() throws Exception {
        // Slot 2 holds the push address; this test sets it itself because the per-test setup does
        // not.
        TafSession.setSpecifiedAddress(context, 2, server.pushAddress());
        ShortPusher pusher = new ShortPusher(context);
        PushRsp first = pusher.request(new byte[16], "xua", "10002", "", "", null);
        // The same request is sent twice for the same user, so the second answer shows what the
        // server still holds after the first delivery.
        PushRsp again = pusher.request(new byte[16], "xua", "10002", "", "", null);

        assertEquals(1, first.vMsgData.length);
        NotifyMsg msg = new NotifyMsg();
        // The message's raw bytes are decoded into a `NotifyMsg` before its content is checked.
        msg.readFromBytes(first.vMsgData[0].vData);
        assertEquals("欢迎使用演示版行情服务", msg.sContent);
        // the message centre's time of it: the message's time of the data file
        long time = PushDataParser.parseNotifyMsg(first.vMsgData[0], msg).time;
        // `SimpleDateFormat` here uses the JVM's default time zone, so the expected text holds
        // only in the zone the data's time was written for.
        assertEquals("2026-12-15 08:00", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time)));
        // The second request must return no messages, so each message is delivered once.
        assertEquals(0, again.vMsgData.length);
    }

    @Test
    public void tappedPriceAlarmOpensItsTypesList() throws Exception {
        TafSession.setSpecifiedAddress(context, 2, server.pushAddress());
        // User 10001's push answer is searched for its price alarm.
        PushRsp rsp = new ShortPusher(context).request(new byte[16], "xua", "10001", "", "", null);
        com.velrodor.taf.push.model.TAFPushNotifyMsg alarm = null;
        for (com.velrodor.taf.protocol.Push.PushData d : rsp.vMsgData) {
            NotifyMsg n = new NotifyMsg();
            n.readFromBytes(d.vData);
            // Keeps the parsed form of the last message with that title; if no message has it,
            // `alarm` stays null.
            alarm = n.sTitle.equals("价格提醒") ? PushDataParser.parseNotifyMsg(d, n) : alarm;
        }
        // A private static flag is set through reflection so the click handler takes its path for
        // an app that is already running.
        java.lang.reflect.Field launched = com.velrodor.MainActivity.class.getDeclaredField("sLaunched");
        launched.setAccessible(true);
        launched.setBoolean(null, true); // the app is running
        Robolectric.buildService(com.velrodor.push.PushMessageService.class).create().get().onNotificationClicked(alarm);
        // The flag is reset right after the click so later tests see the default value.
        launched.setBoolean(null, false);
        // The application's shadow records the activity the click started.
        Intent opened = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("com.velrodor.message.activity.MessageListActivity", opened.resolveActivity(context.getPackageManager()).getClassName());
        // The started activity's data URI must parse to list type 1.
        assertEquals(1, app.common.MessageUriParser.parse(opened.getData()).type);
    }

    @Test
    public void remarkOnAStockIsReadBack() {
        AddRemarkReq add = new AddRemarkReq();
        add.username = "10001";
        add.marketid = 1;
        add.scode = "600200";
        add.remarkInfo = "watch the chips";
        // Each remark task is built directly with the `pstockETag` service name and run
        // synchronously.
        AddRemarkRsp added = new StockProtocolFactory.AddRemarkTask(context, "pstockETag", add).execute().result.rsp;
        GetRemarkByScodeReq get = new GetRemarkByScodeReq();
        get.username = "10001";
        get.marketid = 1;
        get.scode = "600200";
        GetRemarkByScodeRsp read = new StockProtocolFactory.GetRemarkByScodeTask(context, "pstockETag", get).execute().result.rsp;

        // A code of 0 marks a successful read.
        assertEquals(0, read.code);
        // The remark read back must carry the id the add returned, and the same text.
        assertEquals(added.remark.remarkid, read.remark.remarkid);
        assertEquals("watch the chips", read.remark.remarkInfo);
    }

    @Test
    public void priceAlarmIsListedWithTheStockName() {
        // The client is bound to the `hq_pricealarm` service.
        HQSysClient client = new HQSysClient(context, "hq_pricealarm");
        HSubAlarmExReq set = new HSubAlarmExReq();
        set.sUid = "10001";
        set.shtMarket = 0;
        set.sCode = "300200";
        HSubAlarmValue above = new HSubAlarmValue();
        above.eSub = 1;
        above.dValue = 60;
        set.mParam = new java.util.HashMap<>();
        // The alarm value is stored under key 1, where it is read back at the end.
        set.mParam.put(1, above);
        // A result code of 0 marks the subscription as accepted.
        assertEquals(0, client.subAlarmEx(set).execute().result.resultCode);
        HGetUserSubReq get = new HGetUserSubReq();
        get.sUid = "10001";
        HGetUserSubRsp subs = client.getUserSub(get).execute().result.data;

        assertEquals(1, subs.vData.length);
        // The request sent no stock name, so the name listed must come from the server's own stock
        // data for 0:300200.
        assertEquals("光启医疗", subs.vData[0].sStockname);
        // The threshold of 60 must come back unchanged under the same key.
        assertEquals(60, subs.vData[0].mValue.get(1).dValue, 1e-9);
    }

    @Test
    public void flashListOfTheNoticeColumn() throws Exception {
        AtomicReference<NewsPageData> answer = new AtomicReference<>();
        // Starting at 0, five items are asked for from the `notice` column; only two sections come
        // back.
        newsapi.NewsApi.loadFlashList(context, 0, 5, true, new String[]{"notice"}, "", deliver(answer));
        List<NewsSection> flash = await(answer::get).getSections();

        assertEquals(2, flash.size());
        // The first section's `title` holds the data's item id `n5`, and the second's `subtitle`
        // holds the headline.
        assertEquals("n5", flash.get(0).title);
        assertEquals("云岭能源公告分红方案", flash.get(1).subtitle);
    }

    @Test
    public void followedNewsAreAboutTheWatchList() throws Exception {
        AtomicReference<FocusData> answer = new AtomicReference<>();
        newsapi.NewsApi.loadFocusData(context, "10001", "", 10, 0, answer::set);
        List<NewsItem> news = await(answer::get).getNews();

        // the watch-list of 10001 holds 1:600100, 0:300100 and 1:000001
        assertEquals(3, news.size());
        // News items must come back in the order `n0`, `n3`, `n8`.
        assertEquals("n0", news.get(0).newsId);
        assertEquals("n3", news.get(1).newsId);
        assertEquals("n8", news.get(2).newsId);
    }

    @Test
    public void stockPageEventIsTheStocksNewestNotice() throws Exception {
        AtomicReference<GnnClient.GetStockDetailEventPromptsResponse> answer = new AtomicReference<>();
        // Asks for the event prompts of stock 601100 in market 1.
        EventPromptLoader.fetchEventPrompts(context, "601100", 1, answer::set);

        // Prompt type 2 carries a notice, whose title is checked next.
        assertEquals(2, await(answer::get).rsp.type);
        assertEquals("云岭能源公告分红方案", answer.get().rsp.stockNoticeData.title);
    }

    @Test
    public void loginHandsOutGuidAndThisServer() {
        LoginReq req = new LoginReq();
        req.stBaseInfo = new com.velrodor.taf.protocol.Base.BaseInfo();
        // Login sends the app's own XUA in the base info.
        req.stBaseInfo.sXUA = TafSession.getXua(context);
        wupcall.Call2<BaseAgent.LoginResponse> call = new BaseAgent(context, "login").newLoginRequest(req);
        // The address is set on the call itself, so the login goes straight to the local server.
        call.setAddress(server.httpAddress());
        Response2<BaseAgent.LoginResponse> response = call.execute();

        assertTrue(response.isSuccess());
        assertEquals(0, response.result.ret);
        // The server must hand out a GUID that is not empty.
        assertFalse(response.result.rsp.vGUID.length == 0);
        // The first address list entry handed back must be the server's own HTTP address, so later
        // calls stay on it.
        assertEquals(server.httpAddress(), response.result.rsp.vInfoListV3[0].vIPList[0].addrList[0]);
        // The second info entry must have IP type 2.
        assertEquals(2, response.result.rsp.vInfoListV3[1].eIpType);
    }

    @Test
    public void codeTableFeedsTheSearch() throws Exception {
        // Resetting the code table makes the search depend on the table being loaded again from
        // the server.
        new MarketCodeService(context).reset();
        List<PayOrder> found = await(() -> {
            List<PayOrder> hits = StockSearchHelper.searchStocks(context, "cxyh", false, null, false, 10);
            // An empty or null result is turned into null so `await` keeps polling until the table
            // has loaded.
            return hits == null || hits.isEmpty() ? null : hits;
        });
        // The first hit must be 600100.
        assertEquals("600100", found.get(0).code);
    }

    /**
     * Collects the text of every `TextView` (subclasses included) depth-first in child order;
     * other leaf views add nothing, so the list order follows the layout order.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void homeAdvisorTabRanksTheAdvisorsByFans() throws Exception {
        // `setup()` takes the activity through its lifecycle to resumed, so views can be added and
        // clicked.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeIconView icons = new HomeIconView(activity);
        activity.setContentView(icons);
        // Clicking the advisor-ranking icon starts the load into the view pager.
        icons.findViewById(R.id.up_home_icon_tgph_view).performClick();

        View pager = icons.findViewById(R.id.up_home_icon_viewpager);
        List<String> names = await(() -> {
            List<String> shown = new java.util.ArrayList<>();
            texts(pager, shown);
            // Waits until the first expected name appears among the pager's texts.
            return shown.contains("李思齐") ? shown : null;
        });
        // The first three texts in the pager must be the three advisors, in order of fans.
        assertEquals(java.util.Arrays.asList("李思齐", "王明远", "陈可"), names.subList(0, 3));
    }

    @Test
    public void homeAdvisorTabOnOnePageShowsNoPageIndicator() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeIconView icons = new HomeIconView(activity);
        activity.setContentView(icons);
        icons.findViewById(R.id.up_home_icon_tgph_view).performClick();

        View pager = icons.findViewById(R.id.up_home_icon_viewpager);
        // The wait is only there so the indicator's visibility is read after the page has been
        // filled.
        await(() -> {
            List<String> shown = new java.util.ArrayList<>();
            texts(pager, shown);
            return shown.contains("李思齐") ? shown : null;
        });
        // the three advisors and the "more" icon fit on one page
        assertEquals(View.GONE, icons.findViewById(R.id.up_home_icon_indicator).getVisibility());
    }

    @Test
    public void homeVideoPageListsTheDaysLiveShows() throws Exception {
        // The web content the video page loads is served by a separate HTTP server.
        ReplacementHttpServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeVideoFragment page = new HomeVideoFragment();
        // The fragment is marked active before it is added.
        page.setActiveState(true);
        // `commitNow` adds the fragment synchronously, so `getView()` is available on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        RecyclerView list = page.getView().findViewById(R.id.up_home_video_refresh_view);
        // the home page asks for the shows of type 5
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 ? list : null);
        List<String> shown = new java.util.ArrayList<>();
        texts(list, shown);
        assertTrue(shown.contains("午后热点解读") || shown.contains("收评与明日展望"));
        // a show opens its page (live/<id>, as the live ball does) in the app's web screen: the show and its advisor
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The activity's shadow records the intent the click started.
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(UPWebViewActivity.class.getName(), activity.getPackageManager().resolveActivity(show, 0).activityInfo.name);
        // The show's page is fetched from the URL in the intent's data and read as UTF-8.
        try (java.io.InputStream in = new java.net.URL(show.getDataString()).openStream()) {
            String text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // The first collected text must appear as the page heading and the second as a link
            // text; the page itself is the failure message.
            assertTrue(text, text.contains("<h1>" + shown.get(0) + "</h1>") && text.contains(shown.get(1) + "</a>"));
        }
    }

    @Test
    public void watchListQuotesAreTheLastBars() throws Exception {
        QueryParams params = new QueryParams();
        params.addStock(1, "600100");
        params.addStock(0, "300100");
        AtomicReference<MarketResponse> answer = new AtomicReference<>();
        // Quotes are asked for two stocks in one request; the second item answers for 0:300100.
        MarketFacade.request26(context, params, answer::set);
        List<PayOrder> items = await(() -> answer.get() != null ? answer.get().getItems() : null);

        assertEquals(2, items.size());
        PayOrder second = items.get(1);
        double[] bar = lastBar(0, "300100");
        double[][] bars = data.find(0, "300100").bars;
        double pre = bars[bars.length - 2][3];
        assertEquals("蓝湾新材", second.name);
        // `high` carries the last close in this answer.
        assertEquals(bar[3], second.high, 1e-6);
        // `open` carries the change ratio as a fraction, not a percentage: a previous close of 10
        // and a close of 10.5 give 0.05, checked within 1e-4.
        assertEquals((bar[3] - pre) / pre, second.open, 1e-4);
        // `preClose` carries the close of the bar before the last.
        assertEquals(pre, second.preClose, 1e-6);
    }

    @Test
    public void marketTabNorthFundTellsTheDaysNetBuying() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MarketNorthFundView north = new MarketNorthFundView(activity, null);
        activity.setContentView(north);
        // Refresh starts the asynchronous load whose text is awaited below.
        north.refresh();

        TextView desc = north.findViewById(MarketIdRes.north_fund_desc);
        await(() -> desc.getText().length() > 0 ? desc : null);
        // the day's net inflow and net buying, one total told alike (not the last minute's flow)
        String told = desc.getText().toString();
        // Groups are numbered across the whole pattern, so the inflow branch repeats its amount as
        // `\1` and the outflow branch as `\2`; this forces the net inflow and net buying figures
        // to be the same text.
        assertTrue(told, told.matches("北向资金净流入(.+)亿元，净买入\\1亿元|北向资金净流出(.+)亿元，净卖出\\2亿元"));
    }

    @Test
    public void level2TopLevelOrdersOfTheDay() throws Exception {
        // as MarketL2TopLevelFragment asks: request 17, type 2
        QueryParams params = new QueryParams();
        params.setFieldId(2);
        AtomicReference<MarketResponse> answer = new AtomicReference<>();
        MarketFacade.request17(context, params, answer::set);
        List<app.model.Timing> rows = await(() -> answer.get() != null ? answer.get().getNewsList() : null);

        // One row is expected for every type-2 stock, across all markets.
        assertEquals(data.stocks.stream().filter(s -> s.type == 2).count(), rows.size());
        app.model.Timing first = rows.get(0);
        // The first row's price must be the last close of its own stock.
        assertEquals(lastBar(first.marketType, first.code)[3], first.price, 1e-9);
        // Only the first two rows are compared, by start amount minus end amount.
        assertTrue(first.startSpan.amount - first.endSpan.amount >= rows.get(1).startSpan.amount - rows.get(1).endSpan.amount);
    }

    @Test
    public void level2PicksGoTheirWay() throws Exception {
        // as 慧眼识庄 and 资金流向 ask (request 22, types 15 to 18): 主力攻击 and 资金流入 by the main net in, the most first,
        // 主力撤退 and 资金流出 by the main net out; each only the stocks it moved that way
        for (int type = 15; type <= 18; type++) {
            QueryParams params = new QueryParams();
            params.setFieldId(type);
            AtomicReference<MarketResponse> answer = new AtomicReference<>();
            MarketFacade.request22(context, params, answer::set);
            List<app.model.Report2> rows = await(() -> answer.get() != null ? answer.get().getIndexQuotes() : null);
            assertFalse(rows.isEmpty());
            // Starting from `Double.MAX_VALUE` lets the first row pass the order check.
            double last = Double.MAX_VALUE;
            for (app.model.Report2 row : rows) {
                // Odd types (15, 17) keep the value's sign and even types (16, 18) flip it; types
                // 15 and 16 read `offsets.netValue`, and 17 and 18 read `bounds.amount`. For type
                // 16, a net value of -3 gives 3.
                double main = (type % 2 == 1 ? 1 : -1) * (type <= 16 ? row.offsets.netValue : row.bounds.amount);
                // Each value must be positive, so only stocks moved in the tab's direction are
                // listed, and it must be no larger than the row before it.
                assertTrue(type + ": " + main, main <= last && main > 0);
                last = main;
            }
        }
    }

    @Test
    public void level2StrategiesMarkAndTimeByTheirOwnRules() throws Exception {
        // as the strategy pages ask (request 22, types 21-24, each its first signal tab): each type's marks and times
        java.util.Set<String> marks = new java.util.HashSet<>();
        java.util.Set<String> times = new java.util.HashSet<>();
        for (int type = 21; type <= 24; type++) {
            QueryParams params = new QueryParams();
            params.setFieldId(type);
            // The request ids are 0, 5, 10 and 15 for types 21 to 24.
            params.setRequestId((type - 21) * 5);
            AtomicReference<MarketResponse> answer = new AtomicReference<>();
            MarketFacade.request22(context, params, answer::set);
            List<app.model.Report2> rows = await(() -> answer.get() != null ? answer.get().getIndexQuotes() : null);
            StringBuilder mark = new StringBuilder();
            StringBuilder time = new StringBuilder();
            // Each row adds its title and signal to one string per type, and the same with minutes
            // for `time`.
            rows.forEach(r -> mark.append(r.title).append(r.stats.signal).append(' '));
            rows.forEach(r -> time.append(r.title).append(r.stats.minutes).append(' '));
            marks.add(mark.toString());
            times.add(time.toString());
        }
        // Four distinct strings in each set mean no two strategy types gave the same marks or the
        // same times.
        assertEquals(4, marks.size());
        assertEquals(4, times.size());
    }

    @Test
    public void watchListBuySellPointsAreOfSharesOnly() throws Exception {
        // as the watch-list's 买卖点 asks (request 61, types 341 and 358): the index 000001 gets no row
        QueryParams params = new QueryParams();
        // The two field ids are the ones this watch-list request carries.
        params.setFieldIds(new int[]{46, 10});
        params.addStock(1, "000001");
        // The index and a share are both asked for, so the single row must be the share.
        params.addStock(1, "600100");
        AtomicReference<MarketResponse> answer = new AtomicReference<>();
        MarketFacade.request61(context, params, answer::set);
        List<app.model.Report2> rows = await(() -> answer.get() != null ? answer.get().getIndexQuotes() : null);
        assertEquals(1, rows.size());
        // The row's `title` carries the stock code.
        assertEquals("600100", rows.get(0).title);
    }

    @Test
    public void watchListEventIsTheNewestNewsOfAWatchedStock() {
        // as the watch-list's event bar asks (MsgFetcher), from the start of the data
        com.velrodor.taf.protocol.SA.GetUserMsgExReq req = new com.velrodor.taf.protocol.SA.GetUserMsgExReq();
        req.sUid = "10001";
        // A size of 1 asks for a single message group.
        req.iSize = 1;
        wupcall.Call2<com.velrodor.taf.protocol.SA.SAClient.GetUserMsgExResponse> call =
                new com.velrodor.taf.protocol.SA.SAClient(context, "sadata_app").getUserMsgEx(req);
        // The call is sent straight to the local server's HTTP address.
        call.setAddress(server.httpAddress());
        com.velrodor.taf.protocol.SA.GetUserMsgExRsp rsp = call.execute().result.rsp;

        // the watch-list of 10001 holds 1:600100 (news n0) and 0:300100 (news n3, a day older)
        assertEquals(1, rsp.vMsgs.length);
        assertEquals("600100", rsp.vMsgs[0].stGPInfo.sGPCode);
        assertEquals("晨星银行发布季度经营数据", rsp.vMsgs[0].vMsgs[0].sMTitle);
        // One more message group is left after the one returned.
        assertEquals(1, rsp.iLeftSize);
    }
}
