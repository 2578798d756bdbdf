/*
 * Stand-in for the WeChat OpenSDK's BaseReq: a request to or from WeChat; one from WeChat is read
 * from the Bundle it comes in.
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
    }
}
