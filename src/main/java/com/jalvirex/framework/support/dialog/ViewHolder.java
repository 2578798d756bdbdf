/*
 * Wraps one root view so that getView looks up each child once with findViewById and serves later
 * lookups of that id from the cache; setOnClickListener goes through the same cache.
 */
package com.jalvirex.framework.support.dialog;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up and caches the views of a dialog's content by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(View view) {
        mConvertView = view;
    }

    public static ViewHolder create(View view) {
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id with no matching view also stores null, and null reads as not cached, so that id
        // is searched again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
        // caller.
        return (T) view;
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
