/*
 * Shows a download prompt for a new app version, passing the stored context and package address to
 * UIUtils.
 */
package com.velrodor.util;

import android.content.Context;

/**
 * 版本更新：提示后下载新版安装包
 */
public class UpdateManager {
	private final Context context;
	private final String apkUrl;

	public UpdateManager(Context context, String apkUrl) {
		this.context = context;
		this.apkUrl = apkUrl;
	}

	public void showDownloadDialog() {
		UIUtils.showDownloadDialog(context, "发现新版本，是否下载更新？", apkUrl);
	}
}
