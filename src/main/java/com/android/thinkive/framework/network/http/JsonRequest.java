package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.util.NetRequestUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A Volley request of the framework whose answer is one JSON object: the params go as a form, the
 * session cookie kept by the framework goes along, and a cookie the server sets is kept.
 */
public class JsonRequest extends Request<JSONObject> {
    private final HashMap<String, String> mParams;
    private final Response.Listener<JSONObject> mListener;

    public JsonRequest(int method, String url, HashMap<String, String> params,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        HashMap<String, String> headers = new HashMap<>();
        NetRequestUtil.loadCacheCookie(headers);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return parseJson(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /** Keeps the answer's cookie, then reads its (possibly gzipped) body as one JSON object. */
    static Response<JSONObject> parseJson(NetworkResponse response) {
        try {
            NetRequestUtil.saveSessionCookie(null, response.headers);
            String text = NetRequestUtil.getRealString(response.data, response.headers);
            return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
