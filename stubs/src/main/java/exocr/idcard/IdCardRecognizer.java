/*
 * Stand-in for the exocr OCR SDK's IdCardRecognizer (ID-card scanning with the app's own scan
 * view). The native engine and camera are not here, so a scan times out without a card (onTimeOut,
 * posted to the main thread as the SDK sends it); the photo picker, flash and look settings have no
 * camera screen to act on.
 */
package exocr.idcard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import exocr.base.RecognizeListener;

public class IdCardRecognizer {
    private static final IdCardRecognizer INSTANCE = new IdCardRecognizer();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private IdCardRecognizer() {
    }

    public static IdCardRecognizer getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
    }

    public void setUseLog(boolean useLog) {
    }

    public void setScanMode(int mode, int seconds) {
    }

    public void setShowPhoto(boolean show) {
    }

    public void setPackageName(String packageName) {
    }

    public void setFlash(boolean on) {
    }

    public void recognizeWithSide(final RecognizeListener listener, Activity activity, boolean front) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTimeOut();
            }
        });
    }

    public void openPhoto() {
    }

    public void pauseRecognizeWithStopStream(boolean stopStream) {
    }

    public void stopRecognize() {
        handler.removeCallbacksAndMessages(null);
    }
}
