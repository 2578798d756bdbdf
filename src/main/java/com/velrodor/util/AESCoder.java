/*
 * Encrypts and decrypts messages with AES in ECB mode without cipher padding, so encrypt
 * zero-fills the data itself; failures give an empty array or "".
 */
package com.velrodor.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 交易报文 AES(ECB) 加解密：密钥为口令的前16字节，明文以 0 补足16字节的整数倍；
 * 解密结果保留补位，由调用方截取
 */
public class AESCoder {

	private static SecretKeySpec key(String pwd) {
		return new SecretKeySpec(Arrays.copyOf(pwd.getBytes(StandardCharsets.UTF_8), 16), "AES");
	}

	public static byte[] encrypt(byte[] data, String pwd) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key(pwd));
			// Rounds the length up to a multiple of 16, so 20 bytes become 32 with 12 zeros added.
			return cipher.doFinal(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
		} catch (Exception e) {
			return new byte[0];
		}
	}

	public static String decrypt(byte[] data, String pwd) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key(pwd));
			// Input must be a multiple of 16 bytes. Zeros added by encrypt come back as trailing
			// NUL chars.
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}
