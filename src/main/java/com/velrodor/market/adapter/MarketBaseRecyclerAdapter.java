/*
 * Base for RecyclerView adapters over PayOrder rows: it holds one public click listener that
 * subclasses call with their whole item list and the clicked position, so the receiver can page
 * through neighbours.
 */
package com.velrodor.market.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.market.PayOrder;

import java.util.ArrayList;

/**
 * 列表的基础Adapter, 有item点击事件.
 *
 */
public abstract class MarketBaseRecyclerAdapter extends RecyclerView.Adapter {
    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    abstract PayOrder getItem(int position);

    public abstract ArrayList<PayOrder> getItemList();

    public interface OnItemClickListener {
        void onItemClick(ArrayList<PayOrder> dataList, int position);
    }
}
