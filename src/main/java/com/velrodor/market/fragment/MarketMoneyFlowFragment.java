/*
 * Shows a money-flow ranking table for one list of stocks: the user's optional list
 * (TYPE_OPTIONAL), the TYPE_HS list, or another numeric type passed to the request.
 * startRefreshData builds a StockBlockRequest from the type and the chosen sort column. It then
 * either starts a repeating StockMonitor subscription, when keepRefreshing is set, or sends one
 * request. Each response goes to the base class through setDataList, which drives updateFixedView
 * and updateView for the cells. The type decides the titles, the cell contents and the column
 * widths: TYPE_OPTIONAL and TYPE_HS use a layout handled up to column 12, and other types use one
 * handled up to column 10. The monitor is created lazily, always uses id -1, and is stopped both
 * before each new refresh and in stopRefreshData.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.utils.ScreenUtil;
import com.velrodor.base.utils.NumberUtil;
import com.velrodor.common.analytics.AnalyticsAgent;
import com.velrodor.common.util.ColorUtil;
import com.velrodor.common.utils.RouterUtil;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.R;
import com.velrodor.market.l2.fragment.MarketL2BaseFragment;
import com.velrodor.market.util.MarketFormatUtil;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.entity.MoneyRankItem;
import com.velrodor.sdk.market.StockMonitor;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockRequestHelper;

import java.util.List;

import app.account.AccountApi;
import app.account.OptionalDataListener;
import app.account2.OptionalStock;

/**
 * 资金流向的Fragment
 *
 */
public class MarketMoneyFlowFragment extends MarketL2BaseFragment<MoneyRankItem> implements View.OnClickListener, OptionalDataListener {

    /**
     * The two list types are negative, so they stay distinct from the positive type values 1 to 3
     * that onActive also checks.
     */
    public static final int TYPE_OPTIONAL = -1;
    public static final int TYPE_HS = -2;

    /**
     * Stays TYPE_OPTIONAL for fragments built by instance(boolean), because that factory sets only
     * mKeepRefreshing.
     */
    private int mType = TYPE_OPTIONAL;
    /**
     * Returned as-is by getFragmentTitle, so it is null for fragments built by instance(boolean).
     */
    private String mTitle;

    /**
     * False unless set by instance(boolean). When false, startRefreshData sends a single request
     * instead of starting the monitor.
     */
    private boolean mKeepRefreshing;

    private UPEmptyView mOptionalEmptyView;

    /**
     * Created on the first kept-refreshing refresh and reused afterwards. Its only subscription id
     * is -1, which is the id stopRefreshData stops.
     */
    private StockMonitor mMonitor;

    public static MarketMoneyFlowFragment instance(int type, String title) {
        MarketMoneyFlowFragment fragment = new MarketMoneyFlowFragment();
        fragment.mType = type;
        fragment.mTitle = title;
        return fragment;
    }

    public static MarketMoneyFlowFragment instance(boolean keepRefreshing) {
        MarketMoneyFlowFragment fragment = new MarketMoneyFlowFragment();
        fragment.mKeepRefreshing = keepRefreshing;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_stock_main_money_fragment;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        mOptionalEmptyView = view.findViewById(R.id.up_market_empty_no_optional_view);
        // The fragment handles the button itself. onClick acts only when the view it receives is
        // this empty view.
        mOptionalEmptyView.setButtonClickListener(this);
    }

    @Override
    public void onActive() {
        super.onActive();
        if (mType == TYPE_OPTIONAL) {
            AnalyticsAgent.uiEnter("1018001");
        } else if (mType == TYPE_HS) {
            AnalyticsAgent.uiEnter("1018002");
        } else if (mType == 1) {
            AnalyticsAgent.uiEnter("1018003");
        } else if (mType == 2) {
            AnalyticsAgent.uiEnter("1018004");
        } else if (mType == 3) {
            AnalyticsAgent.uiEnter("1018005");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mOptionalEmptyView) {
            RouterUtil.gotoMarketSearch(getContext());
        }
    }

