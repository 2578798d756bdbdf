package com.velrodor.base.crypto;

import app.crypto.DesCipher;

/**
 * DES under a text key, as {@link DesCipher}; for the user ids sent to the robot and the H5 pages.
 */
public class Encryptor {

    private final DesCipher cipher;

    public Encryptor(String key) {
        this.cipher = new DesCipher(key);
    }

    public String encryptStr(String text) {
        return cipher.encrypt(text);
    }
}
