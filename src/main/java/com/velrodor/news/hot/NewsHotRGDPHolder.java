/*
 * Binds one feed item's video data to a card and routes taps on its parts. The card shows an
 * avatar, name, status badge, relative time, follow button, lock row, summary, first stock, link
 * text, up to three images, a location tag, and like and view counts. bindView stores data.video
 * in mData, and every click branch reads that same object, so clicks act on whatever was bound
 * last. The like tap changes mData in place and redraws only the like views. The follow tap calls
 * a network helper whose callback checks mIsAttached, which the attach and detach hooks keep,
 * before it shows a toast or notifies the adapter.
 */
package com.velrodor.news.hot;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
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
import com.velrodor.news.NewsColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.adapter.NewsHotAdapter;
import com.velrodor.news.view.NewsHotStockView;

import app.account.UserApi;
import app.market.PayOrder;
import app.model.feed.FeedData;
import badge.TagDrawables;
import app.eltelor.ElteLor;
import app.util.RouteLauncher;
import app.util.UiUtil;

import format.NumberFormat2;

import api.ApiResponse;
import api.ResponseCallback;

import image.ImageLoader;

import java.util.List;
import java.util.Map;

public class NewsHotRGDPHolder extends NewsHotBaseHolder implements View.OnClickListener {
    private View mCard;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mStatus;
    private TextView mTime;
    private TextView mFollow;
    private View mLockLayout;
    private TextView mLock;
    private TextView mSummary;
    private NewsHotStockView mStock1;
    private TextView mHref;
    private View mImageLayout;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    private ImageView mTag;
    private ImageView mLikeIcon;
    private TextView mLikeNum;
    private TextView mViewNum;

    /**
     * Pixel height read once from NewsDimenRes.imageHeight and passed as the height in resize(0,
     * mImageHeight) for all three thumbnails.
     */
    private int mImageHeight;

    /**
     * Video payload of the bound item, possibly null. When it is null, bindView shows placeholders
     * or "--", and every onClick branch does nothing.
     */
    private FeedData.Video mData;
    /**
     * Receives onFollowSuccess(teacherId) after a follow request succeeds.
     */
    private NewsHotAdapter mAdapter;
    /**
     * Set true on attach and false on detach. While it is false, the follow callback returns
     * early, so a detached row shows no toast and makes no adapter call.
     */
    private boolean mIsAttached = false;

    public NewsHotRGDPHolder(@NonNull View itemView, NewsHotAdapter adapter) {
        super(itemView);
        mAdapter = adapter;
        Context context = itemView.getContext();
        Resources res = context.getResources();
        // Views are looked up once here. Every one except mCard is used below or in bindView
        // without a null check, so the layout must contain them all.
        mCard = itemView.findViewById(NewsIdRes.card);
        mAvatar = itemView.findViewById(NewsIdRes.avatar);
        mName = itemView.findViewById(NewsIdRes.name);
        mStatus = itemView.findViewById(NewsIdRes.status);
        mTime = itemView.findViewById(NewsIdRes.time);
        mFollow = itemView.findViewById(NewsIdRes.follow);
        mLockLayout = itemView.findViewById(NewsIdRes.lockLayout);
        mLock = itemView.findViewById(NewsIdRes.lock);
        mSummary = itemView.findViewById(NewsIdRes.summary);
        mStock1 = itemView.findViewById(NewsIdRes.stock);
        mHref = itemView.findViewById(NewsIdRes.href);
        mImageLayout = itemView.findViewById(NewsIdRes.imageLayout);
        mImage1 = itemView.findViewById(NewsIdRes.image1);
        mImage2 = itemView.findViewById(NewsIdRes.image2);
        mImage3 = itemView.findViewById(NewsIdRes.image3);
        mTag = itemView.findViewById(NewsIdRes.tag);
        mLikeIcon = itemView.findViewById(NewsIdRes.likeIcon);
        mLikeNum = itemView.findViewById(NewsIdRes.likeNum);
        mViewNum = itemView.findViewById(NewsIdRes.viewNum);

        // When the layout has no card view, the whole row takes the tap instead. onClick handles
        // itemView and mCard the same way.
        if (mCard != null) {
            mCard.setOnClickListener(this);
        } else {
            itemView.setOnClickListener(this);
        }
        mAvatar.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mLockLayout.setOnClickListener(this);
        mHref.setOnClickListener(this);
        mLikeIcon.setOnClickListener(this);
        mLikeNum.setOnClickListener(this);

        mImageHeight = res.getDimensionPixelSize(NewsDimenRes.imageHeight);
    }

