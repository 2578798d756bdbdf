/*
 * Returns one id string per installation. It is computed once, then cached in a static field and
 * in shared preferences, so later calls and later launches return the same value.
 */
package com.velrodor.countevent.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.velrodor.UpApplication;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识：首次由 ANDROID_ID 生成（取不到时随机），保存后一直不变
 */
public class DeviceUuidFactory {
	private static final String PREFS_FILE = "device_id.xml";
	private static final String PREFS_DEVICE_ID = "device_id";
	private static volatile String uuid;

	@SuppressLint("HardwareIds")
	public static String getDeviceUUID() {
		// Double-checked locking: the volatile field lets the unlocked first check see a fully set
		// value, and the second check inside the lock stops two threads from both generating an
		// id.
		if (uuid == null) {
			synchronized (DeviceUuidFactory.class) {
				if (uuid == null) {
					Context context = UpApplication.getRootContext();
					SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, 0);
					String id = prefs.getString(PREFS_DEVICE_ID, null);
					if (id == null) {
						String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
						// A usable ANDROID_ID gives a name-based UUID, so the same ANDROID_ID
						// always gives the same id. A null value or the listed one gives a random
						// id instead.
						id = androidId != null && !"9774d56d682e549c".equals(androidId)
								? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString()
								: UUID.randomUUID().toString();
						// apply saves in the background, and the static field already answers
						// later calls.
						prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
					}
					uuid = id;
				}
			}
		}
		return uuid;
	}
}
