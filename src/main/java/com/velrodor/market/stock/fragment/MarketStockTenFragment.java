/*
 * Shows the ten-level order book on the stock detail page, together with summary buy and sell
 * totals. initView builds one row per resource title in the sell and buy containers, then posts a
 * task that runs after layout and scrolls the list so the centre of the view lands at a fixed
 * depth above the bottom of the content. initWithData and setData both go through updateView,
 * which fills the summary fields and then each level row. A thousand-level entrance, shown only
 * for setCode 0, opens another screen for the current data.
 */
package com.velrodor.market.stock.fragment;

import androidx.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.common.util.ColorUtils2;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.util.MarketValueUtils;
import com.velrodor.market.stock.MarketStockBaseFragment;
import app.market.PayOrder;

/**
 * 股票详情页，十档信息界面
 *
 */
public class MarketStockTenFragment extends MarketBaseFragment implements View.OnClickListener {
    private int mTvSize;
    private int mTvSmallSize;

    private TextView mBuyNum, mSellNum, mBuyPrice, mSellPrice, mBuyVol, mSellVol;
    private LinearLayout mSellContent;
    private LinearLayout mBuyContent;

    @Override
    public void setData(PayOrder data) {
        super.setData(data);
        // mRootView being non-null shows that the views exist; data that arrives earlier is only
        // stored by the base class.
        if (data != null && mRootView != null) {
            updateView(data);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_ten_fragment;
    }

    @Override
    public void initView(View rootView) {
        // Reuses the five-level text sizes, so both fragments share the same pair of sizes.
        mTvSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_five_text_size);
        mTvSmallSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_five_small_text_size);
        mBuyNum = rootView.findViewById(R.id.up_market_stock_buy_num);
        mSellNum = rootView.findViewById(R.id.up_market_stock_sell_num);
        mBuyPrice = rootView.findViewById(R.id.up_market_stock_buy_price);
        mSellPrice = rootView.findViewById(R.id.up_market_stock_sell_price);
        mBuyVol = rootView.findViewById(R.id.up_market_stock_buy_vol);
        mSellVol = rootView.findViewById(R.id.up_market_stock_sell_vol);
        mSellContent = rootView.findViewById(R.id.up_market_stock_trade_sell);
        mBuyContent = rootView.findViewById(R.id.up_market_stock_trade_buy);

        rootView.findViewById(R.id.up_market_view_thousand).setOnClickListener(this);

        initContentView(mSellContent);
        initContentView(mBuyContent);

        final ScrollView scrollView = rootView.findViewById(R.id.up_market_scroll_view);
        final View scrollContent = rootView.findViewById(R.id.up_market_scroll_content);
        // The task is posted so that it runs after layout, when the ScrollView height and the
        // content bottom are known; read earlier, both would be 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // The fragment can be detached before the posted task runs, and resources are read
                // through it.
                if (getContext() == null) {
                    return;
                }

