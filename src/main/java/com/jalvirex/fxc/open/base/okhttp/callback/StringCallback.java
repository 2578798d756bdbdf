package com.jalvirex.fxc.open.base.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Answer of a request made through OkHttpUtils, on the main thread: onBefore as it is sent, then
 * the body as text (onResponse) or the failure (onError, also for an HTTP error status). id is the
 * id the request was built with.
 */
public abstract class StringCallback {

    public void onBefore(Request request, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
