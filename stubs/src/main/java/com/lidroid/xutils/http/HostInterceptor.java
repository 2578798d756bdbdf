package com.lidroid.xutils.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Part of the HTTP stand-ins (xUtils HttpUtils, afinal FinalHttp): the OkHttp 3 client under them
 * sends every request meant for another host to the server named by the system property
 * "velrodor.http.host" (host[:port], a replacement server on this machine), the original host[:port]
 * becoming the first path segment, as app.network.HttpClient does. Loopback URLs, and every URL
 * while the property is unset, go out as written.
 */
public final class HostInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String server = System.getProperty("velrodor.http.host");
        HttpUrl url = request.url();
        if (server == null || server.isEmpty() || "127.0.0.1".equals(url.host()) || "localhost".equals(url.host())) {
            return chain.proceed(request);
        }
        String authority = url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
        String query = url.encodedQuery();
        HttpUrl target = HttpUrl.get("http://" + server + "/" + authority + url.encodedPath()
                + (query == null ? "" : "?" + query));
        return chain.proceed(request.newBuilder().url(target).build());
    }
}
