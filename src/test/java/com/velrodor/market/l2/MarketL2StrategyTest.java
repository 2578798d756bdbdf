/*
 * Four Robolectric tests drive the Level-2 screens, and the first two run against a local
 * TafServer. The strategy test matches the pager's tabs to a string array, then checks the first
 * tab's first row (change, signal, column titles) against data.json. The eye test opens list
 * screens by the menu's own child ids, then opens the main-force screen and follows a row tap into
 * the stock quote page. The last two tests start no server: one simulates a menu child click, and
 * the other stores a user holding right 301 and resets the user provider's static initialized flag
 * before and after.
 */
package com.velrodor.market.l2;

import static com.velrodor.market.MarketRowTexts.firstRow;
import static com.velrodor.market.MarketRowTexts.texts;
import static com.velrodor.market.MarketRowTexts.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.R;
import com.velrodor.market.l2.activity.MarketL2MainForceActivity;
import com.velrodor.market.l2.activity.MarketL2StrategyActivity;
import com.velrodor.market.stock.MarketStockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.account2.RightsInfo;
import app.address2.DebugConfig;
import app.localdb.LocalDataStore;
import app.env.TafSession;
import server.ServerData;
import server.TafServer;

/**
 * Level-2 strategies and menu: a strategy screen builds one tab per signal title and its first
 * tab lists the server's picks (their change and signal) under a title row; the Level-2 menu shows
 * the data and the strategy group, and a strategy tapped without Level-2 opens that strategy's
 * purchase page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class MarketL2StrategyTest {

    /**
     * Runs after every test, including the two that never start a server.
     */
    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void strategyTabsFollowTheTitlesAndTheFirstListsThePicks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        // Only the "ic_index" address (slot argument 1) is set here; this test never sets
        // "hq_basichq".
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@ic_index", 1);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());

        // The test expects strategy type 21 to produce exactly the tabs of the dyyh title array
        // read below.
        Intent intent = new Intent(app, MarketL2StrategyActivity.class).putExtra("strategy_type", 21);
        MarketL2StrategyActivity activity = Robolectric.buildActivity(MarketL2StrategyActivity.class, intent)
                .setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.up_market_view_pager);
        UPCommonPagerAdapter adapter = (UPCommonPagerAdapter) pager.getAdapter();
        String[] titles = app.getResources().getStringArray(R.array.up_market_l2_strategy_dyyh_tab_titles);
        // strategy 21 requests the signal tab types 0-4: one tab each
        assertEquals(5, titles.length);
        assertEquals(titles.length, adapter.getCount());
        // Both the order and the text of the titles must match, index by index.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], adapter.getPageTitle(i));
        }

        // the title stands in the middle of its bar, the empty sub-title taking no line under it
        View title = activity.findViewById(R.id.up_market_title_view);
        // Assumes the title's grandparent is the action bar.
        View actionBar = (View) title.getParent().getParent();
        // Computes the title's vertical centre in action bar coordinates as parent top + title top
        // + half the title height. The delta of 1 absorbs integer halving. Example: bar height 48
        // gives 24; parent top 4, title top 10 and height 21 give 4 + 10 + 10 = 24.
        assertEquals(actionBar.getHeight() / 2, ((View) title.getParent()).getTop() + title.getTop() + title.getHeight() / 2, 1);

        View page = adapter.getItem(0).getView();
        List<String> row = firstRow(page);
        ServerData data = ServerData.load("/server/data.json");
        boolean known = false;
        for (ServerData.Stock s : data.stocks) {
            // With |= any one stock name in the row is enough.
            known |= row.contains(s.name);
        }
        assertTrue(row.toString(), known);
        // the pick's change and signal are the server's (the converter wrote them under names the list never read)
        ServerData.Stock pick = data.stocks.stream().filter(s -> row.contains(s.name)).findFirst().get();
        double[] bar = pick.bars[pick.bars.length - 1];
        // preClose is taken from the data for the last bar's index.
        double preClose = data.preClose(pick, pick.bars.length - 1);
        // The change is rounded to two decimals with round(x*10000)/100, and %+ forces the sign.
        // Example: close 10.50 against preClose 10.00 gives 0.05*10000 = 500, so 5.0 and "+5.00%".
        // Locale.US keeps the decimal point a dot.
        assertTrue(row.toString(), row.contains(String.format(Locale.US, "%+.2f%%", Math.round((bar[3] - preClose) / preClose * 10000) / 100.0)));
        // The signal text is signal_two when column 3 of the bar is at least column 0, so equal
        // values also pick signal_two; otherwise it is signal_other.
        assertTrue(row.toString(), row.contains(app.getString(bar[3] >= bar[0] ? R.string.market_l2_strategy_signal_two : R.string.market_l2_strategy_signal_other)));
        // the column titles sit above the rows with room of their own
        LinearLayout titleRow = page.findViewById(MarketIdRes.market_fixed_column_title);
        assertTrue(titleRow.getHeight() > 0);
        // The first child of the title row must carry the first entry of the strategy titles
        // array.
        assertEquals(app.getResources().getStringArray(R.array.market_l2_strategy_titles)[0],
                ((TextView) titleRow.getChildAt(0)).getText().toString());
    }

    @Test
    public void eyeCategoryListsTheServersAttackRowsUnderItsTitles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@ic_index", 1);
        TafSession.setSpecifiedWupAddress(app, server.httpAddress());

        // the id the menu's first item (慧眼识庄) hands the list, as MarketL2MainActivity.onChildClick does
        Intent intent = new Intent(app, MarketL2ListActivity.class)
                .putExtra(MarketL2ListActivity.KEY_DATA_ID, (int) new L2MenuAdapter(app).getChildId(0, 0));
        MarketL2ListActivity activity = Robolectric.buildActivity(MarketL2ListActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(MarketIdRes.market_content_view_pager);
        View page = ((UPCommonPagerAdapter) pager.getAdapter()).getItem(0).getView();
        List<String> row = firstRow(page);
        String[] titles = app.getResources().getStringArray(R.array.mk_l2_eye_title);
        // the fixed column (name, code, tag) and one cell per further title
        assertEquals(row.toString(), titles.length + 2, row.size());
        ServerData data = ServerData.load("/server/data.json");
        // The row's stock is the first one in data.json whose name appears in the row.
        ServerData.Stock stock = data.stocks.stream().filter(s -> row.contains(s.name)).findFirst().get();
        // the row's values are the server's: the last price, then orders, volume and net
        assertEquals(String.format(Locale.US, "%.2f", stock.bars[stock.bars.length - 1][3]), row.get(3));
        assertNotEquals("0", row.get(5));

        // the lightning list (the menu's third item) shows its hh:mm time
        Intent light = new Intent(app, MarketL2ListActivity.class)
                .putExtra(MarketL2ListActivity.KEY_DATA_ID, (int) new L2MenuAdapter(app).getChildId(0, 2));
        ViewPager lightPager = Robolectric.buildActivity(MarketL2ListActivity.class, light).setup().visible().get()
                .findViewById(MarketIdRes.market_content_view_pager);
        // Cell 5 is the sixth text of the first row and must look like "09:35".
        String time = firstRow(((UPCommonPagerAdapter) lightPager.getAdapter()).getItem(0).getView()).get(5);
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));

        // the main-force screen gives its amounts in 万/亿 as the tractor list does
        DebugConfig.setDebugAddress(app, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        // The "hq_basichq" address is set only now, just before the main-force screen is built;
        // the list screens above ran with the "ic_index" address alone.
        MarketL2MainForceActivity force = Robolectric.buildActivity(MarketL2MainForceActivity.class).setup().visible().get();
        // Cell 6 is the seventh text of the row, the amount.
        String amount = firstRow(force.getWindow().getDecorView()).get(6);
        assertTrue(amount, amount.endsWith("万") || amount.endsWith("亿"));
        // and a Shanghai row (云岭能源, set code 1) opens its quote page with its last price
        View yl = withText(force.getWindow().getDecorView(), "云岭能源");
        // Climbs from the matched text to the RecyclerView's direct child, so the click lands on
        // the row's item view rather than on the text.
        while (!(yl.getParent() instanceof RecyclerView)) {
            yl = (View) yl.getParent();
        }
        yl.performClick();
        // The intent the tap started becomes the quote activity's launch intent; if nothing was
        // started, it is null.
        View quote = Robolectric.buildActivity(MarketStockActivity.class, shadowOf(force).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        ServerData.Stock shanghai = data.find(1, "601100");
        String price = String.format(Locale.US, "%.2f", shanghai.bars[shanghai.bars.length - 1][3]);
        // Polls up to 200 times with 50 ms sleeps (about 10 seconds), idling the main looper each
        // round and collecting the page's texts again, and stops as soon as the price shows.
        for (int i = 0; i < 200 && !texts(quote).contains(price); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(texts(quote).toString(), texts(quote).contains(price));
    }

    @Test
    public void menuShowsBothGroupsAndAStrategyWithoutLevel2OpensItsPurchasePage() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the MarketL2MainActivity of this test's package, which is a different class from
        // the l2.activity one built in the last test.
        MarketL2MainActivity activity = Robolectric.buildActivity(MarketL2MainActivity.class).setup().visible().get();
        ExpandableListView menu = activity.findViewById(R.id.l2_main_menu_list);
        // assertArrayEquals also requires the resource array to have exactly two entries.
        assertArrayEquals(app.getResources().getStringArray(R.array.market_l2_menu_group),
                new String[]{(String) menu.getExpandableListAdapter().getGroup(0),
                        (String) menu.getExpandableListAdapter().getGroup(1)});
        assertEquals(2, menu.getExpandableListAdapter().getGroupCount());

        // Child 0 of group 1 is the first strategy entry. onChildClick is called directly with a
        // null view, and this test sets no Level-2 rights.
        long id = menu.getExpandableListAdapter().getChildId(1, 0);
        activity.onChildClick(menu, null, 1, 0, id);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Checking next != null first makes a missing intent fail the assertion instead of
        // throwing NullPointerException.
        assertTrue(String.valueOf(next), next != null && String.valueOf(next.getData()).endsWith("type=dyyh"));
    }

    @Test
    public void userHoldingRight301IsLevel2OnTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        RightsInfo user = new RightsInfo();
        user.userId = "10001";
        // Right "301" is given an end date far in the future.
        user.rightsEndDates = Collections.singletonMap("301", "2099-12-31");
        LocalDataStore.getInstance(app).saveUser(user);
        // The static flag is cleared before the screen is built.
        ReflectionHelpers.setStaticField(com.velrodor.sdk.user.internal.UPUserProvider.class, "initialized", false);
        try {
            com.velrodor.market.l2.activity.MarketL2MainActivity main = Robolectric.buildActivity(
                    com.velrodor.market.l2.activity.MarketL2MainActivity.class).setup().visible().get();
            // For a user holding right 301 the buy button must be GONE.
            assertEquals(View.GONE, main.findViewById(R.id.up_market_l2_main_buy_btn).getVisibility());
        } finally {
            // Clears the saved user and the flag again, so later tests start without this user.
            LocalDataStore.getInstance(app).clearUser();
            ReflectionHelpers.setStaticField(com.velrodor.sdk.user.internal.UPUserProvider.class, "initialized", false);
        }
    }
}
