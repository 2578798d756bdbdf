/*
 * Shows a fixed, ordered list of PayOrder rows, each with an icon taken by position from a
 * parallel array. setData merges fresh items into a cache keyed by code and then rebuilds the list
 * in the fixed order, using the cached item when there is one and the original entry otherwise.
 * showOrderedData resets the rows to the original entries. Taps pass the current list and position
 * to the base class listener.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutRes;

import app.market.route.MarketDisplayUtils;
import app.market.PayOrder;
import app.quote.util.PriceColors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketGlobalListAdapter extends MarketBaseRecyclerAdapter {
    private final Context mContext;
    /**
     * Indexed by row position, so it needs at least as many entries as the ordered list has items.
     */
    private final int[] mOrderedIconArray;
    private final ArrayList<PayOrder> mOrderedDataList;
    private final ArrayList<PayOrder> mDataList = new ArrayList<>();
    /**
     * Kept across setData calls, so an item left out of a later update keeps its last cached
     * value.
     */
    private final HashMap<String, PayOrder> mDataCache = new HashMap<>();

    public MarketGlobalListAdapter(Context context, int[] orderedIconArray, List<PayOrder> orderedDataList) {
        mContext = context;
        mOrderedIconArray = orderedIconArray;
        mOrderedDataList = new ArrayList<>(orderedDataList);
    }

    @Override
    public PayOrder getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public ArrayList<PayOrder> getItemList() {
        return mDataList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        PayOrder item = getItem(position);
        if (item == null) return;

        viewHolder.icon.setBackgroundResource(mOrderedIconArray[position]);
        viewHolder.name.setText(item.name);
        // The price text comes from high and status, and both texts are coloured by low.
        viewHolder.price.setText(PriceColors.formatPrice(item.high, item.status));
        viewHolder.ratio.setText(MarketDisplayUtils.formatChangeOrDash(item.open, item.low, item.high));
        int color = PriceColors.getColor(mContext, item.low);
        viewHolder.price.setTextColor(color);
        viewHolder.ratio.setTextColor(color);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(MarketLayoutRes.global_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        itemView.setOnClickListener(holder);
        return holder;
    }

    public void setData(List<PayOrder> data) {
        // A null list leaves the current rows as they are and sends no notification.
        if (data == null) {
            return;
        }
        for (PayOrder item : data) {
            // If two items share a code, the later one wins; items whose code is not in the
            // ordered list are cached but never shown.
            mDataCache.put(item.code, item);
        }
        mDataList.clear();
        for (PayOrder item : mOrderedDataList) {
            PayOrder cached = mDataCache.get(item.code);
            if (cached != null) {
                mDataList.add(cached);
            } else {
                mDataList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the original entries while keeping the cache, so the next setData uses cached values
     * again.
     */
    public void showOrderedData() {
        mDataList.clear();
        mDataList.addAll(mOrderedDataList);
        notifyDataSetChanged();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View icon;
        final TextView name;
        final TextView price;
        final TextView ratio;

        MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(MarketIdRes.global_icon);
            name = itemView.findViewById(MarketIdRes.global_name);
            price = itemView.findViewById(MarketIdRes.global_price);
            ratio = itemView.findViewById(MarketIdRes.global_ratio);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1), and that value is
            // passed on as it is.
            int position = getAdapterPosition();
            if (mListener != null) {
                mListener.onItemClick(getItemList(), position);
            }
        }
    }
}
