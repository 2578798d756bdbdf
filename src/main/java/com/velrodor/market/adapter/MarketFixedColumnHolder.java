/*
 * Holds the views of one fixed-column row and forwards taps and long presses to the shared
 * ItemClickListener. The adapter calls bindData on each bind, so the stored item and position
 * follow the latest binding. Clicks are ignored while the item is null, as it is for padding and
 * unloaded rows.
 */
package com.velrodor.market.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.view.MarketFixedColumnView;

import java.util.ArrayList;

public class MarketFixedColumnHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    View mFixedView;
    View mOtherView;
    View mExpandView;
    View mFloatView;

    private MarketFixedColumnAdapter<T> mAdapter;

    private ArrayList<T> mDataList;
    private T mData;
    private int mPosition;
    private MarketFixedColumnView.ItemClickListener<T> mClickListener;

    MarketFixedColumnHolder(@NonNull View itemView, View fixedView, View otherView, View expandView, View floatView, MarketFixedColumnAdapter<T> adapter) {
        super(itemView);
        mFixedView = fixedView;
        mOtherView = otherView;
        mExpandView = expandView;
        mFloatView = floatView;
        mAdapter = adapter;

        // The expand view and the pin icon also send clicks to this holder, so one onClick serves
        // row, expand and pin taps, and the listener tells them apart by the view it receives.
        if (mExpandView != null) {
            mExpandView.setId(MarketIdRes.expand_view);
            mExpandView.setOnClickListener(this);
        }
        if (mOtherView != null) {
            View pinIV = mOtherView.findViewById(MarketIdRes.pin_icon);
            if (pinIV != null) {
                pinIV.setOnClickListener(this);
            }
        }
    }

    void bindData(ArrayList<T> dataList, T data, int position) {
        mDataList = dataList;
        mData = data;
        mPosition = position;
    }

    @Override
    public void onClick(View v) {
        if (mData != null && mClickListener != null && mAdapter != null) {
            // Reports the position relative to the page start: adapter position 25 with
            // fromPosition 20 gives 5.
            mClickListener.onItemClick(v, mDataList, mData, mPosition - mAdapter.getFromPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mData != null && mClickListener != null && mAdapter != null) {
            // A long press passes the raw adapter position, not the page-relative one.
            mClickListener.onItemLongClick(v, mDataList, mPosition);
        }
        // Returns true, so the long press is consumed even when it is not forwarded.
        return true;
    }

    /**
     * The same listener is also used for the clicks wired up in the constructor.
     */
    void setItemClickListener(View view, MarketFixedColumnView.ItemClickListener<T> listener) {
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        mClickListener = listener;
    }
}
