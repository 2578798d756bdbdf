/*
 * Stand-in for the QQ Connect SDK's UserInfo: asks the QQ server for the user's profile; that server is not
 * here, so the query ends in onError.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        String reason = token.isSessionValid() ? "no QQ server to ask" : "not signed in to QQ";
        listener.onError(new UiError(-1, reason, null));
    }
}
