/*
 * encrypt and decrypt are paired: each derives the same 16-byte MD5 key, so AES-128 is used, and
 * both use NO_WRAP Base64. Text written by encrypt can be read back only with the same key string.
 */
package lthj.exchangestock.trade.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lthj.exchangestock.common.utils.LogUtils;

/**
 * Encrypts values the trade module keeps in its preferences: AES with the MD5 of the key, Base64
 * text. decrypt gives null for an empty or unreadable value.
 */
public class CipherUtils {

    /**
     * Null text gives null; empty text still gives one block of padding, encoded.
     */
    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // keyOf runs inside the try, so a null key ends in the catch and gives null.
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.printException(e);
            return null;
        }
    }

    public static String decrypt(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            // A wrong key usually fails the padding check, which also gives null.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.printException(e);
            return null;
        }
    }

    /**
     * MD5 always yields 16 bytes, a valid AES key length whatever the key string is.
     */
    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
