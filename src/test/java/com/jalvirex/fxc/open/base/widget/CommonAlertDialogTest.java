/*
 * Shows a CommonAlertDialog through its static showDialog, with a static listener that records
 * which and returns true only for 24. It then taps cancel and confirm to check the code each
 * button gives, and that the dialog closes only when the listener returns true.
 */
package com.jalvirex.fxc.open.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The opening screens act only on the confirm button, which they know as which == 24
 * (KEYCODE_VOLUME_UP); the second button gives another code; a listener that returns false keeps
 * the dialog up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAlertDialogTest {

    @Test
    public void confirmIsCode24AndTheListenerDecidesClosing() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] got = new int[1];
        // The listener is static and set before the dialog is shown. Its return value decides
        // whether a tap closes the dialog.
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                got[0] = which;
                return which == 24;
            }
        });
        // The arguments are the message text, then the confirm label, then the cancel label.
        CommonAlertDialog.showDialog(screen, "leave the video check?", "OK", "Cancel");
        // showDialog returns no dialog, so the test takes it from Robolectric's record of the
        // latest one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button reports KEYCODE_VOLUME_DOWN, which the listener rejects.
        assertEquals(KeyEvent.KEYCODE_VOLUME_DOWN, got[0]);
        // Because the listener returned false, the dialog stays open.
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(24, got[0]);
        assertFalse(dialog.isShowing());
    }
}
