/*
 * Broadcast receiver that, on any broadcast it receives, creates a WeChat API object and registers
 * this app with WeChat using L2PayConstant.APP_ID.
 */
package com.velrodor.l2.payutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 注册第三方APP
 * 
 */
public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){
        // 将该app注册到微信
    	WXAPIFactory.createWXAPI(context, null).registerApp(L2PayConstant.APP_ID);
    }
}
