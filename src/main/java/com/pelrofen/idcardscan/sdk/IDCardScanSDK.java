package com.pelrofen.idcardscan.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * The ID-card scanner's engine handle (TkIDScannerActivity): checked in with the app key, then
 * asked per preview frame for the card's border and its fields.
 */
public class IDCardScanSDK extends BaseSDK {

    private boolean mInited;

    /** @return 0 when the engine is ready; -1 without an app key (the licence is required) */
    public int initIDCardScan(Context context, String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return -1;
        }
        mInited = true;
        return 0;
    }

    /**
     * The card's four corners (x,y pairs) inside the given mask, or null when none was found; the
     * border detector is part of the native engine, which finds none here.
     */
    public int[] detectBorder(byte[] yuv, int width, int height, int maskX, int maskY, int maskW, int maskH) {
        return null;
    }

    /** Null before initIDCardScan succeeded or when no card side was read from the frame. */
    @Override
    public ResultData recognize(byte[] yuv, int width, int height, String imageFolder) {
        if (!mInited) {
            return null;
        }
        return super.recognize(yuv, width, height, imageFolder);
    }

    public void release() {
        mInited = false;
    }
}
