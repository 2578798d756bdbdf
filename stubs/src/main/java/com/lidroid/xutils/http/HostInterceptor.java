package com.lidroid.xutils.http;

import java.io.IOException;

import app.network.HttpClient;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the HTTP stand-ins (xUtils HttpUtils, afinal FinalHttp): the OkHttp 3 client under them
 * sends each request where app.network.HttpClient.route sends it, so the one host setting
 * "velrodor.http.host" (a replacement server on this machine) covers them too.
 */
public final class HostInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(HttpClient.route(request.url().toString())).build());
    }
}
