package com.velrodor.taf.network;

import com.velrodor.taf.wup.WupDataMap;

/**
 * The outcome of a TAF call: the decoded result (under the names the callers read: data, body,
 * result), the answer's map, or the error that stopped it. app.net.Response and rpc.Response2 are
 * this class under the names their callers use.
 */
public class ServiceResponse<T> {
    public final T data;
    public final T body;
    public final T result;
    public final WupDataMap packet;
    public final Throwable error;

    protected ServiceResponse(T data, WupDataMap packet, Throwable error) {
        this.data = data;
        this.body = data;
        this.result = data;
        this.packet = packet;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public boolean isSuccessful() {
        return isSuccess();
    }
}
