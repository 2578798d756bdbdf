package com.lidroid.xutils.exception;

/** Stand-in for xUtils 2 HTTP: the failure that RequestCallBack.onFailure receives (I/O error or HTTP status). */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
