/*
 * Computes an SM3 hash and an SM3-based HMAC over bytes, with string overloads that encode input
 * as UTF-8 and return lowercase hex. The byte methods treat null or empty input as nothing to do
 * and return an empty array, which the string overloads turn into an empty string.
 */
package com.android.thinkive.framework.util.security;

import com.android.thinkive.framework.util.security.sm3.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

import java.security.Security;

/**
 * @Description
 *            消息摘要国密工具类
 *
 * @tip
 *            SM3 Hash摘要算法
 *            SM3 HMac摘要算法
 */
public class SM3Util {

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    /**
     * sm3 HMac摘要
     *
     * @param key       密钥
     * @param plainText 原文
     * @return String   以16进制表示的字符串摘要结果
     */
    public static String sm3HMacHash(String key, String plainText) {
        try {
            byte[] mac = Hex.encode(sm3HMacHash(key.getBytes("UTF-8"), plainText.getBytes("UTF-8")));
            return new String(mac, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * sm3 Hash摘要
     *
     * @param plainText 原文
     * @return String   以16进制表示的字符串摘要结果
     */
    public static String sm3Hash(String plainText) {
        try {
            // An empty plainText therefore returns "" rather than the digest of zero bytes.
            byte[] md = Hex.encode(sm3Hash(plainText.getBytes("UTF-8")));
            return new String(md, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * sm3 Hash摘要
     *
     * @param plainData  原文数据
     * @return byte[]    摘要结果
     */
    public static byte[] sm3Hash(byte[] plainData) {
        if (plainData == null || plainData.length <= 0) {
            return new byte[0];
        }

        try {
            SM3Digest sm3Digest = new SM3Digest();
            sm3Digest.update(plainData, 0, plainData.length);
            // The buffer is sized from the digest itself, so the result length follows SM3's
            // output size, and doFinal writes it from offset 0.
            byte[] md = new byte[sm3Digest.getDigestSize()];
            sm3Digest.doFinal(md, 0);
            return md;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * sm3 HMac摘要
     *
     * @param keyData   密钥数据
     * @param plainData 原文数据
     * @return byte[]   摘要结果
     */
    public static byte[] sm3HMacHash(byte[] keyData, byte[] plainData) {
        // Key and data must both be non-empty; if either is null or empty, an empty array is
        // returned and no MAC is computed.
        if (keyData == null || keyData.length <= 0 || plainData == null || plainData.length <= 0) {
            return new byte[0];
        }

        try {
            KeyParameter key = new KeyParameter(keyData);
            SM3Digest sm3Digest = new SM3Digest();
            // HMac wraps a fresh SM3Digest on each call, init must come before update, and the
            // result buffer takes the MAC size the HMac reports.
            HMac mac = new HMac(sm3Digest);
            mac.init(key);
            mac.update(plainData, 0, plainData.length);
            byte[] result = new byte[mac.getMacSize()];
            mac.doFinal(result, 0);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new byte[0];
    }
}
