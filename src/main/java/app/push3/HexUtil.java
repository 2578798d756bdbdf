/*
 * Converts a hex string, in either letter case, into bytes, using two characters per byte.
 */
package app.push3;

/**
十六进制辅助工具
*/
public final class HexUtil
{
    private static final String HEX = "0123456789ABCDEF";

    private static byte hexDigit(char c) {
        return (byte)HEX.indexOf(c);
    }

    /**
     * Returns null for null or empty input, and ignores an odd final character. Example: "1f"
     * becomes "1F", which gives (1 << 4) | 15 = 0x1F.
     */
    public static byte[] hexToBytes(String hex) {
        if (null == hex || hex.isEmpty()) return null;

        final String str = hex.toUpperCase();
        int length = str.length() / 2;
        final char[] chars = str.toCharArray();
        final byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            bytes[i] = (byte)(hexDigit(chars[pos]) << 4 | hexDigit(chars[pos + 1]));
        }
        return bytes;
    }


}
