/*
 * Shows a stock's volume-at-price distribution beside a main chart, together with the top price
 * level's price, its derived volume and an average price. The chart host pushes two kinds of
 * updates: the chart's bounds and its max/min price range. When the tab is visible these updates
 * apply at once. When it is hidden they are stored and flagged, and startRefreshData applies them
 * before it starts the distribution query. mData comes from the base class, and every redraw
 * passes it with the last response and the current max/min range.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.view.MarketVolPriceDistributeView;
import com.velrodor.sdk.marketui.fragment.UPMarketUIBaseFragment;

import format.NumberFormat2;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.model.Ranking;

/**
 * 个股详情页-量价分布
 */
public class MarketVolPriceDistributeFragment extends UPMarketUIBaseFragment {
    private MarketVolPriceDistributeView mVolPriceView;
    private TextView mAveragePriceTv;
    private TextView mTransPriceTv;
    private TextView mTransVolTv;
    private MarketRequester mMonitor;

    /**
     * Null until the first successful response. Redraws before then pass null to the view, and the
     * text fields show "--".
     */
    private Ranking mLjfbData;
    /**
     * Kept as a private copy set from the incoming rect, so it can be read later when a deferred
     * height update runs.
     */
    private Rect mMainGraph = new Rect();
    private double mMaxValue;
    private double mMinValue;
    /**
     * These flags mark updates that arrived while the tab was hidden. startRefreshData clears each
     * one after applying it.
     */
    private boolean mMainGraphChanged = false;
    private boolean mMaxMinChanged = false;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_vol_price_distribute_fragment;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();
        mMonitor = new MarketRequester(context);
        mVolPriceView = view.findViewById(MarketIdRes.market_vol_price_view);
        mAveragePriceTv = view.findViewById(MarketIdRes.market_vol_price_average_price);
        mTransPriceTv = view.findViewById(MarketIdRes.market_vol_price_trans_price);
        mTransVolTv = view.findViewById(MarketIdRes.market_vol_price_trans_vol);
    }

    @Override
    public void startRefreshData() {
        // Pending layout and range changes are applied before the query starts, so the first
        // response draws against current bounds.
        if (mMainGraphChanged) {
            updateVolPriceHeight();
            mMainGraphChanged = false;
        }
        if (mMaxMinChanged) {
            updateMaxMin();
            mMaxMinChanged = false;
        }
        startRefreshLjfbData();
    }

    @Override
    public void stopRefreshData() {
        stopRefreshLjfbData();
    }

    public void onMainGraphChanged(Rect rect) {
        mMainGraph.set(rect);
        if (isVisibleToUser()) {
            updateVolPriceHeight();
        } else {
            mMainGraphChanged = true;
        }
    }

    public void onMaxMinChanged(double maxValue, double minValue) {
        // Unchanged values are ignored, so repeated pushes of the same range cause no redraw and
        // set no flag. Both start at 0 until the first distinct push.
        if (mMaxValue != maxValue || mMinValue != minValue) {
            mMaxValue = maxValue;
            mMinValue = minValue;
            if (isVisibleToUser()) {
                updateMaxMin();
            } else {
                mMaxMinChanged = true;
            }
        }
    }

    private void startRefreshLjfbData() {
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.marketType, mData.code);
        mMonitor.queryType50Paged(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse rsp) {
                // A response that arrives while hidden is dropped and does not update mLjfbData.
                // The next startRefreshData issues a fresh query anyway.
                if (!isVisibleToUser()) {
                    return;
                }
                if (rsp.isDefaultMode()) {
                    mLjfbData = rsp.getFinance();
                    updateView();
                }
            }
        });
    }

    private void stopRefreshLjfbData() {
        mMonitor.cancel(0);
    }

    private void updateMaxMin() {
        // Redraws only the chart with the new range. The text fields keep the values from the last
        // response.
        mVolPriceView.setData(mData, mLjfbData, mMaxValue, mMinValue);
    }

    private void updateView() {
        mVolPriceView.setData(mData, mLjfbData, mMaxValue, mMinValue);
        Ranking.RankItem item = mLjfbData == null ? null : mLjfbData.top;
        mTransPriceTv.setText(item == null ? "--" : getString(MarketStringIds.market_vol_price_trans_price, NumberFormat2.formatDecimal(item.score, 2)));
        // The volume figure is the product of the item's time and score fields. For example, score
        // 10.5 and time 2000 give 21000, which is then formatted with a unit.
        mTransVolTv.setText(item == null ? "--" : getString(MarketStringIds.market_vol_price_trans_vol, NumberFormat2.formatWithUnit(item.time * item.score)));
        mAveragePriceTv.setText(mData != null ? NumberFormat2.formatDecimal(mData.turnover2, 2) : "--");
    }

    private void updateVolPriceHeight() {
        // The cast expects the view's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mVolPriceView.getLayoutParams();
        // The height runs from the top margin down to the main chart's bottom edge. For example, a
        // bottom of 600 px and a margin of 40 px give 560 px.
        params.height = mMainGraph.bottom - getResources().getDimensionPixelSize(MarketResourceIds.market_vol_price_margin_top);
        mVolPriceView.setLayoutParams(params);
    }
}
