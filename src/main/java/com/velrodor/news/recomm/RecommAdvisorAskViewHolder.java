/*
 * Binds an advisor question card: a name, labels, a follow button and an answer area that is
 * blocked for paid content the user has not followed. bindView first runs the base binding, then
 * updates the answer area, the name, the follow button and the labels. One click handler routes
 * taps on the avatar, the answer area and the more button by view id. A successful follow sets the
 * item's listStyle to 2 and, if the holder still shows the same item, re-runs the follow button
 * and answer area updates so the card unlocks in place.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.Analytics;
import app.eltelor.ElteLor;
import app.util.RouteLauncher;
import app.account.UserApi;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;

import news.model.NewsItem;
import news.model.TagItem;

import api.ApiResponse;
import api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class RecommAdvisorAskViewHolder extends RecommViewHolder implements View.OnClickListener {

    /**
     * Shown in place of the answer icon and text while access is denied; updateRightView keeps
     * exactly one of the two states visible.
     */
    private View noRightView;
    private View moreBtn;
    private ImageView answerIcon;
    private TextView answerText;
    private TextView label1;//标签一
    private TextView label2;//标签二

    private TextView nameView;

    private TextView statusView;

    public RecommAdvisorAskViewHolder(Context context, View itemView, RecommCallback callback) {
        super(context, itemView,callback);
        nameView = itemView.findViewById(NewsIdRes.recomm_name);
        statusView = itemView.findViewById(NewsIdRes.recomm_status);
        moreBtn = itemView.findViewById(NewsIdRes.recomm_more);
        answerIcon = itemView.findViewById(NewsIdRes.recomm_answer_icon);
        answerText = itemView.findViewById(NewsIdRes.recomm_answer_text);
        noRightView = itemView.findViewById(NewsIdRes.recomm_answer_no_right);
        label1 = itemView.findViewById(NewsIdRes.recomm_label1);
        label2 = itemView.findViewById(NewsIdRes.recomm_label2);

        avatarView.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        itemView.findViewById(NewsIdRes.recomm_answer_layout).setOnClickListener(this);
    }

    /**
     * Takes the titles of the first two tags whose type is 0x11, in list order, and the size check
     * skips later matches. Example: tag types [0x11, 0x12, 0x11, 0x11] give labels from the first
     * and third tags, and both label views are shown. Null tags, an empty list or no matches hide
     * both.
     */
    private void setLabel(final NewsItem newsItem) {
        //标签
        List<String> labels = new ArrayList<>();
        if (null != newsItem.tags && !newsItem.tags.isEmpty()) {
            for (TagItem tagItem : newsItem.tags) {
                if (tagItem.type == 0x11 && labels.size() < 2) {
                    //先取前两个
                    labels.add(tagItem.title);
                }
            }
        }
        int size = labels.size();
        if (size == 0) {
            label1.setVisibility(View.GONE);
            label2.setVisibility(View.GONE);
        } else if (size == 1) {
            label1.setVisibility(View.VISIBLE);
            label2.setVisibility(View.GONE);
            label1.setText(labels.get(0));
        } else {
            label1.setVisibility(View.VISIBLE);
            label2.setVisibility(View.VISIBLE);
            label1.setText(labels.get(0));
            label2.setText(labels.get(1));
        }

    }

    /**
     * 名称
     *
     */
    private void setNameView(NewsItem newsItem) {
        // The layout is not required to contain a name view, so binding skips it when it is
        // absent.
        if (null != nameView) {
            nameView.setText(newsItem.source);
        }
    }


    /**
     * 未关注的时候显示右侧的关注按钮，暂时使用statusView显示
     *
     */
    final void setStatusView(final NewsItem newsItem) {
        if (null == statusView) {
            return;
        }
        if (null != mCallback && mCallback.isFocusType()) {
            //在关注页则不显示关注
            statusView.setVisibility(View.GONE);
            return;
        }
        // listStyle 2 is treated as followed here and in updateRightView. The button is disabled
        // and its listener cleared so the follow request cannot fire again.
        if (newsItem.listStyle == 2) {
            //已关注
            statusView.setEnabled(false);
            statusView.setText(NewsStrings.followed);
            statusView.setOnClickListener(null);
        } else {
            statusView.setEnabled(true);
            statusView.setText(NewsStrings.follow);
            // The listener captures this item, so both the request and its reply act on the item
            // bound when the listener was set.
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLogin()) {
                        return;
                    }
                    ElteLor.followTgByName(mContext, newsItem.authorId, false, new ResponseCallback<Void>() {
                        @Override
                        public void onResponse(ApiResponse<Void> response) {
                            if (response.isSuccess()) {
                                newsItem.listStyle = 2;
                                // The holder may have been rebound to another item while the
                                // request ran. The identity check keeps the reply from redrawing
                                // that other item, while the original item's listStyle is still
                                // updated for its next bind.
                                if (getTag() == newsItem) {
                                    setStatusView(newsItem);
                                    updateRightView(newsItem);
                                }
                            }
                        }
                    });
                }
            });
        }
    }


    /**
     * 更新右侧是否免费
     *
     */
    final void updateRightView(NewsItem item) {
        //判断权限
        if (item == null || noRightView == null) {
            return;
        }
        //展示内容
        if (item.paid && item.listStyle != 2) { //收费且未关注，无权限展示
            if (noRightView instanceof TextView) {
                ((TextView) noRightView).setText(NewsStrings.ask_no_right);
            }
            noRightView.setVisibility(View.VISIBLE);
            answerIcon.setVisibility(View.GONE);
            answerText.setVisibility(View.GONE);
        } else { //关注展示回答
            noRightView.setVisibility(View.GONE);
            answerIcon.setVisibility(View.VISIBLE);
            answerText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindView(NewsItem data, Set<String> readIds, Set<String> localNewsSet) {
        // Base binding runs first. The steps after it each read only the item, so their order does
        // not change the result.
        super.bindView(data, readIds, localNewsSet);
        updateRightView(data);//权限处理
        setNameView(data);//设置左侧底部名称
        setStatusView(data);//设置右侧的关注按钮
        setLabel(data);//设置标签
    }

    @Override
    public void onClick(View v) {
        NewsItem newsItem = getTag();
        if (null == newsItem) return;
        // Items with newsType 17 open their skipUrl; every other item opens tgPageUrl.
        if (v.getId() == NewsIdRes.recomm_avatar) { //头像
            if (newsItem.newsType == 17){
                UrlRouter.openUrl(mContext,newsItem.skipUrl);
            }else {
                UrlRouter.openUrl(mContext, newsItem.tgPageUrl);
            }
        } else if (v.getId() == NewsIdRes.recomm_answer_layout) { //去回答
            // Logged-out users are sent to login instead, and no page event is recorded for the
            // tap.
            if (!UserApi.isLoggedIn(mContext)) {
                RouteLauncher.openLogin(mContext);
            } else {
                Analytics.onPageStart("1028003");
                // An empty askUrl leaves the tap with no navigation, though the page event has
                // already been recorded.
                if (!TextUtils.isEmpty(newsItem.askUrl)) {
                    UrlRouter.openUrl(mContext, newsItem.askUrl);
                }
            }
        } else if (v.getId() == NewsIdRes.recomm_more) { //更多关注
            RouteLauncher.openNews(mContext, "follow");
            Analytics.onPageStart("1028006");
        }
    }

    @Override
    void setSourceView(NewsItem data) {
        if (null != sourceView) {
            sourceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpdateMoreBtn(boolean show) {
        // Visibility follows the flag directly; the caller decides which cards show the button.
        moreBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }


}
