/*
 * Shows a market table of StockDetail rows in one fixed layout. requestScrollData fetches rows
 * through MarketFacade.request56 and passes the trade list to setDataList. sortData,
 * updateFixedView, updateView and getTitleLayoutParams supply per-column sorting, text and widths
 * to MarketListBaseFragment. Column indices 1 to 5 stand for price, code, status, date pair and
 * volume in sortData and updateView alike, so the two must change together. onItemClick turns the
 * current list into PayOrder entries for MarketNavigator.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.EnvConfig;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;

import app.market.MarketFacade;
import app.market.OrderCallback;
import app.market.MarketResponse;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketNavigator;
import app.model.StockDetail;
import app.quote.util.PriceColors;

import format.DisplayUtils;
import format.MathUtil;
import format.NetworkUtils;
import format.NumberFormat2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists StockDetail rows with a single layout. It has no list type and always sends the same request.
 */
public class MarketListXsbYygpFragment extends MarketListBaseFragment<StockDetail> implements View.OnClickListener{
    /**
     * Cleared in requestScrollData before each request and set once the offline toast has shown,
     * so one request warns at most once.
     */
    private boolean sIsToastNetError;

    // Non-numeric codes are treated as 0 when sorting
    private int codeToInt(String code) {
        // Null, empty, non-numeric or out-of-range codes throw inside parseInt and become 0; "002"
        // gives 2 and "X9" gives 0.
        int codeNum = 0;
        try {
            codeNum = Integer.parseInt(code);
        } catch (Exception ignored) {
        }
        return codeNum;
    }

    @Override
    public void requestScrollData(int from) {
        super.requestScrollData(from);
        // Always request type 47 with no field id set.
        QueryParams params = new QueryParams(47, null);
        sIsToastNetError = false;
        MarketFacade.request56(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // The toast needs a response that is not in default mode and no connection; the
                // trade list is applied either way.
                if (!sIsToastNetError && !response.isDefaultMode() && !NetworkUtils.isConnected(getContext())) {
                    ToastUtils.makeText(getContext(), EnvConfig.network_error, Toast.LENGTH_SHORT).show();
                    sIsToastNetError = true;
                }
                setDataList(response.getTradeList(), 0, -1, response.isDefaultMode());
                if (!mIsActiveState) {
                    stopRefreshData();
                }
            }
        });

    }

    @Override
    public void startRefreshData(int delay) {
        // The delay is ignored and the request is sent at once from mFromPosition.
        requestScrollData(mFromPosition);
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public boolean sortDataByRefreshData() {
        return false;
    }

    @Override
    public void sortData(List<StockDetail> list, final int sortColumn, final int sortOrder) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<StockDetail>() {
            @Override
            public int compare(StockDetail record, StockDetail other) {
                int result = 0;
                // Column 1 sorts by price and column 2 by the code's integer value, matching
                // updateView. Columns without a case compare equal and, since Collections.sort is
                // stable, keep their order.
                if (sortColumn == 1) {
                    result = MathUtil.compareDouble(record.price, other.price);
                } else if (sortColumn == 2) {
                    result = MathUtil.compareInt(codeToInt(record.code), codeToInt(other.code));
                } else if (sortColumn == 3) {
                    // Status sorts by its raw int value, while updateView shows only two labels,
                    // so different statuses other than 2 sort apart yet display the same text.
                    result = MathUtil.compareInt(record.status,other.status);
                } else if (sortColumn == 4) {
                    // The cell shows both dates, but ordering uses only the end date.
                    result = MathUtil.compareInt(record.endDate, other.endDate);
                } else if (sortColumn == 5) {
                    result = MathUtil.compareDouble(record.volume, other.volume);
                }
                // Order 1 is ascending and anything else reverses. For example, prices 1.5 and 2.0
                // put 1.5 first under order 1 and 2.0 first otherwise.
                if (sortOrder == 1) {
                    return result;
                }
                return -result;
            }
        });
    }

    @Override
    public void onItemClick(View view, List<StockDetail> list, StockDetail item, int position) {
        // Every row becomes a PayOrder in list order, so position still points at the tapped row
        // in stockList.
        if (list != null && position < list.size()) {
            ArrayList<PayOrder> stockList = new ArrayList<>();
            for(StockDetail info : list) {
                PayOrder orderInfo = new PayOrder();
                orderInfo.marketType = info.market;
                orderInfo.code = info.code;
                stockList.add(orderInfo);
            }
            MarketNavigator.openStockList(getContext(), stockList, position);
        }
    }


    @Override
    public void onItemLongClick(View view, List<StockDetail> list, int position) {
    }

    @Override
    public void updateFixedView(TextView tv1, TextView tv2, TextView tv3, StockDetail orderInfo) {
        // Null rows show dashes and hide the third view; otherwise only name and code are set.
        if (orderInfo == null) {
            tv1.setText("--");
            tv2.setText("--");
            tv3.setVisibility(View.GONE);
        } else {
            tv1.setText(orderInfo.name);
            tv2.setText(orderInfo.code);
        }
    }


    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(MarketArrayIds.xsb_yy_titles);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        float weight;
        // Width is weight/14.5 of the screen width: weight 8.5 on a 720 px screen gives
        // 720*8.5/14.5 = 422.07, truncated to 422 px. Indices 0-4 total 24, and index 5 falls to
        // the default 4.5, giving 28.5, just under two screen widths.
        switch (index) {
            case 0:
                weight = 4;
                break;
            case 1:
                weight = 3.5f;
                break;
            case 2:
                weight = 4;
                break;
            case 3:
                weight = 4;
                break;
            case 4:
                weight = 8.5f;
                break;

            default:
                weight = 4.5f;
                break;
        }

        int width = (int) (DisplayUtils.getScreenWidth(getContext()) * (weight / 14.5f));
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void updateView(View view, int index, StockDetail orderInfo) {
        TextView tv = (TextView) view;
        switch (index) {
            case 1:
                // Price uses three decimals here.
                tv.setText(PriceColors.formatValue(orderInfo.price,3));
                break;
            case 2:
                // 代码
                tv.setText(String.valueOf(orderInfo.code));
                break;
            case 3:
                // Only status 2 shows the alternate label; every other value, including 0, shows
                // the default one.
                tv.setText(orderInfo.status == 2 ? EnvConfig.status_alternate : EnvConfig.status_default);
                break;
            case 4:
                // Start and end are passed as plain numbers into the count_pair_format resource
                // string.
                tv.setText(getString(EnvConfig.count_pair_format, String.valueOf(orderInfo.startDate), String.valueOf(orderInfo.endDate)));
                break;
            case 5:
                tv.setText(NumberFormat2.formatNumber(orderInfo.volume));
                break;
            default:
                break;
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
    public void onBindExpandView(View view, StockDetail orderInfo) {
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public void onBindRiseFallFloatView(View view, StockDetail orderInfo) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the help button reacts, opening the help page through UrlRouter.
        if (id == MarketIdRes.help_button) {
            String url = "https://cdn.quotes-app.example/project/HelpCenter/help_market.html";
            UrlRouter.openUrl(getContext(), url);
        }
    }
}
