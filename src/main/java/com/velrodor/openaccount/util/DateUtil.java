/*
 * Converts between Date and text with US-locale SimpleDateFormat patterns, and splits a
 * millisecond gap into days, hours, minutes and seconds.
 */
package com.velrodor.openaccount.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串互转、时间间隔
 */
public class DateUtil {

	public static String date2Str(Date date, String format) {
		return date == null ? "" : new SimpleDateFormat(format, Locale.US).format(date);
	}

	public static Date str2Date(String str, String format) {
		try {
			return new SimpleDateFormat(format, Locale.US).parse(str);
		} catch (Exception e) {
			// Any parse failure, such as text that does not match the pattern, yields null instead
			// of an exception.
			return null;
		}
	}

	/** 两个毫秒时间相差的天、时、分、秒 */
	public static long[] getDistanceTimes(long one, long two) {
		// Example: a gap of 90061000 ms gives {1, 1, 1, 1}; Math.abs makes the order of the two
		// arguments irrelevant.
		long diff = Math.abs(one - two);
		long day = diff / (24 * 60 * 60 * 1000);
		long hour = diff / (60 * 60 * 1000) - day * 24;
		long min = diff / (60 * 1000) - day * 24 * 60 - hour * 60;
		long sec = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
		return new long[] { day, hour, min, sec };
	}
}
