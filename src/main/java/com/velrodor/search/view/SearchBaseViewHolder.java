/*
 * Base holder for search result rows. It keeps the context and the shared Callback that subclasses
 * use for clicks and history. It also provides setHighlightText, which colours keyword ranges
 * inside a SpannableString. Subclasses implement bindView and call the helper after building their
 * text.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.search.helper.SearchUtil;
import app.market.PayOrder;
import news.TextContent;

/**
 * 搜索界面基础视图管理类
 */
public abstract class SearchBaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context mContext;
    protected Callback mCallback;

    /**
     * Package-private, so only holders in this package can extend it.
     */
    SearchBaseViewHolder(Context context, View itemView, Callback callback) {
        super(itemView);
        mContext = context;
        mCallback = callback;
    }

    /**
     * 绑定数据
     *
     * @param t 一条数据
     */
    public abstract void bindView(T t);

    /**
     * 设置高亮文字
     *
     * @param sp          需要设置高亮的文字
     * @param content     包含高亮信息的对象
     * @param startOffset 偏移量
     */
    void setHighlightText(SpannableString sp, TextContent content, int startOffset) {
        TextContent.Keyword[] keywords = content.keywords;
        if (keywords != null) {
            for (TextContent.Keyword keyword : keywords) {
                // A keyword is skipped when its start or length is negative, or when its shifted
                // start falls at or past the end of the text. The end is clamped to the text:
                // length 10, startPos 8, length 5 and offset 0 give a span from 8 to 10.
                // startOffset moves every keyword when the shown text has a prefix.
                if (keyword.startPos >= 0 && keyword.length >= 0 && keyword.startPos + startOffset < sp.length()) {
                    ForegroundColorSpan span = new ForegroundColorSpan(SearchUtil.getTextColor(mContext));
                    int end = Math.min(keyword.startPos + keyword.length + startOffset, sp.length());
                    sp.setSpan(span, keyword.startPos + startOffset, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * 数据回调
     */
    public interface Callback {

        /**
         * 点击股票栏目数据
         *
         * @param order 股票数据
         */
        void onStockItemClick(PayOrder order);

        /**
         * 添加股票栏目数据
         *
         * @param order 股票数据
         */
        void onStockItemAdded(PayOrder order);

        /**
         * 插入历史数据
         */
        void insertToHistory();
    }
}
