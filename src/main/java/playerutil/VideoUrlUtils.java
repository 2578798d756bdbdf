/*
 * Sorts a playback address by scheme and path alone, after lowercasing so matching ignores case:
 * isLiveUrl accepts rtmp or an http(s) path ending in .flv, and isTimeShiftUrl accepts an http(s)
 * .m3u8 whose host's first label is all digits.
 */
package playerutil;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 视频地址分类: 直播流(rtmp, http-flv)、时移(直播域名下的 m3u8, 域名首段是数字 bizid)、其余为点播
 */
public final class VideoUrlUtils {

    private VideoUrlUtils() {
    }

    public static boolean isLiveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("rtmp://")) {
            return true;
        }
        return isHttp(lower) && pathOf(lower).endsWith(".flv");
    }

    public static boolean isTimeShiftUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (!isHttp(lower) || !pathOf(lower).endsWith(".m3u8")) {
            return false;
        }
        String host = Uri.parse(lower).getHost();
        // The host needs a dot after at least one character: "123.live.test" gives first label
        // "123" and true, while ".cdn" or a host with no dot gives false.
        if (host == null || host.indexOf('.') <= 0) {
            return false;
        }
        return TextUtils.isDigitsOnly(host.substring(0, host.indexOf('.')));
    }

    private static boolean isHttp(String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    private static String pathOf(String url) {
        // Only the path is tested, so a query such as "?t=1" after ".flv" does not hide the
        // extension.
        String path = Uri.parse(url).getPath();
        return path == null ? "" : path;
    }
}
