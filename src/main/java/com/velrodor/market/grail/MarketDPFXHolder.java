/*
 * Drives a two-page ViewPager of index tiles, three tiles per page, backed by six item holders in
 * page order. The constructor inflates the pages and wires the pager and page indicator.
 * setDataList must be called before any tap, because a tile's click handler reads the stored list
 * to build the navigation arguments. Selecting the second page records a statistics event.
 */
package com.velrodor.market.grail;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.base.util.NumberFormatUtil;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.stat.UiClickStat;
import com.velrodor.common.util.MarketUtil;
import com.velrodor.common.router.TradeNavigator;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketUtils;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情大盘指数Holder类
 */
public class MarketDPFXHolder implements ViewPager.OnPageChangeListener {
    /**
     * Six holders, indexed page * 3 + child position, so data index i always goes to the same
     * tile.
     */
    private StockItemHolder[] mViewHolders;
    /**
     * Last non-empty list passed to setDataList; click handling reads it to list every index for
     * navigation.
     */
    private List<UPMarketData> mDataList;

    /**
     * 行情大盘指数Holder类构造方法
     *
     * @param context     上下文对象
     * @param contentView 内容布局
     */
    MarketDPFXHolder(Context context, View contentView) {
        ViewPager vp = (ViewPager) contentView.findViewById(R.id.up_market_grail_dpfx_index_viewpager);
        UPCirclePageIndicator indicator = (UPCirclePageIndicator) contentView.findViewById(R.id.up_market_grail_dpfx_index_indicator);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mViewHolders = new StockItemHolder[6];
        ArrayList<View> viewList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each page layout must have at least three children, one per tile, taken with
            // getChildAt(0..2).
            ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.up_market_grail_index_item, vp, false);
            for (int j = 0; j < 3; j++) {
                mViewHolders[i * 3 + j] = new StockItemHolder(rootView.getChildAt(j));
            }
            viewList.add(rootView);
        }
        vp.setAdapter(new MarketViewPagerAdapter(viewList));
        vp.addOnPageChangeListener(this);
        indicator.setViewPager(vp);
    }

    /**
     * 设置列表数据
     *
     * @param context  上下文对象
     * @param dataList 数据列表
     */
    public void setDataList(@NonNull Context context, List<UPMarketData> dataList) {
        // A null or empty list leaves the previous data and tiles unchanged.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        mDataList = dataList;
        for (int i = 0; i < mViewHolders.length; i++) {
            UPMarketData data = null;
            // Tiles beyond the list size get null, and bindData then leaves their old content in
            // place.
            if (i < dataList.size()) {
                data = dataList.get(i);
            }
            mViewHolders[i].bindData(context, data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position 1 is the second page, the only one that records the event.
        if (position == 1) {
            UiClickStat.uiEnter("1014206");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    /**
     * 行情大盘指数Item类
     */
    private class StockItemHolder implements View.OnClickListener {
        View itemView;
        TextView nameText;
        TextView priceText;
        TextView changeText;
        TextView ratioText;

        StockItemHolder(View v) {
            itemView = v;
            itemView.setBackgroundResource(R.drawable.up_common_shadow_bg_selector);
            itemView.setOnClickListener(this);
            nameText = (TextView) v.findViewById(R.id.up_market_tv1);
            priceText = (TextView) v.findViewById(R.id.up_market_tv2);
            changeText = (TextView) v.findViewById(R.id.up_market_tv3);
            ratioText = (TextView) v.findViewById(R.id.up_market_tv4);
        }

        /**
         * Item数据绑定
         *
         * @param context 上下文对象
         * @param data    Item数据
         */
        private void bindData(@NonNull Context context, UPMarketData data) {
            if (data == null) {
                return;
            }
            // The tag carries the bound data to onClick; a null bind keeps the old tag.
            itemView.setTag(data);
            nameText.setText(data.name);
            priceText.setText(NumberFormatUtil.toString(data.nowPrice, data.precise));
            priceText.setTextColor(MarketUtil.getTextColor(context, data.changeValue));
            changeText.setText(NumberFormatUtil.toString(data.changeValue, data.precise, true));
            ratioText.setText(MarketUtils.getValidChangeRatio(data.changeRatio, data.changeValue));
        }

        @Override
        public void onClick(View v) {
            UPMarketData data = (UPMarketData) v.getTag();
            if (data != null) {
                // Builds parallel lists of set codes and codes from the stored list, skipping null
                // entries, so the next screen can page through every index.
                List<Integer> idList = new ArrayList<>(3);
                List<String> nameList = new ArrayList<>(3);
                int curPos = 0;
                for (int i = 0; i < mDataList.size(); i++) {
                    UPMarketData d = mDataList.get(i);
                    if (d != null) {
                        idList.add(d.setCode);
                        nameList.add(d.code);
                        // A match needs both the set code and the code; curPos is the index in the
                        // filtered list. For example, [A, null, B] with B tapped gives ids [A, B]
                        // and curPos 1. Without a match it stays 0.
                        if (d.setCode == data.setCode && TextUtils.equals(data.code, d.code)) {
                            curPos = idList.size() - 1;
                        }
                    }
                }
                TradeNavigator.gotoStockActivity(v.getContext(), idList, nameList, curPos);
            }
        }
    }
}
