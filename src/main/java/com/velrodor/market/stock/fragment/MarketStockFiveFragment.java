/*
 * Shows the five-level buy and sell order book on the stock detail page. initView inflates one row
 * per title from the resource arrays into the sell and buy containers, and that child count later
 * bounds how many levels are drawn. initWithData and setData both feed PayOrder data into
 * updateView, which fills each row's price and volume from the stats arrays. The entrance to the
 * ten-level view is shown or hidden by data category and is rechecked only when the category
 * changes. Clicking that entrance opens a web page and records a click statistic.
 */
package com.velrodor.market.stock.fragment;

import androidx.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.common.AppTypeUtil;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.Navigator;
import com.velrodor.common.util.ColorUtils2;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import app.market.PayOrder;

/**
 * 股票详情页，五档信息界面
 *
 */
public class MarketStockFiveFragment extends MarketBaseFragment implements View.OnClickListener {
    private int mTvSize;
    private int mTvSmallSize;

    private LinearLayout mSellContent;
    private LinearLayout mBuyContent;
    private View mTenEntrance;

    @Override
    public void setData(PayOrder data) {
        // The old category is read before the base setData call, so it reflects the data held
        // before this update; with no previous data it counts as 0.
        int nstate = mData != null ? mData.category : 0;
        super.setData(data);
        // Views are touched only after the fragment has started; before that, only the base class
        // receives the data.
        if (data != null && mIsStarted) {
            // Entrance visibility is recomputed only on a category change, so repeated quotes for
            // the same category skip that check.
            if (data.category != nstate) {
                setTenEntranceVisibility(data);
            }
            updateView(data);
        }
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_five_fragment;
    }

    @Override
    public void initView(View rootView) {
        mTvSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_five_text_size);
        mTvSmallSize = getResources().getDimensionPixelSize(R.dimen.up_market_stock_five_small_text_size);
        mTenEntrance = rootView.findViewById(R.id.up_market_stock_view_ten);
        mSellContent = rootView.findViewById(R.id.up_market_stock_trade_sell);
        mBuyContent = rootView.findViewById(R.id.up_market_stock_trade_buy);
        mTenEntrance.setOnClickListener(this);

        // The sell container must be assigned before this call, because initContentView tells the
        // two containers apart by identity with mSellContent.
        initContentView(mSellContent);
        initContentView(mBuyContent);
    }

    @Override
    public void onClick(View v) {
        // Opens a fixed web page and logs a click event with a fixed id.
        if (v.getId() == R.id.up_market_stock_view_ten) {
            Navigator.navigate(getContext(), "https://clientauth.example/check/auth.html?project=l2");
            ClickStatistics.uiClick("1016036");
        }
    }

    private void initContentView(ViewGroup parent) {
        String[] titleArray;
        if (parent == mSellContent) {
            titleArray = getResources().getStringArray(R.array.up_market_stock_five_sell_titles);
        } else {
            titleArray = getResources().getStringArray(R.array.up_market_stock_five_buy_titles);
        }
        // Adds one row per title, so the length of each title array sets the number of rows that
        // updateContentView later fills.
        for (String title : titleArray) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_stock_five_item, parent, false);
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
        setTenEntranceVisibility(data);
        updateView(data);
    }

    private void setTenEntranceVisibility(PayOrder data) {
        // For the app types this check accepts, the entrance keeps whatever visibility the layout
        // gave it.
        if (AppTypeUtil.isUTGOrUTeachApp(getContext())) {
            return;
        }

        if (ColorUtils2.isHSABGroup(data.category)) {
            mTenEntrance.setVisibility(View.VISIBLE);
        } else {
            mTenEntrance.setVisibility(View.GONE);
        }
    }

    private void updateView(@NonNull PayOrder data) {
        // Without stats there are no order-book arrays, so the rows keep their previous text.
        if (data.stats == null) {
            return;
        }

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

            // Sell rows are filled in reverse. With 5 rows, row 0 shows index 4 and row 4 shows
            // index 0, so level 0 on both sides sits next to the boundary between the two
            // containers.
            int index = parent == mSellContent ? count - 1 - i : i;
            // A missing array, an index past its end or a zero price all show "--" in the neutral
            // color.
            if (prices != null && index < prices.length && prices[index] != 0) {
                tvPrice.setText(PriceFormatter.toString(prices[index], data.status));
                // For setCode 8 or category 13, the price is colored against preClose; otherwise
                // it is colored against referencePrice.
                if (data.setCode == 8 || data.category == 13) {
                    tvPrice.setTextColor(ColorUtils2.getTextColor(getContext(), prices[index], data.preClose));
                } else {
                    tvPrice.setTextColor(ColorUtils2.getTextColor(getContext(), prices[index], data.referencePrice));
                }
            } else {
                tvPrice.setText("--");
                tvPrice.setTextColor(ColorUtils2.getEqualColor(getContext()));
            }

            if (vols != null && index < vols.length && vols[index] != 0) {
                tvVolume.setText(PriceFormatter.toStringWithUnit(vols[index]));
            } else {
                tvVolume.setText("--");
            }

            // The decision uses the combined text length. For example, a 7-character price and a
            // 5-character volume total 12, which is over 11, so both views switch to the small
            // size together and the row stays uniform.
            if (tvPrice.getText().length() + tvVolume.getText().length() > 11) {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
                tvVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSmallSize);
            } else {
                tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
                tvVolume.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSize);
            }
        }
    }
}
