/*
 * Camera screen fragment that inflates its layout, embeds a CameraView and switches among three
 * visibility states: camera, preview hint and captured. Clicks are forwarded to the presenter,
 * which calls back through the PhotoView methods. showPhotoPath hands the target path to the
 * CameraView, whose picture results reach the presenter registered with setDisplayPicture.
 */
package app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.camera.CameraView;

import app.mvp.BaseFragment;

import app.res.DrawableRes2;
import app.res.IdRes2;
import app.res.LayoutRes2;

public class PhotoFragment<T extends PhotoPresenter> extends BaseFragment<T> implements View.OnClickListener, PhotoView<T> {
    private View rootView;
    private FrameLayout previewContainer;
    private ImageView photoPreview;
    private TextView titleView;
    private TextView leftButton;
    private TextView retakeButton;
    private ImageView backButton;
    private ImageView cameraIcon;
    private ImageView bitmapView;
    private CameraView cameraView;
    private Context context;

    /**
     * Copies the presenter's upload flag into the static CameraView.isBackCameraDefault, so it is
     * shared by every CameraView, not just this one.
     */
    private void syncPhotoType() {
        if (presenter != null) {
            CameraView.isBackCameraDefault = presenter.isUploadEnabled();
        }
    }

    /**
     * Only the control with id BACK_BUTTON is toggled; it is disabled while a capture is in flight
     * and re-enabled by enableControls.
     */
    private void setInteractive(boolean enable) {
        if (backButton != null) {
            backButton.setClickable(enable);
        }
    }

    /**
     * cameraView is only created in onCreateView, so this must not be called before the view
     * exists.
     */
    public void showPhotoPath(String photoPath) {
        cameraView.capturePicture(photoPath);
    }

    public void onPhotoCleared() {
    }

    /**
     * With upload enabled, ID-card and bank-card photo types get the card hint image before the
     * preview state is shown; otherwise the camera state is shown with the camera hint icon.
     * Without a presenter nothing changes.
     */
    public void showRetakeState() {
        boolean isUploadState = false;
        if (presenter != null) {
            isUploadState = presenter.isUploadEnabled();
            String photoType = presenter.getPhotoType();
            if (isUploadState) {
                if ("idcard-front".equals(photoType) || "idcard-behind".equals(photoType) || "bankcard".equals(photoType)) {
                    photoPreview.setImageResource(DrawableRes2.ID_CARD_HINT);
                }
                showPreviewState();
            } else {
                showCameraState();
                cameraIcon.setImageResource(DrawableRes2.CAMERA_HINT);
            }
        }
    }

    public void enableControls() {
        setInteractive(true);
    }

    public void showPreview(Bitmap bitmap) {
        showCapturedState();
        // -16777216 is 0xFF000000, opaque black, shown behind the bitmap.
        bitmapView.setBackgroundColor(-16777216);
        bitmapView.setImageBitmap(bitmap);
    }

    /**
     * LEFT_BUTTON goes back, BACK_BUTTON locks the controls and starts a capture, and
     * RETAKE_BUTTON confirms the captured photo.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes2.LEFT_BUTTON) {
            presenter.onBackClicked();
        } else if (id == IdRes2.BACK_BUTTON) {
            setInteractive(false);
            presenter.takePhoto();
        } else if (id == IdRes2.RETAKE_BUTTON) {
            presenter.confirmPhoto();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutRes2.PHOTO_FRAGMENT, null);
        context = getActivity();
        previewContainer = rootView.findViewById(IdRes2.PREVIEW_CONTAINER);
        photoPreview = rootView.findViewById(IdRes2.PHOTO_PREVIEW);
        titleView = rootView.findViewById(IdRes2.TITLE);
        leftButton = rootView.findViewById(IdRes2.LEFT_BUTTON);
        retakeButton = rootView.findViewById(IdRes2.RETAKE_BUTTON);
        backButton = rootView.findViewById(IdRes2.BACK_BUTTON);
        cameraIcon = rootView.findViewById(IdRes2.CAMERA_ICON);
        bitmapView = rootView.findViewById(IdRes2.BITMAP_VIEW);
        backButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        showRetakeState();
        // This runs before the CameraView is constructed, so the static camera flag already holds
        // the presenter's upload setting when the new view is built.
        syncPhotoType();
        cameraView = new CameraView(getActivity());
        // The presenter, a CameraView.PictureListener, is handed to the camera view here.
        cameraView.setDisplayPicture(presenter);
        previewContainer.addView(cameraView);
        titleView.setText(presenter.getTitle());
        return rootView;
    }

    public void showCameraState() {
        bitmapView.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        cameraIcon.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.GONE);
        photoPreview.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
    }

    public void showPreviewState() {
        bitmapView.setVisibility(View.GONE);
        retakeButton.setVisibility(View.GONE);
        cameraIcon.setVisibility(View.GONE);
        photoPreview.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the captured bitmap and the RETAKE_BUTTON control while hiding the capture control and
     * both hint views.
     */
    public void showCapturedState() {
        bitmapView.setVisibility(View.VISIBLE);
        retakeButton.setVisibility(View.VISIBLE);
        cameraIcon.setVisibility(View.GONE);
        photoPreview.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }
}
