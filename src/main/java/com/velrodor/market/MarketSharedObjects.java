package com.velrodor.market;

import android.graphics.Rect;

/**
 * Scratch objects the market views share while measuring on the main thread, so that no pass
 * allocates its own.
 */
public final class MarketSharedObjects {
    /** Text bounds scratch rect; valid only until the next measuring call. */
    public static final Rect TEMP_RECT = new Rect();

    private MarketSharedObjects() {
    }
}
