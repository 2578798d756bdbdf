package com.velrodor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal scroller of a list's fixed-header table: every scroll is told to the listeners
 * (the other rows' scrollers), so the columns of all rows move together.
 */
public class StockHScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private final List<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();

    public StockHScrollView(Context context) {
        super(context);
    }

    public StockHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollChangedListener listener : new ArrayList<OnScrollChangedListener>(listeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
