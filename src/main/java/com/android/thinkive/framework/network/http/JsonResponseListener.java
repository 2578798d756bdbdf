/*
 * Adapts Volley's JSON success callback to the framework's ResponseListener. Each parsed object is
 * passed on unchanged.
 */
package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.volley.Response;

import org.json.JSONObject;

/** Hands the JSON answer of a Volley request on to the framework's ResponseListener. */
public class JsonResponseListener implements Response.Listener<JSONObject> {
    private final RequestBean mRequestBean;
    private final ResponseListener<JSONObject> mListener;

    public JsonResponseListener(RequestBean requestBean, ResponseListener<JSONObject> listener) {
        mRequestBean = requestBean;
        mListener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Without a listener the answer is dropped; Volley's error path is handled elsewhere.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
