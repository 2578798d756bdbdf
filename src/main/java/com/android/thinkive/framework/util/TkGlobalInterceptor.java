package com.android.thinkive.framework.util;

import android.widget.ImageView;

/**
 * Hooks the host app may install into the framework; without one the framework does the plain
 * thing (e.g. the 50115 page shows no loading GIF).
 */
public class TkGlobalInterceptor {

    /** Loads the named loading GIF of a 50115 page into its image view. */
    public interface H50115LoadImageInterceptor {
        void loadingGIF(ImageView imageView, String gifName);
    }

    private static H50115LoadImageInterceptor sH50115LoadImageInterceptor;

    public static H50115LoadImageInterceptor getH50115LoadImageInterceptor() {
        return sH50115LoadImageInterceptor;
    }
}
