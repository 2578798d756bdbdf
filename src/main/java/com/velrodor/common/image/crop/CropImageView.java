/*
 * Shows a picture scaled to fit, with a draggable crop frame drawn by an inner view, and writes
 * the cropped part to a file. Loading and saving both run on one shared single-thread executor and
 * post their results back through a main-thread Handler, so the tasks never overlap and view state
 * changes on the main thread. The shown bitmap is only a scaled-down preview. Saving decodes the
 * source Uri again and maps the frame onto it through fractions of imageRect. updateImageMatrix
 * recomputes imageRect after a size, bitmap or rotation change and then calls resetFrame, which
 * discards any drag.
 */
package com.velrodor.common.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture with a crop frame over it; the frame can be dragged, keeps an aspect ratio when
 * one is set, and the picture can be turned in steps of 90 degrees. {@link #saveCroppedImageAsync}
 * cuts the framed part out of the full picture off the main thread and reports the written file
 * to the {@link CropImageCompleteListener}.
 */
public class CropImageView extends FrameLayout {

    /** How the cropped picture is brought to the requested size. */
    public enum RequestSizeOptions {
        /** Kept at the size it has in the source picture. */
        NONE,
        /** Halved while both sides exceed the requested size. */
        SAMPLING
    }

    /**
     * Called on the main thread once a save finishes, whether it succeeded or failed.
     */
    public interface CropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropImageResult result);
    }

    /** The written file, or the error that stopped the crop. */
    public static class CropImageResult {
        /**
         * Exactly one of uri and error is set: uri on success, error when any step threw.
         */
        private final Uri uri;
        private final Exception error;

        CropImageResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    /**
     * Static, so every CropImageView in the process shares one background thread, and its tasks
     * run strictly in the order they were submitted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final ImageView imageView;
    private final FrameView frameView;
    private final ProgressBar progressBar;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CropImageCompleteListener listener;
    private boolean showProgressBar = true;
    private Uri sourceUri;
    private Bitmap bitmap;
    /**
     * setRotatedDegrees, its only writer, keeps this within 0..359.
     */
    private int rotatedDegrees;
    /**
     * Zero or a negative value in either field means no fixed ratio (see resetFrame).
     */
    private int aspectRatioX;
    private int aspectRatioY;
    /** The shown picture's rectangle and the frame, in view coordinates. */
    private final RectF imageRect = new RectF();
    /**
     * frameRect stays inside imageRect, because resetFrame centres it there and each drag step is
     * clamped.
     */
    private final RectF frameRect = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frameView = new FrameView(context);
        addView(frameView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = android.view.Gravity.CENTER;
        addView(progressBar, lp);
    }

    public void setOnCropImageCompleteListener(CropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setShowProgressBar(boolean show) {
        showProgressBar = show;
        if (!show) {
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Takes effect at once if a picture is laid out; otherwise it applies when updateImageMatrix
     * next runs, because resetFrame skips an empty imageRect.
     */
    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        resetFrame();
    }

    public int getRotatedDegrees() {
        return rotatedDegrees;
    }

    public void setRotatedDegrees(int degrees) {
        // The double modulo maps any input into 0..359; e.g. -90 gives ((-90 % 360) + 360) % 360 =
        // 270, and 450 gives 90.
        rotatedDegrees = ((degrees % 360) + 360) % 360;
        updateImageMatrix();
    }

    /**
     * Loads the picture off the main thread, scaled down to about the screen's size for showing.
     */
    public void setImageUriAsync(final Uri uri) {
        sourceUri = uri;
        setProgressVisible(true);
        final Context context = getContext();
        // The longer screen side limits both dimensions; e.g. on a 1080x2340 screen the picture is
        // sampled against 2340x2340.
        final int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    loaded = decode(context, uri, maxSide, maxSide);
                } catch (Exception e) {
                    loaded = null;
                }
                final Bitmap result = loaded;
                // The result is applied on the main thread. Loads run in order on the worker, so a
                // later load's result arrives after this one and replaces it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setProgressVisible(false);
                        bitmap = result;
                        imageView.setImageBitmap(result);
                        updateImageMatrix();
                    }
                });
            }
        });
    }

    /**
     * Crops the framed part out of the full source picture and writes it to the Uri.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions options) {
        // The source, the rotation and the frame are captured now, so later changes on the main
        // thread do not affect this save.
        final Uri source = sourceUri;
        final Context context = getContext();
        final int degrees = rotatedDegrees;
        // The frame as fractions of the shown (rotated) picture, so it applies to any decoded size.
        final RectF fraction = new RectF(
                (frameRect.left - imageRect.left) / imageRect.width(),
                (frameRect.top - imageRect.top) / imageRect.height(),
                (frameRect.right - imageRect.left) / imageRect.width(),
                (frameRect.bottom - imageRect.top) / imageRect.height());
        setProgressVisible(true);
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Uri written = null;
                Exception error = null;
                try {
                    // With NONE both targets are 0, which makes decode skip sampling and read the
                    // source at full size.
                    int sampleW = options == RequestSizeOptions.SAMPLING ? reqWidth : 0;
                    int sampleH = options == RequestSizeOptions.SAMPLING ? reqHeight : 0;
                    Bitmap full = decode(context, source, sampleW, sampleH);
                    if (full == null) {
                        throw new IllegalStateException("cannot decode " + source);
                    }
                    Matrix rotate = new Matrix();
                    rotate.postRotate(degrees);
                    // Turning the full picture by the same degrees lines its axes up with the
                    // shown picture, so the fractions apply directly; filtering is on.
                    Bitmap rotated = Bitmap.createBitmap(full, 0, 0, full.getWidth(), full.getHeight(), rotate, true);
                    // Each edge is clamped so the rectangle is at least 1x1 and lies inside the
                    // bitmap; e.g. fractions 0.1 to 0.5 on a 1000 px width give left 100 and right
                    // 500.
                    int left = clamp(Math.round(fraction.left * rotated.getWidth()), 0, rotated.getWidth() - 1);
                    int top = clamp(Math.round(fraction.top * rotated.getHeight()), 0, rotated.getHeight() - 1);
                    int right = clamp(Math.round(fraction.right * rotated.getWidth()), left + 1, rotated.getWidth());
                    int bottom = clamp(Math.round(fraction.bottom * rotated.getHeight()), top + 1, rotated.getHeight());
                    Bitmap cropped = Bitmap.createBitmap(rotated, left, top, right - left, bottom - top);
                    OutputStream out = context.getContentResolver().openOutputStream(saveUri);
                    // The stream is closed in finally, so it is released even if compress throws.
                    try {
                        cropped.compress(format, quality, out);
                    } finally {
                        if (out != null) {
                            out.close();
                        }
                    }
                    // Set only after the stream has closed without an exception, so a failed close
                    // is also reported as an error.
                    written = saveUri;
                } catch (Exception e) {
                    error = e;
                }
                final CropImageResult result = new CropImageResult(written, error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setProgressVisible(false);
                        // With no listener the result is dropped, but the progress bar is still
                        // hidden.
                        if (listener != null) {
                            listener.onCropImageComplete(CropImageView.this, result);
                        }
                    }
                });
            }
        });
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Decodes a picture, halving it while it is larger than twice the given size (0 = full size).
     */
    private static Bitmap decode(Context context, Uri uri, int maxWidth, int maxHeight) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            // Doubles the sample while both halved sides still reach the target; e.g. 4000x3000
            // against 1000x1000: 2000x1500 passes (sample 2), then 1000x750 fails, so 2000x1500 is
            // decoded.
            while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        // The stream is opened again because the bounds pass used up the first one.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private void setProgressVisible(boolean visible) {
        // Stays hidden whenever showProgressBar is off, whatever is loading.
        progressBar.setVisibility(visible && showProgressBar ? VISIBLE : GONE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A picture loaded before layout sees a width and height of 0, so it is fitted only when
        // this call arrives.
        updateImageMatrix();
    }

    /**
     * Fits the turned picture into the view and puts the frame back over it.
     */
    private void updateImageMatrix() {
        // With no bitmap or no laid-out size there is nothing to fit, and imageRect keeps its
        // previous value.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // At 90 or 270 degrees the shown width and height are swapped.
        boolean sideways = rotatedDegrees % 180 != 0;
        float bw = sideways ? bitmap.getHeight() : bitmap.getWidth();
        float bh = sideways ? bitmap.getWidth() : bitmap.getHeight();
        float scale = Math.min(getWidth() / bw, getHeight() / bh);
        Matrix matrix = new Matrix();
        // The order matters: centre the bitmap on the origin, turn it about that point, scale it,
        // then move it to the view centre. E.g. a 2000x1000 picture at 90 degrees in a 1080x1920
        // view shows as 1000x2000; scale is min(1.08, 0.96) = 0.96, so the picture is 960x1920,
        // centred.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotatedDegrees);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        imageView.setImageMatrix(matrix);
        float w = bw * scale;
        float h = bh * scale;
        imageRect.set((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
        resetFrame();
    }

    /**
     * The largest frame of the aspect ratio (or the whole picture without one), inset a little
     * and centred.
     */
    private void resetFrame() {
        if (imageRect.isEmpty()) {
            return;
        }
        // Starts at 90% of the picture, then shrinks one side to match the ratio; e.g. 960x1920
        // shown with 1:1 gives 864x1728, and since 0.5 < 1, h becomes 864.
        float w = imageRect.width() * 0.9f;
        float h = imageRect.height() * 0.9f;
        if (aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        frameRect.set(imageRect.centerX() - w / 2f, imageRect.centerY() - h / 2f, imageRect.centerX() + w / 2f, imageRect.centerY() + h / 2f);
        frameView.invalidate();
    }

    /**
     * Dims the picture outside the frame and lets the frame be dragged within the picture.
     */
    private class FrameView extends View {
        private final Paint dimPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private float lastX;
        private float lastY;
        private boolean dragging;

        FrameView(Context context) {
            super(context);
            dimPaint.setColor(0x99000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (frameRect.isEmpty()) {
                return;
            }
            path.reset();
            // The outer rectangle runs clockwise and the frame counter-clockwise, so under the
            // default non-zero fill rule the frame becomes a hole and only the area around it is
            // dimmed.
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(frameRect, Path.Direction.CCW);
            canvas.drawPath(path, dimPaint);
            canvas.drawRect(frameRect, borderPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch that starts outside the frame is not claimed, so the rest of that
                    // gesture goes elsewhere.
                    dragging = frameRect.contains(event.getX(), event.getY());
                    lastX = event.getX();
                    lastY = event.getY();
                    return dragging;
                case MotionEvent.ACTION_MOVE:
                    if (dragging) {
                        float dx = event.getX() - lastX;
                        float dy = event.getY() - lastY;
                        // Each step is clamped so no frame edge passes the picture's edge; e.g.
                        // with the frame 10 px from the right edge, a 25 px move to the right
                        // becomes 10.
                        dx = Math.max(imageRect.left - frameRect.left, Math.min(imageRect.right - frameRect.right, dx));
                        dy = Math.max(imageRect.top - frameRect.top, Math.min(imageRect.bottom - frameRect.bottom, dy));
                        frameRect.offset(dx, dy);
                        lastX = event.getX();
                        lastY = event.getY();
                        invalidate();
                    }
                    return dragging;
                // Up, cancel and any other action end the drag.
                default:
                    dragging = false;
                    return true;
            }
        }
    }
}
