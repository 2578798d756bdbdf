package com.velrodor.sdk.open;

/**
 * App ids of the app at the open platforms it shares to, signs in with and pays through.
 */
public final class UPOpenConfig {
    public static final String WX_APP_ID = "wx_velrodor_app";
    public static final String QQ_APP_ID = "1100000000";

    private UPOpenConfig() {
    }
}
