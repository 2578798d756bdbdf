/*
 * Binds theme rows built from StockQuote objects. Two lists run parallel to the data and hold each
 * theme's market and code, so tapping a row opens a stock list positioned at that row. addDataList
 * replaces or appends rows together with their market and code entries. Each view holder shows a
 * theme's name, percentage, tag, content, time and first two linked stocks, and switches between
 * an add button and an already-added label based on AccountApi. updateHq and updateOptional
 * refresh a bound holder from its view tag without a full rebind.
 */
package com.velrodor.market.subject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.market.PayOrder;
import app.quote.model.PriceLevel;
import app.quote.model.StockQuote;
import app.quote.util.PriceColors;
import app.util.RouteLauncher;
import app.util.UiUtil;

import format.NumberFormat2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 行情中心——热点主题
 *
 */
public class MarketSubjectListAdapter extends RecyclerView.Adapter<MarketSubjectListAdapter.MarketSubjectListViewHolder> {
    /**
     * Market of each row, at the same index as mDataList and mCodeList; passed with mCodeList to
     * RouteLauncher.openStockList.
     */
    private List<Integer> mSetCodeList;
    private List<String> mCodeList;
    private List<StockQuote> mDataList;
    private Context mContext;

    /**
     * Row click handler given to every holder; the clicked adapter position picks the starting
     * entry in the parallel lists.
     */
    private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, RecyclerView.ViewHolder holder) {
            RouteLauncher.openStockList(mContext, mSetCodeList, mCodeList, position);
        }
    };

    public MarketSubjectListAdapter(Context context) {
        mSetCodeList = new ArrayList<>();
        mCodeList = new ArrayList<>();
        mDataList = new ArrayList<>();
        mContext = context;
    }

    /**
     * When append is false, all three lists are cleared before adding so their indexes stay
     * aligned; a null list changes nothing and triggers no refresh. Each new quote adds one market
     * and one code, e.g. 20 rows plus a page of 20 gives 40 entries in each list.
     */
    public void addDataList(List<StockQuote> dataList, boolean append) {
        if (dataList != null) {
            if (!append) {
                mDataList.clear();
                mSetCodeList.clear();
                mCodeList.clear();
            }
            mDataList.addAll(dataList);
            for (StockQuote quote : dataList) {
                mSetCodeList.add(quote.market);
                mCodeList.add(quote.code);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(MarketSubjectListViewHolder holder, int position) {
        holder.bindView(mContext, mDataList.get(position));
    }

    @Override
    public MarketSubjectListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MarketSubjectListViewHolder(LayoutInflater.from(mContext).inflate(MarketLayoutIds.market_subject_list_item, parent, false), mOnItemClickListener);
    }

    /**
     * A static nested class, so it receives the click listener through its constructor instead of
     * reaching into the adapter.
     */
    public static class MarketSubjectListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView subjectNameView;
        TextView subjectRatioView;
        TextView tagView;
        TextView contentView;
        TextView timeView;
        TextView noView;
        TextView stock1NameView;
        TextView stock1RatioView;
        TextView stock2NameView;
        TextView stock2RatioView;
        TextView mAlreadyAddView;
        ImageView mAddView;

        OnItemClickListener mOnItemClickListener;

        MarketSubjectListViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            itemView.setOnClickListener(this);
            mOnItemClickListener = onItemClickListener;
            subjectNameView = itemView.findViewById(MarketIdRes.market_subject_list_name);
            subjectRatioView = itemView.findViewById(MarketIdRes.market_subject_list_ratio);
            tagView = itemView.findViewById(MarketIdRes.market_subject_list_tag);
            contentView = itemView.findViewById(MarketIdRes.market_subject_list_content);
            timeView = itemView.findViewById(MarketIdRes.market_subject_list_time);

            stock1NameView = itemView.findViewById(MarketIdRes.market_subject_list_stock1_name);
            stock1RatioView = itemView.findViewById(MarketIdRes.market_subject_list_stock1_ratio);
            stock2NameView = itemView.findViewById(MarketIdRes.market_subject_list_stock2_name);
            stock2RatioView = itemView.findViewById(MarketIdRes.market_subject_list_stock2_ratio);
            mAlreadyAddView = itemView.findViewById(MarketIdRes.market_subject_list_already_add);
            mAddView = itemView.findViewById(MarketIdRes.market_subject_list_add);
            // The add button shares onClick with the row, which tells them apart by the view
            // passed in.
            mAddView.setOnClickListener(this);
        }

        /**
         * This variant also shows a rank badge. Positions up to 3 get the top background and later
         * ones the normal background, e.g. 3 gets the top one and 4 the normal one.
         */
        public MarketSubjectListViewHolder(int position, View itemView, OnItemClickListener onItemClickListener) {
            this(itemView, onItemClickListener);
            noView = itemView.findViewById(MarketIdRes.market_subject_list_no);
            noView.setVisibility(View.VISIBLE);
            if (position <= 3) {
                noView.setBackgroundResource(MarketDrawableIds.market_subject_no_top_bg);
            } else {
                noView.setBackgroundResource(MarketDrawableIds.market_subject_no_normal_bg);
            }
            noView.setText(String.valueOf(position));
        }

        /**
         * Shows the already-added label when AccountApi.isEnabled reports the theme's market and
         * code, otherwise the add button.
         */
        private void updateOptionalView(Context context, StockQuote serviceInfo) {
            boolean isAdd = AccountApi.isEnabled(context, serviceInfo.market, serviceInfo.code);
            if (isAdd) {
                mAddView.setVisibility(View.GONE);
                mAlreadyAddView.setVisibility(View.VISIBLE);
            } else {
                mAddView.setVisibility(View.VISIBLE);
                mAlreadyAddView.setVisibility(View.GONE);
            }
        }

        /**
         * Text comes from val but the color comes from base, so the percentage shown and its color
         * can come from different figures.
         */
        private void updateRatioView(Context context, TextView textView, double val, double base) {
            textView.setText(NumberFormat2.formatPercent(val, true));
            textView.setTextColor(PriceColors.getValueColor(context, base));
        }

        /**
         * A null entry hides the row. The theme percentage shows open, colored by close, and only
         * the first two price levels fill the stock fields.
         */
        public void bindView(Context context, StockQuote serviceInfo) {
            itemView.setTag(serviceInfo);

            if (serviceInfo == null) {
                itemView.setVisibility(View.GONE);
            } else {
                itemView.setVisibility(View.VISIBLE);
                subjectNameView.setText(serviceInfo.name);
                updateRatioView(context, subjectRatioView, serviceInfo.open, serviceInfo.close);
                tagView.setText(serviceInfo.industry);
                contentView.setText(serviceInfo.board);
                timeView.setText(UiUtil.formatTime(serviceInfo.timestamp));

                updateOptionalView(context, serviceInfo);
                PriceLevel[] items = serviceInfo.levels;
                int count = items != null ? items.length : 0;
                if (count > 0) {
                    PriceLevel item1 = serviceInfo.levels[0];
                    stock1NameView.setText(item1.label);
                    stock1RatioView.setText(NumberFormat2.formatPercent(item1.price, true));
                }
                if (count > 1) {
                    PriceLevel item2 = serviceInfo.levels[1];
                    stock2NameView.setText(item2.label);
                    stock2RatioView.setText(NumberFormat2.formatPercent(item2.price, true));
                }
            }
        }

        @Override
        public void onClick(View v) {
            // The entry always comes from itemView's tag, whichever view was tapped.
            StockQuote serviceInfo = (StockQuote) itemView.getTag();
            final Context context = v.getContext();

            if (serviceInfo != null && context != null) {
                if (v == itemView) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(getAdapterPosition(), this);
                    }
                } else if (v == mAddView) {
                    // Only a result code of 0 switches to the already-added label and shows the
                    // success toast; other codes leave the add button in place.
                    AccountApi.reportEvent(context, serviceInfo.market, serviceInfo.code, serviceInfo.name, new MergeResultCallback() {
                        @Override
                        public void onResult(int code) {
                            if (code == 0) {
                                mAddView.setVisibility(View.GONE);
                                mAlreadyAddView.setVisibility(View.VISIBLE);
                                ToastUtils.makeText(context, MarketStringIds.market_add_optional_success, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }

        /**
         * quoteData is keyed by plain code. The theme's code gives its percentage, with low as the
         * color base, and the source of each of the first two levels gives the stock percentages.
         * Codes absent from the map leave the current text, and quoteData itself must not be null.
         */
        public void updateHq(Context context, Map<String, PayOrder> quoteData) {
            StockQuote serviceInfo = (StockQuote) itemView.getTag();
            if (serviceInfo != null) {
                PayOrder stockBase = quoteData.get(serviceInfo.code);
                if (stockBase != null) {
                    updateRatioView(context, subjectRatioView, stockBase.open, stockBase.low);
                }

                PriceLevel[] items = serviceInfo.levels;
                int count = items != null ? items.length : 0;
                if (count > 0) {
                    stockBase = quoteData.get(serviceInfo.levels[0].source);
                    if (stockBase != null) {
                        stock1RatioView.setText(NumberFormat2.formatPercent(stockBase.open, true));
                    }
                }
                if (count > 1) {
                    stockBase = quoteData.get(serviceInfo.levels[1].source);
                    if (stockBase != null) {
                        stock2RatioView.setText(NumberFormat2.formatPercent(stockBase.open, true));
                    }
                }
            }
        }

        /**
         * Re-checks the added state of the bound theme without rebinding the rest of the row.
         */
        public void updateOptional(Context context) {
            StockQuote serviceInfo = (StockQuote) itemView.getTag();
            if (serviceInfo != null) {
                updateOptionalView(context, serviceInfo);
            }
        }
    }

    /**
     * Receives the adapter position and the holder of a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, RecyclerView.ViewHolder holder);
    }
}
