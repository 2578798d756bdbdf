package com.velrodor.market.l2.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import format.DisplayUtils;
import com.velrodor.base.utils.FormatUtils;
import com.velrodor.common.utils.StockColorUtils;
import com.velrodor.market.R;
import com.velrodor.sdk.market.MarketCallback;
import com.velrodor.sdk.market.MarketManager;
import com.velrodor.sdk.market.MarketParam;
import com.velrodor.sdk.market.MarketResponse;
import com.velrodor.sdk.market.data.L2PoolData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 行情L2主力界面
 */
public class MarketL2MainForceFragment extends MarketL2BaseFragment<L2PoolData> {

    /**
     * Each refresh requests the pool list with type 3 and hands the response list and its success
     * flag to setDataList unchanged.
     */
    @Override
    public void startRefreshData(int type) {
        MarketParam param = new MarketParam();
        param.setType(3);
        MarketManager.requestL2PoolData(getContext(), param, new MarketCallback() {
            @Override
            public void onResponse(MarketResponse response) {
                setDataList(response.getL2PoolDataList(), response.isSuccessful());
            }
        });
    }

    @Override
    public String[] getListTitles() {
        return getResources().getStringArray(R.array.up_market_l2_main_force_list_titles);
    }

    /**
     * Column 0 is not filled here because name and code go through updateFixedView. Columns 3 to 6
     * get no colour here because onCreateView sets it once per cell: rise colour for buy, fall
     * colour for sell.
     */
    @Override
    public void updateView(View itemView, int column, L2PoolData data) {
        TextView textView = (TextView) itemView;
        Context context = getContext();
        if (column == 1) {
            textView.setText(FormatUtils.toString(data.price, 2));
            textView.setTextColor(StockColorUtils.getTextColor(context, data.changeRatio));
        } else if (column == 2) {
            textView.setText(FormatUtils.toStringWithPercent(data.changeRatio, true));
            textView.setTextColor(StockColorUtils.getTextColor(context, data.changeRatio));
        } else if (column == 3) {
            textView.setText(String.valueOf(data.buyData.count));
        } else if (column == 4) {
            textView.setText(String.valueOf(data.buyData.value));
        } else if (column == 5) {
            textView.setText(String.valueOf(data.sellData.count));
        } else if (column == 6) {
            textView.setText(String.valueOf(data.sellData.value));
        }
    }

    @Override
    public void updateFixedView(TextView codeView, TextView nameView, TextView tagView, L2PoolData data) {
        nameView.setText(data.name);
        codeView.setText(data.code);
    }

    /**
     * Widths are weights over 14.5 screen widths: column 0 and 2 weigh 4, column 1 weighs 3,
     * column 3 weighs 3.5 and the rest 4.5. On a 1080 px screen column 1 gets 3 / 14.5 * 1080 ≈
     * 223 px. Columns 0 to 6 add up to 28, about 1.93 screen widths.
     */
    @Override
    public ViewGroup.LayoutParams getTitleLayoutParams(int column) {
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
        width = width / 14.5f;
        int screenWidth = DisplayUtils.getScreenWidth(getContext());
        width = width * screenWidth;
        // The cast drops the fraction, so 223.4 px becomes 223.
        return new ViewGroup.LayoutParams((int) width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent, final int column) {
        final TextView view = (TextView) super.onCreateView(context, parent, column);
        if (column == 3 || column == 4) {
            view.setTextColor(StockColorUtils.getRiseColor(context));
        } else if (column == 5 || column == 6) {
            view.setTextColor(StockColorUtils.getFallColor(context));
        }
        return view;
    }

    /**
     * Sorts the given list in place, and a null list is left alone. Any column other than 1 to 6
     * compares every pair as equal, so the stable Collections.sort keeps the current order.
     */
    @Override
    public void sortData(List<L2PoolData> list, final int column, final int order) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<L2PoolData>() {
            @Override
            public int compare(L2PoolData o1, L2PoolData o2) {
                int result = 0;
                if (column == 1) {
                    result = com.velrodor.common.utils.CompareUtils.compare(o1.price, o2.price);
                } else if (column == 2) {
                    result = com.velrodor.common.utils.CompareUtils.compare(o1.changeRatio, o2.changeRatio);
                } else if (column == 3) {
                    result = o1.buyData.count - o2.buyData.count;
                } else if (column == 4) {
                    result = com.velrodor.common.utils.CompareUtils.compare(o1.buyData.value, o2.buyData.value);
                } else if (column == 5) {
                    result = o1.sellData.count - o2.sellData.count;
                } else if (column == 6) {
                    result = com.velrodor.common.utils.CompareUtils.compare(o1.sellData.value, o2.sellData.value);
                }
                // An order of 1 keeps the ascending result, and every other value reverses it.
                return order == 1 ? result : -result;
            }
        });
    }
}
