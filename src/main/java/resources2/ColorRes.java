/*
 * Holds int color constants: four fixed literals, plus privacyLink, whose value is read from
 * R.color.
 */
package resources2;

import com.velrodor.R;

public final class ColorRes {
    public static final int colorFirst = 0x7f0600c3;

    public static final int colorSecond = 0x7f0600c4;

    public static final int colorThird = 0x7f0600c7;

    public static final int colorFourth = 0x7f0600e9;

    public ColorRes() {
    }
    public static final int privacyLink = R.color.color_res_privacy_link;
}
