package com.android.thinkive.framework.util;

import android.text.TextUtils;

/**
 * Formatting helpers of the framework's server addresses.
 */
public class FormatUtil {

    /**
     * The host of a server address: "http://host:port/path", "host:port" and "host" all give
     * "host" (so that it can be pinged).
     */
    public static String formatUrlToHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String host = url.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int slash = host.indexOf('/');
        if (slash >= 0) {
            host = host.substring(0, slash);
        }
        int colon = host.lastIndexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        return host;
    }
}
