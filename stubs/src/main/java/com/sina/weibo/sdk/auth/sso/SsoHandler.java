/*
 * Stand-in for the Sina Weibo SDK's SsoHandler: the Weibo app is not installed and its web sign-in
 * cannot be reached here, so authorize fails at once with "not installed".
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("-1", "Weibo client is not installed"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // no Weibo activity was started, so no result belongs to this handler
    }
}
