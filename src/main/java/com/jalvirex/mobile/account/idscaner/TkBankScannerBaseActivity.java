/*
 * Opens the back camera in onResume and releases it in onPause. It starts the preview once both
 * the camera and the surface exist, then chains one-shot preview callbacks so that each frame is
 * asked for only after the worker has finished with the last one. Frames therefore never pile up,
 * and the loop ends when mDone is set.
 */
package com.jalvirex.mobile.account.idscaner;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Portrait camera screen of the bank-card scanner: shows the back camera's preview and hands one
 * preview frame at a time, off the UI thread, to detectBorder and recognizeCard (the hooks the
 * engine screen overrides). A frame is asked for again until recognizeCard reports a card (> 0).
 */
public class TkBankScannerBaseActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Null while the screen is paused or after the camera failed to open, so every use checks it
     * first.
     */
    private Camera mCamera;
    private SurfaceView mSurfaceView;
    /**
     * The preview needs both a camera and a surface, so it starts from whichever of onResume or
     * surfaceCreated comes second.
     */
    private boolean mSurfaceReady;
    /**
     * Volatile because the worker thread sets it after a successful read, while the UI thread
     * reads it before asking for another frame.
     */
    private volatile boolean mDone;
    /**
     * A single thread, so frames are handled strictly one after another and never in parallel.
     */
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSurfaceView = new SurfaceView(this);
        mSurfaceView.getHolder().addCallback(this);
        setContentView(mSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open() opens the first back-facing camera and throws when none is available,
            // which ends the screen through the catch below.
            mCamera = Camera.open();
            // Turns only the displayed preview for the portrait screen; the frame bytes handed to
            // the hooks keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            // When the surface outlived the pause, surfaceCreated is not called again, so the
            // preview has to start here.
            if (mSurfaceReady) {
                startPreview(mSurfaceView.getHolder());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "无法连接到相机,请检查权限设置", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // The callback is cleared before stopping, so no frame is delivered for a camera that
            // is about to be released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the shutdown, so a frame callback or worker task still in flight stops asking
        // for frames.
        mDone = true;
        mWorker.shutdownNow();
    }

    private void startPreview(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            // A failure here is only logged, and the preview is started anyway.
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.startPreview();
        // One-shot: the camera delivers a single frame and then stops calling back until this is
        // set again.
        mCamera.setOneShotPreviewCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Once a card has been read or the screen is destroyed, frames that arrive late are
        // dropped.
        if (mDone || camera == null) {
            return;
        }
        // The size is read here on the UI thread and captured as finals for the worker.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                // the card is looked for inside the frame less a tenth on each side
                int maskX = width / 10;
                int maskY = height / 10;
                // For a 1280x720 preview, maskX is 128 and maskY is 72, so the mask is 1024x576
                // starting at (128,72).
                detectBorder(data, width, height, maskX, maskY, width - 2 * maskX, height - 2 * maskY);
                // A positive result ends the scan: the worker returns without asking for another
                // frame.
                if (recognizeCard(data, width, height) > 0) {
                    mDone = true;
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, because the scan may have ended, or
                        // onPause may have released the camera, while the worker ran.
                        if (!mDone && mCamera != null) {
                            mCamera.setOneShotPreviewCallback(TkBankScannerBaseActivity.this);
                        }
                    }
                });
            }
        });
    }

    /** The card's corners (x,y pairs) inside the mask, or null; none here. */
    public int[] detectBorder(byte[] data, int width, int height, int mask_x, int mask_y, int mask_w, int mask_h) {
        return null;
    }

    /** Above 0 when a card was read from the frame; 0 here. */
    public int recognizeCard(byte[] data, int width, int height) {
        return 0;
    }
}
