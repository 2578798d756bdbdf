package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshListView: a PullToRefreshBase around a ListView
 * (which takes the layout's list attributes, under the id android.R.id.list); the adapter, item
 * click, scroll and empty-view calls go to that ListView; an empty view with no parent is placed in the
 * widget in the list's stead (shown while the list is empty, the list then hidden), replacing one placed
 * before. As in the library, the ListView holds a
 * loading frame as its first header and, from its first adapter on, another as its last footer (neither
 * selectable), so the rows' positions count the header.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private View placedEmptyView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() >= list.getCount() - 2
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setEmptyView(View emptyView) {
        if (emptyView != placedEmptyView) {
            if (placedEmptyView != null) {
                removeView(placedEmptyView);
                placedEmptyView = null;
            }
            if (emptyView != null && emptyView.getParent() == null) {
                addViewInLayout(emptyView, indexOfChild(getRefreshableView()) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
                requestLayout();
                placedEmptyView = emptyView;
            }
        }
        getRefreshableView().setEmptyView(emptyView);
    }

    /** The ListView, which adds the footer frame just before its first adapter. */
    private static final class InternalListView extends ListView {
        private boolean addedFooter;

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            if (!addedFooter) {
                addFooterView(new FrameLayout(getContext()), null, false);
                addedFooter = true;
            }
            super.setAdapter(adapter);
        }
    }
}
