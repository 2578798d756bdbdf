package com.lidroid.xutils.http;

import okhttp3.Call;

/** Stand-in for xUtils 2 HTTP: the request HttpUtils.send started (an OkHttp call). */
public class HttpHandler<T> {
    final Call call;

    public HttpHandler(Call call) {
        this.call = call;
    }
}
