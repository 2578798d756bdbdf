/*
 * Supplies a NestedScrollView as the refreshable view and, once inflation finishes, passes the
 * children declared in XML to it through moveChildrenInto.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Pull-to-refresh around a NestedScrollView; the views written inside it in XML become the
 * scroll view's content.
 */
public class UPPullToRefreshNestedScrollView extends UPPullToRefreshBase<NestedScrollView> {

    public UPPullToRefreshNestedScrollView(Context context) {
        super(context);
    }

    public UPPullToRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NestedScrollView createRefreshableView(Context context, AttributeSet attrs) {
        NestedScrollView view = new NestedScrollView(context);
        // Fill-viewport stretches a short child to the scroll view's height, so the content area
        // stays full height even when it holds little.
        view.setFillViewport(true);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moveChildrenInto(getRefreshableView());
    }
}
