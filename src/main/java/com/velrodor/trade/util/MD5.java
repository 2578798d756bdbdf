/*
 * Hashes a string's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two uppercase
 * hex digits, 32 characters in all; failures return "".
 */
package com.velrodor.trade.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 摘要，结果为32位大写十六进制串
 */
public class MD5 {

	public static String MD5Encoder(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
