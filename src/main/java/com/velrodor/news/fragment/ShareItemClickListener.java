/*
 * Handles the user's pick in the share popup. It closes the popup and stops if the item has no
 * share URL. Otherwise it builds the link with the picked index as the platform, fills a
 * PayRequest with title, summary, image and thumbnail, and submits it through PayLauncher.
 * ShareResultCallback then reads this listener's fields to report and count the share.
 */
package com.velrodor.news.fragment;

import android.text.TextUtils;

import app.pay.PayLauncher;
import app.share.SharePopup;
import app.util.UiUtil;

import news.model.NewsItem;

import pushmodel.PayRequest;

class ShareItemClickListener implements SharePopup.ItemClickListener {

    final NewsRecommendFragment fragment;
    final NewsItem item;
    final boolean flag;
    /**
     * Row index passed back so ShareResultCallback can redraw only that row.
     */
    final int position;

    ShareItemClickListener(NewsRecommendFragment fragment, NewsItem item, boolean flag, int position) {
        this.fragment = fragment;
        this.item = item;
        this.flag = flag;
        this.position = position;
    }

    @Override
    public void onItemClick(SharePopup sharePopup, int i) {
        sharePopup.dismiss();
        if (TextUtils.isEmpty(item.shareUrl)) {
            return;
        }
        String shareUrl = fragment.buildShareUrl(item, i);
        PayRequest request = new PayRequest(1);
        request.url = shareUrl;
        request.title = item.title;
        request.summary = item.summary;
        request.imageUrl = item.firstImageUrl();
        request.thumbData = UiUtil.getPngBytes(fragment.getContext());
        PayLauncher.submitPayRequest(fragment.getContext(), i, request, new ShareResultCallback(this));
    }

}
