/*
 * Adds space below each visible RecyclerView row and paints a divider strip into it, asking an
 * optional callback which rows are last or undecorated. getItemOffsets reserves the space, and
 * onDraw fills a strip of divider height under each child, indented on the left.
 */
package com.velrodor.user.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import resources2.ColorRes;
import resources2.DimensionIds;

/**
 * RecyclerView的item分割线，适用不同的视图高度
 *
 */
public class UserItemDecoration extends RecyclerView.ItemDecoration {

    private int mDividerColor;
    private int mDividerHeight;
    private int mDividerSpaceHeight;
    private int mDividerMarginLeft;
    private Paint mPaint;
    private DecorationCallback mCallback;
    /**
     * Extra top offset given only to adapter position 0; the two-argument constructor passes 0.
     */
    private int mTopPadding;

    public UserItemDecoration(Context context, DecorationCallback callback) {
        this(context, 0, callback);
    }

    public UserItemDecoration(Context context, int topPadding, DecorationCallback callback) {
        mCallback = callback;
        mTopPadding = topPadding;
        mDividerColor = ContextCompat.getColor(context, ColorRes.colorSecond);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mDividerHeight = context.getResources().getDimensionPixelOffset(DimensionIds.dividerHeight);
        mDividerSpaceHeight = context.getResources().getDimensionPixelOffset(DimensionIds.dividerSpaceHeight);
        mDividerMarginLeft = context.getResources().getDimensionPixelOffset(DimensionIds.dividerMarginLeft);
    }

    /**
     * 该方法主要是给item预留空间
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // For example, with a top padding of 12 px, position 0 gets a 12 px top offset and every
        // later row gets 0.
        int topPadding = (position == 0) ? mTopPadding : 0;
        // Rows that are GONE return before any rect is set.
        if (view.getVisibility() == View.GONE){
            return;
        }
        // With no callback, every visible row gets a bottom offset equal to the divider height.
        if (mCallback != null && mCallback.isNoDecoration(position)) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (mCallback != null && mCallback.isLastItem(position)) {
                outRect.set(0, topPadding, 0, mDividerSpaceHeight);
            } else {
                outRect.set(0, topPadding, 0, mDividerHeight);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE){
                continue;
            }
            int position = parent.getChildAdapterPosition(child);
            // Reaching a last item ends the whole loop, so children after it in child order get no
            // divider; isNoDecoration is not checked here.
            if (mCallback != null && mCallback.isLastItem(position)) {
                return;
            }
            int paddingLeft = parent.getPaddingLeft();
            int paddingRight = parent.getMeasuredWidth() - parent.getPaddingRight();
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts at the child's bottom edge plus its bottom margin and runs from the
            // left padding plus margin to the right padding edge.
            int top = child.getBottom() + layoutParams.bottomMargin;
            mPaint.setColor(mDividerColor);
            canvas.drawRect(paddingLeft + mDividerMarginLeft, top, paddingRight, top + mDividerHeight, mPaint);
        }
    }

    /**
     * 获取是否存在item偏移
     */
    public interface DecorationCallback {
        /**
         * 是否是最后一个item
         *
         * @param position item位置
         */
        boolean isLastItem(int position);

        /**
         * 是否没有ItemDecoration
         *
         * @param position item位置
         */
        boolean isNoDecoration(int position);
    }
}
