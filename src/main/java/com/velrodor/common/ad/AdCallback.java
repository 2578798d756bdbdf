/*
 * Receives whether an ad request succeeded and the materials it returned.
 */
package com.velrodor.common.ad;

public interface AdCallback {
    void onResponse(boolean success, UPADResponse response);
}
