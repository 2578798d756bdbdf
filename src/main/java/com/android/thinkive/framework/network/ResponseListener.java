package com.android.thinkive.framework.network;

/** Answer of one framework network request: the parsed answer, or the error it failed with. */
public interface ResponseListener<T> {

    void onResponse(T response);

    void onErrorResponse(Exception exception);
}
