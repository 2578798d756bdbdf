package com.velrodor.l2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.OnScreen;
import server.ReplacementHttpServer;

/** The Level-2 sections page (L2Activity) shows back and Level-2教程 on the screen; the tutorial opens on a tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-hdpi")
public class L2ActivityTest {

    @Test
    public void backAndTutorialStandOnTheScreen() {
        L2Activity page = Robolectric.buildActivity(L2Activity.class).setup().get();
        StringBuilder seen = new StringBuilder();
        for (int id : new int[] {R.id.back_btn, R.id.teach_layout}) {
            seen.append(OnScreen.onScreen(page.findViewById(id))).append(' ');
        }
        page.findViewById(R.id.teach_layout).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("true true " + L2TeachActivity.class.getName(), seen + (next == null ? null : next.getComponent().getClassName()));
    }

    /** Leaving the page briefly and coming back lets the polling thread start new cycles again. */
    @Test
    public void pollingResumesAfterPauseAndResume() {
        L2Activity page = Robolectric.buildActivity(L2Activity.class).setup().pause().resume().get();
        assertEquals(true, page.pflag);
    }

    /** The first section's head (慧眼识庄) stands on the screen and opens its page, L2EyeActivity. */
    @Test
    public void sectionHeadOpensItsPage() {
        L2Activity page = Robolectric.buildActivity(L2Activity.class).setup().get();
        android.view.View head = page.findViewById(R.id.top_layout);
        head.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals("true " + L2EyeActivity.class.getName(), OnScreen.onScreen(head) + " " + (next == null ? null : next.getComponent().getClassName()));
    }

    /**
     * A Level-2 user opens 拖拉机单 from its section's head and taps its first stock: the detail lists that stock's
     * orders, each row laid out inside the list, whose height the page sets to its rows' height.
     */
    @Test
    public void tractorDetailShowsEveryRowOfTheStock() throws Exception {
        ReplacementHttpServer.start();
        com.velrodor.personal.module.User before = com.velrodor.personal.activity.PersonalCenterApp.USER;
        Robolectric.buildActivity(com.velrodor.activity.StockMainActivity.class).setup();
        for (int i = 0; i < 100 && !(com.velrodor.activity.StockHelper.CONNECT_RESULT && com.velrodor.personal.activity.PersonalCenterApp.USER != before); i++) {
            idle();
        }
        L2Activity page = Robolectric.buildActivity(L2Activity.class).setup().get();
        ListView sections = ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.findViewById(R.id.pull_listview)).getRefreshableView();
        sections.getAdapter().getView(sections.getHeaderViewsCount() + 3, null, sections).findViewById(R.id.top_layout).performClick();
        L2TractorActivity tractor = Robolectric.buildActivity(L2TractorActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ListView stocks = tractor.findViewById(R.id.contentListViewRight);
        for (int i = 0; i < 100 && stocks.getAdapter().getCount() == 0; i++) {
            idle();
        }
        stocks.performItemClick(null, 0, 0);
        L2TractorDetailActivity detail = Robolectric.buildActivity(L2TractorDetailActivity.class, shadowOf(tractor).getNextStartedActivity()).setup().get();
        ListView rows = detail.findViewById(R.id.contentListViewLeft);
        for (int i = 0; i < 100 && rows.getChildCount() == 0; i++) {
            idle();
        }
        int last = rows.getChildCount() - 1;
        assertEquals(rows.getAdapter().getCount() + " true", (last + 1) + " " + (last > 0 && rows.getChildAt(last).getBottom() <= rows.getHeight()));
    }

    /** Opened before any section's page has named the day (L2Modul.day empty), the page asks nothing: no loading bar stands over the sections. */
    @Test
    public void noLoadingBarWhenNothingIsAsked() {
        com.velrodor.l2.util.L2Modul.day = "";
        L2Activity page = Robolectric.buildActivity(L2Activity.class).setup().get();
        assertEquals(android.view.View.GONE, page.findViewById(R.id.progressbar_loading).getVisibility());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
