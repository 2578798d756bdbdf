package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.advisor.base.fragment.LiveFragment;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.genius.activity.AdvListActivity;
import com.velrodor.advisor.genius.adapter.AdvisorAdapter;
import com.velrodor.advisor.lair.activity.FriendListActivity;
import com.velrodor.advisor.lair.activity.FriendInfoActivity;
import com.velrodor.advisor.lair.activity.LairChatActivity;
import com.velrodor.advisor.lair.activity.LairDetailActivity;
import com.velrodor.advisor.lair.adapter.FriendAdapter;
import com.velrodor.advisor.lair.entity.AdvisorRowsEntity;
import com.velrodor.advisor.portf.activity.PortfListActivity;
import com.velrodor.advisor.portf.activity.NPDetailActivity;
import com.velrodor.advisor.portf.activity.RPDetailActivity;
import com.velrodor.advisor.genius.adapter.AdvNoteAdapter;
import com.velrodor.advisor.genius.adapter.LairListAdapter;
import com.velrodor.advisor.live.activity.LiveDetailActivity;
import com.velrodor.advisor.live.activity.LiveListActivity;
import com.velrodor.advisor.live.adapter.LiveAdapter;
import com.velrodor.advisor.live.fragment.LiveInteractFragment;
import com.velrodor.advisor.lair.activity.MyServiceActivity;
import com.velrodor.advisor.lair.entity.MyServiceEntity;
import com.velrodor.advisor.pay.activity.AdvPayHomeActivity;
import com.velrodor.advisor.pay.fragment.AdvSecFragment;
import com.velrodor.advisor.pay.fragment.L2SecFragment;
import com.velrodor.advisor.lair.fragment.MyPortfFragment;
import com.velrodor.personal.activity.PersonalCenterMainActivity;
import com.velrodor.personal.module.CenterItem;
import com.velrodor.advisor.portf.activity.StockRecordActivity;
import com.velrodor.advisor.portf.adapter.StockRecordAdapter;
import com.velrodor.advisor.portf.entity.StockRecordEntity;
import com.velrodor.advisor.strategy.activity.NoteCommentActivity;
import com.velrodor.advisor.strategy.activity.NoteDetailActivity;
import com.velrodor.advisor.strategy.entity.NoteComEntity;
import com.velrodor.advisor.strategy.entity.NoteInfoEntity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older advisor community against the replacement HTTP server (the advisor API host). */
@RunWith(RobolectricTestRunner.class)
public class LegacyAdvisorTest {

