/*
 * Opens popups on a 360 by 640 dp hdpi screen and closes each one with its close button. tapClose
 * waits for the dialog fragment by its tag, measures the close image and taps it. It reports the
 * width and height, whether the image has a drawable, and whether the dialog is still showing. The
 * home-tab popups come from MainActivity running against a local replacement HTTP server, and the
 * advisor popup is shown over a bare FragmentActivity.
 */
package com.velrodor.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.velrodor.MainActivity;
import com.velrodor.MainTabHost;
import com.velrodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ReplacementHttpServer;

/** The popups over the home tab can be closed by their close button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class HomePopupTest {

    /** Taps the close button of the named popup on the home tab and reads its size, picture and the popup after. */
    private static String tapClose(FragmentManager home, String tag, int closeId) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, about ten seconds in all, idling the main looper
        // each time so that work posted by background loading can add the fragment.
        for (int i = 0; i < 200 && home.findFragmentByTag(tag) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ((DialogFragment) home.findFragmentByTag(tag)).getDialog();
        ImageView close = dialog.findViewById(closeId);
        // Size and drawable are read before the click, because the tap is expected to dismiss the
        // dialog.
        String seen = close.getWidth() + "x" + close.getHeight() + " " + (close.getDrawable() != null);
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return seen + " " + dialog.isShowing();
    }

    @Test
    public void serverAdPopupAndGiftPopupCloseOnTheirCloseButton() throws Exception {
        // The server is started before the activity, so requests made during setup can reach it.
        ReplacementHttpServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FragmentManager home = ((MainTabHost) activity.findViewById(R.id.main_tab)).getFragment(0).getChildFragmentManager();
        // the server's popup ad: the 24dp close art (36px at hdpi) closes it
        assertEquals("36x36 true false", tapClose(home, "HomePopupFragment", R.id.iv_close));
        PopupGiftFragment.safeShow(home);
        // The gift popup's close view must be 540 px wide, the full 360 dp width at the 1.5 hdpi
        // scale, and 36 px tall.
        assertEquals("540x36 true false", tapClose(home, "PopupGiftFragment", R.id.comment_gift_close));
    }

    @Test
    public void advisorPopupClosesOnItsCloseButton() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        new PopupTGFragment().show(activity.getSupportFragmentManager(), "PopupTGFragment");
        assertEquals("36x36 true false", tapClose(activity.getSupportFragmentManager(), "PopupTGFragment", R.id.close));
    }
}
