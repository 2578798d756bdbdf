/*
 * Saves a 4x4 bitmap through ImageSaver, waits for its result callback, then reads the first
 * insert recorded by Robolectric's content resolver shadow to check the stored name, MIME type and
 * relative path.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The photo viewer's 保存 (ImageSaver through the media store): the picture is stored as a JPEG
 * in Pictures, its type and folder read from the image request's fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSaverTest {
    @Test
    public void aSavedPictureIsAJpegInPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stays null until the callback stores the result, which is what the polling loop waits
        // on.
        final Boolean[] saved = {null};
        ImageSaver.saveBitmapToGallery(app, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), result -> saved[0] = result);
        // Up to 100 rounds of 50 ms, each idling the main looper so a result posted to the main
        // thread is delivered.
        for (int i = 0; i < 100 && saved[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(saved[0]);
        // The first recorded insert is taken to be the picture's entry.
        ContentValues values = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches("velrodor-.*\\.jpg"));
        assertEquals("image/jpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals("Pictures/", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }
}
