/*
 * Shows the full buy and sell depth ladder for one quote. onCreate reads a PayOrder from the
 * "data" extra, builds the list and works out the lot size. onStart sends a paged depth query with
 * request id 0, and onStop cancels that same id. Each result goes to ThousandAdapter.setData,
 * which pairs the i-th buy level with the i-th sell level in one TrendRow. RowHolder then renders
 * each side of a row, hiding a side that has no level at that depth, and shows volumes and counts
 * in lots using mEveryHand.
 */
package com.velrodor.market.stock;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrodor.common.UPBaseActivity;
import com.velrodor.market.R;

import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.MarketResponse;

import app.model.TradeSummary;
import app.model.StockBase;

import app.quote.util.PriceColors;

import format.NumberFormat2;

import java.util.ArrayList;

/**
 * 综合界面：千档盘口界面
 */
public class MarketThousandActivity extends UPBaseActivity implements View.OnClickListener {

    /**
     * Quote taken from the launching intent. onCreate finishes the activity when it is missing, so
     * the lifecycle methods below read it without null checks.
     */
    private PayOrder mData;
    private int mTextSize;
    private int mSmallTextSize;
    private int mItemPadding;
    /**
     * Shares per lot. After initEveryHand it is always positive, which keeps the divisions in
     * bindRow from dividing by zero.
     */
    private int mEveryHand;

    private MarketRequester mMonitor;
    private ListView mListView;
    private ThousandAdapter mAdapter;

    /**
     * Picks the lot size in priority order: the quote's own lotSize if positive, then the lotSize
     * from MarketFacade.getStockInfo, then 100. Example: a quote with lotSize 0 whose stock info
     * has lotSize 500 gives 500. With no stock info at all it gives 100.
     */
    private void initEveryHand() {
        if (mData.lotSize > 0) {
            mEveryHand = mData.lotSize;
        } else {
            StockBase stockBase = MarketFacade.getStockInfo(this, mData.market, mData.code);
            if (stockBase != null && stockBase.lotSize > 0) {
                mEveryHand = stockBase.lotSize;
            } else {
                mEveryHand = 100;
            }
        }
    }

    /**
     * Reads the pixel sizes once so getView and bindRow can reuse them. It also creates mMonitor,
     * which onStart and onStop use without a null check.
     */
    private void initView() {
        mMonitor = new MarketRequester(this);
        mTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_text_size_z0);
        mSmallTextSize = getResources().getDimensionPixelSize(R.dimen.up_market_text_size_y0);
        mItemPadding = getResources().getDimensionPixelSize(R.dimen.up_market_base_size_x0);

