/*
 * Stand-in for the exocr OCR SDK's callback for a bank-card scan with the app's own scan view
 * (short name k of the obfuscated build): the result, the scan frame and the scan's events.
 */
package exocr.bankcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcelable;

public interface k {
    void onBankCardDetected(Parcelable result);

    void onBack();

    Rect getRectByOrientation(int orientation);

    void invalideView(int status);

    void onCameraDenied();

    void onTimeOut(Bitmap bitmap);

    void onLightChanged(float light);
}
