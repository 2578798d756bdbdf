/*
 * Stand-in for the iFlytek speech SDK's InitListener: the result of creating a recognizer (0 = ok).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
