package com.android.thinkive.framework.message;

/**
 * Answer path of a message handler back to the page that sent the message.
 */
public interface ICallBack {
    void callback(String result);
}
