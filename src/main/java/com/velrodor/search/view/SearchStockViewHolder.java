/*
 * Binds one security search result to a list row and handles taps on it. bindView stores the item
 * as the row's tag and fills in the name, code, market badge and add state. onClick reads that tag
 * back, so a tap before the first bind does nothing. Tapping the row passes the item to the
 * callback. Tapping the add button calls AccountApi.reportEvent; on result 0 it swaps the button
 * for the added label and notifies the callback.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.search.SearchResIds;
import com.velrodor.search.SearchStrings;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.market.PayOrder;
import app.search.helper.SearchUtil;

/**
 * 搜索证券ViewHolder
 *
 */
public class SearchStockViewHolder extends SearchBaseViewHolder<PayOrder> implements View.OnClickListener {

    private TextView mNameView;
    private TextView mCodeView;
    private ImageView mCategoryView;
    private ImageView mAddOptionalBtn;
    private TextView mAddedView;
    private String mOldNameText;

    public SearchStockViewHolder(Context context, View itemView, Callback callback) {
        super(context, itemView, callback);
        itemView.setOnClickListener(this);
        mCategoryView = (ImageView) itemView.findViewById(SearchResIds.stockCategory);
        mNameView = (TextView) itemView.findViewById(SearchResIds.stockName);
        mCodeView = (TextView) itemView.findViewById(SearchResIds.stockCode);
        mAddOptionalBtn = (ImageView) itemView.findViewById(SearchResIds.stockAddOptional);
        mAddedView = (TextView) itemView.findViewById(SearchResIds.stockAdded);
        mAddOptionalBtn.setOnClickListener(this);
        // Loaded once per holder, because bindView appends it to the name of every item that
        // SearchUtil.isStockItem accepts.
        mOldNameText = context.getString(SearchStrings.oldNameSuffix);
    }

    @Override
    public void onClick(View v) {
        // bindView sets this tag, so it is null until the row has been bound once.
        final PayOrder item = (PayOrder) itemView.getTag();
        if (item == null) {
            return;
        }
        if (v.getId() == SearchResIds.stockAddOptional) {
            AccountApi.reportEvent(mContext, item.marketType, item.code, item.name, new MergeResultCallback() {
                @Override
                public void onResult(int result) {
                    if (result == 0) {
                        // The row may be rebound to another item before this callback runs. The
                        // identity check keeps the added state from landing on the wrong row,
                        // while the callback below still hears about the original item.
                        if (itemView.getTag() == item) {
                            mAddedView.setVisibility(View.VISIBLE);
                            mAddOptionalBtn.setVisibility(View.GONE);
                        }
                        if (mCallback != null) {
                            mCallback.onStockItemAdded(item);
                        }
                    } else if (result == -1) {
                        ToastUtils.makeTextRes(mContext, SearchStrings.addOptionalFailed, Toast.LENGTH_SHORT).show();
                    } else if (result == -2) {
                        ToastUtils.makeTextRes(mContext, SearchStrings.addOptionalError, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (v == itemView) {
            if (mCallback != null) {
                mCallback.onStockItemClick(item);
            }
        }
    }

    @Override
    public void bindView(PayOrder item) {
        itemView.setTag(item);
        Context context = itemView.getContext();
        boolean oldStock = SearchUtil.isStockItem(item);
        if (item.info != null) {
            // type 0 means the match lies in the code. Any other value means it lies in the
            // name.
            if (item.info.type == 0) {
                SpannableString spannableString = new SpannableString(item.code);
                // end is inclusive but setSpan's end is exclusive. For example, start 1
                // and end 3 give the range [1, 4), which colours characters 1 to 3. An end
                // past the text length throws.
                spannableString.setSpan(new ForegroundColorSpan(SearchUtil.getTextColor(mContext)), item.info.start, item.info.end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mCodeView.setText(spannableString);
                mNameView.setText(oldStock ? (item.name + mOldNameText) : item.name);
            } else {
                mCodeView.setText(item.code);
                // The span indexes count into the name plus any suffix. For example, name "ABCD"
                // with start 0 and end 1 gives the range [0, 2), which colours "AB" and leaves the
                // suffix plain.
                SpannableString spannableString = new SpannableString(item.name + (oldStock ? mOldNameText : ""));
                spannableString.setSpan(new ForegroundColorSpan(SearchUtil.getTextColor(mContext)), item.info.start, item.info.end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNameView.setText(spannableString);
            }
        } else {
            // Without match info nothing is highlighted, but the suffix rule still applies.
            mNameView.setText(oldStock ? (item.name + mOldNameText) : item.name);
            mCodeView.setText(item.code);
        }
        Drawable marketBadge = SearchUtil.getMarketBadge(context, item.category);
        // Markets without a badge hide the icon, so a recycled row never keeps the previous item's
        // image.
        if (marketBadge == null) {
            mCategoryView.setVisibility(View.GONE);
        } else {
            mCategoryView.setImageDrawable(marketBadge);
            mCategoryView.setVisibility(View.VISIBLE);
        }

        // The add state is read again on every bind, so a recycled row does not keep the button or
        // label of its previous item. Exactly one of the two views is visible.
        boolean added = AccountApi.isEnabled(context, item.marketType, item.code);
        mAddOptionalBtn.setVisibility(added ? View.GONE : View.VISIBLE);
        mAddedView.setVisibility(added ? View.VISIBLE : View.GONE);
    }
}
