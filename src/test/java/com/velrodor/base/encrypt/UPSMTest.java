/*
 * Checks the SM3 digests of two fixed ASCII inputs against expected hex, then checks SM2
 * encryption of an 11-digit phone number against decryption with a freshly generated key pair. The
 * round trip derives a public point from a random private scalar, formats it as a hex key,
 * encrypts in both modes and decrypts with the scalar. A one-bit change must then make decryption
 * throw. Malformed, too short, null or off-curve keys must make encrypt return null instead of
 * throwing.
 */
package com.velrodor.base.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import crypto.ByteCodec;

/**
 * SM3 against the standard's examples, and SM2 encryption of passwords and phone numbers against
 * its inverse.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UPSMTest {

    @Test
    public void sm3MatchesTheStandardExamples() {
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                UPSM.toHex(UPSM.sm3("abc".getBytes(StandardCharsets.US_ASCII))));
        // Sixteen copies of "abcd" make 64 bytes, exactly one 512-bit block, so the padding must
        // spill into a second block.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append("abcd");
        }
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732",
                UPSM.toHex(UPSM.sm3(sb.toString().getBytes(StandardCharsets.US_ASCII))));
    }

    @Test
    public void encryptionDecryptsWithThePrivateKeyInBothOrders() {
        SecureRandom random = new SecureRandom();
        // The 250-bit random value plus one is never zero and stays far below SM2's 256-bit group
        // order, so it always works as a private key.
        BigInteger d = new BigInteger(250, random).add(BigInteger.ONE);
        BigInteger[] p = UPSM.multiply(UPSM.G, d);
        assertTrue(UPSM.onCurve(p));
        String key = "04" + UPSM.toHex(UPSM.fixed(p[0])) + UPSM.toHex(UPSM.fixed(p[1]));
        byte[] message = "13800138000".getBytes(StandardCharsets.UTF_8);
        for (int mode = 0; mode < 2; mode++) {
            String hex = UPSM.encrypt(key, "13800138000", mode, true);
            byte[] cipher = ByteCodec.decode(hex);
            // The ciphertext holds the 65-byte uncompressed point, the 32-byte SM3 digest and the
            // message itself: 65 + 32 + 11 = 108 bytes here.
            assertEquals(65 + 32 + message.length, cipher.length);
            assertArrayEquals(message, UPSM.decrypt(d, cipher, mode));
            // Flipping the low bit of the last byte changes whichever part this mode puts last.
            cipher[cipher.length - 1] ^= 1;
            try {
                UPSM.decrypt(d, cipher, mode);
                fail("a changed ciphertext must not decrypt");
            } catch (IllegalArgumentException expected) {
                // C3 or C2 no longer match
            }
        }
        // the key without its "04" prefix is the same key
        String withoutPrefix = key.substring(2);
        assertArrayEquals(message, UPSM.decrypt(d, ByteCodec.decode(UPSM.encrypt(withoutPrefix, "13800138000", 1, true)), 1));
    }

    @Test
    public void aKeyOffTheCurveGivesNull() {
        // 128 hex digits form two well-sized coordinates, yet the point they name must still be
        // refused.
        StringBuilder bad = new StringBuilder("04");
        for (int i = 0; i < 128; i++) {
            bad.append('1');
        }
        assertNull(UPSM.encrypt(bad.toString(), "secret", 0, true));
        assertNull(UPSM.encrypt("0412", "secret", 0, true));
        assertNull(UPSM.encrypt(null, "secret", 0, true));
    }
}
