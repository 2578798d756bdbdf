package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the project's addition to Android-PullToRefresh: a PullToRefreshBase around a
 * RecyclerScrollView; the children given in the layout go into it.
 */
public class PtrRecyclerScrollView extends PullToRefreshBase<RecyclerScrollView> {

    public PtrRecyclerScrollView(Context context) {
        super(context);
    }

    public PtrRecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerScrollView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerScrollView scrollView = new RecyclerScrollView(context);
        scrollView.setId(View.generateViewId());
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
