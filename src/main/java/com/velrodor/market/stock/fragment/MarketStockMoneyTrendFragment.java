/*
 * Draws a capital-flow trend chart for the stock in mData, with mType (set by instance) choosing
 * the request fields and layout. initView builds the MarketRequester and configures the chart
 * renderer and drawing rect; startRefreshData returns early until initView and setData have both
 * run. A successful reply goes to the chart through setDDEData; when setOtherData has been called,
 * a second request for the other security is made and its big and super in/out amounts are added,
 * matched by version, into this stock's list before drawing. stopRefreshData clears mRefreshing
 * and cancels the requester's query for mType.
 */
package com.velrodor.market.stock.fragment;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import app.util.FontUtil;

import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import java.util.List;

import app.model.SettingsGroup;
import app.model.StockBase;

import format.DisplayUtils;

/**
 * 股票资金分析：资金走势
 *
 */
public class MarketStockMoneyTrendFragment extends MarketBaseFragment {
    private MarketRequester mMonitor;

    // Whether refresh is running; replies that arrive after stopRefreshData are ignored.
    private boolean mRefreshing;

    private UPMarketUIStockTrendView mTrendView;
    private int mType = 100;

    // 关联证券的数据，其主力资金与本证券合并显示
    private PayOrder mOtherData;

    /**
     * The id becomes mType, which picks the requester, request fields, end index and right margin
     * used below.
     */
    public static MarketStockMoneyTrendFragment instance(int id) {
        MarketStockMoneyTrendFragment fragment = new MarketStockMoneyTrendFragment();
        fragment.mType = id;
        return fragment;
    }

    /**
     * Types 101 and 103 request field id 1 with an end index (60 for 103, 30 for 101); other types
     * request field id 100.
     */
    private boolean isHistory() {
        return (mType == 101 || mType == 103);
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.g2;
    }

    @Override
    public void initView(View view) {
        if (mType == 102 || mType == 103) {
            // Types 102 and 103 pass 60000 to the requester constructor; other types use the
            // one-argument constructor.
            mMonitor = new MarketRequester(getContext(), 60000);
        } else {
            mMonitor = new MarketRequester(getContext());
        }

        mTrendView = view.findViewById(MarketIdRes.hd);
        mTrendView.setPaintFont(FontUtil.getMediumTypeface(getContext()));
        mTrendView.setRenders(new chart.TrendChart(getContext(), mType, mTrendView));
        mTrendView.setData(mData);

        int padding = getResources().getDimensionPixelOffset(MarketResourceIds.u1);
        int paddingRight = getResources().getDimensionPixelOffset(MarketResourceIds.w1);
        int alertWidth = getResources().getDimensionPixelOffset(MarketResourceIds.v1);
        // Example for type 101 with screen width 1080, alert width 20 and padding 30: the right
        // edge is 1080 - 40 - 30 = 1010; other types get 1040.
        int specialMargin = mType == 101 ? padding : 0;
        Rect rect = new Rect(padding, paddingRight, DisplayUtils.getScreenWidth(getContext()) - alertWidth * 2 - specialMargin, getResources().getDimensionPixelSize(MarketResourceIds.N0) - mTrendView.getPaddingBottom());
        mTrendView.setRenderRect(0, rect);
    }

    @Override
    public void setData(PayOrder data) {
        super.setData(data);
        // Before initView mTrendView is null, so the data is only kept in mData and initView hands
        // it to the chart.
        if (data != null && mTrendView != null) {
            mTrendView.setData(data);
        }
    }

    public void setOtherData(PayOrder data) {
        mOtherData = data;
    }

    @Override
    public void startRefreshData(int state) {
        StockBase data = mData;
        if (data == null || mMonitor == null) {
            return;
        }
        // Only the nested reply for the other security checks this flag; the first reply checks
        // isAdded alone.
        mRefreshing = true;
        final QueryParams params = new QueryParams(data.marketType, data.code);
        if (isHistory()) {
            params.setFieldId(1);
            params.setEndIndex(mType == 103 ? 60 : 30);
        } else {
            params.setFieldId(100);
        }

        mMonitor.queryType18(mType, params, new OrderCallback() {

            @Override
            public void onResult(MarketResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (response.isDefaultMode()) {
                    List<SettingsGroup> alertList = response.getAlertList();
                    // With other data set, an empty or null list from this stock ends the refresh
                    // without updating the chart.
                    if (mOtherData != null) {
                        if (alertList == null || alertList.isEmpty()) {
                            return;
                        }
                        QueryParams otherParams = new QueryParams(mOtherData.marketType, mOtherData.code);
                        if (isHistory()) {
                            otherParams.setFieldId(1);
                            otherParams.setEndIndex(mType == 103 ? 60 : 30);
                        } else {
                            otherParams.setFieldId(100);
                        }

                        MarketFacade.request18(getContext(), otherParams, new OrderCallback() {
                            @Override
                            public void onResult(MarketResponse response) {
                                // The other security's reply is ignored once stopRefreshData has
                                // cleared mRefreshing.
                                if (!isAdded() || !mRefreshing) {
                                    return;
                                }
                                if (response.isDefaultMode()) {
                                    // Keyed by version; with duplicate versions put keeps the last
                                    // item.
                                    SparseArray<SettingsGroup> versionIdCausesMap = new SparseArray<>();
                                    List<SettingsGroup> propertyList = response.getAlertList();
                                    if (propertyList != null) {
                                        for (SettingsGroup item : propertyList) {
                                            versionIdCausesMap.put(item.version, item);
                                        }
                                    }
                                    // 将关联证券的主力资金累加到本证券
                                    for (SettingsGroup item : alertList) {
                                        // Example: this stock's version-5 item with bigIn 100 and
                                        // the other's version-5 item with bigIn 40 give 140; mid
                                        // and small amounts are left unchanged, and unmatched
                                        // items keep their own values.
                                        SettingsGroup otherItem = versionIdCausesMap.get(item.version);
                                        if (item.first != null && otherItem != null && otherItem.first != null) {
                                            item.first.bigIn += otherItem.first.bigIn;
                                            item.first.superIn += otherItem.first.superIn;
                                            item.first.bigOut += otherItem.first.bigOut;
                                            item.first.superOut += otherItem.first.superOut;
                                        }
                                    }
                                    // The merged items are changed in place in alertList; if the
                                    // second reply fails, the chart is left as it was.
                                    mTrendView.setDDEData(alertList);
                                }
                            }
                        });
                    } else {
                        mTrendView.setDDEData(alertList);
                    }
                }
            }
        });
    }

    @Override
    public void stopRefreshData() {
        mRefreshing = false;
        // Uses the same mType that startRefreshData passed to queryType18.
        mMonitor.cancel(mType);
    }
}
