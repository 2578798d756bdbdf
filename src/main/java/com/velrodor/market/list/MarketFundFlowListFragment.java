/*
 * Shows a paged ranking of stocks by money flow, with columns for main, super-large, large and
 * small flows. Rows come from a MarketMonitor, which calls back with pages of 30 rows starting at
 * mFromPosition; each callback passes the rows, offset, total and success flag to setDataList.
 * Sorting is done by the server: sortData maps the tapped column to a server sort id, stores it
 * with the order, and restarts the request so pages arrive in that order. onResume starts the
 * monitoring, and stopRefreshData stops it through the same token 0; a callback also stops it once
 * the screen is inactive.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastView;
import format.DisplayUtils;
import com.velrodor.base.utils.FormatUtils;
import format.NetworkUtils;
import com.velrodor.common.Navigator;
import com.velrodor.common.utils.StockColorUtils;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.sdk.market.MarketCallback;
import com.velrodor.sdk.market.MarketMonitor;
import com.velrodor.sdk.market.MarketParam;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.data.MoneyRankData;

import java.util.List;

/**
 * 行情列表：资金流入界面
 */
public class MarketFundFlowListFragment extends MarketListBaseFragment<MoneyRankData> implements View.OnClickListener {
    /**
     * This is the sort order sent to the server. It starts at 2, paired with mSortColumn 100 and
     * mCurrentColumn 2, so the initial state matches getDefaultSortColumnIndex.
     */
    private int mSortType = 2;
    /**
     * Server sort id, set from the column index in sortData.
     */
    private int mSortColumn = 100;
    /**
     * Last column index sorted; sortData compares it with mSortType to skip repeat requests.
     */
    private int mCurrentColumn = 2;
    private MarketMonitor mMonitor;
    /**
     * Start row of the current page, kept so that a plain refresh reloads the same window instead
     * of the top.
     */
    private int mFromPosition = 0;

    /**
     * Set once a network-error toast has shown, so the repeating callback shows it at most once
     * per started request.
     */
    private boolean sIsToastNetError;

    @Override
    public void onResume() {
        super.onResume();
        startRefreshData(0);
    }

    @Override
    public void startRefreshData(int type) {
        // The type argument is ignored, and the stored position is reused.
        requestScrollData(mFromPosition);
    }

    @Override
    public void requestScrollData(int position) {
        mFromPosition = position;
        // The monitor is created on the first request and reused after that; stopRefreshData
        // depends on it existing.
        if (mMonitor == null) {
            mMonitor = new MarketMonitor(getContext());
        }

        // Token 0 identifies this monitoring, and stopRefreshData stops it by the same 0.
        final int requestToken = 0;
        MarketParam param = new MarketParam(0, null);
        param.setSortColumn(mSortColumn);
        param.setSortOrder(mSortType);
        param.setStartNo(position);
        // Each page asks for 30 rows from position onward, using the stored sort id and order.
        param.setWantNum(30);
        param.setSimpleData(true);
        // 开始监测，监测返回的代码及代码对应的流入数据
        sIsToastNetError = false;
        mMonitor.startMonitorMoneyRankData(requestToken, param, new MarketCallback() {
            @Override
            public void onResponse(MarketResponse response) {
                // The toast shows only when the response failed and the device reports no network,
                // and only once until the next request.
                if (!sIsToastNetError && !response.isSuccessful() && !NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastView.makeText(getContext(), R.string.up_common_network_error_toast, Toast.LENGTH_SHORT).show();
                    sIsToastNetError = true;
                }
                // Rows are handed over even on failure, together with the success flag and the
                // start offset of this request.
                setDataList(response.getMoneyRankDataList(), mFromPosition, response.getTotalNum(), response.isSuccessful());
                // A callback that arrives after the screen became inactive stops further
                // monitoring.
                if (!mIsActiveState) {
                    stopRefreshData();
                }
            }
        });
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Pull-to-refresh is disabled, so updates come from the monitor callbacks.
        setEnablePullToRefresh(false);
    }

    @Override
    public void stopRefreshData() {
        // Relies on requestScrollData having created mMonitor.
        mMonitor.stopMonitor(0);
    }

    @Override
    public View onCreateTitleView(int column, String text) {
        // Column 0 gets the fixed title layout with a help button wired to onClick, and the other
        // columns use the base title view.
        if (column == 0) {
            View fixedTitleView = LayoutInflater.from(getContext()).inflate(R.layout.up_market_list_detail_fixed_title, null);
            ((TextView) fixedTitleView.findViewById(R.id.up_market_list_detail_name)).setText(text);
            fixedTitleView.findViewById(R.id.up_market_list_detail_help).setOnClickListener(this);
            return fixedTitleView;
        } else {
            return super.onCreateTitleView(column, text);
        }
    }

