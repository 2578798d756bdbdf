/*
 * Adapts Volley's error callback to the framework's ResponseListener, passing the VolleyError on
 * unchanged as the Exception.
 */
package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Hands the failure of a Volley request on to the framework's ResponseListener. */
public class JsonErrorResponseListener implements Response.ErrorListener {
    private final RequestBean mRequestBean;
    private final ResponseListener<?> mListener;

    public JsonErrorResponseListener(RequestBean requestBean, ResponseListener<?> listener) {
        mRequestBean = requestBean;
        mListener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // With a null listener the failure is dropped without a trace.
        if (mListener != null) {
            mListener.onErrorResponse(error);
        }
    }
}
