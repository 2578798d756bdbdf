/*
 * Receives one quote or minute-trend answer.
 */
package com.velrodor.sdk.market;

public interface HqCallback {
    void onResponse(HqResponse response);
}
