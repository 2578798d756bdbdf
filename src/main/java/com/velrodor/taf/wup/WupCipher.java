package com.velrodor.taf.wup;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher of WUP frames (the push link): AES with the given 16-byte key, PKCS#5 padding.
 * One instance is not safe for use by two threads at once.
 */
public class WupCipher {
    private final SecretKeySpec key;

    public WupCipher(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, key);
        return c.doFinal(data);
    }

    /** Decrypts {@code length} bytes of {@code data} from {@code offset}; bad data throws. */
    public byte[] decrypt(byte[] data, int offset, int length) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            return c.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt: " + e.getMessage(), e);
        }
    }
}
