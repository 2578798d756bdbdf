/*
 * Keeps ordered lists of header and footer views around the subclass's data rows and encodes each
 * extra view's list index in its view type: headers use 100000 plus index, footers 200000 plus
 * index, and data rows 0. onCreateViewHolder decodes that type back to the stored view, and
 * onBindViewHolder passes bindHolder the position minus the header count. Every add or clear calls
 * notifyDataSetChanged because all following positions shift.
 */
package com.velrodor.base.ui.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter with any number of header views before and footer views after the data
 * rows of its subclass. Subclasses count, create and bind their data rows only; bindHolder gets
 * the position within the data.
 */
public abstract class UPHeaderAndFooterAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER_BASE = 200000;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footViews = new ArrayList<>();

    public abstract int getDataCount();

    public abstract VH createHolder(ViewGroup parent, int viewType);

    public abstract void bindHolder(VH holder, int position);

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void addFootView(View view) {
        footViews.add(view);
        notifyDataSetChanged();
    }

    public void clearHeaderView() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    public void clearFootView() {
        footViews.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public boolean isHeaderView(int position) {
        return position >= 0 && position < headerViews.size();
    }

    public boolean isFooterView(int position) {
        // Footers occupy the positions from header count plus data count up to, but not including,
        // getItemCount.
        return position >= headerViews.size() + getDataCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + getDataCount() + footViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER_BASE + position;
        }
        if (isFooterView(position)) {
            // Example: 2 headers, 5 data rows and 1 footer make 8 items; position 1 gives 100001
            // and position 7 gives 200000 + 7 - 2 - 5 = 200000.
            return TYPE_FOOTER_BASE + position - headerViews.size() - getDataCount();
        }
        // Every data row gets type 0 here, so unless a subclass overrides this method,
        // createHolder receives 0.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // The footer range is tested first because footer types are larger; the header test is
        // capped below TYPE_FOOTER_BASE, and both check the index against the list size, so any
        // other type falls through to createHolder.
        if (viewType >= TYPE_FOOTER_BASE && viewType - TYPE_FOOTER_BASE < footViews.size()) {
            view = footViews.get(viewType - TYPE_FOOTER_BASE);
        } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_FOOTER_BASE && viewType - TYPE_HEADER_BASE < headerViews.size()) {
            view = headerViews.get(viewType - TYPE_HEADER_BASE);
        }
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Existing RecyclerView layout params are kept; anything else is replaced by
            // full-width, wrap-content params.
            if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return createHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!isHeaderView(position) && !isFooterView(position)) {
            bindHolder((VH) holder, position - headerViews.size());
        }
    }
}
