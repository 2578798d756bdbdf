package com.android.thinkive.framework.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Digests of the framework (device ids, socket verification keys). */
public class EncryptUtil {

    /** The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; "" when text is null. */
    public static String encryptToMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
