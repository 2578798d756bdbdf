/*
 * Checks that CropImageView loads a picture from a Uri in the background, keeps a fixed aspect
 * ratio for its crop frame, and saves the crop through saveCroppedImageAsync. Results arrive at
 * the registered listener on the main looper. A successful save reports the target Uri with no
 * error, and a picture that cannot be found reports an error with no Uri.
 */
package com.velrodor.common.image.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A picked picture is cropped with a fixed aspect ratio; the crop of the full picture is
 * written to the file the crop screen asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)

public class CropImageViewTest {

    /**
     * Polls at most 200 times at 10 ms each, about 2 s, idling the main looper so background
     * results are delivered. It returns as soon as the list holds something and gives up silently
     * on timeout, leaving the caller's assertions to fail.
     */
    private static void waitFor(List<?> list) throws InterruptedException {
        for (int i = 0; i < 200 && list.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void squareCropOfWidePictureIsWrittenToTheFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File source = new File(activity.getCacheDir(), "wide.png");
        // A 400x200 solid blue picture, so the short side is 200 pixels.
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(source)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CropImageView view = new CropImageView(activity);
        // The view gets an explicit 400x400 size before loading, so the crop frame is fitted
        // inside a known area.
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 400));
        view.measure(400, 400);
        view.layout(0, 0, 400, 400);
        // The ratio is set before the picture is loaded, so the first frame is already square.
        view.setAspectRatio(1, 1);
        view.setImageUriAsync(Uri.fromFile(source));
        // The load reports nothing the test can wait on, so a fixed 1 s of polling gives it time
        // to finish.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        final List<CropImageView.CropImageResult> results = new ArrayList<>();
        view.setOnCropImageCompleteListener(new CropImageView.CropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView v, CropImageView.CropImageResult result) {
                results.add(result);
            }
        });
        File target = new File(activity.getCacheDir(), "crop.jpg");
        // With zero requested width and height and RequestSizeOptions.NONE, the crop keeps its own
        // pixel size, written as quality 90 JPEG.
        view.saveCroppedImageAsync(Uri.fromFile(target), Bitmap.CompressFormat.JPEG, 90, 0, 0,
                CropImageView.RequestSizeOptions.NONE);
        waitFor(results);

        assertEquals(1, results.size());
        assertNull(results.get(0).getError());
        assertEquals(Uri.fromFile(target), results.get(0).getUri());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(target.getPath(), bounds);
        // The frame is 90% of the picture's short side, kept square.
        assertEquals(180, bounds.outWidth, 2);
        assertEquals(bounds.outWidth, bounds.outHeight);
    }

    @Test
    public void missingPictureReportsAnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CropImageView view = new CropImageView(activity);
        final List<CropImageView.CropImageResult> results = new ArrayList<>();
        view.setOnCropImageCompleteListener(new CropImageView.CropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView v, CropImageView.CropImageResult result) {
                results.add(result);
            }
        });
        // Nothing was ever written to none.png, so the load fails, and the save still has to
        // report once.
        view.setImageUriAsync(Uri.fromFile(new File(activity.getCacheDir(), "none.png")));
        view.saveCroppedImageAsync(Uri.fromFile(new File(activity.getCacheDir(), "out.jpg")),
                Bitmap.CompressFormat.JPEG, 90, 0, 0, CropImageView.RequestSizeOptions.SAMPLING);
        waitFor(results);
        // If waitFor timed out, get(0) throws instead of the error assertion failing.
        assertNotNull(results.get(0).getError());
        assertNull(results.get(0).getUri());
    }
}
