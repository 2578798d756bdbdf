/*
 * Static wrappers over MobclickAgent.onEventValue for counting analytics events; the short form
 * sends no attribute map and a value of 0.
 */
package com.velrodor.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UMengUtil {

	/**
	 * 事件统计
	 */
	public static void onEvent(Context context, String eventID,
			Map<String, String> m, int du) {
		MobclickAgent.onEventValue(context, eventID, m, du);
	}

	/**
	 * 事件统计（无附加参数）
	 */
	public static void onEvent(Context context, String eventID) {
		MobclickAgent.onEventValue(context, eventID, null, 0);
	}
}
