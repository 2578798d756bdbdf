/*
 * Stand-in for the QQ Connect SDK's UnionInfo: asks the QQ server for the user's union id; that server is not
 * here, so the query ends in onError.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        String reason = token.isSessionValid() ? "no QQ server to ask" : "not signed in to QQ";
        listener.onError(new UiError(-1, reason, null));
    }
}
