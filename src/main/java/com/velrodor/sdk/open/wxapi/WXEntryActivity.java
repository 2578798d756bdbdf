/*
 * Receives callbacks from the WeChat Open SDK, relays them as broadcasts limited to this app's own
 * package, and then closes itself. onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. Responses of types 1 and 2 are forwarded
 * whole as a Bundle. Launch data from a shown message, a launch by WeChat or a mini program result
 * is forwarded as one string through sendLaunchBroadcast.
 */
package com.velrodor.sdk.open.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API is created with a null app id and is kept so that onNewIntent can reuse it.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a callback delivered to an instance that already exists instead of a new one.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            case 4: { // 微信展示消息
                WXMediaMessage msg = ((ShowMessageFromWX.Req) baseReq).message;
                // When the message is null, an empty string is sent instead.
                sendLaunchBroadcast(msg != null ? msg.messageExt : "");
                break;
            }
            case 6: { // 由微信启动
                sendLaunchBroadcast(((LaunchFromWX.Req) baseReq).messageExt);
                break;
            }
            default: {
                break;
            }
        }
        // Finishes after every request type, including types it ignores, because the activity sets
        // no content and only relays.
        finish();
    }

    @Override
    public void onResp(final BaseResp resp) {
        switch (resp.getType()) {
            case 1: {
                Bundle data = new Bundle();
                // toBundle copies the response fields into the bundle, so receivers can rebuild
                // the response from the "data" extra.
                resp.toBundle(data);
                Intent intent = new Intent("com.velrodor.sdk.open.wxapi.ACTION_WEIXIN_SEND_AUTH_RESP");
                intent.setPackage(getPackageName());
                intent.putExtra("data", data);
                sendBroadcast(intent);
                break;
            }
            // Handled exactly like type 1 and sent on the same action, so receivers must tell the
            // two apart from the bundle contents.
            case 2: {
                Bundle data = new Bundle();
                resp.toBundle(data);
                Intent intent = new Intent("com.velrodor.sdk.open.wxapi.ACTION_WEIXIN_SEND_AUTH_RESP");
                intent.setPackage(getPackageName());
                intent.putExtra("data", data);
                sendBroadcast(intent);
                break;
            }
            case 19: { // 小程序返回
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchMiniProgramResp.extMsg;
                // Sent on the same launch action as the onReq cases, so one receiver gets all
                // three sources.
                sendLaunchBroadcast(extraData);
                break;
            }
            default: {
                break;
            }
        }
        finish();
    }

    /**
     * 发送从微信带回的数据广播
     *
     * @param extraData 附带数据
     */
    private void sendLaunchBroadcast(String extraData) {
        Intent intent = new Intent("com.velrodor.sdk.open.ACTION_LAUNCH_FROM_MINI_PROGRAM");
        intent.setPackage(getPackageName());
        intent.putExtra("extraData", extraData);
        // Send failures are swallowed so that the callers still reach finish().
        try {
            sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
