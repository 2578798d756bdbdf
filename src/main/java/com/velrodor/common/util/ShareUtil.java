package com.velrodor.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Share helpers.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    /**
     * The app icon, the picture of a share that brings none of its own.
     */
    public static Bitmap getDefaultShareIcon(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }
}
