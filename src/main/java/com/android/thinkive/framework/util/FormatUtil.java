package com.android.thinkive.framework.util;

import android.text.TextUtils;

import java.util.ArrayList;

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

    /**
     * The addresses of a '|'-separated address list ("ip1:80|ip2:81"), trimmed, empty entries
     * dropped; an empty list for a null or empty text.
     */
    public static ArrayList<String> getAddressList(String addresses) {
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(addresses)) {
            return list;
        }
        for (String address : addresses.split("\\|")) {
            address = address.trim();
            if (address.length() > 0) {
                list.add(address);
            }
        }
        return list;
    }

    /**
     * The station-select flag an address carries after a '#' ("ip:port#0"): "0" means the address
     * takes no part in choosing the server's station; "" when the address carries none.
     */
    public static String formatUrlToNoStationSelectFlag(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int flag = url.lastIndexOf('#');
        return flag >= 0 ? url.substring(flag + 1).trim() : "";
    }

    /** A file size for people: 512 -> "512B", 1536 -> "1.50KB", 1572864 -> "1.50MB". */
    public static String getAppSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(java.util.Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }

    /** The share of value in total as a whole percentage ("45%"); "0%" when total is not above 0. */
    public static String getPercent(long value, long total) {
        if (total <= 0) {
            return "0%";
        }
        return (value * 100 / total) + "%";
    }
}
