/*
 * Stand-in for the old WeChat SDK's WXAPIFactory: the WeChat app is not installed here, so
 * registering fails and no intent carries a WeChat answer (a payment never comes back paid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
