/*
 * Runs a Weibo single-sign-on login inside a short-lived activity and reports the outcome to the
 * same app by broadcast, then closes itself. onCreate builds the SsoHandler, reads the caller's
 * "key" extra and starts authorize(). The SSO reply comes back through onActivityResult, which
 * passes it to the handler, and the handler's listener then calls sendResult. Each listener branch
 * reaches sendResult, either directly or from the token-refresh callback, and the broadcast
 * carries the key back so the receiver can match the reply to its request.
 */
package com.velrodor.sdk.open.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.velrodor.g.d.OpenSdkKeys;
import com.velrodor.g.d.d.AuthInfo;
import com.velrodor.g.d.f.OpenLog;

public class WeiboAuthActivity extends Activity {
    /**
     * Value taken from the launching intent's "key" extra and returned unchanged in the result
     * broadcast; it stays null if that extra was absent.
     */
    private String key;

    private SsoHandler ssoHandler;

    /**
     * Callers pass 0 for success or cancel and 1 for failure. The data extra is attached only when
     * it is non-null. setPackage limits delivery to this app, and finish() follows the broadcast,
     * so each launch sends one reply and then closes.
     */
    private void sendResult(int result, AuthInfo data) {
        Intent intent = new Intent("com.velrodor.sdk.open.weibo.ACTION_WB_AUTH_RESULT");
        intent.setPackage(getPackageName());
        intent.putExtra("key", key);
        intent.putExtra("result", result);
        if (data != null) {
            intent.putExtra("data", data);
        }
        sendBroadcast(intent);
        finish();
    }

    private void authorize() {
        ssoHandler.authorize(new WbAuthListener() {

            @Override
            public void onSuccess(final Oauth2AccessToken token) {
                final AuthInfo info = new AuthInfo();
                info.platform = "wb";
                if (token != null) {
                    info.phoneNum = token.getPhoneNum();
                    info.uid = token.getUid();
                    info.openId = token.getUid();
                    // A valid token is saved and reported at once. An expired one is refreshed
                    // first, and the result is then sent later from the refresh callback.
                    if (token.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(WeiboAuthActivity.this, token);
                        sendResult(0, info);
                    } else {
                        AccessTokenKeeper.refreshToken(OpenSdkKeys.WEIBO_APP_KEY, WeiboAuthActivity.this, new RequestListener() {
                            @Override
                            public void onComplete(String s) {
                                sendResult(0, info);
                            }

                            @Override
                            public void onWeiboException(WeiboException e) {
                                sendResult(1, null);
                            }
                        });
                    }
                } else {
                    sendResult(1, null);
                }
                // finish() does not end this method, so the log line still runs after the result
                // has been sent.
                OpenLog.d("[WeiboAuthActivity] authorize: onSuccess");
            }

            @Override
            public void cancel() {
                // Cancel reports result 0 with no data, so a receiver can tell it apart from
                // success only by the missing data extra.
                sendResult(0, null);
                OpenLog.d("[WeiboAuthActivity] authorize: cancel");
            }

            @Override
            public void onFailure(WbConnectErrorMessage errorMessage) {
                sendResult(1, null);
                OpenLog.d("[WeiboAuthActivity] authorize: onFailure,  ErrorCode: " + errorMessage.getErrorCode() + "  ErrorMessage:" + errorMessage.getErrorMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler reads the SSO reply from here and then invokes the listener passed to
        // authorize().
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenLog.d("[WeiboAuthActivity] onCreate");
        ssoHandler = new SsoHandler(this);

        Intent intent = getIntent();
        if (intent != null) {
            key = intent.getStringExtra("key");
        }

        authorize();
    }
}
