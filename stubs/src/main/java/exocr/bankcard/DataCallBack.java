/*
 * Stand-in for the exocr OCR SDK's DataCallBack: the end of a bank-card scan.
 */
package exocr.bankcard;

import android.graphics.Bitmap;

public interface DataCallBack {
    void onRecSuccess(int rotation, EXBankCardInfo info);

    void onRecFailed(int errorCode, Bitmap bitmap);

    void onRecCanceled(int status);

    void onCameraDenied();
}
