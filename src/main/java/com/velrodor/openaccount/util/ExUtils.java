/*
 * Checks whether an xUtils response body parses as a JSON object; a body holding a JSON array also
 * yields false.
 */
package com.velrodor.openaccount.util;

import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 应答检查
 */
public class ExUtils {

	/** 应答正文是否为 JSON 对象 */
	public static boolean isJson(ResponseInfo<String> response) {
		if (response == null || response.result == null) {
			return false;
		}
		try {
			new JSONObject(response.result);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
