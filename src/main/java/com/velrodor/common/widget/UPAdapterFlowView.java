/*
 * Lays children out left to right in rows of one fixed height, moving to a new row when the next
 * child would pass the right padding. onMeasure calls layoutChildren, which measures each child
 * and stores its bounds in childRects. onLayout only applies those stored bounds, so a measure
 * pass has to come before layout. Row height, row gap and column gap come from styled attributes
 * and default to 0.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.velrodor.common.StyleableAttrs;

/**
 * 一个流式列表布局.
 */
public class UPAdapterFlowView extends AdapterViewGroup {

    /**
     * Every child is measured to exactly this height, and rows step down by this plus lineSpace.
     */
    private int lineHeight;

    private int lineSpace;

    private int columnSpace;

    /**
     * Bounds per child in getChildAt order, rebuilt on each measure; null when there are no
     * children.
     */
    private Rect[] childRects;

    public UPAdapterFlowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPAdapterFlowView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UPAdapterFlowView, defStyle, 0);
        lineHeight = a.getDimensionPixelSize(StyleableAttrs.UPAdapterFlowView_lineHeight, 0);
        lineSpace = a.getDimensionPixelSize(StyleableAttrs.UPAdapterFlowView_lineSpace, 0);
        columnSpace = a.getDimensionPixelSize(StyleableAttrs.UPAdapterFlowView_columnSpace, 0);
        a.recycle();
    }

    /**
     * Passes 0 as used space, so child specs come only from the given spec and the child's own
     * width and height params.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // If the child count changed since the last measure, layout is skipped rather than reading
        // a mismatched array, and children keep their old positions.
        if (childRects == null || childRects.length != childCount) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Rect rect = childRects[i];
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width spec size is used whatever its mode, both for wrapping and as the measured
        // width.
        layoutChildren(widthSpecSize);

        int heightSize = heightSpecSize;
        // For non-exact heights the view wraps its rows; the last child always sits on the lowest
        // row, so its bottom plus bottom padding is the height. Example: padding 8 top and bottom,
        // lineHeight 40, lineSpace 10, two rows: the second row spans 58 to 98, giving height 106.
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            heightSize = getPaddingTop();
            if (childRects != null) {
                int count = childRects.length;
                if (count > 0) {
                    heightSize = childRects[count - 1].bottom;
                }
            }
            heightSize += getPaddingBottom();
        }

        setMeasuredDimension(widthSpecSize, heightSize);
    }

    private void layoutChildren(int widthSize) {
        childRects = null;
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        // Room a single child may take; a child is never measured wider than this.
        int childMaxWidthSpace = widthSize - paddingLeft - paddingRight;
        int childMaxLeft = widthSize - paddingRight;

        int y = paddingTop;
        int x = paddingLeft;
        int childHeightSize = lineHeight;

        childRects = new Rect[childCount];
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // AT_MOST caps the child at the inner width, while EXACTLY forces every child to the
            // row height.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childMaxWidthSpace, MeasureSpec.AT_MOST);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
            measureChild(child, childWidthSpec, childHeightSpec);
            int childWidthSize = child.getMeasuredWidth();
            // The trailing columnSpace is already in x, but the right edge is tested without it.
            // Example: width 300 and padding 10 on each side give childMaxLeft 290; at x 200 a
            // 100-wide child ends at 300, beyond 290, so it starts the next row at x 10.
            boolean wrap = x + childWidthSize > childMaxLeft;
            if (wrap) {
                x = paddingLeft;
                y += lineHeight + lineSpace;
            }
            childRects[i] = new Rect(x, y, x + childWidthSize, y + childHeightSize);
            x += childWidthSize + columnSpace;
        }
    }
}