    /** The advisors of a type (a tag of their shows), most followed first. */
    @Test
    public void advisorsOfATypeMostFollowedFirst() throws Exception {
        ReplacementHttpServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvListActivity.class)
                .putExtra("typeId", "热点").putExtra("typeName", "热点");
        AdvListActivity activity = Robolectric.buildActivity(AdvListActivity.class, intent).setup().get();
        ListAdapter adapter = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv)).getRefreshableView().getAdapter();
        AdvisorAdapter advisors = (AdvisorAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
        for (int i = 0; i < 100 && advisors.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < advisors.getCount(); i++) {
            shown.add(advisors.getItem(i).getUserName() + " " + advisors.getItem(i).getFriendCount());
        }
        assertEquals("[李思齐 20500]", shown.toString());
        View row = advisors.getView(0, null, ((PullToRefreshListView) activity.findViewById(R.id.ptrlv)).getRefreshableView());
        assertEquals("李思齐", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("投顾", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
        // a tap on the row the list shows (after the pull-to-refresh header) opens that advisor's profile
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv)).getRefreshableView();
        int position = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9002", opened.getStringExtra("advisorId"));
    }

    /** The all-portfolios list of a type: a running portfolio shows its return since its start and its rate of rising days in percent. */
    @Test
    public void allPortfoliosListShowsTheReturnInPercent() throws Exception {
        ReplacementHttpServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortfListActivity.class).putExtra("typeId", "成长");
        PortfListActivity activity = Robolectric.buildActivity(PortfListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv)).getRefreshableView();
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 科技成长组合: equal parts of three stocks bought at the close 20 bars before the last
        ServerData data = ServerData.load("/server/data.json");
        double net = 0;
        for (ServerData.Stock s : new ServerData.Stock[]{data.find(1, "688100"), data.find(1, "600200"), data.find(0, "002100")}) {
            net += s.bars[s.bars.length - 1][3] / s.bars[s.bars.length - 21][3] / 3;
        }
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("科技成长组合", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(new java.text.DecimalFormat("#.##%").format(net - 1), ((TextView) row.findViewById(R.id.tv_target)).getText().toString());
        String rising = ((TextView) row.findViewById(R.id.tv_succ)).getText().toString();
        assertTrue(rising, Double.parseDouble(rising.replace("%", "")) <= 100);
        // the row opens the running portfolio's page (portfolio/viewRunning): the same return; its holdings (portfolioStock/hold)
        Thread.sleep(500); // past the list's double-tap guard
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        RPDetailActivity page = Robolectric.buildActivity(RPDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView total = page.findViewById(R.id.tv_total_profit);
        TextView assets = page.findViewById(R.id.tv_totalassets);
        for (int i = 0; i < 100 && (total.length() == 0 || assets.length() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(new java.text.DecimalFormat("#.##%").format(net - 1), total.getText().toString());
        assertTrue(assets.getText().toString(), assets.length() > 0);
        // its trade records (portfolioStockRecord/bargain, bargainHis): the buys of its three stocks on its first day
        Thread.sleep(600);
        page.findViewById(R.id.rl_stock_record).performClick();
        StockRecordActivity records = Robolectric.buildActivity(StockRecordActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.ptrlv)).getRefreshableView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            List<StockRecordEntity> a = ((StockRecordAdapter) ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).getDataList();
            for (StockRecordEntity r : a == null ? new ArrayList<StockRecordEntity>() : a) {
                shown.add(r.getSecucode() + " " + r.getTrdid() + " " + r.getDealDate());
            }
        }
        String day = String.valueOf(data.barDates(21)[0]);
        day = day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6);
        assertEquals("[688100 0 " + day + ", 600200 0 " + day + ", 002100 0 " + day + "]", shown.toString());
    }

    /** The all-portfolios list of a type: a row of a portfolio not started, drawn in a started one's recycled row, hides the started figures. */
    @Test
    public void allPortfoliosRowOfAComingPortfolioHidesTheRunningFigures() throws Exception {
        ReplacementHttpServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortfListActivity.class).putExtra("typeId", "成长");
        PortfListActivity activity = Robolectric.buildActivity(PortfListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv)).getRefreshableView();
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount() + 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list); // 科技成长组合, started
        assertEquals("科技成长组合", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_prof).getVisibility() == View.VISIBLE && row.findViewById(R.id.ll_run_data).getVisibility() == View.VISIBLE);
        row = list.getAdapter().getView(first + 1, row, list); // 题材轮动组合, not started
        assertEquals("题材轮动组合", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        for (int id : new int[]{R.id.tv_prof, R.id.tv_succ, R.id.tv_dura}) {
            assertEquals(View.GONE, ((View) row.findViewById(id).getParent()).getVisibility());
        }
        assertEquals(View.VISIBLE, ((View) row.findViewById(R.id.tv_price).getParent()).getVisibility());
        assertEquals("积极型投资量", ((TextView) row.findViewById(R.id.tv_pre_succ)).getText().toString());
    }

    /** A type with no portfolios shows the list's empty words (PortfListActivity's detached empty view, placed by the widget) in the list's stead. */
    @Test
    public void allPortfoliosListOfATypeWithoutRowsShowsItsEmptyWords() throws Exception {
        ReplacementHttpServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PortfListActivity.class).putExtra("typeId", "无此类型");
        PortfListActivity activity = Robolectric.buildActivity(PortfListActivity.class, intent).setup().get();
        PullToRefreshListView ptrlv = activity.findViewById(R.id.ptrlv);
        View empty = ptrlv.getRefreshableView().getEmptyView();
        for (int i = 0; i < 100 && empty == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            empty = ptrlv.getRefreshableView().getEmptyView();
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView words = empty.findViewById(R.id.tv_notice);
        assertEquals("还没有待启动的组合哦", words.getText().toString());
        assertTrue(words.isShown() && words.getWidth() > 0 && words.getHeight() > 0);
        assertEquals(View.GONE, ptrlv.getRefreshableView().getVisibility());
    }

    /** The trade records of a portfolio the user paid for (科技成长组合) show the stocks' names, not the masked ****. */
    @Test
    public void paidPortfolioRecordsShowTheStocks() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setCid("10001");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RPDetailActivity.class).putExtra("portfid", "p2");
        RPDetailActivity page = Robolectric.buildActivity(RPDetailActivity.class, intent).setup().get();
        TextView total = page.findViewById(R.id.tv_total_profit);
        for (int i = 0; i < 100 && "0%".contentEquals(total.getText()); i++) { // its placeholder until the answer
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(600);
        page.findViewById(R.id.rl_stock_record).performClick();
        StockRecordActivity records = Robolectric.buildActivity(StockRecordActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.ptrlv)).getRefreshableView();
        for (int i = 0; i < 100 && rows.getAdapter().getCount() <= rows.getHeaderViewsCount() + rows.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals(ServerData.load("/server/data.json").find(1, "688100").name, ((TextView) row.findViewById(R.id.tv_stockname)).getText().toString());
    }

    /** A portfolio not yet started (题材轮动组合) shows 订阅 with its fee under its target; a tap opens its payment. */
    @Test
    public void notStartedPortfolioSubscribeOpensItsPayment() throws Exception {
        NPDetailActivity page = notStartedPortfolioPage("p3");
        TextView subscribe = page.findViewById(R.id.tv_subscrible);
        assertEquals("立即订阅(服务费49元)", subscribe.getText().toString());
        assertTrue(subscribe.isShown() && subscribe.getHeight() > 0);
        Thread.sleep(600);
        subscribe.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(StockWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p3", opened.getStringExtra("orderId"));
    }

    /** 订阅 of a free portfolio not yet started (红利低波组合) subscribes the user (userOrder/subscribePortfolio): its page, opened again, shows 已订阅. */
    @Test
    public void freePortfolioSubscriptionIsKept() throws Exception {
        List<String> shown = new ArrayList<>();
        for (int open = 0; open < 2; open++) {
            TextView subscribe = notStartedPortfolioPage("p4").findViewById(R.id.tv_subscrible);
            shown.add(subscribe.getText().toString());
            Thread.sleep(600); // past the double-tap guard
            subscribe.performClick();
            for (int i = 0; i < 100 && !"已订阅".contentEquals(subscribe.getText()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals("[立即订阅(免费), 已订阅]", shown.toString());
    }

    /** The page of a portfolio not yet started lists under 历史组合 the advisor's other portfolios, each its name, target, gain and success rate. */
    @Test
    public void notStartedPortfolioListsTheAdvisorsOtherPortfolios() throws Exception {
        ListView his = notStartedPortfolioPage("p4").findViewById(R.id.nslv);
        View row = his.getAdapter().getView(0, null, his);
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.tv_name, R.id.tv_target, R.id.tv_profit, R.id.tv_rate}) {
            shown.add(row.findViewById(id) == null ? null : ((TextView) row.findViewById(id)).getText().toString());
        }
        // 王明远's p1: its target 12, its gain and its share of days up since its start 40 bars ago
        assertEquals("[银行能源稳健组合, 12%, 5.68%, 60%]", shown.toString());
    }

    /** A visitor's 立即订阅 on a portfolio not yet started asks him to sign in; back on the page, signed in, + 关注 follows its advisor as him. */
    @Test
    public void notStartedPortfolioFollowsAsTheUserSignedInFromIt() throws Exception {
        User visitor = new User();
        visitor.setIs_visitor(1);
        NPDetailActivity page = notStartedPortfolioPage("p3", visitor);
        Thread.sleep(600);
        page.findViewById(R.id.tv_subscrible).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        User user = new User(); // as the login page leaves him
        user.setCid("10001");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        shadowOf(page).receiveResult(login, android.app.Activity.RESULT_OK, null);
        Thread.sleep(600);
        org.robolectric.shadows.ShadowToast.reset();
        page.findViewById(R.id.tv_attention).performClick();
        for (int i = 0; i < 100 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("已关注陈可", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** User 10002's page of that portfolio not yet started (the data file's p3 题材轮动组合, p4 王明远's free 红利低波组合), once it has its answer. */
    private static NPDetailActivity notStartedPortfolioPage(String id) throws Exception {
        User user = new User();
        user.setCid("10002");
        return notStartedPortfolioPage(id, user);
    }

    /** That page as the given user sees it, once it has its answer. */
    private static NPDetailActivity notStartedPortfolioPage(String id, User user) throws Exception {
        ReplacementHttpServer.start();
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NPDetailActivity.class).putExtra("portfid", id);
        NPDetailActivity page = Robolectric.buildActivity(NPDetailActivity.class, intent).setup().get();
        TextView subscribe = page.findViewById(R.id.tv_subscrible);
        for (int i = 0; i < 100 && subscribe.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /** A free note's page shows its likes; the user's like counts, and the comment he posts is in its comment list. */
    @Test
    public void notePageKeepsTheUsersLikeAndComment() throws Exception {
        NoteDetailActivity page = demosNotePage();
        TextView likes = page.findViewById(R.id.tv_like);
        assertEquals("60", likes.getText().toString());
        // its page, loaded, gets the note (note/view) to show
        android.webkit.WebView web = page.findViewById(R.id.wv);
        String body = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, body);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("银行股的估值修复"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("息差收窄已近尾声")); // a free note's body, not only its summary
        assertPageDefines(body, shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.ll_like).performClick();
        for (int i = 0; i < 100 && "60".equals(likes.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("61", likes.getText().toString());
        Thread.sleep(600); // past the page's double-tap guard
        page.findViewById(R.id.ll_commit).performClick();
        NoteCommentActivity comments = Robolectric.buildActivity(NoteCommentActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) comments.findViewById(R.id.et_input)).setText("估值修复还有空间");
        Thread.sleep(600);
        comments.findViewById(R.id.tv_send).performClick();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.ptrlv)).getRefreshableView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter a = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            for (int j = 0; j < a.getCount(); j++) {
                shown.add(((NoteComEntity) a.getItem(j)).getContent());
            }
        }
        assertEquals("[估值修复还有空间]", shown.toString());
        // the comments take the height left, 发送 at the page's foot however many there are
        View send = comments.findViewById(R.id.tv_send);
        int[] at = new int[2];
        send.getLocationInWindow(at);
        assertEquals(send.getRootView().getHeight(), OnScreen.onScreen(send) ? at[1] + send.getHeight() : -1);
    }

    /** 打赏 on a note's page (its web page's "ds") opens the reward page, its amounts three a row as the code sizes their cells. */
    @Test
    public void notesRewardPageShowsTheAmountsThreeARow() throws Exception {
        NoteDetailActivity page = demosNotePage();
        Object js = shadowOf((android.webkit.WebView) page.findViewById(R.id.wv)).getJavascriptInterface("up_java");
        java.lang.reflect.Method send = js.getClass().getMethod("Android_SendData", String.class, String.class, String.class, String.class, String.class, String.class);
        send.setAccessible(true); // as the page's script calls it
        send.invoke(js, "1", "1", "ds", "", "", "");
        android.app.Activity reward = Robolectric.buildActivity(com.velrodor.advisor.base.activity.RewardActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        android.widget.GridView amounts = reward.findViewById(R.id.gv);
        assertEquals("银行股的估值修复 8 18 38 true", ((TextView) reward.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) amounts.getChildAt(0)).getText() + " " + ((TextView) amounts.getChildAt(1)).getText() + " " + ((TextView) amounts.getChildAt(2)).getText()
                + " " + (amounts.getChildAt(0).getTop() == amounts.getChildAt(2).getTop()));
    }

    /** A stock link in a note's page, with more parameters after its stockcode, opens that stock. */
    @Test
    public void noteStockLinkOpensItsStock() throws Exception {
        NoteDetailActivity page = demosNotePage();
        android.webkit.WebView web = page.findViewById(R.id.wv);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.example/stock?stockcode=sz000001&from=note");
        com.velrodor.entity.QuoteSimple stock = (com.velrodor.entity.QuoteSimple) shadowOf(page).getNextStartedActivity().getParcelableArrayListExtra("stocklist").get(0);
        assertEquals("000001 0", stock.getCode() + " " + stock.getSetcode());
    }

    /** Note t1's page as demo opens it, its likes loaded. */
    private static NoteDetailActivity demosNotePage() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        user.setCid("10001");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class).putExtra("noteid", "t1");
        NoteDetailActivity page = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        TextView likes = page.findViewById(R.id.tv_like);
        for (int i = 0; i < 100 && likes.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /** The lives of a type (live/queryByStageLiveType); one opens its room (live/viewStageLive), where the user's like is kept. */
    @Test
    public void liveOfATypeOpensItsRoomAndKeepsALike() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        user.setCid("10001");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveListActivity.class).putExtra("typeId", "芯片").putExtra("typeName", "芯片");
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv)).getRefreshableView();
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LiveAdapter lives = (LiveAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, lives.getCount());
        assertEquals("午后热点解读", lives.getItem(0).getTitle());
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent room = shadowOf(activity).getNextStartedActivity();
        LiveDetailActivity page = Robolectric.buildActivity(LiveDetailActivity.class, room).setup().get();
        TextView likes = page.findViewById(R.id.tv_favourite);
        for (int i = 0; i < 100 && likes.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("午后热点解读", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        String before = likes.getText().toString();
        Thread.sleep(600);
        page.findViewById(R.id.iv_favourite).performClick();
        for (int i = 0; i < 100 && before.equals(likes.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int liked = Integer.parseInt(before.replaceAll("\\D", "")) + 1;
        TextView again = Robolectric.buildActivity(LiveDetailActivity.class, room).setup().get().findViewById(R.id.tv_favourite);
        for (int i = 0; i < 100 && again.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("(" + liked + ")", again.getText().toString());
        // the room's content page shows the live's posts (live/pullStageLiveContent) instead of its blank view
        // (its web page, an asset the host does not load, reports itself loaded)
        android.webkit.WebView web = page.findViewById(R.id.wv);
        String posts = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, posts);
        View blank = page.findViewById(R.id.ll_blank);
        for (int i = 0; i < 100 && blank.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, blank.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.wv).getVisibility());
        // the posts' page stands in the pull-to-refresh scroll, which takes the room's height
        PullToRefreshScrollView pull = page.findViewById(R.id.ptrsv);
        assertEquals(pull.getRefreshableView() + " true", web.getParent() + " " + (pull.getHeight() > 0));
        assertPageDefines(posts, shadowOf(web).getLastLoadedUrl());
    }

    /** The app's page (an asset) defines the function the app calls on it (javascript:name(...)). */
    static void assertPageDefines(String page, String call) throws java.io.IOException {
        String name = call.substring("javascript:".length(), call.indexOf('('));
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open(page.substring("file:///android_asset/".length()))) {
            assertTrue(page + " has no " + name, new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("function " + name + "("));
        }
    }

    /** An advisor's profile shows his licence number, followers and introduction. */
    @Test
    public void advisorProfileShowsLicenceAndFollowers() throws Exception {
        ReplacementHttpServer.start();
        User visitor = new User();
        visitor.setCid("");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), visitor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvDetailActivity.class).putExtra("advisorId", "9002");
        AdvDetailActivity activity = Robolectric.buildActivity(AdvDetailActivity.class, intent).setup().get();
        TextView licence = activity.findViewById(R.id.no);
        for (int i = 0; i < 100 && licence.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("S0001200010002", licence.getText().toString());
        assertEquals("20500", ((TextView) activity.findViewById(R.id.friend)).getText().toString());
        assertEquals("科技成长股跟踪", ((TextView) activity.findViewById(R.id.description)).getText().toString());
    }

    /** An advisor's profile tabs: his notes (note/getMyList) and the groups he leads that cost (userGroup/getListWithFee). */
    @Test
    public void advisorProfileTabsListHisNotesAndGroups() throws Exception {
        ReplacementHttpServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvDetailActivity.class).putExtra("advisorId", "9001");
        AdvDetailActivity activity = Robolectric.buildActivity(AdvDetailActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp);
        List<String> notes = new ArrayList<>();
        List<String> groups = new ArrayList<>();
        for (int i = 0; i < 100 && (notes.isEmpty() || groups.isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // a tab loads when it is shown: 观点 (2), then 圈子 (3)
            pager.setCurrentItem(notes.isEmpty() ? 2 : 3);
            notes.clear();
            groups.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getView() == null || f.getView().findViewById(R.id.ptrlv) == null) {
                    continue;
                }
                ListAdapter a = ((PullToRefreshListView) f.getView().findViewById(R.id.ptrlv)).getRefreshableView().getAdapter();
                a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
                for (int j = 0; j < a.getCount(); j++) {
                    if (a instanceof AdvNoteAdapter) {
                        notes.add(((NoteInfoEntity) a.getItem(j)).getTitle());
                    } else if (a instanceof LairListAdapter) {
                        groups.add(((LairListAdapter) a).getItem(j).getGroupName());
                    }
                }
            }
        }
        assertEquals("[银行股的估值修复]", notes.toString());
        assertEquals("[价值投资会]", groups.toString());
    }

    /** Following an advisor from his profile puts him on the user's follow list. */
    @Test
    public void followedAdvisorIsOnTheFollowList() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setCid("10002");
        user.setIs_visitor(0);
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvDetailActivity.class).putExtra("advisorId", "9003");
        AdvDetailActivity activity = Robolectric.buildActivity(AdvDetailActivity.class, intent).setup().get();
        TextView follow = activity.findViewById(R.id.tv_attention);
        for (int i = 0; i < 100 && !follow.hasOnClickListeners(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(600); // the screen ignores a tap within 500 ms of the last one
        follow.performClick();
        for (int i = 0; i < 100 && !"已关注".contentEquals(follow.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("已关注陈可", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        FriendAdapter friends = (FriendAdapter) ((se.emilsjolander.stickylistheaders.StickyListHeadersListView) list.findViewById(R.id.friends_list)).getAdapter();
        for (int i = 0; i < 100 && friends.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("陈可", ((AdvisorRowsEntity) friends.getItem(0)).getUserName());
    }

    /** A group's page (niuGroup/view) shows its name and, to one not in it, the monthly price to join. */
    @Test
    public void groupPageShowsItsPriceToJoin() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setCid("10002");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LairDetailActivity.class).putExtra("groupId", "g2");
        LairDetailActivity activity = Robolectric.buildActivity(LairDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.lair_detail_name);
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("价值投资会", name.getText().toString());
        assertEquals("加入（¥199/月）", ((TextView) activity.findViewById(R.id.lair_detail_btn)).getText().toString());
    }

    /** The groups of a type (niuGroup/queryByGroupType), opened from the 圈子 page's types: back and the type's name stand in a bar above its groups. */
    @Test
    public void groupsOfATypeStandUnderBackAndTheirName() throws Exception {
        ReplacementHttpServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.velrodor.advisor.lair.activity.LairListActivity.class).putExtra("dicKey", "热点").putExtra("keyValue", "热点");
        android.app.Activity page = Robolectric.buildActivity(com.velrodor.advisor.lair.activity.LairListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lair_list)).getRefreshableView();
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = page.findViewById(R.id.title_tv);
        View back = page.findViewById(R.id.back_btn);
        assertEquals("热点 true true true", title.getText() + " " + OnScreen.onScreen(back) + " " + OnScreen.onScreen(title)
                + " " + (back.getBottom() <= page.findViewById(R.id.lair_list).getTop()));
    }

    /** Joining a free group opens its chat (userGroup/enterNiuGroup), titled with its members, the user among them. */
    @Test
    public void joinedGroupsChatOpensWithItsMembers() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("test");
        user.setCid("10002");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LairDetailActivity.class).putExtra("groupId", "g1");
        LairDetailActivity activity = Robolectric.buildActivity(LairDetailActivity.class, intent).setup().get();
        TextView join = activity.findViewById(R.id.lair_detail_btn);
        for (int i = 0; i < 100 && !"加入".equals(join.getText().toString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        join.performClick();
        Intent chat = null;
        for (int i = 0; i < 100 && chat == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chat = shadowOf(activity).getNextStartedActivity();
        }
        LairChatActivity page = Robolectric.buildActivity(LairChatActivity.class, chat).setup().get();
        TextView title = page.findViewById(R.id.title_tv);
        for (int i = 0; i < 100 && !title.getText().toString().contains("("); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("芯片研究圈(189)", title.getText().toString());
        // back, the title, details and both tabs stand on the screen; 圈主 turns the pager to the master page
        for (int id : new int[] {R.id.back_btn, R.id.title_tv, R.id.right_img, R.id.all, R.id.master}) {
            assertTrue(OnScreen.onScreen(page.findViewById(id)));
        }
        page.findViewById(R.id.master).performClick();
        assertEquals(0, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());
        // the service's end within days: the renewal banner's words stand in its tap target, whose tap hides them and opens the renewal payment
        View banner = page.findViewById(R.id.float_layout);
        TextView words = page.findViewById(R.id.float_tv);
        assertEquals("芯片研究圈的圈子服务即将过期，点击续期 true true", words.getText() + " " + words.isShown() + " " + (banner.getHeight() >= words.getHeight() && words.getHeight() > 0));
        banner.performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(StockWebActivity.class.getName() + " 芯片研究圈 false", pay.getComponent().getClassName() + " " + pay.getStringExtra("tradeName") + " " + words.isShown());
        // a member's card (userGroup/viewMember, as the chat's avatar opens it): the group's advisor and the groups he is in
        Intent card = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("userId", "9002").putExtra("userName", "李思齐");
        FriendInfoActivity info = Robolectric.buildActivity(FriendInfoActivity.class, card).setup().get();
        TextView groups = info.findViewById(R.id.inlair);
        for (int i = 0; i < 100 && groups.length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("李思齐 芯片研究圈", ((TextView) info.findViewById(R.id.name)).getText() + " " + groups.getText());
    }

    /** A member's card (userGroup/viewMember) offers 加关注; a tap follows him and offers 删关注, whose tap unfollows and offers 加关注 again. */
    @Test
    public void memberCardFollowsAndUnfollows() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setCid("10007");
        user.setIs_visitor(0);
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Intent card = new Intent(RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("userId", "9002").putExtra("userName", "李思齐");
        TextView follow = Robolectric.buildActivity(FriendInfoActivity.class, card).setup().get().findViewById(R.id.add);
        LegacyJobsTest.await(() -> "加关注".contentEquals(follow.getText()));
        String offered = follow.getText() + " " + follow.isShown();
        follow.performClick();
        LegacyJobsTest.await(() -> "删关注".contentEquals(follow.getText()));
        String followed = follow.getText().toString();
        follow.performClick();
        LegacyJobsTest.await(() -> "加关注".contentEquals(follow.getText()));
        assertEquals("加关注 true 删关注 加关注", offered + " " + followed + " " + follow.getText());
    }

    /** The older main screen's 顾问 tab: its 直播 page lists the featured live rooms, each with its title and state. */
    @Test
    public void advisorTabLivePageListsTheLives() throws Exception {
        ReplacementHttpServer.start();
        StockMainActivity main = LegacyStartTest.afterItsSignIn(() -> Robolectric.buildActivity(StockMainActivity.class).setup().get());
        main.mTabHost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.adviser_viewpager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                list = ((PullToRefreshListView) f.getView().findViewById(R.id.ptrlv)).getRefreshableView();
            }
        }
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("早盘策略", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // 早盘策略 is on from 9:00 to 10:00 (data.json)
        int now = java.time.LocalTime.now().getHour() * 100 + java.time.LocalTime.now().getMinute();
        assertEquals(now >= 900 && now < 1000 ? "直播中" : "未直播", ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
    }

    /** A live room's 互动 page: the user's words (live/pushStageMessage) come back in its list (pullLiveStageMessage). */
    @Test
    public void liveRoomInteractionShowsTheUsersWords() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        user.setCid("10001");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        Intent room = new Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity.class).putExtra("liveId", "502").putExtra("liveStageId", "502");
        LiveDetailActivity page = Robolectric.buildActivity(LiveDetailActivity.class, room).setup().get();
        LiveInteractFragment interact = null;
        for (int i = 0; i < 100 && interact == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                interact = f instanceof LiveInteractFragment ? (LiveInteractFragment) f : interact;
            }
        }
        page.findViewById(R.id.tv_indicator2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        interact.et_input.setText("芯片还能追吗");
        Thread.sleep(600); // past the double-tap guard
        interact.tv_send.performClick();
        ListView list = interact.plv.getRefreshableView();
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("演示用户: 芯片还能追吗", ((TextView) row.findViewById(R.id.tv_name)).getText() + ": "
                + ((TextView) row.findViewById(R.id.tv_content)).getText());
    }

    /** 我的服务 lists the portfolio the user paid for (userInfo/service); 我的 counts his unpaid orders, Level-2 and advisor's (orderCount). */
    @Test
    public void myServicesListThePaidPortfolioAndMyPageCountsUnpaidOrders() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        user.setCid("10001");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        MyServiceActivity services = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        assertEquals(false, services.findViewById(R.id.tv_go).isShown()); // nor the blank page's words before the answer
        assertEquals(services.findViewById(R.id.tv_tab1).getTop(), services.findViewById(R.id.tv_tab3).getTop()); // 组合 / 观点 / 订阅 in one row
        assertEquals(((TextView) services.findViewById(R.id.tv_tab1)).getCurrentTextColor(), ((ColorDrawable) services.findViewById(R.id.v_line).getBackground()).getColor()); // under the chosen one its orange underline
        ListView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : services.getSupportFragmentManager().getFragments()) {
                list = f instanceof MyPortfFragment ? ((PullToRefreshListView) f.getView().findViewById(R.id.ptrlv)).getRefreshableView() : list;
            }
        }
        MyServiceEntity paid = (MyServiceEntity) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("李思齐 科技成长组合", paid.getUserName() + " " + paid.getUserPortfolioOrderOutVo().getTitle());
        for (Fragment f : services.getSupportFragmentManager().getFragments()) {
            assertEquals(false, f instanceof MyPortfFragment && f.getView().findViewById(R.id.tv_go).isShown()); // the blank page's words go with it
        }
        PersonalCenterMainActivity mine = Robolectric.buildActivity(PersonalCenterMainActivity.class).setup().get();
        ListAdapter entries = ((ListView) mine.findViewById(R.id.title_list_view)).getAdapter();
        for (int i = 0; i < 100 && !String.valueOf(((CenterItem) entries.getItem(3)).getValue()).contains("个未完成订单"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the data file's two unpaid Level-2 orders and the unpaid group
        assertEquals("<font color='#f01c1c'>3</font>个未完成订单", ((CenterItem) entries.getItem(3)).getValue());
    }

    /** 去付款 on the user's unpaid group order (我的订单, 投顾) opens its payment, whose pay ways and pay button say what they are. */
    @Test
    public void unpaidOrdersPaymentNamesItsPayWaysAndButton() throws Exception {
        ReplacementHttpServer.start();
        User user = new User();
        user.setUid("demo");
        user.setCid("10001");
        PersonalCenterApp.setUSER(RuntimeEnvironment.getApplication(), user);
        AdvPayHomeActivity page = Robolectric.buildActivity(AdvPayHomeActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        ListView list = null;
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                list = f instanceof com.velrodor.advisor.pay.fragment.AdvOrderFragment && f.getView() != null && list == null
                        ? ((PullToRefreshListView) f.getView().findViewById(R.id.ptrlv)).getRefreshableView() : list;
            }
        }
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        Thread.sleep(600); // past the double-tap guard
        row.findViewById(R.id.btn_pay).performClick();
        android.app.Activity pay = Robolectric.buildActivity(com.velrodor.advisor.pay.activity.AdvPayActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        List<String> words = new ArrayList<>();
        for (int id : new int[] {R.id.ck_zhifubao, R.id.ck_weixin, R.id.ck_protocol, R.id.btn_pay}) {
            words.add(((TextView) pay.findViewById(id)).getText().toString());
        }
        assertEquals("[支付宝支付, 微信支付, 我已阅读并同意, 确认支付]", words.toString());
    }

    /** 查看订单 after a payment opens 我的订单 on 投顾 (flag 1), whose white Level-2 label stands on the tab art, orange behind it; each tab's filters stand in one row over its orders. */
    @Test
    public void ordersPageOnTheAdvisorsTabKeepsLevel2OnTheTabArt() throws Exception {
        ReplacementHttpServer.start();
        AdvPayHomeActivity page = Robolectric.buildActivity(AdvPayHomeActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        assertEquals(page.findViewById(R.id.top_tab_layout), page.findViewById(R.id.tv_tab1).getParent());
        // each tab's filters 全部 / 待付款 / 已完成 stand in one row, 投顾's orders list filling its page under them
        shadowOf(Looper.getMainLooper()).idle();
        View advisers = null, level2 = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            advisers = f instanceof AdvSecFragment ? f.getView() : advisers;
            level2 = f instanceof L2SecFragment ? f.getView() : level2;
        }
        assertEquals(advisers.findViewById(R.id.tv_tab1).getTop(), advisers.findViewById(R.id.tv_tab2).getTop());
        assertEquals(advisers.findViewById(R.id.vp).getHeight(), advisers.findViewById(R.id.ptrlv).getHeight());
        assertEquals(((TextView) advisers.findViewById(R.id.tv_tab1)).getCurrentTextColor(), ((ColorDrawable) advisers.findViewById(R.id.v_line).getBackground()).getColor()); // the chosen filter's underline, in its orange
        Thread.sleep(600); // past the double-tap guard
        page.findViewById(R.id.tv_tab1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(level2.findViewById(R.id.tv_all).getTop(), level2.findViewById(R.id.tv_pay).getTop());
    }
}
