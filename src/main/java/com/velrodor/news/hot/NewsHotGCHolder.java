/*
 * Fills three fixed item views from the first three attachments of a feed entry and hides the
 * slots that get no attachment. Each item view receives this holder as its master. Its
 * asynchronous add callback uses isAttached to decide whether to react at all, and calls
 * notifyDataSetChanged to make the shared adapter rebind every row. The attached flag is changed
 * only by the window attach and detach hooks.
 */
package com.velrodor.news.hot;

import android.view.View;

import androidx.annotation.NonNull;

import com.velrodor.news.R;
import com.velrodor.news.adapter.NewsHotAdapter;

import app.market.PayOrder;
import app.model.feed.FeedData;

import java.util.List;
import java.util.Map;

/**
 * 资讯中心推荐页 个股机会
 */
public class NewsHotGCHolder extends NewsHotBaseHolder implements View.OnClickListener {

    /**
     * The slot count is fixed at three, and bindView indexes 0 to 2 directly, so attachments
     * beyond the third are ignored.
     */
    private NewsHotGCItemView[] mViews = new NewsHotGCItemView[3];
    private NewsHotAdapter mAdapter;

    private boolean mIsAttached = false;

    public NewsHotGCHolder(@NonNull View itemView, NewsHotAdapter adapter) {
        super(itemView);
        mAdapter = adapter;
        itemView.findViewById(R.id.news_gc_more).setOnClickListener(this);
        mViews[0] = itemView.findViewById(R.id.news_gc_item_layout_0);
        mViews[1] = itemView.findViewById(R.id.news_gc_item_layout_1);
        mViews[2] = itemView.findViewById(R.id.news_gc_item_layout_2);

        mViews[0].setMaster(this);
        mViews[1].setMaster(this);
        mViews[2].setMaster(this);
    }

    @Override
    public void bindView(FeedData data, Map<String, PayOrder> map) {
        List<FeedData.Attachment> attachments = data.attachments;
        // Example: with two attachments, slots 0 and 1 get them and slot 2 receives null, which
        // makes that item view invisible.
        mViews[0].bindData(attachments == null || attachments.isEmpty() ? null : attachments.get(0), map);
        mViews[1].bindData(attachments == null || attachments.size() <= 1 ? null : attachments.get(1), map);
        mViews[2].bindData(attachments == null || attachments.size() <= 2 ? null : attachments.get(2), map);
    }

    @Override
    public void onClick(View v) {
    }

    boolean isAttached() {
        return mIsAttached;
    }

    void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow() {
        mIsAttached = true;
    }

    @Override
    public void onViewDetachedFromWindow() {
        mIsAttached = false;
    }
}
