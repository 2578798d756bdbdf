/*
 * Handles a tap on an OPPO notification: onCreate forwards a non-empty "tafmessage" string extra
 * to PushProvider.notifyThirdClick and then finishes. Unlike TAFHuaWeiPushActivity, a missing
 * payload opens nothing and the activity simply closes.
 */
package com.velrodor.taf.push.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.push.PushProvider;

import app.util2.Logger2;

public class TAFOppoPushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.d("TAF_PUSH", "TAFOppoPushActivity onCreate");
        Intent intent = getIntent();
        if (intent != null) {
            String tafMessage = intent.getStringExtra("tafmessage");
            if (!TextUtils.isEmpty(tafMessage)) {
                Logger2.d("TAF_PUSH", "TAFOppoPushActivity data: %s", tafMessage);
                PushProvider.notifyThirdClick(this, tafMessage);
            }
        }

        finish();
    }
}
