/*
 * Saves a bitmap as a JPEG in shared media storage without blocking the caller, and reports
 * success through a callback. saveBitmapToGallery hands the work to an AsyncLoader, whose
 * background step runs writeJpegToMedia. That method asks the storage handler for a media entry,
 * compresses the bitmap into it and requests a media scan when the write succeeds. The timestamped
 * file name comes from a date formatter kept in a static field after first use.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velrodor.common.AsyncLoader;
import com.velrodor.common.sandbox.request.SAFImageRequest;
import com.velrodor.common.widget.ResultCallback;

import app.util2.IoUtils;
import storage.StorageFactory;
import app.media.MediaHandle;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {
    /**
     * Created lazily by buildFileName and reused on every later call.
     */
    private static SimpleDateFormat dateFormat;

    private static String buildFileName(long time) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
        }
        // Produces a name of the form prefix-yyyyMMdd-HHmmss.jpg, so two saves within the same
        // second get the same display name.
        return String.format("velrodor-%s.jpg", dateFormat.format(new Date(time)));
    }

    public static void saveBitmapToGallery(final Context context, final Bitmap bitmap, final ResultCallback<Boolean> callback) {
        // A null bitmap is answered with false at once, on the calling thread, and no background
        // work starts.
        if (bitmap == null) {
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            new AsyncLoader<Boolean>() {
                @Override
                public Boolean loadInBackground() {
                    return Boolean.valueOf(ImageSaver.writeJpegToMedia(context, bitmap));
                }

                @Override
                public void onResult(Boolean result) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }.execute();
        }
    }

    private static boolean writeJpegToMedia(Context context, Bitmap bitmap) {
        boolean result = false;
        SAFImageRequest request = new SAFImageRequest();
        request.setDisplayName(buildFileName(System.currentTimeMillis()));
        request.setMimeType("image/jpeg");
        // A null handle means nothing was created, and the method returns false without opening a
        // stream.
        MediaHandle handle = StorageFactory.createHandler().handleRequest(context, request);
        if (handle != null) {
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(handle.getUri());
                // JPEG quality is 90. The result stays false if compress fails or if an exception
                // is thrown, which the empty catch swallows.
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                if (result) {
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(handle.getUri());
                    context.sendBroadcast(intent);
                }
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly(outputStream);
                // On any failure the same request is passed to handleDownload, after the stream
                // has been closed.
                if (!result) {
                    StorageFactory.createHandler().handleDownload(context, request);
                }
            }
        }
        return result;
    }
}
