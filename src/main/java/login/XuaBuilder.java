/*
 * Builds an ampersand-joined key=value string describing the app and device. It includes the
 * package name, version, model, maker, brand/build, SDK level and channel, plus the caller's SDK
 * type. Free-text values go through escapeValue, so their '/', '&', '|', '=' and '_' can't be read
 * as separators. buildXua is the full form; simple mode drops MO, VC and OS and sends RV as just
 * "_".
 */
package login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * XUA构建工具类
 */
public final class XuaBuilder {

    /**
     * 构建XUA
     */
    public static String buildXua(Context context, String sdkType, String sdkVersion, String channelId, String channel) {
        // Always uses the full form, with device fields included.
        return buildXuaWithOptions(context, sdkType, sdkVersion, channelId, channel, false);
    }

    /**
     * @param simple 是否简单模式, 简单模式下不输出MO、VC、OS参数, RV参数为空
     */
    public static String buildXuaWithOptions(Context context, String sdkType, String sdkVersion, String channelId, String channel, boolean simple) {
        PackageManager packageManager = context.getPackageManager();
        String version = null;
        int code = 0;
        // If the package lookup fails, version stays null and becomes "" after escaping, and the
        // version code stays 0.
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            code = info.versionCode;
        } catch (Exception e) {
            // Ignore
        }

        StringBuilder xua = new StringBuilder(128); // 产生的xua
        // One buffer is reused by every escapeValue call. Each result is turned into a String
        // before the next call clears the buffer.
        StringBuilder escapeBuilder = new StringBuilder(64); // 进行转义的数据
        xua.append("SN=").append("ADR_").append(context.getPackageName());
        // Layout is code_version_code_sdkVersion. For example, code 12, name "1.2" and sdkVersion
        // "3.0" give "VN=12_1.2_12_3.0". sdkVersion and sdkType are appended unescaped.
        xua.append("&").append("VN=").append(code).append("_").append(escapeValue(escapeBuilder, version)).append("_").append(code).append("_").append(sdkVersion);
        if (!simple) {
            xua.append("&").append("MO=").append(escapeValue(escapeBuilder, Build.MODEL));
            xua.append("&").append("VC=").append(escapeValue(escapeBuilder, Build.MANUFACTURER));
            xua.append("&").append("RV=").append(escapeValue(escapeBuilder, Build.BRAND)).append("_").append(escapeValue(escapeBuilder, Build.VERSION.INCREMENTAL));
            xua.append("&").append("OS=").append(Build.VERSION.SDK_INT);
        } else {
            xua.append("&").append("RV=_");
        }
        xua.append("&").append("CHID=").append(escapeValue(escapeBuilder, channelId)).append("_").append(escapeValue(escapeBuilder, channel));
        xua.append("&").append("MN=").append(sdkType);
        return xua.toString();
    }

    /**
     * Null or empty input gives "". Otherwise the value is trimmed and copied only once a special
     * character appears; the prefix before it is copied first. For example, "a_b/c" becomes
     * "a-b#10c". A value with no special character is returned trimmed, without touching the
     * buffer.
     */
    private static String escapeValue(StringBuilder builder, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        builder.setLength(0);
        value = value.trim();
        boolean empty = true;
        for (int i = 0; i < value.length(); ++i) {
            char ch = value.charAt(i);
            if (empty && (ch == '/' || ch == '&' || ch == '|' || ch == '=' || ch == '_')) {
                empty = false;
                for (int j = 0; j < i; ++j) {
                    builder.append(value.charAt(j));
                }
            }
            if (!empty) {
                switch (ch) {
                    case '/':
                        builder.append("#10");
                        break;
                    case '&':
                        builder.append("#20");
                        break;
                    case '|':
                        builder.append("#30");
                        break;
                    case '=':
                        builder.append("#40");
                        break;
                    case '_':
                        builder.append("-");
                        break;
                    default:
                        builder.append(ch);
                        break;
                }
            }
        }
        return empty ? value : builder.toString();
    }
}
