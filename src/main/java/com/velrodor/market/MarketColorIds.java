/*
 * Republishes six R.color ids under their own names; the fc fields run 1 to 3 and the zr fields 2
 * to 4, matching the xsb_fc and xsb_zr background drawables in MarketDrawableIds.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Colours of the new-third-board handicap labels.
 */
public final class MarketColorIds {
    public static final int xsb_fc_1_text = R.color.xsb_fc_1_text;
    public static final int xsb_fc_2_text = R.color.xsb_fc_2_text;
    public static final int xsb_fc_3_text = R.color.xsb_fc_3_text;
    public static final int xsb_zr_2_text = R.color.xsb_zr_2_text;
    public static final int xsb_zr_3_text = R.color.xsb_zr_3_text;
    public static final int xsb_zr_4_text = R.color.xsb_zr_4_text;

    private MarketColorIds() {
    }
}
