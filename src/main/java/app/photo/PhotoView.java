/*
 * Callbacks the photo presenter uses to update the screen: capture path, cleared photo, state
 * switches, controls and preview.
 */
package app.photo;

import android.graphics.Bitmap;

import app.mvp.BaseView;
import app.mvp.BasePresenter;

public interface PhotoView<T extends BasePresenter> extends BaseView<T> {
    void showPhotoPath(String path);
    void onPhotoCleared();
    void showRetakeState();
    void enableControls();
    void showPreview(Bitmap bitmap);
}
