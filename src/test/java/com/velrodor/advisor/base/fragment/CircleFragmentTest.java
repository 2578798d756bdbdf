/*
 * Starts the replacement HTTP server and builds the main activity. It then waits for the sign-in
 * to replace PersonalCenterApp.USER and brings up CircleFragment by switching to tab 2 and pager
 * page 4. It polls the fragment's pull-to-refresh list until a data row arrives, checks that row's
 * title, clicks it, and checks the class and groupId of the activity it starts.
 */
package com.velrodor.advisor.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.advisor.lair.activity.LairDetailActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.ReplacementHttpServer;

/** The older main screen's 顾问 tab, its 牛圈 page (CircleFragment) against the replacement HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {

    /** A row is titled with its group's name, and a tap on it opens that group's page. */
    @Test
    public void firstRowShowsAndOpensItsGroup() throws Exception {
        // Started before the activity is built, so the sign-in that setup triggers has a server to
        // answer it.
        ReplacementHttpServer.start();
        // Sign-in is seen as a change of reference: the loop ends once USER is another object,
        // after at most 100 waits of 50 ms (about 5 s), and a timeout just lets the test go on.
        User before = PersonalCenterApp.USER;
        StockMainActivity main = Robolectric.buildActivity(StockMainActivity.class).setup().get();
        for (int i = 0; i < 100 && PersonalCenterApp.USER == before; i++) { // its sign-in
            Thread.sleep(50);
        }
        main.mTabHost.setCurrentTab(2);
        // Running the posted main-looper tasks creates the tab's views and fragments before the
        // pager is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) main.findViewById(R.id.adviser_viewpager)).setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        // If no CircleFragment is attached, list stays null and the wait below throws a
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CircleFragment) {
                list = ((PullToRefreshListView) f.getView().findViewById(R.id.lair_list)).getRefreshableView();
            }
        }
        // The ListView adapter's count includes header and footer views, so a data row exists only
        // when the count exceeds their sum. Each round sleeps 50 ms for the network reply and
        // advances the paused main looper 100 ms so posted results land.
        for (int i = 0; i < 100 && list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The first data row comes right after the headers: with one header it is position 1.
        int position = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(position, null, list);
        // 芯片研究圈 (g1), 李思齐's group
        assertEquals("芯片研究圈", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        Thread.sleep(600); // past the list's double-tap guard
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // The shadow records the started intent rather than launching the activity.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LairDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("g1", opened.getStringExtra("groupId"));
    }
}
