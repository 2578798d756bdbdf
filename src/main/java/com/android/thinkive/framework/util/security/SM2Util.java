/*
 * Static SM2 helpers built on this package's key factory, cipher and SM3 classes, with Bouncy
 * Castle supplying hex encoding and the point type. Keys and signatures travel as hex strings, and
 * the X/Y overloads only join the two halves and call the single-key versions. Encryption lays out
 * ciphertext as C1, C2, C3, and decryption slices it back at the same offsets and checks C3 before
 * returning plaintext. Signing and verifying both hash a user-ID-derived Z value followed by the
 * message with SM3 and pass the 32-byte digest to the factory. Apart from key generation, failures
 * come back as an empty array, an empty string or false rather than an exception.
 */
package com.android.thinkive.framework.util.security;

import com.android.thinkive.framework.util.security.sm2.SM2Cipher;
import com.android.thinkive.framework.util.security.sm2.SM2KeyPairFactory;
import com.android.thinkive.framework.util.security.sm3.SM3Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Security;

/**
 * @Description
 *            SM2国密加解密工具类
 *
 * @eg
 *            随机密钥对
 *            sm2 加密
 *            sm2 解密
 *            sm2 签名
 *            sm2 验签
 *
 * @tip
 *            SM2工具类,包括随机生成密钥对，加密，解密，签名，验签等功能
 *            SM2国密算法(SM2算法属于非对称加密算法)
 *            以下国密加解密参数中的字符串为16进制
 *            密钥由X+Y的16进制组成
 *            加密结果cipherData由C1+C2+C3拼成
 *            签名sign结果为R+S的16进制组成
 */
public class SM2Util {

    static {
        // Runs once when the class is first used, registering the Bouncy Castle provider and
        // setting the crypto policy property before any method runs.
        Security.addProvider(new BouncyCastleProvider());
        Security.setProperty("crypto.policy", "unlimited");
    }

    /**
     * 随机生成密钥对
     *
     * @return String[]
     */
    public static String[] randomSM2KeyPairs() {
        return SM2KeyPairFactory.getInstance().generateStringKeyPair();
    }

