/*
 * Reacts to the outcome of a share submitted by ShareItemClickListener. On completion it reports
 * action 2 with the fragment's mUid, adds one to the item's share count, and redraws that row. On
 * error, ids 1 and 2 check isWechatAvailable and id 0 checks isAlipayAvailable, showing the
 * matching not-installed toast when the check fails. Other ids, and onStart, do nothing.
 */
package com.velrodor.news.fragment;

import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.news.NewsStrings;

import newsapi.NewsApi;

import app.pay.PayLauncher;

class ShareResultCallback implements PayLauncher.PayResultListener {

    final ShareItemClickListener listener;

    ShareResultCallback(ShareItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart(int id) {

    }

    @Override
    public void onComplete(int id) {
        NewsApi.reportAction(listener.fragment.getContext(), listener.fragment.mUid, 2, listener.item.newsId, listener.flag, listener.item);
        listener.item.share += 1;
        listener.fragment.mAdapter.notifyItemChanged(listener.position);
    }

    @Override
    public void onError(int id) {
        if (id == 1 || id == 2) {
            if (!PayLauncher.isWechatAvailable(listener.fragment.getContext())) {
                ToastUtils.makeTextRes(listener.fragment.getContext(), NewsStrings.news_share_wechat_not_installed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == 0) {
            if (!PayLauncher.isAlipayAvailable(listener.fragment.getContext())) {
                ToastUtils.makeTextRes(listener.fragment.getContext(), NewsStrings.news_share_qq_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
