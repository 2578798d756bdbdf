/*
 * Shows a fixed 14-row table of titles and values for three contract codes. initView collects the
 * title and value TextViews into two parallel arrays. initWithData fills the titles from a string
 * array and the values from an array chosen by data.code, with the first value replaced by the
 * order's name. The content is static, so the refresh hooks do nothing.
 */
package com.velrodor.market.stock.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import app.market.PayOrder;

/**
 * 大盘：个股详情页--目录信息
 */
public class MarketStockShjSummaryFragment extends MarketBaseFragment {

    /**
     * Parallel arrays: index i pairs a title row with its value row, and both hold 14 views.
     */
    private TextView[] mTvTitles;
    private TextView[] mTvValues;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_stock_shj_summary_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_stock_shj_summary_title);
    }

    @Override
    public void initView(View view) {
        mTvTitles = new TextView[] {
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_1),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_2),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_3),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_4),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_5),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_6),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_7),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_8),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_9),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_10),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_11),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_12),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_13),
                (TextView)view.findViewById(MarketIdRes.shj_summary_title_14)
        };
        mTvValues = new TextView[] {
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_1),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_2),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_3),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_4),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_5),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_6),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_7),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_8),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_9),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_10),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_11),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_12),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_13),
                (TextView)view.findViewById(MarketIdRes.shj_summary_value_14),
        };
    }
    @Override
    public void initWithData(View view, @NonNull PayOrder data) {
        // The titles array is indexed up to the view count, so it must hold at least 14 entries.
        String[] titles = getResources().getStringArray(MarketArrayIds.shj_summary_titles);
        for (int i = 0; i < mTvTitles.length; i++) {
            mTvTitles[i].setText(titles[i]);
        }
        String[] values = null;
        // The code is compared exactly, including case and the "(T+D)" suffix, to pick that
        // contract's values array.
        if ("Au(T+D)".equals(data.code)) {
            values = getResources().getStringArray(MarketArrayIds.shj_summary_au_values);
        } else if ("mAu(T+D)".equals(data.code)) {
            values = getResources().getStringArray(MarketArrayIds.shj_summary_mau_values);
        } else if ("Ag(T+D)".equals(data.code)) {
            values = getResources().getStringArray(MarketArrayIds.shj_summary_ag_values);
        } else {
            // For any other code the titles are still set, but the values keep whatever the layout
            // shows.
            return;
        }
        // Row 0 shows data.name instead of values[0], so each values array needs at least 14
        // entries, and its first entry is never displayed.
        for (int i = 0; i < mTvValues.length; i++) {
            if (i == 0) {
                mTvValues[i].setText(data.name);
            } else {
                mTvValues[i].setText(values[i]);
            }
        }
    }

    /**
     * The table comes only from resources and the order passed to initWithData, so there is
     * nothing to poll or cancel.
     */
    @Override
    public void startRefreshData(int level) {

    }

    @Override
    public void stopRefreshData() {

    }

}
