/*
 * Turns a raw NV21 preview frame into an upright Bitmap: it compresses the frame to JPEG, decodes
 * it and rotates it by the engine's angle. It also saves bitmaps as JPEG files under names built
 * from the current time. The helpers are protected, meant for subclasses, and keep no state
 * between calls.
 */
package com.pelrofen.idcardscan.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.pelrofen.nativelib.IDCardScan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Picture helpers of the ID-card scanner: the card picture out of an NV21 preview frame, turned
 * upright by the angle the engine found, and its file names and saving.
 */
public class SDK {

    /** Returns null when the frame can not be decoded. */
    protected Bitmap getRawPhoto(byte[] data, int width, int height, IDCardScan.Result result) {
        // No strides are passed, so the rows are taken as packed, each width bytes long.
        YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG round trip is how the YUV bytes become a Bitmap; the whole frame is kept at
        // quality 90.
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // An angle of 0 or 360 returns the decoded bitmap unrotated; 90 or 270 swaps its width and
        // height.
        if (bitmap == null || result.rotateAngle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(result.rotateAngle);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the same object; only a distinct original is recycled, so the
        // result is never destroyed.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    protected void saveBitmap(String dir, String name, Bitmap bitmap) {
        File folder = new File(dir);
        if (!folder.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // stream throws an IOException, which is logged.
            folder.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(folder, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected String getDateAsNameOriImg() {
        return "IDCard_ori_" + dateName();
    }

    protected String getDateAsNameTrimImg() {
        return "IDCard_trim_" + dateName();
    }

    private static String dateName() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. The millisecond
        // field keeps pictures saved within one second apart, and the names carry no file
        // extension.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
    }
}
