/*
 * Sends a BaseRequest over HTTP with a new Apache HttpClient and fills the caller's BaseResponse
 * with the body. sendRequest and sendRequestForJSON choose a sender from the request's HttpType
 * and pass a count flag. The sender builds the URL from getPrefUrl, executes the request, and
 * hands the HttpResponse to one of two readers. getData, used for count other than 1, stores a
 * stream. getJSONData, used for count 1, stores a string. Each sender shuts down its own client
 * afterwards, and failures surface as TransportException carrying the original cause.
 */
package com.velrodor.trade.transport;

import android.util.Log;

import com.velrodor.trade.util.StringUtil;
import com.velrodor.trade.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpTransport {
    public static final String TAG = "HttpTransport";

    /**
     * 设置超时
     */
    public static HttpParams defaultParams = new BasicHttpParams();

    static {
        // 设置一些基本参数
        HttpConnectionParams.setConnectionTimeout(defaultParams, 15 * 1000);// 连接超时15seconds
        HttpConnectionParams.setSoTimeout(defaultParams, 15 * 1000); // 请求超时15seconds

    }

    /**
     * Builds a new client on every call with 15000 ms connect and socket-read timeouts; the
     * request argument is not read. The caller must shut down its connection manager, as the
     * senders do in finally.
     */
    public static DefaultHttpClient getHttpClient(BaseRequest baseRequest) {
        HttpParams httpParams = new BasicHttpParams();
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(httpParams);
        // 超时设置
        defaultHttpClient.getParams().setParameter(
                CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
        // 连接超时s
        defaultHttpClient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, 15 * 1000); // 请求超时
        return defaultHttpClient;
    }

    /**
     * The client shares the static defaultParams object, so a change to those params reaches every
     * client built here; the senders use the overload above instead.
     */
    public static HttpClient getHttpClient() {
        HttpClient httpClient = new DefaultHttpClient(defaultParams);
        return httpClient;
    }

    public static BaseResponse deleteRequest(BaseRequest request,
                                             BaseResponse response, int count) throws TransportException {
        // For DELETE, the JSON parameter string is joined with the prefix URL by
        // StringUtil.getRequestUrl and sent without a body.
        String paramUrl = request.getJsonParams();
        String requestUrl = request.getPrefUrl();
        // An empty prefix URL fails before any client is created, so there is nothing to shut
        // down.
        if (StringUtils.isEmpty(requestUrl)) {
            throw new TransportException("requestUrl is null.");
        }
        Log.i(TAG, StringUtil.getRequestUrl(requestUrl, paramUrl));
        HttpDelete httpRequest = new HttpDelete(app.network.HttpClient.route(StringUtil.getRequestUrl(requestUrl, paramUrl)));
        // The length is set to zero explicitly because this request has no entity.
        httpRequest.setHeader("Content-length", "0");
        HttpClient deleteClient = getHttpClient(request);
        try {
            HttpResponse httpResponse = deleteClient.execute(httpRequest);
            // count 1 selects JSON decoding; 0 and any other value take the stream path in
            // getData.
            if (count == 0) {
                return getData(request, response, httpResponse);
            } else if (count == 1) {
                return getJSONData(request, response, httpResponse);
            } else {
                return getData(request, response, httpResponse);
            }
        } catch (ClientProtocolException e) {
            throw new TransportException(e.getMessage(), e);
        } catch (IOException e) {
            throw new TransportException(e.getMessage(), e);
        } catch (Exception e) {
            throw new TransportException(e.getMessage(), e);
        } finally {
            // This runs on success and failure alike. It is safe to release connections here
            // because getData or getJSONData has already read the whole body into memory.
            deleteClient.getConnectionManager().shutdown();
        }
    }

    public static BaseResponse getRequest(BaseRequest request,
                                          BaseResponse response, int count) throws TransportException {
        String paramUrl = request.getJsonParams();
        String requestUrl = request.getPrefUrl();
        if (StringUtils.isEmpty(requestUrl)) {
            throw new TransportException("requestUrl is null.");
        }

        // GET builds its URL the same way as deleteRequest: the prefix plus the JSON parameter
        // string, passed through app.network.HttpClient.route.
        HttpGet httpRequest = new HttpGet(app.network.HttpClient.route(StringUtil.getRequestUrl(requestUrl,
                paramUrl)));
        HttpClient httpClient = getHttpClient(request);
        try {
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (count == 0) {
                return getData(request, response, httpResponse);
            } else if (count == 1) {
                return getJSONData(request, response, httpResponse);
            } else {
                return getData(request, response, httpResponse);
            }
        } catch (ClientProtocolException e) {
            throw new TransportException(e.getMessage(), e);
        } catch (IOException e) {
            throw new TransportException(e.getMessage(), e);
        } catch (Exception e) {
            throw new TransportException(e.getMessage(), e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Accepts only status 200. Any other status throws TransportException with the status line as
     * its message, for example "HTTP/1.1 404 Not Found". On 200 it stamps the response time,
     * records a content type and stores the body as an InputStream; the request argument is
     * unused.
     */
    public static BaseResponse getData(BaseRequest request,
                                       BaseResponse response, HttpResponse httpResponse)
            throws IllegalStateException, IOException {
        Log.e("HttpTransport", "httpResponse.getStatusLine().getStatusCode():" + httpResponse.getStatusLine().getStatusCode());
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            response.setResponseTime(System.currentTimeMillis());
            InputStream is;
            // GB2312 is only a default: EntityUtils uses the charset declared in the entity's
            // Content-Type when there is one.
            String charsetName = "gb2312";
            String strResponse;
            Header contentTypeHeader = httpResponse.getEntity().getContentType();
            // The header's toString gives the whole "Name: value" line, so any match sits after
            // the name and indexOf returns a positive index. Matching is case-sensitive:
            // "application/json" misses the "application/Json" branch and lands on the fallback.
            String contentType = contentTypeHeader != null ? contentTypeHeader.toString() : null;
            if (contentType != null
                    && contentType
                    .indexOf("application/xml") > 0) {
                response.setContentType("application/xml");
            } else if (contentType != null
                    && contentType.indexOf("text/html") > 0) {
                response.setContentType("text/html");
            } else if (contentType != null
                    && contentType
                    .indexOf("application/Json") > 0) {
                response.setContentType("application/Json");
            } else {
                // This fallback covers an absent header and any type other than the three above.
                response.setContentType("text/xml;charset=GBK");
            }
            // 用工具类EntityUtils处理，就没有这么多字节数处理了
            strResponse = EntityUtils.toString(httpResponse.getEntity(),
                    charsetName);
            System.out.println("Response inputstream:" + strResponse);
            is = new ByteArrayInputStream(strResponse.getBytes());
            // The decoded string was re-encoded with the platform default charset by the
            // no-argument getBytes, so the stream's bytes can differ from the bytes received.
            response.setParseSource(is);
        } else if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new TransportException(httpResponse.getStatusLine()
                    .toString());
        }
        return response;
    }

    /**
     * Uses the same 200-only rule as getData, but keeps the body as a String decoded as UTF-8
     * unless the entity declares a charset. It records no content type on the response.
     */
    public static BaseResponse getJSONData(BaseRequest request,
                                           BaseResponse response, HttpResponse httpResponse)
            throws IllegalStateException, IOException {
        Log.e("HttpTransport", "httpResponse.getStatusLine().getStatusCode():" + httpResponse.getStatusLine().getStatusCode());
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            response.setResponseTime(System.currentTimeMillis());
            String charsetName = "UTF-8";
            String strResponse;
            // 用工具类EntityUtils处理，就没有这么多字节数处理了
            strResponse = EntityUtils.toString(httpResponse.getEntity(),
                    charsetName);
            Log.e(TAG, "Response inputstream:" + strResponse);
            // The raw JSON text becomes the parse source directly, with no stream wrapping.
            response.setParseSource(strResponse);
        } else if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            throw new TransportException(httpResponse.getStatusLine()
                    .toString());
        }
        return response;
    }

    /**
     * Unlike GET and DELETE, POST carries its parameters in the body, so the URL gets an empty
     * parameter part.
     */
    public static BaseResponse postRequest(BaseRequest request,
                                           BaseResponse response, int count) throws TransportException {
        String requestUrl = request.getPrefUrl();
        if (StringUtils.isEmpty(requestUrl)) {
            throw new TransportException("requestUrl is null.");
        }
        String puri = "";

        Log.e(TAG, "URI:" + StringUtil.getRequestUrl(requestUrl, puri));
        HttpPost httpRequest = new HttpPost(app.network.HttpClient.route(StringUtil.getRequestUrl(
                requestUrl, puri)));

        HttpClient httpClient = getHttpClient(request);
        try {
            HttpEntity entity;
            // A non-empty name/value list becomes a UTF-8 form body. A null or empty list falls
            // through to sending the XML parameter string as a GBK-encoded body.
            if (request.getParams() != null && request.getParams().size() > 0) {
                request.getParams();
                entity = new UrlEncodedFormEntity(request.getParams(), HTTP.UTF_8);
            } else {
                StringEntity stringEntity = new StringEntity(
                        request.getXmlParams(), "GBK");
                entity = stringEntity;
            }

            // Only count 0 sets a text/xml Content-Type header explicitly.
            if (count == 0) {
                httpRequest.addHeader("Content-Type", "text/xml");
            }
            httpRequest.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (count == 0) {
                return getData(request, response, httpResponse);
            } else if (count == 1) {
                return getJSONData(request, response, httpResponse);
            } else {
                return getData(request, response, httpResponse);
            }

        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
            throw new TransportException(e1.getMessage(), e1);
        } catch (IOException e1) {
            e1.printStackTrace();
            throw new TransportException(e1.getMessage(), e1);
        } catch (Exception e1) {
            e1.printStackTrace();
            throw new TransportException(e1.getMessage(), e1);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * This is the stream path, using count 0 for GET and POST. A DELETE request matches no case,
     * so null is returned and nothing is sent.
     */
    public static BaseResponse sendRequest(BaseRequest request,
                                           BaseResponse response) throws TransportException {
        BaseResponse res = null;
        switch (request.getHttpType()) {
            case GET:
                res = getRequest(request, response, 0);
                break;
            case POST:
                res = postRequest(request, response, 0);
                break;
        }
        return res;
    }

    /**
     * This is the JSON path, using count 1 for all three HttpType values. It returns the same
     * response object after getJSONData has filled it.
     */
    public static BaseResponse sendRequestForJSON(BaseRequest request,
                                                  BaseResponse response) throws TransportException {
        BaseResponse res = null;
        switch (request.getHttpType()) {
            case GET:
                res = getRequest(request, response, 1);
                break;
            case POST:
                res = postRequest(request, response, 1);
                break;
            case DELETE:
                res = deleteRequest(request, response, 1);
                break;
        }
        return res;
    }
}
