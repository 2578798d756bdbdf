/*
 * Keeps which row is open in two fields: openPosition, which is -1 for none, and a weak reference
 * to that row's expandable view. getView applies that state again to each recycled row and maps
 * the expandable view to its position, so toggle can close the old row before it opens another.
 */
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for SlideExpandableListView's SlideExpandableListAdapter: wraps a ListAdapter so that a
 * click on a row's toggle view shows that row's expandable view (hidden otherwise) and hides the
 * one of the row that was open before: at most one row is open at a time.
 */
public class SlideExpandableListAdapter implements ListAdapter {
    private final ListAdapter wrapped;
    private final int toggleButtonId;
    private final int expandableViewId;
    private final Map<View, Integer> positions = new WeakHashMap<View, Integer>();
    private int openPosition = -1;
    private WeakReference<View> openView = new WeakReference<View>(null);

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        this.wrapped = wrapped;
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        final View toggle = row.findViewById(toggleButtonId);
        final View expandable = row.findViewById(expandableViewId);
        if (toggle == null || expandable == null) {
            return row;
        }
        positions.put(expandable, position);
        boolean open = position == openPosition;
        expandable.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            openView = new WeakReference<View>(expandable);
        }
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(expandable);
            }
        });
        return row;
    }

    private void toggle(View expandable) {
        Integer position = positions.get(expandable);
        if (position == null) {
            return;
        }
        if (position == openPosition) {
            expandable.setVisibility(View.GONE);
            openPosition = -1;
            openView = new WeakReference<View>(null);
            return;
        }
        View previous = openView.get();
        if (previous != null && previous != expandable) {
            Integer previousPosition = positions.get(previous);
            if (previousPosition != null && previousPosition == openPosition) {
                previous.setVisibility(View.GONE);
            }
        }
        // The view is shown or hidden at once, unlike the library, which animates the expandable
        // view as it opens and closes.
        expandable.setVisibility(View.VISIBLE);
        openPosition = position;
        openView = new WeakReference<View>(expandable);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
