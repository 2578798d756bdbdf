/*
 * Handles a tap on a Huawei push notification. onCreate reads the "tafmessage" string extra and
 * passes it to PushProvider.notifyThirdClick when present; otherwise it starts the app's launch
 * intent. It finishes itself either way.
 */
package com.velrodor.taf.push.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.PushProvider;

import app.util2.Logger2;

/**
 * 用途：华为推送点击
 */
public class TAFHuaWeiPushActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger2.d("TAF_PUSH", "TAFHuaWeiPushActivity onCreate");
        // 获取intent, intent包含消息内容
        Intent intent = getIntent();

        String data = null;
        // 获取消息内容
        if (null != intent && null != intent.getExtras()) {
            data = intent.getExtras().getString("tafmessage");
        }

        Logger2.d("TAF_PUSH", "receive data tafmessage = " + data);
        if (!TextUtils.isEmpty(data)) {
            PushProvider.notifyThirdClick(this, data);
        } else {
            // With no payload there is nothing to route, so the app's launch activity is opened
            // and the tap still has a visible result.
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
        finish();
    }
}
