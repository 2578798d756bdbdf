/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. The two String
 * variants turn the key and IV strings into UTF-8 bytes and pass them to the matching byte-array
 * method, which builds a new Cipher on each call. Every method reports both rejected input and any
 * crypto failure the same way: it returns null, after printing the stack trace when an exception
 * was thrown. Callers therefore can't tell the two cases apart.
 */
package app.util;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密(AES/CBC/PKCS5Padding)
 */

public class AesUtil {

    /**
     * 解密字符串
     * @return data的AES解密
     */
    public static byte[] decryptString(String value, String ivValue, byte[] data) {
        // Empty key or IV strings, or null or empty data, return null before any conversion.
        if(TextUtils.isEmpty(value) || TextUtils.isEmpty(ivValue) || data == null || data.length <= 0) {
            return null;
        }
        try {
            byte[] raw = value.getBytes(StandardCharsets.UTF_8);
            byte[] iv = ivValue.getBytes(StandardCharsets.UTF_8);
            return decryptBytes(raw, iv, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     * @return data的AES解密
     */
    public static byte[] decryptBytes(byte[] key, byte[] iv, byte[] encrypted) {
        // The iv array isn't checked here; a null iv makes the IvParameterSpec constructor throw,
        // and the catch below turns that into null.
        if(key == null || key.length <= 0 || encrypted == null || encrypted.length <= 0) {
            return null;
        }
        try {
            SecretKeySpec sks = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // AES accepts only 16, 24 or 32-byte keys and CBC needs a 16-byte IV; other lengths, a
            // wrong key or corrupted padding all throw and end as null.
            cipher.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(iv));
            return cipher.doFinal(encrypted);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密字符串
     * @return data的AES加密
     */
    public static byte[] encryptString(String value, String ivValue, byte[] data) {
        if(TextUtils.isEmpty(value) || TextUtils.isEmpty(ivValue) || data == null || data.length <= 0) {
            return null;
        }
        try {
            byte[] raw = value.getBytes(StandardCharsets.UTF_8);
            byte[] iv = ivValue.getBytes(StandardCharsets.UTF_8);
            return encryptBytes(raw, iv, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     * @return data的AES加密
     */
    public static byte[] encryptBytes(byte[] key, byte[] iv, byte[] encrypted) {
        if(key == null || key.length <= 0 || encrypted == null || encrypted.length <= 0) {
            return null;
        }
        try {
            SecretKeySpec sks = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(iv));
            // PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes give 32 output bytes and
            // exactly 16 input bytes also give 32.
            return cipher.doFinal(encrypted);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

}
