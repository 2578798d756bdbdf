/*
 * Supplies the columns, widths, requests and cell formatting for a rise or fall ranking built on
 * MarketListBaseFragment. The business code is fixed at newInstance. Four codes form a KCB group,
 * which switches the title array, enables the mask that narrows columns and turns off the
 * right-type flag. requestScrollData maps the selected column to a server sort column. In paged
 * mode it asks a reused MarketRequester for a window starting at the position; otherwise it loads
 * the full list through MarketFacade.request4. startRefreshData repeats the last request, and
 * stopRefreshData cancels only the paged requester.
 */
package com.velrodor.market.hq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.list.MarketListBaseFragment;

import format.DisplayUtils;
import format.NumberFormat2;

import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketDisplayUtils;
import app.quote.util.PriceColors;

import java.util.List;

public class MarketRiseFallFragment extends MarketListBaseFragment<PayOrder> {
    private int mBusiness = 0;
    /**
     * Created on the first paged request and kept afterwards, so stopRefreshData can cancel
     * request id 0 on the same instance.
     */
    private MarketRequester mMonitor;

    // Maps the list column index to the server-side sort column
    private int getSortColumn(int curSortColumn) {
        if (curSortColumn == 1) {
            return 6;
        } else if (curSortColumn == 3) {
            return 10;
        } else if (curSortColumn == 4) {
            return 4;
        } else if (curSortColumn == 5) {
            return 3;
        } else if (curSortColumn == 6) {
            return 17;
        } else if (curSortColumn == 7) {
            return 2;
        } else if (curSortColumn == 8) {
            return 8;
        } else if (curSortColumn == 9) {
            return 11;
        } else if (curSortColumn == 10) {
            return 5;
        } else if (curSortColumn == 11) {
            return 12;
        } else if (curSortColumn == 12) {
            return 13;
        } else if (curSortColumn == 13) {
            return 14;
        } else if (curSortColumn == 14) {
            return 15;
        } else if (curSortColumn == 15) {
            return 16;
        }
        // Column 0, column 2, and any index above 15 all fall through to sort column 1; for
        // example, column 3 maps to 10.
        return 1;
    }

    /**
     * These four business codes form the KCB group, which selects the KCB titles, the mask and no
     * right-type flag.
     */
    private boolean isKCBBusiness() {
        return mBusiness == 52
                || mBusiness == 82
                || mBusiness == 79
                || mBusiness == 51;
    }

    /**
     * The single-argument form always creates the non-paged list.
     */
    static MarketRiseFallFragment newInstance(int business) {
        return newInstance(business, false);
    }

    @Override
    public String[] getListTitles() {
        if (isKCBBusiness()) {
            return getResources().getStringArray(MarketArrayIds.market_kcb_rise_fall_titles);
        } else {
            return getResources().getStringArray(MarketArrayIds.market_rise_fall_titles);
        }
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        // Index 0 and 2 get 0.364 of the screen width and index 1 and 3 get 0.272; any other index
        // keeps the starting 0.364.
        float weight = 0.364f;
        if (index == 0) {
            weight = 0.364f;
        } else if (index == 1) {
            weight = 0.272f;
        } else if (index == 2) {
            weight = 0.364f;
        } else if (index == 3) {
            weight = 0.272f;
        }
        // With the mask on, each width shrinks by 1.18. For example, on a 1080 px screen, index 0
        // drops from (int) 393.12 = 393 px to (int) (1080 * 0.30847) = 333 px.
        if (isMaskEnable()) {
            weight = weight / 1.18f;
        }
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * weight), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isExpanded(int expandedCount) {
        return false;
    }

    @Override
    public boolean isMaskEnable() {
        return isKCBBusiness();
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public void onBindExpandView(View expandView, PayOrder data) {
    }

    @Override
    public void onBindRiseFallFloatView(View floatView, PayOrder data) {
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public void requestScrollData(final int position) {
        // Saves the start position so startRefreshData asks again for the same window.
        mFromPosition = position;

        QueryParams params = new QueryParams();
        params.setFieldId(mBusiness);
        params.setPeriod(getSortColumn(mSortColumnIndex));/* 排序字段 */
        params.setLimit(mSortType); /* 顺序或倒序 */
        // Applies to the full-list request; the paged branch replaces it with 30.
        params.setEndIndex(200);
        // The right-type flag is set for every business except the KCB group.
        params.setRightTypeFlag(!isKCBBusiness());

        if (mLoadByPage) {
            params.setBeginIndex(position);
            params.setEndIndex(30);
            if (mMonitor == null) {
                mMonitor = new MarketRequester(getContext());
            }
            mMonitor.queryType4(0, params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    // The paged callback passes the start position and the result code, so the
                    // base class can place the rows at that position; the full-list callback
                    // passes only the rows.
                    setDataList(response.getItems(), position, response.getResultCode(), response.isDefaultMode());
                }
            });
        } else {
            MarketFacade.request4(getContext(), params, new OrderCallback() {
                @Override
                public void onResult(MarketResponse response) {
                    setDataList(response.getItems(), response.isDefaultMode());
                }
            });
        }
    }

