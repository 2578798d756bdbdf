/*
 * Shows a single Level-2 list of Timing items as a table on top of MarketL2BaseFragment. There is
 * no type argument, so the title and header are fixed. Each row shows a price and change ratio,
 * then a count and value for startSpan and for endSpan, and sortData orders the list in place by
 * any of these. startRefreshData requests field 3 through MarketFacade.request17 and hands the
 * response's news list to setDataList. There is no mIsRequesting check here, so every call sends a
 * request.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketStringIds;

import format.DisplayUtils;
import format.MathUtil;
import format.NumberFormat2;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.model.Timing;
import app.quote.util.PriceColors;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Module 名称：沪深Level-2下主力出逃的Fragment
 */

public class MarketL2MainExitFragment extends MarketL2BaseFragment<Timing> {

    /**
     * Fragment的标题
     *
     * @param context 上下文
     * @return Fragment的标题
     */
    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_l2_main_exit_title);
    }

    /**
     * 标题的字符串数组
     *
     * @return 标题的字符串数组
     */
    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(MarketArrayIds.market_l2_main_exit_titles);
    }

    /**
     * 标题控件的参数
     *
     * @param index 序列
     * @return 标题控件的参数
     */
    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        // Width is screen width × weight / 14.5, truncated to whole pixels. Indexes 4, 5 and 6 all
        // use 4.5. The seven columns add up to 28 weights, nearly twice the screen width. For
        // example, on a 1080 px screen index 1 gets 1080 × 3 / 14.5 = 223.4, so 223 px.
        float weight;
        switch (index) {
            case 0:
                weight = 4f;
                break;
            case 1:
                weight = 3f;
                break;
            case 2:
                weight = 4f;
                break;
            case 3:
                weight = 3.5f;
                break;
            case 4:
            default:
                weight = 4.5f;
                break;
        }
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * (weight / 14.5f)), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isExpanded(int type) {
        return false;
    }

    @Override
    public void onBindExpandView(View view, Timing item) {

    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public boolean isNeedRiseFallFloatView() {
        return false;
    }

    @Override
    public void onBindRiseFallFloatView(View view, Timing report2) {
    }

    /**
     * 创建Item的View
     *
     * @param context 上下文
     * @param parent  容器
     * @param column  列
     * @return Item的View
     */
    @Override
    public View onCreateView(Context context, ViewGroup parent, int column) {
        // The cast assumes the base class returns a TextView for every column.
        TextView textView = (TextView) super.onCreateView(context, parent, column);
        // The span colours are set once at creation. Columns 3 and 4 (startSpan) use the rise
        // colour and columns 5 and 6 (endSpan) use the fall colour, because updateView sets only
        // their text.
        switch (column) {
            case 3:
            case 4:
                textView.setTextColor(PriceColors.getRiseColor(context));
                break;
            case 5:
            case 6:
                textView.setTextColor(PriceColors.getFallColor(context));
        }
        return textView;
    }

    /**
     * 更新固定的View
     *
     * @param leftCodeTextView 左边Code
     * @param codeTextView     中间Code
     * @param nameTextView     中间name
     * @param data             将要填充的数据
     */
    @Override
    public void updateFixedView(TextView leftCodeTextView, TextView codeTextView, TextView nameTextView, Timing data) {
        leftCodeTextView.setText(data.source);
        codeTextView.setText(data.title);
    }

    /**
     * 更新内容数据
     *
     * @param view   需要更新的View
     * @param column 列
     * @param data   将要填充的数据
     */
    @Override
    public void updateView(View view, int column, Timing data) {
        TextView valueTextView = (TextView) view;
        Context context = getContext();
        switch (column) {
            case 1:
                valueTextView.setText(NumberFormat2.formatDecimal(data.price, 2));
                // The price colour follows the change ratio, so it matches column 2.
                valueTextView.setTextColor(PriceColors.getValueColor(context, data.changeRatio));
                break;
            case 2:
                valueTextView.setText(NumberFormat2.formatPercent(data.changeRatio, true));
                valueTextView.setTextColor(PriceColors.getValueColor(context, data.changeRatio));
                break;
            case 3:
                // The span counts and values are shown unformatted through String.valueOf.
                valueTextView.setText(String.valueOf(data.startSpan.count));
                break;
            case 4:
                valueTextView.setText(String.valueOf(data.startSpan.value));
                break;
            case 5:
                valueTextView.setText(String.valueOf(data.endSpan.count));
                break;
            case 6:
                valueTextView.setText(String.valueOf(data.endSpan.value));
                break;
        }
    }


    /**
     * 点击事件
     *
     * @param view   点击的View
     * @param list   显示的数据
     * @param data   数据
     * @param column 列
     */
    @Override
    public void onItemClick(View view, List<Timing> list, Timing data, int column) {

    }

    /**
     * 排序数据
     *
     * @param list   数据
     * @param column 排序的字段
     * @param order  排序的方式
     */
    @Override
    public void sortData(List<Timing> list, final int column, int order) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<Timing>() {
            @Override
            public int compare(Timing lhs, Timing rhs) {
                // Column 0 and unknown columns compare as equal, so the stable sort keeps the
                // current order.
                int valueCompare = 0;
                if (column == 1) {
                    valueCompare = MathUtil.compareDecimal(lhs.price, rhs.price);
                } else if (column == 2) {
                    valueCompare = MathUtil.compareDecimal(lhs.changeRatio, rhs.changeRatio);
                } else if (column == 3) {
                    // For span counts, the sign of the difference gives the order. For example,
                    // counts 7 and 3 give 4, which places the first after the second in order 1.
                    valueCompare = lhs.startSpan.count - rhs.startSpan.count;
                } else if (column == 4) {
                    valueCompare = MathUtil.compareInteger(lhs.startSpan.value, rhs.startSpan.value);
                } else if (column == 5) {
                    valueCompare = lhs.endSpan.count - rhs.endSpan.count;
                } else if (column == 6) {
                    valueCompare = MathUtil.compareInteger(lhs.endSpan.value, rhs.endSpan.value);
                }
                // Order 1 keeps the comparison direction, and any other value reverses it.
                return order == 1 ? valueCompare : -valueCompare;
            }
        });
    }


    /**
     * 加载数据
     *
     * @param pos 位置
     */
    @Override
    public void startRefreshData(int pos) {
        QueryParams params = new QueryParams();
        // Field 3 selects this list.
        params.setFieldId(3);
        MarketFacade.request17(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse resp) {
                // This list comes from the response's news list, not from its index quotes.
                setDataList(resp.getNewsList(), resp.isDefaultMode());
            }
        });
    }

}
