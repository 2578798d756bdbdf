/*
 * Holds the watch-list groups for one stock as checkbox rows, with an optional header at position
 * 0 that shifts every group row down by one. setData copies the groups and preselects those that
 * AccountApi reports already hold the stock. Ticking or tapping a row adds or removes its group in
 * the selection list, which getSelectGroup hands out directly, so it changes as boxes change.
 */
package com.velrodor.common.optional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.LayoutRes2;
import com.velrodor.common.UPResourceIds;

import app.account.AccountApi;
import app.account2.QuoteInfo;
import app.market.PayOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch-list groups to add a stock to, each with a checkbox, under an optional header row
 * (e.g. "new group"). Checked groups are read through {@link #getSelectGroup()}.
 */
public class UPGroupAddAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types from getItemViewType: only position 0, and only while a header view is set, is
     * TYPE_HEADER.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;

    private final Context mContext;
    private final List<QuoteInfo> mList = new ArrayList<>();
    /**
     * The checked groups, kept apart from mList so ticks survive rebinding; holds no duplicates,
     * because both adding paths check first.
     */
    private final List<QuoteInfo> mSelectList = new ArrayList<>();
    private PayOrder mStock;
    private View mHeaderView;

    public UPGroupAddAdapter(Context context) {
        mContext = context;
    }

    /**
     * Calling again replaces the header; passing null removes it, because headerCount then becomes
     * 0.
     */
    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so later ticks change what the caller holds.
     */
    public List<QuoteInfo> getSelectGroup() {
        return mSelectList;
    }

    /**
     * Replaces the groups; the selection starts from the groups the stock is in.
     */
    public void setData(List<QuoteInfo> list, PayOrder stock) {
        // Both lists are cleared first, so a null list leaves an empty adapter with nothing
        // selected.
        mList.clear();
        mSelectList.clear();
        mStock = stock;
        if (list != null) {
            mList.addAll(list);
            for (QuoteInfo group : list) {
                // With a null stock no group is preselected; null groups are shown but never
                // preselected.
                if (group != null && stock != null && AccountApi.isOptional(mContext, stock.market, stock.code, group.type)) {
                    mSelectList.add(group);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Either 0 or 1; each position-to-index conversion subtracts it, e.g. with a header, position
     * 3 is mList.get(2).
     */
    private int headerCount() {
        return mHeaderView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, so a header reused by a new holder is first
            // detached from its old one.
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            // RecyclerView needs its own LayoutParams type on item views; this makes the header
            // span the full width.
            mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        return new ItemHolder(LayoutInflater.from(mContext).inflate(LayoutRes2.groupRemoveItem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            QuoteInfo group = mList.get(position - headerCount());
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.textTv.setText(group != null ? group.market : null);
            // Detached while setChecked runs so that binding a recycled row does not call
            // onCheckedChanged and alter the selection.
            itemHolder.checkBox.setOnCheckedChangeListener(null);
            itemHolder.checkBox.setChecked(group != null && mSelectList.contains(group));
            itemHolder.checkBox.setOnCheckedChangeListener(itemHolder);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        final CheckBox checkBox;
        final TextView textTv;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(UPResourceIds.groupRemoveCheck);
            textTv = itemView.findViewById(UPResourceIds.groupRemoveName);
            checkBox.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            checkBox.toggle();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The range check rejects the header and a holder with no adapter position, where
            // getAdapterPosition returns -1.
            int index = getAdapterPosition() - headerCount();
            if (index >= 0 && index < mList.size()) {
                QuoteInfo group = mList.get(index);
                if (isChecked) {
                    // Keeps the selection free of duplicates even when a check event repeats.
                    if (!mSelectList.contains(group)) {
                        mSelectList.add(group);
                    }
                } else {
                    mSelectList.remove(group);
                }
            }
        }
    }
}
