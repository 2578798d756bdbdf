/*
 * String resource ids from this package's R, one constant per name; resolve them through a
 * Context, since these are ids, not text.
 */
package com.velrodor.smartrobot;

/**
 * Strings of the robot screen.
 */
public final class Strings {
    public static final int speech_recognizing = R.string.speech_recognizing;
    public static final int speech_tips_speaking = R.string.speech_tips_speaking;
    public static final int voice_input_idle = R.string.voice_input_idle;
    public static final int voice_input_speaking = R.string.voice_input_speaking;

    private Strings() {
    }
}
