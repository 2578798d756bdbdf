/*
 * Shows up to six Quote entries as suggestion tiles, each with a change rate looked up in separate
 * quote data and a toggle icon, and tracks which entries are selected for adding. setData caps the
 * list, selects every non-null entry and redraws. setHqData fills a SparseArray keyed by market
 * and code, which bindData reads. Tapping the icon toggles the selection and tells the
 * SelectionCallback whether any entry is still selected; tapping the row opens the stock. The
 * colour setters only affect holders created after they are called, because the holder constructor
 * applies them.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.market.MarketDrawableRes;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutRes;
import com.velrodor.market.MarketStringIds;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import app.market.data.Quote;
import app.model.StockBase;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;

public class MarketOptionalEmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * At most this many entries are kept from setData.
     */
    private final static int MAX_SIZE = 6;
    private int mNameColor;
    private int mDescColor;
    private int mLineColor;
    private List<Quote> mDataList = new ArrayList<>();
    private List<Quote> mSelectList = new ArrayList<>();
    /**
     * setData does not clear this map, so quotes from earlier calls stay until a quote with the
     * same key replaces them.
     */
    private SparseArray<StockBase> mHqMap = new SparseArray<>();

    private SelectionCallback mCallback;

    public List<Quote> getAddOptionalData() {
        return mSelectList;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((InternalHolder) holder).bindData(mDataList.get(position), position, mHqMap);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InternalHolder(LayoutInflater.from(parent.getContext()).inflate(MarketLayoutRes.optional_empty_item, parent, false));
    }

    public void setCallback(SelectionCallback callback) {
        mCallback = callback;
    }

    public void setData(List<Quote> data) {
        mDataList.clear();
        mSelectList.clear();
        if (data != null && !data.isEmpty()) {
            int size = data.size();
            List<Quote> list = data;
            if (size > MAX_SIZE) {
                // Keeps only the first six entries: with 9 items, indexes 0 to 5 are shown.
                list = data.subList(0, MAX_SIZE);
            }
            mDataList.addAll(list);
            for (Quote item : list) {
                // Null entries are still shown as tiles but are never selected.
                if(null != item) {
                    mSelectList.add(item);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setDescColor(int descColor) {
        mDescColor = descColor;
    }

    public void setHqData(List<? extends StockBase> data) {
        if (data != null && !data.isEmpty()) {
            for (StockBase item : data) {
                // A later quote with the same market and code replaces the earlier one.
                mHqMap.put(UPMarketDataCache.getStockKey(item.marketType, item.code), item);
            }
        }
        // Redraws even when the list is null or empty.
        notifyDataSetChanged();
    }

    public void setLineColor(int lineColor) {
        mLineColor = lineColor;
    }

    public void setNameColor(int nameColor) {
        mNameColor = nameColor;
    }

    private class InternalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Quote mData;
        private TextView mName;
        private TextView mRate;
        private TextView mDesc;
        private ImageView mIcon;
        private View mRightLine;
        private View mBottomLine;

        InternalHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(MarketIdRes.optional_name);
            mRate = itemView.findViewById(MarketIdRes.optional_rate);
            mDesc = itemView.findViewById(MarketIdRes.optional_desc);
            mIcon = itemView.findViewById(MarketIdRes.optional_icon);
            mRightLine = itemView.findViewById(MarketIdRes.optional_right_line);
            mBottomLine = itemView.findViewById(MarketIdRes.optional_bottom_line);
            // A colour of 0 means unset and leaves the layout's own colour.
            if(mNameColor != 0) {
                mName.setTextColor(mNameColor);
            }
            if(mDescColor != 0) {
                mDesc.setTextColor(mDescColor);
            }
            if(mLineColor != 0) {
                mRightLine.setBackgroundColor(mLineColor);
                mBottomLine.setBackgroundColor(mLineColor);
            }

            mIcon.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        void bindData(Quote data, int position, SparseArray<StockBase> hqMap) {
            mData = data;
            Context context = itemView.getContext();

            mName.setText(TextUtils.isEmpty(data == null ? null : data.name) ? "--" : data.name);
            StockBase hqItem = data == null ? null : hqMap.get(UPMarketDataCache.getStockKey(data.market, data.code));
            if (hqItem == null) {
                mRate.setText("--");
                // A missing quote shows a dash in the colour used for zero change.
                mRate.setTextColor(QuoteColors.getChangeColor(context, 0.0));
            } else {
                // the quote carries its change ratio in open
                final double pricePercent = hqItem.open;
                mRate.setText(NumberFormat2.formatPercent(pricePercent, true));
                mRate.setTextColor(QuoteColors.getChangeColor(context, pricePercent));
            }

            if (data == null) {
                mDesc.setText(context.getString(MarketStringIds.optional_empty_desc, "-", "-"));
            } else {
                mDesc.setText(context.getString(MarketStringIds.optional_empty_desc, String.valueOf(data.strongWeakCount), String.valueOf(data.limitCount)));
            }

            // Membership uses List.contains and so depends on Quote's equals.
            if (data != null && mSelectList.contains(data)) {
                mIcon.setImageResource(MarketDrawableRes.optional_selected);
            } else {
                mIcon.setImageResource(MarketDrawableRes.optional_unselected);
            }

            // Even positions (0, 2, 4) show the right divider and odd positions hide it; for
            // example, position 3 hides it.
            if (position % 2 == 1) {
                mRightLine.setVisibility(View.GONE);
            } else {
                mRightLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (null == context) {
                return;
            }

            int id = v.getId();
            // Row taps act only when the clicked view's id is optional_item.
            if (id == MarketIdRes.optional_icon) {
                if (mData != null) {
                    if (mSelectList.contains(mData)) {
                        mSelectList.remove(mData);
                    } else {
                        mSelectList.add(mData);
                    }
                    if(null != mCallback) {
                        // Passes true while any entry is still selected, not whether this tap
                        // added one.
                        mCallback.onSelectionChanged(!mSelectList.isEmpty());
                    }
                    // Redraws every tile so the icons match the new selection.
                    notifyDataSetChanged();
                }
            } else if (id == MarketIdRes.optional_item) {
                if (mData != null) {
                    RouteLauncher.openSingleStock(context, mData.market, mData.code);
                }
            }
        }
    }

    public interface SelectionCallback{
        void onSelectionChanged(boolean add);
    }
}
