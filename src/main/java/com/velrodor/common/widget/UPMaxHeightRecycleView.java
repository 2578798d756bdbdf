/*
 * A RecyclerView whose height can be capped by a maxHeight XML attribute. The constructors that
 * take attributes read the cap, and onMeasure turns it into an AT_MOST height limit, so the list
 * is as tall as its content up to the cap.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.StyleableAttrs;

/**
 * 支持设置最大高度的RecyclerView
 */
public class UPMaxHeightRecycleView extends RecyclerView {
    /**
     * The height cap in pixels; 0, the default, means no cap, which the Context-only constructor
     * always leaves.
     */
    private int mMaxHeight;

    public UPMaxHeightRecycleView(Context context) {
        super(context);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                StyleableAttrs.UPMaxHeightRecycleView);
        // getLayoutDimension also accepts match_parent and wrap_content, which come back negative
        // and so fail the positive check in onMeasure, leaving the height spec unchanged.
        mMaxHeight = tArray.getLayoutDimension(StyleableAttrs.UPMaxHeightRecycleView_maxHeight,
                mMaxHeight);
        tArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A positive cap replaces the parent's height spec entirely with AT_MOST of the cap.
        heightSpec = mMaxHeight > 0 ? View.MeasureSpec.makeMeasureSpec(mMaxHeight,
                View.MeasureSpec.AT_MOST) : heightSpec;
        super.onMeasure(widthSpec, heightSpec);
    }

    public UPMaxHeightRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public UPMaxHeightRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }
}
