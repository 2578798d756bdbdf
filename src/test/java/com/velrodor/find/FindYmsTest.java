/*
 * Opens the older 云秒杀 page through its entry and checks that back, the title and the results text
 * are laid out on screen once the results arrive.
 */
package com.velrodor.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.find.Activity.YMSAActivity;
import com.velrodor.fragment.util.StockUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.OnScreen;
import server.ReplacementHttpServer;

/** The older 云秒杀 page (YMSAActivity), opened by its entry (btnClick 8004). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class FindYmsTest {

    /** Back, the title and the account's figures stand on the screen. */
    @Test
    public void backTitleAndFiguresStandOnScreen() throws Exception {
        ReplacementHttpServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockUtils.btnClick(8004, activity);
        // btnClick only records the started intent on the host's shadow; building the page from
        // that intent gives it the extras the entry set.
        YMSAActivity yms = Robolectric.buildActivity(YMSAActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        TextView result = yms.findViewById(R.id.last_results);
        // Waits at most 100 rounds of 50 ms for last_results to get text, idling the main looper
        // each round so posted callbacks run.
        for (int i = 0; i < 100 && result.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("true true true", OnScreen.onScreen(yms.findViewById(R.id.back_btn)) + " "
                + OnScreen.onScreen(yms.findViewById(R.id.yms_title)) + " " + OnScreen.onScreen(result));
    }
}
