/*
 * Built only through two factories: create for data with its packet and no error, and failure for
 * an error alone.
 */
package rpc;

import com.velrodor.taf.wup.WupDataMap;

import app.net.Response;

/**
 * The response of a Call2.
 */
public class Response2<T> extends Response<T> {

    /**
     * Private, so instances come only from create and failure.
     */
    private Response2(T data, WupDataMap packet, Throwable error) {
        super(data, packet, error);
    }

    public static <T> Response2<T> create(T data, WupDataMap packet) {
        return new Response2<>(data, packet, null);
    }

    public static <T> Response2<T> failure(Throwable error) {
        // A null error becomes a generic Exception, so every failure carries one.
        return new Response2<>(null, null, error != null ? error : new Exception("Request failed !"));
    }
}