    @Override
    public void sortData(List mData, int sortColumn, int sortType) {
    }

    /**
     * Sorting is done by the server: sortData does nothing, and a sort change triggers a new
     * request using the mapped sort column and mSortType.
     */
    @Override
    public boolean sortDataByRefreshData() {
        return true;
    }

    @Override
    public void startRefreshData(int delayMillis) {
        requestScrollData(mFromPosition);
    }

    @Override
    public void stopRefreshData() {
        // Only the paged mode has a requester to cancel; a pending request4 call is not stopped
        // here.
        if (mMonitor != null) {
            mMonitor.cancel(0);
        }
    }

    public static MarketRiseFallFragment newInstance(int business, boolean loadByPage) {
        MarketRiseFallFragment f = new MarketRiseFallFragment();
        f.mBusiness = business;
        f.mLoadByPage = loadByPage;
        return f;
    }

    @Override
    public void updateFixedView(TextView tv0, TextView tv1, TextView tv2, PayOrder data) {
        // Without data the name and code cells show "--"; tv2 is left as it was.
        if (data == null) {
            tv0.setText("--");
            tv1.setText("--");
        } else {
            tv0.setText(data.name);
            tv1.setText(data.code);
        }
    }

    @Override
    public void updateView(View contentView, int column, PayOrder data) {
        TextView tv = (TextView) contentView;
        // Columns 1 to 3 are all coloured by the sign of the change ratio, not by their own values.
        if (column == 1) {
            tv.setText(NumberFormat2.formatPrecision(data.high, data.status));
            tv.setTextColor(PriceColors.getValueColor(getContext(), data.open));
        } else if (column == 2) {
            tv.setText(NumberFormat2.formatPercent(data.open, true));
            tv.setTextColor(PriceColors.getValueColor(getContext(), data.open));
        } else if (column == 3) {
            tv.setText(NumberFormat2.formatSigned(data.low, data.status, true));
            tv.setTextColor(PriceColors.getValueColor(getContext(), data.open));
        } else if (column == 4) {
            tv.setText(NumberFormat2.formatRatio(data.changeAmount));
        } else if (column == 5) {
            tv.setText(NumberFormat2.formatPrecision(data.bidPrice, data.precise));
            // Column 5 takes its colour from MarketDisplayUtils' amplitude color for bidPrice, not
            // from the change-ratio sign.
            tv.setTextColor(MarketDisplayUtils.getAmplitudeColor(getContext(), data.bidPrice));
        } else if (column == 6) {
            PayOrder.Stats stats = data.stats;
            // A row without stats shows the ratio formatted from 0.0.
            tv.setText(NumberFormat2.formatRatio(null != stats ? stats.orderRatio : 0.0));
        } else if (column == 7) {
            tv.setText(NumberFormat2.formatRatio(data.priceOpen));
        } else if (column == 8) {
            tv.setText(NumberFormat2.formatRatio(data.askPrice));
            tv.setTextColor(PriceColors.getValueColor(getContext(), data.askPrice));
        } else if (column == 9) {
            tv.setText(NumberFormat2.formatVolume(data.timestamp));
        } else if (column == 10) {
            tv.setText(NumberFormat2.formatBigNumber(data.lastPrice));
        } else if (column == 11) {
            tv.setText(NumberFormat2.formatVolume(data.openInterest2));
            tv.setTextColor(MarketDisplayUtils.getTrendColor(getContext(), data.openInterest2, data.direction));
        } else if (column == 12) {
            tv.setText(MarketDisplayUtils.formatPriceWithHint(getContext(), data.ask));
        } else if (column == 13) {
            tv.setText(MarketDisplayUtils.formatPrice(data.pbRatio));
        } else if (column == 14) {
            tv.setText(NumberFormat2.formatBigNumber(data.floatValue));
        } else if (column == 15) {
            tv.setText(NumberFormat2.formatBigNumber(data.marketValue));
        }
    }
}
