package com.velrodor.sdk.hybrid;

import com.velrodor.R;

/**
 * Dimensions of the hybrid page.
 */
final class DimenIds {
    static final int menuOffsetY = R.dimen.hybrid_menu_offset_y;

    private DimenIds() {
    }
}
