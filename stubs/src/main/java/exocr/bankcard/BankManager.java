/*
 * Stand-in for the exocr OCR SDK's BankManager (bank-card scanning). The native engine and its
 * camera screen are not here, so a scan ends at once without a card: a DataCallBack gets
 * onRecFailed, a scan with the app's own view gets onTimeOut; resuming finds nothing either.
 * Callbacks are posted to the main thread, as the SDK's camera screen sends them. The look settings
 * have no screen to dress.
 */
package exocr.bankcard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BankManager {
    /** error code of a scan that found no card */
    private static final int ERROR_NO_CARD = -1;

    public enum supportOrientations {
        onlyPortrait, onlyLandscapeLeft
    }

    private static final BankManager INSTANCE = new BankManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;

    private BankManager() {
    }

    public static BankManager getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
    }

    public void setUseLog(boolean useLog) {
    }

    public void setPackageName(String packageName) {
    }

    public void setRecoSupportOrientation(supportOrientations orientation) {
    }

    public void setAutoFlash(boolean autoFlash) {
    }

    public void showLogo(boolean show) {
    }

    public void setShowPhoto(boolean show) {
    }

    public void setScanFrameColor(int color) {
    }

    public void setScanTipColor(int color) {
    }

    public void setLaserColor(int color) {
    }

    public Activity getActivity() {
        return activity;
    }

    public void recognize(final DataCallBack callBack, Activity activity) {
        this.activity = activity;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onRecFailed(ERROR_NO_CARD, null);
            }
        });
    }

    public void recognize(final k callBack, Activity activity) {
        this.activity = activity;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onTimeOut(null);
            }
        });
    }

    public void pauseRecognizeWithStopStream(boolean stopStream) {
    }

    public void continueRecognize() {
    }

    public void stopRecognize() {
        handler.removeCallbacksAndMessages(null);
        activity = null;
    }
}
