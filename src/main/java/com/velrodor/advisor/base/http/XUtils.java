/*
 * Sends HTTP requests through one shared HttpUtils client, adding four common fields (device type,
 * app id, app version, platform type) to every GET or POST along with the caller's parameters. The
 * app version is read once when the class loads; if that fails it stays an empty string. A second
 * method posts a single file as a multipart request and returns the response body only when the
 * status is 200.
 */
package com.velrodor.advisor.base.http;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.UpApplication;
import com.velrodor.advisor.base.util.AdvUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求
 */
public class XUtils {

    private static HttpUtils http;

    private static String appVersion = "";

    static {
        try {
            // Read once for the life of the process; an exception leaves the empty default in
            // place.
            appVersion = AdvUtils.getVersionName(UpApplication.getRootContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        http = new HttpUtils();
    }

    /**
     * 设置一些通用参数信息
     */
    public static <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, Map<String, T> map, RequestCallBack<T> callBack) {
        RequestParams params = new RequestParams();
        // Common fields go in the query string for GET and in the body for POST; other methods get
        // none of them, and none of the caller's entries either.
        if (method == HttpRequest.HttpMethod.GET) {
            params.addQueryStringParameter("deviceType", "Android");
            params.addQueryStringParameter("appId", "up");
            params.addQueryStringParameter("appVersion", appVersion);
            params.addQueryStringParameter("platformType", "app");
        } else if (method == HttpRequest.HttpMethod.POST) {
            params.addBodyParameter("deviceType", "Android");
            params.addBodyParameter("appId", "up");
            params.addBodyParameter("appVersion", appVersion);
            params.addBodyParameter("platformType", "app");
        }

        if (map != null) {
            String value = "";
            for (Map.Entry<String, T> entry : map.entrySet()) {
                // A null value is sent as an empty string, and any other value as its toString()
                // form.
                if (entry.getValue() != null) {
                    value = entry.getValue().toString();
                } else {
                    value = "";
                }

                if (method == HttpRequest.HttpMethod.GET) {
                    params.addQueryStringParameter(entry.getKey(), value);
                } else if (method == HttpRequest.HttpMethod.POST) {
                    params.addBodyParameter(entry.getKey(), value);
                }
            }
        }
        // The callback is called by HttpUtils when the request finishes; the returned handler
        // belongs to the caller.
        HttpHandler<T> handler = http.send(method, url, params, callBack);

        return handler;
    }


    /**
     * 上传文件
     */
    public static String HttpUpLoadFile(Context mContext, String uri, String filePath) {

        String serverResponse = null;

        HttpClient httpclient = new DefaultHttpClient();
        try {
            // The request URL is passed through app.network.HttpClient.route before use.
            HttpPost httppost = new HttpPost(app.network.HttpClient.route(uri));
            FileBody file = new FileBody(new File(filePath));

            MultipartEntity reqEntity = new MultipartEntity();
            // The file is sent as one part named "file".
            reqEntity.addPart("file", file);

            httppost.setEntity(reqEntity);

            HttpResponse response = httpclient.execute(httppost);
            // Any status other than 200, or an IOException, leaves the result null.
            if (200 == response.getStatusLine().getStatusCode()) {
                serverResponse = EntityUtils.toString(response.getEntity());
            }

        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            // Runs in every case, so each upload's client and its connections are released.
            httpclient.getConnectionManager().shutdown();
        }

        return serverResponse;
    }
}
