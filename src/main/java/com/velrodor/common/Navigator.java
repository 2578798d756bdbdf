package com.velrodor.common;

import android.content.Context;

/**
 * Opens a page by its link: app routes (velrodor://, openurl, iwin) and web pages alike, through
 * {@link UrlRouter}.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void navigate(Context context, String url) {
        if (context != null) {
            UrlRouter.openUrl(context, url);
        }
    }
}
