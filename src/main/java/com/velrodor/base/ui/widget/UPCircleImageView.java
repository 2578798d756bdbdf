/*
 * Clips the image to the largest circle that fits in the view, centred in it. The clip path is
 * rebuilt on every draw from the current size.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView clipped to a circle (e.g. avatars).
 */
public class UPCircleImageView extends AppCompatImageView {
    private final Path clipPath = new Path();

    public UPCircleImageView(Context context) {
        super(context);
    }

    public UPCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // Half the shorter side; a 100 by 60 view gives a radius of 30 centred at (50, 30).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // Saving and then restoring to this count keeps the clip limited to the image drawing done
        // by super.
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
