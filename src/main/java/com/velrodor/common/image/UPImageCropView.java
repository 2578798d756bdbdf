/*
 * Shows a bitmap with a list of crop highlight overlays drawn on top and lets the user drag or
 * resize one overlay at a time. Each time the base view zooms, scrolls or lays out, every
 * overlay's matrix is updated, either reset from the unrotated image matrix or shifted by the same
 * delta. A touch-down picks the overlay under the finger and its mode. Moves are handed to it as
 * deltas, and on release the view zooms to fit the selected crop area and pans to keep it visible.
 */
package com.velrodor.common.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 裁剪图片View
 */
public class UPImageCropView extends ImageViewTouchBase {
    ArrayList<HighlightView> highlightViews = new ArrayList<>();
    HighlightView selectedView;
    Context context;
    /**
     * Hit code from HighlightView.getHit for the current drag, passed back unchanged to
     * handleMotion on every move.
     */
    private int hitMode;
    private float lastX;
    private float lastY;
    /**
     * Only moves reported for this pointer id update the selection, so a second finger does not
     * drag the crop area.
     */
    private int pointerId;

    public UPImageCropView(Context context) {
        super(context);
    }

    public UPImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UPImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (bitmapDisplayed.getBitmap() != null) {
            for (HighlightView hv : highlightViews) {
                // Layout can change the image matrix, so each overlay's matrix is reset to match
                // it before redrawing.
                hv.matrix.set(getUnrotatedMatrix());
                hv.invalidate();
                if (hv.hasFocus()) {
                    zoomToView(hv);
                }
            }
        }
    }

    @Override
    protected void onZoom(float scale, float centerX, float centerY) {
        super.onZoom(scale, centerX, centerY);

        for (HighlightView hv : highlightViews) {
            hv.matrix.set(getUnrotatedMatrix());
            hv.invalidate();
        }
    }

    @Override
    protected void onScroll(float dx, float dy) {
        super.onScroll(dx, dy);

        for (HighlightView hv : highlightViews) {
            // A scroll only translates the image, so overlays are shifted by the same delta
            // instead of being rebuilt.
            hv.matrix.postTranslate(dx, dy);
            hv.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // While the activity is saving, touches are not consumed and the crop area cannot change.
        if (((UPImageCropActivity) context).isSaving()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // The first overlay whose hit test is not 1 wins; the inner break leaves the loop,
                // and the outer one ends the case.
                for (HighlightView hv : highlightViews) {
                    int edge = hv.getHit(event.getX(), event.getY());
                    // 1: not hit, 32: inside the crop area (move)
                    if (edge != 1) {
                        hitMode = edge;
                        selectedView = hv;
                        lastX = event.getX();
                        lastY = event.getY();
                        pointerId = event.getPointerId(event.getActionIndex());
                        selectedView.setMode((edge == 32)
                                ? HighlightView.ModifyMode.Move
                                : HighlightView.ModifyMode.Grow);
                        break;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (selectedView != null) {
                    zoomToView(selectedView);
                    selectedView.setMode(HighlightView.ModifyMode.None);
                }
                selectedView = null;
                // Re-centres the image after every release, whether or not an overlay was
                // selected.
                center();
                break;

            case MotionEvent.ACTION_MOVE:
                if (selectedView != null) {
                    if (event.getPointerId(event.getActionIndex()) == pointerId) {
                        selectedView.handleMotion(hitMode, event.getX() - lastX, event.getY() - lastY);

                        lastX = event.getX();
                        lastY = event.getY();
                    }
                }
                // At scale 1 the image is re-centred during the drag so it stays centred while the
                // crop area moves.
                if (getScale() == 1F) {
                    center();
                }
                break;
        }

        // Every event is consumed unless saving, so the view keeps receiving the whole gesture.
        return true;
    }

    private void keepInside(HighlightView hv) {
        Rect r = hv.drawRect;
        // A positive value means the rect starts past that edge, so panning by it pulls the rect
        // back; for example r.left = -20 with getLeft() 0 gives 20.
        int up = Math.max(0, getLeft() - r.left);
        int down = Math.min(0, getRight() - r.right);
        int left = Math.max(0, getTop() - r.top);
        int right = Math.min(0, getBottom() - r.bottom);

        // If nothing sticks out on the first side, the opposite side's overflow is used, which is
        // zero or negative.
        if (up == 0) {
            up = down;
        }
        if (left == 0) {
            left = right;
        }
        if (up != 0 || left != 0) {
            panBy(up, left);
        }
    }

    private void zoomToView(HighlightView hv) {
        Rect r = hv.drawRect;
        float width = r.width();
        float height = r.height();
        // Aims for the crop rect to fill 60% of the view on its tighter axis: view 1000x1600 with
        // rect 300x400 gives min(2.0, 2.4) = 2.0.
        float scale = Math.min(getWidth() / width * 0.6F, getHeight() / height * 0.6F);
        // Never zooms below scale 1; from scale 1 the example above targets 2.0.
        float zoomScale = Math.max(1F, getScale() * scale);
        // Zooms only when the relative change exceeds 10%, e.g. (2.0 - 1.0) / 2.0 = 0.5, so small
        // corrections do not trigger an animation.
        if (Math.abs(zoomScale - getScale()) / zoomScale > 0.1) {
            float[] coordinates = new float[]{hv.cropRect.centerX(), hv.cropRect.centerY()};
            // The crop centre is in image coordinates, so it is mapped to view coordinates to
            // serve as the zoom pivot.
            getUnrotatedMatrix().mapPoints(coordinates);
            zoomTo(zoomScale, coordinates[0], coordinates[1], 300F);
        }

        keepInside(hv);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        for (HighlightView hv : highlightViews) {
            hv.draw(canvas);
        }
    }

    public void add(HighlightView hv) {
        highlightViews.add(hv);
        invalidate();
    }
}
