/*
 * Draws a horizontal row of Drawables, left to right, separated by dividerSize pixels. onMeasure
 * works out each drawable's bounds from its intrinsic size and sizes the view to fit. onDraw then
 * shifts the canvas by the padding and draws every drawable at those bounds. Each drawable's
 * callback is set to this view, and verifyDrawable accepts the listed drawables, so their own
 * invalidations redraw the view.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrodor.common.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局容器，用于显示一串Drawable
 *
 */

public class UPDrawableLayout extends View {
    private List<Drawable> drawables = new ArrayList<>();
    /**
     * Gap in pixels between adjacent drawables; no gap follows the last one.
     */
    private int dividerSize = 0;

    public UPDrawableLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPDrawableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UPDrawableLayout, defStyleAttr, 0);
        readAttributes(a);
        a.recycle();
    }

    public void setDividerSize(int size) {
        if (dividerSize != size) {
            dividerSize = size;

            // With no drawables the gap changes no size, so no relayout is requested.
            if (!drawables.isEmpty()) {
                requestLayout();
            }
        }
    }

    public void setDrawableList(List<Drawable> list) {
        // Old drawables are detached first so they stop invalidating this view once removed.
        for (Drawable drawable : drawables) {
            drawable.setCallback(null);
        }
        drawables.clear();

        if (list != null) {
            for (Drawable drawable : list) {
                drawable.setCallback(this);
                drawables.add(drawable);
            }
        }

        // A relayout is always requested because bounds are only assigned in onMeasure.
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!drawables.isEmpty()) {
            int saveCount = canvas.save();
            // Bounds start at 0,0, so translating by the padding places them inside the content
            // area.
            canvas.translate(getPaddingLeft(), getPaddingTop());

            drawDrawables(canvas, drawables);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Without this override, invalidations from the listed drawables would not redraw the
        // view.
        return drawables.contains(who) || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int measuredWidth = widthSize;
        int measuredHeight = heightSize;

        // Example with padding 4 and 4, widths 20 and 30, and a divider of 8: bounds become 0 to
        // 20 and 28 to 58, and w is 8 + 20 + 8 + 30 = 66.
        if (widthMode != MeasureSpec.EXACTLY || !drawables.isEmpty()) {
            int w = getPaddingLeft() + getPaddingRight();
            int lastRight = 0;
            int count = drawables.size();
            for (int i = 0; i < count; i++) {
                Drawable drawable = drawables.get(i);
                int left = lastRight;
                int right = left + drawable.getIntrinsicWidth();
                lastRight = right;
                drawable.setBounds(left, 0, right, drawable.getIntrinsicHeight());

                w += drawable.getIntrinsicWidth();
                if(i != count - 1){
                    w += dividerSize;
                    lastRight += dividerSize;
                }
            }

            // AT_MOST clamps to the offered size, UNSPECIFIED takes w as is, and EXACTLY keeps
            // widthSize even though bounds were computed.
            if (widthMode == MeasureSpec.AT_MOST) {
                w = Math.min(w, widthSize);
                measuredWidth = (int) Math.ceil(w);
            } else if (widthMode != MeasureSpec.EXACTLY) {
                measuredWidth = w;
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            int h = getPaddingTop() + getPaddingBottom();
            int maxHeight = 0;
            for (Drawable drawable : drawables) {
                maxHeight = Math.max(maxHeight, drawable.getIntrinsicHeight());
            }
            // Skipping non-positive heights keeps a drawable that reports -1 from shrinking the
            // total.
            if (maxHeight > 0) {
                h += maxHeight;
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                h = Math.min(h, heightSize);
                measuredHeight = (int) Math.ceil(h);
            } else {
                measuredHeight = h;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private void readAttributes(TypedArray a) {
        for (int i = 0; i < a.getIndexCount(); i++) {
            int index = a.getIndex(i);
            if (index == StyleableAttrs.UPDrawableLayout_dividerSize) {
                // The default of -1 and the positive check leave dividerSize at 0 when the
                // attribute is zero or missing.
                int dividerSize = a.getDimensionPixelSize(index, -1);
                if (dividerSize > 0) {
                    setDividerSize(dividerSize);
                }
            }
        }
    }

    private void drawDrawables(Canvas canvas, List<Drawable> drawables) {
        for (Drawable drawable : drawables) {
            drawable.draw(canvas);
        }
    }
}
