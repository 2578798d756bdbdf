/*
 * Draws separators between the rows of a MessageTypeAdapter. getItemType classifies each row by
 * comparing its group id with the next row's: the same group gets a thin line and a change of
 * group gets a taller gap. Negative positions and the position equal to getItemCount() minus one
 * get nothing. getItemOffsets reserves that space below each visible row, and onDraw paints only
 * the thin lines, so divider gaps show whatever lies behind the list.
 */
package com.velrodor.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import messaging.ColorIds;
import messaging.DimenIds;

/**
 * MessageTypeAdapter 的分割线
 */
class MessageTypeDecoration extends RecyclerView.ItemDecoration {

    /**
     * Separator kinds returned by getItemType; only their distinctness matters.
     */
    private static final int NONE = 1;
    private static final int DIVIDER = 2;
    private static final int LINE = 3;

    private MessageTypeAdapter mAdapter;

    private Paint mBackPaint;
    private Paint mLinePaint;
    private int mDividerHeight;
    private int mLineHeight;
    private int mLinePadding;

    MessageTypeDecoration(Context context, MessageTypeAdapter adapter) {
        mAdapter = adapter;
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackPaint.setColor(ContextCompat.getColor(context, ColorIds.primaryId));
        mBackPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ContextCompat.getColor(context, ColorIds.secondaryId));
        mLinePaint.setStyle(Paint.Style.FILL);

        Resources res = context.getResources();
        mDividerHeight = res.getDimensionPixelOffset(DimenIds.dividerHeight);
        // Thin lines are always one pixel tall, independent of resources.
        mLineHeight = 1;
        mLinePadding = res.getDimensionPixelOffset(DimenIds.linePadding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rows collapsed by the holder's setVisible get no extra offset.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Subtracting the header count turns the adapter position into a data index; header rows
        // come out negative and map to NONE.
        int position = parent.getChildAdapterPosition(view) - mAdapter.getHeaderCount();
        int itemType = getItemType(position);
        outRect.set(0, 0, 0, itemType == DIVIDER ? mDividerHeight : (itemType == LINE ? mLineHeight : 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            int position = parent.getChildAdapterPosition(view) - mAdapter.getHeaderCount();
            int itemType = getItemType(position);
            if (itemType == LINE) {
                int paddingLeft = parent.getPaddingLeft();
                int paddingRight = parent.getMeasuredWidth() - parent.getPaddingRight();
                int top = view.getBottom();
                int bottom = top + mLineHeight;
                // The full width is first filled with the back colour, then the line colour starts
                // mLinePadding in from the left; with a padding of 16 px, for example, the first
                // 16 px stay in the back colour.
                c.drawRect(paddingLeft, top, paddingRight, bottom, mBackPaint);
                c.drawRect(paddingLeft + mLinePadding, top, paddingRight, bottom, mLinePaint);
            }
        }
    }

    private int getItemType(int position) {
        if (mAdapter == null) {
            throw new IllegalArgumentException("Adapter must be not null.");
        }
        int itemCount = mAdapter.getItemCount();
        // Negative positions and the position equal to getItemCount() minus one get no separator.
        if (position < 0 || position == itemCount - 1) {
            return NONE;
        } else {
            String groupId = mAdapter.getGroupId(position);
            String nextGroupId = mAdapter.getGroupId(position + 1);
            // Example with group ids A, A, B: row 0 matches row 1 and gets LINE, while row 1
            // differs from row 2 and gets DIVIDER.
            if (!TextUtils.equals(groupId, nextGroupId)) {
                return DIVIDER;
            }
        }
        return LINE;
    }
}
