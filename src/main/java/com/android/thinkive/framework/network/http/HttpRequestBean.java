package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.network.RequestBean;

/**
 * A request to a full HTTP address (instead of an address looked up by url name), with its method
 * and how often it is retried.
 */
public class HttpRequestBean extends RequestBean {
    private String urlAddress;
    private RequestMethod requestMethod = RequestMethod.POST;
    private int reTryCount;

    public String getUrlAddress() {
        return urlAddress;
    }

    public void setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }


    public void setReTryCount(int reTryCount) {
        this.reTryCount = reTryCount;
    }
}
