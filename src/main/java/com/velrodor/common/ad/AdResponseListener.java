/*
 * Receives an ad request's success flag and the materials it returned.
 */
package com.velrodor.common.ad;

public interface AdResponseListener {
    void onResponse(boolean successful, UPADResponse response);
}
