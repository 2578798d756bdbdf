package com.android.thinkive.framework.keyboard2;

/**
 * Colours of the keyboard's dark skin ("#AARRGGBB", read with Color.parseColor).
 */
public class KeyboardBlackSkin {
    private String keyboardBgColor = "#ff1e1e1e";
    private String keyNormalBgColor = "#ff3c3c3e";
    private String notPressedStateBgColor = "#ff2b2b2d";
    private String keyPressedBgColor = "#ff5c5c5e";

    public String getKeyboardBgColor() {
        return keyboardBgColor;
    }

    /** Background of the ordinary (white in the light skin) keys. */
    public String getKeyNormalBgColor() {
        return keyNormalBgColor;
    }

    /** Background of the function keys (those with another colour in the light skin). */
    public String getNotPressedStateBgColor() {
        return notPressedStateBgColor;
    }

    public String getKeyPressedBgColor() {
        return keyPressedBgColor;
    }
}
