/*
 * Stand-in for the Sina Weibo SDK's AccessTokenKeeper: keeps a token in the app's preferences;
 * refreshing needs the Weibo server, which is not here, so it always fails.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("access_token", token.getToken())
                .putString("phone_num", token.getPhoneNum())
                .putLong("expires_in", token.getExpiresTime())
                .apply();
    }

    public static void refreshToken(String appKey, Context context, RequestListener listener) {
        if (listener != null) {
            listener.onWeiboException(new WeiboException("no Weibo server to refresh the token"));
        }
    }
}
