/*
 * Shows the thousand-level perspective chart and the resistance and support price and volume for
 * one stock, and keeps the chart lined up with a main graph owned by another component. That
 * component pushes its graph bounds through onMainGraphChanged and its price range through
 * onMaxMinChanged. While the fragment is hidden, each change is only stored and flagged, and
 * startRefreshData applies the pending changes before it queries for new data. Query results go
 * into mQdtsData, and updateView redraws the chart with the stored max and min. Request id 0
 * connects the start and cancel calls on mMonitor.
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
import com.velrodor.market.view.MarketThousandPerspView;
import com.velrodor.sdk.marketui.fragment.UPMarketUIBaseFragment;

import format.NumberFormat2;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.model.TradeSummary;

/**
 * 千档透视页面
 *
 */
public class MarketThousandPerspFragment extends UPMarketUIBaseFragment {
    private MarketThousandPerspView mThousandView;
    private TextView mZlwPriceTv;
    private TextView mZlwHandTv;
    private TextView mZcwPriceTv;
    private TextView mZcwHandTv;
    private MarketRequester mMonitor;

    /**
     * A copy of the main graph's bounds; only its bottom edge is used, to size the chart.
     */
    private Rect mMainGraph = new Rect();
    /**
     * Set when bounds arrive while hidden, so the height is applied on the next startRefreshData.
     */
    private boolean mMainGraphChanged = false;
    private double mMaxValue;
    private double mMinValue;
    /**
     * Set when the range changes while hidden, so setData runs again on the next startRefreshData.
     */
    private boolean mMaxMinChanged = false;

    /**
     * The latest profile from the query; null until the first default-mode response, and while
     * null, updateMaxMin and the chart update in updateView do nothing.
     */
    private TradeSummary mQdtsData;

    private void startRefreshQdtsData() {
        if (mData == null) {
            return;
        }
        QueryParams params = new QueryParams(mData.market, mData.code);
        mMonitor.queryType16Paged(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // A response that arrives while the fragment is not visible is dropped entirely,
                // including its data; the next refresh queries again.
                if (!isVisibleToUser()) {
                    return;
                }

                // Only default-mode responses replace the data; any other response keeps the
                // previous values on screen.
                if (response.isDefaultMode()) {
                    mQdtsData = response.getProfile();
                    updateView();
                }
            }
        });
    }

    private void stopRefreshQdtsData() {
        // Cancels the request that startRefreshQdtsData started under id 0.
        mMonitor.cancel(0);
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_thousand_persp_fragment;
    }

    @Override
    public void initView(View view) {
        Context context = getContext();

        mMonitor = new MarketRequester(context);

        mThousandView = view.findViewById(MarketIdRes.market_thousand_view);
        mZlwPriceTv = view.findViewById(MarketIdRes.market_zlw_price);
        mZlwHandTv = view.findViewById(MarketIdRes.market_zlw_hand);
        mZcwPriceTv = view.findViewById(MarketIdRes.market_zcw_price);
        mZcwHandTv = view.findViewById(MarketIdRes.market_zcw_hand);
    }

    @Override
    public void startRefreshData() {
        if (mMainGraphChanged) {
            updateThousandHeight();
            mMainGraphChanged = false;
        }
        if (mMaxMinChanged) {
            updateMaxMin();
            mMaxMinChanged = false;
        }
        startRefreshQdtsData();
    }

    @Override
    public void stopRefreshData() {
        stopRefreshQdtsData();
    }

    public void onMainGraphChanged(Rect mainGraph) {
        // set copies the four coordinates, so later changes to the caller's Rect do not affect the
        // stored bounds.
        mMainGraph.set(mainGraph);
        if (isVisibleToUser()) {
            updateThousandHeight();
        } else {
            mMainGraphChanged = true;
        }
    }

    public void onMaxMinChanged(double maxValue, double minValue) {
        // Exact comparison skips a redraw when the caller repeats the same range. Both fields
        // start at 0.0, so a first call of (0, 0) is treated as no change.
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

    private void updateMaxMin() {
        if (mQdtsData != null) {
            // If no data has arrived yet, the new range is still kept in the fields and is used by
            // updateView once a response comes in.
            mThousandView.setData(mData, mQdtsData, mMaxValue, mMinValue);
        }
    }

    private void updateThousandHeight() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mThousandView.getLayoutParams();
        // The chart ends a fixed offset above the main graph's bottom edge; for example, bottom
        // 900 px and offset 60 px give a height of 840 px.
        lp.height = mMainGraph.bottom - getResources().getDimensionPixelSize(MarketResourceIds.market_thousand_persp_top_offset);
        mThousandView.setLayoutParams(lp);
    }

    private void updateView() {
        if (mQdtsData != null) {
            mThousandView.setData(mData, mQdtsData, mMaxValue, mMinValue);
        }

        // Resistance feeds the zlw views and support feeds the zcw views; missing data or a
        // missing level shows "--" in both of that level's views.
        TradeSummary.Level zlwLevel = mQdtsData == null ? null : mQdtsData.resistance;
        TradeSummary.Level zcwLevel = mQdtsData == null ? null : mQdtsData.support;

        mZlwPriceTv.setText(zlwLevel == null ? "--" : NumberFormat2.formatDecimal(zlwLevel.price, 2));
        // Volume is divided by 100 before formatting; for example, 25000 becomes 250.0. The
        // division is in float arithmetic.
        mZlwHandTv.setText(zlwLevel == null ? "--" : NumberFormat2.formatVolume(zlwLevel.volume / 100.0F));
        mZcwPriceTv.setText(zcwLevel == null ? "--" : NumberFormat2.formatDecimal(zcwLevel.price, 2));
        mZcwHandTv.setText(zcwLevel == null ? "--" : NumberFormat2.formatVolume(zcwLevel.volume / 100.0F));
    }
}
