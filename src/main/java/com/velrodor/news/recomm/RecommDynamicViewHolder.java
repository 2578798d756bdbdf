/*
 * Fills a recommendation card with up to three advisor-activity stock rows and links to the market
 * home page. bindView reads the item's stockDynamicList and shows the card only when the list has
 * entries. It then gives each of the three fixed row holders either the entry at its index or
 * null, and a null hides that row. Each row holder stores its bound StockRecommItem as the row
 * view's tag, and its click handler reads that tag back to open the stock page. A click on the
 * name opens the stock. A click anywhere else on the row opens the market home and records a click
 * statistic.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.util.ColorUtils2;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.RecommData;
import com.velrodor.sdk.news.model.RecommTagInfo;
import com.velrodor.sdk.news.model.StockRecommItem;

import java.util.List;
import java.util.Set;

/**
 * 推荐页-投顾动态
 *
 */
public class RecommDynamicViewHolder extends RecommViewHolder implements View.OnClickListener {

    /** 每一个动态投顾对应的ViewHolder */
    private DynamicItemHolder[] mItemViewHolders = new DynamicItemHolder[3];

    public RecommDynamicViewHolder(Context context, View view, RecommCallback callback) {
        super(context, view, callback);
        mItemViewHolders[0] = new DynamicItemHolder(view.findViewById(R.id.up_news_recomm_list_stock_dynamic_item_1));
        mItemViewHolders[1] = new DynamicItemHolder(view.findViewById(R.id.up_news_recomm_list_stock_dynamic_item_2));
        mItemViewHolders[2] = new DynamicItemHolder(view.findViewById(R.id.up_news_recomm_list_stock_dynamic_item_3));

        view.findViewById(R.id.up_news_recomm_stock_dynamic_more_btn).setOnClickListener(this);

        // 取消根布局监听点击事件
        view.setOnClickListener(null);
    }

    public void bindView(RecommData item, Set<String> imgExpSet, Set<String> clickSet) {
        // 投顾动态数据
        List<StockRecommItem> dataList = item.stockDynamicList;
        // A null list counts as 0 and hides the card. With 5 entries only indices 0 to 2 are
        // bound. With 2 entries the third row receives null and is hidden.
        int showCount = dataList != null ? item.stockDynamicList.size() : 0;
        setVisible(showCount > 0);

        for (int i = 0; i < mItemViewHolders.length; i++) {
            StockRecommItem dynamicItem = i < showCount ? item.stockDynamicList.get(i) : null;
            mItemViewHolders[i].bindData(dynamicItem);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_news_recomm_stock_dynamic_more_btn) {
            // 看看更多投顾动态
            CommonRouter.gotoMarketHome(mContext, "assistant");
            // The "more" button logs "1028005", while a row click logs "1028004", so the two entry
            // points can be told apart.
            ClickStatistics.uiClick("1028005");
        }
    }

    private class DynamicItemHolder implements View.OnClickListener {
        private View itemView;
        private TextView nameView;
        private TextView priceView;
        private TextView ratioView;
        private TextView tagView;
        private TextView detailView;
        private TextView typeView;
        private TextView timeView;

        DynamicItemHolder(View view) {
            itemView = view;
            itemView.setOnClickListener(this);

            // The name view gets its own registration so onClick can tell it apart by id. Every
            // other touch on the row reaches the row view's listener.
            nameView = (TextView) view.findViewById(R.id.up_news_recomm_optional_stock_name);
            nameView.setOnClickListener(this);
            priceView = (TextView) view.findViewById(R.id.up_news_recomm_optional_stock_price);
            ratioView = (TextView) view.findViewById(R.id.up_news_recomm_optional_stock_ratio);
            tagView = (TextView) view.findViewById(R.id.up_news_recomm_optional_stock_tag);
            detailView = (TextView) view.findViewById(R.id.up_news_recomm_optional_stock_detail);
            typeView = (TextView) view.findViewById(R.id.up_news_recomm_optional_stock_type);
            timeView = (TextView) view.findViewById(R.id.up_news_recomm_optional_stock_time);
        }

        void bindData(StockRecommItem dynamicItem) {
            if (dynamicItem == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // The tag is set on every bind so the click handler always reads the entry shown now.
            // A hidden row keeps its old tag, but it is GONE and cannot be clicked.
            itemView.setTag(dynamicItem);
            itemView.setVisibility(View.VISIBLE);

            nameView.setText(dynamicItem.name);
            detailView.setText(dynamicItem.detail);
            typeView.setText(dynamicItem.type);

            // One color, taken from changeRatio, is used for both the price and the ratio, so the
            // two texts always match.
            int textColor = ColorUtils2.getTextColor(mContext, dynamicItem.changeRatio);
            priceView.setText(PriceFormatter.toString(dynamicItem.price, 2));
            priceView.setTextColor(textColor);
            ratioView.setText(PriceFormatter.toStringWithPercent(dynamicItem.changeRatio, true));
            ratioView.setTextColor(textColor);

            UPNewsTagView.TagInfo2 tagInfo = buildTagInfo(dynamicItem.tagInfo);
            if (TextUtils.isEmpty(tagInfo.text)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tagInfo.text);
                tagView.setTextColor(tagInfo.color);
            }

            // The long literal makes the multiplication by 1000 run in long arithmetic, so a large
            // time value cannot overflow int.
            setTimeView(timeView, dynamicItem.time * 1000L);
        }

        // 构造股票标签
        private UPNewsTagView.TagInfo2 buildTagInfo(RecommTagInfo tagInfo) {
            // Maps the item's tag onto the arguments of UPNewsTagView.getTagInfo. Type 1 with any
            // value but 3 gives tag type 1 with value as the upline rule. Type 2 gives tag type 2
            // with an upline rule. Type 3 gives tag type 2 with a downline rule. Anything else,
            // including type 1 with value 3, passes all zeros. Example: type 3, value 5 becomes
            // (2, 0, 5). tagInfo must not be null, since its fields are read directly.
            int tagType = 0;
            int uplineRule = 0;
            int downlineRule = 0;
            if (tagInfo.type == 1 && tagInfo.value != 3) {
                tagType = 1;
                uplineRule = tagInfo.value;
            } else if (tagInfo.type == 2) {
                tagType = 2;
                uplineRule = tagInfo.value;
            } else if (tagInfo.type == 3) {
                tagType = 2;
                downlineRule = tagInfo.value;
            }
            return UPNewsTagView.getTagInfo(mContext, tagType, uplineRule, downlineRule, false);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.up_news_recomm_optional_stock_name) {
                // 跳转股票首页，携带源数据
                StockRecommItem dynamicItem = (StockRecommItem) itemView.getTag();
                if (dynamicItem != null) {
                    CommonRouter.gotoStockActivity(mContext, dynamicItem.setCode, dynamicItem.code);
                }
            } else {
                // 看看投顾动态
                CommonRouter.gotoMarketHome(mContext, "assistant");
                ClickStatistics.uiClick("1028004");
            }
        }
    }
}
