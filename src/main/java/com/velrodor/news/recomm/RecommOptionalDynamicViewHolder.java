/*
 * Shows up to three stock-dynamic rows inside one recommendation feed card. The constructor wraps
 * three fixed row views in ItemHolder objects and wires the entry view. bindView hides the whole
 * card when the item has no dynamics, then gives each row either its dynamic or null, which hides
 * that row. Each ItemHolder stores its DynamicItem as its row view's tag while binding, so that
 * its click handler can read it back later. A tap on the stock name opens that stock's page; any
 * other tap on a row opens the market main screen and records a page-start event.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.analytics.Analytics;
import app.util.QuoteColors;
import app.util.RouteLauncher;

import com.velrodor.common.widget.UPNewsTagView;
import com.velrodor.news.NewsIdRes;

import format.NumberFormat2;

import news.model.DynamicItem;
import news.model.NewsItem;
import news.model.TagItem;

import java.util.List;
import java.util.Set;

/**
 * 推荐页中自选股动态的ViewHolder
 *
 */
public class RecommOptionalDynamicViewHolder extends RecommViewHolder implements View.OnClickListener {

    /**
     * Always three slots, one per row id looked up in the constructor; bindView loops over this
     * length, so dynamics after the third are never shown.
     */
    private ItemHolder[] mItemViewHolders = new ItemHolder[3];

    public RecommOptionalDynamicViewHolder(Context context, View itemView, RecommCallback callback) {
        super(context, itemView, callback);
        mItemViewHolders[0] = new ItemHolder(itemView.findViewById(NewsIdRes.recomm_dynamic_item1));
        mItemViewHolders[1] = new ItemHolder(itemView.findViewById(NewsIdRes.recomm_dynamic_item2));
        mItemViewHolders[2] = new ItemHolder(itemView.findViewById(NewsIdRes.recomm_dynamic_item3));
        itemView.findViewById(NewsIdRes.recomm_dynamic_entry).setOnClickListener(this);

        // Removes any click listener from the root card view, so taps are handled only by the
        // entry view and the rows.
        itemView.setOnClickListener(null);
    }

    @Override
    public void bindView(NewsItem item, Set<String> readNewsKeys, Set<String> heatNewsKeys) {
        List<DynamicItem> dynamics = item.dynamics;
        // A null list counts as empty. With size 0 the card is hidden, but the loop below still
        // runs and hides every row.
        int size = dynamics != null ? dynamics.size() : 0;
        setVisible(size > 0);
        for (int i = 0; i < mItemViewHolders.length; i++) {
            // Example: with two dynamics, slots 0 and 1 get items and slot 2 gets null, so its row
            // is set to GONE.
            DynamicItem dynamic = i < size ? item.dynamics.get(i) : null;
            mItemViewHolders[i].bind(dynamic);
        }
    }

    @Override
    public void onClick(View v) {
        // The entry view is the only view using this listener, and the id check limits the action
        // to it.
        if (v.getId() == NewsIdRes.recomm_dynamic_entry) {
            RouteLauncher.openMarketMain(mContext, "assistant");
            Analytics.onPageStart("1028005");
        }
    }

    /**
     * Non-static so it can use the outer holder's mContext and setTimeView.
     */
    private class ItemHolder implements View.OnClickListener {

        private View itemView;
        private TextView titleView;
        private TextView priceView;
        private TextView changeView;
        private TextView tagView;
        private TextView subtitleView;
        private TextView sourceView;
        private TextView timeView;

        ItemHolder(View itemView) {
            this.itemView = itemView;
            // Both the row and its stock-name view send clicks here, and onClick tells them apart
            // by view id.
            this.itemView.setOnClickListener(this);
            this.titleView = (TextView) itemView.findViewById(NewsIdRes.recomm_dynamic_stock_name);
            this.titleView.setOnClickListener(this);
            this.priceView = (TextView) itemView.findViewById(NewsIdRes.recomm_dynamic_weight);
            this.changeView = (TextView) itemView.findViewById(NewsIdRes.recomm_dynamic_score);
            this.tagView = (TextView) itemView.findViewById(NewsIdRes.recomm_dynamic_tag);
            this.subtitleView = (TextView) itemView.findViewById(NewsIdRes.recomm_dynamic_message);
            this.sourceView = (TextView) itemView.findViewById(NewsIdRes.recomm_dynamic_data_name);
            this.timeView = (TextView) itemView.findViewById(NewsIdRes.recomm_dynamic_time);
        }

        /**
         * Maps a TagItem to the (type, subType, size) triple for UPNewsTagView.getTagInfo. Type 2
         * passes its value as the subtype. Type 3 becomes type 2 and passes its value as the size.
         * Any other type gives all zeros. Example: type 3 with value 5 calls getTagInfo(ctx, 2, 0,
         * 5, false). tagItem must not be null, because its fields are read directly.
         */
        private UPNewsTagView.TagInfo2 buildTagInfo(TagItem tagItem) {
            int tagType = 0;
            int tagSubType = 0;
            int tagSize = 0;
            if (tagItem.type == 1) {
                // type 1 with value 3 yields no tag
                if (tagItem.value != 3) {
                    tagType = 1;
                    tagSubType = tagItem.value;
                }
            } else if (tagItem.type == 2) {
                tagType = 2;
                tagSubType = tagItem.value;
            } else if (tagItem.type == 3) {
                tagType = 2;
                tagSize = tagItem.value;
            }
            return UPNewsTagView.getTagInfo(mContext, tagType, tagSubType, tagSize, false);
        }

        void bind(DynamicItem dynamic) {
            if (dynamic == null) {
                itemView.setVisibility(View.GONE);
                return;
            }

            // The tag lets onClick find the dynamic that is currently bound to this row after the
            // view is reused.
            itemView.setTag(dynamic);
            itemView.setVisibility(View.VISIBLE);
            titleView.setText(dynamic.stockName);

            subtitleView.setText(dynamic.message);
            sourceView.setText(dynamic.dataName);
            // One colour, taken from the score, is applied to both the weight text and the score
            // text, so both follow the score's sign.
            int changeColor = QuoteColors.getChangeColor(mContext, dynamic.score);
            priceView.setText(NumberFormat2.formatDecimal(dynamic.weight, 2));
            priceView.setTextColor(changeColor);
            changeView.setText(NumberFormat2.formatChange(dynamic.score, true));
            changeView.setTextColor(changeColor);
            UPNewsTagView.TagInfo2 tagInfo = buildTagInfo(dynamic.tag);
            // An empty tag text hides the tag view instead of leaving a blank label.
            if (TextUtils.isEmpty(tagInfo.text)) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tagInfo.text);
                tagView.setTextColor(tagInfo.color);
            }

            // createTime is treated as seconds and scaled to milliseconds. The long literal makes
            // the product a long value.
            setTimeView(timeView, dynamic.createTime * 1000L);
        }

        @Override
        public void onClick(View v) {
            // Clicks on the row itself reach the else branch. A name click with no bound dynamic
            // does nothing.
            if (v.getId() == NewsIdRes.recomm_dynamic_stock_name) {
                DynamicItem dynamic = (DynamicItem) itemView.getTag();
                if (dynamic != null) {
                    RouteLauncher.openSingleStock(mContext, dynamic.market, dynamic.stockCode);
                }
            } else {
                RouteLauncher.openMarketMain(mContext, "assistant");
                Analytics.onPageStart("1028004");
            }
        }
    }
}
