/*
 * Starts a follow request for the item's author when the follow button is tapped, doing nothing
 * unless holder.isLogin() returns true; LiveLoginCallback then marks the item followed and redraws
 * the button.
 */
package com.velrodor.news.recomm;

import android.view.View;

import news.model.NewsItem;

import app.eltelor.ElteLor;

class LiveStatusClickListener implements View.OnClickListener {
    final RecommAdvisorLiveViewHolder holder;
    final NewsItem item;

    LiveStatusClickListener(RecommAdvisorLiveViewHolder holder, NewsItem newsItem) {
        this.holder = holder;
        this.item = newsItem;
    }

    @Override
    public void onClick(View view) {
        if (!holder.isLogin()) {
            return;
        }
        String agentId = null;
        if (item.stationId == 2253) {
            agentId = "third";
        }
        ElteLor.followTg(holder.mContext, agentId, item.authorId, false, new LiveLoginCallback(this));
    }
}
