/*
 * Account-opening client: each instance owns one xUtils HttpUtils and one parameter set, and posts
 * them to the service base URL with the action name appended.
 */
package com.velrodor.openaccount.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 开户接口客户端：按接口名 POST 到开户服务，带上已保存的 cookie
 */
public class UpHttpUtils {
	private final HttpUtils http = new HttpUtils();
	private final RequestParams params;

	public UpHttpUtils(Context context, RequestParams params) {
		this.params = params == null ? new RequestParams() : params;
		// The shared cookie store is read only here, so a store assigned after construction is not
		// used by this instance.
		if (MyCookieStore.cookieStore != null) {
			http.configCookieStore(MyCookieStore.cookieStore);
		}
	}

	public void send(String action, RequestCallBack<String> callBack) {
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.OPEN_ACCOUNT_URL + action, params, callBack);
	}
}
