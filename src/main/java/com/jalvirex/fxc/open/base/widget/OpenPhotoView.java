package com.jalvirex.fxc.open.base.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;

/**
 * 相机预览控件: the camera preview of the photo screens. The screen says which camera to use
 * (setCamera_Orientation; it opens when the surface appears), opens and closes it with its own
 * lifecycle (open/close), shoots with
 * takePicture and gets the JPEG through OpenJpegCallback; startPreView shows the live picture again
 * after a shot.
 */
public class OpenPhotoView extends SurfaceView implements SurfaceHolder.Callback {

    /** 后置摄像头 */
    public static final int BEHIND_CAMERA = 0;
    /** 前置摄像头 */
    public static final int FRONT_CAMERA = 1;
    /** The ID card screens shoot with the back camera. */
    public static final int DEFAULT_CAMERA = BEHIND_CAMERA;
    /** The face screens shoot with the front camera. */
    public static final int CAMERA_ORIENTATION = FRONT_CAMERA;

    private Camera camera;
    private boolean isPreview = false;
    private int cameraOrientation = DEFAULT_CAMERA;
    private OpenJpegCallback jpegCallback;

    public OpenPhotoView(Context context) {
        this(context, null);
    }

    public OpenPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCamera_Orientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    public void setMyJpegCallback(OpenJpegCallback callback) {
        this.jpegCallback = callback;
    }

    /**
     * Opens the back or front camera and starts its preview on this view; does nothing while a
     * camera is open.
     */
    public void open(int cameraType) {
        if (camera != null) {
            return;
        }
        cameraOrientation = cameraType;
        try {
            camera = Camera.open(findCamera(cameraType));
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            isPreview = true;
        } catch (Exception e) {
            MyLogger.e("open camera failed: " + e.getMessage());
            Toast.makeText(getContext(), "无法启动相机服务", Toast.LENGTH_SHORT).show();
            close();
        }
    }

    /** The id of the first camera facing the wanted way; the first camera when none does. */
    private int findCamera(int cameraType) {
        int facing = cameraType == FRONT_CAMERA
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Shoots one picture while the preview runs; the preview stops on the shot and the JPEG goes
     * to the screen's callback.
     */
    public void takePicture() {
        if (camera == null || !isPreview) {
            return;
        }
        isPreview = false;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                if (jpegCallback != null) {
                    jpegCallback.onMyJpegCallback(data, camera);
                }
            }
        });
    }

    /** Shows the live picture again, e.g. to shoot once more. */
    public void startPreView() {
        if (camera != null && !isPreview) {
            camera.startPreview();
            isPreview = true;
        }
    }

    /** Stops the preview and frees the camera for other apps; safe to call more than once. */
    public void close() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        isPreview = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A new surface shows the set camera: opened now, or, opened before the surface existed,
        // its preview moves here.
        if (camera == null) {
            open(cameraOrientation);
        } else {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
                isPreview = true;
            } catch (Exception e) {
                MyLogger.e("camera preview failed: " + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
