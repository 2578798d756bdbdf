/*
 * Shows one live entry as a card and handles taps on it. The card holds an avatar, name, status
 * badge, relative time, follow button, title, summary, two stock views, a lock badge, a code tag
 * and like and watch counts. bindView stores the entry in mData, and every click path reads it.
 * Card and lock taps open the entry's notice URL, and a status tap opens its startTime value as a
 * URL. Liking changes only mData and the views. Following sends a request whose callback checks
 * mIsAttached before giving feedback and informing the shared adapter.
 */
package com.velrodor.news.hot;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UrlRouter;
import com.velrodor.news.R;
import com.velrodor.news.adapter.NewsHotAdapter;
import com.velrodor.news.view.NewsHotStockView;

import app.account.UserApi;
import app.market.PayOrder;
import app.model.feed.FeedData;
import sample.SampleTagDrawable;
import app.eltelor.ElteLor;
import app.util.RouteLauncher;
import app.util.UiUtil;

import format.NumberFormat2;

import image.ImageLoader;

import api.ApiResponse;
import api.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * 资讯中心推荐页
 */
public class NewsHotGDHolder extends NewsHotBaseHolder implements View.OnClickListener {

    private View mCard;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mStatus;
    private TextView mTime;
    private TextView mFollow;

    private TextView mTitle;
    private TextView mSummary;
    private NewsHotStockView mStock1;
    private NewsHotStockView mStock2;
    private View mLockLayout;
    private TextView mLock;
    private TextView mTag;

    private ImageView mLikeIcon;
    private TextView mLikeNum;
    private TextView mViewNum;

    /**
     * Live entry last bound. It is null when the feed entry has none; then each view shows a
     * placeholder or is hidden, and clicks do nothing.
     */
    private FeedData.Live mData;
    private NewsHotAdapter mAdapter;
    /**
     * Set and cleared only by the window attach and detach hooks, and read by the follow callback.
     */
    private boolean mIsAttached = false;

    public NewsHotGDHolder(@NonNull View itemView, NewsHotAdapter adapter) {
        super(itemView);
        mAdapter = adapter;

        mCard = itemView.findViewById(R.id.news_gd_card);

        mAvatar = itemView.findViewById(R.id.news_gd_avatar);
        mName = itemView.findViewById(R.id.news_gd_name);
        mStatus = itemView.findViewById(R.id.news_gd_status);
        mTime = itemView.findViewById(R.id.news_gd_time);
        mFollow = itemView.findViewById(R.id.news_gd_follow);

        mTitle = itemView.findViewById(R.id.news_gd_title);
        mSummary = itemView.findViewById(R.id.news_gd_summary);
        mStock1 = itemView.findViewById(R.id.news_gd_stock_0);
        mStock2 = itemView.findViewById(R.id.news_gd_stock_1);
        mLockLayout = itemView.findViewById(R.id.news_gd_lock_layout);
        mLock = itemView.findViewById(R.id.news_gd_lock_text);
        mTag = itemView.findViewById(R.id.news_gd_code);

        mLikeIcon = itemView.findViewById(R.id.news_gd_like_icon);
        mLikeNum = itemView.findViewById(R.id.news_gd_like_num);
        mViewNum = itemView.findViewById(R.id.news_gd_watch);

        // The card view is optional in the layout. When it is absent, the whole item view takes
        // the click, which is why onClick checks for both.
        if (mCard != null) {
            mCard.setOnClickListener(this);
        } else {
            itemView.setOnClickListener(this);
        }
        mAvatar.setOnClickListener(this);
        mStatus.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mLockLayout.setOnClickListener(this);

        mLikeIcon.setOnClickListener(this);
        mLikeNum.setOnClickListener(this);
    }

