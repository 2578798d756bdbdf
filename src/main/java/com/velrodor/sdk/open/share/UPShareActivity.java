/*
 * Acts as an invisible proxy that runs one share or authorize call through UPShareManager and
 * closes itself afterward. The request is read from the Intent on the first onResume. A later
 * onResume after the third-party app returns, a SHARE_RESULT broadcast, or onActivityResult each
 * finish it.
 */
package com.velrodor.sdk.open.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.velrodor.sdk.open.UPShareManager;
import com.velrodor.sdk.open.entity.UPShareParam;

/**
 * 第三方分享代理
 */

public class UPShareActivity extends Activity {

    private int platformType;
    private int action;
    /**
     * started separates the first onResume, which launches the request, from later ones when the
     * user comes back. platformType and action are cached at that point for the result handlers.
     */
    private boolean started;

    private BroadcastReceiver shareResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(shareResultReceiver, new IntentFilter("com.velrodor.sdk.open.SHARE_RESULT"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();
        // Without both extras there is nothing to run, so the activity closes straight away.
        if (intent != null && intent.hasExtra("platformType") && intent.hasExtra("action")) {
            if (started) {
                // Skipped when already finishing, for example after a broadcast or an activity
                // result, so callOnResume does not run for a request that has already ended.
                if (!isFinishing()) {
                    UPShareManager.getInstance(this).callOnResume(this, platformType);
                    finish();
                }
            } else {
                started = true;
                platformType = intent.getIntExtra("platformType", 0);
                action = intent.getIntExtra("action", 0);
                // action 1 shares the parceled param, 0 authorizes, and any other value finishes
                // without calling the manager.
                if (action == 1) {
                    UPShareParam param = intent.getParcelableExtra("param");
                    UPShareManager.getInstance(this).share(this, platformType, param);
                } else if (action == 0) {
                    UPShareManager.getInstance(this).authorize(this, platformType);
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(shareResultReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Uses the platformType and action cached on the first onResume.
        UPShareManager.getInstance(this).handleResultData(this, platformType, action, data);

        finish();
    }
}
