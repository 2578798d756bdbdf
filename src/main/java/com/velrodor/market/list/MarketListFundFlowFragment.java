/*
 * Shows the fund-flow ranking. Each row has a price, a change percent, and, for main, super, large
 * and medium money, both a net amount column and a ratio column. Requests go through a lazily
 * created MarketRequester under key 0 with the mapped sort column. The callback hands the block
 * list to setDataList and cancels key 0 again if the fragment is no longer active. The first
 * column header carries a help button, and the other headers come from the base class.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.model.FundFlowData;
import app.quote.util.PriceColors;

import format.DisplayUtils;
import format.NetworkUtils;
import format.NumberFormat2;

import java.util.List;

/**
 * 资金流向Fragment
 *
 */
public class MarketListFundFlowFragment extends MarketListBaseFragment<FundFlowData> implements View.OnClickListener {
    /**
     * Lets the no-network toast appear at most once per request; it is cleared before each query
     * and set after the first toast.
     */
    private boolean sIsToastNetError;

    /**
     * Created on the first request. Until then, stopRefreshData has nothing to cancel.
     */
    private MarketRequester mMonitor;

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(MarketArrayIds.market_list_fund_flow_titles);
    }

    @Override
    public View onCreateTitleView(int position, String title) {
        // Unlike the detail lists, this list shows the help header regardless of the entry source.
        if (position == 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View parent = inflater.inflate(MarketLayoutIds.market_list_help_title, null);
            TextView textView = (TextView) parent.findViewById(MarketIdRes.market_list_title);
            textView.setText(title);
            parent.findViewById(MarketIdRes.market_list_help).setOnClickListener(this);
            return parent;
        } else {
            return super.onCreateTitleView(position, title);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MarketIdRes.market_list_help) {
            UrlRouter.openUrl(getContext(), "https://cdn.example/project/HelpCenter/help_market.html");
        }
    }

    @Override
    public void sortData(List<FundFlowData> list, int columnIndex, int sortType) {

    }

    @Override
    public int getDefaultSortColumnIndex() {
        // Column 2 holds the main net amount in updateView, so the list is first sorted by that
        // column.
        return 2;
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int position) {
        // Each weight is a direct share of the screen width. The percentage columns get 0.24:
        // column 3 for change and 4, 6, 8 and 10 for ratios. Column 1 gets 0.22 and all the rest
        // 0.3. On a 1080 px screen that gives 324, 237 and 259 px after truncation.
        float weight;
        switch (position) {
            case 0: {
                weight = 0.3f;
                break;
            }
            case 1: {
                weight = 0.22f;
                break;
            }
            case 3:
            case 4:
            case 6:
            case 8:
            case 10: {
                weight = 0.24f;
                break;
            }
            default: {
                weight = 0.3f;
                break;
            }
        }
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        int width = (int) (screenWidth * weight);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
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
    public void onBindExpandView(View view, FundFlowData data) {

    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public void onBindRiseFallFloatView(View riseFallView, FundFlowData data) {

    }

    @Override
    public void updateFixedView(TextView nameTv, TextView codeTv, TextView tagTv, FundFlowData data) {
        if (data == null) {
            nameTv.setText("--");
            codeTv.setText("--");
            tagTv.setVisibility(View.GONE);
        } else {
            nameTv.setText(data.name);
            codeTv.setText(data.code);
            updateStockTag(tagTv, data.tag);
        }
    }

    @Override
    public void updateView(View view, int position, FundFlowData data) {
        TextView textView = (TextView) view;
        Context context = getContext();
        // Position 0 has no case, and the view is left unchanged. Column 2 is the main amount and
        // column 4 its ratio. From column 5 on, each odd column is the amount and the next even
        // column the ratio, for super, large and medium money in turn.
        switch (position) {
            case 1: {
                textView.setText(NumberFormat2.formatNumber(data.price, 2));
                textView.setTextColor(PriceColors.getValueColor(context, data.change));
                break;
            }
            case 2:
                setMoneyData(textView, data.mainFlow, true);
                break;
            case 3: {
                textView.setText(MarketDisplayUtils.formatChangePercent(data.change, data.changeRate));
                // The text combines change and changeRate, but only changeRate sets the colour;
                // column 1 is coloured by change instead.
                textView.setTextColor(PriceColors.getValueColor(getContext(), data.changeRate));
                break;
            }
            case 4:
                setMoneyData(textView, data.mainFlow, false);
                break;
            case 5:
                setMoneyData(textView, data.superFlow, true);
                break;
            case 6:
                setMoneyData(textView, data.superFlow, false);
                break;
            case 7:
                setMoneyData(textView, data.largeFlow, true);
                break;
            case 8:
                setMoneyData(textView, data.largeFlow, false);
                break;
            case 9:
                setMoneyData(textView, data.mediumFlow, true);
                break;
            case 10:
                setMoneyData(textView, data.mediumFlow, false);
                break;
        }
    }

    private void setMoneyData(TextView textView, FundFlowData.FundFlowMoney moneyData, boolean isMoney) {
        // A missing money block shows "--" in the empty colour instead of a number, for both
        // amount and ratio columns.
        if (moneyData == null) {
            setEmptyText(textView);
        } else {
            if (isMoney) {
                setMainNetInText(textView, moneyData.amount);
            } else {
                setMainNetRatio(textView, moneyData.ratio);
            }
        }
    }

    private void setEmptyText(TextView textView) {
        textView.setText("--");
        textView.setTextColor(getResources().getColor(ColorRes.market_empty_text_color));
    }

    private void setMainNetInText(TextView view, double mainNetIn) {
        // Colour and text both come from the same amount; setMainNetRatio below does the same for
        // the ratio, using formatRatio.
        view.setTextColor(PriceColors.getValueColor(getContext(), mainNetIn));
        view.setText(NumberFormat2.formatAmount(mainNetIn));
    }

    private void setMainNetRatio(TextView view, double mainNetRatio) {
        view.setTextColor(PriceColors.getValueColor(getContext(), mainNetRatio));
        view.setText(NumberFormat2.formatRatio(mainNetRatio, true));
    }

    @Override
    public void onItemLongClick(View view, List<FundFlowData> dataList, int position) {

    }

    @Override
    public void requestScrollData(int startNum) {
        super.requestScrollData(startNum);
        if (mMonitor == null) {
            mMonitor = new MarketRequester(getContext());
        }
        QueryParams params = new QueryParams(0, null);
        // Paging matches the detail lists: the sort code goes in the period slot, mSortType is the
        // limit, and rows start at startNum with an end index of 30. Here the right-type flag is
        // set to true.
        params.setPeriod(getSortColumn());
        params.setLimit(mSortType);
        params.setBeginIndex(startNum);
        params.setEndIndex(30);
        params.setRightTypeFlag(true);

        sIsToastNetError = false;
        // Always key 0, the same key that stopRefreshData cancels.
        mMonitor.queryType14(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // The toast needs a response that is not in default mode and no available network.
                // The rows are handed on either way.
                if (!sIsToastNetError && !response.isDefaultMode() && !NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.makeText(getContext(), MarketStringIds.market_network_error, Toast.LENGTH_SHORT).show();
                    sIsToastNetError = true;
                }
                // Rows come from getBlockList rather than getItems.
                setDataList(response.getBlockList(), mFromPosition, response.getResultCode(), response.isDefaultMode());
                // A response arriving after the fragment went inactive cancels key 0.
                if (!mIsActiveState) {
                    stopRefreshData();
                }
            }
        });
    }

    public int getSortColumn() {
        // Every column index is mapped through mapQuoteCode, whatever the entry source.
        return ListCellBinder.mapQuoteCode(mSortColumnIndex);
    }

    @Override
    public void startRefreshData(int startNum) {
        // The startNum argument is ignored; the request restarts from mFromPosition, matching what
        // the callback passes to setDataList.
        requestScrollData(mFromPosition);
    }

    @Override
    public void stopRefreshData() {
        if (mMonitor != null) {
            mMonitor.cancel(0);
        }
    }
}
