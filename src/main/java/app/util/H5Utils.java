/*
 * Prepares URLs for embedded web pages in two independent passes. replacePlaceholders swaps
 * percent-encoded tokens for device, session, version and caller values. appendCommonParams adds
 * or replaces a fixed set of query parameters, including a check digest built from the current
 * time. Both use the private getters below, which turn missing device data into empty strings;
 * appendCommonParams then sends those empty values as NA. isPlaceholderUrl and isH5Url let callers
 * test a URL before or after these passes.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.velrodor.common.TestEnvConfig;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.account2.RightsInfo;
import app.account.UserApi;
import app.env.TafSession;
import format.NetworkUtils;
import crypto.DigestUtil;

public final class H5Utils {

    /**
     * This is shared and public, and SimpleDateFormat is not thread-safe, so the format call in
     * appendCommonParams is made inside a block synchronized on this instance.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss", Locale.CHINA);

    /**
     * 把公共变量标记替换成值
     */
    public static String replacePlaceholders(Context context, String originUrl, String stockCode, String src) {
        // Null or empty input comes back unchanged. Otherwise each known token is checked and
        // every occurrence replaced, and unknown tokens stay in place.
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        String url = originUrl;
        if (url.contains("%24%7Bup_guid%7D")) {
            url = url.replace("%24%7Bup_guid%7D", TafSession.getGuid(context));
        }
        if (url.contains("%24%7Bup_imei%7D")) {
            url = url.replace("%24%7Bup_imei%7D", getImei(context));
        }
        if (url.contains("%24%7Bup_imsi%7D")) {
            url = url.replace("%24%7Bup_imsi%7D", getImsi(context));
        }
        if (url.contains("%24%7Bup_iccid%7D")) {
            url = url.replace("%24%7Bup_iccid%7D", getIccid(context));
        }
        if (url.contains("%24%7Bup_mac%7D")) {
            url = url.replace("%24%7Bup_mac%7D", getMac(context));
        }
        if (url.contains("%24%7Bup_localip%7D")) {
            url = url.replace("%24%7Bup_localip%7D", getLocalIp(context));
        }
        if (url.contains("%24%7Bup_publicip%7D")) {
            url = url.replace("%24%7Bup_publicip%7D", TafSession.getHost(context));
        }
        if (url.contains("%24%7Bup_publicport%7D")) {
            // The public port token is always removed by replacing it with an empty string.
            url = url.replace("%24%7Bup_publicport%7D", "");
        }
        if (url.contains("%24%7Bup_sysver%7D")) {
            url = url.replace("%24%7Bup_sysver%7D", getSystemVersion());
        }
        if (url.contains("%24%7Bup_appver%7D")) {
            url = url.replace("%24%7Bup_appver%7D", getAppVersion(context));
        }
        if (url.contains("%24%7Bup_phone%7D")) {
            url = url.replace("%24%7Bup_phone%7D", getPhoneModel(context));
        }
        if (url.contains("%24%7Bup_stockcode%7D")) {
            url = url.replace("%24%7Bup_stockcode%7D", stockCode == null ? "" : stockCode);
        }
        // Builds the ext value from the current user's session key and the src argument. Each is
        // URL-encoded and joined with %3D and %26 as the equals and ampersand separators. For
        // session key a b and src x the token becomes uid%3Da+b%26src%3Dx; with no user it is
        // src%3Dx, and with neither it is removed.
        if (url.contains("%24%7Bup_ext%7D")) {
            StringBuilder ext = new StringBuilder();
            RightsInfo user = UserApi.getCurrentUser(context);
            if (user != null) {
                try {
                    ext.append("uid%3D").append(URLEncoder.encode(user.getSessionKey(), "UTF-8"));
                } catch (Exception ignored) {
                }
            }
            if (src != null) {
                if (ext.length() > 0) {
                    ext.append("%26");
                }
                try {
                    ext.append("src%3D").append(URLEncoder.encode(src, "UTF-8"));
                } catch (Exception ignored) {
                }
            }
            url = url.replace("%24%7Bup_ext%7D", ext.length() > 0 ? ext.toString() : "");
        }
        return url;
    }

    public static String replaceWithDefaults(Context context, String originUrl) {
        // Passes no stock code and no src, so a stock code token becomes empty and ext carries
        // only the user part.
        return replacePlaceholders(context, originUrl, null, null);
    }

    /**
     * 拼接公共参数
     */
    public static String appendCommonParams(Context context, String url) {
        // Null or empty input comes back as is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String channelNo = TestEnvConfig.isDevEnv ? "YPCF" : "SHJH";
        if (!TextUtils.isEmpty(url)) {
            url = UiUtil.addOrReplaceQuery(url, "X-H5ChannelNo", channelNo);
        }

        // Computed once and used both for X-H5Time and as digest input, so the check value matches
        // the time sent alongside it.
        String xh5Time;
        synchronized (dateFormat) {
            xh5Time = dateFormat.format(new Date());
        }
        if (!TextUtils.isEmpty(url)) {
            url = UiUtil.addOrReplaceQuery(url, "X-H5Time", xh5Time);
        }

        String key = TestEnvConfig.isDevEnv ? "H5_CHECK_KEY_DEV" : "H5_CHECK_KEY_PROD";
        if (!TextUtils.isEmpty(url)) {
            // The check is DigestUtil.digest of the channel number, the time string and the
            // environment key, concatenated in that order; changing the order or any part changes
            // the digest.
            url = UiUtil.addOrReplaceQuery(url, "X-H5Check", DigestUtil.digest(channelNo + xh5Time + key));
        }
        if (!TextUtils.isEmpty(url)) {
            url = UiUtil.addOrReplaceQuery(url, "tfrom", "H5And");
        }

        if (!TextUtils.isEmpty(url)) {
            url = UiUtil.addOrReplaceQuery(url, "mobilekind", getSystemVersion());
        }

        if (!TextUtils.isEmpty(url)) {
            // Empty device values, which getImei always returns here, are sent as NA rather than
            // as empty parameters.
            String imei = getImei(context);
            url = UiUtil.addOrReplaceQuery(url, "imei", TextUtils.isEmpty(imei) ? "NA" : imei);
        }

        if (!TextUtils.isEmpty(url)) {
            String imsi = getImsi(context);
            url = UiUtil.addOrReplaceQuery(url, "imsi", TextUtils.isEmpty(imsi) ? "NA" : imsi);
        }

        if (!TextUtils.isEmpty(url)) {
            String ipadd = getLocalIp(context);
            url = UiUtil.addOrReplaceQuery(url, "ipadd", TextUtils.isEmpty(ipadd) ? "NA" : ipadd);
        }

        if (!TextUtils.isEmpty(url)) {
            String phonemac = getMac(context);
            url = UiUtil.addOrReplaceQuery(url, "phonemac", TextUtils.isEmpty(phonemac) ? "NA" : phonemac);
        }

        if (!TextUtils.isEmpty(url)) {
            // Repeats the value already sent as X-H5ChannelNo.
            url = UiUtil.addOrReplaceQuery(url, "channel", channelNo);
        }

        if (!TextUtils.isEmpty(url)) {
            String phonekind = getPhoneModel(context);
            url = UiUtil.addOrReplaceQuery(url, "phonekind", TextUtils.isEmpty(phonekind) ? "NA" : phonekind);
        }

        if (!TextUtils.isEmpty(url)) {
            String clientVersion = getAppVersion(context);
            url = UiUtil.addOrReplaceQuery(url, "clientversion", TextUtils.isEmpty(clientVersion) ? "NA" : clientVersion);
        }

        if (!TextUtils.isEmpty(url)) {
            // idfv is always sent as NA.
            url = UiUtil.addOrReplaceQuery(url, "idfv", "NA");
        }
        return url;
    }

    private static String getImei(Context context) {
        return "";
    }

    private static String getIccid(Context context) {
        return "";
    }

    private static String getImsi(Context context) {
        return "";
    }

    private static String getLocalIp(Context context) {
        // A null from NetworkUtils becomes an empty string, which appendCommonParams sends as NA.
        String ip = NetworkUtils.getIpAddress(context);
        return ip == null ? "" : ip;
    }

    private static String getMac(Context context) {
        return "";
    }

    /**
     * 系统版本
     */
    private static String getSystemVersion() {
        // Joined without a separator, so release 13 yields Android13.
        return "Android" + Build.VERSION.RELEASE;
    }

    /**
     * 应用版本
     */
    private static String getAppVersion(Context mContext) {
        String versionName = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            if (info != null) {
                versionName = info.versionName;
            }
        } catch (Exception e) {
        }
        // Spaces are stripped, so version name 5.2 beta becomes 5.2beta. A lookup failure or a
        // null name gives an empty string.
        return versionName != null ? versionName.replace(" ", "") : "";
    }

    /**
     * 获取手机型号
     */
    private static String getPhoneModel(Context mContext) {
        String model = Build.MODEL;
        // Strips spaces, so a model named A B becomes AB; a null model gives an empty string.
        return (model == null) ? "" : model.replace(" ", "");
    }

    public static boolean isPlaceholderUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Matches the prefix shared by every token, so it is true for any token, including ones
        // replacePlaceholders does not know.
        return url.contains("%24%7B");
    }


    public static boolean isH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Also true for any URL carrying the X-H5ChannelNo parameter, which appendCommonParams
        // adds regardless of host.
        return url.contains("https://h5hqservice.example") || url.contains("https://h5tradetest.example") || url.contains("X-H5ChannelNo");
    }
}
