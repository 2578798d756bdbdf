package com.velrodor.common;

import android.content.Context;

/**
 * Opens the page of a link, as {@link Navigator} does.
 */
public final class PageNavigator {

    private PageNavigator() {
    }

    public static void navigate(Context context, String url) {
        Navigator.navigate(context, url);
    }
}
