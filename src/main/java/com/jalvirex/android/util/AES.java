package com.jalvirex.android.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a text key, used to hide the login phone number in the
 * account-opening URL. The key's UTF-8 bytes are the AES key (16, 24 or 32 bytes); the cipher
 * text is returned in Base64 without line breaks.
 */
public class AES {

    private final SecretKeySpec mKey;

    public AES(String key) {
        mKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
    }

    public String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, mKey);
        byte[] out = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
