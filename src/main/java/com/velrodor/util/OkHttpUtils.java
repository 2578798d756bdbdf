/*
 * Wraps one OkHttpClient, created lazily under the class lock, with a 10 second connect timeout
 * and a 30 second read timeout. Both calls pass the URL through HttpClient.route, enqueue the
 * request and return at once. The result arrives later through the OkHttp Callback on an OkHttp
 * worker thread, not the caller's thread.
 */
package com.velrodor.util;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.network.HttpClient;

/**
 * OkHttp 单例：异步 GET 与表单 POST
 */
public class OkHttpUtils {
	private static OkHttpUtils instance;
	private final OkHttpClient client;

	private OkHttpUtils() {
		client = new OkHttpClient();
		client.setConnectTimeout(10, TimeUnit.SECONDS);
		client.setReadTimeout(30, TimeUnit.SECONDS);
	}

	public static synchronized OkHttpUtils getInstance() {
		if (instance == null) {
			instance = new OkHttpUtils();
		}
		return instance;
	}

	public void get(String url, Callback callback) {
		client.newCall(new Request.Builder().url(HttpClient.route(url)).build()).enqueue(callback);
	}

	public void post(String url, Map<String, String> params, Callback callback) {
		FormEncodingBuilder body = new FormEncodingBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// A null value is sent as an empty field rather than skipped.
				body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
		client.newCall(new Request.Builder().url(HttpClient.route(url)).post(body.build()).build()).enqueue(callback);
	}
}
