/*
 * An ImageView that decodes a raw GIF resource into a Movie and draws its frames itself, scaled
 * down to fit and centered; without a movie it behaves as an ordinary ImageView. onMeasure
 * computes the scale, onLayout computes the centering offsets, and each draw while playing takes
 * the frame time from uptime and schedules the next draw only while the view is visible. play and
 * pause keep the elapsed movie time, so playback resumes at the same frame. setImageResource drops
 * the movie and returns to drawable drawing.
 */
package com.velrodor.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class HomeGifView extends ImageView {
    private int mGifResource;

    private int scaledWidth;
    private int scaledHeight;

    private float scale;
    private float offsetX;
    private float offsetY;

    private Movie movie;

    private volatile boolean paused;
    private boolean visible = true;

    private long startTime;
    private int movieTime;

    public HomeGifView(Context context) {
        this(context, null);
    }

    public HomeGifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Forces software rendering for this view, since onDraw draws the Movie frames directly
        // onto the canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resId) {
        mGifResource = resId;
        // The stream is always closed and close failures are ignored; if decoding yields null, the
        // view measures and draws like a plain ImageView.
        InputStream is = getResources().openRawResource(mGifResource);
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        // startTime is not reset here; for the first movie, updateTime sets it on the first draw.
        paused = false;
        // Requests a new measure so the scale is recomputed for the new movie size.
        requestLayout();
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        mGifResource = 0;
        movie = null;
        paused = true;
        super.setImageResource(resId);
    }

    public int getGifResource() {
        return mGifResource;
    }

    public void play() {
        if (paused) {
            paused = false;
            // Moves startTime back by the stored movie time; paused 700 ms into the loop and
            // resumed at uptime 9000, startTime becomes 8300, so the next frame is 700 ms in.
            startTime = android.os.SystemClock.uptimeMillis() - movieTime;
            invalidate();
        }
    }

    public void pause() {
        if (!paused) {
            paused = true;
            invalidate();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isPlaying() {
        return !paused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleH = 1f;
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);

            // Overflow factor on the width; a 600 px wide movie with a 300 px maximum gives 2.
            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleH = (float) movieWidth / (float) maximumWidth;
                }
            }

            float scaleW = 1f;
            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);

            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);

                if (movieHeight > maximumHeight) {
                    scaleW = (float) movieHeight / (float) maximumHeight;
                }
            }

            // The larger overflow factor wins so that both sides fit, and the movie is never
            // scaled up; 600x200 in 300x400 gives factors 2 and 1, scale 0.5 and a measured size
            // of 300x100.
            scale = 1f / Math.max(scaleH, scaleW);
            scaledWidth = (int) (movieWidth * scale);
            scaledHeight = (int) (movieHeight * scale);

            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Half of the spare space on each axis; a 400 px wide view holding 300 scaled pixels gets
        // an offset of 50.
        offsetX = (getWidth() - scaledWidth) / 2.0f;
        offsetY = (getHeight() - scaledHeight) / 2.0f;
        // Cached visibility that refreshFrame checks.
        visible = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                updateTime();
                drawFrame(canvas);
                refreshFrame();
            } else {
                // When paused, the stored frame is redrawn without scheduling another draw.
                drawFrame(canvas);
            }
        } else {
            super.onDraw(canvas); // scale drawable to view.
        }
    }

    private void refreshFrame() {
        // Only visible views schedule the next frame, so hidden views stop looping until a
        // visibility callback calls this again.
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateTime() {
        long now = android.os.SystemClock.uptimeMillis();
        // A zero startTime means playback has not started, so the first draw sets it.
        if (startTime == 0) {
            startTime = now;
        }

        int duration = movie.duration();
        if (duration == 0) {
            // A zero duration is replaced with 1000 so that the modulo below never divides by
            // zero.
            duration = 1000;
        }

        // Elapsed time wrapped into the loop; 2500 ms elapsed with a 1000 ms duration gives frame
        // time 500.
        movieTime = (int) ((now - startTime) % duration);
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(scale, scale);
        // Offsets are divided by the scale because the canvas is already scaled; an offset of 50
        // at scale 0.5 is drawn at 100 in scaled units, which lands 50 px in.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // View visibility and window visibility both write the same flag, so the latest event
        // wins.
        visible = visibility == VISIBLE;
        refreshFrame();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == VISIBLE;
        refreshFrame();
    }
}
