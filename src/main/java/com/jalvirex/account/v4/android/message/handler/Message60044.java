/*
 * Uploads one or more files, with optional form fields and headers, as a multipart request. It
 * checks urlAddress, syncs WebView cookies for it, and turns the "files", "params" and
 * "requestHeaders" JSON objects into maps. It then builds a MultiPartStringHeaderRequest and adds
 * it to the framework's request queue. The synchronous reply is code 1 once the request is queued;
 * the outcome and optional progress updates come later as async message 60045. A validation
 * failure returns a negative code at once and queues nothing.
 */
package com.jalvirex.account.v4.android.message.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;
import com.android.thinkive.framework.network.http.JsonErrorResponseListener;
import com.android.thinkive.framework.network.http.JsonResponseListener;
import com.android.thinkive.framework.network.http.MultiPartStringRequest;
import com.android.thinkive.framework.network.http.ProgressEntity;
import com.android.thinkive.framework.util.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.tools.WebViewCompat;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传文件（多文件上传）
 */
public class Message60044 extends BaseMessageHandler {


    /**
     * The what value for progress messages sent to mHandler.
     */
    public static final int MSG_PROGRESS = 1;

    /**
     * Set per call from the message's useProgress value and read by the progress callback. Because
     * it is an instance field, a later message on this instance changes it for an upload already
     * running.
     */
    private boolean useProgress;
    /**
     * Bound to the main looper, so progress updates sent from the transfer's thread are returned
     * from the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PROGRESS){
                // msg.obj carries a boxed Integer percentage, e.g. 40. The string error_no "1"
                // marks a progress update, unlike the final success reply.
                int progress = (int) msg.obj;
                //要回调的内容
                final JSONObject syncCallBackRet = new JSONObject();
                try {
                    syncCallBackRet.put("error_no","1");//1为传递进度，0为上传成功
                    syncCallBackRet.put("progress",progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                returnMessageResultAsync(syncCallBackRet, 60045);
            }
        }
    };

    public Message60044() {
    }

    @Override
    public String handlerMessageSync(final Context context, final AppMessage defineMessage) {
        JSONObject msgData = defineMessage.getContent();
        String moduleName = msgData.optString("moduleName", BaseConstant.OPEN_MODEL_NAME);
        final String urlAddress = msgData.optString("urlAddress");

        //是否展示进度
        useProgress = 1 == msgData.optInt("useProgress",0);



        // An empty or missing URL ends with -6004401 before any cookie or file work is done.
        if (TextUtils.isEmpty(urlAddress)) {
            return MessageManager.getInstance().buildMessageReturn(
                    -6004401, "地址不能为空", null);
        }
        //同步cookies
        WebViewCompat.syncCookie(context, urlAddress);


        // "files" must be JSON object text mapping a form field name to a local path, e.g.
        // {"front":"/sdcard/a.jpg"}. A missing key gives "", which fails to parse and returns
        // -6004403.
        String fileNames = msgData.optString("files");
        HashMap<String, FileBody> dataMap = new HashMap<>();
        try {
            JSONObject fileNamesObject = new JSONObject(fileNames);
            Iterator<String> fileNamesIt = fileNamesObject.keys();
            while (fileNamesIt.hasNext()) {
                final String key = fileNamesIt.next();
                final String fileName = fileNamesObject.optString(key);
                File file = new File(fileName);
                // The first path that does not exist stops the whole upload with -6004402 naming
                // that path. Files checked before it are discarded.
                if (!file.exists()) {

                    return MessageManager.getInstance().buildMessageReturn(
                            -6004402, "文件" + fileName + "不存在", null);
                }
                FileBody fileBody = new FileBody(file);
                //转换成一个map
                dataMap.put(key, fileBody);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return MessageManager.getInstance().buildMessageReturn(
                    -6004403, "上传文件错误", null);
        }

        //解析参数json  params
        String paramsJson = msgData.optString("params");
        HashMap<String, String> paramsMap = new HashMap<>();
        // isNull also catches a JSON null value, which optString would turn into non-empty text.
        // Absent or empty params just send no fields.
        if (!TextUtils.isEmpty(paramsJson) && !msgData.isNull("params")){
            try {
                JSONObject paramsObject = new JSONObject(paramsJson);
                Iterator<String> paramsIt = paramsObject.keys();
                while (paramsIt.hasNext()){
                    String key = paramsIt.next();
                    // Non-string values become text, e.g. the number 5 is sent as "5".
                    String value = paramsObject.optString(key);
                    paramsMap.put(key,value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return MessageManager.getInstance().buildMessageReturn(
                        -6004403, "上传参数格式错误", null);
            }
        }

        //请求头信息
        String headerJson = msgData.optString("requestHeaders");
        HashMap<String, String> headerMap = new HashMap<>();
        // Same rules as params. Bad header JSON also returns -6004403, so the three format errors
        // differ only in their message text.
        if (!TextUtils.isEmpty(headerJson) && !msgData.isNull("requestHeaders")){
            try {
                JSONObject headerObj = new JSONObject(headerJson);
                Iterator<String> headerIt = headerObj.keys();
                while (headerIt.hasNext()){
                    String key = headerIt.next();
                    String value = headerObj.optString(key);
                    headerMap.put(key,value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return MessageManager.getInstance().buildMessageReturn(
                        -6004403, "请求头格式错误", null);
            }
        }

        //超时时间
        int containTime = msgData.optInt("timeout",30000);
        //超时重试机制
        int retryCount = 1;

        multiPartRequest(urlAddress, dataMap, paramsMap,headerMap, containTime, retryCount,
                new ResponseListener<JSONObject>() {
            @Override
            public void onErrorResponse(Exception e) {
                // The failure reply carries code -6004404 and the exception's message. It is
                // posted to the framework handler and returned as 60045.
                Log.e("上传失败", e);
                final JSONObject syncCallBackRet = MessageManager.getInstance().buildMessageReturnJsonObj(
                        -6004404, e.getMessage(), null);
                JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        returnMessageResultAsync(syncCallBackRet, 60045);
                    }
                });
            }

            @Override
            public void onResponse(final JSONObject result) {
                Log.d("上传成功");
                JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The success reply uses numeric error_no 0, while progress updates use
                        // the string "1". The server's JSON object goes under "result".
                        final JSONObject syncCallBackRet = new JSONObject();
                        try {
                            syncCallBackRet.put("error_no", 0);
                            syncCallBackRet.put("error_info", "上传完成");
                            syncCallBackRet.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        returnMessageResultAsync(syncCallBackRet, 60045);
                    }
                });

            }
        },new ProgressEntity.ProgressListener(){
            @Override
            public void transferred(long transfered, long total) {
                //上传进度回调
                if (useProgress){
                    // The percentage is computed as a float, then truncated when stored: 3,000 of
                    // 12,000 bytes gives 25.0 and sends 25.
                    float percent = (float) transfered / total * 100;
                    Message msg = mHandler.obtainMessage(MSG_PROGRESS);
                    msg.obj = (int) percent;
                    mHandler.sendMessage(msg);
                }
            }
        });

        return MessageManager.getInstance().buildMessageReturn(
                1, null, null);
    }

    //multipart 请求，可上传多个
    public void multiPartRequest(String url, HashMap<String, FileBody> dataMap, HashMap<String, String> paramsMap,
                       HashMap<String, String> headerMap, int containTime, int retryCount,
                       ResponseListener<JSONObject> responseListener,
                       ProgressEntity.ProgressListener progressListener){
        // Both wrappers are given the same ResponseListener, which receives both the success and
        // the error callbacks.
        JsonResponseListener jsonResponseListener = new JsonResponseListener(null, responseListener);
        JsonErrorResponseListener jsonErrorResponseListener = new JsonErrorResponseListener(null, responseListener);
        MultiPartStringHeaderRequest construt = new MultiPartStringHeaderRequest(url,
                jsonResponseListener, jsonErrorResponseListener,progressListener);
        construt.setFileUploads(dataMap);
        construt.setStringUploads(paramsMap);
        // Takes the SSL-ignore setting from the shared HttpService.
        boolean ignore = HttpService.getInstance().isIgnoreSsl();
        construt.setIgnoreSsl(ignore);

        // For example, a timeout of 0 becomes 15000 ms. A negative retry count is raised to 0.
        if (containTime <= 0) {
            containTime = 15000;
        }

        if (retryCount <= 0) {
            retryCount = 0;
        }

        // Custom headers are set only when the map is non-empty. Otherwise getHeaders starts from
        // a new empty map.
        if (headerMap != null && !headerMap.isEmpty()) {
            construt.setHeader(headerMap);
        }

        // With backoff 1.0, Volley adds the current timeout again on each retry. So with 30000 ms
        // and one retry, the second attempt waits 60000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(containTime, retryCount,
                1.0F);

        construt.setRetryPolicy(retryPolicy);

        // The method returns as soon as the request is queued, before it runs.
        JalvirexInitializer.getInstance().addToRequestQueue(construt);
    }

    /**
     * Multipart request that sends caller-supplied headers and still adds the session cookie.
     */
    public class MultiPartStringHeaderRequest extends MultiPartStringRequest {

        public MultiPartStringHeaderRequest(String url,
                                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
        }

        public MultiPartStringHeaderRequest(String url,
                                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,ProgressEntity.ProgressListener progressListener) {
            super(url, listener, errorListener,progressListener);
        }

        private Map<String,String> mHeaders;
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Created lazily when no headers were set. The map passed to setHeader is the same one
            // handed to addSessionCookie on each call.
            if (mHeaders == null){
                mHeaders = new HashMap<>();
            }
            addSessionCookie(mHeaders);
            return mHeaders;
        }

        /**
         * Stores the caller's map itself, not a copy.
         */
        public void setHeader(HashMap<String,String> headerMap){
            this.mHeaders = headerMap;
        }
    }

}
