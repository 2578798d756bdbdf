/*
 * Stand-in for the iFlytek speech SDK's SpeechRecognizer: it is created, but there is no speech
 * engine or cloud service here, so every listening session ends in onError with no result.
 * Callbacks are posted to the main thread, as the SDK posts them.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {
    private static final int ERROR_NO_SERVICE = 20001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        final SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening) {
                    listening = false;
                    listener.onError(new SpeechError(ERROR_NO_SERVICE, "no speech recognition service here"));
                }
            }
        });
        return 0;
    }

    public void stopListening() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
