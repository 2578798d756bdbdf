/*
 * Converts numbers to and from little-endian byte arrays for quote and trade packets. Also reads
 * GBK text from fixed-width byte fields ended by a zero byte.
 */
package com.velrodor.util;

import java.nio.charset.Charset;

/**
 * 行情/交易报文的字节转换：低字节在前的整数，以及 GBK 字节串转字符串（遇 0 截止）
 */
public class FormatTransfer {

	private static final Charset GBK = Charset.forName("GBK");

	/** short 转 2 字节，低字节在前 */
	public static byte[] toLH(short n) {
		return new byte[] { (byte) (n & 0xff), (byte) (n >> 8 & 0xff) };
	}

	/** int 转 4 字节，低字节在前 */
	public static byte[] toLH(int n) {
		return new byte[] { (byte) (n & 0xff), (byte) (n >> 8 & 0xff), (byte) (n >> 16 & 0xff), (byte) (n >> 24 & 0xff) };
	}

	/** 从 off 起取 len(≤2) 字节，低字节在前，转 short */
	public static short bytesToShort(byte[] b, int off, int len) {
		int v = 0;
		// Walks from the highest byte down so b[off] ends up lowest: {0x34, 0x12} gives 0x1234.
		// len is capped at 2.
		for (int i = Math.min(len, 2) - 1; i >= 0; i--) {
			v = (v << 8) | (b[off + i] & 0xff);
		}
		return (short) v;
	}

	public static String bytesToString(byte[] b) {
		return b == null ? "" : bytesToString(b, 0, b.length);
	}

	public static String bytesToString(byte[] b, int off, int len) {
		int end = off;
		// Stops at the first zero byte or after len bytes, whichever comes first.
		while (end < off + len && b[end] != 0) {
			end++;
		}
		return new String(b, off, end - off, GBK);
	}
}
