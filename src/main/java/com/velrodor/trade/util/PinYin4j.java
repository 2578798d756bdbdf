/*
 * Turns Chinese text into pinyin with an ICU transliterator, one UTF-16 char at a time. Han chars
 * become lowercase ASCII pinyin and others are copied unchanged. The first-letter variant keeps
 * only the first letter of each syllable.
 */
package com.velrodor.trade.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：全拼与首字母（小写，非汉字原样保留）
 */
public class PinYin4j {

	/**
	 * Built on first use. Only toPinyin touches it, and that method is synchronized on the class,
	 * so threads take turns on one instance.
	 */
	private static Transliterator sTrans;

	private static synchronized String toPinyin(char c) {
		if (sTrans == null) {
			sTrans = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
		}
		return sTrans.transliterate(String.valueOf(c)).trim();
	}

	private static boolean isHan(char c) {
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}

	public static String converterToSpell(String chines) {
		if (chines == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			sb.append(isHan(c) ? toPinyin(c) : String.valueOf(c));
		}
		return sb.toString();
	}

	public static String converterToFirstSpell(String chines) {
		if (chines == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chines.toCharArray()) {
			if (isHan(c)) {
				String py = toPinyin(c);
				// A Han char whose transliteration is empty adds nothing.
				if (py.length() > 0) {
					sb.append(py.charAt(0));
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
