/*
 * Stand-in for the QQ Connect SDK's IUiListener: the end of a QQ sign-in, share or query.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();

    void onWarning(int code);
}
