/*
 * Converts between byte arrays and uppercase hexadecimal text, two characters per byte with the
 * high nibble first; both directions return null on empty input.
 */
package com.jalvirex.account.support.v3.account.tools;

import android.text.TextUtils;

public class BytesUtil {
    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 字节转换成16进制字符串表示
     *
     * @return String
     */
    public static String bytes2hexStr(final byte[] raw) {
        // A null array throws here, while an empty one yields null rather than an empty string.
        final int N = raw.length;
        if (N == 0) {
            return null;
        }
        final char[] hexChars = new char[N * 2];
        for (int i = 0; i < N; i++) {
            final int j = i * 2;
            // The byte is sign-extended to int before the shift, which is why the mask is needed:
            // -1 (0xFF) shifts to 0x0FFFFFFF, and masking leaves 15, giving 'F'.
            hexChars[j] = HEX_CHARS[(raw[i] >>> 4) & 0x0f];
            hexChars[j + 1] = HEX_CHARS[raw[i] & 0x0f];
        }
        return new String(hexChars);
    }

    /**
     * 16进制字符串转换成字节
     *
     * @return byte[]
     */
    public static byte[] hexStr2bytes(final String hexStr) {
        if (TextUtils.isEmpty(hexStr)) {
            return null;
        }
        // An odd length gets a leading zero so digits pair up: "ABC" becomes "0ABC", giving 0x0A
        // and 0xBC, which the byte cast stores as -68; a non-hex character makes parseInt throw
        // NumberFormatException.
        char[] cs = hexStr.length() % 2 != 0 ? ("0" + hexStr).toCharArray()
                : hexStr.toCharArray();
        byte[] bytes = new byte[cs.length / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer
                    .parseInt(
                            String.valueOf(new char[]{cs[i * 2],
                                    cs[(i * 2) + 1]}), 16);
        }
        return bytes;
    }
}
