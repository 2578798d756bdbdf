package com.android.thinkive.framework.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * SM2 of the trade pages: a cipher text (C1+C2+C3) decrypts back with the key pair and also with
 * BouncyCastle's own SM2 engine (so the KDF and C3 follow the standard); a wrong key gives "";
 * a signature verifies for its text and user id only.
 */
public class SM2UtilTest {

    @Test
    public void encryptDecryptAndSign() throws Exception {
        String[] keys = SM2Util.randomSM2KeyPairs();
        String text = "fund password 123456, long enough to need a second KDF block of SM3";
        String cipherHex = SM2Util.sm2PublicKeyEncryptString(keys[0], keys[1], text);
        assertEquals(text, SM2Util.sm2PrivateKeyDecryptString(keys[2], cipherHex));

        X9ECParameters sm2p256v1 = GMNamedCurves.getByName("sm2p256v1");
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C2C3);
        engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, Hex.decode(keys[2])),
                new ECDomainParameters(sm2p256v1.getCurve(), sm2p256v1.getG(), sm2p256v1.getN())));
        byte[] cipher = Hex.decode(cipherHex);
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), engine.processBlock(cipher, 0, cipher.length));

        String[] other = SM2Util.randomSM2KeyPairs();
        assertEquals("", SM2Util.sm2PrivateKeyDecryptString(other[2], cipherHex));

        String sign = SM2Util.sm2PrivateKeySignString(keys[2], "1234567812345678", "buy 600000 100");
        assertTrue(SM2Util.sm2PublicKeyVerifyString(keys[0], keys[1], "1234567812345678", "buy 600000 100", sign));
        assertFalse(SM2Util.sm2PublicKeyVerifyString(keys[0], keys[1], "1234567812345678", "buy 600000 200", sign));
        assertFalse(SM2Util.sm2PublicKeyVerifyString(keys[0], keys[1], "other", "buy 600000 100", sign));
    }
}
