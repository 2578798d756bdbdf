/*
 * Encrypts and decrypts text with RC4 under the UTF-8 bytes of a key, and carries ciphertext as
 * Base64 without line breaks. RC4 XORs data with a key stream, so one routine serves both
 * directions.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * RC4 under a text key; ciphertext travels as Base64 without line breaks. The same key decrypts.
 */
public class KeyedEncryptor {

    private final byte[] key;

    public KeyedEncryptor(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    /** Null stays null. */
    public String encrypt(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(rc4(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** Null for null or for text that is no Base64. */
    public String decrypt(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on bad input, and that becomes null here.
        try {
            return new String(rc4(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The state is rebuilt from the key on every call, so each message starts at the beginning of
     * the key stream. That is why encrypting and then decrypting with the same key gives the
     * original bytes back.
     */
    private byte[] rc4(byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            // The key schedule mixes the key bytes, repeated cyclically and taken as unsigned,
            // into the permutation.
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            // Each output byte is the input byte XORed with the next key-stream byte, so the
            // output has the input's length.
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
