package com.velrodor.market;

import com.velrodor.R;

/**
 * Styles of the watch-list popups.
 */
public final class MarketStyleRes {
    public static final int umarket_popup_animation = R.style.umarket_popup_animation;

    private MarketStyleRes() {
    }
}
