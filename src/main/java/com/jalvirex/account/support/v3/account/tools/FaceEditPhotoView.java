/*
 * A camera preview view whose two-argument constructor inflates a layout holding a SurfaceView and
 * waits for its surface. When the surface is created it opens the front camera if
 * FacePhotographActivity.imageType is "3", and the back camera otherwise. initCamera sets
 * orientation, picture size and JPEG format, then starts the preview; open then asks for
 * autofocus. Touching the preview also asks for autofocus, and any success sets the static ifFoucs
 * flag that takePicture reads. The JPEG callback stores the bytes in State, switches the host
 * Activity's buttons to the confirm/retake layout, sets FacePhotographActivity.hasPhoto and stops
 * the preview, while close releases the camera.
 */
package com.jalvirex.account.support.v3.account.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvirex.account.support.v3.account.activitys.FacePhotographActivity;
import com.jalvirex.account.support.v3.account.base.State;
import com.jalvirex.account.support_v3.R;

import java.util.List;

/**
 * 相机预览控件，可直接在xml中写此控件，并且提供了takePicture方法，供拍照调用。
 *
 * @描述：调用系统摄像头需要设置权限
 */
public class FaceEditPhotoView extends FrameLayout {

    /**
     * Static, so it is shared by every instance; only autofocus success callbacks set it true, and
     * nothing in this class resets it.
     */
    public static boolean ifFoucs = false;
    public static boolean ifFirstFoucs;
    /**
     * Last type passed to initCamera, written even when the preview is already running.
     */
    public static int cameraType;
    private SurfaceView photoView = null;// surfaceview
    // 控制图像的显示
    private SurfaceHolder photoHolder = null;
    // 相机服务
    private Camera camera;
    // 判断相机是否已经在预览
    private boolean isPreview = false;
    private Context context;
    /**
     * These are selector codes for initCamera, not camera ids: 0 uses Camera.open(), and 1
     * searches for the first front-facing camera.
     */
    private int FRONT_CAMERA = 1;
    private int BEHIND_CAMERA = 0;

    public FaceEditPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout is attached to this view, so findViewById runs on the returned root, which is
        // this FrameLayout.
        photoView = (SurfaceView) LayoutInflater
                .from(context)
                .inflate(
                        R.layout.fxc_kh_v3_control_photo_view, this,
                        true).findViewById(
                        R.id.photo_view);

        // Each touch asks for autofocus; returning false leaves the event unconsumed, and
        // exceptions from autoFocus are swallowed.
        photoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (camera != null) {
                    try {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean Focusflag,
                                                    Camera camera) {
                                // A failed focus leaves the flag unchanged rather than clearing
                                // it.
                                if (Focusflag) {
                                    ifFoucs = true;
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });
        photoHolder = photoView.getHolder();
        photoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The camera is opened only from the surfaceCreated callback registered here, never
        // directly in the constructor.
        initPhotoView();
    }

    public FaceEditPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FaceEditPhotoView(Context context) {
        super(context);
    }

