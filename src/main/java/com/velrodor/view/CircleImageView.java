/*
 * Draws its image clipped to the largest circle centred in the view, by clipping the canvas before
 * ImageView's own drawing.
 */
package com.velrodor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn clipped to the circle of its size (avatars).
 */
public class CircleImageView extends ImageView {
    /**
     * One path is reused for every draw and reset each time, so a size change is picked up.
     */
    private final Path clip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Example: for a view 200 wide and 100 high, the radius is 50 and the circle is centred at
        // (100, 50).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // Saving and restoring the canvas confines the clip to this view's drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
