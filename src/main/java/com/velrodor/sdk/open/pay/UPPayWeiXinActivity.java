/*
 * Receives WeiXin pay callbacks: the SDK's handleIntent reads the intent and calls onReq or
 * onResp. A pay response's errCode becomes a PayManager broadcast, 0 as success, -2 as cancelled
 * and any other code as failure, and each callback then closes the activity.
 */
package com.velrodor.sdk.open.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.util2.Logger2;

/**
 * 微信支付回调
 */
public final class UPPayWeiXinActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to a running instance is handled the same way as the first one.
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are not used, so the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses send a broadcast; other response types close the activity without
        // reporting anything.
        int type = baseResp.getType();
        if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResp payResp = (PayResp) baseResp;
            Logger2.d("PAY", "WeiXinPay Result: %d|%s|%s|%s|%s", payResp.errCode, payResp.errStr, payResp.prepayId, payResp.returnKey, payResp.extData);
            switch (payResp.errCode) {
                case 0:
                    PayManager.getInstance(this).notifySucceeded("");
                    break;
                case -2:
                    PayManager.getInstance(this).notifyCancelled("");
                    break;
                default:
                    PayManager.getInstance(this).notifyFailed("");
                    break;
            }
        }
        finish();
    }
}
