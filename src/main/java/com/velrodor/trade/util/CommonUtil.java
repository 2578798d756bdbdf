/*
 * Provides small static helpers: a time-based double-click filter whose last click time is shared
 * by every caller, and lookups of the device's Android ID, Wi-Fi MAC address and first
 * non-loopback IPv4 address. Each lookup returns an empty string when its value is unavailable.
 */
package com.velrodor.trade.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 通用工具：防重复点击、设备标识、本机地址
 */
public class CommonUtil {

	private static long lastClickTime;

	/** 两次点击间隔小于500毫秒时视为重复点击 */
	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(500);
	}

	/** 两次点击间隔小于 interval 毫秒时视为重复点击 */
	public static synchronized boolean isFastDoubleClick(int interval) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Only a gap strictly between 0 and interval counts as a repeat, and a repeat does not
		// move lastClickTime. With an interval of 500, clicks at 0, 300 and 600 ms give false,
		// true and false; two clicks in the same millisecond give false.
		if (0 < timeD && timeD < interval) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@SuppressLint("HardwareIds")
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	@SuppressLint("HardwareIds")
	public static String getLocalMacAddress(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			// Returns an empty string when there is no Wi-Fi service, no connection info or no MAC
			// address, or when the lookup throws.
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalIpAddress(Context context) {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress addr = addrs.nextElement();
					// A four-byte address is IPv4, so IPv6 addresses are skipped, and the first
					// match in interface order is returned.
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}
}
