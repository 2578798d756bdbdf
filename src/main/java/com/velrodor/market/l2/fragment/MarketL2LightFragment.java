/*
 * Shows one of two Level-2 "light" stock lists as a table on top of MarketL2BaseFragment. mType is
 * fixed by newInstance and restored from the arguments in onCreate. It selects the title, the flag
 * texts in column 4, and field 19 or 20, which startRefreshData requests from
 * MarketFacade.request22. Columns 1 to 5 are text cells bound from each Report2's counts values.
 * Columns 6 to 9 are StarRatingView cells that show star counts. sortData reorders the list in
 * place by the chosen column's raw value, and mIsRequesting stops overlapping requests.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketResourceIds;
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

import widget.StarRatingView;

/**
 * Module 名称：沪深Level-2下的灯塔Fragment
 */

public class MarketL2LightFragment extends MarketL2BaseFragment<Report2> {

    /**
     * 向上拉升的Type值
     */
    public static final int TYPE_UP = 0;
    /**
     * 向下回落的Type值
     */
    public static final int TYPE_DOWN = 1;
    /**
     * Bundle key shared by newInstance and onCreate, so the stored and read-back type always use
     * the same name.
     */
    private static final String ARG_TYPE = "type";
    /**
     * Set by newInstance and read back from the arguments in onCreate. TYPE_UP selects the "up" flag texts and field 19; any other value
     * selects the "down" texts and field 20.
     */
    private int mType;

