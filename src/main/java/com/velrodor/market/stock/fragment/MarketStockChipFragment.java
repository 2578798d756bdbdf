/*
 * Shows the chip-distribution data of the current stock: setData stores a PayOrder,
 * startRefreshChipData queries chip info for it, and updateData fills the chip view and four text
 * views from the first ChipInfo returned. The chart owner pushes in the main-chart bounds and the
 * visible price range; while the fragment is hidden these are only flagged, and
 * startRefreshData(1) applies them. A long-press on the trend chart passes a ChartStyle, debounced
 * by 500 ms, that reruns the query for that point and switches the chip view's reference price
 * from mData.high to the point's baseline. All queries use request id 0, so stopRefreshChipData
 * cancels whichever query is running.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.common.UPBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.view.MarketStockChipView;

import format.NumberFormat2;

import app.util.QuoteColors;

import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.MarketRequester;
import app.market.QueryParams;
import app.market.MarketResponse;

import app.model.ChipInfo;

import app.chart.BaseChart;

import app.quote.util.PriceColors;

import java.util.List;

/**
 * 成本筹码
 */
public class MarketStockChipFragment extends UPBaseFragment {

    private MarketRequester mMonitor;
    /**
     * Created in initView on the looper of the calling thread; it only carries the 500 ms debounce
     * of long-press updates.
     */
    private Handler mHandler;
    /**
     * Holds a copy of the latest main-chart bounds; only its bottom is read, by
     * updateChipViewBottom.
     */
    private Rect mMainRect = new Rect();
    private int mMainTitleHeight;

    private TextView mAffinityTv;
    private TextView mAllAgvTv;
    private TextView mAllProfitTv;
    private TextView mMainAvgTv;
    private TextView mMainProfitTv;
    private MarketStockChipView mChipView;

