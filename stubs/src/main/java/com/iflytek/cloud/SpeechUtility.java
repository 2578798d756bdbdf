/*
 * Stand-in for the iFlytek speech SDK's SpeechUtility: set up with the app id before a recognizer
 * is made; there is no speech service here to register with.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
