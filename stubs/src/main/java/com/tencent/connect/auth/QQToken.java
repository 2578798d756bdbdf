/*
 * Stand-in for the QQ Connect SDK's QQToken: the access token and open id the app hands back
 * after a sign-in.
 */
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }
}
