/*
 * Routes link strings to this app's own screens. openUrl and navigate call createIntentFromUrl,
 * which trims the string, rewrites it through resolveUrl, parses it and wraps it in the intent
 * from buildIntent; openUri starts the same kind of intent from a ready Uri. resolveUrl turns
 * openurl and iwin links into velrodor links through convertOpenUrl and convertIwinUrl, and hands
 * placeholder and H5 links to H5Utils. isRouteUrl reports whether a string has one of the handled
 * forms. Launch errors are printed and swallowed, so callers get no failure signal.
 */
package com.velrodor.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.util.H5Utils;
import app.util.RouteLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 跳转路由工具
 */
public final class UrlRouter {

    /**
     * 判断URL类型
     */
    public static boolean isRouteUrl(String url) {
        // Trims first, so surrounding spaces do not hide a known prefix; null, empty or blank
        // input gives false.
        url = (TextUtils.isEmpty(url)) ? "" : url.trim();
        return !TextUtils.isEmpty(url) && (url.startsWith("velrodor") || url.startsWith("iwin") || url.startsWith("openurl")
                || H5Utils.isPlaceholderUrl(url) || H5Utils.isH5Url(url));
    }

    /**
     * Prefix order matters: openurl and iwin links are converted first, then placeholder and H5
     * links. Any other URL, including the velrodor scheme, is returned unchanged, as are null and
     * empty input.
     */
    public static String resolveUrl(Context context, String url) {
        // No trimming happens here, so a leading space defeats every prefix check and the URL
        // comes back unchanged; createIntentFromUrl trims before calling.
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("openurl")) {
                url = convertOpenUrl(url);
            } else if (url.startsWith("iwin")) {
                url = convertIwinUrl(url);
            } else if (H5Utils.isPlaceholderUrl(url)) {
                url = H5Utils.replaceWithDefaults(context, url);
            } else if (H5Utils.isH5Url(url)) {
                url = H5Utils.appendCommonParams(context, url);
            }
        }
        return url;
    }

    public static Intent buildIntent(Context context, Uri uri) {
        // ACTION_MAIN carries the data URI and is limited to this app's own package, so only its
        // activities can match. NEW_TASK lets a non-Activity context start it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(context.getPackageName());
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createIntentFromUrl(Context context, String url) {
        // Null or empty input yields null, which openUrl checks before launching.
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            url = resolveUrl(context, url);
            Uri uri = Uri.parse(url);
            return buildIntent(context, uri);
        }
        return null;
    }

    /**
     * Maps a case-insensitive two-letter market prefix to a numeric set code, e.g. "sh" gives 1.
     * Unknown or empty prefixes fall back to 0, the same as SZ.
     */
    private static int getMarketCode(String strMarket) {
        if (TextUtils.isEmpty(strMarket)) {
            return 0;
        }
        int marketCode = 0;
        if (strMarket.equalsIgnoreCase("SZ")) {
            marketCode = 0;
        } else if (strMarket.equalsIgnoreCase("SH")) {
            marketCode = 1;
        } else if (strMarket.equalsIgnoreCase("HK")) {
            marketCode = 2;
        } else if (strMarket.equalsIgnoreCase("CF")) {
            marketCode = 3;
        } else if (strMarket.equalsIgnoreCase("SF")) {
            marketCode = 4;
        } else if (strMarket.equalsIgnoreCase("DF")) {
            marketCode = 5;
        } else if (strMarket.equalsIgnoreCase("ZF")) {
            marketCode = 6;
        } else if (strMarket.equalsIgnoreCase("BC")) {
            marketCode = 7;
        } else if (strMarket.equalsIgnoreCase("SG")) {
            marketCode = 8;
        } else if (strMarket.equalsIgnoreCase("LG")) {
            marketCode = 9;
        } else if (strMarket.equalsIgnoreCase("TP")) {
            marketCode = 10;
        } else if (strMarket.equalsIgnoreCase("DY")) {
            marketCode = 11;
        } else if (strMarket.equalsIgnoreCase("GP")) {
            marketCode = 12;
        } else if (strMarket.equalsIgnoreCase("NA")) {
            marketCode = 13;
        } else if (strMarket.equalsIgnoreCase("NY")) {
            marketCode = 14;
        } else if (strMarket.equalsIgnoreCase("AM")) {
            marketCode = 15;
        } else if (strMarket.equalsIgnoreCase("HI")) {
            marketCode = 16;
        } else if (strMarket.equalsIgnoreCase("UI")) {
            marketCode = 17;
        }
        return marketCode;
    }

    private static String convertIwinUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String targetUrl = "";
        // Only the login and openf5 commands convert; any other iwin link returns an empty string.
        if (url.contains("iwin://cmd=login")) {
            targetUrl = "velrodor://user/login";
        } else if (url.contains("iwin://cmd=openf5")) {
            try {
                String extraInfo = url.substring(0, url.length() - 4); // 去掉后缀名
                int codeIndex = url.indexOf("stockcode=") + 10;
                if (url.endsWith(".stk") || url.endsWith(".idx")) {
                    String strMarket = extraInfo.substring(codeIndex, codeIndex + 2);
                    String strCode = extraInfo.substring(codeIndex + 2);
                    int marketCode = getMarketCode(strMarket);
                    targetUrl = "velrodor://market/stock?setcode=" + marketCode + "&" + "code=" + strCode;
                } else if (url.endsWith(".bak") || url.endsWith(".ind") || url.endsWith(".the")) {
                    targetUrl = "velrodor://market/stock?setcode=1&code=" + extraInfo.substring(codeIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetUrl;
    }

    private static String convertOpenUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String targetUrl = "";

        String[] params = url.split("&");
        if (params == null || params.length == 0) {
            return targetUrl;
        }

        String fun, id, ex1 = null, ex2;
        int signIndex = params[0].indexOf("fun=") + 4;
        fun = params[0].substring(signIndex);
        if (params.length > 1) {
            signIndex = params[1].indexOf("id=") + 3;
            id = params[1].substring(signIndex);
        } else {
            id = "";
        }
        // Branches with empty bodies (BINDPHONE, GD, JN, QZ, YJFK, FEEDBACK_PAGE) and unknown
        // functions return an empty string.
        if ("NR".equals(fun)) {
            // 顾问
            targetUrl = RouteLauncher.buildAdvisorDetailUri("advId", id, null);
        } else if ("ZB".equals(fun)) {
            // 直播
            if (url.contains("ex1=") && params.length > 2) {
                signIndex = params[2].indexOf("ex1=") + 4;
                ex1 = params[2].substring(signIndex);
            }
            // ex1 "1" passes "2" to the builder; any other value, or no ex1, passes "1".
            if ("1".equals(ex1)) {
                targetUrl = RouteLauncher.buildAdvisorDetailUri("liveId", id, "2");
            } else {
                targetUrl = RouteLauncher.buildAdvisorDetailUri("liveId", id, "1");
            }
        } else if ("ZH".equals(fun)) {
            // 组合
            targetUrl = RouteLauncher.buildAdvisorMainUri();
        } else if ("BINDPHONE".equals(fun)) {
            // 绑定手机
        } else if ("H5".equals(fun)) {
            // H5页面
            ex1 = "";
            // The target comes only from params[2], so a raw & inside it cuts it short; it must
            // arrive percent-encoded.
            if (params.length > 2) {
                signIndex = params[2].indexOf("ex1=") + 4;
                ex1 = params[2].substring(signIndex);
            }
            // Escapes each % not followed by two hex digits so that URLDecoder does not reject it:
            // "50%off%20" becomes "50%25off%20" and decodes to "50%off ".
            ex1 = ex1.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            try {
                // The decoded text itself is the result; a decode failure makes it null.
                targetUrl = URLDecoder.decode(ex1, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                targetUrl = null;
            }
        } else if ("TG".equals(fun)) {
            // 提案
            if (url.contains("ex1=") && params.length > 2) {
                signIndex = params[2].indexOf("ex1=") + 4;
                ex1 = params[2].substring(signIndex);
            }
            // ex1 values 0, 1, 2 and 3 map to builder values 1, 4, 3 and 5; other or missing
            // values leave the target empty.
            if ("0".equals(ex1)) {
                targetUrl = RouteLauncher.buildAdvisorDetailUri("advId", id, "1");
            } else if ("1".equals(ex1)) {
                targetUrl = RouteLauncher.buildAdvisorDetailUri("advId", id, "4");
            } else if ("2".equals(ex1)) {
                targetUrl = RouteLauncher.buildAdvisorDetailUri("advId", id, "3");
            } else if ("3".equals(ex1)) {
                targetUrl = RouteLauncher.buildAdvisorDetailUri("advId", id, "5");
            }
        } else if ("GD".equals(fun)) {
            // 打赏
        } else if ("GDLIST".equals(fun)) {
            // 打赏排名列表
            targetUrl = RouteLauncher.buildAdvisorMainUri();
        } else if ("JN".equals(fun) || "QZ".equals(fun)) {
            // 加牛&圈子
        } else if ("ZBLIST".equals(fun)) {
            // 直播列表
            targetUrl = RouteLauncher.buildAdvisorMainUri();
        } else if ("TGLIST".equals(fun)) {
            // 提案列表
            targetUrl = RouteLauncher.buildAdvisorMainUri();
        } else if ("ZHLIST".equals(fun)) {
            // 组合列表
            targetUrl = RouteLauncher.buildAdvisorMainUri();
        } else if ("GGXQ".equals(fun)) {
            // 股票详情页
            ex1 = "";
            if (params.length > 2) {
                signIndex = params[2].indexOf("ex1=") + 4;
                ex1 = params[2].substring(signIndex);
            }
            ex2 = "";
            if (params.length > 3) {
                signIndex = params[3].indexOf("ex2=") + 4;
                ex2 = params[3].substring(signIndex);
            }
            // Note the order: ex2 is the set code and ex1 is the stock code.
            targetUrl = "velrodor://market/stock?setcode=" + ex2 + "&code=" + ex1;
        } else if ("BKLB".equals(fun)) {
            // 板块列表
            targetUrl = "velrodor://market/block?type=all";
        } else if ("BKXQ".equals(fun)) {
            // 板块详情
            ex1 = "";
            if (params.length > 2) {
                signIndex = params[2].indexOf("ex1=") + 4;
                ex1 = params[2].substring(signIndex);
            }
            // The block code always goes out under set code 1.
            targetUrl = "velrodor://market/stock?setcode=1&code=" + ex1;
        } else if ("ZDF".equals(fun)) {
            // 涨跌分布
            ex1 = "";
            if (params.length > 2) {
                signIndex = params[2].indexOf("ex1=") + 4;
                ex1 = params[2].substring(signIndex);
            }
            // ex1 "1" maps to type 1 and "2" to type 0; anything else leaves an empty target.
            if ("1".equals(ex1)) {
                targetUrl = "velrodor://market/risefall?type=1";
            } else if ("2".equals(ex1)) {
                targetUrl = "velrodor://market/risefall?type=0";
            }
        } else if ("WDTQ".equals(fun)) {
            // 我的提问
            if (params.length > 2) {
                signIndex = params[2].indexOf("ex1=") + 4;
                ex1 = params[2].substring(signIndex);
            }
            try {
                // Without ex1 the parse throws and is caught. pos 0, 2 and 3 each pick a
                // ServerUrls page; other numbers leave the target empty.
                int pos = Integer.valueOf(ex1);
                if (pos == 0) {
                    targetUrl = ServerUrls.personTipsUrl;
                } else if (pos == 2) {
                    targetUrl = ServerUrls.personPointsUrl;
                } else if (pos == 3) {
                    targetUrl = ServerUrls.personCirclesUrl;
                }
            } catch (Exception e) {
            }
        } else if ("ZXG".equals(fun)) {
            // 自选股
            targetUrl = "velrodor://market/tab?type=optional";
        } else if ("ZX".equals(fun)) {
            // 资讯
            targetUrl = "velrodor://news/tab?type=headline";
        } else if ("L2".equals(fun)) {
            // 行情L2
            targetUrl = "https://l2stock.example/index.html#/home";
        } else if ("YJFK".equals(fun) || "FEEDBACK_PAGE".equals(fun)) {
            // 意见反馈
        } else if ("WDDD".equalsIgnoreCase(fun)) {
            // 我的订单
            ex1 = "";
            // Matched case-insensitively, unlike every other function; a missing ex1 or ex2
            // becomes an empty value in the link.
            if (params.length > 2) {
                signIndex = params[2].indexOf("ex1=") + 4;
                ex1 = params[2].substring(signIndex);
            }
            ex2 = "";
            if (params.length > 3) {
                signIndex = params[3].indexOf("ex2=") + 4;
                ex2 = params[3].substring(signIndex);
            }
            targetUrl = "velrodor://user/order?type=" + ex1 + "&subType=" + ex2;
        }
        return targetUrl;
    }

    /**
     * 解析url，并启动对应页面
     */
    public static void openUrl(Context context, String url) {
        // Any exception while building or starting the intent, such as no matching activity, is
        // printed and swallowed, so the caller gets no result.
        try {
            Intent intent = createIntentFromUrl(context, url);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openUrl; the name the news, search and settings screens call.
     */
    public static void navigate(Context context, String url) {
        openUrl(context, url);
    }

    public static void openUri(Context context, Uri uri) {
        try {
            // Uses the URI as given, without the rewriting that resolveUrl applies.
            Intent intent = buildIntent(context, uri);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
