/*
 * Binds an advisor-state card: author name, a follow button and a more button, with the base
 * class's source view hidden. bindView hides the bottom bar for stationId 2252 and shows it
 * otherwise, then fills name and follow state. onClick routes avatar, ask and more taps, and
 * returns at once when the holder has no item tag. StateLoginCallback calls setStatusView again
 * after a successful follow.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.analytics.Analytics;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.R;

import news.model.NewsItem;

import app.util.RouteLauncher;

import java.util.Set;

import app.account.UserApi;

public class RecommAdvisorStateViewHolder extends RecommViewHolder implements View.OnClickListener {
    private TextView nameView;
    private TextView statusView;
    private View moreBtn;

    public RecommAdvisorStateViewHolder(Context context, View itemView, RecommViewHolder.RecommCallback callback) {
        super(context, itemView, callback);
        nameView = itemView.findViewById(R.id.up_news_recomm_source);
        statusView = itemView.findViewById(R.id.up_news_stock_status);
        this.moreBtn = itemView.findViewById(R.id.up_news_recomm_more_btn_view);

        avatarView.setOnClickListener(this);
        this.moreBtn.setOnClickListener(this);
    }

    private void setNameView(NewsItem item) {
        // findViewById returns null when a layout lacks the id, so both text views are checked
        // before use.
        if (nameView != null) {
            nameView.setText(item.source);
        }
    }

    /**
     * Same rules as the live holder: hidden for focus-type lists, a disabled followed label for
     * listStyle 2, otherwise an enabled follow button whose listener follows this item.
     */
    final void setStatusView(NewsItem item) {
        if (statusView == null) {
            return;
        }
        if (mCallback != null && mCallback.isFocusType()) {
            this.statusView.setVisibility(View.GONE);
        } else {
            if (item.listStyle == 2) {
                this.statusView.setEnabled(false);
                this.statusView.setText(R.string.up_news_followed);
                this.statusView.setOnClickListener(null);
            } else {
                this.statusView.setEnabled(true);
                this.statusView.setText(R.string.up_news_follow);
                this.statusView.setOnClickListener(new StateStatusClickListener(this, item));
            }
        }
    }

    @Override
    void setSourceView(NewsItem item) {
        //隐藏来源的显示
        if (sourceView != null) {
            sourceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindView(NewsItem item, Set<String> readSet, Set<String> readListSet) {
        super.bindView(item, readSet, readListSet);

        //stationId 为 2252 时隐藏底部栏
        if (item.stationId == 2252) {
            bottomViewGroup.setVisibility(View.GONE);
        } else {
            // Both branches set visibility so a recycled view does not keep the previous item's
            // bottom bar state.
            bottomViewGroup.setVisibility(View.VISIBLE);
        }
        setNameView(item);
        setStatusView(item);

    }

    @Override
    public void onClick(View v) {
        NewsItem item = getTag();
        if (item == null) {
            return;
        }
        if (v.getId() == R.id.up_news_recomm_avatar_view) {
            // newsType 17 opens skipUrl instead of tgPageUrl.
            if (item.newsType == 17) {
                UrlRouter.openUrl(mContext, item.skipUrl);
            } else {
                UrlRouter.openUrl(mContext, item.tgPageUrl);
            }
        } else if (v.getId() == R.id.up_news_ask_button) {
            // Logged-out taps go to login and log nothing; logged-in taps record page 1028003 even
            // when askUrl is empty and nothing opens.
            if (!UserApi.isLoggedIn(mContext)) {
                RouteLauncher.openLogin(mContext);
            } else {
                Analytics.onPageStart("1028003");
                if (!TextUtils.isEmpty(item.askUrl)) {
                    UrlRouter.openUrl(mContext, item.askUrl);
                }
            }
        } else if (v.getId() == R.id.up_news_recomm_more_btn_view) {
            RouteLauncher.openNews(mContext, "follow");
            Analytics.onPageStart("1028006");

        }

    }

    /**
     * Not called from bindView, so the more button keeps its visibility across rebinds until this
     * is called again.
     */
    @Override
    public void setUpdateMoreBtn(boolean isShow) {
        this.moreBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
