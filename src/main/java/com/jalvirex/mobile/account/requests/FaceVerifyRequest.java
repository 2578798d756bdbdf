/*
 * Scheduler callback that, when run, sends its parameter map as a JSON request to the URL stored
 * under the map's "url" key. The response goes to the listener.
 */
package com.jalvirex.mobile.account.requests;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;

import java.util.HashMap;

import org.json.JSONObject;

public class FaceVerifyRequest implements CallBack.SchedulerCallBack {

    private HashMap<String, String> mParameter;
    private ResponseListener<JSONObject> listener;

    public FaceVerifyRequest(HashMap<String, String> mParameter, ResponseListener<JSONObject> listener) {
        this.mParameter = mParameter;
        this.listener = listener;
    }

    @Override
    public void handler(MessageAction msgAction) {
        String url = mParameter.get("url");
        // Removing "url" keeps the address out of the sent parameters, but it changes the caller's
        // map, so a second handler call reads a null URL.
        mParameter.remove("url");
        HttpService.getInstance().jsonRequest(url, mParameter, 15000, 1, listener);
    }
}
