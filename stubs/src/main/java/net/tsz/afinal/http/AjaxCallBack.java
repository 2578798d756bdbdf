package net.tsz.afinal.http;

/** Stand-in for afinal's AjaxCallBack: the answer to a FinalHttp request, called on the main thread. */
public class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