    /**
     * sm2 私钥解密数据
     *
     * @param privateKey   私钥
     * @param cipherData   要解密的数据
     * @return byte[]      解密后的明文数据
     */
    public static byte[] sm2PrivateKeyDecryptData(String privateKey, byte[] cipherData) {
        // 96 bytes is the 65-byte C1 plus the 32-byte C3, so at least one C2 byte is required. For
        // example, 100 bytes give C1 at 0..64, C2 at 65..67 (3 bytes) and C3 at 68..99.
        if (cipherData == null || cipherData.length <= 96) {
            return new byte[0];
        }

        try {
            // 取出文件中的c1
            byte[] c1Bytes = new byte[65];
            System.arraycopy(cipherData, 0, c1Bytes, 0, c1Bytes.length);

            // 取出文件中的c2
            byte[] c2Bytes = new byte[cipherData.length - c1Bytes.length - 32];
            System.arraycopy(cipherData, c1Bytes.length, c2Bytes, 0, c2Bytes.length);

            // 取出文件中的c3
            byte[] c3Bytes = new byte[32];
            System.arraycopy(cipherData, c1Bytes.length + c2Bytes.length, c3Bytes, 0, c3Bytes.length);

            // 初始化私钥
            BigInteger bigIntPrivateKey = SM2KeyPairFactory.getInstance().getPrivateKey(privateKey);
            // 初始化c1
            String c1KeyX = new String(Hex.encode(c1Bytes), "UTF-8");
            // C1 is hex-encoded and parsed by the same factory method that reads public key
            // strings, which gives the point the decrypting cipher needs.
            ECPoint c1 = SM2KeyPairFactory.getInstance().getPublicKey(c1KeyX);
            // 初始化解密
            SM2Cipher sm2Cipher = new SM2Cipher();
            sm2Cipher.init_dec(bigIntPrivateKey, c1);
            // 解密
            sm2Cipher.decrypt(c2Bytes);
            byte[] c3Computed = new byte[32];
            sm2Cipher.doFinal(c3Computed);
            if (!MessageDigest.isEqual(c3Computed, c3Bytes)) {
                return new byte[0];
            }
            return c2Bytes;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * sm2 私钥解密字符串
     *
     * @param privateKey 私钥
     * @param cipherHex  16进制要解密的字符串
     * @return String    解密后的明文字符串
     */
    public static String sm2PrivateKeyDecryptString(String privateKey, String cipherHex) {
        try {
            byte[] cipherData = Hex.decode(cipherHex);
            // trim strips leading and trailing whitespace and control characters, and a failed
            // decryption gives an empty array and so an empty string.
            return new String(sm2PrivateKeyDecryptData(privateKey, cipherData), "UTF-8").trim();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * sm2 私钥签名
     *
     * @param privateKey 私钥
     * @param userId     用户ID
     * @param plainText  原文明文
     * @return String    16进制表示的字符串签名结果
     */
    public static String sm2PrivateKeySignString(String privateKey, String userId, String plainText) {
        try {
            byte[] plainData = plainText.getBytes("UTF-8");
            BigInteger bigIntPrivateKey = SM2KeyPairFactory.getInstance().getPrivateKey(privateKey);
            // The public key is derived from the private key with the factory's multiply because Z
            // depends on it, and the digest is SM3 over Z followed by the message.
            ECPoint publicKey = SM2KeyPairFactory.getInstance().multiply(bigIntPrivateKey);
            //签名
            SM3Digest sm3Digest = new SM3Digest();
            byte[] z = SM2KeyPairFactory.getInstance().sm2GetZ(userId.getBytes("UTF-8"), publicKey);
            sm3Digest.update(z, 0, z.length);
            sm3Digest.update(plainData, 0, plainData.length);
            byte[] md = new byte[32];
            sm3Digest.doFinal(md, 0);
            byte[] sign = Hex.encode(SM2KeyPairFactory.getInstance().sm2Sign(md, bigIntPrivateKey, publicKey));
            return new String(sign, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * sm2 公钥加密数据
     *
     * @param publicKeyX  公钥X值
     * @param publicKeyY  公钥Y值
     * @param sourceData  要加密的数据
     * @return byte[]     加密结果[C1+C2+C3]
     */
    public static byte[] sm2PublicKeyEncryptData(String publicKeyX, String publicKeyY, byte[] sourceData) {
        return sm2PublicKeyEncryptData(publicKeyX + publicKeyY, sourceData);
    }

    /**
     * sm2 公钥加密字符串
     *
     * @param publicKeyX  公钥X值
     * @param publicKeyY  公钥Y值
     * @param plainText   要加密字符串
     * @return String     以16进制表示的加密结果
     */
    public static String sm2PublicKeyEncryptString(String publicKeyX, String publicKeyY, String plainText) {
        return sm2PublicKeyEncryptString(publicKeyX + publicKeyY, plainText);
    }

    /**
     * sm2 验签
     *
     * @param publicKeyX  公钥X值
     * @param publicKeyY  公钥Y值
     * @param userId      用户ID
     * @param sourceData  原文明文
     * @param signature   签名
     * @return boolean    验签是否通过
     */
    public static boolean sm2PublicKeyVerifyString(String publicKeyX, String publicKeyY, String userId, String sourceData, String signature) {
        return sm2PublicKeyVerifyString(publicKeyX + publicKeyY, userId, sourceData, signature);
    }

    /**
     * sm2 验签
     *
     * @param publicKey  公钥
     * @param userId     用户ID
     * @param sourceData 原文明文
     * @param signature  签名
     * @return boolean   验签是否通过
     */
    public static boolean sm2PublicKeyVerifyString(String publicKey, String userId, String sourceData, String signature) {
        try {
            byte[] plainData = sourceData.getBytes("UTF-8");
            // The signature string is split at its midpoint: a 128-character signature gives r
            // from characters 0..63 and s from 64..127, each read as a non-negative integer.
            byte[] rs = Hex.decode(signature.substring(0, signature.length() / 2));
            byte[] ss = Hex.decode(signature.substring(signature.length() / 2, signature.length()));
            ECPoint ppublicKey = SM2KeyPairFactory.getInstance().getPublicKey(publicKey);
            // 计算摘要
            SM3Digest sm3Digest = new SM3Digest();
            // Z and the digest are built as in sm2PrivateKeySignString but with the given public
            // key, so both sides hash the same bytes for the same user ID and key pair.
            byte[] z = SM2KeyPairFactory.getInstance().sm2GetZ(userId.getBytes("UTF-8"), ppublicKey);
            sm3Digest.update(z, 0, z.length);
            sm3Digest.update(plainData, 0, plainData.length);
            byte[] md = new byte[32];
            sm3Digest.doFinal(md, 0);
            BigInteger r = new BigInteger(1, rs);
            BigInteger s = new BigInteger(1, ss);
            return SM2KeyPairFactory.getInstance().sm2Verify(md, ppublicKey, r, s);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * sm2 公钥加密数据
     *
     * @param publicKey   公钥
     * @param sourceData  要加密的数据
     * @return byte[]     加密结果[C1+C2+C3]
     */
    public static byte[] sm2PublicKeyEncryptData(String publicKey, byte[] sourceData) {
        try {
            ECPoint ppublicKey = SM2KeyPairFactory.getInstance().getPublicKey(publicKey);
            SM2Cipher sm2Cipher = new SM2Cipher();
            ECPoint c1P = sm2Cipher.init_enc(ppublicKey);
            // C1 is the point from init_enc in uncompressed encoding, the form the decrypt side
            // reads as its first 65 bytes.
            byte[] c1Bytes = c1P.getEncoded(false);
            // The source is copied first because encrypt works in place, which leaves the caller's
            // array unchanged.
            byte[] c2Bytes = new byte[sourceData.length];
            System.arraycopy(sourceData, 0, c2Bytes, 0, sourceData.length);
            sm2Cipher.encrypt(c2Bytes);
            byte[] c3Bytes = new byte[32];
            sm2Cipher.doFinal(c3Bytes);
            // The output length is C1 plus the source length plus 32; for example, a 10-byte input
            // with a 65-byte C1 gives 107 bytes.
            byte[] newData = new byte[c1Bytes.length + c2Bytes.length + c3Bytes.length];
            // C1
            System.arraycopy(c1Bytes, 0, newData, 0, c1Bytes.length);
            // C2
            System.arraycopy(c2Bytes, 0, newData, c1Bytes.length, c2Bytes.length);
            // C3
            System.arraycopy(c3Bytes, 0, newData, c1Bytes.length + c2Bytes.length, c3Bytes.length);
            return newData;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * sm2 公钥加密字符串
     *
     * @param publicKey   公钥
     * @param plainText   要加密字符串
     * @return String     以16进制表示的加密结果
     */
    public static String sm2PublicKeyEncryptString(String publicKey, String plainText) {
        try {
            byte[] sourceData = plainText.getBytes("UTF-8");
            // Hex encoding doubles the length, two characters per byte, and a failure inside the
            // byte method gives an empty array and therefore "".
            byte[] newData = Hex.encode(sm2PublicKeyEncryptData(publicKey, sourceData));
            return new String(newData, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
