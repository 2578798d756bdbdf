/*
 * Shows sector rows, each with a name, a change value, a head stock with its own change, and a
 * rise/equal/fall count bar. setData replaces the held list and redraws. A click on a row goes
 * through the holder to the base class listener with the live list and the row's adapter position.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.view.MarketRiseFallRateView;

import app.market.PayOrder;

import java.util.ArrayList;
import java.util.List;

import app.market.route.MarketDisplayUtils;

import app.quote.util.PriceColors;

/**
 * 板块列表的Adapter
 *
 */
public class MarketBlockListAdapter extends MarketBaseRecyclerAdapter {
    private final Context mContext;
    /**
     * Owned by the adapter; setData refills this same instance, and getItemList hands it out
     * directly rather than a copy.
     */
    private final ArrayList<PayOrder> mDataList;

    public MarketBlockListAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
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
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder viewHolder = (MyViewHolder) holder;
        PayOrder stock = getItem(position);
        if (stock == null) {
            return;
        }

        viewHolder.tv1.setText(PriceColors.orDash(stock.name));
        // The first argument is open, then low, then high; tv4 below passes the head stock's
        // change ratio, change and price in the same slots.
        viewHolder.tv2.setText(MarketDisplayUtils.formatChangeOrDash(stock.open, stock.low, stock.high));
        viewHolder.tv3.setText(PriceColors.orDash(stock.headName));
        viewHolder.tv4.setText(MarketDisplayUtils.formatChangeOrDash(stock.headChangeRatio, stock.headChange, stock.headPrice));
        // Counts go in up, equal, down order.
        viewHolder.rateView.setCounts(stock.blockUpCount, stock.blockEqualCount, stock.blockDownCount);

        // Measures the text actually set, after PriceColors.orDash, so a six-character name drops
        // to 15sp. Both branches set a size because recycled holders keep whatever size the last
        // bind left.
        if (viewHolder.tv1.getText().length() > 5) {
            viewHolder.tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            viewHolder.tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
        // tv2 is coloured by low and tv4 by headChange, the middle argument of each
        // formatChangeOrDash call.
        viewHolder.tv2.setTextColor(PriceColors.getValueColor(mContext, stock.low));
        viewHolder.tv4.setTextColor(PriceColors.getValueColor(mContext, stock.headChange));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(MarketResourceIdsGroupI.market_block_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // The holder is the click listener, so the position is read at click time, not fixed at
        // creation.
        itemView.setOnClickListener(holder);
        return holder;
    }

    /**
     * A null list empties the adapter; otherwise the elements are copied into the held list, and a
     * full refresh follows either way.
     */
    public void setData(List<PayOrder> data) {
        mDataList.clear();
        if (data != null) {
            mDataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv1;
        final TextView tv2;
        final TextView tv3;
        final TextView tv4;
        final MarketRiseFallRateView rateView;

        MyViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(MarketIdRes.item_tv1);
            tv2 = itemView.findViewById(MarketIdRes.item_tv2);
            tv3 = itemView.findViewById(MarketIdRes.item_tv3);
            tv4 = itemView.findViewById(MarketIdRes.item_tv4);
            rateView = itemView.findViewById(MarketIdRes.rise_fall_rate_view);
        }

        @Override
        public void onClick(View v) {
            // Taken at click time so inserts or moves since binding are reflected.
            int pos = getAdapterPosition();
            if (mListener != null) {
                mListener.onItemClick(getItemList(), pos);
            }
        }
    }
}
