/*
 * Shows a scrollable market table of ExtraInfo rows whose columns, titles, widths, sort keys and
 * request field all switch on mListType: 19 picks one layout and any other value picks the second.
 * instance stores the type in the arguments, and onCreate reads it back. requestScrollData sends
 * the query through MarketFacade.request55 and hands the returned order list to setDataList. The
 * MarketListBaseFragment overrides sortData, updateFixedView, updateView and getTitleLayoutParams
 * supply per-column sorting, cell text and widths, so their index cases must stay in step.
 * sIsToastNetError is shared between each request and its callback.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.os.Bundle;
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
import app.model.ExtraInfo;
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
 * Lists ExtraInfo rows. Columns, titles, widths and request type all depend on mListType: 19 selects
 * one layout and every other value selects the second.
 */
public class MarketListXsbFxgpFragment extends MarketListBaseFragment<ExtraInfo> implements View.OnClickListener{
    /**
     * Set once the offline toast has shown for the current request; requestScrollData clears it
     * before each request, so the callback shows at most one toast per request however often it
     * fires.
     */
    private boolean sIsToastNetError;
    private int mListType;
    /**
     * Arguments key under which instance stores the list type for onCreate to read back.
     */
    private static final String KEY_LIST_TYPE = "list_type";

    // Non-numeric codes are treated as 0 when sorting
    private int codeToInt(String industryName) {
        // Integer.parseInt throws for null, empty, non-digit or out-of-int-range text, and all of
        // these become 0. For example "000123" gives 123, while "A123" and "99999999999" both give
        // 0, so such codes sort together with code 0.
        int code = 0;
        try {
            code = Integer.parseInt(industryName);
        } catch (Exception ignored) {
        }
        return code;
    }

    public static MarketListXsbFxgpFragment instance(int listType) {
        MarketListXsbFxgpFragment fragment = new MarketListXsbFxgpFragment();
        // mListType is set here and kept in the arguments, so onCreate restores it when the
        // fragment is recreated; an instance created any other way keeps 0 and gets the non-19
        // layout.
        fragment.mListType = listType;
        Bundle args = new Bundle();
        args.putInt(KEY_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the fallback, so arguments without the key keep whatever
            // instance set, or 0.
            mListType = args.getInt(KEY_LIST_TYPE, mListType);
        }
    }

