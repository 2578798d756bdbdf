/*
 * Writes two debug lines per request under the given tag: method and URL before sending, then
 * status code and URL after the answer.
 */
package com.jalvirex.fxc.open.base.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request (method, address) and its answer's status under the given tag. */
public class LoggerInterceptor implements Interceptor {

    private final String tag;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url());
        // An IOException from proceed passes straight through, so a failed request logs only the
        // first line.
        Response response = chain.proceed(request);
        Log.d(tag, response.code() + " " + request.url());
        return response;
    }
}
