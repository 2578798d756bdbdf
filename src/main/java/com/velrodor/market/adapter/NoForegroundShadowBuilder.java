/*
 * Shadow size is the view's own, the touch point is the one given at construction, and the drawing
 * is the view's draw with its foreground removed meanwhile.
 */
package com.velrodor.market.adapter;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drag shadow of a row drawn without the row's foreground (its pressed/selected overlay), held
 * at the touch point.
 */
public class NoForegroundShadowBuilder extends View.DragShadowBuilder {
    private final Point touchPoint;

    public NoForegroundShadowBuilder(View view, Point touchPoint) {
        super(view);
        this.touchPoint = touchPoint;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        // Clamped to at least 1 by 1, since startDragAndDrop rejects a zero-size shadow, as from a
        // view not yet laid out.
        outShadowSize.set(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        outShadowTouchPoint.set(touchPoint.x, touchPoint.y);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View view = getView();
        Drawable foreground = view.getForeground();
        // The foreground is restored right after drawing, so the row on screen keeps it;
        // getForeground and setForeground need API 23.
        view.setForeground(null);
        view.draw(canvas);
        view.setForeground(foreground);
    }
}
