/*
 * Encrypts and decrypts strings with Blowfish in CBC mode with PKCS5 padding, using the UTF-8
 * bytes of the key and a fixed IV; ciphertext is carried as Base64. Any failure, including a null
 * input or key, returns an empty string instead of throwing. A caller therefore cannot tell a
 * failed decryption from an empty plaintext.
 */
package com.velrodor.trade.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Blowfish(CBC/PKCS5) 加解密，密文为 Base64 字符串
 */
public class BlowFish {

	/** 默认密钥（部署时配置） */
	private static final String DEFAULT_KEY = "CHANGEME";
	private static final byte[] IV = "12345678".getBytes(StandardCharsets.US_ASCII);

	public static String encrypt(String str) {
		return encrypt(str, DEFAULT_KEY);
	}

	public static String encrypt(String str, String key) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes(StandardCharsets.UTF_8));
			// Base64.DEFAULT wraps long output with line breaks; decrypt decodes with the same
			// flag, so the text round-trips.
			return Base64.encodeToString(out, Base64.DEFAULT);
		} catch (Exception e) {
			return "";
		}
	}

	public static String decrypt(String str) {
		return decrypt(str, DEFAULT_KEY);
	}

	public static String decrypt(String str, String key) {
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(str, Base64.DEFAULT));
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		// A new Cipher is built on each call, so calls from different threads share no cipher
		// state.
		Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"), new IvParameterSpec(IV));
		return cipher;
	}
}
