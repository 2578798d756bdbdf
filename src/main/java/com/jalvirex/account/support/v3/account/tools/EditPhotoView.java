/*
 * Camera capture view that inflates a layout holding a SurfaceView and opens the camera once that
 * surface is created: the front camera when PhotographActivity.imageType is "3", the rear one
 * otherwise. initCamera configures sizes, focus and JPEG format, then starts the preview and sets
 * isPreview. Touches and open() request autofocus, and success raises the static ifFoucs flag.
 * takePicture either shoots at once or focuses first, and the JPEG callback stores the bytes in
 * State, swaps the activity's buttons and freezes the preview. close() releases the camera only
 * while isPreview is true.
 */
package com.jalvirex.account.support.v3.account.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.jalvirex.account.support.v3.account.activitys.PhotographActivity;
import com.jalvirex.account.support.v3.account.base.State;
import com.jalvirex.account.support_v3.R;
import com.jalvirex.fxc.open.base.tools.CameraSizeMatcher;

import java.io.IOException;

public class EditPhotoView extends FrameLayout {
	private SurfaceView photoView = null;
	private SurfaceHolder photoHolder = null;
	private Camera camera;

	private boolean isPreview = false;
	private CameraSizeMatcher cameraSizeMatcher;

	/**
	 * Static, so the focus result is shared by every instance; within this class it is only ever
	 * set to true, so once any focus succeeds, takePicture stops refocusing.
	 */
	public static boolean ifFoucs = false;
	/**
	 * Static, and overwritten by each initCamera call with the last requested camera.
	 */
	public static int cameraType = 0;
	private int FRONT_CAMERA = 1;// 表示前置摄像头
	private int BEHIND_CAMERA = 0;// 表示后置摄像头
	public static boolean ifFirstFoucs;
	/*
	 * 快门 （non-Javadoc）
	 * 
	 * @see android.hardware.Camera.ShutterCallback#onShutter()
	 */
	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {

		}
	};

	/*
	 * 没有压缩的回调 （non-Javadoc）
	 * 
	 * @see
	 * android.hardware.Camera.PictureCallback#onPictureTaken(byte[],
	 * android.hardware.Camera)
	 */
	private Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] arg0, Camera arg1) {

		}
	};

	/*
	 * 压缩来的回调 （non-Javadoc）
	 * 
	 * @see
	 * android.hardware.Camera.PictureCallback#onPictureTaken(byte[],
	 * android.hardware.Camera)
	 */
	private Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// The buttons belong to the hosting activity's layout, not this view, so context must
			// be an Activity that contains these ids.
			Button okBtn = (Button) ((Activity) context)
					.findViewById(R.id.btn_photo_ok);
			Button cancelBtn = (Button) ((Activity) context)
					.findViewById(R.id.btn_photo_cancel);
			Button takePictureBtn = (Button) ((Activity) context)
					.findViewById(R.id.btn_get_photo);
			takePictureBtn.setVisibility(View.INVISIBLE);
			// Visibility flips from the shoot button to the confirm and cancel buttons, so the
			// user can accept or retake the shot.
			takePictureBtn.setEnabled(true);
			okBtn.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
			// Only types other than "3" (the rear-camera case) get the landscape-styled drawables.
			if (!PhotographActivity.imageType.equals("3")) {
				okBtn.setBackgroundResource(R.drawable.fxc_kh_v3_ok_land_draw);
				cancelBtn
						.setBackgroundResource(R.drawable.fxc_kh_v3_cancel_land_draw_selector);
			}
			// The JPEG bytes are handed to the shared State object, from which later code reads
			// the captured image.
			State.getState().setByteImage(data);
			// Stopping the preview leaves the captured frame on screen; isPreview stays true, so
			// close() still releases the camera.
			EditPhotoView.this.camera.stopPreview();
			System.gc();
		}
	};
	private Context context;

	/**
	 * Neither this constructor nor the next sets context or inflates the layout, so only the
	 * (Context, AttributeSet) one builds a working view.
	 */
	public EditPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditPhotoView(Context context) {
		super(context);
	}

	public EditPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(
				R.layout.fxc_kh_v3_control_photo_view, this, true);
		photoView = (SurfaceView) this.findViewById(R.id.photo_view);
		photoView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap requests autofocus; failures and exceptions are ignored.
				if (null != camera) {
					try {
						camera.autoFocus(new Camera.AutoFocusCallback() {
							@Override
							public void onAutoFocus(boolean success,
									Camera camera) {
								if (success) {
									ifFoucs = true;
								}
							}
						});
					} catch (Exception e) {
					}
				}
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
		photoHolder = photoView.getHolder();
		// Push-buffers type is what the Camera preview expects on older Android versions.
		photoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		initPhotoView();
	}

	@SuppressLint("NewApi")
	private void initCamera(int cameraType) {
		this.cameraType = cameraType;
		// The isPreview guard keeps an already running camera from being opened a second time.
		if (!isPreview) {
			try {
				if (cameraType == BEHIND_CAMERA) {
					try {
						// Camera.open() with no argument opens the first rear-facing camera, or
						// returns null if there is none.
						camera = Camera.open();
					} catch (Throwable e) {
						Toast.makeText(context, "无法启动相机服务",
								Toast.LENGTH_LONG).show();
					}
				} else if (cameraType == FRONT_CAMERA) {
					// Picks the first front-facing camera; with none, no camera is opened and the
					// null check below returns early.
					for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
						Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
						Camera.getCameraInfo(i, cameraInfo);
						if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
							try {
								camera = Camera.open(i);
							} catch (Throwable e) {
								Toast.makeText(context, "无法启动相机服务",
										Toast.LENGTH_LONG).show();
							}
							break;
						}
					}
				}
				if (camera == null) {
					return;
				}
				// A 90-degree turn shows the sensor's landscape image upright in a portrait
				// layout.
				camera.setDisplayOrientation(90);
				Camera.Parameters parameters = camera.getParameters();
				// JPEG rotation is set only for type "3": 270 degrees for the front camera and 90
				// for the rear.
				if (PhotographActivity.imageType.equals("3")) {
					if (cameraType == FRONT_CAMERA) {
						parameters.setRotation(270);
					} else {
						parameters.setRotation(90);
					}
				}
				cameraSizeMatcher = new CameraSizeMatcher(context);
				Camera.Size pictureSize = cameraSizeMatcher
						.findBestPictureResolution(camera, cameraType);
				Camera.Size previewSize = cameraSizeMatcher
						.findBestPreviewResolution(camera, cameraType);
				parameters.setPictureSize(pictureSize.width, pictureSize.height);
				parameters.setPreviewSize(previewSize.width, previewSize.height);
				// Auto focus is applied only when the device lists it, because setting an
				// unsupported mode can make setParameters fail.
				if (parameters.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_AUTO))
					parameters
							.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				parameters.setPictureFormat(ImageFormat.JPEG);
				// If the device rejects the parameters, the error is only logged and the preview
				// starts with the camera's defaults.
				try {
					camera.setParameters(parameters);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				camera.setPreviewDisplay(photoHolder);
				camera.startPreview();
				isPreview = true;
			} catch (IOException ex) {
				// isPreview is still false here, so close() does nothing; the explicit release
				// below frees the camera.
				close();
				if (camera != null) {
					camera.release();
					camera = null;
				}
			}
		}
	}

	/**
	 * 初始化画布
	 */
	private void initPhotoView() {
		photoHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Camera choice follows the same imageType rule as the rotation and button
				// styling: "3" means the front camera.
				if (PhotographActivity.imageType.equals("3")) {
					open(FRONT_CAMERA);
				} else {
					open(BEHIND_CAMERA);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
	}

	public void close() {
		if (camera != null && isPreview) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			isPreview = false;
		}
	}

	/**
	 * If initCamera left camera null, the autoFocus call throws and the empty catch swallows it.
	 */
	public void open(int cameraType) {
		initCamera(cameraType);
		try {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success) {
						ifFoucs = true;
					}
				}
			});
		} catch (Exception e) {
		}
	}

	public void takePicture() {
		if (camera != null && isPreview) {
			if (ifFoucs) {
				camera.takePicture(shutterCallback, rawCallback, jpegCallback);
			} else {
				try {
					// The shot is taken whether or not focus succeeded, so takePicture always ends
					// in a capture once autofocus reports back.
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							camera.takePicture(shutterCallback, rawCallback,
									jpegCallback);
						}
					});
				} catch (Exception e) {
				}
			}
		}
	}

}
