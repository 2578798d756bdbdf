/*
 * One process-wide cookie store, null until assigned; UpHttpUtils reads it.
 */
package com.velrodor.openaccount.util;

import org.apache.http.client.CookieStore;

/**
 * 开户流程共用的 cookie（登录开户服务后保存，后续请求带上）
 */
public class MyCookieStore {
	public static CookieStore cookieStore = null;
}