    @Override
    public void requestScrollData(int from) {
        super.requestScrollData(from);
        // Both layouts use request type 47; only the field id differs, 2 for list type 19 and 1
        // otherwise.
        QueryParams params = new QueryParams(47, null);
        if (mListType == 19) {
            params.setFieldId(2);
        } else {
            params.setFieldId(1);
        }
        // Reset before the call so a new request can warn about a lost connection again.
        sIsToastNetError = false;
        MarketFacade.request55(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // The toast appears only when the response is not in default mode and the device
                // reports no connection. The rows go to setDataList either way, so an offline
                // response still updates the table.
                if (!sIsToastNetError && !response.isDefaultMode() && !NetworkUtils.isConnected(getContext())) {
                    ToastUtils.makeText(getContext(), EnvConfig.network_error, Toast.LENGTH_SHORT).show();
                    sIsToastNetError = true;
                }
                setDataList(response.getOrderList(), 0, -1, response.isDefaultMode());
                if (!mIsActiveState) {
                    stopRefreshData();
                }
            }
        });

    }

    @Override
    public void startRefreshData(int delay) {
        // The delay argument is ignored: each refresh re-sends the request at once from the base
        // class's mFromPosition.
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
    public void sortData(List<ExtraInfo> list, final int sortColumn, final int sortOrder) {
        if (list == null) {
            return;
        }
        // Collections.sort is stable, so rows that compare equal keep their previous relative
        // order, including every pair when sortColumn has no case.
        Collections.sort(list, new Comparator<ExtraInfo>() {
            @Override
            public int compare(ExtraInfo record, ExtraInfo other) {
                int result = 0;
                if (mListType == 19) {
                    // In list type 19, column 3 shows the low-high range but sorts only by
                    // highPrice, and column 6 shows start-end but sorts only by endDate.
                    if (sortColumn == 1) {
                        result = MathUtil.compareInt(codeToInt(record.code), codeToInt(other.code));
                    } else if (sortColumn == 2) {
                        result = MathUtil.compareDouble(record.price, other.price);
                    } else if (sortColumn == 3) {
                        result = MathUtil.compareDouble(record.highPrice, other.highPrice);
                    } else if (sortColumn == 4) {
                        result = MathUtil.compareDouble(record.minVolume, other.minVolume);
                    } else if (sortColumn == 5) {
                        result = MathUtil.compareDouble(record.volume, other.volume);
                    } else if (sortColumn == 6) {
                        result = MathUtil.compareDouble(record.endDate, other.endDate);
                    }
                } else {
                    // In this layout column 2 is the price range, sorted by highPrice alone, and
                    // column 4 sorts by maxVolume, which layout 19 does not show.
                    if (sortColumn == 1) {
                        result = MathUtil.compareInt(codeToInt(record.code), codeToInt(other.code));
                    } else if (sortColumn == 2) {
                        result = MathUtil.compareDouble(record.highPrice, other.highPrice);
                    } else if (sortColumn == 3) {
                        result = MathUtil.compareDouble(record.minVolume, other.minVolume);
                    } else if (sortColumn == 4) {
                        result = MathUtil.compareDouble(record.maxVolume, other.maxVolume);
                    } else if (sortColumn == 5) {
                        result = MathUtil.compareDouble(record.volume, other.volume);
                    } else if (sortColumn == 6) {
                        result = MathUtil.compareDouble(record.endDate, other.endDate);
                    }
                }

                // sortOrder 1 keeps the comparator's order and any other value negates it. For
                // example, codes 5 and 12 compare negative, so they stay 5, 12 under order 1 and
                // become 12, 5 otherwise.
                if (sortOrder == 1) {
                    return result;
                }
                return -result;
            }
        });
    }

    @Override
    public void onItemClick(View view, List<ExtraInfo> list, ExtraInfo item, int position) {
        // Only the upper bound of position is checked. Every row, not just the tapped one, is
        // copied into a PayOrder in list order, so position points at the same row in stockList.
        if (list != null && position < list.size()) {
            ArrayList<PayOrder> stockList = new ArrayList<>();
            for(ExtraInfo info : list) {
                PayOrder orderInfo = new PayOrder();
                orderInfo.marketType = info.market;
                orderInfo.code = info.code;
                stockList.add(orderInfo);
            }
            MarketNavigator.openStockList(getContext(), stockList, position);
        }
    }

    @Override
    public void onItemLongClick(View view, List<ExtraInfo> list, int position) {
    }

    @Override
    public void updateFixedView(TextView tv1, TextView tv2, TextView tv3, ExtraInfo orderInfo) {
        // A null row shows dashes in the first two views and hides the third; a non-null row sets
        // name and code and leaves the third view's visibility as it was.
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
    public int getDefaultSortColumnIndex() {
        // Column 1 is the code column in both layouts, so the default order is by numeric code.
        return 1;
    }

    @Override
    public String[] getListTitles() {
        // Both title arrays come from resources, and their order must match the index cases in
        // updateView, getTitleLayoutParams and sortData.
        if (mListType == 19) {
            return getResources().getStringArray(MarketArrayIds.xsb_sg_titles);
        }
        return getResources().getStringArray(MarketArrayIds.xsb_xj_titles);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        float weight;
        if (mListType == 19) {
            switch (index) {
                case 0:
                    weight = 4;
                    break;
                case 1:
                    weight = 3.5f;
                    break;
                case 2:
                    weight = 4.5f;
                    break;
                case 3:
                    weight = 6;
                    break;
                case 4:
                    weight = 4.5f;
                    break;
                case 5:
                    weight = 4.5f;
                    break;
                case 6:
                    weight = 7;
                    break;
                default:
                    weight = 4.5f;
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    weight = 4;
                    break;
                case 1:
                    weight = 3.5f;
                    break;
                case 2:
                    weight = 6;
                    break;
                case 3:
                    weight = 4;
                    break;
                case 4:
                    weight = 4;
                    break;
                case 5:
                    weight = 4;
                    break;
                case 6:
                    weight = 7;
                    break;
                default:
                    weight = 4;
                    break;
            }
        }

        // Width is weight/14.5 of the screen width, truncated. On a 1080 px screen, weight 4 gives
        // 1080*4/14.5 = 297.9, so 297 px. The type 19 weights for indices 0-6 add up to 34 and the
        // other layout's to 32.5, so the columns together span about 2.3 and 2.2 screen widths.
        int width = (int) (DisplayUtils.getScreenWidth(getContext()) * (weight / 14.5f));
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void updateView(View view, int index, ExtraInfo orderInfo) {
        // Casts every cell view to TextView. Index 0 and indices above 6 have no case in either
        // layout and leave the view unchanged.
        if (mListType == 19) {
            updateSGView((TextView) view, index, orderInfo);
        } else {
            updateXJView((TextView) view, index, orderInfo);
        }
    }

    private void updateSGView(TextView view, int index, ExtraInfo orderInfo) {
        switch (index) {
            case 1:
                // 代码
                view.setText(orderInfo.code);
                break;
            case 2:
                // Price goes through PriceColors with 2 decimals, unlike the NumberFormat2 calls
                // in the other cells.
                view.setText(PriceColors.formatValue(orderInfo.price,2));
                break;
            case 3:
                view.setText(NumberFormat2.formatDecimal(orderInfo.lowPrice,2,false) + "-"
                +  NumberFormat2.formatDecimal(orderInfo.highPrice,2,false));
                break;
            case 4:
                view.setText(NumberFormat2.formatNumber(orderInfo.minVolume));
                break;
            case 5:
                view.setText(NumberFormat2.formatNumber(orderInfo.volume));
                break;
            case 6:
                // Start and end dates are each run through formatNumber and joined with a hyphen.
                view.setText(NumberFormat2.formatNumber(orderInfo.startDate)
                + "-" + NumberFormat2.formatNumber(orderInfo.endDate));
                break;
            default:
                break;
        }
    }

    private void updateXJView(TextView view, int index, ExtraInfo orderInfo) {
        switch (index) {
            case 1:
                // 代码
                view.setText(orderInfo.code);
                break;
            case 2:
                view.setText(NumberFormat2.formatDecimal(orderInfo.lowPrice,2,false) + "-"
                        +  NumberFormat2.formatDecimal(orderInfo.highPrice,2,false));
                break;
            case 3:
                view.setText(NumberFormat2.formatNumber(orderInfo.minVolume));
                break;
            case 4:
                view.setText(NumberFormat2.formatNumber(orderInfo.maxVolume));
                break;
            case 5:
                view.setText(NumberFormat2.formatNumber(orderInfo.volume));
                break;
            case 6:
                view.setText(NumberFormat2.formatNumber(orderInfo.startDate)
                        + "-" + NumberFormat2.formatNumber(orderInfo.endDate));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isExpanded(int position) {
        // Rows never report as expanded, and the expand hooks below return null or do nothing.
        return false;
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public void onBindExpandView(View view, ExtraInfo orderInfo) {
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        // No rise/fall float view is requested, and its bind hook is empty.
        return false;
    }

    @Override
    public void onBindRiseFallFloatView(View view, ExtraInfo orderInfo) {
    }

    @Override
    public void onClick(View v) {
        // Only the help button is handled; it opens the market help page through UrlRouter, and
        // clicks from any other view are ignored.
        int id = v.getId();
        if (id == MarketIdRes.help_button) {
            String url = "https://cdn.quotes-app.example/project/HelpCenter/help_market.html";
            UrlRouter.openUrl(getContext(), url);
        }
    }
}
