/*
 * Signs bytes with HmacMD5, keyed by the key's UTF-8 bytes, and returns the MAC as Base64, or ""
 * on any failure.
 */
package com.velrodor.trade.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacMD5 签名，结果为 Base64 字符串
 */
public class HMacMD5 {

	public static String encryptHMAC(byte[] data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
			// Base64.DEFAULT ends the text with a line break, which SsoEncrypts strips.
			return Base64.encodeToString(mac.doFinal(data), Base64.DEFAULT);
		} catch (Exception e) {
			return "";
		}
	}
}
