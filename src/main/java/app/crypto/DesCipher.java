package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) under the first eight bytes of a text key; ciphertext in Base64 without
 * line breaks.
 */
public class DesCipher {

    private final String key;

    public DesCipher(String key) {
        this.key = key;
    }

    /** Null when the text is null or the key shorter than eight bytes. */
    public String encrypt(String text) {
        return run(Cipher.ENCRYPT_MODE, text);
    }

    public String decrypt(String cipherText) {
        return run(Cipher.DECRYPT_MODE, cipherText);
    }

    private String run(int mode, String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
