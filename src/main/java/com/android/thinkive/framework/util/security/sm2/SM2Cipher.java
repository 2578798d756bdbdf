package com.android.thinkive.framework.util.security.sm2;

import com.android.thinkive.framework.util.security.sm3.SM3Digest;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;

import java.math.BigInteger;

/**
 * SM2 public-key encryption (GM/T 0003.4) on the curve of SM2KeyPairFactory, in the streaming
 * form SM2Util uses: init_enc gives C1 = kG for the receiver's key, init_dec takes the receiver's
 * private key and C1; encrypt/decrypt work in place (C2 = M xor KDF(x2 || y2)), and doFinal writes
 * C3 = SM3(x2 || M || y2).
 */
public class SM2Cipher {
    private byte[] x2;
    private byte[] y2;
    private SM3Digest c3;
    private final byte[] key = new byte[32];
    private int keyOff;
    private int ct;

    /** Starts an encryption for the receiver's public key; returns C1. */
    public ECPoint init_enc(ECPoint userKey) {
        AsymmetricCipherKeyPair keyPair = SM2KeyPairFactory.getInstance().generateKeyPair();
        BigInteger k = ((ECPrivateKeyParameters) keyPair.getPrivate()).getD();
        ECPoint c1 = ((ECPublicKeyParameters) keyPair.getPublic()).getQ();
        reset(userKey.multiply(k).normalize());
        return c1;
    }

    /** Starts a decryption with the receiver's private key and the C1 of the cipher text. */
    public void init_dec(BigInteger userD, ECPoint c1) {
        reset(c1.multiply(userD).normalize());
    }

    public void encrypt(byte[] data) {
        c3.update(data, 0, data.length);
        xorKey(data);
    }

    public void decrypt(byte[] data) {
        xorKey(data);
        c3.update(data, 0, data.length);
    }

    /** Writes C3 (32 bytes). */
    public void doFinal(byte[] c3Out) {
        c3.update(y2, 0, y2.length);
        c3.doFinal(c3Out, 0);
    }

    private void reset(ECPoint p2) {
        SM2KeyPairFactory factory = SM2KeyPairFactory.getInstance();
        x2 = factory.bigIntegerToBytes(p2.getXCoord().toBigInteger());
        y2 = factory.bigIntegerToBytes(p2.getYCoord().toBigInteger());
        c3 = new SM3Digest();
        c3.update(x2, 0, x2.length);
        ct = 1;
        nextKey();
    }

    /** KDF block: SM3(x2 || y2 || ct), ct a 32-bit big-endian counter from 1. */
    private void nextKey() {
        SM3Digest kdf = new SM3Digest();
        kdf.update(x2, 0, x2.length);
        kdf.update(y2, 0, y2.length);
        kdf.update((byte) (ct >>> 24));
        kdf.update((byte) (ct >>> 16));
        kdf.update((byte) (ct >>> 8));
        kdf.update((byte) ct);
        kdf.doFinal(key, 0);
        keyOff = 0;
        ct++;
    }

    private void xorKey(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (keyOff == key.length) {
                nextKey();
            }
            data[i] ^= key[keyOff++];
        }
    }
}
