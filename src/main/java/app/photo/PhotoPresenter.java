/*
 * Drives the photo screen: it reads a picture bean from the arguments, builds a bridge that
 * doubles as the result callback, and reacts to view clicks and camera results. captureMode tracks
 * whether a capture is pending. takePhoto clears it, and handleBack uses it either to leave with
 * an empty result or to return the view to its retake state.
 */
package app.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import jsbridge.JsBridge;
import app.callback.PhotoCallback;
import app.camera.CameraView;
import app.mvp.PresenterBase;

import cn.com.solrinix.qualanix.h5request.KhDataBean;

import java.io.File;

public class PhotoPresenter<T extends PhotoView> extends PresenterBase<T> implements CameraView.PictureListener {
    private KhDataBean pictureBean;
    private Bitmap bitmap;
    private boolean uploadEnabled = true;
    private boolean captureMode = true;
    private String photoPath;
    private int maxImageSize = 1024;
    private String label;
    private JsBridge processor;
    private PhotoCallback callback;

    private void clearPhoto() {
        photoPath = "";
        bitmap = null;
    }

    private void applyBeanState() {
        setUploadEnabled(pictureBean.isUploadEnabled());
    }

    private void bindCallback() {
        if (pictureBean != null) {
            // The bridge is stored in processor and also serves as the PhotoCallback, so results
            // go back through it.
            setCallback(processor = pictureBean.createBridge(context));
        }
    }

    private void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPictureResult(Bitmap bitmap, boolean cameraState, byte[] pictureData) {
        // Only a bitmap with cameraState true is kept and shown; a null bitmap with cameraState
        // false reports a null path with false and clears the view; any other combination just
        // re-enables the controls.
        if (bitmap != null && cameraState) {
            this.bitmap = bitmap;
            view.showPreview(bitmap);
        } else if (bitmap == null && !cameraState) {
            callback.onResult(null, false);
            view.onPhotoCleared();

        }
        if (view != null) {
            view.enableControls();
        }
    }

    @Override
    protected void onReadBundle(Bundle arguments) {
        // The bridge is bound before the bean's upload flag and title are copied into the
        // presenter.
        pictureBean = arguments.getParcelable("PICTRUEBEAN");
        bindCallback();
        applyBeanState();
        label = pictureBean.getTitle();
    }

    public void onBackClicked() {
        handleBack();
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    public String getPhotoType() {
        return pictureBean.getPhotoType();
    }

    public String getTitle() {
        return label;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    public void takePhoto() {
        captureMode = false;
        File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator
                + "browser-photos");
        photoDir.mkdirs();
        // The photo goes to DCIM/browser-photos under external storage and is named by the current
        // time in milliseconds, e.g. 1234.jpg; mkdirs simply returns false if the folder already
        // exists.
        photoPath = photoDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        view.showPhotoPath(photoPath);
    }

    public void confirmPhoto() {
        callback.onResult(photoPath, true);
        Toast.makeText(context, "已选择照片", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true when the screen should close after reporting a null path with true, and false
     * when it only moved from a pending capture back to the retake state.
     */
    public boolean handleBack() {
        if (captureMode) {
            clearPhoto();
            if (callback != null) {
                callback.onResult(null, true);
            }
            return true;
        } else {
            view.showRetakeState();
            captureMode = true;
            return false;
        }
    }
}
