/*
 * Binds a feed item's author to a one-line row with an icon and a name, and opens a fixed page on
 * tap. author.id 1 and 2 each choose their own icon in bindView and their own fixed URL in
 * onClick. Other ids show the placeholder icon, and tapping them does nothing.
 */
package com.velrodor.news.hot;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;

import app.market.PayOrder;
import app.model.feed.FeedData;

import java.util.Map;

public class NewsHotTTKXHolder extends NewsHotBaseHolder implements View.OnClickListener {
    private ImageView mIconView;
    private TextView mTextView;
    private FeedData.Author mData;

    public NewsHotTTKXHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        mIconView = itemView.findViewById(NewsIdRes.ttkxIcon);
        mTextView = itemView.findViewById(NewsIdRes.ttkxText);
    }

    @Override
    public void bindView(FeedData data, Map<String, PayOrder> orders) {
        mData = data.author;
        // A null author gives id 0, so the placeholder icon and "--" are shown.
        int id = mData == null ? 0 : mData.id;
        if (id == 1) {
            mIconView.setImageResource(NewsDrawableRes.hotIconFirst);
        } else if (id == 2) {
            mIconView.setImageResource(NewsDrawableRes.hotIconSecond);
        } else {
            mIconView.setImageResource(NewsDrawableRes.placeholder);
        }

        String name = mData == null ? null : mData.name;
        mTextView.setText(TextUtils.isEmpty(name) ? "--" : name);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // Taps before any bind, or with no author bound, are ignored.
        if (mData == null) {
            return;
        }
        int id = mData.id;
        if (id == 1) {
            UrlRouter.openUrl(context, "https://stock.example/ztwj/headnews");
        } else if (id == 2) {
            UrlRouter.openUrl(context, "https://cdn.example/acm/201910/gnnclskxh5/index.html");
        }
    }
}
