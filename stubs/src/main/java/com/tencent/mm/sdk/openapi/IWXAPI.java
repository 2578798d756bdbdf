/*
 * Stand-in for the old WeChat SDK's IWXAPI: the calls the code makes on the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