    /**
     * Current stock; while null no query is sent and the chip view is not redrawn.
     */
    private PayOrder mData;
    /**
     * Point chosen by a long-press, or null for the latest data; it picks both the query's sort
     * type and the chip view's reference price.
     */
    private BaseChart.ChartStyle mHisData;
    /**
     * First ChipInfo of the last accepted response, or null when that response had none.
     */
    private ChipInfo mChipData;
    /**
     * Price range from the chart; both bounds start at 0 and change only through onMaxMinChanged.
     */
    private double mMaxValue;
    private double mMinValue;
    /**
     * Pending flags set while hidden and consumed by startRefreshData(1), so work skipped while
     * hidden is done once on return.
     */
    private boolean mMainRectChanged = false;
    private boolean mMaxMinChanged = false;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_stock_chip_fragment;
    }

    @Override
    public void initView(View contentView) {
        Context context = getContext();
        mMonitor = new MarketRequester(context);
        mHandler = new Handler();
        mChipView = (MarketStockChipView) contentView.findViewById(MarketIdRes.market_chip_view);
        mAllAgvTv = (TextView) contentView.findViewById(MarketIdRes.market_chip_all_avg);
        mAllProfitTv = (TextView) contentView.findViewById(MarketIdRes.market_chip_all_profit);
        mMainAvgTv = (TextView) contentView.findViewById(MarketIdRes.market_chip_main_avg);
        mMainProfitTv = (TextView) contentView.findViewById(MarketIdRes.market_chip_main_profit);
        mAffinityTv = (TextView) contentView.findViewById(MarketIdRes.market_chip_affinity);
        // On ACTION_DOWN the parent is asked not to intercept the gesture, so a scrolling
        // container does not take it; returning false still lets the event reach the views below.
        contentView.findViewById(MarketIdRes.market_chip_content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Pixel height subtracted from the main chart's bottom when sizing the chip view.
        mMainTitleHeight = getResources().getDimensionPixelSize(MarketResourceIds.market_chip_main_title_height);
    }


    /**
     * Copies the rect rather than keeping the caller's instance; resizes at once when visible,
     * otherwise defers it to startRefreshData.
     */
    public void onMainGraphChanged(Rect mainRect) {
        mMainRect.set(mainRect);
        if (isVisibleToUser()) {
            updateChipViewBottom();
        } else {
            mMainRectChanged = true;
        }
    }

    public void onMaxMinChanged(double maxValue, double minValue) {
        // Unchanged bounds cause no redraw. Because both fields start at 0, a first call of
        // onMaxMinChanged(0.0, 0.0) does nothing.
        if (mMaxValue != maxValue || mMinValue != minValue) {
            mMaxValue = maxValue;
            mMinValue = minValue;
            if (isVisibleToUser()) {
                updateChipData();
            } else {
                mMaxMinChanged = true;
            }
        }
    }

    /**
     * Sends no query; it only redraws with the chip data already held. A fresh query waits for
     * startRefreshData or a long-press.
     */
    public void setData(PayOrder data) {
        mData = data;
        if (isVisibleToUser()) {
            updateChipData();
        }
    }

    /**
     * Debounced action: cancels the running query before starting one for the latest mHisData, and
     * does nothing if the fragment was hidden meanwhile.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isVisibleToUser()) {
                stopRefreshChipData();
                startRefreshChipData(mHisData);
            }
        }
    };

    /**
     * Each call drops the pending runnable, so several long-press moves within 500 ms produce one
     * query, for the last point. A null hisData restarts the query for the latest data.
     */
    public void updateTrendLongClickData(BaseChart.ChartStyle hisData) {
        if (isVisibleToUser()) {
            mHisData = hisData;
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 500);
        }
    }

    @Override
    public void startRefreshData(int mode) {
        // Only mode 1 applies deferred changes and starts a query; any other mode does nothing.
        if (mode == 1) {
            if (mMainRectChanged) {
                updateChipViewBottom();
                mMainRectChanged = false;
            }
            if (mMaxMinChanged) {
                updateChipData();
                mMaxMinChanged = false;
            }
            startRefreshChipData(mHisData);
        }
    }

    @Override
    public void stopRefreshData() {
        // Clearing the point means the next start queries the latest data and uses mData.high as
        // the reference price.
        mHisData = null;
        stopRefreshChipData();
    }

    private void startRefreshChipData(final BaseChart.ChartStyle hisData) {
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.marketType, mData.code);
        params.setEndIndex(1);
        // Sort type is 0 for the latest data; otherwise the chosen point's lineWidth is sent.
        params.setSortType(hisData == null ? 0 : hisData.lineWidth);
        mMonitor.queryType51(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Results that arrive after the fragment is hidden are dropped, leaving the view
                // as it was.
                if (!isVisibleToUser()) {
                    return;
                }
                // A response that is not in default mode changes nothing, so the previous chip
                // data stays shown.
                if (response.isDefaultMode()) {
                    updateData(response.getMarketSeries());
                    // A one-off query for a historical point needs no further refreshes
                    if (hisData != null) {
                        stopRefreshChipData();
                    }
                }
            }
        });
    }

    private void stopRefreshChipData() {
        mMonitor.cancel(0);
    }

    /**
     * Only the first element is used; a null or empty list clears mChipData and shows "--" in
     * neutral colour in all four text views.
     */
    private void updateData(List<ChipInfo> chipInfoList) {
        ChipInfo chipInfo = null;
        if (chipInfoList != null && !chipInfoList.isEmpty()) {
            chipInfo = chipInfoList.get(0);
        }
        mChipData = chipInfo;
        updateChipData();

        Context context = getContext();
        // allData and mainData are checked separately, so one row can show figures while the other
        // shows "--".
        if (chipInfo != null && chipInfo.allData != null) {
            mAllAgvTv.setText(NumberFormat2.formatNumber(chipInfo.allData.avgCost, 2));
            // Colour is picked by QuoteColors.getChangeColor from the same value that is shown.
            mAllAgvTv.setTextColor(QuoteColors.getChangeColor(context, chipInfo.allData.avgCost));
            mAllProfitTv.setText(NumberFormat2.formatPercent(chipInfo.allData.earningRatio, 2, false));
            mAllProfitTv.setTextColor(QuoteColors.getChangeColor(context, chipInfo.allData.earningRatio));
        } else {
            mAllAgvTv.setText("--");
            mAllAgvTv.setTextColor(PriceColors.getNeutralColor(context));
            mAllProfitTv.setText("--");
            mAllProfitTv.setTextColor(PriceColors.getNeutralColor(context));
        }
        if (chipInfo != null && chipInfo.mainData != null) {
            mMainAvgTv.setText(NumberFormat2.formatNumber(chipInfo.mainData.avgCost, 2));
            mMainAvgTv.setTextColor(QuoteColors.getChangeColor(context, chipInfo.mainData.avgCost));
            mMainProfitTv.setText(NumberFormat2.formatPercent(chipInfo.mainData.earningRatio, 2, false));
            mMainProfitTv.setTextColor(QuoteColors.getChangeColor(context, chipInfo.mainData.earningRatio));
        } else {
            mMainAvgTv.setText("--");
            mMainAvgTv.setTextColor(PriceColors.getNeutralColor(context));
            mMainProfitTv.setText("--");
            mMainProfitTv.setTextColor(PriceColors.getNeutralColor(context));
        }
    }

    /**
     * Needs both chip data and a stock. The reference price is mData.high for the latest data, or
     * hisData.baseline for a long-pressed point.
     */
    private void updateChipData() {
        if (mChipData != null && mData != null) {
            mChipView.setData(mChipData, mMaxValue, mMinValue, mHisData == null ? mData.high : mHisData.baseline);
        }
    }

    private void updateChipViewBottom() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mChipView.getLayoutParams();
        // Example: a main-chart bottom of 600 px with a 40 px title gives the chip view a height
        // of 560 px.
        layoutParams.height = mMainRect.bottom - mMainTitleHeight;
        mChipView.setLayoutParams(layoutParams);
    }
}
