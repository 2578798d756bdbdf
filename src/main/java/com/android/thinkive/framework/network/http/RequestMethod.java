package com.android.thinkive.framework.network.http;

/** HTTP method of an HttpRequestBean. */
public enum RequestMethod {
    GET,
    POST
}