    @Override
    public boolean isExpanded(int position) {
        return false;
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public void onBindExpandView(View view, MoneyRankData item) {
    }

    @Override
    public void onBindRiseFallFloatView(View view, MoneyRankData item) {
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_list_inflow_titles);
    }

    @Override
    public void updateView(View itemView, int column, MoneyRankData data) {
        TextView textView = (TextView) itemView;
        Context context = getContext();

        // Amount columns 2, 5, 7 and 9 show net inflow with units, and ratio columns 4, 6, 8 and
        // 10 show net ratio as a signed percent; both are colored from their own value. Column 3
        // shows the change ratio, colored by the absolute change.
        switch (column) {
            case 1: {
                textView.setText(FormatUtils.toString(data.price, 2));
                textView.setTextColor(StockColorUtils.getTextColor(context, data.changeRatio));
                break;
            }
            case 2: {// 主力净流入
                setMainNetInText(textView, data.mainFlow.netInflow);
                break;
            }
            case 3: {
                textView.setText(MarketUtils.getValidChangeRatio(data.changeRatio, data.change));
                textView.setTextColor(StockColorUtils.getTextColor(getContext(), data.change));
                break;
            }
            case 4: {
                setMainNetRatio(textView, data.mainFlow.netRatio);
                break;
            }
            case 5: {
                setMainNetInText(textView, data.superLargeFlow.netInflow);
                break;
            }
            case 6: {
                setMainNetRatio(textView, data.superLargeFlow.netRatio);
                break;
            }
            case 7: {
                setMainNetInText(textView, data.largeFlow.netInflow);
                break;
            }
            case 8: {
                setMainNetRatio(textView, data.largeFlow.netRatio);
                break;
            }
            case 9: {
                setMainNetInText(textView, data.smallFlow.netInflow);
                break;
            }
            case 10: {
                setMainNetRatio(textView, data.smallFlow.netRatio);
                break;
            }
        }
    }

    private void setMainNetInText(TextView textView, double value) {
        textView.setTextColor(StockColorUtils.getTextColor(getContext(), value));
        textView.setText(FormatUtils.toStringWithUnit(value));
    }

    private void setMainNetRatio(TextView textView, double value) {
        textView.setTextColor(StockColorUtils.getTextColor(getContext(), value));
        textView.setText(FormatUtils.toStringWithPercent(value, true));
    }

    @Override
    public void updateFixedView(TextView codeView, TextView nameView, TextView tagView, MoneyRankData data) {
        nameView.setText(data.name);
        codeView.setText(data.code);
        updateStockTag(codeView, data.tag);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int column) {
        // Widths are fractions of screen width: 0.22 for column 1, 0.24 for columns 3, 4, 6, 8 and
        // 10, and 0.3 for the rest, including column 0. On a 1080 px screen column 1 is 237.6,
        // truncated to 237 px, and column 0 is 324 px.
        float width = 0.3f;
        if (column == 1) {
            width = 0.22f;
        } else if (column == 3 || column == 4 || column == 6 || column == 8 || column == 10) {
            width = 0.24f;
        }
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        width = screenWidth * width;
        return new ViewGroup.LayoutParams((int) width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void sortData(List<MoneyRankData> list, int index, int orderType) {
        // The same column and order as before leaves nothing to reload. The list argument is never
        // sorted here, because the server returns rows in the new order.
        if (mCurrentColumn == index && mSortType == orderType) {
            return;
        }
        mCurrentColumn = index;
        mSortType = orderType;

        // Column index maps to server sort id as follows: 1 → 6, 3 → 1, and columns 2, 4, 5 … 10 →
        // 100 through 107 in order. Unknown indexes fall back to 100, the default.
        switch (index) {
            case 1:
                mSortColumn = 6;
                break;
            case 2:
                mSortColumn = 100;
                break;
            case 3:
                mSortColumn = 1;
                break;
            case 4:
                mSortColumn = 101;
                break;
            case 5:
                mSortColumn = 102;
                break;
            case 6:
                mSortColumn = 103;
                break;
            case 7:
                mSortColumn = 104;
                break;
            case 8:
                mSortColumn = 105;
                break;
            case 9:
                mSortColumn = 106;
                break;
            case 10:
                mSortColumn = 107;
                break;
            default:
                mSortColumn = 100;
                break;
        }
        // Monitoring restarts with the new sort at the stored start position, since
        // startRefreshData ignores its argument.
        startRefreshData(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The help button opens the market help page through Navigator.
        if (id == R.id.up_market_list_detail_help) {
            Navigator.navigate(getContext(), "https://cdn.example/project/HelpCenter/help_market.html");
        }
    }

    @Override
    public int getDefaultSortColumnIndex() {
        // This matches the initial mCurrentColumn, so the default sort is main net inflow in the
        // starting order.
        return 2;
    }
}
