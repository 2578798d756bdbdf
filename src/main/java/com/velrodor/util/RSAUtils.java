/*
 * Encrypts a single block with RSA PKCS1 padding; input longer than the key size in bytes minus
 * 11, or any failure, yields an empty array.
 */
package com.velrodor.util;

import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（PKCS1 填充），调用方按密钥长度分段
 */
public class RSAUtils {

	public static byte[] encryptData(byte[] data, PublicKey publicKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(data);
		} catch (Exception e) {
			return new byte[0];
		}
	}
}
