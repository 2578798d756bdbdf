package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests and signatures of request parameters: MD5 in lower-case hex, HMAC-MD5 in hex, and the
 * HMAC-SHA1 signature in Base64.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    /** MD5 of the UTF-8 bytes in lower-case hex; null gives "". */
    public static String digest(String text) {
        if (text == null) {
            return "";
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return digest(text);
    }

    public static String mD5(String text) {
        return digest(text);
    }

    /** HMAC-MD5 of data under key, in lower-case hex. */
    public static String digest(byte[] data, String key) {
        return toHex(hmac("HmacMD5", key.getBytes(StandardCharsets.UTF_8), data));
    }

    /** HMAC-SHA1 of data under key, in Base64 (with line breaks, as Base64.DEFAULT writes). */
    public static String sign(byte[] key, byte[] data) {
        return Base64.encodeToString(hmac("HmacSHA1", key, data), Base64.DEFAULT);
    }

    static byte[] hmac(String algorithm, byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
