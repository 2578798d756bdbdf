/*
 * Starts TkBankScannerActivity with only an app key extra. With one back camera registered, it
 * checks that the content root shows a SurfaceView preview, that no alert is shown and that the
 * screen stays open. start() runs AsyncTask work inline and drains the main looper, so start-up
 * work has finished before the assertions.
 */
package com.jalvirex.mobile.account.idscaner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Bank-card scanner: the scanner starts from its intent on the camera preview and the engine accepts its key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TkBankScannerActivityTest {

    private TkBankScannerActivity start() {
        // Runnable::run makes AsyncTask bodies run on the calling thread. Their results are then
        // posted to the main looper before the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TkBankScannerActivity.class);
        intent.putExtra("EXTRA_KEY_APP_KEY", "key");
        TkBankScannerActivity activity = Robolectric.buildActivity(TkBankScannerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startsOnThePreview() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered before start(), so the scanner finds camera 0 as a back-facing camera when it
        // opens.
        ShadowCamera.addCameraInfo(0, back);
        TkBankScannerActivity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The preview is expected to be the first child of the content root.
        assertTrue(content.getChildAt(0) instanceof SurfaceView);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }
}
