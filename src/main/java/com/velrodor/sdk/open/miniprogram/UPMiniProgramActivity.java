/*
 * Handles an incoming deep-link Intent without showing any UI. A /servicechat path passes its
 * corpId and url query values to PayLauncher, any other URI tries to open the WeChat mini program
 * named by its userName parameter, and the activity finishes at the end of onCreate.
 */
package com.velrodor.sdk.open.miniprogram;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velrodor.sdk.open.UPOpenConfig;

import app.pay.PayLauncher;
import pushmodel.PushPair;

/**
 * 处理外部微信小程序跳转
 */

public class UPMiniProgramActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The /servicechat check comes first, so such links never reach the mini-program branch. A
        // missing query parameter becomes a null key or value.
        if (intent != null && intent.getData() != null && "/servicechat".equals(intent.getData().getPath())) {
            // 微信客服: velrodor://wxapp/servicechat?corpId=..&url=..
            PushPair pair = new PushPair();
            pair.key = intent.getData().getQueryParameter("corpId");
            pair.value = intent.getData().getQueryParameter("url");
            PayLauncher.startPayQuery(this, 1, pair);
        } else if (intent != null && intent.getData() != null) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, UPOpenConfig.WX_APP_ID);
            String miniUserName = intent.getData().getQueryParameter("userName");
            // The launch request is sent only when WeChat is installed, userName is non-empty and
            // the reported support API value meets the fixed threshold. Otherwise the link is
            // dropped with no message.
            if (iwxapi.isWXAppInstalled() && !TextUtils.isEmpty(miniUserName) && iwxapi.getWXAppSupportAPI() >= 620757000) {
                String miniPath = intent.getData().getQueryParameter("path");
                String miniProgramType = intent.getData().getQueryParameter("type");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = miniUserName;
                // A missing path becomes an empty string. The type maps "1" to 1 and "2" to 2, and
                // anything else, including null, falls back to 0.
                req.path = TextUtils.isEmpty(miniPath) ? "" : miniPath;
                int type = 0;
                if (TextUtils.equals(miniProgramType, "1")) {
                    type = 1;
                } else if (TextUtils.equals(miniProgramType, "2")) {
                    type = 2;
                }
                req.miniprogramType = type;
                iwxapi.sendReq(req);
            }
        }

        finish();
    }
}
