/*
 * Gives each RecyclerView item a bottom margin, and the first four adapter positions a top margin
 * as well, both read as pixel sizes from dimension resources.
 */
package com.velrodor.user.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import resources2.DimensionIds;

/**
 * 添加分割线与margin的装饰
 */
public class UserItemDecoration extends RecyclerView.ItemDecoration {

    private int mMarginTop;
    private int mMarginBottom;

    public UserItemDecoration(Context context) {
        mMarginTop = context.getResources().getDimensionPixelSize(DimensionIds.itemMarginTop);
        mMarginBottom = context.getResources().getDimensionPixelSize(DimensionIds.itemMarginBottom);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view);
        // Positions 0 to 3 also get the top margin; getChildAdapterPosition returns NO_POSITION
        // (-1) for an item being removed, which falls into this branch too.
        if (index < 4) {
            outRect.set(0, mMarginTop, 0, mMarginBottom);
        } else {
            outRect.set(0, 0, 0, mMarginBottom);
        }
    }

}