    /**
     * Opens the first front-facing camera into the camera field and returns true, stopping at the
     * first match; returns false and leaves camera untouched when none exists. A RuntimeException
     * from Camera.open(i) reaches initCamera's outer catch.
     */
    private boolean checkCameraFacingFront() {
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
                return true;
            }
        }
        return false;
    }

    // 占位，不作任何处理即可
    private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };
    private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] arg0, Camera arg1) {
        }
    };

    // 拍照后在此处保存照片数据并更新按钮状态
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Precondition: context is an Activity whose layout contains these three views.
            TextView tv_ok = (TextView) ((Activity) context).findViewById(R.id.btn_photo_ok);
            TextView tv_cancel = (TextView) ((Activity) context).findViewById(R.id.btn_photo_cancel);
            Button btn_get_photo = (Button) ((Activity) context).findViewById(R.id.btn_get_photo);
            btn_get_photo.setVisibility(View.INVISIBLE);
            btn_get_photo.setEnabled(true);
            tv_ok.setVisibility(View.VISIBLE);
            tv_cancel.setText("重拍");
            tv_cancel.setVisibility(View.VISIBLE);
            // For every imageType except "3", the two buttons get the alternate background
            // drawables.
            if (!FacePhotographActivity.imageType.equals("3")) {
                tv_ok.setBackgroundResource(R.drawable.fxc_kh_v3_ok_land_draw);
                tv_cancel.setBackgroundResource(R.drawable.fxc_kh_v3_cancel_land_draw_selector);
            }
            // The flag and the image bytes in State are set together, so the host finds both.
            FacePhotographActivity.hasPhoto = true;
            State.getState().setByteImage(data);
            // 关闭预览
            FaceEditPhotoView.this.camera.stopPreview();
            System.gc();
        }
    };

    @SuppressLint("NewApi")
    private void initCamera(int cameraType) {

        FaceEditPhotoView.cameraType = cameraType;
        // While a preview is running this method does nothing, so switching cameras needs close()
        // first.
        if (!isPreview) {
            try {
                // 默认打开后置摄像头，通过传入参数可以打开前置摄像头
                if (cameraType == BEHIND_CAMERA) {
                    try {
                        // Failure shows a toast and finishes the host Activity; camera stays null
                        // and the setup block below is skipped.
                        camera = Camera.open();
                    } catch (Throwable e) {
                        Toast.makeText(context, "无法启动相机服务", Toast.LENGTH_LONG).show();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                } else if (cameraType == FRONT_CAMERA) {
                    // Besides checking, this call opens the front camera as a side effect.
                    if (!checkCameraFacingFront()) {
                        Toast.makeText(context, "你的手机没有前置摄像头，无法开启相机服务！",
                                Toast.LENGTH_LONG).show();
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }


                if (camera != null) {
                    // 设置预览照片的显示方向
                    String model = Build.MODEL;
                    // Only the two listed model strings get 270 degrees; every other device gets
                    // 90.
                    if ("N9180".equals(model) || "U9180".equals(model)) {
                        camera.setDisplayOrientation(270);
                    } else {
                        camera.setDisplayOrientation(90);
                    }
                    // 获得相机参数信息
                    Camera.Parameters params = camera.getParameters();
                    // setRotation affects the saved JPEG, not the preview: 270 for front and 90
                    // for back, and only when imageType is "3".
                    if (FacePhotographActivity.imageType.equals("3")) {
                        if (cameraType == FRONT_CAMERA) {
                            params.setRotation(270);
                        } else {
                            params.setRotation(90);
                        }
                    }
                    // The requested target is 1024 by 768, chosen from the supported picture
                    // sizes.
                    List<Camera.Size> previewSizes = params.getSupportedPictureSizes();
                    Camera.Size previewSize = CameraUtil.getInstance().getPictureSize(previewSizes,1024, 768);
                    params.setPictureSize(
                            previewSize.width, previewSize.height);
                    // 设置照片格式为jpeg
                    params.setPictureFormat(PixelFormat.JPEG);
                    // A rejected parameter set is only logged, and the preview still starts with
                    // the camera's previous parameters.
                    try {
                        camera.setParameters(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An IOException from setPreviewDisplay lands in the outer catch, which shows
                    // a toast, releases the camera and finishes the Activity.
                    camera.setPreviewDisplay(photoHolder);
                    camera.startPreview();
                    isPreview = true;
                }


            } catch (Exception e) {
                Toast.makeText(context, "无法启动相机服务，请检查拍照权限。", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                close();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    private void initPhotoView() {
        // surfaceDestroyed does nothing, so the owner must call close() to release the camera.
        photoHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (FacePhotographActivity.imageType.equals("3")) {
                    open(FRONT_CAMERA);
                } else {
                    open(BEHIND_CAMERA);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    /**
     * 关闭摄像头，在Activity.finish()时需调用
     */
    public void close() {
        // Calling close with no open camera does nothing, so repeated calls are harmless.
        if (null != this.camera) {
            if (isPreview) {
                this.camera.stopPreview();
            }
            this.camera.release();
            this.camera = null;
            isPreview = false;
        }
    }

    /**
     * Runs initCamera synchronously and then asks for autofocus; if no camera was opened, the
     * NullPointerException is caught and printed.
     */
    public void open(int cameraType) {
        initCamera(cameraType);
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean Focusflag, Camera camera) {
                    if (Focusflag) {
                        ifFoucs = true;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照，如果还有其他操作但在拍照前，可重写此方法
     */
    public void takePicture() {
        if (null != camera && isPreview) {
            // Once focus has succeeded, the shot is taken at once; otherwise it autofocuses and
            // shoots in the callback whatever the focus result, with exceptions swallowed.
            if (ifFoucs) {
                camera.takePicture(shutterCallback, rawCallback, jpegCallback);
            } else {
                try {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

}
