/*
 * Shows one of two Level-2 stock lists as a table on top of MarketL2BaseFragment. The list is
 * chosen by mType, which is fixed by newInstance and restored from the arguments in onCreate. The
 * overrides supply the header titles, column widths, cell views and per-column binding from each
 * Report2's bounds values. sortData reorders the given list in place by one column.
 * startRefreshData asks MarketFacade.request22 for field 17 or 18, depending on mType, and passes
 * the returned index quotes to setDataList. mIsRequesting keeps a second request from starting
 * while one is pending.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.os.Bundle;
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
import app.market.route.MarketDisplayUtils;
import app.model.Report2;
import app.quote.util.PriceColors;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Module 名称：沪深Level-2下的黄金建仓和恐慌死亡的Fragment
 */
public class MarketL2FundFragment extends MarketL2BaseFragment<Report2> {
    /**
     * 黄金建仓
     */
    public static final int TYPE_GOLD = 0;
    /**
     * 恐慌死亡
     */
    public static final int TYPE_DIE = 1;

    /**
     * Selects which list is shown. TYPE_GOLD requests field 17 and any other value requests field
     * 18. getFragmentTitle returns null for values other than the two constants.
     */
    private int mType;

    /**
     * 创建类型的Fragment
     *
     * @param type 0 或者 1
     * @return 黄金建仓和恐慌死亡的Fragment
     */
    public static MarketL2FundFragment newInstance(int type) {
        MarketL2FundFragment fragment = new MarketL2FundFragment();
        // Setting the field makes the type usable at once. The copy in the arguments is what
        // onCreate reads back when the framework recreates the fragment through its no-argument
        // constructor, which would otherwise leave the field at 0.
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The current field value is the fallback, so a missing "type" key keeps whatever
            // newInstance set.
            mType = args.getInt("type", mType);
        }
    }

    /**
     * 获取Fragment的标题
     *
     * @param context 上下文
     * @return Fragment的标题
     */
    @Override
    public String getFragmentTitle(Context context) {
        switch (mType) {
            case TYPE_GOLD:
                return context.getString(MarketStringIds.market_l2_fund_gold_title);
            case TYPE_DIE:
                return context.getString(MarketStringIds.market_l2_fund_die_title);
        }
        // Reached only for a type other than TYPE_GOLD or TYPE_DIE.
        return null;
    }

    /**
     * Fragment的标题数组
     *
     * @return Fragment的标题数组
     */
    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(MarketArrayIds.market_l2_fund_titles);
    }

    /**
     * 标题控件的参数
     *
     * @param index  序列
     * @return 标题控件的参数
     */
    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        // Each header column gets screen width × weight / 14.5, truncated to whole pixels. For
        // example, on a 1080 px screen index 0 gets 1080 × 4 / 14.5 = 297.9, so 297 px, and index
        // 1 gets 223 px. Indexes 0 to 5 add up to 21.5 weights, so together they are wider than
        // the screen.
        float weight;
        switch (index) {
            case 0:
                weight = 4f;
                break;
            case 5:
            case 4:
                weight = 3.5f;
                break;
            case 3:
                weight = 4f;
                break;
            case 2:
                weight = 3.5f;
                break;
            case 1:
            default:
                weight = 3f;
                break;
        }
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * (weight / 14.5f)), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean isExpanded(int type) {
        return false;
    }

    @Override
    public void onBindExpandView(View view, Report2 item) {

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
    public void onBindRiseFallFloatView(View view, Report2 report2) {

    }

    /**
     * 创建显示item的View
     *
     * @param context 上下文
     * @param parent  列表控件
     * @param column  列
     * @return item
     */
    @Override
    public View onCreateView(Context context, ViewGroup parent, int column) {
        View v = super.onCreateView(context, parent, column);
        // The cast assumes the base class builds a TextView for every column.
        TextView giveCoinValueTextView = (TextView) v;
        switch (column) {
            case 4:
            case 5:
                // Columns 4 and 5 get their rise colour once, here, because updateView sets only
                // their text.
                giveCoinValueTextView.setTextColor(PriceColors.getRiseColor(context));
                break;
        }
        return v;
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
    public void updateFixedView(TextView leftCodeTextView, TextView codeTextView, TextView nameTextView, Report2 data) {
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
    public void updateView(View view, int column, Report2 data) {
        TextView valueTextView = (TextView) view;
        Context context = getContext();
        switch (column) {
            case 1:
                valueTextView.setText(NumberFormat2.formatDecimal(data.bounds.price, 2));
                // The price is coloured from the change ratio, not from the price itself, so it
                // matches the colour of column 2.
                valueTextView.setTextColor(PriceColors.getValueColor(context, data.bounds.changeRatio));
                break;
            case 2:
                valueTextView.setText(MarketDisplayUtils.formatChangePercent(data.bounds.changeRatio, data.bounds.changeRatio));
                valueTextView.setTextColor(PriceColors.getValueColor(context, data.bounds.changeRatio));
                break;
            case 3:
                // Only a strictly positive amount gets the rise colour. An amount of 0.0 or below
                // gets the fall colour.
                valueTextView.setTextColor(data.bounds.amount > 0.0D ? PriceColors.getRiseColor(context) : PriceColors.getFallColor(context));
                valueTextView.setText(NumberFormat2.formatAmount(data.bounds.amount, 1));
                break;
            case 4:
                // Both ratio columns are formatted to two decimals, and a literal "%" is then
                // appended to the formatted number.
                valueTextView.setText(NumberFormat2.formatDecimal(data.bounds.firstRatio, 2).concat("%"));
                break;
            case 5:
                valueTextView.setText(NumberFormat2.formatDecimal(data.bounds.secondRatio, 2).concat("%"));
                break;
        }
    }


    /**
     * Item的点击事件
     *
     * @param view   点击的View
     * @param list   显示的数据
     * @param data   数据
     * @param column 列
     */
    @Override
    public void onItemClick(View view, List<Report2> list, Report2 data, int column) {

    }

    /**
     * 排序数据
     *
     * @param list   数据
     * @param column 排序的字段
     * @param order  排序的方式
     */
    @Override
    public void sortData(List<Report2> list, final int column, int order) {
        // A null list is left alone. An empty list goes through the sort harmlessly.
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<Report2>() {
            @Override
            public int compare(Report2 lhs, Report2 rhs) {
                // Column 0 and any unknown column compare as equal. Because Collections.sort is
                // stable, such a sort keeps the current order.
                int valueCompare = 0;
                if (column == 1) {
                    valueCompare = MathUtil.compareDecimal(lhs.bounds.price, rhs.bounds.price);
                } else if (column == 2) {
                    valueCompare = MathUtil.compareDecimal(lhs.bounds.changeRatio, rhs.bounds.changeRatio);
                } else if (column == 3) {
                    valueCompare = MathUtil.compareDecimal(lhs.bounds.amount, rhs.bounds.amount);
                } else if (column == 4) {
                    valueCompare = MathUtil.compareDecimal(lhs.bounds.firstRatio, rhs.bounds.firstRatio);
                } else if (column == 5) {
                    valueCompare = MathUtil.compareDecimal(lhs.bounds.secondRatio, rhs.bounds.secondRatio);
                }
                // Order 1 keeps MathUtil's comparison direction, and any other value negates it.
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
        // Calls made while a request is pending are dropped. The flag is cleared only inside
        // onResult.
        if (mIsRequesting) {
            return;
        }
        final int fieldId = mType == TYPE_GOLD ? 17 : 18;
        mIsRequesting = true;
        QueryParams params = new QueryParams();
        params.setFieldId(fieldId);
        MarketFacade.request22(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse resp) {
                mIsRequesting = false;
                // The response's default-mode flag is passed through with the list.
                setDataList(resp.getIndexQuotes(), resp.isDefaultMode());
            }
        });
    }
}
