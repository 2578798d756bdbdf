/*
 * Draws a translucent black layer over its whole area, cuts a rounded hole over each tracked view,
 * then draws its inflated children (the tips) on top. The holes are rebuilt on every layout. Each
 * tracked view's window position is turned into this layer's coordinates, the subclass hooks may
 * adjust the rect and react to it, and the rect is added to one even-odd path. setTrackedViews
 * asks for a new layout so the holes follow the new views.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A dimmed layer over the screen with holes that highlight the views it tracks. The subclass
 * gives its own layout (the tips), may change each hole before it is cut
 * ({@link #onBeforeHighlight}) and places its tips after ({@link #onAfterHighlight}); rects are in
 * this layer's coordinates.
 */
public abstract class HighlightMaskLayout extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final int inset;
    private View[] trackedViews = new View[0];

    public HighlightMaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // An alpha of 0x99 is 153 of 255, which is about 60% black.
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        // Four density-independent pixels, truncated: a density of 2.0 gives 8 px and 1.5 gives 6
        // px. It is used as the corner radius of each hole.
        inset = (int) (4 * context.getResources().getDisplayMetrics().density);
        // Runs inside the constructor, before any subclass field initialisers, so getViewLayoutId
        // and onInit must not rely on the subclass's own fields.
        LayoutInflater.from(context).inflate(getViewLayoutId(), this, true);
        onInit(context);
    }

    protected abstract int getViewLayoutId();

    protected abstract void onInit(Context context);

    protected void onBeforeHighlight(View view, RectF rect) {
    }

    protected void onAfterHighlight(View view, RectF rect) {
    }

    /**
     * The gap kept around a highlight, in pixels.
     */
    protected int getInset() {
        return inset;
    }

    public void setTrackedViews(View[] views) {
        trackedViews = views != null ? views : new View[0];
        requestLayout();
        invalidate();
    }

    private RectF rectOf(View view) {
        int[] target = new int[2];
        int[] self = new int[2];
        view.getLocationInWindow(target);
        getLocationInWindow(self);
        // Both locations are in window coordinates, so their difference places the view inside
        // this layer: a view at (100, 300) under a layer at (0, 80) gives left 100 and top 220.
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        maskPath.reset();
        // Under even-odd fill, each hole inside the full rect is left clear. Where two holes
        // overlap, that area is covered three times, so it is dimmed again.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, right - left, bottom - top, Path.Direction.CW);
        for (View view : trackedViews) {
            if (view == null) {
                continue;
            }
            RectF rect = rectOf(view);
            // The same RectF goes to both hooks, so a change made before the hole is cut is also
            // seen by onAfterHighlight.
            onBeforeHighlight(view, rect);
            maskPath.addRoundRect(rect, inset, inset, Path.Direction.CW);
            onAfterHighlight(view, rect);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The mask is drawn before the children, so the tips stay above the dimming.
        canvas.drawPath(maskPath, maskPaint);
        super.dispatchDraw(canvas);
    }
}
