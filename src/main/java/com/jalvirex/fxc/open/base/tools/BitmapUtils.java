package com.jalvirex.fxc.open.base.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Picture helpers of the photo screens: PictureUtils' sampling, compressing and saving, plus the
 * album helper (a picked Uri to its file) and Base64 of a bitmap.
 */
public class BitmapUtils extends PictureUtils {

    /**
     * The bitmap as JPEG in one line of Base64, as the pages put it after "data:image/jpg;base64,".
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        return bitmapToString(bitmap);
    }

    /**
     * The file behind a picked picture: the path of a file: Uri, or the DATA column the media
     * store keeps for a content: Uri. Null when neither gives one.
     */
    public static String uri2FilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * A picked picture read through the content resolver, sampled down to about reqWidth x
     * reqHeight; null when it cannot be read.
     */
    public static Bitmap loadBitmapWithUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
