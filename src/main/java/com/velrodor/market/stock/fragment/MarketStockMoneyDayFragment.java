/*
 * Fetches one capital-flow Balance for the current stock through MarketFacade.request13 and shows
 * main-capital inflow, outflow, net inflow and net ratio as text, plus a pie chart and a bar
 * chart. The "type" argument read in onCreate becomes the request field id. The reply callback
 * hides the loading view and then either fills the content view or empty view through updateView,
 * or shows the error view. Clicking the error title hides the error view and requests again.
 * startRefreshData does nothing until mData has been set by the host fragment.
 */
package com.velrodor.market.stock.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.view.MarketStockMoneyBarView;
import com.velrodor.market.view.MarketStockMoneyPieView;

import format.MathUtil;
import format.NumberFormat2;

import app.market.MarketFacade;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.market.MarketResponse;

import app.model.Balance;

import app.quote.util.PriceColors;

import app.model.StockBase;

/**
 * 股票资金分析：资金流入流出统计
 *
 */
public class MarketStockMoneyDayFragment extends MarketBaseFragment {
    // 加载中View
    private View mLoadingView;
    // 内容View
    private View mContentView;
    // 空数据View
    private View mEmptyView;
    // 错误View
    private UPEmptyView mErrorView;

    // 主力流入的数值View
    private TextView mMainInView;
    // 主力流出的数值View
    private TextView mMainOutView;
    // 主力净流入的数值View
    private TextView mMainNetInView;
    // 主力净流入率View
    private TextView mMainRatioView;

    // 饼图
    private MarketStockMoneyPieView mPieView;
    // 条形图
    private MarketStockMoneyBarView mBarView;

    /**
     * Sent as the request field id; it stays 1 unless onCreate finds arguments, where a missing
     * "type" key reads as 0.
     */
    private int mMoneyType = 1;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.f2;
    }

    @Override
    public void initView(View view) {
        mContentView = view.findViewById(MarketIdRes.k2);

        mEmptyView = view.findViewById(MarketIdRes.A2);

        mErrorView = view.findViewById(MarketIdRes.D2);

        mLoadingView = view.findViewById(MarketIdRes.r6);

        mMainInView = view.findViewById(MarketIdRes.w6);

        mMainOutView = view.findViewById(MarketIdRes.y6);

        mMainNetInView = view.findViewById(MarketIdRes.x6);

        mMainRatioView = view.findViewById(MarketIdRes.z6);

        mPieView = view.findViewById(MarketIdRes.h9);

        mBarView = view.findViewById(MarketIdRes.j1);

        mErrorView.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is shown before retrying; the callback hides it again on any
                // reply.
                mErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                // The argument is not read by startRefreshData.
                startRefreshData(0);
            }
        });

        mBarView.initResource(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The host fragment sets this argument to 1 through 4, one per statistics tab.
            mMoneyType = getArguments().getInt("type");
        }
    }

    @Override
    public void startRefreshData(int satus) {
        StockBase data = mData;
        if (data == null) {
            return;
        }

        QueryParams params = new QueryParams(data.marketType, data.code);
        params.setFieldId(mMoneyType);

        MarketFacade.request13(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // The reply can arrive after the fragment is removed, and the views must not be
                // touched then.
                if (!isAdded()) {
                    return;
                }
                mLoadingView.setVisibility(View.GONE);
                if (response.isDefaultMode()) {
                    mErrorView.setVisibility(View.GONE);
                    updateView(response.getStatus());
                } else {
                    showErrorView();
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {

    }

    private void showErrorView() {
        // A failed refresh leaves content or empty data already on screen, so the error view
        // appears only when neither is visible.
        if ((mContentView.getVisibility() != View.VISIBLE) && (mEmptyView.getVisibility() != View.VISIBLE)) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void updateInOutView(Balance item) {
        // Super and big orders count as main capital; mid and small orders count as other capital.
        double mainInAmount = item.superIn + item.bigIn;
        double otherInAmount = item.midIn + item.smallIn;
        double mainOutAmount = item.superOut + item.bigOut;
        double otherOutAmount = item.midOut + item.smallOut;

        // 主力净流入
        double mainAmount = mainInAmount - mainOutAmount;
        // 主力流入
        mMainInView.setText(NumberFormat2.formatAmount(mainInAmount));
        // 主力流出
        mMainOutView.setText(NumberFormat2.formatAmount(mainOutAmount));
        // 主力净流入
        mMainNetInView.setText(NumberFormat2.formatAmount(mainAmount));
        // 主力净流入占比
        mMainRatioView.setText(NumberFormat2.formatPercent(mainAmount * 2 / (mainInAmount + otherInAmount + mainOutAmount + otherOutAmount)));

        // The colour follows the sign of the net main amount.
        mMainNetInView.setTextColor(PriceColors.getValueColor(getContext(), mainAmount));
    }

    private void updateView(Balance item) {
        // A null item or one whose eight amounts MathUtil.isAllZero reports as all zero shows the
        // empty view instead of content.
        if (item != null && !MathUtil.isAllZero(item.superIn, item.superOut, item.bigIn, item.bigOut,
                item.midIn, item.midOut, item.smallIn, item.smallOut)) {
            mContentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            updateInOutView(item);

            mPieView.setData(item);

            // 各类资金流入流出都相等时不显示条形图
            if (MathUtil.isEqual(item.superIn, item.superOut) && MathUtil.isEqual(item.bigIn, item.bigOut)
                    && MathUtil.isEqual(item.midIn, item.midOut) && MathUtil.isEqual(item.smallIn, item.smallOut)) {
                mBarView.setVisibility(View.GONE);
            } else {
                mBarView.setVisibility(View.VISIBLE);
                mBarView.setData(item);
            }
        } else {
            mContentView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
