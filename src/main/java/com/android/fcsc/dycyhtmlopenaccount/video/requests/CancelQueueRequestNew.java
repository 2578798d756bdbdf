package com.android.fcsc.dycyhtmlopenaccount.video.requests;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;
import com.jalvirex.android.common.Function;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Tells the witness server that the user has left the video (function 501302, the queue's
 * cancel/hang-up): the params name the user, branch, business type and whether the exit was
 * abnormal; "url" is the server's address and is not sent as a field.
 */
public class CancelQueueRequestNew implements CallBack.SchedulerCallBack {

    private final HashMap<String, String> mParams;
    private final ResponseListener<JSONObject> mListener;

    public CancelQueueRequestNew(HashMap<String, String> params, ResponseListener<JSONObject> listener) {
        mParams = params;
        mListener = listener;
    }

    @Override
    public void handler(MessageAction action) {
        HashMap<String, String> params = new HashMap<>(mParams);
        String url = params.remove("url");
        params.put(Function.FUNC_NO, Function.funcNo_501302);
        HttpService.getInstance().jsonRequest(url, params, 0, 0, mListener);
    }
}
