/*
 * Stand-in for the exocr OCR SDK's IDCardManager (ID-card scanning, from the camera or a photo).
 * The native engine and its camera screen are not here, so a camera scan ends without a card
 * (onRecFailed, posted to the main thread as the SDK's camera screen sends it) and a photo is not
 * recognised (onPhotoRecFailed with the photo). The look settings have no screen to dress.
 */
package exocr.idcard;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import exocr.exocrengine.EXIDCardResult;

public class IDCardManager {
    /** error code of a scan that found no card */
    private static final int ERROR_NO_CARD = -1;

    public interface IDCallBack {
        void onRecSuccess(int side, EXIDCardResult result);

        void onRecFailed(int errorCode, Bitmap bitmap);

        void onRecCanceled(int status);

        void onCameraDenied();
    }

    public interface PhotoCallBack {
        void onPhotoRecSuccess(EXIDCardResult result);

        void onPhotoRecFailed(Bitmap photo);
    }

    private static final IDCardManager INSTANCE = new IDCardManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    protected IDCardManager() {
    }

    public static IDCardManager getInstance() {
        return INSTANCE;
    }

    public void setView(View view) {
    }

    public void setPackageName(String packageName) {
    }

    public void setAutoFlash(boolean autoFlash) {
    }

    public void setShowLogo(boolean show) {
    }

    public void setShowPhoto(boolean show) {
    }

    public void setScanFrameColor(int color) {
    }

    public void setTipRightColor(int color) {
    }

    public void setTipErrorColor(int color) {
    }

    public void setScanLine(Resources resources, int drawableId) {
    }

    public void recognizeWithSide(final IDCallBack callBack, Activity activity, boolean front) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onRecFailed(ERROR_NO_CARD, null);
            }
        });
    }

    public void recPhoto(Bitmap photo, PhotoCallBack callBack) {
        callBack.onPhotoRecFailed(photo);
    }

    public void stopRecognize() {
        handler.removeCallbacksAndMessages(null);
    }
}
