/*
 * Fixed base addresses for the app's servers and web pages, read as static constants.
 */
package com.velrodor.util;

/**
 * 服务器地址
 */
public class HostHelper {

    /**
     * Holds a bare host name with no scheme, unlike the other fields, so a scheme must be added
     * before use as a URL.
     */
    public static final String host = "www.markethub.example";

    /**
     * A constant true; like the strings here it is a compile-time constant inlined into callers,
     * so a change takes effect only where they are recompiled.
     */
    public static final boolean isNew = true;

    public static final String api_host = "http://api.quotehub.example";

    public static final String ssoapi_host = "http://ssoapi.quotehub.example";

    public static final String img_host = "http://img.quotehub.example";

    public static final String esp_host = "http://esp.quotehub.example";

    public static final String silver_host = "http://silver2015.markethub.example";

    public static final String app_host = "http://app.quotehub.example";

    public static final String api_host_sjzj = "http://api.markethub.example";

    // 分享的URL地址
    public static final String SHARE_PRO_PRE = "http://share.quotehub.example";
    // 首页裁判股
    public static final String disccon_host = "http://disccon.quotehub.example";

    // web版Level2的URL
    public static final String pc_url = "http://h5sm.quotehub.example/Stock_quotes/html/index.html";

    public static final String NEW_MEDIA = "http://www.stockhub.example";

    /**
     * Has the same value as img_host but is a separate constant, so changing one leaves the other
     * as is.
     */
    public static final String rs_img_host = "http://img.quotehub.example";//用于读取二级的图片

    public static final String mobpush_host = "http://mobpush.quotehub.example";

    public static final String mobnews_host = "http://mobnews.quotehub.example";

    // 新闻资讯
    public static final String CW_MAIN_HOST = "http://mobnews.quotehub.example/";

    /**
     * Ends with a slash like CW_MAIN_HOST, unlike most other hosts here, so paths appended to it
     * start without one.
     */
    public static final String ZJ_MAIN_HOST = "http://www.stockhub.example/";

    // Level2的URL
    public static final String L2_host = "http://203.0.113.10";

    /**
     * Addresses a numeric host with an explicit port, unlike the named hosts.
     */
    public static final String TICKET_host = "http://203.0.113.20:8081";

    public static final String L2_host2 = "https://payh5.quotehub.example";

    public static final String L2_host3 = "http://cms.markethub.example";

    public static final String l2order_host = "http://app.quotehub.example/sasweb/level2";

    public static final String L2_VIP_host = "https://payh5.quotehub.example/pay/summary.html";
    public static final String L2_VIP_host2 = "http://pay_h5.quotehub.example/pay";

    public static final String loginapi_host = "http://loginapi.quotehub.example";
    public static final String upia_host = "http://upia.markethub.example";
    public static final String r2_host = "https://r2.quotehub.example";
}
