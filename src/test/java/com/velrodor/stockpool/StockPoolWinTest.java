/*
 * Runs the main screen against a local replacement HTTP server and waits until the connection flag
 * is set and the current user object has been replaced. It then follows a menu action into the
 * pool page and checks the layout of the left-hand list. Both waits poll the main looper with
 * short sleeps, since the answers arrive on other threads. Native graphics and fixed screen
 * qualifiers make the measured text, and with it the row heights, match a 360 by 640 dp hdpi
 * screen.
 */
package com.velrodor.stockpool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.stockpool.activity.StockPoolWinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ReplacementHttpServer;

/** The older 多赢共振/多赢增仓 pool (StockPoolWinActivity), opened by its entry (btnClick 6011) after the older start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the text measured as drawn, as the rows' heights follow it
public class StockPoolWinTest {

    /** 多赢共振's names stand each whole inside their list, which the page sizes to its rows' height. */
    @Test
    public void everyPickStandsWholeInTheList() throws Exception {
        ReplacementHttpServer.start();
        // The user present before startup is kept so the loop can tell when a new user object has
        // been set.
        User before = PersonalCenterApp.USER;
        StockMainActivity main = Robolectric.buildActivity(StockMainActivity.class).setup().get();
        // Up to 100 rounds of 50 ms, about five seconds; no assertion follows the wait, so a
        // timeout shows only as a failure further on.
        for (int i = 0; i < 100 && !(StockHelper.CONNECT_RESULT && PersonalCenterApp.USER != before); i++) {
            idle();
        }
        StockUtils.btnClick(6011, main);
        // The intent that the menu action started is used to build the pool activity, because
        // Robolectric does not launch it by itself.
        Activity pool = Robolectric.buildActivity(StockPoolWinActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView names = pool.findViewById(R.id.contentListViewLeft);
        // Waits until every adapter row has a child view, or until 100 rounds have passed.
        for (int i = 0; i < 100 && (names.getChildCount() == 0 || names.getChildCount() < names.getAdapter().getCount()); i++) {
            idle();
        }
        int last = names.getChildCount() - 1;
        // One string comparison checks both the row count, 2, and that the last row's bottom lies
        // within the list height, and a failure shows both values.
        assertEquals("2 true", (last + 1) + " " + (names.getChildAt(last).getBottom() <= names.getHeight()));
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
