/*
 * Binds an editor-news card holding one row per content column. Rows already in the layout are
 * wrapped at construction; bindView inflates more rows when the item has more columns than rows,
 * then binds each row to its column or hides it. A tap on a row opens that column's url and logs
 * its title.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.Analytics;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.R;

import news.model.ContentColumn;
import news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 编辑新闻的ViewHolder
 */
public class RecommEditorNewsViewHolder extends RecommViewHolder {
    /**
     * Four title backgrounds, picked by row position modulo 4 so rows cycle through them.
     */
    private static final int[] sTitleBgResId = new int[]{
            R.drawable.up_news_recomm_keywords_bg_1,
            R.drawable.up_news_recomm_keywords_bg_2,
            R.drawable.up_news_recomm_keywords_bg_3,
            R.drawable.up_news_recomm_keywords_bg_4};

    private ViewGroup mContentView;
    /**
     * Only grows; surplus rows are hidden, never removed.
     */
    private List<EditorNewsItemHolder> mItemHolders = new ArrayList<>(4);

    public RecommEditorNewsViewHolder(Context context, View itemView) {
        super(context, itemView, null);
        mContentView = itemView.findViewById(R.id.up_news_editor_news_content_layout);
        for (int i = 0; i < mContentView.getChildCount(); i++) {
            mItemHolders.add(new EditorNewsItemHolder(mContentView.getChildAt(i)));
        }
    }

    /**
     * Adds only the shortfall: with 2 rows and num 5 it inflates 3; with num at or below the row
     * count it adds none.
     */
    private void addItem(int num) {
        int addCount = num - mItemHolders.size();
        for (int i = 0; i < addCount; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.up_news_recomm_editor_news_sub_item_layout, mContentView, false);
            mItemHolders.add(new EditorNewsItemHolder(view));
            mContentView.addView(view);
        }
    }

    @Override
    public void bindView(NewsItem item, Set<String> readSet, Set<String> readListSet) {
        // Null or empty columns skip binding entirely. Rows beyond itemNum get a null column,
        // which hides them; with 4 rows and 2 columns, rows 2 and 3 are hidden.
        if (item.columns != null && !item.columns.isEmpty()) {
            int itemNum = item.columns.size();
            addItem(itemNum);
            for (int i = 0; i < mItemHolders.size(); i++) {
                ContentColumn column = i < itemNum ? item.columns.get(i) : null;
                mItemHolders.get(i).bindItem(mContext, i, column);
            }
        }
    }

    private static class EditorNewsItemHolder implements View.OnClickListener {
        View itemView;
        TextView titleView;
        TextView contentView;

        EditorNewsItemHolder(View itemView) {
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            this.titleView = itemView.findViewById(R.id.up_news_recomm_keywords_view);
            this.contentView = itemView.findViewById(R.id.up_news_recomm_content_view);
        }

        void bindItem(Context context, int pos, ContentColumn column) {
            if (column == null) {
                itemView.setVisibility(View.GONE);
            } else {
                // The tag carries the column to onClick; a hidden row keeps its old tag but gets
                // no taps while gone.
                itemView.setTag(column);
                itemView.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.up_news_editor_news_title, column.title));
                titleView.setBackgroundResource(sTitleBgResId[pos % 4]);
                contentView.setText(column.summary);
            }
        }

        @Override
        public void onClick(View view) {
            ContentColumn column = (ContentColumn) view.getTag();
            if (column != null) {
                UrlRouter.openUrl(view.getContext(), column.url);
                //以栏目标题作为打点参数
                Analytics.logEventWithParams("1014047", new String[]{column.title});
            }
        }
    }
}
