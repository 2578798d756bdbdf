/*
 * A camera preview view whose constructors all lead to the three-argument one, which inflates a
 * SurfaceView, adds touch-to-focus and registers a surface callback. When the surface is created,
 * open() posts initCamera(BEHIND_CAMERA) to the view's queue, so the back camera opens after that
 * callback returns. initCamera sets the picture size from getOptimalPreviewSize, which compares
 * the supported preview sizes with the screen's pixel size. takePicture shoots at once if the
 * static ifFoucs flag is set, and autofocuses first otherwise. The JPEG callback stores the bytes
 * in State, stops the preview and sends a broadcast, and close releases the camera.
 */
package com.jalvirex.account.support.v3.account.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalvirex.account.support.v3.account.base.State;
import com.jalvirex.account.support_v3.R;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览控件，可直接在xml中写此控件，
 * 并且提供了takePicture方法，供拍照调用
 *
 * @描述：拍照工具
 */
public class IdentityPhotoView extends FrameLayout {

    /**
     * Static and shared by all instances; autofocus success sets it true, and this class never
     * clears it.
     */
    public static boolean ifFoucs = false;
    public static boolean ifFirstFoucs;
    private SurfaceView photoView;// surfaceview
    // 控制图像的显示
    private SurfaceHolder photoHolder;
    // 相机服务
    private Camera camera;
    // 判断相机是否已经在预览
    private boolean isPreview = false;
    private Context context;
    private int FRONT_CAMERA = 1;
    private int BEHIND_CAMERA = 0;

    public IdentityPhotoView(Context context, AttributeSet attrs) {
        // Chaining here makes the XML-inflation constructor run the full setup with defStyle 0.
        this(context, attrs, 0);
    }

    public IdentityPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        photoView = (SurfaceView) LayoutInflater
                .from(context)
                .inflate(
                        R.layout.fxc_kh_v3_control_photo_view, this,
                        true).findViewById(
                        R.id.photo_view);
        // Each touch on the preview asks for autofocus and returns false, so the event is not
        // consumed.
        photoView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (camera != null) {
                    try {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean Focusflag,
                                                    Camera camera) {
                                if (Focusflag) {
                                    ifFoucs = true;
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                return false;
            }
        });
        photoHolder = photoView.getHolder();
        photoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        initPhotoView();
    }

    public IdentityPhotoView(Context context) {
        // Passes null attributes into the same setup chain.
        this(context, null);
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

    // 拍照后保存照片数据，并发送广播通知
    private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The bytes are stored in State before the broadcast, so a receiver of
            // "com.jalvirex.mobile.takephoto" can read them; the intent carries no extras.
            // isPreview stays true, so close() still releases the camera.
            State.getState().setByteImage(data);
            // 关闭预览
            IdentityPhotoView.this.camera.stopPreview();
            System.gc();
            // The intent carries only an action, so any receiver registered for that action gets
            // it.
            Intent intent = new Intent();
            intent.setAction("com.jalvirex.mobile.takephoto");
            context.sendBroadcast(intent);
        }
    };

    /**
     * Looks for a size whose width/height ratio is within 0.05 of the screen's, preferring the
     * height closest to the screen height. Example: on a 1920x1080 landscape screen (ratio 1.78),
     * both 1280x720 and 1920x1080 pass the ratio test, and 1920x1080 wins with a height difference
     * of 0. On a 1080x1920 portrait screen (0.5625), neither passes, so the fallback compares
     * heights with 1920: differences are 1200 and 840, so 1920x1080 wins.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes) {
        final double ASPECT_TOLERANCE = 0.05;
        // Casts context to Activity and reads the display before the null check, so the host must
        // be an Activity.
        Display display = ((Activity) context)
                .getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int targetWidth = dm.widthPixels;
        int targetHeight = dm.heightPixels;
        double targetRatio = (double) targetWidth / targetHeight;
        // A null list returns null, and an empty list also returns null because neither loop
        // assigns.
        if (sizes == null) {
            return null;
        }


        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        int targetHeight1 = targetHeight;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            // The comparison is strict, so on equal differences the earlier size in the list is
            // kept.
            if (Math.abs(size.height - targetHeight1) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight1);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight1) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight1);
                }
            }
        }
        return optimalSize;
    }

    @SuppressLint("NewApi")
    private void initCamera(int cameraType) {
        // While a preview is running this method does nothing; close() resets the flag.
        if (!isPreview) {
            try {
                // 默认打开后置摄像头，通过传入参数可以打开前置摄像头
                if (cameraType == BEHIND_CAMERA) {
                    try {
                        camera = Camera.open();
                    } catch (Throwable e) {
                        // A failed open only shows a toast; camera stays null and the method
                        // returns below.
                        Toast.makeText(context, "无法启动相机服务", Toast.LENGTH_SHORT).show();
                    }
                } else if (cameraType == FRONT_CAMERA) {
                    // Stops after the first front-facing camera, even if opening it failed; with
                    // none found, camera stays null.
                    int cameraCount = Camera.getNumberOfCameras();
                    for (int i = 0; i < cameraCount; i++) {
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            try {
                                camera = Camera.open(i);
                            } catch (Throwable e) {
                                Toast.makeText(context, "无法启动相机服务", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                    }
                }
                // With no camera this returns silently, without finishing the Activity.
                if (null == camera)
                    return;
                // 设置预览照片的显示方向
                camera.setDisplayOrientation(0);
                // 获得相机参数信息
                Camera.Parameters params = camera.getParameters();
                // The picture size comes from the supported preview-size list, matched to the
                // screen.
                Camera.Size previewSize = getOptimalPreviewSize(camera.getParameters().getSupportedPreviewSizes());
                params.setPictureSize(previewSize.width, previewSize.height);

                // 设置照片格式为jpeg
                params.setPictureFormat(PixelFormat.JPEG);
                try {
                    // A rejected parameter set is only logged, and the preview still starts.
                    camera.setParameters(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                camera.setPreviewDisplay(photoHolder);
                camera.startPreview();
                isPreview = true;
            } catch (IOException e) {
                e.printStackTrace();
                close();
            }
        }
    }

    private void initPhotoView() {
        photoHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // This always uses the back camera and, unlike open(int), does not ask for
                // autofocus.
                open();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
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
        if (null != camera) {
            // The preview callback is cleared before stopping; stopPreview runs whether or not
            // isPreview is set.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            isPreview = false;
        }
    }

    public void open() {
        // post defers opening to a later pass of the UI thread, after surfaceCreated has returned.
        this.post(new Runnable() {
            @Override
            public void run() {
                initCamera(BEHIND_CAMERA);
            }
        });

    }

    /**
     * Opens synchronously and then asks for autofocus; if no camera opened, the
     * NullPointerException is caught and printed.
     */
    public void open(int cameraType) {
        initCamera(cameraType);
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean Focusflag, Camera camera) {
                    if (Focusflag)
                        ifFoucs = true;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 拍照，如果还有其他操作但在拍照前，可重写此方法
     */
    public void takePicture() {
        if (null != camera && isPreview) {
            // Once focus has succeeded, the shot is taken at once, and a RuntimeException from
            // takePicture is only logged.
            if (ifFoucs) {
                try {
                    camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else {
                // Without prior focus it autofocuses and shoots in the callback whatever the focus
                // result.
                try {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
