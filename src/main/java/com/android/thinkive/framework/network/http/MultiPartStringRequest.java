/*
 * Builds a POST whose body is one multipart form made of the file parts and the non-null text
 * fields. Volley asks for the body's content type and bytes separately, so entity() builds the
 * form once and caches it. Both answers then come from the same built entity. Setting either
 * upload map drops the cache, so the next call rebuilds the form. The headers carry only the
 * framework's session cookie. The answer is parsed by JsonRequest.parseJson and handed to the
 * listener.
 */
package com.android.thinkive.framework.network.http;

import com.android.thinkive.framework.util.NetRequestUtil;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ContentBody;
import org.json.JSONObject;

/**
 * A Volley request that uploads files and text fields as one multipart form; its answer is one
 * JSON object. An optional listener hears how far the upload has got.
 */
public class MultiPartStringRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> mListener;
    private final ProgressEntity.ProgressListener mProgressListener;
    /**
     * Both maps start empty, so a request with no uploads still builds an empty form. A setter may
     * also put null here, and entity() skips a null map.
     */
    private Map<String, ? extends ContentBody> mFileUploads = new HashMap<>();
    private Map<String, String> mStringUploads = new HashMap<>();
    private boolean mIgnoreSsl;
    private HttpEntity mEntity;

    public MultiPartStringRequest(String url, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        this(url, listener, errorListener, null);
    }

    public MultiPartStringRequest(String url, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener,
                                  ProgressEntity.ProgressListener progressListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mProgressListener = progressListener;
    }

    public void setFileUploads(Map<String, ? extends ContentBody> fileUploads) {
        mFileUploads = fileUploads;
        // Drops the built body so the next getBody or getBodyContentType includes the new parts;
        // the same happens in setStringUploads.
        mEntity = null;
    }

    public void setStringUploads(Map<String, String> stringUploads) {
        mStringUploads = stringUploads;
        mEntity = null;
    }

    public void setIgnoreSsl(boolean ignoreSsl) {
        mIgnoreSsl = ignoreSsl;
    }

    /** Puts the session cookie the framework keeps into the given request headers. */
    public void addSessionCookie(Map<String, String> headers) {
        NetRequestUtil.loadCacheCookie(headers);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map on each call holds just the cookie, so no other headers are sent.
        HashMap<String, String> headers = new HashMap<>();
        addSessionCookie(headers);
        return headers;
    }

    private HttpEntity entity() {
        // The cache matters because the multipart boundary is chosen when the builder builds. The
        // Content-Type header names that boundary, so getBodyContentType and getBody must read the
        // same entity or the server cannot split the parts.
        if (mEntity == null) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                    .setCharset(StandardCharsets.UTF_8);
            if (mFileUploads != null) {
                for (Map.Entry<String, ? extends ContentBody> file : mFileUploads.entrySet()) {
                    builder.addPart(file.getKey(), file.getValue());
                }
            }
            if (mStringUploads != null) {
                ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
                for (Map.Entry<String, String> field : mStringUploads.entrySet()) {
                    // A field with a null value is left out of the form rather than sent as empty
                    // text.
                    if (field.getValue() != null) {
                        builder.addTextBody(field.getKey(), field.getValue(), text);
                    }
                }
            }
            // The ProgressEntity wrapper reports bytes as getBody writes them into its in-memory
            // buffer.
            mEntity = new ProgressEntity(builder.build(), mProgressListener);
        }
        return mEntity;
    }

    @Override
    public String getBodyContentType() {
        return entity().getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            entity().writeTo(out);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a write failure is rethrown as one with
            // the cause's message.
            throw new AuthFailureError("multipart body: " + e.getMessage());
        }
        return out.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return JsonRequest.parseJson(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // A null listener simply ignores the parsed answer.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
