package com.velrodor.advisor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.common.ServerUrls;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.HttpClient;
import app.network.HttpRequest;
import app.network.HttpResponse;

/**
 * HTTP requests of the advisor space and chat. Each request has a type number, and its JSON reply
 * (iRet, message, value/data) is handed to the callback on the main thread with that type.
 */
public class AdvisorPresenter {
    /** advisor id from a live room id (kind 1) or a group id (kind 2) */
    public static final int TYPE_ADVISOR_ID = 1001;
    /** advisor info and the tabs of his space */
    public static final int TYPE_ADVISOR_INFO = 1002;
    /** entering a chat group */
    public static final int TYPE_ENTER_GROUP = 1003;
    /** leaving a chat group */
    public static final int TYPE_EXIT_GROUP = 1004;
    /** whether the user may enter a chat group */
    public static final int TYPE_AUTH_GROUP = 1005;

    public interface RequestCallback {
        /**
         * @param type      request type
         * @param success   whether a reply came back
         * @param json      reply body
         * @param errorCode HTTP status of the reply (-1 without one)
         * @param retCode   iRet of the reply, when it has one
         */
        void onComplete(int type, boolean success, String json, int errorCode, int retCode);
    }

    private final RequestCallback mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mCanceled;

    public AdvisorPresenter(RequestCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Stops delivering replies; requests already sent finish unseen.
     */
    public void cancel() {
        mCanceled = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void reqAdvisorId(Context context, int kind, String id) {
        HttpRequest request = HttpRequest.create(ServerUrls.thirdApiBase + "/api/tg/id");
        request.addParam("type", String.valueOf(kind));
        request.addParam("id", id);
        send(TYPE_ADVISOR_ID, request);
    }

    public void reqAdvisorInfo(Context context, String advisorId) {
        HttpRequest request = HttpRequest.create(ServerUrls.tgInfoUrl);
        request.addParam("tgId", advisorId);
        send(TYPE_ADVISOR_INFO, request);
    }

    public void enterGroup(Context context, String cid, String groupId) {
        send(TYPE_ENTER_GROUP, groupRequest("/api/group/enter", cid, groupId));
    }

    public void exitGroup(Context context, String cid, String groupId) {
        send(TYPE_EXIT_GROUP, groupRequest("/api/group/exit", cid, groupId));
    }

    public void authGroup(Context context, String cid, String groupId) {
        send(TYPE_AUTH_GROUP, groupRequest("/api/group/auth", cid, groupId));
    }

    private static HttpRequest groupRequest(String path, String cid, String groupId) {
        HttpRequest request = HttpRequest.create(ServerUrls.thirdApiBackup + path);
        request.addParam("cid", cid);
        request.addParam("groupId", groupId);
        return request;
    }

    private void send(final int type, HttpRequest request) {
        mCanceled = false;
        HttpClient.send(request, new HttpClient.HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                final boolean success = response.isSuccessful();
                final String body = success ? response.getBodyString() : null;
                final int errorCode = response.statusCode;
                int retCode = -1;
                if (body != null) {
                    try {
                        retCode = new JSONObject(body).optInt("iRet", -1);
                    } catch (JSONException e) {
                        retCode = -1;
                    }
                }
                final int ret = retCode;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mCanceled && mCallback != null) {
                            mCallback.onComplete(type, success, body, errorCode, ret);
                        }
                    }
                });
            }
        });
    }
}
