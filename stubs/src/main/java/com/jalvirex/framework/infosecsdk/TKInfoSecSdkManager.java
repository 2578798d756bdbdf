package com.jalvirex.framework.infosecsdk;

import android.content.Context;

import cn.com.infosec.mobile.android.result.Result;

/**
 * Stand-in for the vendor's bridge to the InfoSec mobile SDK (certificate signing, digital
 * envelopes, root certificate). No SDK and no user certificate are present: every signing call
 * answers a failure result, and there is no root certificate.
 */
public class TKInfoSecSdkManager {
    /** Result code of a call the absent SDK cannot make. */
    public static final String NOT_AVAILABLE = "-1";

    private static final TKInfoSecSdkManager sInstance = new TKInfoSecSdkManager();

    public static TKInfoSecSdkManager getInstance() {
        return sInstance;
    }

    public void userCertSign(Context context, String data, OnResultCallback callback) {
        callback.onResult(new Result(NOT_AVAILABLE, "InfoSec SDK not present"));
    }

    public void makeEnvelope(Context context, String data, OnResultCallback callback) {
        callback.onResult(new Result(NOT_AVAILABLE, "InfoSec SDK not present"));
    }

    public void makeEnvelopeWithSignCertPin(Context context, String data, OnResultCallback callback) {
        callback.onResult(new Result(NOT_AVAILABLE, "InfoSec SDK not present"));
    }

    /** The root certificate (PEM) the SDK trusts; none without the SDK. */
    public String getRootCert() {
        return null;
    }

    /** Path of the root certificate file; none without the SDK. */
    public String getRootCertPath() {
        return null;
    }

    public interface OnResultCallback {
        void onResult(Result result);
    }
}