    /**
     * 创建Fragment
     *
     * @param type 向上拉升类型或者向下回落类型
     * @return 灯塔的Fragment
     */
    public static MarketL2LightFragment newInstance(int type) {
        MarketL2LightFragment fragment = new MarketL2LightFragment();
        // The field is usable at once. The argument copy is what survives recreation of the
        // fragment.
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to the value already in the field.
            mType = args.getInt(ARG_TYPE, mType);
        }
    }

    /**
     * 获取Fragment标题
     *
     * @param context 上下文
     * @return Fragment标题的字符串
     */
    @Override
    public String getFragmentTitle(Context context) {
        switch (mType) {
            case TYPE_UP:
                return context.getString(MarketStringIds.market_l2_light_up_title);
            case TYPE_DOWN:
                return context.getString(MarketStringIds.market_l2_light_down_title);
        }
        // Reached only for a type other than TYPE_UP or TYPE_DOWN.
        return null;
    }

    /**
     * 股票列表标题数组
     *
     * @return 标题的字符串
     */
    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(MarketArrayIds.market_l2_light_titles);
    }

    /**
     * 标题控件的参数
     *
     * @param index 序列
     * @return 标题控件的参数
     */
    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        // Width is screen width × weight / 14, truncated to whole pixels. For example, on a 1080
        // px screen index 1 gets 1080 × 3 / 14 = 231.4, so 231 px. Indexes 2, 3 and any index
        // above 4, which includes the star columns, fall to the default weight of 3.5.
        float weight;
        switch (index) {
            case 0:
                weight = 4f;
                break;
            case 1:
                weight = 3f;
                break;
            case 4:
                weight = 4f;
                break;
            case 2:
            case 3:
            default:
                weight = 3.5f;
                break;
        }
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * (weight / 14f)), ViewGroup.LayoutParams.MATCH_PARENT);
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
     * @param parent 列表控件
     * @param column 列
     * @return item
     */
    @Override
    public View onCreateView(Context context, ViewGroup parent, int column) {
        // The star columns get a right-aligned StarRatingView with right padding from a dimension
        // resource. updateView casts exactly these columns back to StarRatingView, so the two
        // switches must list the same columns.
        switch (column) {
            case 6:
            case 7:
            case 8:
            case 9:
                StarRatingView ratingView = new StarRatingView(context);
                ratingView.setGravity(Gravity.RIGHT);
                ratingView.setPadding(0, 0, getResources().getDimensionPixelSize(MarketResourceIds.market_l2_star_padding_right), 0);
                return ratingView;
        }
        // Every other column uses the base cell, which updateView casts to TextView.
        return super.onCreateView(context, parent, column);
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
        Context context = getContext();
        switch (column) {
            case 1: {
                TextView valueTextView = (TextView) view;
                valueTextView.setText(NumberFormat2.formatDecimal(data.counts.price, 2));
                // The price is coloured from the change ratio, matching column 2.
                valueTextView.setTextColor(PriceColors.getValueColor(context, data.counts.changeRatio));
            }

            break;
            case 2: {
                TextView valueTextView = (TextView) view;
                valueTextView.setText(MarketDisplayUtils.formatChangePercent(data.counts.changeRatio, data.counts.changeRatio));
                valueTextView.setTextColor(PriceColors.getValueColor(context, data.counts.changeRatio));
            }
            break;
            case 3: {
                TextView valueTextView = (TextView) view;
                // time is read as hhmm digits. A shorter value gets leading zeros so that the
                // colon lands before the minutes, e.g. 930 becomes "09:30", 5 becomes "00:05" and
                // 1415 becomes "14:15".
                StringBuilder sb = new StringBuilder(String.valueOf(data.counts.time));
                while (sb.length() < 4) {
                    sb.insert(0, "0");
                }
                // Once the string has at least four digits, the colon is inserted after its first
                // two characters.
                sb.insert(2, ":");
                valueTextView.setText(sb.toString());
            }
            break;
            case 4: {
                TextView valueTextView = (TextView) view;
                int mStringId;
                // Column 4 shows text rather than a number. The text depends on both the list type
                // and whether flag equals 1. Any flag value other than 1 shows the unflagged text.
                if (mType == TYPE_UP) {
                    mStringId = data.counts.flag == 1 ? MarketStringIds.market_l2_light_up_flagged : MarketStringIds.market_l2_light_up_unflagged;
                } else {
                    mStringId = data.counts.flag == 1 ? MarketStringIds.market_l2_light_down_flagged : MarketStringIds.market_l2_light_down_unflagged;
                }
                valueTextView.setText(mStringId);
            }
            break;
            case 5: {
                TextView valueTextView = (TextView) view;
                // The count is shown as a plain integer with no formatting.
                valueTextView.setText(String.valueOf(data.counts.count));
            }
            break;
            case 6: {
                StarRatingView ratingView = (StarRatingView) view;
                // The four star columns each show one counts field, in order, from firstStars to
                // fourthStars.
                ratingView.setStarNumber(data.counts.firstStars);
            }
            break;
            case 7: {
                StarRatingView ratingView = (StarRatingView) view;
                ratingView.setStarNumber(data.counts.secondStars);
            }
            break;
            case 8: {
                StarRatingView ratingView = (StarRatingView) view;
                ratingView.setStarNumber(data.counts.thirdStars);
            }
            break;
            case 9: {
                StarRatingView ratingView = (StarRatingView) view;
                ratingView.setStarNumber(data.counts.fourthStars);
            }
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
        // A null list is left alone.
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<Report2>() {
            @Override
            public int compare(Report2 lhs, Report2 rhs) {
                // Column 0 and unknown columns compare as equal, so the stable sort keeps the
                // current order.
                int valueCompare = 0;
                if (column == 1) {
                    valueCompare = MathUtil.compareDecimal(lhs.counts.price, rhs.counts.price);
                } else if (column == 2) {
                    valueCompare = MathUtil.compareDecimal(lhs.counts.changeRatio, rhs.counts.changeRatio);
                } else if (column == 3) {
                    // The time is compared as its stored integer, so 930 sorts before 1415 just as
                    // 09:30 comes before 14:15.
                    valueCompare = MathUtil.compareInteger(lhs.counts.time, rhs.counts.time);
                } else if (column == 4) {
                    // Sorting by column 4 uses the raw flag value, not the text shown for it.
                    valueCompare = MathUtil.compareInteger(lhs.counts.flag, rhs.counts.flag);
                } else if (column == 5) {
                    valueCompare = MathUtil.compareInteger(lhs.counts.count, rhs.counts.count);
                } else if (column == 6) {
                    valueCompare = MathUtil.compareInteger(lhs.counts.firstStars, rhs.counts.firstStars);
                } else if (column == 7) {
                    valueCompare = MathUtil.compareInteger(lhs.counts.secondStars, rhs.counts.secondStars);
                } else if (column == 8) {
                    valueCompare = MathUtil.compareInteger(lhs.counts.thirdStars, rhs.counts.thirdStars);
                } else if (column == 9) {
                    valueCompare = MathUtil.compareInteger(lhs.counts.fourthStars, rhs.counts.fourthStars);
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
        // Calls made while a request is pending are dropped. Only onResult clears the flag.
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        // TYPE_UP requests field 19, and any other type requests field 20.
        final int fieldId = mType == TYPE_UP ? 19 : 20;
        QueryParams params = new QueryParams();
        params.setFieldId(fieldId);
        MarketFacade.request22(getContext(), params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse resp) {
                mIsRequesting = false;
                // The index quotes replace the list, together with the default-mode flag.
                setDataList(resp.getIndexQuotes(), resp.isDefaultMode());
            }
        });
    }
}