                int itemHeight = getResources().getDimensionPixelSize(R.dimen.up_market_stock_ten_item_height);
                float areaHeight = (float) scrollView.getHeight();
                // Visible rows are areaHeight / itemHeight, and x is 10 minus half of that. For
                // example, with itemHeight 40 and areaHeight 400 there are 10 visible rows, so x =
                // 5.
                float x = 5 + 5 - areaHeight / itemHeight / 2;
                // The view's bottom edge is placed x rows above the content bottom, which puts its
                // centre exactly 10 rows above it. In the example, the scroll offset is bottom -
                // 400 - 200.
                scrollView.scrollTo(0, scrollContent.getBottom() - scrollView.getHeight() - (int) (x * itemHeight));
            }
        });

        MarketStockBaseFragment.disallowPullToRefreshView(this, scrollView);
    }

    private void initContentView(ViewGroup parent) {
        String[] titleArray;
        // As in the five-level view, the containers are told apart by identity, so mSellContent
        // must already be assigned.
        if (parent == mSellContent) {
            titleArray = getResources().getStringArray(R.array.up_market_stock_ten_sell_titles);
        } else {
            titleArray = getResources().getStringArray(R.array.up_market_stock_ten_buy_titles);
        }
        for (String title : titleArray) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_stock_ten_item, parent, false);
            TextView tvTitle = contentView.findViewById(R.id.up_market_stock_trade_title);
            tvTitle.setText(title);
            parent.addView(contentView);
        }
    }

    @Override
    public void startRefreshData(int loadMode) {

    }

    @Override
    public void stopRefreshData() {

    }

    @Override
    public void initWithData(View rootView, @NonNull PayOrder data) {
        // The thousand entrance and its divider are made visible only for setCode 0; for any other
        // value they keep their layout visibility.
        if (data.setCode == 0) {
            rootView.findViewById(R.id.up_market_view_thousand).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.up_market_view_thousand_divider).setVisibility(View.VISIBLE);
        }
        updateView(data);
    }

    private void updateView(@NonNull PayOrder data) {
        // Without stats, neither the summary fields nor the rows are updated.
        if (data.stats == null) {
            return;
        }

        mBuyNum.setText(PriceFormatter.toStringWithUnit(data.stats.buyCount));
        mSellNum.setText(PriceFormatter.toStringWithUnit(data.stats.sellCount));
        mBuyPrice.setText(ColorUtils2.getValidText(data.stats.buyPrice, data.status));
        mSellPrice.setText(ColorUtils2.getValidText(data.stats.sellPrice, data.status));
        mBuyVol.setText(PriceFormatter.toStringWithUnit(data.stats.buyVolume));
        mSellVol.setText(PriceFormatter.toStringWithUnit(data.stats.sellVolume));

        // The summary prices are colored against referencePrice through MarketValueUtils, not the
        // ColorUtils2 call used for the rows.
        mBuyPrice.setTextColor(MarketValueUtils.getValidTextColor(getContext(), data.stats.buyPrice, data.referencePrice));
        mSellPrice.setTextColor(MarketValueUtils.getValidTextColor(getContext(), data.stats.sellPrice, data.referencePrice));

        updateContentView(mSellContent, data);
        updateContentView(mBuyContent, data);
    }

    private void updateContentView(ViewGroup parent, @NonNull PayOrder data) {
        double[] prices;
        long[] vols;
        if (parent == mSellContent) {
            prices = data.stats.sellPrices;
            vols = data.stats.sellVolumes;
        } else {
            prices = data.stats.buyPrices;
            vols = data.stats.buyVolumes;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            TextView tvPrice = childView.findViewById(R.id.up_market_stock_trade_price);
            TextView tvVolume = childView.findViewById(R.id.up_market_stock_trade_vol);

            // Sell rows are reversed, so row 0 shows the last index and level 0 of each side is
            // drawn next to the other side.
            int index = parent == mSellContent ? count - 1 - i : i;
            // Zero, missing or out-of-range prices show "--" in the neutral color. Unlike the
            // five-level view, every row here is colored against referencePrice.
            if (prices != null && index < prices.length && prices[index] != 0) {
                tvPrice.setText(PriceFormatter.toString(prices[index], data.status));
                tvPrice.setTextColor(ColorUtils2.getTextColor(getContext(), prices[index], data.referencePrice));
            } else {
                tvPrice.setText("--");
                tvPrice.setTextColor(ColorUtils2.getEqualColor(getContext()));
            }

            if (vols != null && index < vols.length && vols[index] != 0) {
                tvVolume.setText(PriceFormatter.toStringWithUnit(vols[index]));
            } else {
                tvVolume.setText("--");
            }

            // If the price and volume texts together exceed 11 characters, both views switch to
            // the small size.
            if (tvPrice.getText().length() + tvVolume.getText().length() > 11) {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
                tvVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
            } else {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
                tvVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_view_thousand) {
            // Passes the data currently held, which may be newer than what initWithData received.
            MarketJumpUtils.startThousandActivity(getContext(), mData);
        }
    }
}
