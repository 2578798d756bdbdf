/*
 * Stand-in for the old WeChat SDK's BaseReq: a request from WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
