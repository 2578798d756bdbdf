/*
 * Encrypts and decrypts UTF-8 text with DES, carrying ciphertext as Base64. The constructor fixes
 * an 8-byte key, and encryptStr and the one-argument decryptStr both reuse those key bytes as the
 * IV, so both sides need the same key string. Failures return null instead of throwing.
 */
package com.velrodor.trade.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES(CBC/PKCS5) 加解密，密文为 Base64 字符串；密钥取前8字节，默认也作为向量
 */
public class DES {

	private final byte[] key;

	public DES(String key) {
		// Longer keys are cut to 8 UTF-8 bytes and shorter ones are zero-filled, so "abc" becomes
		// 3 bytes followed by 5 zero bytes.
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		this.key = new byte[8];
		System.arraycopy(k, 0, this.key, 0, Math.min(8, k.length));
	}

	private Cipher cipher(int mode, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(iv));
		return cipher;
	}

	public String encryptStr(String str) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public String decryptStr(String str) {
		return decrypt(str, key);
	}

	/** 用给定向量解密 */
	public String decryptStr(String str, byte[] iv) {
		return decrypt(str, iv);
	}

	private String decrypt(String str, byte[] iv) {
		try {
			// Base64.DEFAULT decoding accepts line breaks. Bad Base64, a wrong key or IV, or
			// broken padding all end in null.
			byte[] out = cipher(Cipher.DECRYPT_MODE, iv).doFinal(Base64.decode(str, Base64.DEFAULT));
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