        mListView = (ListView) findViewById(R.id.up_market_thousand_list_view);
        findViewById(R.id.up_market_thousand_close_view).setOnClickListener(this);
        mAdapter = new ThousandAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_thousand_close_view) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mData = getIntent().getParcelableExtra("data");
        }
        // With no quote there is nothing to query, so the activity closes before any layout or
        // requester is created.
        if (mData == null) {
            finish();
            return;
        }

        setContentView(R.layout.up_market_thousand_activity);

        initView();
        initEveryHand();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses request id 0, the id onStop cancels, so the query only runs while the activity is
        // started. A response that is not in default mode leaves the list unchanged.
        mMonitor.queryType16Paged(0, new QueryParams(mData.market, mData.code), new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    mAdapter.setData(response.getProfile());
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels request 0 from onStart, so no result reaches the adapter while the activity is
        // stopped.
        mMonitor.cancel(0);
    }


    private class ThousandAdapter extends BaseAdapter {

        private final Context context;
        private final ArrayList<TrendRow> items;

        ThousandAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public TrendRow getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows are display-only, so no row reacts to taps.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.up_market_thousand_row, parent, false);
                holder = new RowHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RowHolder) convertView.getTag();
            }
            // Sets each row's padding. The first row gets a double top padding. Every fifth row
            // (positions 5, 10, …) gets a triple top padding to separate groups of five levels.
            // All other rows get a single top padding. Only the last row gets a double bottom
            // padding. Example: with 12 rows, row 5's top padding is 3×mItemPadding and row 11's
            // bottom padding is 2×mItemPadding.
            if (position == 0) {
                convertView.setPadding(0, mItemPadding * 2, 0,
                        position == getCount() - 1 ? mItemPadding + mItemPadding : mItemPadding);
            } else if (position % 5 == 0) {
                convertView.setPadding(0, mItemPadding + mItemPadding * 2, 0,
                        position == getCount() - 1 ? mItemPadding + mItemPadding : mItemPadding);
            } else {
                convertView.setPadding(0, mItemPadding, 0,
                        position == getCount() - 1 ? mItemPadding + mItemPadding : mItemPadding);
            }
            holder.bind(getItem(position));
            return convertView;
        }

        /**
         * Builds one row per depth, using the longer side as the row count. Example: 3 buy levels
         * and 5 sell levels give 5 rows, and rows 4 and 5 carry only a sell level. A null summary
         * or null level arrays yield fewer or no rows. notifyDataSetChanged runs in every case, so
         * a null summary clears the list.
         */
        void setData(TradeSummary priceOrder) {
            items.clear();
            if (priceOrder != null) {
                int buyCount = priceOrder.buyLevels == null ? 0 : priceOrder.buyLevels.length;
                int sellCount = priceOrder.sellLevels == null ? 0 : priceOrder.sellLevels.length;
                int rowCount = Math.max(buyCount, sellCount);
                for (int i = 0; i < rowCount; i++) {
                    // The index is 1-based and becomes the level number shown in the row label.
                    TrendRow row = new TrendRow(i + 1);
                    if (i < buyCount) {
                        row.buyTrend = priceOrder.buyLevels[i];
                    }
                    if (i < sellCount) {
                        row.sellTrend = priceOrder.sellLevels[i];
                    }
                    items.add(row);
                }
            }
            notifyDataSetChanged();
        }
    }

    private class RowHolder {

        /**
         * Each side's views are held in the fixed order label, price, amount, volume, and bindRow
         * addresses them by positions 0 to 3.
         */
        final TextView[] buyViews;
        final TextView[] sellViews;
        final Context context;

        RowHolder(View itemView) {
            buyViews = new TextView[]{
                    (TextView) itemView.findViewById(R.id.up_market_thousand_row_budui),
                    (TextView) itemView.findViewById(R.id.up_market_thousand_row_budui_price),
                    (TextView) itemView.findViewById(R.id.up_market_thousand_row_budui_amount),
                    (TextView) itemView.findViewById(R.id.up_market_thousand_row_budui_volume)
            };
            sellViews = new TextView[]{
                    (TextView) itemView.findViewById(R.id.up_market_thousand_row_saidui),
                    (TextView) itemView.findViewById(R.id.up_market_thousand_row_saidui_price),
                    (TextView) itemView.findViewById(R.id.up_market_thousand_row_saidui_amount),
                    (TextView) itemView.findViewById(R.id.up_market_thousand_row_saidui_volume)
            };
            context = itemView.getContext();
        }

        /**
         * INVISIBLE rather than GONE keeps the hidden side's space in the row layout.
         */
        private void setViewsVisible(boolean isBuy, boolean visible) {
            TextView[] views = isBuy ? buyViews : sellViews;
            for (TextView view : views) {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }

        private void bindRow(boolean isBuy, int index, TradeSummary.Level trend) {
            TextView[] views = isBuy ? buyViews : sellViews;
            // 买卖盘标签
            views[0].setText(getResources().getString(isBuy ? R.string.up_market_budui_level : R.string.up_market_saidui_level, index));
            views[1].setText(NumberFormat2.formatPrice(trend.price, mData.precision));
            // Shows the volume in lots. Example: a volume of 12300 with a lot size of 100 shows
            // 123.
            String volume = NumberFormat2.formatNumber(trend.volume / mEveryHand);
            // Strings longer than five characters switch to the smaller size so wide numbers fit.
            // The else branch restores the normal size because recycled views may still carry the
            // small one.
            if (volume.length() > 5) {
                views[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallTextSize);
            } else {
                views[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            views[2].setText(volume);

            String count = NumberFormat2.formatNumber(trend.count / mEveryHand);
            if (count.length() > 5) {
                views[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, mSmallTextSize);
            } else {
                views[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            views[3].setText(count);
            // The price is coloured by comparing it with the previous close. The last column is
            // coloured flat when the count is zero, otherwise rise on the buy side and fall on the
            // sell side.
            views[1].setTextColor(PriceColors.getChangeColor(context, trend.price, mData.preClosePrice));
            if (trend.count == 0) {
                views[3].setTextColor(PriceColors.getFlatColor(context));
            } else {
                views[3].setTextColor(isBuy ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context));
            }
        }

        /**
         * Binds the buy and sell sides independently, so a row can show one side, both sides or
         * neither.
         */
        void bind(TrendRow row) {
            if (row == null) {
                return;
            }
            if (row.buyTrend == null) {
                setViewsVisible(true, false);
            } else {
                setViewsVisible(true, true);
                bindRow(true, row.index, row.buyTrend);
            }
            if (row.sellTrend == null) {
                setViewsVisible(false, false);
            } else {
                setViewsVisible(false, true);
                bindRow(false, row.index, row.sellTrend);
            }
        }
    }

    private class TrendRow {

        final int index;
        TradeSummary.Level buyTrend;
        TradeSummary.Level sellTrend;

        TrendRow(int index) {
            this.index = index;
        }
    }
}
