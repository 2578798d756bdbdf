/*
 * Sends HTTP requests on a fixed pool of ten worker threads and hands each answer to a
 * ResponseListener as a JSONObject. jsonRequest picks the OkHttpClient on the caller's thread,
 * then the pool task resolves the URL and method from the bean or from ConfigManager, builds a
 * POST or GET body, adds headers with cached cookies, and enqueues the call. The OkHttp callback
 * stores the response headers and session cookie back on the bean, decodes and decrypts the body
 * through NetRequestUtil, and parses it into JSON. Errors from building the request or from the
 * transport reach onErrorResponse; errors while processing a received response still reach
 * onResponse, as a fallback object.
 */
package com.android.thinkive.framework.network.http;

import android.text.TextUtils;

import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.NetChannelType;
import com.android.thinkive.framework.network.NetContentType;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.TkBusinessType;
import com.android.jalvirex.framework.network.third.InfoSecHelper;
import com.android.thinkive.framework.util.NetRequestUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OKHttp 网络
 */
public class OkHttpService{
    private static OkHttpService sInstance;
    /**
     * Shared by every request; jsonRequest only submits work here, so at most ten requests are
     * being prepared at once.
     */
    private final ExecutorService executors;

    public OkHttpService() {
        // Threads come from a plain Thread constructor, so they are non-daemon and are never shut
        // down by this class.
        executors = Executors.newFixedThreadPool(10, runnable -> new Thread(runnable));
    }

