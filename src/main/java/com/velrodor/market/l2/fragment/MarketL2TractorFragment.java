/*
 * Fills a level-2 market list whose rows are Timing records. One request fetches the rows, and
 * sortData orders them by a chosen column. updateFixedView and updateView then write each row's
 * name, code, price and change ratio, plus the count, volume and amount of its startSpan and
 * endSpan. Column indices 1 to 8 mean the same thing in sortData, updateView and onCreateView,
 * where columns 3 to 5 take the rise color and 6 to 8 the fall color. Expand views, rise/fall
 * float views and item clicks are all switched off.
 */
package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketStringIds;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.model.Timing;
import app.quote.util.PriceColors;

import format.DisplayUtils;
import format.MathUtil;
import format.NumberFormat2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MarketL2TractorFragment extends MarketL2BaseFragment<Timing> {

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.tractorTitle);
    }

    @Override
    public View onCreateExpandView(Context context) {
        return null;
    }

    @Override
    public void onBindExpandView(View view, Timing newsInfo) {
    }

    @Override
    public void onBindRiseFallFloatView(View view, Timing brokerIncomeInfo) {
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(MarketArrayIds.tractorTitles);
    }

    /**
     * Index 0 gets weight 4.0, 1 gets 3.0, 2 gets 4.0 and 3 gets 3.5, and every other index falls
     * to the default 4.5. For example, on a 1080-pixel screen index 1 is 1080 × 3.0 / 14.5 ≈
     * 223.4, which the int cast truncates to 223 pixels.
     */
    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int index) {
        float weight;
        switch (index) {
            default:
                weight = 4.5f;
                break;
            case 0:
                weight = 4.0f;
                break;
            case 1:
                weight = 3.0f;
                break;
            case 2:
                weight = 4.0f;
                break;
            case 3:
                weight = 3.5f;
                break;
        }
        // Column widths are shares of the screen width out of a total weight of 14.5
        weight /= 14.5f;
        return new ViewGroup.LayoutParams((int) (DisplayUtils.getScreenWidth(getContext()) * weight), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, int index) {
        // The base class builds the TextView and this method only recolors it. Indices outside 3
        // to 8 keep the base color here, and updateView later colors 1 and 2 by the sign of the
        // change.
        TextView textView = (TextView) super.onCreateView(context, parent, index);
        switch (index) {
            case 3: case 4: case 5:
                textView.setTextColor(PriceColors.getRiseColor(context));
                break;
            case 6: case 7: case 8:
                textView.setTextColor(PriceColors.getFallColor(context));
                break;
        }
        return textView;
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
    public void onItemClick(View view, List<Timing> data, Timing item, int index) {

    }

    @Override
    public void startRefreshData(int type) {
        // The type argument is ignored, so every refresh sends field id 1. The callback hands the
        // response list and its default-mode flag straight to setDataList.
        QueryParams queryParams = new QueryParams();
        queryParams.setFieldId(1);
        MarketFacade.request17(getContext(), queryParams, new OrderCallback() {
            @Override
            public void onResult(MarketResponse res) {
                setDataList(res.getNewsList(), res.isDefaultMode());
            }
        });
    }

    @Override
    public void sortData(List<Timing> data, final int sortColumn, final int sortType) {
        if (data == null) {
            return;
        }
        // Sorts in place. A sortColumn outside 1 to 8 leaves value at 0, so every pair compares
        // equal, and because Collections.sort is stable the current order is kept.
        Collections.sort(data, new Comparator<Timing>() {
            @Override
            public int compare(Timing o1, Timing o2) {
                int value = 0;
                if (sortColumn == 1) {
                    value = MathUtil.compare(o1.price, o2.price);
                } else if (sortColumn == 2) {
                    value = MathUtil.compare(o1.changeRatio, o2.changeRatio);
                } else if (sortColumn == 3) {
                    // Counts are compared by subtraction: counts 12 and 5 give 7, so the row with
                    // the larger count sorts after the other in ascending order.
                    value = o1.startSpan.count - o2.startSpan.count;
                } else if (sortColumn == 4) {
                    value = MathUtil.compareLong(o1.startSpan.volume, o2.startSpan.volume);
                } else if (sortColumn == 5) {
                    value = MathUtil.compare(o1.startSpan.amount, o2.startSpan.amount);
                } else if (sortColumn == 6) {
                    value = o1.endSpan.count - o2.endSpan.count;
                } else if (sortColumn == 7) {
                    value = MathUtil.compareLong(o1.endSpan.volume, o2.endSpan.volume);
                } else if (sortColumn == 8) {
                    value = MathUtil.compare(o1.endSpan.amount, o2.endSpan.amount);
                }
                // sortType 1 keeps the comparison result as it is, and any other value reverses
                // it.
                if (sortType == 1) {
                    return +value;
                }
                return -value;
            }
        });
    }

    /**
     * priceView is left untouched because the price is drawn as column 1 by updateView.
     */
    @Override
    public void updateFixedView(TextView nameView, TextView codeView, TextView priceView, Timing item) {
        nameView.setText(item.name);
        codeView.setText(item.code);
    }

    /**
     * No branch handles index 0, because the fixed view shows that column. Amounts go through
     * formatUnitNumber with one decimal, while counts and volumes are printed raw with
     * String.valueOf. Columns 3 to 8 keep the colors set in onCreateView.
     */
    @Override
    public void updateView(View view, int index, Timing item) {
        TextView textView = (TextView) view;
        Context context = getContext();
        if (index == 1) {
            textView.setText(NumberFormat2.formatNumber(item.price, 2));
            textView.setTextColor(PriceColors.getValueColor(context, item.changeRatio));
        } else if (index == 2) {
            textView.setText(NumberFormat2.formatPercent(item.changeRatio, true));
            textView.setTextColor(PriceColors.getValueColor(context, item.changeRatio));
        } else if (index == 3) {
            textView.setText(String.valueOf(item.startSpan.count));
        } else if (index == 4) {
            textView.setText(String.valueOf(item.startSpan.volume));
        } else if (index == 5) {
            textView.setText(NumberFormat2.formatUnitNumber(item.startSpan.amount, 1));
        } else if (index == 6) {
            textView.setText(String.valueOf(item.endSpan.count));
        } else if (index == 7) {
            textView.setText(String.valueOf(item.endSpan.volume));
        } else if (index == 8) {
            textView.setText(NumberFormat2.formatUnitNumber(item.endSpan.amount, 1));
        }
    }
}
