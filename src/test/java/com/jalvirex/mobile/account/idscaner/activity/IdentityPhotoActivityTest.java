/*
 * Runs IdentityPhotoActivity through one shot, with a shadowed Camera whose takePicture hands back
 * a fixed JPEG and whose release counts calls. The test waits for the camera to open, presses the
 * shoot button, and polls until the button reads 识别. It then pauses and resumes to check one
 * release, and presses again to read the returned file path. The saved file's centre pixel is
 * compared with the shot's colour. NATIVE graphics mode lets Bitmap compress and decode handle
 * real pixels.
 */
package com.jalvirex.mobile.account.idscaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.mobile.account.idscaner.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * ID card photo: the screen the ID scanner opens for a photo (side "4", the portrait side)
 * opens the back camera, shoots, keeps the cut-out card as a file, frees the camera while it is
 * left and, on 识别, hands that file back to the scanner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = IdentityPhotoActivityTest.PhotoCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityPhotoActivityTest {

    /** The camera: each shot is a 800x480 JPEG of one colour. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Ignores the shutter and raw callbacks and calls only the jpeg callback, synchronously on
         * the caller's thread and with a null camera. So the picture arrives inside the click that
         * asked for it.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Every shot is 800x480 filled with rgb(40, 120, 200) and JPEG-encoded at quality 90.
            Bitmap picture = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(40, 120, 200));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }

        /**
         * Static, so one count is shared by every camera instance and is never reset. The test
         * therefore reads a baseline before pausing.
         */
        static int releases;

        @Implementation
        protected void release() {
            releases++;
            // Also calls ShadowCamera's own release, so its bookkeeping stays as without this
            // override.
            super.release();
        }
    }

    @Test
    public void takesTheCardAndReturnsItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        IntentTransformer transformer = new IntentTransformer();
        transformer.setUserId("1001");
        transformer.setImgType("4");
        // result_type 1 travels beside the transformer. With it, the screen is expected to finish
        // with RESULT_OK and a filePath extra.
        Intent intent = new Intent(app, IdentityPhotoActivity.class)
                .putExtra("result_type", 1)
                .putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);

        ActivityController<IdentityPhotoActivity> controller =
                Robolectric.buildActivity(IdentityPhotoActivity.class, intent).setup();
        IdentityPhotoActivity screen = controller.get();
        assertEquals("拍摄身份证人像照片",
                ((TextView) screen.findViewById(R.id.fxc_kh_takephoto_tv_notice1)).getText().toString());
        // Moves the paused looper's clock 300 ms ahead, so delayed camera-open work runs before
        // the shot.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the camera opens

        Button take = screen.findViewById(R.id.fxc_kh_takephoto_btn_takephoto);
        take.performClick();
        // Polls at most 100 times, about 2 s. It sleeps in real time for the background work and
        // idles to run what that work posts back, and stops as soon as the button reads 识别.
        for (int i = 0; i < 100 && !"识别".contentEquals(take.getText()); i++) {
            Thread.sleep(20); // the shot is cut out and saved off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("识别", take.getText().toString());

        // Leaving the screen while the photo is shown frees the camera; coming back opens it again.
        int releases = PhotoCamera.releases;
        // From a baseline n, pausing while the photo is shown should make the count exactly n + 1.
        controller.pause();
        assertEquals(releases + 1, PhotoCamera.releases);
        controller.resume();
        // The camera reopens after resume and gets the same 300 ms as at start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

        // The same button, now labelled 识别, is expected to finish the screen with its result.
        take.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String path = shadowOf(screen).getResultIntent().getStringExtra("filePath");
        // The file name joins the user id and image type: "1001" and "4" give 1001_4.jpg under
        // openaccount.
        assertTrue(path, path.endsWith("/openaccount/1001_4.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(new File(path).getPath());
        assertNotNull(saved);
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // JPEG is lossy, so red and blue may each differ from 40 and 200 by less than 10. The
        // failure message shows the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.blue(pixel) - 200) < 10 && Math.abs(Color.red(pixel) - 40) < 10);
    }

}
