/*
 * Places a header at adapter position 0 and a footer after the last row, each only while its view
 * is set. getItemCount, getItemViewType and onBindViewHolder all shift positions by headerCount,
 * so the subclass sees row indices 0 to getCount() - 1. onCreateViewHolder wraps the header and
 * footer views in plain holders and leaves every other type to onCreateHolder.
 */
package com.velrodor.base.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter with one optional header view before and one optional footer view after
 * the rows of its subclass. The subclass counts, types, creates and binds only its own rows.
 */
public abstract class UPExtendAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Integer.MIN_VALUE and the value after it are the two reserved view types; a subclass's
     * getItemType must return neither, or its rows would be treated as header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private View headerView;
    private View footerView;

    public abstract int getCount();

    public abstract int getItemType(int position);

    public abstract void onBindHolder(@NonNull VH holder, int position);

    public abstract VH onCreateHolder(@NonNull ViewGroup parent, int viewType);

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting or clearing a view shifts every later position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        int index = position - headerCount();
        // Example: a header, 3 rows and a footer give 5 items; position 4 maps to index 3, which
        // is not below 3, so it is the footer.
        if (index >= getCount()) {
            return TYPE_FOOTER;
        }
        return getItemType(index);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            View view = viewType == TYPE_HEADER ? headerView : footerView;
            // A view can have only one parent, so a view still attached elsewhere is detached
            // before it is wrapped again.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return onCreateHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindHolder((VH) holder, position - headerCount());
        }
    }
}
