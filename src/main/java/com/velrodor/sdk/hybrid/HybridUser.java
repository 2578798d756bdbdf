/*
 * Immutable value holding the user's credentials and profile as public final strings, set once
 * through the constructor.
 */
package com.velrodor.sdk.hybrid;

/**
 * The signed-in user as hybrid pages see it (request headers and the UPUser plugin).
 */
public class HybridUser {
    public final String cid;
    public final String uid;
    public final String nickName;
    public final String avatar;
    public final String sign;
    public final String token;
    public final String cidSign;
    public final String cidToken;

    /**
     * Eight parameters of the same String type, so argument order must follow the field order;
     * swapping sign and token still compiles.
     */
    public HybridUser(String cid, String uid, String nickName, String avatar, String sign, String token,
                      String cidSign, String cidToken) {
        this.cid = cid;
        this.uid = uid;
        this.nickName = nickName;
        this.avatar = avatar;
        this.sign = sign;
        this.token = token;
        this.cidSign = cidSign;
        this.cidToken = cidToken;
    }
}
