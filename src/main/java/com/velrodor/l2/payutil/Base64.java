package com.velrodor.l2.payutil;

/**
 * Plain Base64 (RFC 4648, with padding) for the pay parameters and logged packets.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Bytes of a Base64 text; null when it is not Base64. */
    public static byte[] decode(String text) {
        try {
            return java.util.Base64.getDecoder().decode(text.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
