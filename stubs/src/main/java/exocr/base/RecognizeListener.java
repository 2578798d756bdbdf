/*
 * Stand-in for the exocr OCR SDK's RecognizeListener: the events of an ID-card scan with the app's
 * own scan view.
 */
package exocr.base;

import android.graphics.Rect;
import android.os.Parcelable;

public interface RecognizeListener {
    void onCardDetected(Parcelable result);

    void onLightChanged(float light);

    void onRecoErrorWithWrongSide();

    void onTimeOut();

    void onCameraDenied();

    Rect getRectByOrientation(int orientation);

    void invalideView(int status);

    void onPauseRecognize();

    void refreshScanViewByRecoContnueWithSide(boolean front);

    void onBack();
}
