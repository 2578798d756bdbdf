package com.jalvirex.android.util;

import android.text.TextUtils;

/**
 * Reads and rewrites "name=value" pairs in the query part of a url string.
 */
public class UrlUtil {
	/**
	 * 获取特定的参数值
	 * @param url 包含参数的字符串
	 * @param parameter 参数名
	 * @return String　获取到的值或者""
	 */
	public static String getParameterValue(String url, String parameter) {
		String value = "";
		if (!TextUtils.isEmpty(url) && url.contains("?")) {
			int i = url.indexOf("?");
			String newUrl = url.substring(i + 1);
			if (TextUtils.isEmpty(newUrl)) {
				return value;
			}
			String str[] = newUrl.split("&");
			for(String string : str){
				// Matching is by substring, so the first pair whose text contains the name wins;
				// the value is that pair with "name=" removed.
				if (string.contains(parameter)) {
					string = string.replace(parameter + "=", "");
					value = string;
					break;
				}
			}
		}
		return value;
	}
	/**
	 * 修改url中的属性值
	 * @param url 原始url
	 * @param parameter 属性名
	 * @param newValue 新值
	 * @return String
	 */
	public static String updateUrl(String url, String parameter, String newValue) {
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(parameter)) {
			// parameter is used as a regex; each value runs to the next & or the end, and every
			// occurrence is replaced.
			return url.replaceAll("(" + parameter + "=[^&]*)", parameter + "=" + newValue);
		} else {
			return url;
		}
	}
}
