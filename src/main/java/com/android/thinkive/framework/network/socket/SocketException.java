/*
 * Exception for socket requests that can carry an error type or a response code. Codes given to
 * the int constructor or to setResponseCode are mapped from the old -100000 series to the newer
 * -99x codes before being stored. getResponseCode therefore returns the mapped value, or -1 when
 * no code was given.
 */
package com.android.thinkive.framework.network.socket;

/**
 * 网络请求异常
 */
public class SocketException extends Exception {

    public enum ExceptionType {
        DATA, NETWORK, IO, DEFAULT,VERIFY_CERTIFICATE;
    }

    /**
     * Null unless the exception was built with the ExceptionType constructor.
     */
    private ExceptionType mExceptionType;

    /**
     * Stays -1 unless the int constructor or setResponseCode supplies a code.
     */
    private int responseCode = -1;

    public SocketException(String detailMessge) {
        super(detailMessge);

    }


    /**
     * Example: -100004 maps to -995 and -100007 to -990. -100005, -100006 and any code outside
     * -100000 to -100008 come back unchanged. Both -100000 and -100004 map to -995.
     */
    private int toNewResponseCode(int oldResponseCode) {

        //新老错误吗对应关系

        //老的错误码         信息                    新的错误码
        //-100008       传入指定路由错误             -994
        //-100003       一般错误                    -992
        //-100001       用于提供系统内部异常的通知.  -991
        //-100007       运营错误                    -990
        //-100006||-100005  数据错误|| 网络错误        原样吐出
        //-100004       校验不通过                  -995
        //-100002       请求参数异常                 -993
        //-100000       其他错误                    -995
        //其余错误码原样吐出


        int newResponseCode = oldResponseCode;

        switch (oldResponseCode) {
            case -100000:
                newResponseCode = -995;
                break;
            case -100001:
                newResponseCode = -991;
                break;
            case -100002:
                newResponseCode = -993;
                break;
            case -100003:
                newResponseCode = -992;
                break;
            case -100004:
                newResponseCode = -995;
                break;
            case -100005:
                newResponseCode = oldResponseCode;
                break;
            case -100006:
                newResponseCode = oldResponseCode;
                break;
            case -100007:
                newResponseCode = -990;
                break;
            case -100008:
                newResponseCode = -994;
                break;
        }
        return newResponseCode;
    }

    public ExceptionType getExceptionType() {
        return mExceptionType;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        // The stored code is the mapped one, so passing -100002 makes getResponseCode return -993.
        this.responseCode = toNewResponseCode(responseCode);
    }

    public SocketException(String detailMessge, int responseCode) {
        super(detailMessge);
        this.responseCode = toNewResponseCode(responseCode);
    }

    public SocketException(String detailMessge, ExceptionType type) {
        super(detailMessge);
        this.mExceptionType = type;
    }

    public SocketException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SocketException(Throwable throwable) {
        super(throwable);
    }

}
