/*
 * View id constants taken from com.velrodor.smartrobot.R, the same-package R, since no other is
 * imported. Each name equals its id name, and the private constructor blocks instances.
 */
package com.velrodor.smartrobot;

/**
 * Ids of the robot screen views.
 */
public final class Ids {
    public static final int add_image = R.id.add_image;
    public static final int input_edit_text = R.id.input_edit_text;
    public static final int input_layout = R.id.input_layout;
    public static final int smart_robot_web_fragment = R.id.smart_robot_web_fragment;
    public static final int speech_identify = R.id.speech_identify;
    public static final int speech_tips = R.id.speech_tips;
    public static final int speech_tips_view = R.id.speech_tips_view;
    public static final int speech_wave = R.id.speech_wave;
    public static final int voice_icon = R.id.voice_icon;
    public static final int voice_input = R.id.voice_input;

    private Ids() {
    }
}
