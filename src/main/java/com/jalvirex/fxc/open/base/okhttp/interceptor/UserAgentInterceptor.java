package com.jalvirex.fxc.open.base.okhttp.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the device's HTTP user agent (system property http.agent) with each request, as the web
 * view's requests carry one.
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String userAgent = System.getProperty("http.agent");
        if (userAgent == null || userAgent.isEmpty()) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build());
    }
}
