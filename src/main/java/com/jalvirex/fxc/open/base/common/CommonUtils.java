package com.jalvirex.fxc.open.base.common;

import android.content.Context;

import com.jalvirex.fxc.open.base.tools.WebViewCompat;

/**
 * Helpers of the photo and video screens: the short tip (TipsUtil.tips) and the cookies the
 * opening page's web view holds for a server, which the screens hand to their uploads.
 */
public class CommonUtils extends TipsUtil {

    /** The web view's cookie string for url; null when it holds none. */
    public static String getWebViewCookieStrings(Context context, String url) {
        return WebViewCompat.getWebViewCookie(url, context);
    }
}
