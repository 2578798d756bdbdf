/*
 * Shows a title-bar image loaded from a URL through Picasso, optionally clipped to a circle, and
 * dims itself while pressed. setImageUrl starts or cancels the load. setCircle switches the
 * drawing path in onDraw.
 */
package com.velrodor.sdk.hybrid.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.squareup.picasso.Picasso;

/**
 * An image button of the hybrid title bar whose picture comes from a URL; optionally drawn as a
 * circle.
 */
public class WebImageButton extends AppCompatImageView {
    private final Path clipPath = new Path();
    private boolean circle;

    public WebImageButton(Context context) {
        super(context);
    }

    public WebImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty or null URL cancels any pending Picasso request for this view, so a late result
     * cannot refill the image that was just cleared.
     */
    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).cancelRequest(this);
            setImageDrawable(null);
        } else {
            Picasso.with(getContext()).load(url).into(this);
        }
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!circle) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        // The radius is half the shorter side. For example, a 120x80 view gets its centre at (60,
        // 40) and a radius of 40.
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring to the returned count keeps the circular clip from affecting
        // anything drawn after this view.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressing the view drops it to half opacity, and releasing it restores full opacity.
        setAlpha(isPressed() ? 0.5f : 1f);
    }
}
