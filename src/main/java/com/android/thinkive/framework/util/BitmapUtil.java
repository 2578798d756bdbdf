package com.android.thinkive.framework.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * JPEG compression of pictures the framework hands to the page or uploads.
 */
public class BitmapUtil {

    /** The picture as JPEG at the given quality (0-100). */
    public static byte[] compressBitmapByteArrayQuality(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        return out.toByteArray();
    }

    /**
     * The picture as JPEG of at most maxSizeKb kilobytes where the quality allows: the quality
     * goes down from 100 in steps of 10 (not below 10) until the bytes fit.
     */
    public static byte[] compressBitmapByteArraySize(Bitmap bitmap, int maxSizeKb) {
        int quality = 100;
        byte[] bytes = compressBitmapByteArrayQuality(bitmap, quality);
        while (bytes.length > maxSizeKb * 1024 && quality > 10) {
            quality -= 10;
            bytes = compressBitmapByteArrayQuality(bitmap, quality);
        }
        return bytes;
    }
}
