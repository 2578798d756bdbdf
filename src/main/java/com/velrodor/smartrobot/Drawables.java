/*
 * Re-exports drawable resource ids under their resource names. R has no import here, so it is this
 * package's com.velrodor.smartrobot.R, unlike the search classes, which use com.velrodor.R. The
 * class cannot be instantiated.
 */
package com.velrodor.smartrobot;

/**
 * Drawables of the robot screen.
 */
public final class Drawables {
    public static final int icon_diagnosis = R.drawable.icon_diagnosis;
    public static final int icon_help = R.drawable.icon_help;
    public static final int icon_hot_sector = R.drawable.icon_hot_sector;
    public static final int icon_kline = R.drawable.icon_kline;
    public static final int icon_pick_stock = R.drawable.icon_pick_stock;
    public static final int icon_predict = R.drawable.icon_predict;
    public static final int icon_text_mode = R.drawable.icon_text_mode;
    public static final int icon_voice_mode = R.drawable.icon_voice_mode;
    public static final int voice_input_normal_bg = R.drawable.voice_input_normal_bg;
    public static final int voice_input_pressed_bg = R.drawable.voice_input_pressed_bg;

    private Drawables() {
    }
}
