/*
 * Builds a vertical list with a LinearLayoutManager and a scroll listener that calls startLoadMore
 * when the list comes to rest at its bottom; isContentEmpty and getFirstVisiblePosition read
 * whatever adapter and layout manager are attached to getRefreshableView.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh around a RecyclerView. Scrolling to the end of the list loads more when the mode
 * allows pulling from the end.
 */
public class UPPullToRefreshRecyclerView extends UPPullToRefreshBase<RecyclerView> {

    public UPPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public UPPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Fires only when scrolling has stopped, the list cannot move further down and can
                // still move up; a list short enough to fit on screen can scroll neither way, so
                // it never triggers loading.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)
                        && view.canScrollVertically(-1)) {
                    startLoadMore();
                }
            }
        });
        return recyclerView;
    }

    @Override
    protected boolean isContentEmpty() {
        RecyclerView.Adapter<?> adapter = getRefreshableView().getAdapter();
        // A missing adapter counts as empty, the same as one with no items.
        return adapter == null || adapter.getItemCount() == 0;
    }

    public int getFirstVisiblePosition() {
        RecyclerView.LayoutManager lm = getRefreshableView().getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are covered too; any other
        // manager gives NO_POSITION (-1).
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }
}
