package com.velrodor.common.widget;

/**
 * A page that reloads when the network comes back.
 */
public interface NetworkAvailableListener {
    void onNetworkAvailable();
}
