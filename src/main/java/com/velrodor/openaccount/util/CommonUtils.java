/*
 * Debounces taps across the whole app with one static timestamp, so every caller shares the same
 * 800 ms window.
 */
package com.velrodor.openaccount.util;

/**
 * 防止按钮重复点击
 */
public class CommonUtils {
	private static long lastClickTime;

	/** 距上次点击不足 800 毫秒时返回 true */
	public static synchronized boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 800) {
			return true;
		}
		// A rejected tap leaves the timestamp alone, so the window always runs from the last
		// accepted tap.
		lastClickTime = time;
		return false;
	}
}
