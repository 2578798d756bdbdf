package com.velrodor.g.d;

/**
 * Keys of the open SDK.
 */
public final class OpenSdkKeys {
    public static final String WEIBO_APP_KEY = "1234567890";

    private OpenSdkKeys() {
    }
}
