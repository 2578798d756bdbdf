package com.velrodor.base.crypto;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC signatures of request contents.
 */
public final class HmacUtil {

    private HmacUtil() {
    }

    /** HMAC-MD5 of data under key, in Base64 (Base64.DEFAULT, so with a trailing line break). */
    public static String hmacMd5Encoder(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(key, "HmacMD5"));
            return Base64.encodeToString(mac.doFinal(data), Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
