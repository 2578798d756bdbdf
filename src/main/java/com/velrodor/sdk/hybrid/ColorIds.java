package com.velrodor.sdk.hybrid;

import com.velrodor.R;

/**
 * Colours of the hybrid page.
 */
final class ColorIds {
    static final int titleTextLight = R.color.hybrid_title_text_light;

    private ColorIds() {
    }
}
