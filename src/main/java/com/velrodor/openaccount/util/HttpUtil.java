/*
 * Builds xUtils HTTP clients and sends the account-opening progress report. The default client is
 * a bare HttpUtils with no cookie store set here, while the account-opening client comes from
 * UpHttpUtils, which adds the shared store.
 */
package com.velrodor.openaccount.util;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 开户与通用的 HTTP 工具：默认的 xUtils 客户端、开户接口客户端、开户进度上报
 */
public class HttpUtil {

	/** 开户服务接口地址 */
	public static final String OPEN_ACCOUNT_URL = "https://api.example/Mserver/";

	/**
	 * Creates a new instance on every call, so callers share no client state.
	 */
	public static HttpUtils getDefaultHttpUtils() {
		return new HttpUtils();
	}

	/** 开户接口客户端；params 为附加参数，可为 null */
	public static UpHttpUtils getUpHttpUtils(Context context, RequestParams params) {
		return new UpHttpUtils(context, params);
	}

	/** 上报当前开户步骤 step（如 "03" 身份证已上传）与说明 */
	public static void uploadAccInfo(Context context, String step, String remark) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("step", step);
		params.addBodyParameter("remark", remark);
		// Posts step and remark to the uploadAccInfo action; both callbacks are empty, so the
		// caller never learns whether the report arrived.
		new UpHttpUtils(context, params).send("uploadAccInfo", new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
