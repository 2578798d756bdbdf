/*
 * Binds a list of PayOrder rows into a four-column ranking list: name, code, a value column
 * coloured by the row's low field, and a fourth column whose content depends on the mode fixed at
 * construction. setData replaces the backing list and refreshes it. onBindViewHolder fills each
 * row, then resizes the two value columns' text by its length. Clicks are forwarded to the
 * listener held by the base adapter, along with the whole live list and the holder's position.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;

import format.NumberFormat2;

import app.market.PayOrder;

import java.util.ArrayList;
import java.util.List;

import app.market.route.MarketDisplayUtils;

import app.quote.util.PriceColors;

/**
 * Row list for rise/fall rankings. mType picks what the fourth column (tv4) shows:
 * TYPE_CHANGE_RATIO gives the change value in the price colour, TYPE_TURNOVER_RATE gives
 * the turnover rate as a percent.
 */
public class MarketRiseFallListAdapter extends MarketBaseRecyclerAdapter {
    /**
     * Mode values for mType. The change-ratio mode is the default used by the one-argument
     * constructor.
     */
    private static final int TYPE_CHANGE_RATIO = 0;
    private static final int TYPE_TURNOVER_RATE = 1;

    private final Context mContext;
    private final ArrayList<PayOrder> mDataList;
    private int mType;
    /**
     * Pixel sizes are read once from dimension resources, and updateTextSize chooses among them by
     * text length. They must be applied with COMPLEX_UNIT_PX so they are not scaled a second time.
     */
    private int mLargerTextSize;
    private int mSmallerTextSize;
    private int mMiddleTextSize;

    public MarketRiseFallListAdapter(Context context) {
        this(context, TYPE_CHANGE_RATIO);
    }

    public MarketRiseFallListAdapter(Context context, int type) {
        mContext = context;
        mDataList = new ArrayList<>();
        mType = type;
        mLargerTextSize = context.getResources().getDimensionPixelSize(MarketResourceIds.rise_fall_large_text_size);
        mSmallerTextSize = context.getResources().getDimensionPixelSize(MarketResourceIds.rise_fall_small_text_size);
        mMiddleTextSize = context.getResources().getDimensionPixelSize(MarketResourceIds.rise_fall_middle_text_size);
    }

    @Override
    public PayOrder getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the live backing list, not a copy, so a caller that changes it bypasses setData and
     * its refresh.
     */
    @Override
    public ArrayList<PayOrder> getItemList() {
        return mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(MarketResourceIdsGroupI.rise_fall_list_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The holder is its own click listener, attached once per inflated row rather than on
        // every bind.
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder itemHolder = (MyViewHolder) holder;
        PayOrder data = getItem(position);
        // getItem throws for an out-of-range position, so this check only skips null entries that
        // setData copied in.
        if (data == null) {
            return;
        }
        itemHolder.tv1.setText(data.name);
        itemHolder.tv2.setText(data.code);
        itemHolder.tv3.setText(PriceColors.formatValue(data.high, data.status));
        // One colour, taken from the row's low field, is shared by tv3 and, in change mode, by
        // tv4. In turnover mode tv4 keeps the primary text colour.
        int colorId = PriceColors.getValueColor(mContext, data.low);
        if (mType == TYPE_TURNOVER_RATE) {
            itemHolder.tv4.setText(NumberFormat2.formatPercent(data.turnoverRate));
            itemHolder.tv4.setTextColor(ContextCompat.getColor(mContext, ColorRes.text_primary));
        } else {
            int type = data.type;
            // Rows of type 3 show a label from MarketDisplayUtils instead of a change figure, but
            // they still take the price colour.
            if (type == 3) {
                itemHolder.tv4.setText(MarketDisplayUtils.getIndexLabel(mContext, type));
            } else {
                itemHolder.tv4.setText(MarketDisplayUtils.formatChangeOrDash(data.open, data.low, data.high));
            }
            itemHolder.tv4.setTextColor(colorId);
        }
        itemHolder.tv3.setTextColor(colorId);
        // Sizing must follow setText because it measures the text now in the view.
        updateTextSize(itemHolder.tv3);
        updateTextSize(itemHolder.tv4);
    }

    /**
     * Copies the given items into the adapter's own list, and a null list simply empties it. The
     * whole list is redrawn, so no per-item change animations run.
     */
    public void setData(List<PayOrder> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Longer text gets a smaller size: more than 10 characters uses the small size, 9 or 10 the
     * middle size, and 8 or fewer the large size. For example "123456.789" has 10 characters and
     * gets the middle size.
     */
    private void updateTextSize(TextView textView) {
        if (textView.length() > 10) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallerTextSize);
        } else if (textView.length() > 8) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMiddleTextSize);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLargerTextSize);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv1;
        final TextView tv2;
        final TextView tv3;
        final TextView tv4;

        MyViewHolder(View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(MarketIdRes.rise_fall_name);
            tv2 = itemView.findViewById(MarketIdRes.rise_fall_code);
            tv3 = itemView.findViewById(MarketIdRes.rise_fall_price);
            tv4 = itemView.findViewById(MarketIdRes.rise_fall_change);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it matches the holder's current place in the
            // adapter rather than where it was bound.
            int pos = getAdapterPosition();
            if (mListener != null) {
                mListener.onItemClick(getItemList(), pos);
            }
        }
    }
}
