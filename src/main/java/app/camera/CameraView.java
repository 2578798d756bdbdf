/*
 * Shows a live camera preview on a SurfaceView and saves a captured still as JPEG. The constructor
 * registers the view for surface callbacks, so the camera is opened in surfaceCreated, sized and
 * started in surfaceChanged, and released in surfaceDestroyed. capturePicture records the target
 * path and triggers takePicture, whose result arrives in onPictureTaken; it is re-encoded, rotated
 * for the front camera, written to that path, and passed to the PictureListener. Any failure sets
 * a sticky hasError flag rather than throwing.
 */
package app.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import logging.Log2;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback,
		Camera.PictureCallback {
	/**
	 * Static, so it is shared by every instance and only read when a view is constructed.
	 */
	public static boolean isBackCameraDefault = true;//Initial value
	private SurfaceHolder holder;
	private Camera camera;
	private int cameraId;
	/**
	 * Never cleared, so once set every later surfaceChanged reports a failed result to the
	 * listener.
	 */
	private boolean hasError = false;


	private int pictureMaxWidth = 1080;//width for image
	private int previewMaxWidth = 1920;//width for view

	private static final int PORTRAIT = 1;
	private static final int LANDSCAPE = 2;
	/**
	 * Chooses the branch in onPictureTaken; set together with cameraId in setIsBackCamera.
	 */
	private int orientation = LANDSCAPE;

	private String TAG = "CameraView";
	private boolean flipped = false;
	/**
	 * Used by toJpegBytes; rotateJpeg always encodes at 100 instead.
	 */
	private int jpegQuality = 100;
	private final int defaultJpegQuality = 95;
	private Context context;

	private String filePath;

	/**
	 * On a write failure the stream is closed before the exception is rethrown to onPictureTaken's
	 * handler.
	 */
	private void saveBytes(byte[] bytes, String filename) throws Exception {
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(filename);
			outStream.write(bytes);
			outStream.close();
		} catch (Exception e) {
			if (outStream != null)
				outStream.close();
			throw e;
		}
	}
	private Camera.Size chooseBestPictureSize(Camera.Parameters params) {
		List<Camera.Size> sizes = params.getSupportedPictureSizes();
		return findBestSize(sizes, pictureMaxWidth);
	}

	private Camera.Size chooseBestPreviewSize(Camera.Parameters params) {
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		return findBestSize(sizes, previewMaxWidth);
	}
	// Widest 4:3 size not wider than maxWidth, else the last size in the list
	private Camera.Size findBestSize(List<Camera.Size> sizes, int maxWidth) {
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			// Integer division makes this an approximate 4:3 test: 1920x1440 gives 480 == 480 and
			// passes, while 1920x1080 gives 480 vs 360 and fails.
			boolean properProportion = size.width / 4 == size.height / 3;
			if (best == null || size.width > best.width)
				if (properProportion && size.width <= maxWidth)
					best = size;
		}
		if (best == null)
			best = sizes.get(sizes.size() - 1);
		return best;
	}
	private byte[] toJpegBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, this.jpegQuality, stream);
		byte[] buffer = stream.toByteArray();
		return buffer;
	}

	private int getBackCameraID() {
		// The facing constant itself is returned and used as the id given to Camera.open.
		return Camera.CameraInfo.CAMERA_FACING_BACK;
	}

	private int getFrontCameraID() {
		PackageManager pm = context.getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			return Camera.CameraInfo.CAMERA_FACING_FRONT;
		}
		// Devices without a front camera fall back to the back camera id, while orientation is
		// still set to PORTRAIT.
		return getBackCameraID();
	}

	private void setIsBackCamera(boolean isBackCamera)
	{
		try {
			if(isBackCamera) {
				cameraId = getBackCameraID();
				// The back camera keeps the captured image unrotated; the front camera selects the
				// -90 degree rotation path in onPictureTaken.
				setOrientation(LANDSCAPE);
			}
			else {
				cameraId = getFrontCameraID();
				setOrientation(PORTRAIT);
			}
		}
		catch (Exception e) {
			this.hasError = true;
		}
	}

	private void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public CameraView(Context context) {
		super(context);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The camera id must be chosen before the surface exists, because surfaceCreated opens
		// whatever cameraId holds.
		setIsBackCamera(isBackCameraDefault);
	}

	public Bitmap rotateBitmap(int degrees, Bitmap bm) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),   
				bm.getHeight(), matrix, true);
		// The input bitmap is recycled, so callers must not use it after this returns.
		bm.recycle();
		return resizedBitmap;
	}
	public byte[] rotateJpeg(int degrees, byte[] imageData) {
		Bitmap bm = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		Bitmap rotatedBitmap = rotateBitmap(degrees, bm);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Fixed quality 100, regardless of jpegQuality.
		rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		rotatedBitmap.recycle();
		byte[] byteArray = baos .toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArray;
	}

	public void capturePicture(String filePath) {
		this.filePath = filePath;
		// Preview must be running, so this only works between surfaceChanged and surfaceDestroyed.
		camera.takePicture(null, null, this);
	}

	@Override
	public void onPictureTaken(byte[] pictureData, Camera camera) {
		try {
			byte[] processedData;
			Bitmap bmp;

			if(LANDSCAPE == this.orientation) {
				bmp = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
				processedData = toJpegBytes(bmp);
				// The decode and re-encode applies jpegQuality before the file is written.
				saveBytes(processedData, this.filePath);
			}
			else if(PORTRAIT == this.orientation) {
				// The file receives the rotated JPEG at quality 100, while the listener gets a
				// copy re-encoded at jpegQuality.
				processedData = rotateJpeg(-90, pictureData);
				saveBytes(processedData, this.filePath);
				bmp = BitmapFactory.decodeByteArray(processedData, 0, processedData.length);
				processedData = toJpegBytes(bmp);
			}
			else {
				bmp = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
				processedData = pictureData;
			}
			if (null != pictureListener)
				pictureListener.onPictureResult(bmp, true, processedData);
		}
		catch (Exception e) {
			Log2.log(TAG, "" + e.toString());
			if (null != pictureListener)
				pictureListener.onPictureResult(null, false, null);
		}
		// takePicture stops the preview, so it is restarted after both success and failure.
		camera.startPreview();
	}

	private PictureListener pictureListener;

	public void setDisplayPicture(PictureListener pictureListener) {
		this.pictureListener = pictureListener;
	}

	public void setPictureSizeMaxWidth(int maxWidth) {
		this.pictureMaxWidth = maxWidth;
	}

	public interface PictureListener {
		void onPictureResult(Bitmap bitmap, boolean result, byte[] data);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try{
			// The preview is always turned 90 degrees; if the camera failed to open, the resulting
			// exception is caught below.
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			Camera.Size previewSize = chooseBestPreviewSize(parameters);
			Camera.Size pictureSize = chooseBestPictureSize(parameters);
			parameters.setPreviewSize(previewSize.width, previewSize.height);
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
			List<String> supportedFocusModes = parameters.getSupportedFocusModes();
			if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			camera.setParameters(parameters);
			camera.startPreview();
		} 
		catch(Exception e) { 
			Log2.log("surfaceChanged", "surfaceChanged");
			this.hasError = true;
			e.printStackTrace();
		}
		// Reports failures from this call and from any earlier callback that set hasError.
		if(hasError && null != pictureListener){
			pictureListener.onPictureResult(null, false, null);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open(cameraId);
		} catch (Exception e) {
			this.hasError = true;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			if (camera != null) {
				camera.setPreviewCallback(null);
				camera.stopPreview();
				// The camera is released even after an error, then dropped.
				camera.release();
				camera = null;
			}
		}
		catch (Exception e) {
			this.hasError = true;
		}
	}
}
