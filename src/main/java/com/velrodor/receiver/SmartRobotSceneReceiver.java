/*
 * Takes the "url" extra of a received broadcast and passes it to UrlRouter.openUrl with the
 * receiving context; a missing or empty extra is ignored.
 */
package com.velrodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrodor.common.UrlRouter;

/**
 * 功能：打开问股机器人交由本应用处理的链接（extra "url"）
 */
public class SmartRobotSceneReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			UrlRouter.openUrl(context, url);
		}
	}

}
