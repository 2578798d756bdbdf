/*
 * Holds the process-wide OkHttpClient and sends multipart form posts through it. post() gives a
 * PostFormBuilder that collects the url, text fields and file parts; build() turns them into a
 * RequestCall, and execute() enqueues it on the client of the instance getInstance() returns at
 * that moment. The callback's onBefore runs on the calling thread, while onResponse and onError
 * are posted to the main looper through the shared Handler. initClient replaces the held instance
 * on each call, so later executes use the newest client.
 */
package com.jalvirex.fxc.open.base.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The opening SDK's HTTP client: one OkHttpClient for the process (set by initClient), and
 * multipart posts built with post() whose answers reach a StringCallback on the main thread.
 */
public class OkHttpUtils {

    /**
     * volatile so an instance set by initClient on one thread is seen by getInstance on others.
     */
    private static volatile OkHttpUtils mInstance;

    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so each result reaches the callback on the UI thread whatever
     * thread OkHttp answers on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient okHttpClient) {
        // A null client, as getInstance passes, falls back to a plain OkHttpClient with no
        // interceptors or cookie jar.
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    /** Makes client the one the SDK's requests go through. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            mInstance = new OkHttpUtils(client);
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        // When no client was set yet, one is made with the default OkHttpClient; after that the
        // instance stays until initClient replaces it.
        if (mInstance == null) {
            initClient(null);
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** A form post: fields and files go as multipart/form-data to url. */
    public static class PostFormBuilder {
        private String url;
        /**
         * Keeps fields in the order given; a repeated key keeps its first position but takes the
         * latest value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<MultipartBody.Part> files = new ArrayList<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder params(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public PostFormBuilder addFile(String name, String filename, File file) {
            // Every file part is sent as application/octet-stream whatever its real type; the file
            // is read when the body is written, not here.
            files.add(MultipartBody.Part.createFormData(name, filename,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file)));
            return this;
        }

        public RequestCall build() {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Fields whose value is null are left out of the form.
                if (param.getValue() != null) {
                    body.addFormDataPart(param.getKey(), param.getValue());
                }
            }
            for (MultipartBody.Part file : files) {
                body.addPart(file);
            }
            return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
        }
    }

    /** A built request, sent by execute. */
    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            // Every request reports id 0 to its callback.
            final int id = 0;
            final OkHttpUtils utils = getInstance();
            // Runs on the caller's thread, before the call is queued.
            callback.onBefore(request, id);
            utils.mOkHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    utils.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, id);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // An error status takes the same path as a network failure: the catch
                            // below hands it to onFailure, so the callback gets onError.
                            throw new IOException("request failed, response's code is : " + response.code());
                        }
                        // The body is read in full here on OkHttp's thread, because the response
                        // is closed in finally before the posted Runnable runs.
                        final String body = response.body().string();
                        utils.mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body, id);
                            }
                        });
                    } catch (final IOException e) {
                        onFailure(call, e);
                    } finally {
                        // Releases the connection on every path, also after an error status.
                        response.close();
                    }
                }
            });
        }
    }
}
