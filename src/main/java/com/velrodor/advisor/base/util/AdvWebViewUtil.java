/*
 * Opens a native stock page for a web URL, either from its stockcode query value or by passing
 * stock-tagged URLs to StockUtils.openURL.
 */
package com.velrodor.advisor.base.util;

import android.app.Activity;

import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.WebCommonCons;

/**
 * 类描述：webView 工具类.
 */
public class AdvWebViewUtil {

	public static void dealUrl(Activity context, String url) {
		// 处理url
		if (url.contains("stockcode=")) {
			int start = url.indexOf("stockcode=");
			int endcode = start + "stockcode=".length();
			// 设置市场
			int end = url.indexOf('&', endcode);
			// The value runs to the next '&' or to the end; e.g. "...stockcode=sz000001&a=1" gives
			// "sz000001", so market "sz" becomes "0" and the code is "000001".
			String value = end < 0 ? url.substring(endcode) : url.substring(endcode, end);
			if (value.length() < 2) {
				return;
			}
			String setCode = value.substring(0, 2);
			String openCode = value.substring(2);
			// sz 对应 0, 其余市场一律为 1
			if ("sz".equalsIgnoreCase(setCode)) {
				setCode = "0";
			} else {
				setCode = "1";
			}
			StockUtils.startStockSingle(context, openCode, setCode, 0);
		} else if (url.contains(WebCommonCons.OPENURL_TAG_STOCK)) {
			// 跳转到个股详情页, 交给 openURL 处理
			StockUtils.openURL(context, url);
		}
	}

}
