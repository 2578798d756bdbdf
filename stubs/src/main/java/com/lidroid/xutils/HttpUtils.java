/*
 * Sends each request through one shared OkHttp client, whose interceptor may rewrite the URL, and
 * posts the outcome to the main thread. onSuccess gets the body String cast to T for a 2xx status,
 * and onFailure gets the status line or the I/O error.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HostInterceptor;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for xUtils 2 HTTP (HttpUtils): sends the request with OkHttp 3 and calls the
 * RequestCallBack on the main thread, onSuccess with the body as a String for a 2xx answer and
 * onFailure otherwise. A configured Apache CookieStore supplies the Cookie header and takes the
 * cookies the server sets. Responses are not cached (the code only ever sets the expiry to 0).
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new HostInterceptor()).build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CookieStore cookieStore;

    /**
     * This stub ignores the expiry, unlike xUtils, which makes it the default lifetime of its
     * cached GET responses; nothing is cached here.
     */
    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final Request request;
        try {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IOException("bad url: " + url);
            }
            if (params != null) {
                httpUrl = params.buildUrl(httpUrl);
            }
            Request.Builder builder = new Request.Builder().url(httpUrl);
            if (method != HttpMethod.GET) {
                builder.method(method.name(), (params == null ? new RequestParams() : params).buildBody());
            }
            String cookies = cookieHeader(httpUrl);
            if (cookies != null) {
                builder.header("Cookie", cookies);
            }
            request = builder.build();
        } catch (IOException e) {
            fail(callBack, e);
            return new HttpHandler<T>(null);
        }
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    keepCookies(request.url(), response.headers("Set-Cookie"));
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        MAIN.post(new Runnable() {
                            @Override
                            @SuppressWarnings("unchecked")
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<T>((T) body));
                            }
                        });
                    } else {
                        final String message = response.code() + " " + response.message();
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new HttpException(message), message);
                            }
                        });
                    }
                } catch (IOException e) {
                    fail(callBack, e);
                } finally {
                    response.close();
                }
            }
        });
        return new HttpHandler<T>(call);
    }

    private static void fail(final RequestCallBack<?> callBack, final IOException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(e), e.getMessage());
            }
        });
    }

    private String cookieHeader(HttpUrl url) {
        if (cookieStore == null) {
            return null;
        }
        StringBuilder header = new StringBuilder();
        Date now = new Date();
        for (org.apache.http.cookie.Cookie cookie : cookieStore.getCookies()) {
            String domain = cookie.getDomain();
            // This stub checks only expiry and host suffix, not the cookie's path or secure flag,
            // which Apache HttpClient cookie matching also checks.
            if (cookie.isExpired(now) || (domain != null
                    && !url.host().endsWith(domain.startsWith(".") ? domain.substring(1) : domain))) {
                continue;
            }
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return header.length() == 0 ? null : header.toString();
    }

    private void keepCookies(HttpUrl url, List<String> setCookies) {
        if (cookieStore == null) {
            return;
        }
        for (String setCookie : setCookies) {
            Cookie cookie = Cookie.parse(url, setCookie);
            if (cookie == null) {
                continue;
            }
            BasicClientCookie kept = new BasicClientCookie(cookie.name(), cookie.value());
            kept.setDomain(cookie.domain());
            kept.setPath(cookie.path());
            if (cookie.persistent()) {
                kept.setExpiryDate(new Date(cookie.expiresAt()));
            }
            cookieStore.addCookie(kept);
        }
    }
}
