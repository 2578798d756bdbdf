/*
 * Links a pull-to-refresh layout to a CoordinatorLayout content view. When the content is a
 * CoordinatorLayout, nested scrolling on the refresh layout is turned off and each AppBarLayout
 * child reports its offset to the listener as two flags. The first flag says the bar is fully
 * expanded; the second says load-more is enabled and the bar is fully collapsed. Any throwable
 * raised during setup is swallowed, so setup fails silently.
 */
package com.jalvirex.framework.support.pullrefresh.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import refresh.RefreshKernel2;
import refresh.RefreshLayout2;
import com.jalvirex.framework.support.pullrefresh.listener.CoordinatorLayoutListener;

public class DesignUtil {

    public static void checkCoordinatorLayout(View content, final RefreshKernel2 kernel, final CoordinatorLayoutListener listener) {
        try {
            if (content instanceof CoordinatorLayout) {
                // Nested scrolling is switched off before the listeners are attached, so the
                // AppBarLayout offset callbacks set up below take over this role.
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                wrapperCoordinatorLayout((ViewGroup) content, kernel.getRefreshLayout(), listener);
            }
        } catch (Throwable e) {
        }
    }

    private static void wrapperCoordinatorLayout(ViewGroup content, final RefreshLayout2 refreshLayout, final CoordinatorLayoutListener listener) {
        for (int i = content.getChildCount() - 1; i >= 0; i--) { //逆序遍历子 View
            final View child = content.getChildAt(i);
            if (child instanceof AppBarLayout) {//Material Design
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        // Example with getTotalScrollRange() of 200: offset 0 gives (true, false),
                        // and offset -200 gives -200 + 200 = 0 <= 0, so (false,
                        // isEnableLoadMore()).
                        listener.onCoordinatorUpdate(verticalOffset >= 0, refreshLayout.isEnableLoadMore() && (verticalOffset + appBarLayout.getTotalScrollRange()) <= 0);
                    }
                });
            }
        }
    }

}
