package app.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes form field names and file names (UTF-8); null or unencodable input gives "".
 */
public final class DoubleUtils {

    private DoubleUtils() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
