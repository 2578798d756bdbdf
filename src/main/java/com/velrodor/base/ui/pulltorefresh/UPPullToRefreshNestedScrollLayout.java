/*
 * Supplies a UPNestedScrollLayout with fill-viewport turned on as the refreshable view and, after
 * inflation, passes the children declared in XML to it through moveChildrenInto.
 */
package com.velrodor.base.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.velrodor.base.ui.widget.UPNestedScrollLayout;

/**
 * Pull-to-refresh around a {@link UPNestedScrollLayout}; the views written inside it in XML
 * become the scroll layout's content.
 */
public class UPPullToRefreshNestedScrollLayout extends UPPullToRefreshBase<UPNestedScrollLayout> {

    public UPPullToRefreshNestedScrollLayout(Context context) {
        super(context);
    }

    public UPPullToRefreshNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected UPNestedScrollLayout createRefreshableView(Context context, AttributeSet attrs) {
        UPNestedScrollLayout layout = new UPNestedScrollLayout(context);
        layout.setFillViewport(true);
        return layout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate so every XML child has been inflated before it is
        // passed to the refreshable view.
        moveChildrenInto(getRefreshableView());
    }
}
