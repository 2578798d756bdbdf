/*
 * Callback that receives a completed request's raw response body as one string.
 */
package com.velrodor.httpclient;

public interface HttpResponse {

    /**
     * 保持原始返回json，由开发者自行解析
     * @param result
     */
    public void httpReqDone(String result);
}
