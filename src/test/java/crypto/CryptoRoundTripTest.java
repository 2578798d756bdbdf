/*
 * Round-trips text through the RC4-style KeyedEncryptor, the AES CipherUtils and DesCipher,
 * checking what each returns under the right key, a wrong key or bad input. Fixed expected outputs
 * pin RC4 for one key and message, MD5, the HMAC digests and the hex codec. ByteCodec.decode turns
 * hex expectations into bytes, which are then Base64-encoded to match the outputs of sign and the
 * HMAC encoder.
 */
package crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.crypto.DesCipher;
import com.velrodor.base.crypto.HmacUtil;

/**
 * The ciphers and signatures of the user, rights and robot requests: known answers and round
 * trips under the right and a wrong key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoRoundTripTest {

    /**
     * Mixes ASCII, separators and non-ASCII characters, so the round trips also cover multi-byte
     * UTF-8.
     */
    private static final String TEXT = "uid=10086|1700000000000|用户";

    @Test
    public void rc4MatchesTheKnownVectorAndRoundTrips() {
        byte[] expected = {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3};
        // encrypt returns the cipher bytes as Base64, so the expected bytes are Base64-encoded
        // before comparing.
        assertEquals(java.util.Base64.getEncoder().encodeToString(expected), new KeyedEncryptor("Key").encrypt("Plaintext"));
        String cipher = new KeyedEncryptor("PSTOCK_KEY").encrypt(TEXT);
        assertEquals(TEXT, new KeyedEncryptor("PSTOCK_KEY").decrypt(cipher));
        // A wrong RC4 key still decrypts, just to different text.
        assertNotEquals(TEXT, new KeyedEncryptor("OTHER_KEY").decrypt(cipher));
        // Input that is not Base64 makes decrypt return null rather than throw.
        assertNull(new KeyedEncryptor("k").decrypt("%%%not base64"));
    }

    @Test
    public void aesRightsDataRoundTripsOnlyUnderItsKey() {
        String cipher = CipherUtils.encrypt("md5-of-password", TEXT);
        assertEquals(TEXT, CipherUtils.decrypt("md5-of-password", cipher));
        // Unlike RC4, a wrong AES key yields null instead of wrong text.
        assertNull(CipherUtils.decrypt("another-password", cipher));
        assertNull(CipherUtils.encrypt(null, TEXT));
        assertEquals("{\"l2\":1}", CipherUtils.decode(java.util.Base64.getEncoder()
                .encodeToString("{\"l2\":1}".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void desRoundTripsWithTheFirstEightKeyBytes() {
        String cipher = new DesCipher("YOURKEY1").encrypt(TEXT);
        assertEquals(TEXT, new DesCipher("YOURKEY1").decrypt(cipher));
        // A longer key whose first eight bytes match gives the same ciphertext, and the same input
        // always encrypts the same way.
        assertEquals(cipher, new DesCipher("YOURKEY1-longer").encrypt(TEXT));
        // A key shorter than eight bytes makes encrypt return null.
        assertNull(new DesCipher("short").encrypt(TEXT));
    }

    @Test
    public void digestsMatchTheirStandardVectors() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.digest("abc"));
        byte[] jefe = "Jefe".getBytes(StandardCharsets.US_ASCII);
        byte[] data = "what do ya want for nothing?".getBytes(StandardCharsets.US_ASCII);
        // The two-argument digest and HmacUtil below are checked against the same value, one as
        // lowercase hex and the other as Base64.
        assertEquals("750c783e6ab0b503eaa86e310a5db738", DigestUtil.digest(data, "Jefe"));
        // sign returns Base64 of a 20-byte value; trim ignores whitespace around the encoder's
        // output.
        assertEquals(java.util.Base64.getEncoder().encodeToString(hex("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79")),
                DigestUtil.sign(jefe, data).trim());
        assertEquals(java.util.Base64.getEncoder().encodeToString(hex("750c783e6ab0b503eaa86e310a5db738")),
                HmacUtil.hmacMd5Encoder(jefe, data).trim());
    }

    @Test
    public void hexCodecInvertsCryptoHelperToHex() {
        byte[] bytes = {0, 1, (byte) 0x7f, (byte) 0x80, (byte) 0xff};
        // Hex is uppercase, and 0x80 and 0xff print as unsigned bytes.
        assertEquals("00017F80FF", CryptoHelper.toHex(bytes));
        // Arrays are compared via Arrays.toString because assertEquals on two arrays compares
        // references.
        assertEquals(java.util.Arrays.toString(bytes), java.util.Arrays.toString(ByteCodec.decode("00017F80FF")));
    }

    private static byte[] hex(String s) {
        return ByteCodec.decode(s);
    }
}
