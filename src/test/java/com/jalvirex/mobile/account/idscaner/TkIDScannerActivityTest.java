/*
 * Starts TkIDScannerActivity with image type "4" under ORIENTATION_ID and a given app key, with
 * one back camera registered and AsyncTask work run inline. With the key "key", the screen is
 * expected to stay open with no alert. With a null key, an alert reading "Error -1" is expected,
 * and its negative button finishes the screen. start() drains the main looper, so any dialog
 * raised during start-up is already showing when it returns.
 */
package com.jalvirex.mobile.account.idscaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** ID scanner: the scanner screen starts from its intent and checks the engine's app key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TkIDScannerActivityTest {

    private TkIDScannerActivity start(String appKey) {
        // AsyncTask bodies run synchronously on the caller, so their results queue on the main
        // looper for the idle at the end.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TkIDScannerActivity.class);
        // ORIENTATION_ID carries the card side as a string, "4" here.
        intent.putExtra(TkIDScannerBaseActivity.ORIENTATION_ID, "4");
        // A null appKey still puts the extra, with a null value, which is the case the refusal
        // test relies on.
        intent.putExtra(TkIDScannerBaseActivity.EXTRA_KEY_APP_KEY, appKey);
        TkIDScannerActivity activity = Robolectric.buildActivity(TkIDScannerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startsWithItsPreviewAndAcceptsAKey() {
        TkIDScannerActivity activity = start("key");
        assertNotNull(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAppKeyTheEngineRefusesAndOkCloses() throws Exception {
        TkIDScannerActivity activity = start(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The message is read from the dialog's own android.R.id.message view.
        assertEquals("Error -1", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The click's effect is posted, so the looper is idled before isFinishing is checked.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
