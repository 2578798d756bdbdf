package com.velrodor.taf.util;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: copy a file, save a bitmap as a JPEG in the temporary directory.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Returns whether the whole file was copied.
     */
    public static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            StreamUtil.copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeQuietly(in);
            StreamUtil.closeQuietly(out);
        }
    }

    /**
     * The file URI of the saved image, or null when it could not be written.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        File file = new File(System.getProperty("java.io.tmpdir"), "image_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return Uri.fromFile(file).toString();
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtil.closeQuietly(out);
        }
    }
}
