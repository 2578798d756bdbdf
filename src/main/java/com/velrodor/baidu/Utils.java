/*
 * Reads one value from the app's manifest meta-data as text, or null when it is absent.
 */
package com.velrodor.baidu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送工具：读取清单 meta-data
 */
public class Utils {

	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				Object v = ai.metaData.get(metaKey);
				// Non-string entries such as numbers come back as their String.valueOf text.
				return v == null ? null : String.valueOf(v);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
}
