/*
 * Null-safe string checks: null and "" count as empty but whitespace does not, and trimToEmpty
 * turns null into "".
 */
package com.velrodor.trade.util;

/**
 * 字符串判空工具（isEmpty/isNotEmpty/trimToEmpty）
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}
}