    /**
     * Lazy singleton; synchronized so that two first callers cannot create two pools.
     */
    public static synchronized OkHttpService getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpService();
        }
        return sInstance;
    }

    /**
     * Synchronization covers only choosing the client and submitting the task; the request itself
     * is built and run on a pool thread, so this returns before any listener callback.
     */
    public synchronized void jsonRequest(RequestBean bean, ResponseListener<JSONObject> listener) {

            OkHttpClient okHttpClient = null;
            if (bean.getNetChannelType() == NetChannelType.INFOSEC) {
                //信安通道使用信安提供的 OkHttpClient
                okHttpClient = InfoSecHelper.getInstance().getOkHttpClient();
            } else {
                okHttpClient = new OkHttpClient();
            }

            // The lambda needs an effectively final reference, and okHttpClient is assigned in two
            // branches.
            OkHttpClient finalOkHttpClient = okHttpClient;
            executors.submit(() -> {
            try {
            // A missing header or param map is created and stored back on the bean, so the
            // NetRequestUtil helpers below and the response handling all work on the same map.
            HashMap<String, String> headers = bean.getHeader();

                if(headers == null) {
                    headers = new HashMap<String, String>();
                    bean.setHeader(headers);
                }
                HashMap<String, String> params = bean.getParam();

                if(params == null) {
                    params = new HashMap<String, String>();
                    bean.setParam(params);
                }
                //请求地址、方法初始化
                RequestMethod requestMethod = RequestMethod.POST;
                String urlAddress = null;

                if (bean instanceof HttpRequestBean) {
                    urlAddress = ((HttpRequestBean) bean).getUrlAddress();
                    requestMethod = ((HttpRequestBean) bean).getRequestMethod();
                }

                //未指定请求地址时，从配置文件中拿请求地址
                if(TextUtils.isEmpty(urlAddress)) {
                    String urlName = bean.getUrlName();
                    AddressConfigBean addressConfigBean = ConfigManager.getInstance().getAddressConfigBean(urlName);
                    if(addressConfigBean != null) {
                        urlAddress = addressConfigBean.getPriorityValue();
                        String method = addressConfigBean.getMethod();

                        // Case-insensitive: an empty method or "post" gives POST and "get" gives
                        // GET; any other value, such as "put", keeps the method chosen before.
                        if(!TextUtils.isEmpty(method) && !method.toLowerCase().equals("post")) {
                            if(method.toLowerCase().equals("get")) {
                                requestMethod = RequestMethod.GET;
                            }
                        } else {
                            requestMethod = RequestMethod.POST;
                        }
                    }
                    // Checked only when the bean gave no URL, so a config entry with no value ends
                    // the task here without sending anything.
                    if(TextUtils.isEmpty(urlAddress)) {
                        listener.onErrorResponse(new Exception("http 请求地址未配置！！！"));
                        return;
                    }
                }
                if(!TextUtils.isEmpty(urlAddress) && urlAddress.charAt(urlAddress.length() - 1) != '?') {
                    urlAddress += "?";
                }
                Request request = null;
                Request.Builder requestBuilder = null;
                if(requestMethod == RequestMethod.POST) {
                    RequestBody requestBody = null;
                    if(bean.getNetContentType() == NetContentType.JSON) {
                        //按业务类型更新请求参数
                        if(bean.getTkBusinessType() == TkBusinessType.JALVIREX_SPRING) {
                            NetRequestUtil.updateJalvirexSpringParams(bean);
                            params = bean.getParam();
                        } else {
                            params = NetRequestUtil.updateJalvirexParams(bean);
                        }
                        requestBody =
                                RequestBody.create(MediaType.parse("application/json"), new JSONObject(params).toString());

                    } else {
                        //对参数进行处理，将参数形式转换为key：value形式
                        FormBody.Builder builder = new FormBody.Builder();
                        Set<String> keys = params.keySet();
                        // Entries with a null value are skipped, since the form builder takes only
                        // non-null values.
                        for(String key:keys) {
                            String v = params.get(key);
                            if(v == null) {
                                continue;
                            }
                            builder.add(key, v);
                        }
                        requestBody = builder.build();
                    }

                    requestBuilder = new Request.Builder().url(urlAddress).post(requestBody);
                } else if(requestMethod == RequestMethod.GET) {
                    //构造GET方式请求
                    String finalUrl = NetRequestUtil.buildGetRequestUrlFormat(urlAddress, params);
                    requestBuilder = new Request.Builder().url(finalUrl).get();
                }
                if(requestBuilder != null) {
                    //添加请求头
                    NetRequestUtil.loadCacheCookie(headers);

                    // Runs after loadCacheCookie has had the chance to add cookie entries to the
                    // map; null values are skipped as with the form params.
                    for(String key : headers.keySet()) {
                        String k = key;
                        String v = headers.get(k);

                        if(v == null) {
                            continue;
                        }

                        requestBuilder.addHeader(k, v);
                    }

                    //构造请求
                    request = requestBuilder.build();
                }

                // enqueue runs the callback on OkHttp's own threads, not on this pool.
                finalOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onErrorResponse(e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            HashMap<String, String> respHeader = new HashMap<>();

                            Headers headers = response.headers();
                            // Headers.get returns the last value for a name, so a header repeated
                            // in the response keeps only its last value in the map.
                            for (String name : headers.names()) {
                                respHeader.put(name, headers.get(name));
                            }

                            // The session cookie is saved and the headers are stored on the bean
                            // before the body is read, so both are in place even if decoding fails
                            // below.
                            NetRequestUtil.saveSessionCookie(bean, respHeader);
                            bean.setRealTimeResponseHeader(respHeader);
                            //进行应答处理，完成后才进行应答返回

                            String realResponse =
                                    NetRequestUtil.getRealString(response.body().bytes(),respHeader);

                            String decryptResponse =
                                    NetRequestUtil.getDecryptString(bean,realResponse,respHeader);

                            if (listener != null) {
                                // 进行应答返回，将字符串转换为json对象
                                listener.onResponse(new JSONObject(decryptResponse));
                            }
                        } catch (Exception e) {
                            // A processing failure is still delivered as a success: the listener
                            // gets {"data": <response description>} instead of an error.
                            if (listener != null) {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject();
                                    object.put("data", response.toString());
                                    // 处理失败时返回应答的描述
                                    listener.onResponse(object);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }

                            }
                        } finally {
                            try {
                                // Closing is done in finally so that the connection is released on
                                // both the success and the failure path; any error while closing
                                // is ignored.
                                response.close();
                                response.body().close();
                            } catch (Exception e) {
                                //nothing to do
                            }
                        }

                    }
                });
            } catch (Exception e) {
                // Covers failures while building the request, such as a bad URL or a JSON error
                // from the param helpers.
                if (listener != null) {
                    listener.onErrorResponse(e);
                }
            }
            });
    }
}
