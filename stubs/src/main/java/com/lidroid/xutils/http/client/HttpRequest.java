package com.lidroid.xutils.http.client;

/** Stand-in for xUtils 2 HTTP: holds the request methods that HttpUtils.send takes. */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST, PUT
    }
}
