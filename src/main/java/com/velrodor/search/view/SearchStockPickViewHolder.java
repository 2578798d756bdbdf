/*
 * Binds one stock search result, showing the code, the name and a market label, with the matched
 * part of either the code or the name coloured. bindView stores the PayOrder as the item view's
 * tag, and onClick reads it back and hands it to the shared Callback instead of navigating itself.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velrodor.search.SearchResIds;

import app.search.helper.SearchUtil;
import app.market.PayOrder;
import app.util.QuoteColors;

/**
 * 搜索界面，股票栏目管理类
 */
public class SearchStockPickViewHolder extends SearchBaseViewHolder<PayOrder> implements View.OnClickListener {
    private TextView mCategoryView;
    private TextView mNameView;
    private TextView mCodeView;

    public SearchStockPickViewHolder(Context context, View itemView, Callback callback) {
        super(context, itemView, callback);
        itemView.setOnClickListener(this);
        mCategoryView = itemView.findViewById(SearchResIds.search_stock_category);
        mNameView = itemView.findViewById(SearchResIds.search_stock_name);
        mCodeView = itemView.findViewById(SearchResIds.search_stock_code);
    }

    @Override
    public void onClick(View v) {
        // Reads from itemView, which the constructor made the click target.
        PayOrder order = (PayOrder) itemView.getTag();
        if (order == null) {
            return;
        }
        if (mCallback != null) {
            mCallback.onStockItemClick(order);
        }
    }

    @Override
    public void bindView(PayOrder order) {
        itemView.setTag(order);

        if (order.info != null) {
            // Type 0 marks a match in the code, and any other type marks it in the name. start and
            // end are both inclusive indices, hence end + 1: start 0 and end 2 colour the first
            // three characters.
            if (order.info.type == 0) {
                SpannableString sp = new SpannableString(order.code);
                ForegroundColorSpan span = new ForegroundColorSpan(SearchUtil.getTextColor(mContext));
                sp.setSpan(span, order.info.start, order.info.end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mCodeView.setText(sp);
                mNameView.setText(order.name);
            } else {
                mCodeView.setText(order.code);
                SpannableString sp = new SpannableString(order.name);
                ForegroundColorSpan span = new ForegroundColorSpan(SearchUtil.getTextColor(mContext));
                sp.setSpan(span, order.info.start, order.info.end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNameView.setText(sp);
            }
        } else {
            // Without match info, both fields show plain text.
            mNameView.setText(order.name);
            mCodeView.setText(order.code);
        }
        // An empty label hides the market badge; otherwise the badge shows the label on the
        // market's colour.
        String label = QuoteColors.getMarketLabel(order.market);
        if (!TextUtils.isEmpty(label)) {
            mCategoryView.setText(label);
            mCategoryView.setBackgroundColor(QuoteColors.getMarketColor(mContext, order.market));
            mCategoryView.setVisibility(View.VISIBLE);
        } else {
            mCategoryView.setVisibility(View.GONE);
        }
    }
}
