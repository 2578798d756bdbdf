/*
 * Builds SM2 elliptic-curve operations on top of Bouncy Castle. A single shared instance holds the
 * curve constants, the curve and its base point G, and a key pair generator seeded with
 * SecureRandom. Key generation, hex conversion of keys, the SM3-based Z value, signing and
 * verification all run through that instance. sm2Sign and sm2Verify take a digest the caller has
 * already computed, and both reduce values modulo the curve order. Scalars and coordinates that
 * leave the class pass through bigIntegerToBytes, which sizes them to 32 big-endian bytes, so
 * signatures and hex keys have a fixed width.
 */
package com.android.thinkive.framework.util.security.sm2;

import com.android.thinkive.framework.util.security.sm3.SM3Digest;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SM2KeyPairFactory {
    /**
     * Created eagerly when the class loads, so the constructor and its generator setup run once
     * and getInstance never returns null.
     */
    private static SM2KeyPairFactory instance = new SM2KeyPairFactory();

    /**
     * sm2曲线参数a
     */
    private final BigInteger curveA = new BigInteger("fffffffeffffffffffffffffffffffffffffffff00000000fffffffffffffffc",
        16);

    /**
     * sm2曲线参数b
     */
    private final BigInteger curveB = new BigInteger("28e9fa9e9d9f5e344d5a9e4bcf6509a7f39789f515ab8f92ddbcbd414d940e93",
        16);

    /**
     * sm2曲线基点横坐标
     */
    private final BigInteger baseX = new BigInteger("32c4ae2c1f1981195f9904466a39c9948fe30bbff2660be1715a4589334c74c7",
        16);

    /**
     * sm2曲线基点纵坐标
     */
    private final BigInteger baseY = new BigInteger("bc3736a2f4f6779c59bdcee36b692153d0a9877cc62a474002df32e52139f0a0",
        16);

    /**
     * 阶数
     */
    private final BigInteger order = new BigInteger("fffffffeffffffffffffffffffffffff7203df6b21c6052b53bbf40939d54123",
        16);

    /**
     * 质数，用于有限域的阶
     */
    private final BigInteger prime = new BigInteger("fffffffeffffffffffffffffffffffffffffffff00000000ffffffffffffffff",
        16);

    /**
     * 椭圆曲线
     */
    private final ECCurve ecc_curve = new ECCurve.Fp(prime, curveA, curveB);

    /**
     * 椭圆曲线上取生成元G点
     */
    private final ECPoint ecc_point_g = ecc_curve.createPoint(baseX, baseY);

    /**
     * 生成随机密钥对
     */
    private final ECKeyPairGenerator ecc_key_pair_generator = new ECKeyPairGenerator();


    /**
     * 私有构造方法，用于单例
     */
    private SM2KeyPairFactory() {
        // Domain parameters tie together the curve, the base point G and its order; the generator
        // draws private keys against this order.
        ECDomainParameters ecc_domain_parameters = new ECDomainParameters(ecc_curve, ecc_point_g, order);

        ECKeyGenerationParameters ecc_key_gen_param = new ECKeyGenerationParameters(ecc_domain_parameters,
            new SecureRandom());

        // The generator has to be initialized before generateKeyPair is called, and the
        // constructor is the only place that does it.
        ecc_key_pair_generator.init(ecc_key_gen_param);
    }

    /**
     * 获取单例对象
     * 
     * @return SM2KeyPairFactory的单例对象
     */
    public static SM2KeyPairFactory getInstance() {
        return instance;
    }


    /**
     * Packs a non-negative value into 32 big-endian bytes, or returns null for null input.
     * toByteArray adds a leading zero sign byte when the top bit is set, so a 33-byte result drops
     * its first byte.
     */
    public byte[] bigIntegerToBytes(BigInteger ins) {
        if (ins == null) {
            return null;
        }
        byte[] to_return = null;
        if (ins.toByteArray().length == 33) {
            to_return = new byte[32];
            System.arraycopy(ins.toByteArray(), 1, to_return, 0, 32);
        } else if (ins.toByteArray().length == 32) {
            to_return = ins.toByteArray();
        } else {
            // Shorter values are right-aligned behind zeros. For example, 255 gives a two-byte
            // toByteArray of 00 FF, so 30 zero bytes come before those two bytes.
            to_return = new byte[32];
            for (int i = 0; i < 32 - ins.toByteArray().length; i++) {
                to_return[i] = 0;
            }
            System.arraycopy(ins.toByteArray(), 0, to_return, 32 - ins.toByteArray().length, ins.toByteArray().length);

        }
        return to_return;
    }


    /**
     * 生成随机密钥对
     */
    public AsymmetricCipherKeyPair generateKeyPair() {
        return ecc_key_pair_generator.generateKeyPair();
    }

    /**
     * Returns three uppercase hex strings in the order public X, public Y, private key, each 64
     * characters long because bigIntegerToBytes sizes every part to 32 bytes.
     */
    public String[] generateStringKeyPair() {
        AsymmetricCipherKeyPair asymmetricCipherKeyPair = generateKeyPair();
        ECPrivateKeyParameters ecc_private_key = (ECPrivateKeyParameters)asymmetricCipherKeyPair.getPrivate();
        ECPublicKeyParameters ecc_public_key = (ECPublicKeyParameters)asymmetricCipherKeyPair.getPublic();
        ECPoint ecc_point_public_key = ecc_public_key.getQ();

        BigInteger bigIntegerX = ecc_point_public_key.getXCoord().toBigInteger();
        BigInteger bigIntegerY = ecc_point_public_key.getYCoord().toBigInteger();
        BigInteger ecc_private_key_bi = ecc_private_key.getD();

        String publicKeyX = new String(Hex.encode(bigIntegerToBytes(bigIntegerX))).toUpperCase();
        String publicKeyY = new String(Hex.encode(bigIntegerToBytes(bigIntegerY))).toUpperCase();
        String privateKey = new String(Hex.encode(bigIntegerToBytes(ecc_private_key_bi))).toUpperCase();

        String[] ecNewKeys = new String[3];
        ecNewKeys[0] = publicKeyX;
        ecNewKeys[1] = publicKeyY;
        ecNewKeys[2] = privateKey;
        return ecNewKeys;
    }

    /**
     * 得到私钥
     * 
     * @param privateKeyString，16进制的字符串
     * @return 转换成BigInteger类型的私钥
     */
    public BigInteger getPrivateKey(String privateKeyString) {
        byte[] pri = Hex.decode(privateKeyString);
        return new BigInteger(1, pri);
    }

    /**
     * 得到公钥的二进制形式
     * 
     * @param publicKeyX，公钥的横坐标，16进制的字符串
     * @param publicKeyY，公钥的纵坐标，16进制的字符串
     * @return 转换成椭圆曲线上的点的公钥
     */
    public ECPoint getPublicKey(String publicKeyX, String publicKeyY) {
        String publicKey = publicKeyX + publicKeyY;
        return getPublicKey(publicKey);
    }

    /**
     * 得到公钥
     * 
     * @param publicKeyString，16进制的字符串
     * @return 转换成椭圆曲线上的点的公钥
     */
    public ECPoint getPublicKey(String publicKeyString) {
        // Input of up to 128 hex characters is taken as raw X followed by Y and gets the 04 prefix
        // that marks an uncompressed point. Two 64-character coordinates therefore become 130
        // characters, or 65 bytes. Longer input is passed on unchanged as an already encoded
        // point.
        if (publicKeyString.length() <= 128) {
            publicKeyString = "04" + publicKeyString;
        }
        byte[] pub = Hex.decode(publicKeyString);
        return ecc_curve.decodePoint(pub);
    }

    /**
     * 私钥乘以生成元 d * G = K 或 消息公钥 = 消息私钥 * G
     * 
     * @param k，BigInteger类型的私钥
     * @return ECPoint类型的点
     */
    public ECPoint multiply(BigInteger k) {
        // Normalizing puts the point in affine form, so getXCoord and getYCoord return the actual
        // coordinates.
        return ecc_point_g.multiply(k).normalize();
    }

    /**
     * 私钥乘以生成元 d * G = K 或 消息公钥 = 消息私钥 * G
     * 
     * @param k，16进制私钥
     * @return ECPoint类型的点
     */
    public ECPoint multiply(String k) {
        return ecc_point_g.multiply(getPrivateKey(k)).normalize();
    }

    /**
     * 计算杂凑值 Z = H256 (ENTLA || IDA || a || b || xG || yG || xA || yA ) K[256]二进制位串
     * 
     * @param userId Alice用户的Id
     * @param publicKey Alice用户的公钥
     * @return Z
     */
    public byte[] sm2GetZ(byte[] userId, ECPoint publicKey) {
        SM3Digest sm3 = new SM3Digest();
        // The identity length is written as a 16-bit count of bits, high byte first. A 16-byte
        // userId gives 128, written as 0x00 then 0x80.
        int len = userId.length * 8;
        sm3.update((byte)(len >> 8 & 0xFF));
        sm3.update((byte)(len & 0xFF));
        sm3.update(userId, 0, userId.length);
        byte[] p;

        // Curve a, curve b, the base point and the public key follow, each as 32 fixed-width
        // bytes, so leading zeros in a coordinate still count in the hash.
        p = bigIntegerToBytes(curveA);
        sm3.update(p, 0, p.length);
        // c->curve.b
        p = bigIntegerToBytes(curveB);
        sm3.update(p, 0, p.length);
        // c->pG->x
        p = bigIntegerToBytes(baseX);
        sm3.update(p, 0, p.length);
        // c->pG->y
        p = bigIntegerToBytes(baseY);
        sm3.update(p, 0, p.length);
        // 公钥
        p = bigIntegerToBytes(publicKey.getXCoord().toBigInteger());
        sm3.update(p, 0, p.length);
        p = bigIntegerToBytes(publicKey.getYCoord().toBigInteger());
        sm3.update(p, 0, p.length);

        byte[] md = new byte[sm3.getDigestSize()];
        sm3.doFinal(md, 0);
        return md;
    }

    /**
     * 签名
     * 
     * @param md 待签名的摘要
     * @param privateKey 私钥
     * @param publicKey 公钥
     * @return 签名后的byte数组
     * @throws Exception
     */
    public byte[] sm2Sign(byte[] md, BigInteger privateKey, ECPoint publicKey) throws Exception {
        // The digest is read as an unsigned number, so a high first byte cannot make e negative.
        BigInteger e = new BigInteger(1, md);
        BigInteger k;
        BigInteger r;
        BigInteger s;
        // The outer loop starts over with a new k whenever s comes out zero.
        do {
            // Each pass takes a fresh random key pair: its private scalar is k, and its public
            // point's x gives r = (e + x) mod n. A pass repeats when r is zero or when r + k
            // equals the order.
            do {
                // 随机密钥对：私钥作为k，公钥点的横坐标参与计算r
                AsymmetricCipherKeyPair keyPair = generateKeyPair();
                ECPrivateKeyParameters ecpriv = (ECPrivateKeyParameters)keyPair.getPrivate();
                ECPublicKeyParameters ecpub = (ECPublicKeyParameters)keyPair.getPublic();
                k = ecpriv.getD();
                BigInteger x = ecpub.getQ().getXCoord().toBigInteger();
                r = e.add(x);
                r = r.mod(order);
            } while (r.equals(BigInteger.ZERO) || r.add(k).equals(order));
            // Together with the next lines this computes s = (1 + d)^-1 · (k − r·d) mod n.
            // modInverse throws ArithmeticException when 1 + d has no inverse modulo the order,
            // and that exception leaves the method through its throws clause.
            BigInteger da1 = privateKey.add(BigInteger.ONE).modInverse(order);
            s = k.subtract(r.multiply(privateKey));
            s = s.mod(order);
            s = da1.multiply(s);
            s = s.mod(order);
        } while (s.equals(BigInteger.ZERO));
        // The result is r followed by s, 64 bytes in all, with each half taking 32 bytes.
        byte[] rb = bigIntegerToBytes(r);
        byte[] sb = bigIntegerToBytes(s);
        byte[] result = new byte[rb.length + sb.length];
        System.arraycopy(rb, 0, result, 0, rb.length);
        System.arraycopy(sb, 0, result, rb.length, sb.length);

        return result;
    }

    /**
     * 验签
     * 
     * @param md 待验证的摘要
     * @param publicKey 公钥
     * @param r r
     * @param s s
     * @return 验证成功或失败
     */
    public boolean sm2Verify(byte[] md, ECPoint publicKey, BigInteger r, BigInteger s) {
        BigInteger e = new BigInteger(1, md);
        // Both r and s must lie in 1..order−1; anything else is rejected before any point
        // arithmetic.
        if (r.signum() <= 0 || r.compareTo(order) >= 0 || s.signum() <= 0 || s.compareTo(order) >= 0) {
            return false;
        }
        // t = (r + s) mod n. A zero t would cancel the public-key term, so it is rejected.
        BigInteger t = r.add(s);
        t = t.mod(order);
        if (t.equals(BigInteger.ZERO)) {
            return false;
        } else {
            // Computes s·G + t·P. From s(1 + d) = k − r·d it follows that s + (r + s)·d = k, so
            // for a valid signature this point is the signer's k·G.
            ECPoint p1 = ecc_point_g.multiply(s);
            ECPoint p2 = publicKey.multiply(t);
            p1 = p1.add(p2).normalize();
            // A point at infinity has no x coordinate, so it fails verification.
            if (p1.isInfinity()) {
                return false;
            }
            BigInteger x = p1.getXCoord().toBigInteger();
            // The signature holds when (e + x) mod n reproduces r, the same formula sm2Sign used
            // to build r.
            BigInteger R = e.add(x);
            R = R.mod(order);
            return r.equals(R);
        }
    }
}
