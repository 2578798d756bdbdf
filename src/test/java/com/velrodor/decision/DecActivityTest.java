/*
 * Opens the page the way its entry does. A plain host activity is passed to
 * StockUtils.btnClick(15, host), and DecActivity is built from the intent that this starts, after
 * ReplacementHttpServer is started. The test checks the title text, that the title's bottom does
 * not fall below the back button's bottom, and that the back button is narrower than half the
 * list. All three results are joined into one string so a single assertion reports every part at
 * once.
 */
package com.velrodor.decision;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ReplacementHttpServer;

/** 高层决策内参 (DecActivity), opened by its entry (btnClick 15). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class DecActivityTest {

    /** Back and the title stand in one bar above the list. */
    @Test
    public void backAndTitleStandInABarAboveTheList() throws Exception {
        ReplacementHttpServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StockUtils.btnClick(15, host);
        DecActivity page = Robolectric.buildActivity(DecActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View back = page.findViewById(R.id.stock_backbtn);
        View list = page.findViewById(R.id.pulltorefresh_listview);
        assertEquals("高层决策内参 true true", page.titletext.getText() + " " + (page.titletext.getBottom() <= back.getBottom())
                + " " + (back.getWidth() < list.getWidth() / 2));
    }
}
