/*
 * Runs SM4Util with a fixed 128-bit key in three ways: the standard's single-block vector in ECB
 * without padding, a padded CBC round trip, and padded ECB decrypted under a different key.
 */
package com.android.thinkive.framework.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

/**
 * SM4 of the bridge: the standard's known answer (ECB, no padding) and padded CBC round trips,
 * whose length grows to the next whole block; a wrong key's bad padding gives nothing.
 */
public class SM4UtilTest {
    private static final byte[] KEY = Hex.decode("0123456789abcdeffedcba9876543210");

    @Test
    public void knownAnswerAndPaddedRoundTrip() {
        // The key also serves as the 16-byte plaintext block, and the IV is null because ECB uses
        // none.
        byte[] cipher = SM4Util.dataWithSM4EncryptData(KEY, null, KEY, SM4Util.SM4Mode.ECB_NoPadding);
        assertEquals("681edf34d206965e86b3e94f536e4246", Hex.toHexString(cipher));
        assertArrayEquals(KEY, SM4Util.dataWithSM4DecryptData(KEY, null, cipher, SM4Util.SM4Mode.ECB_NoPadding));

        byte[] iv = Hex.decode("000102030405060708090a0b0c0d0e0f");
        // The plaintext is exactly 16 bytes, one full block, so padding adds a whole extra block:
        // 16 becomes 32.
        byte[] plain = "buy 600000 x 100".getBytes(StandardCharsets.UTF_8);
        byte[] padded = SM4Util.dataWithSM4EncryptData(KEY, iv, plain, SM4Util.SM4Mode.CBC_Padding);
        assertEquals(32, padded.length);
        assertArrayEquals(plain, SM4Util.dataWithSM4DecryptData(KEY, iv, padded, SM4Util.SM4Mode.CBC_Padding));
    }

    @Test
    public void wrongKeyGivesNothing() {
        byte[] cipher = SM4Util.dataWithSM4EncryptData(KEY, null, "{\"ok\":1}".getBytes(StandardCharsets.UTF_8), SM4Util.SM4Mode.ECB_Padding);
        byte[] wrongKey = Hex.decode("00112233445566778899aabbccddeeff");
        // Decrypting under the wrong key fails the padding check, and the method returns an empty
        // array instead of throwing.
        assertEquals(0, SM4Util.dataWithSM4DecryptData(wrongKey, null, cipher, SM4Util.SM4Mode.ECB_Padding).length);
    }
}
