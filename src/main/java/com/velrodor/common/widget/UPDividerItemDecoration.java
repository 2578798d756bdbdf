/*
 * Draws a solid divider after RecyclerView items, either below each item in a vertical list or to
 * the right of each item in a horizontal one. getItemOffsets reserves a strip of mDividerHeight
 * pixels after each item, and onDraw paints a rectangle into that strip for each attached child.
 * Both paths ask the same optional DecorationFilter whether an adapter position gets a divider, so
 * the reserved space and the drawn rectangle stay in step. The color and height are read from
 * resources in the constructor and can be replaced later through the setters.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.ColorRes;
import com.velrodor.common.DimenRes;

/**
 * 列表分割布局项
 *
 */

public class UPDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels, used both as the reserved offset and as the painted rectangle's size.
     */
    private int mDividerHeight;
    private Paint mPaint;
    private int mOrientation;
    private DecorationFilter mCallback;
    /**
     * Extra insets added to the parent's own padding; only the vertical drawing path uses them.
     */
    private int mPaddingLeft;
    private int mPaddingRight;
    /**
     * When false, the last attached child gets no drawn divider, though its offset is still
     * reserved by getItemOffsets.
     */
    private boolean mEnableFooterDivider;

    public UPDividerItemDecoration(Context context) {
        this(context, 0);
    }

    public UPDividerItemDecoration(Context context, int paddingLeft) {
        this(context, RecyclerView.VERTICAL, paddingLeft, 0, null);
    }

    public UPDividerItemDecoration(Context context, int paddingLeft, int paddingRight) {
        this(context, RecyclerView.VERTICAL, paddingLeft, paddingRight, null);
    }

    public UPDividerItemDecoration(Context context, DecorationFilter callback) {
        this(context, RecyclerView.VERTICAL, 0, 0, callback);
    }

    public UPDividerItemDecoration(Context context, int orientation, int paddingLeft, int paddingRight, DecorationFilter callback) {
        mCallback = callback;
        mOrientation = orientation;
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;

        // Fields are assigned before this check, but a bad orientation still aborts construction
        // with IllegalArgumentException.
        if ((orientation != RecyclerView.VERTICAL) && (orientation != RecyclerView.HORIZONTAL)) {
            throw new IllegalArgumentException("请传入正确的参数");
        }

        int dividerColor = context.getResources().getColor(ColorRes.divider_color);
        mDividerHeight = context.getResources().getDimensionPixelOffset(DimenRes.divider_height);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(dividerColor);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A filtered-out item keeps outRect untouched, so it gets no extra space.
        if (!needItemDecoration(parent.getChildAdapterPosition(view))) {
            return;
        }
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Example: parent width 1080, no parent padding, mPaddingLeft 48, mPaddingRight 0 gives a
        // divider spanning x 48 to 1080.
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getMeasuredWidth() - parent.getPaddingRight() - mPaddingRight;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Breaking on the last index skips only the last currently attached child, which is
            // not necessarily the adapter's last item.
            if (!mEnableFooterDivider && (i == (childCount - 1))) {
                break;
            }
            final View child = parent.getChildAt(i);
            if (!needItemDecoration(parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Adding bottomMargin puts the divider just past the child's margin, inside the strip
            // reserved by getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The horizontal divider spans the parent's vertical content area and does not apply
        // mPaddingLeft or mPaddingRight.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (!mEnableFooterDivider && (i == (childCount - 1))) {
                break;
            }
            final View child = parent.getChildAt(i);
            if (!needItemDecoration(parent.getChildAdapterPosition(child))) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    public void setDividerColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Nothing here requests a layout, so the new height affects offsets only on the next layout
     * pass.
     */
    public void setDividerHeight(int height) {
        mDividerHeight = height;
    }

    public void setEnableFooterDivider(boolean enable) {
        mEnableFooterDivider = enable;
    }

    private boolean needItemDecoration(int position) {
        // With no filter every position is decorated; the filter may also receive
        // RecyclerView.NO_POSITION for a child not bound to the adapter.
        return mCallback == null || mCallback.shouldDecorate(position);
    }

    public interface DecorationFilter {
        boolean shouldDecorate(int position);
    }

}
