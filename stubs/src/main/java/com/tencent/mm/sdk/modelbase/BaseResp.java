/*
 * Stand-in for the old WeChat SDK's BaseResp: WeChat's answer (type 5 is a payment; errCode 0 is
 * success).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
