/*
 * Binds one news search result: a title with an optional coloured tag image, a highlighted
 * summary, a source, a time, a change or announcement tag and a price range. Tapping it opens the
 * item's link. bindView stores the NewsInfo as the view's tag and then fills each part, and
 * onClick reads that tag back. The source, tag and price views are null-checked, so layouts
 * without them can reuse this holder, while the title, summary and time views are required.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.widget.TextDrawableBuilder;
import com.velrodor.common.UrlRouter;
import com.velrodor.search.SearchResIds;
import com.velrodor.search.SearchStrings;

import format.MathUtil;
import format.NumberFormatter;
import app.search.helper.SearchUtil;
import news.NewsInfo;
import ui.span.CenteredImageSpan;
import app.util.UiUtil;

/**
 * 搜索界面，新闻栏目管理类
 */
public class SearchNewsViewHolder extends SearchBaseViewHolder<NewsInfo> implements View.OnClickListener {
    private TextView mTitleView;
    private TextView mSummaryView;
    private TextView mSourceView;
    private TextView mTimeView;
    private TextView mTagView;
    private TextView mPriceView;

    public SearchNewsViewHolder(Context context, View itemView, Callback callback) {
        super(context, itemView, callback);
        // The root is the click target, so the view passed to onClick is itemView and carries the
        // tag set by bindView.
        itemView.setOnClickListener(this);
        mTitleView = itemView.findViewById(SearchResIds.search_news_title);
        mSummaryView = itemView.findViewById(SearchResIds.search_news_summary);
        mSourceView = itemView.findViewById(SearchResIds.search_news_source);
        mTimeView = itemView.findViewById(SearchResIds.search_news_time);
        mTagView = itemView.findViewById(SearchResIds.search_news_tag);
        mPriceView = itemView.findViewById(SearchResIds.search_news_price);
    }

    private void setPriceView(NewsInfo newsInfo) {
        // Optional view that some layouts do not include.
        if (mPriceView == null) {
            return;
        }
        // The price row appears only for a positive low price. A range is shown when
        // MathUtil.isEqual finds the prices different: 12.5 and 13 give "12.50~13.00", while 12.5
        // and 12.5 give "12.50". The result is placed into a formatted string resource.
        if (newsInfo.lowPrice > 0.00) {
            mPriceView.setVisibility(View.VISIBLE);
            String price = NumberFormatter.format(newsInfo.lowPrice, 2);
            if (!MathUtil.isEqual(newsInfo.lowPrice, newsInfo.higherPrice)) {
                price += "~" + NumberFormatter.format(newsInfo.higherPrice, 2);
            }
            mPriceView.setText(mContext.getString(SearchStrings.search_news_price, price));
        } else {
            mPriceView.setVisibility(View.GONE);
        }
    }

    private void setSourceView(NewsInfo newsInfo) {
        if (mSourceView != null) {
            if (TextUtils.isEmpty(newsInfo.source)) {
                mSourceView.setVisibility(View.GONE);
            } else {
                mSourceView.setVisibility(View.VISIBLE);
                mSourceView.setText(newsInfo.source);
            }
        }
    }

    /**
     * Highlight offsets start at 0 because the summary text is shown unchanged.
     */
    private void setSummary(NewsInfo newsInfo) {
        if (newsInfo.content != null) {
            SpannableString sp = new SpannableString(newsInfo.content.text);
            setHighlightText(sp, newsInfo.content, 0);
            mSummaryView.setText(sp);
            mSummaryView.setVisibility(View.VISIBLE);
        } else {
            mSummaryView.setVisibility(View.GONE);
        }
    }

    private void setTagView(NewsInfo newsInfo) {
        if (mTagView != null) {
            // mutate() gives this view its own copy of the background, so changing its stroke
            // leaves other views that share the drawable untouched. The background must be a
            // GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) mTagView.getBackground().mutate();
            // A rate change takes priority over an announcement type, and with neither the tag is
            // hidden. A rate change uses its own colour for the text and the 1 px stroke, and an
            // announcement uses the hint colour.
            if (newsInfo.rateChange != null) {
                mTagView.setText(newsInfo.rateChange.text);
                mTagView.setTextColor(newsInfo.rateChange.color);
                drawable.setStroke(1, newsInfo.rateChange.color);
                mTagView.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(newsInfo.annType)) {
                mTagView.setText(newsInfo.annType);
                mTagView.setTextColor(SearchUtil.getHintColor(mContext));
                drawable.setStroke(1, SearchUtil.getHintColor(mContext));
                mTagView.setVisibility(View.VISIBLE);
            } else {
                mTagView.setVisibility(View.GONE);
            }
        }
    }

    private void setTimeView(NewsInfo newsInfo) {
        // Type 1 uses formatDateTime with false; every other type uses formatTime.
        if (newsInfo.type == 1) {
            mTimeView.setText(UiUtil.formatDateTime(newsInfo.pubTime, false));
        } else {
            mTimeView.setText(UiUtil.formatTime(newsInfo.pubTime));
        }
    }

    private void setTitleView(NewsInfo newsInfo) {
        if (newsInfo.tag != null) {
            // Builds a rectangle with white tag text on the tag colour and sizes it to its
            // intrinsic bounds so the image span can draw it.
            TextDrawableBuilder drawable = TextDrawableBuilder.builder().beginConfig().padding(SearchUtil.getPaddingSize(mContext)).textColor(Color.WHITE).endConfig().buildRect(newsInfo.tag.text, newsInfo.tag.color);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // 标题前的占位字符由标签图片替换
            SpannableString sp = new SpannableString("0 " + newsInfo.title.text);
            CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
            sp.setSpan(imageSpan, 0, 1, 1);
            // The prefix adds two characters, so keywords shift by 2: a keyword at startPos 3 with
            // length 2 colours characters 5 to 7 of the span text.
            setHighlightText(sp, newsInfo.title, 2);
            mTitleView.setText(sp);
        } else {
            SpannableString sp = new SpannableString(newsInfo.title.text);
            setHighlightText(sp, newsInfo.title, 0);
            mTitleView.setText(sp);
        }
    }

    @Override
    public void onClick(View v) {
        NewsInfo info = (NewsInfo) v.getTag();
        if (info != null) {
            // After navigation the callback, if set, records the search in history.
            UrlRouter.openUrl(mContext, info.skipUrl);
            if (mCallback != null) {
                mCallback.insertToHistory();
            }
        }
    }

    @Override
    public void bindView(NewsInfo newsInfo) {
        // onClick reads this tag to find the item to open.
        itemView.setTag(newsInfo);

        setTitleView(newsInfo);
        setSummary(newsInfo);
        setSourceView(newsInfo);
        setTimeView(newsInfo);
        setTagView(newsInfo);
        setPriceView(newsInfo);
    }
}