    @Override
    protected void showEmptyView() {
        // The base class first shows its generic no-data state. If the optional-list empty view is
        // already visible, the generic view and the list are hidden again, so only one empty state
        // shows.
        super.showEmptyView(getResources().getString(R.string.up_market_stock_main_money_no_data));
        if (mOptionalEmptyView.getVisibility() == View.VISIBLE) {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void startRefreshData(int pullType) {
        // Stopping first cancels any monitor subscription still running under id -1 before a new
        // one is started under the same id.
        stopRefreshData();
        final StockBlockRequest request = new StockBlockRequest();
        if (mType == TYPE_OPTIONAL) {
            List<OptionalStock> optionalStocks = AccountApi.getOptionalList(getContext());
            // A null list and an empty list are treated the same. Neither sends a request; instead
            // the empty view is shown and the table data is cleared.
            boolean isOptionalEmpty = (optionalStocks == null || optionalStocks.isEmpty());
            mOptionalEmptyView.setVisibility(isOptionalEmpty ? View.VISIBLE : View.GONE);
            if (isOptionalEmpty) {
                setDataList(null);
                return;
            }
            // For the optional list the request names each stock explicitly. For other types no
            // stocks are added, and only the type set below selects the data.
            for (OptionalStock optionalStock : optionalStocks) {
                request.add(optionalStock.market, optionalStock.code);
            }
        }
        // The displayed column index is translated into the request's sort-column id, and the two
        // layouts translate it differently. For example, column 3 becomes 108 for TYPE_OPTIONAL
        // and TYPE_HS, but 100 for other types. A column outside the listed cases, such as 0,
        // leaves the request's sort column unset.
        int sortColumn = getSortColumnIndex();
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            if (sortColumn == 1) {
                request.setSortColumn(6);
            } else if (sortColumn == 2) {
                request.setSortColumn(1);
            } else if (sortColumn == 3) {
                request.setSortColumn(108);
            } else if (sortColumn == 4) {
                request.setSortColumn(110);
            } else if (sortColumn == 5) {
                request.setSortColumn(100);
            } else if (sortColumn == 6) {
                request.setSortColumn(101);
            } else if (sortColumn == 7) {
                request.setSortColumn(102);
            } else if (sortColumn == 8) {
                request.setSortColumn(103);
            } else if (sortColumn == 9) {
                request.setSortColumn(104);
            } else if (sortColumn == 10) {
                request.setSortColumn(105);
            } else if (sortColumn == 11) {
                request.setSortColumn(106);
            } else if (sortColumn == 12) {
                request.setSortColumn(107);
            }
        } else {
            if (sortColumn == 1) {
                request.setSortColumn(6);
            } else if (sortColumn == 2) {
                request.setSortColumn(1);
            } else if (sortColumn == 3) {
                request.setSortColumn(100);
            } else if (sortColumn == 4) {
                request.setSortColumn(101);
            } else if (sortColumn == 5) {
                request.setSortColumn(102);
            } else if (sortColumn == 6) {
                request.setSortColumn(103);
            } else if (sortColumn == 7) {
                request.setSortColumn(104);
            } else if (sortColumn == 8) {
                request.setSortColumn(105);
            } else if (sortColumn == 9) {
                request.setSortColumn(106);
            } else if (sortColumn == 10) {
                request.setSortColumn(107);
            }
        }
        // For TYPE_OPTIONAL the type -1 is sent together with the stocks added above. mSortType is
        // the sort direction kept by the base class.
        request.setType(mType);
        request.setSortOrder(mSortType);
        final Context context = getContext();
        // In kept-refreshing mode each response from the subscription replaces the list. Otherwise
        // the single response does, and later updates need another call to startRefreshData.
        if (mKeepRefreshing) {
            if (mMonitor == null) {
                mMonitor = new StockMonitor(context);
            }
            mMonitor.startMonitorMoneyRankData(-1, request, new MonitorResponseListener() {
                @Override
                public void onResponse(MonitorResponse monitorResponse) {
                    // The success flag is passed along with the list, so setDataList receives the
                    // response's data list even when the request failed.
                    setDataList(monitorResponse.getMoneyRankDataList(), monitorResponse.isSuccessful());
                }
            });
        } else {
            StockRequestHelper.requestStockMoneyRankData(context, request, new MonitorResponseListener() {
                @Override
                public void onResponse(MonitorResponse monitorResponse) {
                    setDataList(monitorResponse.getMoneyRankDataList(), monitorResponse.isSuccessful());
                }
            });
        }
    }

    @Override
    public void stopRefreshData() {
        super.stopRefreshData();
        if (mMonitor != null) {
            mMonitor.stopMonitor(-1);
        }
    }

    @Override
    public boolean sortDataByRefreshData() {
        // Returns true, and sortData below leaves the list untouched. Row order therefore comes
        // only from the sort column and direction sent in startRefreshData.
        return true;
    }

    /**
     * Copies only setCode and code from the row into marketData; every other field of marketData
     * keeps its value.
     */
    public void updateMarketData(MoneyRankItem item, UPMarketData marketData) {
        marketData.setCode = item.setCode;
        marketData.code = item.code;
    }

    @Override
    public boolean isExpanded(int position) {
        // Rows never expand, so onCreateExpandView returns null and onBindExpandView does nothing.
        return false;
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public void onBindExpandView(View view, MoneyRankItem data) {
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public void onBindRiseFallFloatView(View view, MoneyRankItem data) {
    }

    @Override
    public String[] getListTitles() {
        // The long title array goes with the 12-column cell mapping in updateView, and the short
        // one with the 10-column mapping.
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            return getResources().getStringArray(R.array.up_market_stock_money_list_long_titles);
        } else {
            return getResources().getStringArray(R.array.up_market_stock_money_list_titles);
        }
    }

    @Override
    public void updateView(View view, int column, MoneyRankItem data) {
        // Column 0 is not handled here; name and code are filled in by updateFixedView. A missing
        // flow object is shown as 0.
        TextView textView = (TextView) view;
        // In the long layout, columns 3 and 4 hold the flow5 and flow6 amounts. Columns 5 to 12
        // then hold amount/ratio pairs for flow1 to flow4, so column 6 shows the flow1 ratio.
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            if (column == 1) {
                textView.setText(NumberUtil.toString(data.price, 2));
                // Price and change ratio are coloured by data.change, not by their own values.
                textView.setTextColor(ColorUtil.getTextColor(getContext(), data.change));
            } else if (column == 2) {
                textView.setText(MarketFormatUtil.getValidChangeRatio(data.changeRatio, data.change));
                textView.setTextColor(ColorUtil.getTextColor(getContext(), data.change));
            } else if (column == 3) {
                setMainNetInText(textView, data.flow5 != null ? data.flow5.amount : 0);
            } else if (column == 4) {
                setMainNetInText(textView, data.flow6 != null ? data.flow6.amount : 0);
            } else if (column == 5) {
                setMainNetInText(textView, data.flow1 != null ? data.flow1.amount : 0);
            } else if (column == 6) {
                setMainNetRatio(textView, data.flow1 != null ? data.flow1.ratio : 0);
            } else if (column == 7) {
                setMainNetInText(textView, data.flow2 != null ? data.flow2.amount : 0);
            } else if (column == 8) {
                setMainNetRatio(textView, data.flow2 != null ? data.flow2.ratio : 0);
            } else if (column == 9) {
                setMainNetInText(textView, data.flow3 != null ? data.flow3.amount : 0);
            } else if (column == 10) {
                setMainNetRatio(textView, data.flow3 != null ? data.flow3.ratio : 0);
            } else if (column == 11) {
                setMainNetInText(textView, data.flow4 != null ? data.flow4.amount : 0);
            } else if (column == 12) {
                setMainNetRatio(textView, data.flow4 != null ? data.flow4.ratio : 0);
            }
        } else {
            // The short layout drops flow5 and flow6, so the flow1 to flow4 pairs start at column
            // 3. For example, column 4 shows the flow1 ratio.
            if (column == 1) {
                textView.setText(NumberUtil.toString(data.price, 2));
                textView.setTextColor(ColorUtil.getTextColor(getContext(), data.change));
            } else if (column == 2) {
                textView.setText(MarketFormatUtil.getValidChangeRatio(data.changeRatio, data.change));
                textView.setTextColor(ColorUtil.getTextColor(getContext(), data.change));
            } else if (column == 3) {
                setMainNetInText(textView, data.flow1 != null ? data.flow1.amount : 0);
            } else if (column == 4) {
                setMainNetRatio(textView, data.flow1 != null ? data.flow1.ratio : 0);
            } else if (column == 5) {
                setMainNetInText(textView, data.flow2 != null ? data.flow2.amount : 0);
            } else if (column == 6) {
                setMainNetRatio(textView, data.flow2 != null ? data.flow2.ratio : 0);
            } else if (column == 7) {
                setMainNetInText(textView, data.flow3 != null ? data.flow3.amount : 0);
            } else if (column == 8) {
                setMainNetRatio(textView, data.flow3 != null ? data.flow3.ratio : 0);
            } else if (column == 9) {
                setMainNetInText(textView, data.flow4 != null ? data.flow4.amount : 0);
            } else if (column == 10) {
                setMainNetRatio(textView, data.flow4 != null ? data.flow4.ratio : 0);
            }
        }
    }

    /**
     * The colour is chosen from the amount itself by ColorUtil, and the text is formatted with a
     * unit by NumberUtil.
     */
    private void setMainNetInText(TextView textView, double amount) {
        textView.setTextColor(ColorUtil.getTextColor(getContext(), amount));
        textView.setText(NumberUtil.toStringWithUnit(amount));
    }

    /**
     * Same as setMainNetInText, but the value is formatted as a percentage.
     */
    private void setMainNetRatio(TextView textView, double ratio) {
        textView.setTextColor(ColorUtil.getTextColor(getContext(), ratio));
        textView.setText(NumberUtil.toStringWithPercent(ratio, true));
    }

    @Override
    public void updateFixedView(TextView codeView, TextView nameView, TextView tagView, MoneyRankItem data) {
        nameView.setText(data.name);
        codeView.setText(data.code);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int column) {
        // Each column's width is the screen width times its weight. For example, 1080 px × 0.32
        // gives 345 px after the int cast. A column not listed keeps weight 0 and gets zero width.
        // The long layout's weights add up to 3.58, so the columns together are several screens
        // wide.
        float weight = 0.0f;
        if (mType == TYPE_OPTIONAL || mType == TYPE_HS) {
            if (column == 0) {
                weight = 0.32f;
            } else if (column == 1) {
                weight = 0.22f;
            } else if (column == 2) {
                weight = 0.28f;
            } else if (column == 3 || column == 4 || column == 5) {
                weight = 0.3f;
            } else if (column == 6) {
                weight = 0.24f;
            } else if (column == 7) {
                weight = 0.3f;
            } else if (column == 8) {
                weight = 0.24f;
            } else if (column == 9) {
                weight = 0.3f;
            } else if (column == 10) {
                weight = 0.24f;
            } else if (column == 11) {
                weight = 0.3f;
            } else if (column == 12) {
                weight = 0.24f;
            }
        } else {
            if (column == 0) {
                weight = 0.32f;
            } else if (column == 1) {
                weight = 0.22f;
            } else if (column == 2) {
                weight = 0.28f;
            } else if (column == 3) {
                weight = 0.3f;
            } else if (column == 4) {
                weight = 0.24f;
            } else if (column == 5) {
                weight = 0.3f;
            } else if (column == 6) {
                weight = 0.24f;
            } else if (column == 7) {
                weight = 0.3f;
            } else if (column == 8) {
                weight = 0.24f;
            } else if (column == 9) {
                weight = 0.3f;
            } else if (column == 10) {
                weight = 0.24f;
            }
        }
        return new ViewGroup.LayoutParams((int) (ScreenUtil.getScreenWidth(getContext()) * weight), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void sortData(List<MoneyRankItem> dataList, int column, int sortType) {

    }

    @Override
    public String getFragmentTitle(Context context) {
        // Returns the title passed to instance(int, String).
        return mTitle;
    }

    @Override
    public void onOptionalDataChange(List<OptionalStock> optionalStocks) {
        // Only a visible fragment refreshes. The optional list is read again from AccountApi,
        // not taken from the callback argument.
        if (isVisibleToUser()) {
            startRefreshData(0);
        }
    }
}
