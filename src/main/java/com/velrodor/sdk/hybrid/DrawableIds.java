/*
 * Package-private constants giving short names to drawable resource ids; the private constructor
 * keeps outside code from making instances.
 */
package com.velrodor.sdk.hybrid;

import com.velrodor.R;

/**
 * Drawables of the hybrid page's title bar and progress bar.
 */
final class DrawableIds {
    /**
     * Back and close each come in a black and a white variant.
     */
    static final int backBlack = R.drawable.hybrid_back_black;
    static final int backWhite = R.drawable.hybrid_back_white;
    static final int closeBlack = R.drawable.hybrid_close_black;
    static final int closeWhite = R.drawable.hybrid_close_white;
    static final int menuLight = R.drawable.hybrid_menu_light;
    static final int progressLight = R.drawable.hybrid_progress_light;

    private DrawableIds() {
    }
}
