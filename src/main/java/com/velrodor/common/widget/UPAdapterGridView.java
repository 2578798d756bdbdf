/*
 * Arranges children in a grid with a fixed number of equal-width columns and one row height; each
 * child can span several columns through GridLayoutParams.span. onMeasure runs layoutChildren,
 * which sizes every child exactly and stores its bounds in childRects, and onLayout only places
 * children from that array. When the rows would be taller than the available height,
 * computeLineSpace shrinks the gap between rows. Every child's params are converted to
 * GridLayoutParams, which the span reads depend on, and the setters only store values for the next
 * measure pass.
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
 * 一个网格列表布局.
 */
public class UPAdapterGridView extends AdapterViewGroup {

    private int lineHeight;

    private int lineSpace;

    /**
     * Read with default 0, yet both layoutChildren and computeLineSpace divide by it, so it must
     * be positive before children are measured.
     */
    private int columns;

    private int columnSpace;

    private Rect[] childRects;

    public UPAdapterGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPAdapterGridView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UPAdapterGridView, defStyle, 0);
        lineHeight = a.getDimensionPixelSize(StyleableAttrs.UPAdapterGridView_lineHeight, 0);
        lineSpace = a.getDimensionPixelSize(StyleableAttrs.UPAdapterGridView_lineSpace, 0);
        columns = a.getInteger(StyleableAttrs.UPAdapterGridView_columns, 0);
        columnSpace = a.getDimensionPixelSize(StyleableAttrs.UPAdapterGridView_columnSpace, 0);
        a.recycle();
    }

    /**
     * Params of any other type fail this check, so the ViewGroup converts them through
     * generateLayoutParams when a child is added, keeping the GridLayoutParams casts valid.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof GridLayoutParams;
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0, lp.width);
        final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, 0, lp.height);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    @Override
    protected GridLayoutParams generateDefaultLayoutParams() {
        // Default params carry span 1.
        return new GridLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public GridLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // A child count that changed since the last measure skips layout instead of reading a
        // mismatched array.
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

        // The height is passed even when its mode is not EXACTLY, so an AT_MOST limit also
        // compresses the row gaps.
        layoutChildren(widthSpecSize, heightSpecSize);

        int heightSize = heightSpecSize;
        // Non-exact heights wrap the rows: last child bottom plus bottom padding.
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

    /**
     * Counts cells as the sum of spans, as if rows filled without gaps, and compares the resulting
     * height with heightSize; padding is not subtracted. Example: spans totalling 5 with 3 columns
     * give 2 rows; lineHeight 100 and lineSpace 20 give 220 against a height of 200, so the gap
     * becomes 20 - 20 / 1 = 0.
     */
    private int computeLineSpace(int heightSize) {
        if (heightSize > 0) {
            int childCount = 0;
            for (int i = 0; i < getChildCount(); i++) {
                childCount += ((GridLayoutParams) getChildAt(i).getLayoutParams()).span;
            }
            // Float division then ceiling rounds a partial last row up to a full row.
            int lineCount = (int) Math.ceil(childCount * 1.0f / columns);
            int totalHeight = lineCount * lineHeight + (lineCount - 1) * lineSpace;
            // 单行时没有行间距可压缩
            if (totalHeight > heightSize && lineCount > 1) {
                // Integer division spreads the overflow over the gaps, and any remainder is left
                // uncorrected.
                return lineSpace - (totalHeight - heightSize) / (lineCount - 1);
            }
        }
        return lineSpace;
    }

    private void layoutChildren(int widthSize, int heightSize) {
        childRects = null;
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        // Inner width minus the gaps between columns. Example: width 320, padding 10 and 10, 3
        // columns and columnSpace 15 give 320 - 20 - 30 = 270, so each cell is 90.
        int childMaxWidthSpace = widthSize - paddingLeft - paddingRight - (columns -1) * columnSpace;
        int childWidthSize = childMaxWidthSpace / columns;

        int y = paddingTop;
        int x = paddingLeft;
        // Columns already taken in the current row, counted in spans.
        int spaceCount = 0;
        int childHeightSize = lineHeight;

        int realLineSpace = computeLineSpace(heightSize);

        childRects = new Rect[childCount];
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            GridLayoutParams lp = (GridLayoutParams)child.getLayoutParams();
            int span = lp.span;
            // Holds a pixel width, not a MeasureSpec: a span of 2 covers two cells plus the gap
            // between them, for example 2 * 90 + 15 = 195.
            int childWidthSpec = span * childWidthSize + (span - 1) * columnSpace;

            spaceCount += span;
            // A child whose span does not fit in the rest of the row starts the next row, and its
            // span becomes the new row's count.
            if (spaceCount > columns) {
                spaceCount = span;
                x = paddingLeft;
                y += lineHeight + realLineSpace;
                childRects[i] = new Rect(x, y, x + childWidthSpec, y + childHeightSize);
                x += childWidthSpec + columnSpace;
            } else {
                childRects[i] = new Rect(x, y, x + childWidthSpec, y + childHeightSize);
                x += childWidthSpec + columnSpace;
            }
            // Children are measured exactly to their cell after their bounds are stored, so
            // measured sizes always match childRects.
            int childWidthSpecSize = MeasureSpec.makeMeasureSpec(childWidthSpec, MeasureSpec.EXACTLY);
            int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
            measureChild(child, childWidthSpecSize, childHeightSpec);
        }
    }

    @Override
    protected GridLayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Only a GridLayoutParams source keeps its span; every other source gets span 1 while
        // keeping the sizes and margins its type offers.
        if (lp instanceof GridLayoutParams) {
            return new GridLayoutParams((GridLayoutParams) lp);
        } else if (lp instanceof ItemLayoutParams) {
            return new GridLayoutParams((ItemLayoutParams) lp);
        } else if (lp instanceof MarginLayoutParams) {
            return new GridLayoutParams((MarginLayoutParams) lp);
        }
        return new GridLayoutParams(lp);
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineSpace(int lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setColumnSpace(int columnSpace) {
        this.columnSpace = columnSpace;
    }

    /**
     * Adds the number of columns a child covers; it defaults to 1 and can come from the span
     * layout attribute.
     */
    public static class GridLayoutParams extends ItemLayoutParams {
        public int span = 1;

        public GridLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.UPAdapterGridView_Layout);
            span = a.getInt(StyleableAttrs.UPAdapterGridView_Layout_span, 1);
            a.recycle();
        }

        public GridLayoutParams(int width, int height) {
            super(width, height);
        }

        public GridLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public GridLayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public GridLayoutParams(ItemLayoutParams source) {
            super(source);
        }

        public GridLayoutParams(GridLayoutParams source) {
            super(source);
            this.span = source.span;
        }
    }
}
