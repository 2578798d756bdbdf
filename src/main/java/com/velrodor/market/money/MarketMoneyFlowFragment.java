/*
 * Lists fund-flow rows for one page type, with two column layouts: the pending-list and
 * whole-market pages use 15 columns, all other types use 11. mType decides the titles, column
 * widths, query sort values and which cell renderer runs, so these four must stay in step when
 * columns change. Data comes through the base class's refresh path with the type-14 query, either
 * from a long-lived requester or from one-shot requests whose stale answers are dropped by
 * sequence number. onActive reports an analytics page id chosen by the page type.
 */
package com.velrodor.market.money;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.MarketArrayIds;

import app.analytics.Analytics;
import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.FundFlowData;
import app.market.route.MarketDisplayUtils;
import app.quote.util.PriceColors;

import format.DisplayUtils;
import format.NumberFormat2;

public class MarketMoneyFlowFragment extends MarketMoneyBaseFragment<FundFlowData> {

    /**
     * Incremented for each one-shot request; a callback applies its rows only when its own number
     * is still the latest.
     */
    private int mOneShotSeq;

    /**
     * Type and title are stored both in fields and in the arguments bundle so onCreate can restore
     * them when the fragment is recreated.
     */
    public static MarketMoneyFlowFragment instance(int type, String title) {
        MarketMoneyFlowFragment fragment = new MarketMoneyFlowFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Restored before super.onCreate so the base class already sees the saved type and title.
        if (args != null && args.containsKey("type")) {
            mType = args.getInt("type");
            mTitle = args.getString("title");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets no arguments, so mType stays at its default TYPE_OPTIONAL and the 15-column layout is
     * used.
     */
    public static MarketMoneyFlowFragment instance(boolean keepRefreshing) {
        MarketMoneyFlowFragment fragment = new MarketMoneyFlowFragment();
        fragment.mKeepRefreshing = keepRefreshing;
        return fragment;
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int position) {
        // Positions outside the listed cases keep w at 0 and get a zero-width column, e.g.
        // position 11 on the 11-column layout.
        float w = 0;
        // Pending-list and whole-market pages use the 15-column layout; on a 720-pixel screen
        // position 3 is 0.3 × 720 = 216 pixels and position 8 is 0.24 × 720 = 172.8, cast down to
        // 172.
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            switch (position) {
                case 0:
                    w = 0.32f;
                    break;
                case 1:
                    w = 0.22f;
                    break;
                case 2:
                    w = 0.28f;
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 9:
                case 11:
                case 13:
                    w = 0.3f;
                    break;
                case 8:
                case 10:
                case 12:
                case 14:
                    w = 0.24f;
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    w = 0.32f;
                    break;
                case 1:
                    w = 0.22f;
                    break;
                case 2:
                    w = 0.28f;
                    break;
                case 3:
                case 5:
                case 7:
                case 9:
                    w = 0.3f;
                    break;
                case 4:
                case 6:
                case 8:
                case 10:
                    w = 0.24f;
                    break;
            }
        }
        return new ViewGroup.LayoutParams((int) (w * DisplayUtils.getScreenWidth(getContext())), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public String[] getListTitles() {
        // The title array chosen here must match the column count that getTitleLayoutParams,
        // getSortColumn and updateView assume for the same mType.
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            return getResources().getStringArray(MarketArrayIds.market_money_flow_stock_titles);
        } else {
            return getResources().getStringArray(MarketArrayIds.market_money_flow_titles);
        }
    }

    @Override
    void startRefreshData(QueryParams params) {
        // Keep-refreshing mode builds the requester once and reuses it, so the base class's
        // stopRefreshData can cancel it with the same -1 id.
        if (mKeepRefreshing) {
            if (mMonitor == null) {
                mMonitor = new MarketRequester(getContext());
            }
            mMonitor.queryType14(-1, params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    setDataList(response.getBlockList(), response.isDefaultMode());
                }
            });
        } else {
            // Response for an older seq is dropped, so a slow earlier request cannot overwrite
            // rows from a newer one.
            final int seq = ++mOneShotSeq;
            MarketFacade.request14(getContext(), params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    if (seq != mOneShotSeq) {
                        return;
                    }
                    setDataList(response.getBlockList(), response.isDefaultMode());
                }
            });
        }
    }

    @Override
    int getSortColumn(int sortColumnIndex) {
        // The 15-column layout sends its four extra columns (indexes 3 to 6) as 108, 110, 112 and
        // 114, then maps 7 to 14 onto 100 to 107; unknown indexes fall back to 0.
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            switch (sortColumnIndex) {
                default:
                case 0:
                    return 0;
                case 1:
                    return 6;
                case 2:
                    return 1;
                case 3:
                    return 108;
                case 4:
                    return 110;
                case 5:
                    return 112;
                case 6:
                    return 114;
                case 7:
                    return 100;
                case 8:
                    return 101;
                case 9:
                    return 102;
                case 10:
                    return 103;
                case 11:
                    return 104;
                case 12:
                    return 105;
                case 13:
                    return 106;
                case 14:
                    return 107;
            }
        } else {
            // The 11-column layout maps indexes 3 to 10 straight onto 100 to 107, e.g. index 5
            // sends 102; unknown indexes fall back to 0.
            switch (sortColumnIndex) {
                default:
                case 0:
                    return 0;
                case 1:
                    return 6;
                case 2:
                    return 1;
                case 3:
                    return 100;
                case 4:
                    return 101;
                case 5:
                    return 102;
                case 6:
                    return 103;
                case 7:
                    return 104;
                case 8:
                    return 105;
                case 9:
                    return 106;
                case 10:
                    return 107;
            }
        }
    }

    @Override
    public void updateMarketData(FundFlowData data, PayOrder orderData) {
        // The row's market type fills both the market type and the market field of the order data.
        orderData.marketType = data.marketType;
        orderData.market = data.marketType;
        orderData.code = data.code;
    }

    @Override
    public void updateFixedView(TextView viewColumn0, TextView viewColumn1, TextView viewColumn2, final FundFlowData data) {
        viewColumn0.setText(data.name);
        viewColumn1.setText(data.code);
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public void updateView(View view, int columnIndex, FundFlowData data) {
        // The renderer must match the layout chosen by getTitleLayoutParams for the same mType, or
        // cells land under the wrong titles.
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            updateOtherPageView(view, columnIndex, data);
        } else {
            updateCurrentPageView(view, columnIndex, data);
        }
    }

    private void updateCurrentPageView(View view, int columnIndex, FundFlowData data) {
        TextView textView = (TextView) view;
        // Columns 1 and 2 are the same in both renderers: the value in high at two decimals and
        // the percentage from open and low, both coloured from open.
        if (columnIndex == 1) {
            textView.setText(NumberFormat2.formatDecimal(data.high, 2));
            textView.setTextColor(PriceColors.getValueColor(getContext(), data.open));
            updateTextSize(textView);
        } else if (columnIndex == 2) {
            textView.setText(MarketDisplayUtils.formatChangePercent(data.open, data.low));
            textView.setTextColor(PriceColors.getValueColor(getContext(), data.open));
        } else if (columnIndex == 3) {
            // A missing dayTrend shows as 0 in every column from 3 to 10 instead of failing.
            setMainNetInText(textView, data.dayTrend != null ? data.dayTrend.mainInflow : 0);
        } else if (columnIndex == 4) {
            setMainNetRatio(textView, data.dayTrend != null ? data.dayTrend.mainRatio : 0);
        } else if (columnIndex == 5) {
            setMainNetInText(textView, data.dayTrend != null ? data.dayTrend.largeInflow : 0);
        } else if (columnIndex == 6) {
            setMainNetRatio(textView, data.dayTrend != null ? data.dayTrend.largeRatio : 0);
        } else if (columnIndex == 7) {
            setMainNetInText(textView, data.dayTrend != null ? data.dayTrend.superLargeInflow : 0);
        } else if (columnIndex == 8) {
            setMainNetRatio(textView, data.dayTrend != null ? data.dayTrend.superLargeRatio : 0);
        } else if (columnIndex == 9) {
            setMainNetInText(textView, data.dayTrend != null ? data.dayTrend.retailInflow : 0);
        } else if (columnIndex == 10) {
            setMainNetRatio(textView, data.dayTrend != null ? data.dayTrend.retailRatio : 0);
        }
    }

    private void updateOtherPageView(View view, int columnIndex, FundFlowData data) {
        TextView textView = (TextView) view;
        if (columnIndex == 1) {
            textView.setText(NumberFormat2.formatDecimal(data.high, 2));
            textView.setTextColor(PriceColors.getValueColor(getContext(), data.open));
            updateTextSize(textView);
        } else if (columnIndex == 2) {
            textView.setText(MarketDisplayUtils.formatChangePercent(data.open, data.low));
            textView.setTextColor(PriceColors.getValueColor(getContext(), data.open));
        } else if (columnIndex == 3) {
            // Each nested value falls back to 0 when its object is missing; odd columns from 7
            // show amounts and even columns show ratios.
            setMainNetInText(textView, data.extraNet1 != null ? data.extraNet1.netInflow : 0);
        } else if (columnIndex == 4) {
            setMainNetInText(textView, data.extraNet2 != null ? data.extraNet2.netInflow : 0);
        } else if (columnIndex == 5) {
            setMainNetInText(textView, data.extraNet3 != null ? data.extraNet3.netInflow : 0);
        } else if (columnIndex == 6) {
            setMainNetInText(textView, data.extraNet4 != null ? data.extraNet4.netInflow : 0);
        } else if (columnIndex == 7) {
            setMainNetInText(textView, data.mainNet != null ? data.mainNet.netInflow : 0);
        } else if (columnIndex == 8) {
            setMainNetRatio(textView, data.mainNet != null ? data.mainNet.netRatio : 0);
        } else if (columnIndex == 9) {
            setMainNetInText(textView, data.largeNet != null ? data.largeNet.netInflow : 0);
        } else if (columnIndex == 10) {
            setMainNetRatio(textView, data.largeNet != null ? data.largeNet.netRatio : 0);
        } else if (columnIndex == 11) {
            setMainNetInText(textView, data.superLargeNet != null ? data.superLargeNet.netInflow : 0);
        } else if (columnIndex == 12) {
            setMainNetRatio(textView, data.superLargeNet != null ? data.superLargeNet.netRatio : 0);
        } else if (columnIndex == 13) {
            setMainNetInText(textView, data.retailNet != null ? data.retailNet.netInflow : 0);
        } else if (columnIndex == 14) {
            setMainNetRatio(textView, data.retailNet != null ? data.retailNet.netRatio : 0);
        }
    }

    @Override
    public boolean isExpanded(int position) {
        return false;
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public void onBindExpandView(View expandView, FundFlowData data) {

    }

    @Override
    public void onBindRiseFallFloatView(View view, FundFlowData data) {

    }

    /**
     * Amounts go through formatAmount and are coloured from the same amount through PriceColors.
     */
    private void setMainNetInText(TextView mainNetInView, double mainNetIn) {
        mainNetInView.setText(NumberFormat2.formatAmount(mainNetIn));
        mainNetInView.setTextColor(PriceColors.getValueColor(getContext(), mainNetIn));
    }

    /**
     * Ratios are shown as percentages and coloured from the same ratio.
     */
    private void setMainNetRatio(TextView mainNetRatioView, double mainNetRatio) {
        mainNetRatioView.setText(NumberFormat2.formatPercent(mainNetRatio, true));
        mainNetRatioView.setTextColor(PriceColors.getValueColor(getContext(), mainNetRatio));
    }

    @Override
    public void onActive() {
        // Each page type reports its own analytics id; a type other than the five listed here
        // reports nothing.
        if (mType == TYPE_OPTIONAL) {
            Analytics.onPageEnd("1018001");
        } else if (mType == TYPE_HS) {
            Analytics.onPageEnd("1018002");
        } else if (mType == 1) {
            Analytics.onPageEnd("1018003");
        } else if (mType == 2) {
            Analytics.onPageEnd("1018004");
        } else if (mType == 3) {
            Analytics.onPageEnd("1018005");
        }
    }
}
