/*
 * Drives a WeChat login through the open SDK and then fetches the user's profile over HTTP. start
 * sends an auth request whose transaction is the task key. The receiver matches the response
 * broadcast by that key and maps cancel and errors to AuthService. On success it trades the
 * returned code for an access token and openid, then trades those for profile fields packed into a
 * PayResponse, and each step either hands off to the next or reports fail. Static helpers also
 * check installation and open mini programs or customer service chats.
 */
package app.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.network.HttpRequest;
import app.network.HttpResponse;
import app.pay.PayLauncher;
import app.pay.PaySecretConfig;
import app.share.file.OpenLog;
import app.network.HttpClient;
import pushmodel.PayResponse;
import pushmodel.PushInfo;
import pushmodel.PushPair;

import org.json.JSONObject;

public class WeixinAuthTask extends AuthTask {
    /**
     * Created once per task with the platform key and used by start to send the auth request.
     */
    private final IWXAPI api;
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle data = intent.getBundleExtra("data");
            if (data != null) {
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.fromBundle(data);
                OpenLog.log("[WeiXinAuth] onReceive: %s", resp.transaction);
                // The transaction field echoes the key set in start, so responses meant for other
                // tasks are skipped.
                if (TextUtils.equals(key, resp.transaction)) {
                    if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        service.cancel(key);
                        return;
                    }
                    // A non-OK code or an empty authorization code fails; only a usable code goes
                    // on to the token exchange.
                    if (resp.errCode != BaseResp.ErrCode.ERR_OK || TextUtils.isEmpty(resp.code)) {
                        service.fail(key);
                        return;
                    }
                    requestAccessToken(resp);
                }
            }
        }
    };

    public WeixinAuthTask(AuthService service, Context context, String key, PayLauncher.PayStatusListener listener) {
        super(service, context, key, listener);
        // Uses this.context, the application context set by the superclass, and registers the
        // platform key with the SDK before any request is sent.
        api = WXAPIFactory.createWXAPI(this.context, PaySecretConfig.wechatPlatformKey);
        api.registerApp(PaySecretConfig.wechatPlatformKey);
    }

    /**
     * Standard OAuth 2.0 authorization-code exchange; the secret comes from PaySecretConfig.
     */
    private void requestAccessToken(SendAuth.Resp resp) {
        HttpRequest request = HttpRequest.create("https://api.weixin.qq.com/sns/oauth2/access_token");
        request.addParam("appid", PaySecretConfig.wechatPlatformKey);
        request.addParam("secret", PaySecretConfig.wechatAppSecret);
        request.addParam("code", resp.code);
        request.addParam("grant_type", "authorization_code");
        HttpClient.execute(request, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                boolean success = false;
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = response.getJson();
                        if (json != null) {
                            String accessToken = json.optString("access_token");
                            String openId = json.optString("openid");
                            // optString returns an empty string for a missing key, so the isEmpty
                            // checks also cover absent fields.
                            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                                requestUserInfo(accessToken, openId);
                                // Marked as success once the next request is issued; that
                                // request's callback reports its own outcome, so this callback
                                // does not also post fail.
                                success = true;
                            }
                        }
                    } catch (Exception e) {
                        // handled as a failure below
                    }
                }
                // Covers an unsuccessful response, a null body, missing fields, or any exception
                // from parsing or from starting the next request.
                if (!success) {
                    service.fail(key);
                }
            }
        });
    }

    private void requestUserInfo(String accessToken, String openId) {
        HttpRequest request = HttpRequest.create("https://api.weixin.qq.com/sns/userinfo");
        request.addParam("access_token", accessToken);
        request.addParam("openid", openId);
        HttpClient.execute(request, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                boolean success = false;
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = response.getJson();
                        if (json != null) {
                            String userId = json.optString("openid");
                            String unionId = json.optString("unionid");
                            String nickname = json.optString("nickname");
                            String sex = json.optString("sex");
                            String province = json.optString("province");
                            String city = json.optString("city");
                            String country = json.optString("country");
                            String headImgUrl = json.optString("headimgurl");
                            // Only openid is required, and the other fields may be empty strings;
                            // for example, a body with openid but no unionid still succeeds, with
                            // unionId set to an empty string.
                            if (!TextUtils.isEmpty(userId)) {
                                PayResponse payResp = new PayResponse();
                                payResp.type = "wx";
                                payResp.openId = userId;
                                payResp.unionId = unionId;
                                payResp.nickname = nickname;
                                payResp.sex = sex;
                                payResp.province = province;
                                payResp.city = city;
                                payResp.country = country;
                                payResp.headImgUrl = headImgUrl;
                                service.succeed(key, payResp);
                                success = true;
                            }
                        }
                    } catch (Exception e) {
                        // handled as a failure below
                    }
                }
                if (!success) {
                    service.fail(key);
                }
            }
        });
    }

    /**
     * Built with a null app id because only the installation check is needed.
     */
    public static boolean isWeixinInstalled(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        return wxapi.isWXAppInstalled();
    }

    public static boolean openMiniProgram(Context context, PushInfo pushInfo) {
        if (pushInfo != null && !TextUtils.isEmpty(pushInfo.title)) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, PaySecretConfig.wechatPlatformKey);
            wxapi.registerApp(PaySecretConfig.wechatPlatformKey);
            // Returns false without sending when WeChat is absent or its supported API level is
            // below the required number.
            if (!wxapi.isWXAppInstalled() || wxapi.getWXAppSupportAPI() < 620757000) {
                return false;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = pushInfo.title;  // 拉起的小程序的用户名
            if (!TextUtils.isEmpty(pushInfo.content)) {
                req.path = pushInfo.content;          // 拉起的小程序页面的可带参路径
            }
            // count selects the mini program type: 0 and 1 pass through, and any other value,
            // negative included, becomes 2.
            int miniProgramType = pushInfo.count;
            if (miniProgramType == 0) {
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            } else if (miniProgramType == 1) {
                req.miniprogramType = 1;
            } else {
                req.miniprogramType = 2;
            }
            return  wxapi.sendReq(req);
        } else {
            return false;
        }
    }

    /**
     * Opens a customer service chat with content.value as its link and content.key as the corp id;
     * a null pair or an empty link returns false.
     */
    public static boolean openCustomerService(Context context, PushPair content) {
        if (content != null && !TextUtils.isEmpty(content.value)) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(context, PaySecretConfig.wechatPlatformKey);
            wxapi.registerApp(PaySecretConfig.wechatPlatformKey);
            // Same gate as openMiniProgram, with a higher minimum API level.
            if (!wxapi.isWXAppInstalled() || wxapi.getWXAppSupportAPI() < 671090490) {
                return false;
            }
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = content.key; // 企业ID
            req.url = content.value; // 客服链接
            return  wxapi.sendReq(req);
        } else {
            return false;
        }
    }

    @Override
    public void start() {
        // Fails at once when WeChat is absent rather than waiting for the timeout.
        if (!isWeixinInstalled(context)) {
            service.fail(key);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        // Setting transaction to the key is what lets the receiver match the response to this
        // task.
        req.transaction = key;
        // A rejected send is reported as failure immediately.
        if (!api.sendReq(req)) {
            service.fail(key);
        }
    }

    @Override
    public void register() {
        OpenLog.log("[WeiXinAuth] onCreate: %s", key);
        // Receives responses broadcast with this action; the receiver is registered on the
        // application context, so it stays registered until unregister.
        IntentFilter filter = new IntentFilter("com.velrodor.sdk.open.wxapi.ACTION_WEIXIN_SEND_AUTH_RESP");
        context.registerReceiver(resultReceiver, filter);
    }

    @Override
    public void unregister() {
        OpenLog.log("[WeiXinAuth] onDestroy: %s", key);
        context.unregisterReceiver(resultReceiver);
    }
}
