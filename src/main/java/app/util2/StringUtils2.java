/*
 * Case-insensitive string tests that accept null, plus hex conversion between strings and byte
 * arrays. In each comparison two nulls match and a single null fails, and the length checks reject
 * impossible matches before any character is compared.
 */
package app.util2;

import android.text.TextUtils;

public class StringUtils2 {

    public static boolean containsIgnoreCase(String s1, String s2) {
        boolean result = true;
        if (s1 == null || s2 == null) {
            result = s1 == s2;
        } else {
            int i = s1.length();
            int j = s2.length();
            if (j > i) {
                result = false;
            } else {
                // i becomes the last start position; for "abcd" and "BC" starts 0 to 2 are tried
                // and 1 matches. An empty s2 matches at position 0.
                i = i - j;
                result = false;
                for (int k = 0; k <= i; k++) {
                    if (s1.regionMatches(true, k, s2, 0, j)) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        boolean result = false;
        if (s1 == null || s2 == null) {
            result = s1 == s2;
        } else if (s1.length() != s2.length()) {
            result = false;
        } else {
            result = s1.equalsIgnoreCase(s2);
        }
        return result;
    }

    /**
     * Reads two hex digits per byte and expects an even length; "0aFF" gives 0x0a and 0xff, and
     * null or empty input returns null.
     */
    public static byte[] hexToBytes(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    public static boolean startsWithIgnoreCase(String s1, String s2) {
        boolean result = false;
        if (s1 == null || s2 == null) {
            result = s1 == s2;
        } else if (s2.length() > s1.length()) {
            result = false;
        } else {
            result = s1.regionMatches(true, 0, s2, 0, s2.length());
        }
        return result;
    }

    /**
     * Returns null for null or empty input rather than an empty string.
     */
    public static String bytesToHex(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Pads values below 16 to two digits, so 0x0a becomes "0a"; the output is lowercase.
            if ((data[i] & 0xFF) < 0x10) {
                sb.append("0");
            }
            sb.append(Long.toString((data[i] & 0xFF), 16));
        }
        return sb.toString();
    }
}
