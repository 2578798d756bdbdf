/*
 * Holds L2 login credentials, builds the user-login request from them, and turns the server's
 * login result into listener callbacks and broadcasts within the package. setCredentials must run
 * before doL2Login, otherwise the request is built with null password and token bytes.
 * handleLoginResponse then reports the outcome.
 */
package com.velrodor.sdk.market.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import crypto.CipherUtils;
import app.util2.Logger2;

final class L2LoginManager {
    interface LoginListener {
        void onUserInfo(MarketRequest loginRequest);

        /**
         * Called with false and a null token whenever a login fails or the session is kicked off.
         */
        void onL2Toggled(boolean supportL2, String token);
    }

    private final Context appContext;
    private final LoginListener listener;

    private String key;
    private String encodedPassword;
    private String token;

    L2LoginManager(Context context, LoginListener callback) {
        appContext = context;
        listener = callback;
    }

    /**
     * setPackage limits delivery to this app's own receivers. The token extra is added only when
     * the stored token is non-empty, and handleLoginResponse never clears that token.
     */
    private void broadcastAction(String actionName) {
        Intent intent = new Intent(actionName);
        intent.setPackage(appContext.getPackageName());
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra("token", token);
        }
        appContext.sendBroadcast(intent);
    }

    /**
     * Each decoding step fails on its own: the error is logged and that byte array stays null, but
     * the request is still built and handed to onUserInfo.
     */
    void doL2Login() {
        Logger2.info(appContext, "UPMarketSDKUser", "---doL2Login---");
        byte[] passwordBytes = null;
        byte[] tokenBytes = null;
        try {
            if (key != null && encodedPassword != null) {
                String decoded = CipherUtils.decrypt(encodedPassword.trim(), key);
                // Line breaks are removed before Base64 decoding; flag 0 is Base64.DEFAULT.
                decoded = decoded.replaceAll("\r|\n", "");
                passwordBytes = Base64.decode(decoded, 0);
            }
        } catch (Exception e) {
            Logger2.error(appContext, "UPMarketSDKUser", e.getMessage());
        }
        try {
            if (token != null) {
                tokenBytes = Base64.decode(token, 0);
            }
        } catch (Exception e) {
            Logger2.error(appContext, "UPMarketSDKUser", e.getMessage());
        }
        MarketRequest request = HqRequestBuilder.createUserLoginRequest(appContext, passwordBytes, tokenBytes, null);
        listener.onUserInfo(request);
    }

    void setCredentials(String loginKey, String loginPassword, String loginToken, boolean supportLevel2) {
        key = loginKey;
        encodedPassword = loginPassword;
        token = loginToken;
        listener.onL2Toggled(supportLevel2, loginToken);
    }

    /**
     * Status 0 only broadcasts success. Status 3, and every other non-zero status, first switches
     * the listener off L2 and then broadcasts kick-off or failure. A null response or body is only
     * logged, with no callback or broadcast.
     */
    void handleLoginResponse(com.velrodor.taf.protocol.HQSys.HQSysAgent.UserLoginResult response) {
        if (response != null && response.rsp != null) {
            if (response.rsp.eStatus == 0) {
                Logger2.info(appContext, "UPMarketSDKUser", "---L2 login success---");
                broadcastAction("velrodor.sdk.market.ACTION_L2_LOGIN_SUCCESS");
            } else if (response.rsp.eStatus == 3) {
                Logger2.info(appContext, "UPMarketSDKUser", "receive L2 kick off msg, switch to L1 !");
                listener.onL2Toggled(false, null);
                broadcastAction("velrodor.sdk.market.ACTION_L2_KICK_OFF");
            } else {
                Logger2.error(appContext, "UPMarketSDKUser", "---L2 login failed--- status=" + response.rsp.eStatus);
                listener.onL2Toggled(false, null);
                broadcastAction("velrodor.sdk.market.ACTION_L2_LOGIN_FAILED");
            }
        } else {
            Logger2.error(appContext, "UPMarketSDKUser", "---L2 login failed---");
        }
    }
}
