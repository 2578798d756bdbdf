/*
 * Common base for the recommendation-page row holders: each subclass fills its views from a
 * FeedData entry and a quote map, and the attach and detach hooks are empty unless a subclass
 * needs to track them.
 */
package com.velrodor.news.hot;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.market.PayOrder;
import app.model.feed.FeedData;

import java.util.Map;

/**
 * 资讯中心推荐页 基类
 */
public abstract class NewsHotBaseHolder extends RecyclerView.ViewHolder {

    public NewsHotBaseHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindView(FeedData data, Map<String, PayOrder> map);
    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }
}