    @Override
    public void bindView(FeedData data, Map<String, PayOrder> map) {
        mData = data.live;
        Context context = itemView.getContext();
        Resources res = context.getResources();
        // id decides whether the lock badge appears: only 2 shows it, and with no entry it is 0.
        int id = mData == null ? 0 : mData.id;
        // The entry's title field is loaded as the avatar image URL. The default avatar covers an
        // empty value, loading and failure.
        String avatarUrl = mData == null ? null : mData.title;
        if (TextUtils.isEmpty(avatarUrl)) {
            mAvatar.setImageResource(R.drawable.news_hot_default_avatar);
        } else {
            ImageLoader.load(context, avatarUrl)
                    .placeholder(R.drawable.news_hot_default_avatar)
                    .error(R.drawable.news_hot_default_avatar)
                    .into(mAvatar);
        }
        String name = mData == null ? null : mData.host;
        mName.setText(TextUtils.isEmpty(name) ? "--" : name);

        // Status 2 and 1 each choose a badge text. 0, which is also used when there is no entry,
        // or any other value hides the badge.
        int status = mData == null ? 0 : mData.status;
        if (status == 2) {
            mStatus.setText(R.string.news_use_label_stand_back);
            mStatus.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            mStatus.setText(R.string.news_use_label_double_view);
            mStatus.setVisibility(View.VISIBLE);
        } else {
            mStatus.setVisibility(View.GONE);
        }

        // endTime goes to the relative-time formatter; with no entry the formatter receives 0.
        long createTime = mData == null ? 0 : mData.endTime;
        mTime.setText(UiUtil.formatRelativeTime(context, createTime));

        // The follow button is hidden only when replayable is true, and it stays visible when
        // there is no entry.
        boolean followed = mData != null && mData.replayable;
        mFollow.setVisibility(followed ? View.GONE : View.VISIBLE);

        String title = mData == null ? null : mData.desc;
        mTitle.setText(TextUtils.isEmpty(title) ? "--" : title);

        String summary = mData == null ? null : mData.url;
        if (TextUtils.isEmpty(summary)) {
            mSummary.setVisibility(View.GONE);
        } else {
            mSummary.setText(summary);
            mSummary.setVisibility(View.VISIBLE);
        }

        List<PayOrder> stocks = mData == null ? null : mData.tags;
        // The stock views get the first two tags; a missing tag or missing entry passes null.
        mStock1.setData(context, stocks == null || stocks.isEmpty() ? null : stocks.get(0), map);
        mStock2.setData(context, stocks == null || stocks.size() <= 1 ? null : stocks.get(1), map);

        // A viewers value of 2 selects the lock icon, the regular text and the selected state; any
        // other value selects the unlock icon, the public text and the unselected state. Both
        // branches set the selected state, because a reused holder must overwrite its previous
        // bind.
        if (id == 2) {
            int viewable = mData == null ? 0 : mData.viewers;
            if (viewable == 2) {
                mLock.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.news_hot_gd_lock_icon), null, null, null);
                mLock.setText(R.string.news_hot_gd_lock_regular);
                mLockLayout.setSelected(true);
            } else {
                mLock.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.news_hot_gd_unlock_icon), null, null, null);
                mLock.setText(R.string.news_hot_gd_lock_public);
                mLockLayout.setSelected(false);
            }
            mLockLayout.setVisibility(View.VISIBLE);
        } else {
            mLockLayout.setVisibility(View.GONE);
        }

        // A non-empty roomId is drawn as a tag drawable to the left of the text, built from four
        // padding dimensions and a text color.
        String code = mData == null ? null : mData.roomId;
        if (TextUtils.isEmpty(code)) {
            mTag.setVisibility(View.GONE);
        } else {
            int pl = res.getDimensionPixelSize(R.dimen.news_hot_gd_code_padding_left);
            int pt = res.getDimensionPixelSize(R.dimen.news_hot_gd_code_padding_top);
            int pr = res.getDimensionPixelSize(R.dimen.news_hot_gd_code_padding_right);
            int pb = res.getDimensionPixelSize(R.dimen.news_hot_gd_code_padding_bottom);
            int textColor = ContextCompat.getColor(context, R.color.news_item_support_oppose_negative_pressed_color);
            mTag.setCompoundDrawablesWithIntrinsicBounds(SampleTagDrawable.create(code, pl, pt, pr, textColor, pb),
                    null, null, null);

            // With a name, the formatted string is colored with a fixed color from index 2 to its
            // end. For example, a 9-character string is colored on characters 2 to 8, and the
            // first two keep the TextView's own color.
            String teacher = mData == null ? null : mData.name;
            if (TextUtils.isEmpty(teacher)) {
                mTag.setText(null);
            } else {
                String text = context.getString(R.string.news_item_gd_teacher, teacher);
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(0xFFFF3D37), 2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTag.setText(spannableString);
            }
            mTag.setVisibility(View.VISIBLE);
        }
        // The watch count shows level as a plain integer, the like icon follows count (1 picks the
        // liked image), and the like number shows type through formatCount. With no entry, both
        // counts show "--".
        mViewNum.setText(mData == null ? "--" : String.valueOf(mData.level));
        int likeSatus = mData == null ? 0 : mData.count;
        if (likeSatus == 1) {
            mLikeIcon.setImageResource(R.drawable.news_hot_gc_like_2);
        } else {
            mLikeIcon.setImageResource(R.drawable.news_hot_gc_like_1);
        }
        mLikeNum.setText(mData == null ? "--" : NumberFormat2.formatCount(mData.type));
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // Card and lock-layout taps open the same notice URL.
        if (v == itemView || v == mCard) {
            if (mData != null) {
                UrlRouter.openUrl(context, mData.notice);
            }
        } else if (v == mAvatar) {

        } else if (v == mStatus) {
            if (mData != null) {
                UrlRouter.openUrl(context, mData.startTime);
            }
        } else if (v == mFollow) {
            // Follow needs a non-empty cover value, which is sent as the name to followTgByName
            // and later passed to the adapter.
            if (mData != null && !TextUtils.isEmpty(mData.cover)) {
                followTeacher(context, mData.cover);
            }
        } else if (v == mLockLayout) {
            if (mData != null) {
                UrlRouter.openUrl(context, mData.notice);
            }
        } else if (v == mLikeIcon || v == mLikeNum) {
            if (mData != null) {
                dianZan(context);
            }
        }
    }

    /**
     * Returns at once when count is already 1, and sends a logged-out user to login. Otherwise it
     * plays the animation and marks the entry liked locally: count becomes 1 and type goes up by
     * one, so a type of 99 is shown as formatCount(100). No request is sent here. mData is the
     * same object held by the feed entry, so rebinding that entry keeps the liked state.
     */
    private void dianZan(Context context) {
        if (mData.count == 1) {
            return;
        }
        if (UserApi.getCurrentUser(context) == null) {
            RouteLauncher.openLogin(context);
            return;
        }
        // The scale grows the icon to 1.5 times its size about its centre while the rotation
        // swings from -20 to 20 degrees. With REVERSE mode and a repeat count of 3, the rotation
        // runs 4 passes of 100 ms, about 400 ms of wiggle. Passing false to AnimationSet lets each
        // child keep its own interpolator.
        ScaleAnimation scale = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Animation rotate = new RotateAnimation(-20f, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(100);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(3);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.addAnimation(rotate);
        mLikeIcon.startAnimation(set);

        mData.count = 1;
        mData.type ++;
        mLikeIcon.setImageResource(R.drawable.news_hot_gc_like_2);
        mLikeNum.setText(NumberFormat2.formatCount(mData.type));
    }

    /**
     * Checks login first, then sends the follow request. On success it shows a toast and calls
     * onFollowSuccess on the adapter with the same name. On failure it shows the server's message,
     * or a default string when that message is empty.
     */
    private void followTeacher(final Context context, final String teacher) {
        if (UserApi.getCurrentUser(context) == null) {
            RouteLauncher.openLogin(context);
            return;
        }
        ElteLor.followTgByName(context, teacher, false, new ResponseCallback<Void>() {
            @Override
            public void onResponse(ApiResponse<Void> response) {
                // The response can arrive after the holder has been detached. Returning here stops
                // toasts and adapter updates for a row that is no longer shown.
                if (!mIsAttached) {
                    return;
                }
                if (response.isSuccess()) {
                    ToastUtils.makeText(context, R.string.news_item_follow_success, Toast.LENGTH_SHORT).show();
                    mAdapter.onFollowSuccess(teacher);
                } else {
                    String error = response.getMessage();
                    if (TextUtils.isEmpty(error)) {
                        ToastUtils.makeText(context, R.string.news_item_follow_failure, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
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