    @Override
    public void bindView(FeedData data, Map<String, PayOrder> orders) {
        mData = data.video;

        Context context = itemView.getContext();
        Resources res = context.getResources();

        // id and status come from mData.id and mData.viewCount, and both fall back to 0 when no
        // video is bound. Together they decide the lock row and whether the summary and images are
        // hidden.
        int id = mData == null ? 0 : mData.id;
        int status = mData == null ? 0 : mData.viewCount;
        // The avatar URL is read from mData.title. A null or empty value sets the placeholder
        // drawable directly and starts no load.
        String avatar = mData == null ? null : mData.title;
        if (TextUtils.isEmpty(avatar)) {
            mAvatar.setImageResource(NewsDrawableRes.avatarPlaceholder);
        } else {
            ImageLoader.with(context, avatar).placeholder(NewsDrawableRes.avatarPlaceholder).error(NewsDrawableRes.avatarPlaceholder).into(mAvatar);
        }

        String name = mData == null ? null : mData.desc;
        mName.setText(TextUtils.isEmpty(name) ? "--" : name);

        // commentCount chooses the status badge: 2 and 1 each show their own string, and any other
        // value, including 0 when nothing is bound, hides it.
        int currentStatus = mData == null ? 0 : mData.commentCount;
        if (currentStatus == 2) {
            mStatus.setText(NewsStrings.statusTypeTwo);
            mStatus.setVisibility(View.VISIBLE);
        } else if (currentStatus == 1) {
            mStatus.setText(NewsStrings.statusTypeOne);
            mStatus.setVisibility(View.VISIBLE);
        } else {
            mStatus.setVisibility(View.GONE);
        }

        long time = mData == null ? 0 : mData.time;
        mTime.setText(UiUtil.formatRelativeTime(context, time));

        // The follow button is hidden only for live videos and shown otherwise.
        boolean isLive = mData != null && mData.live;
        mFollow.setVisibility(isLive ? View.GONE : View.VISIBLE);

        // The lock row appears only when id is 2. Status 2 picks the selected lock icon and
        // selected state, and any other status picks the plain icon. Example: id 2 with status 1
        // shows the unselected lock, and the code below also hides the summary and images.
        if (id == 2) {
            if (status == 2) {
                mLock.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, NewsDrawableRes.lockSelected), null, null, null);
                mLockLayout.setSelected(true);
            } else {
                mLock.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, NewsDrawableRes.lock), null, null, null);
                mLockLayout.setSelected(false);
            }
            String title = mData == null ? null : mData.lockText;
            mLock.setText(TextUtils.isEmpty(title) ? "--" : title);
            mLockLayout.setVisibility(View.VISIBLE);
        } else {
            mLockLayout.setVisibility(View.GONE);
        }

        // The combination id 2 with status 1 hides the summary here and the image strip below.
        // Every other case shows the summary text, or "--" when it is empty.
        if (id == 2 && status == 1) {
            mSummary.setVisibility(View.GONE);
        } else {
            String summary = mData == null ? null : mData.summary;
            mSummary.setText(TextUtils.isEmpty(summary) ? "--" : summary);
            mSummary.setVisibility(View.VISIBLE);
        }

        // Only the first stock entry is shown. A null or empty list passes null to the stock view
        // along with the order map.
        List<PayOrder> stock = mData == null ? null : mData.stocks;
        mStock1.setData(context, stock != null && !stock.isEmpty() ? stock.get(0) : null, orders);

        String href = mData == null ? null : mData.hrefText;
        if (TextUtils.isEmpty(href)) {
            mHref.setVisibility(View.GONE);
        } else {
            mHref.setText(href);
            mHref.setVisibility(View.VISIBLE);
        }

        if (id == 2 && status == 1) {
            mImageLayout.setVisibility(View.GONE);
        } else {
            List<String> images = mData == null ? null : mData.images;
            // Each of the three slots is filled from its own index. A missing or empty URL makes
            // that slot INVISIBLE rather than GONE, so the other thumbnails keep their positions.
            // Example: two URLs fill image1 and image2 and leave image3 invisible, while an empty
            // or null list hides the whole strip.
            if (images != null && !images.isEmpty()) {
                String image = images.get(0);
                if (TextUtils.isEmpty(image)) {
                    mImage1.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoader.with(context, image).placeholder(NewsDrawableRes.placeholder).error(NewsDrawableRes.placeholder).resize(0, mImageHeight).into(mImage1);
                    mImage1.setVisibility(View.VISIBLE);
                }
                image = images.size() > 1 ? images.get(1) : null;
                if (TextUtils.isEmpty(image)) {
                    mImage2.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoader.with(context, image).placeholder(NewsDrawableRes.placeholder).error(NewsDrawableRes.placeholder).resize(0, mImageHeight).into(mImage2);
                    mImage2.setVisibility(View.VISIBLE);
                }
                image = images.size() > 2 ? images.get(2) : null;
                if (TextUtils.isEmpty(image)) {
                    mImage3.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoader.with(context, image).placeholder(NewsDrawableRes.placeholder).error(NewsDrawableRes.placeholder).resize(0, mImageHeight).into(mImage3);
                    mImage3.setVisibility(View.VISIBLE);
                }
                mImageLayout.setVisibility(View.VISIBLE);
            } else {
                mImageLayout.setVisibility(View.GONE);
            }
        }

        // A non-empty mData.location is drawn into a generated rounded tag drawable, sized from
        // the tag dimensions and colour. The drawable is built again on each bind.
        String tag = mData != null ? mData.location : null;
        if (TextUtils.isEmpty(tag)) {
            mTag.setVisibility(View.GONE);
        } else {
            int width = res.getDimensionPixelSize(NewsDimenRes.tagWidth);
            int height = res.getDimensionPixelSize(NewsDimenRes.tagHeight);
            int radius = res.getDimensionPixelSize(NewsDimenRes.tagCornerRadius);
            int textSize = res.getDimensionPixelSize(NewsDimenRes.tagTextSize);
            int textColor = ContextCompat.getColor(context, NewsColorRes.tagColor);
            mTag.setImageDrawable(TagDrawables.createTagDrawable(tag, width, height, radius, textColor, textSize));
            mTag.setVisibility(View.VISIBLE);
        }

        // The view-count text is mData.likeCount as a plain number. The like count below uses
        // mData.shareCount passed through NumberFormat2.formatCount.
        mViewNum.setText(mData == null ? "--" : String.valueOf(mData.likeCount));

        // likeState 1 means liked. dianZan writes the same value, so binding the same data again
        // keeps the selected icon.
        boolean isLiked = mData != null && mData.likeState == 1;
        if (isLiked) {
            mLikeIcon.setImageResource(NewsDrawableRes.likeSelected);
        } else {
            mLikeIcon.setImageResource(NewsDrawableRes.likeNormal);
        }

        mLikeNum.setText(mData != null ? NumberFormat2.formatCount(mData.shareCount) : "--");
    }

    @Override
    public void onClick(View v) {
        // The item, card and lock row open mData.category. The link text opens mData.playUrl.
        // Follow needs a non-empty mData.cover, which is passed on as the id to follow. Both the
        // like icon and the like count trigger dianZan.
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        if (v == itemView || v == mCard || v == mLockLayout) {
            if (mData != null) {
                UrlRouter.openUrl(context, mData.category);
            }
        } else if (v == mFollow) {
            if (mData != null && !TextUtils.isEmpty(mData.cover)) {
                followTeacher(context, mData.cover);
            }
        } else if (v == mHref) {
            if (mData != null) {
                UrlRouter.openUrl(context, mData.playUrl);
            }
        } else if (v == mLikeIcon || v == mLikeNum) {
            if (mData != null) {
                dianZan(context);
            }
        }
    }
    @Override
    public void onViewAttachedToWindow() {
        mIsAttached = true;
    }

    @Override
    public void onViewDetachedFromWindow() {
        mIsAttached = false;
    }

    /**
     * Must be called with mData non-null, which onClick ensures. It returns at once if the item is
     * already liked, so repeated taps add only one. A user who is not logged in is sent to login
     * instead. Otherwise it animates the icon, sets likeState to 1, adds one to shareCount, and
     * redraws the icon and the formatted count from mData.
     */
    private void dianZan(Context context) {
        if (mData.likeState == 1) {
            return;
        }
        if (UserApi.getCurrentUser(context) == null) {
            RouteLauncher.openLogin(context);
            return;
        }
        // The scale grows the icon to 1.5x about its centre while the rotation swings between -20
        // and 20 degrees. 100 ms repeated 3 times in REVERSE mode gives four legs of 100 ms, so
        // 400 ms of swinging.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        RotateAnimation rotateAnimation = new RotateAnimation(-20, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(100);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(3);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(rotateAnimation);
        mLikeIcon.startAnimation(set);
        // The new state is written into mData itself, which bindView reads again if the same data
        // object is bound.
        mData.likeState = 1;
        mData.shareCount ++;
        mLikeIcon.setImageResource(NewsDrawableRes.likeSelected);
        mLikeNum.setText(NumberFormat2.formatCount(mData.shareCount));
    }

    /**
     * Sign-in is required first, as in dianZan. On success the callback shows a short toast and
     * passes the id to the adapter. On failure it shows the response message, or the default
     * failure string when that message is empty.
     */
    private void followTeacher(Context context, final String teacherId) {
        if (UserApi.getCurrentUser(context) == null) {
            RouteLauncher.openLogin(context);
            return;
        }
        ElteLor.followTgByName(context, teacherId, false, new ResponseCallback<Void>() {
            @Override
            public void onResponse(ApiResponse<Void> res) {
                // Results that arrive after the row has been detached are dropped.
                if (!mIsAttached) {
                    return;
                }
                if (res.isSuccess()) {
                    ToastUtils.makeText(context, NewsStrings.followSuccess, Toast.LENGTH_SHORT).show();
                    mAdapter.onFollowSuccess(teacherId);
                } else {
                    String msg = res.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.makeText(context, NewsStrings.followFailed, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
