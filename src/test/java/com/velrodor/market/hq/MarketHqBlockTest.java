/*
 * Checks, against a local TafServer and the bundled data file, that the market tab's block page
 * and the block list screen show the server's blocks. The test first builds the expected names
 * from ServerData: blocks of type 6 as industries, blocks of type 7 as concepts, and for each
 * concept the member with the largest day change as its lead. It then opens the tab on its block
 * page, clicks the concept section's more button, builds the started activity from the captured
 * intent, opens an all-blocks link, and finally sends a type-28 query by hand. Views fill
 * asynchronously, so every check on server data polls the main looper, through waitForTexts or a
 * sleep loop, before asserting.
 */
package com.velrodor.market.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.R;
import com.velrodor.market.hq.fragment.MarketHqBlockFragment;
import com.velrodor.market.view.MarketExpandableTitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.address2.DebugConfig;
import app.env.TafSession;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.model.Adjustment;
import server.ServerData;
import server.TafServer;

/**
 * Blocks: the market tab's block page titles its sections and fund-flow pages and lists the
 * server's concept blocks; a section's more button opens the block list screen on that section's
 * tab, which lists the server's blocks with their lead stocks, and the block list link all blocks; the fund-flow top rows
 * carry their blocks' names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp")
public class MarketHqBlockTest {

    /**
     * Runs after every test, even one that failed, so the next test can start a fresh server.
     */
    @After
    public void stopServer() {
        TafServer.stop();
    }

    @Test
    public void blockPageListsTheServersBlocksAndOpensTheBlockList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TafServer server = TafServer.start(0, 0, 0);
        // Both addresses are set before any fragment or requester is created, so their first
        // requests go to the local server's market port and HTTP address.
        DebugConfig.setDebugAddress(context, "127.0.0.1:" + server.marketPort() + "@hq_basichq", 0);
        TafSession.setSpecifiedWupAddress(context, server.httpAddress());
        ServerData data = ServerData.load("/server/data.json");
        List<String> concepts = new ArrayList<>();
        List<String> industries = new ArrayList<>();
        List<String> leads = new ArrayList<>();
        // Expected values come only from the data file, before any view exists, so the assertions
        // below do not depend on what the screens show.
        for (ServerData.Stock b : data.blocks) {
            if (b.type == 6) {
                industries.add(b.name);
            }
            if (b.type == 7) {
                concepts.add(b.name);
                ServerData.Stock lead = null;
                for (ServerData.Stock m : data.members(b.code)) {
                    // Keeps the member with the higher change, and an equal change keeps the
                    // earlier member because the test is strict; for changes 0.02, 0.05, 0.05 the
                    // second member wins. A block with no members leaves lead null and adds no
                    // lead name.
                    lead = lead == null || change(data, m) > change(data, lead) ? m : lead;
                }
                if (lead != null) {
                    leads.add(lead.name);
                }
            }
        }

        // the market tab opened on its block page (as MainActivity does for a market link with
        // type "block"); the tab pager makes it the active page
        MarketHqMainFragment.goMarket("block");
        // visible() attaches the activity's window, so the fragment's views are laid out and not
        // just inflated.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        MarketHqMainFragment tab = new MarketHqMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Runs the main-looper tasks queued by the commit, so the pager's current page exists when
        // getItem reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager tabs = tab.getView().findViewById(R.id.hq_view_pager);
        Fragment shown = ((UPCommonPagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem());
        // Proves that goMarket("block"), called before the fragment was added, made the block page
        // the current pager item.
        assertTrue(shown instanceof MarketHqBlockFragment);
        View page = shown.getView();

        String[] titles = context.getResources().getStringArray(R.array.market_hq_block_titles);
        MarketExpandableTitleView concept = page.findViewById(MarketIdRes.market_block_second_expand_title);
        // Index 1 of the block titles array is expected on the second expandable section.
        assertEquals(titles[1], ((TextView) concept.findViewById(MarketIdRes.tv_title)).getText().toString());
        // findViewWithTag(0) matches the Integer tag 0 through equals, so the flow title is read
        // from the first flow page.
        assertEquals(context.getResources().getStringArray(R.array.market_block_flow_titles)[0],
                ((TextView) page.findViewWithTag(0).findViewById(MarketIdRes.market_block_flow_title)).getText().toString());
        // A null class collects texts from the whole section list; containsAll lets the list hold
        // more rows than the concepts.
        List<String> rows = waitForTexts(page.findViewById(MarketIdRes.market_block_second_list), null);
        assertTrue(rows.toString(), rows.containsAll(concepts));

        // Robolectric records the started activity instead of launching it, so its intent is taken
        // from the shadow and built by hand below.
        concept.findViewById(MarketExpandableTitleView.moreIconId).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        MarketBlockActivity list = Robolectric.buildActivity(MarketBlockActivity.class, next).setup().visible().get();
        ViewPager pager = list.findViewById(MarketIdRes.block_view_pager);
        UPCommonPagerAdapter adapter = (UPCommonPagerAdapter) pager.getAdapter();
        String[] tabTitles = context.getResources().getStringArray(R.array.market_block_tab_titles);
        assertEquals(tabTitles.length, adapter.getCount());
        // The list screen must open on the tab at index 1, the concept tab, because the intent
        // came from the concept section.
        assertEquals(tabTitles[1], adapter.getPageTitle(pager.getCurrentItem()));
        View blocks = adapter.getItem(pager.getCurrentItem()).getView();
        List<String> listed = waitForTexts(blocks, RecyclerView.class);
        assertTrue(listed.toString(), listed.containsAll(concepts));
        // The isEmpty check stops containsAll from passing on an empty lead list, which it would
        // do if no concept had members.
        assertTrue(listed.toString(), !leads.isEmpty() && listed.containsAll(leads));
        // the block list link (type all, list 4) opens on the all-blocks tab: concepts and industries
        MarketBlockActivity all = Robolectric.buildActivity(MarketBlockActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("velrodor://market/block?type=all"))).setup().visible().get();
        ViewPager allPager = all.findViewById(MarketIdRes.block_view_pager);
        // Page 0 is the all-blocks tab; anyMatch asks for at least one concept and one industry,
        // not every block.
        List<String> allListed = waitForTexts(((UPCommonPagerAdapter) allPager.getAdapter()).getItem(0).getView(), RecyclerView.class);
        assertTrue(allListed.toString(), allListed.stream().anyMatch(concepts::contains) && allListed.stream().anyMatch(industries::contains));

        // the industry flow page's question (type 28, field 1, the top three): the top and last
        // rows take their names from the engine's base-info follow-up
        QueryParams params = new QueryParams();
        // With an end index of 3 the answer is expected to hold six rows, three from the top and
        // three from the end.
        params.setEndIndex(3);
        params.setFieldId(1);
        final List<Adjustment> flows = new ArrayList<>();
        // The callback runs later on the main looper, so the list is filled only while the loop
        // below idles it.
        new MarketRequester(context).queryType28(100, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                flows.addAll(response.getReportList());
            }
        });
        // Polls at most 200 times at 50 ms, about ten seconds, and stops as soon as the callback
        // has added any row.
        for (int i = 0; i < 200 && flows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(6, flows.size());
        for (Adjustment flow : flows) {
            // Each row's name must match an industry block's name, which shows that the names were
            // filled in and not left as codes.
            assertTrue(flow.code + " " + flow.name, industries.contains(flow.name));
        }
    }

    /** The day's change of a stock, as the server ranks a block's lead stock by. */
    private static double change(ServerData data, ServerData.Stock s) {
        // The change is a fraction of the previous close: a last price of 10.5 over a previous
        // close of 10 gives 0.05.
        double preClose = data.preClose(s, s.bars.length - 1);
        return (s.bars[s.bars.length - 1][3] - preClose) / preClose;
    }

    /** The texts under root (or under its first RecyclerView), once any is there. */
    private static List<String> waitForTexts(View root, Class<? extends View> inside) throws InterruptedException {
        // Each round idles the looper, sleeps 50 ms and searches again, because the RecyclerView
        // and its rows may appear only after data arrives. It returns on the first round that
        // finds any text, or an empty list after 200 rounds.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200 && texts.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            View from = inside == null ? root : find(root, inside);
            if (from != null) {
                collect(from, texts);
            }
        }
        return texts;
    }

    /**
     * Depth-first search in child order; the root itself is returned if it matches, and null when
     * nothing under it does.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        // Only non-empty TextViews are kept; order follows the depth-first walk, so texts come out
        // in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
