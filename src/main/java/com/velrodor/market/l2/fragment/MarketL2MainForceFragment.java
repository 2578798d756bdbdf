/*
 * Shows a list of Timing rows for the L2 main-force screen: startRefreshData fetches the rows, and
 * the base fragment then calls back into this class to create, size, fill and sort each column's
 * cell. Column 0 is the fixed code and name cell, filled by updateFixedView. Columns 1 to 6 show
 * price, change ratio, then a count and an amount from startSpan and then from endSpan. Row
 * expansion and the rise/fall float view are turned off, so their hooks return null or do nothing.
 * Sorting reorders the in-memory list and sends no new request.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import format.DisplayUtils;
import com.velrodor.base.utils.FormatUtils;
import com.velrodor.common.utils.StockColorUtils;
import com.velrodor.market.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.model.Timing;
import format.MathUtil;

/**
 * 行情L2主力界面
 */
public class MarketL2MainForceFragment extends MarketL2BaseFragment<Timing> {

    /**
     * Each refresh requests the L2 pool list (request 17) with type 3 and hands the response list
     * and its success flag to setDataList unchanged.
     */
    @Override
    public void startRefreshData(int type) {
        // A fresh params object is built on each call, and only field id 3 is set; the type
        // argument does not change the request.
        QueryParams params = new QueryParams();
        params.setFieldId(3);
        MarketFacade.request17(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                setDataList(response.getNewsList(), response.isDefaultMode());
            }
        });
    }

    @Override
    public boolean isExpanded(int position) {
        // Rows never report as expanded, and the expand-view hooks below match this by returning
        // null and doing nothing.
        return false;
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public void onBindExpandView(View view, Timing data) {
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        // With the float view turned off, its bind hook is left empty.
        return false;
    }

    @Override
    public void onBindRiseFallFloatView(View view, Timing data) {
    }

    @Override
    public String[] getListTitles() {
        // The order of this resource array must match the column indexes used in updateView,
        // sortData and getTitleLayoutParams.
        return getResources().getStringArray(R.array.up_market_l2_main_force_list_titles);
    }

    @Override
    public void updateView(View itemView, int column, Timing data) {
        TextView textView = (TextView) itemView;
        Context context = getContext();
        // Price and change ratio are recolored from changeRatio on every bind. Columns 3 to 6 only
        // set text, so they keep the rise or fall color fixed in onCreateView.
        if (column == 1) {
            textView.setText(FormatUtils.toString(data.price, 2));
            textView.setTextColor(StockColorUtils.getTextColor(context, data.changeRatio));
        } else if (column == 2) {
            textView.setText(FormatUtils.toStringWithPercent(data.changeRatio, true));
            textView.setTextColor(StockColorUtils.getTextColor(context, data.changeRatio));
        } else if (column == 3) {
            // Counts are printed as plain integers, and amounts go through toStringWithUnit.
            textView.setText(String.valueOf(data.startSpan.count));
        } else if (column == 4) {
            textView.setText(FormatUtils.toStringWithUnit(data.startSpan.amount));
        } else if (column == 5) {
            textView.setText(String.valueOf(data.endSpan.count));
        } else if (column == 6) {
            textView.setText(FormatUtils.toStringWithUnit(data.endSpan.amount));
        }
    }

    @Override
    public void updateFixedView(TextView codeView, TextView nameView, TextView tagView, Timing data) {
        nameView.setText(data.name);
        codeView.setText(data.code);
    }

    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int column) {
        // Widths are weights out of 14.5. Columns 0 to 3 weigh 4 + 3 + 4 + 3.5 = 14.5, so together
        // they fill exactly one screen width, and columns 4 to 6 at 4.5 each lie past it.
        float width = 4.5f;// 其他栏
        if (column == 1) {// 价格
            width = 3;
        } else if (column == 2) {// 涨跌幅
            width = 4;
        } else if (column == 3) {
            width = 3.5f;
        } else if (column == 0) {
            width = 4;
        }
        // Example on a 1080 px screen: column 1 gives 3 / 14.5 × 1080 ≈ 223.4, which the int cast
        // truncates to 223 px; column 0 gives about 297 px.
        width = width / 14.5f;
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        width = width * screenWidth;
        return new ViewGroup.LayoutParams((int) width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, final int column) {
        final TextView view = (TextView) super.onCreateView(context, parent, column);
        // Color is set once when the cell is created because updateView never recolors columns 3
        // to 6. The startSpan columns take the rise color and the endSpan columns take the fall
        // color.
        if (column == 3 || column == 4) {
            view.setTextColor(StockColorUtils.getRiseColor(context));
        } else if (column == 5 || column == 6) {
            view.setTextColor(StockColorUtils.getFallColor(context));
        }
        return view;
    }

    @Override
    public void sortData(List<Timing> list, final int column, final int order) {
        // A null list is left alone; an empty list sorts with no effect.
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<Timing>() {
            @Override
            public int compare(Timing o1, Timing o2) {
                // Columns without a case, such as 0, compare as equal, and because
                // Collections.sort is stable the list keeps its current order.
                int result = 0;
                if (column == 1) {
                    result = MathUtil.compareDouble(o1.price, o2.price);
                } else if (column == 2) {
                    result = MathUtil.compareDouble(o1.changeRatio, o2.changeRatio);
                } else if (column == 3) {
                    // Counts are compared by subtraction, while prices and amounts go through
                    // MathUtil.compareDouble.
                    result = o1.startSpan.count - o2.startSpan.count;
                } else if (column == 4) {
                    result = MathUtil.compareDouble(o1.startSpan.amount, o2.startSpan.amount);
                } else if (column == 5) {
                    result = o1.endSpan.count - o2.endSpan.count;
                } else if (column == 6) {
                    result = MathUtil.compareDouble(o1.endSpan.amount, o2.endSpan.amount);
                }
                // Order 1 keeps the ascending result, and any other value flips the sign to give
                // descending order.
                return order == 1 ? result : -result;
            }
        });
    }
}
