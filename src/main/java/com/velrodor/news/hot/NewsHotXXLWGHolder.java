/*
 * Fills one feed card from a post object and handles taps on it. bindView stores the post in mData
 * and sets every child view. Whenever the post or one of its fields is null or empty, it falls
 * back to "--", a default image or a hidden view. onClick then reads that same mData to navigate,
 * follow or like. The attach and detach callbacks keep mIsAttached current, so a follow reply that
 * arrives after the card has left the window is dropped. Liking edits the post's fields in place,
 * so the change lives on the shared post object and not only in the views.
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
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.adapter.NewsHotAdapter;
import com.velrodor.news.view.NewsHotStockView;

import format.NumberFormat2;

import app.util.RouteLauncher;
import app.util.UiUtil;

import app.account.UserApi;

import app.eltelor.ElteLor;

import app.market.PayOrder;

import app.model.feed.FeedData;

import api.ApiResponse;
import api.ResponseCallback;

import image.ImageLoader;

import tag.TagDrawableFactory;

import java.util.List;
import java.util.Map;

public class NewsHotXXLWGHolder extends NewsHotBaseHolder implements View.OnClickListener {

    /**
     * Post shown by the last bindView, and it may be null. Every read in bindView and onClick
     * checks it first; dianZan is only reached after onClick's own null check.
     */
    private FeedData.Post mData;
    /**
     * True between onViewAttachedToWindow and onViewDetachedFromWindow; followTeacher's callback
     * ignores any reply that arrives while this is false.
     */
    private boolean mIsAttached = false;
    /**
     * Receives onFollowSuccess with the creator id after a follow request succeeds.
     */
    private NewsHotAdapter mAdapter;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mStatus;
    private TextView mTime;
    private TextView mFollow;
    private View mLockLayout;
    private TextView mLock;
    private TextView mSummary;
    private NewsHotStockView mStock1;
    private TextView mOffer;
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
     * Pixel height read once from a dimension resource and passed to every post image load as
     * resize(0, mImageHeight).
     */
    private int mImageHeight;

    /**
     * Looks up each child view once and registers this holder as the click listener of the root
     * and six children. onClick tells them apart by reference, so a new clickable child needs both
     * a listener here and a branch there.
     */
    public NewsHotXXLWGHolder(@NonNull View itemView, NewsHotAdapter adapter) {
        super(itemView);

        mAdapter = adapter;

        Resources res = itemView.getContext().getResources();
        itemView.setOnClickListener(this);
        mAvatar = itemView.findViewById(NewsIdRes.iv_avatar);
        mName = itemView.findViewById(NewsIdRes.tv_name);
        mStatus = itemView.findViewById(NewsIdRes.tv_status);
        mTime = itemView.findViewById(NewsIdRes.tv_time);
        mFollow = itemView.findViewById(NewsIdRes.tv_follow);
        mLockLayout = itemView.findViewById(NewsIdRes.ll_lock);
        mLock = itemView.findViewById(NewsIdRes.tv_lock);
        mSummary = itemView.findViewById(NewsIdRes.tv_summary);
        mStock1 = itemView.findViewById(NewsIdRes.hsv_stock1);
        mOffer = itemView.findViewById(NewsIdRes.tv_offer);
        mHref = itemView.findViewById(NewsIdRes.tv_href);
        mImageLayout = itemView.findViewById(NewsIdRes.ll_image);
        mImage1 = itemView.findViewById(NewsIdRes.iv_image1);
        mImage2 = itemView.findViewById(NewsIdRes.iv_image2);
        mImage3 = itemView.findViewById(NewsIdRes.iv_image3);
        mTag = itemView.findViewById(NewsIdRes.iv_tag);
        mLikeIcon = itemView.findViewById(NewsIdRes.iv_like_icon);
        mLikeNum = itemView.findViewById(NewsIdRes.tv_like_num);
        mViewNum = itemView.findViewById(NewsIdRes.tv_view_num);

        mAvatar.setOnClickListener(this);
        mFollow.setOnClickListener(this);
        mLockLayout.setOnClickListener(this);
        mHref.setOnClickListener(this);
        mLikeIcon.setOnClickListener(this);
        mLikeNum.setOnClickListener(this);

        mImageHeight = res.getDimensionPixelSize(NewsDimenRes.upc_news_hot_image_height);
    }

    /**
     * Reads each post field with a null-safe default, so a null post gives type 0 and lockStatus
     * 0: no lock block, a visible "--" summary, and no status, offer, link, images or tag. Type 2
     * with lockStatus 1 hides both the summary and the images. Type 2 with lockStatus 0, for
     * example, shows the closed lock icon but still shows the summary and images.
     */
    @Override
    public void bindView(FeedData data, Map<String, PayOrder> followStockMap) {
        mData = data.post;
        Context context = itemView.getContext();
        Resources res = context.getResources();
        int type = mData == null ? 0 : mData.type;
        int lockStatus = mData == null ? 0 : mData.lockStatus;
        String avatar = mData == null ? null : mData.avatar;
        if (TextUtils.isEmpty(avatar)) {
            mAvatar.setImageResource(NewsDrawableRes.upc_ic_portrait_default);
        } else {
            ImageLoader.load(context, avatar).placeholder(NewsDrawableRes.upc_ic_portrait_default).error(NewsDrawableRes.upc_ic_portrait_default).into(mAvatar);
        }
        String name = mData == null ? null : mData.name;
        mName.setText(TextUtils.isEmpty(name) ? "--" : name);
        int status = mData == null ? 0 : mData.status;
        // Only status 2 and status 1 have a label; any other value, including the null default 0,
        // hides the view.
        if (status == 2) {
            mStatus.setText(NewsStrings.upc_news_hot_status_effect);
            mStatus.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            mStatus.setText(NewsStrings.upc_news_hot_status_lose);
            mStatus.setVisibility(View.VISIBLE);
        } else {
            mStatus.setVisibility(View.GONE);
        }
        long time = mData == null ? 0 : mData.time;
        mTime.setText(UiUtil.formatTime(time));
        // A post that is already followed hides the follow button, which is the only way into
        // followTeacher.
        boolean isTop = mData != null && mData.followed;
        mFollow.setVisibility(isTop ? View.GONE : View.VISIBLE);
        if (type == 2) {
            // Only lockStatus 2 gets the opened icon and the selected state; every other value,
            // including 1, shows the closed icon.
            if (lockStatus == 2) {
                mLock.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, NewsDrawableRes.upc_ic_lock_opened), null, null, null);
                mLockLayout.setSelected(true);
            } else {
                mLock.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, NewsDrawableRes.upc_ic_lock), null, null, null);
                mLockLayout.setSelected(false);
            }
            String lockPrice = mData == null ? null : mData.lockPrice;
            mLock.setText(TextUtils.isEmpty(lockPrice) ? "--" : lockPrice);
            mLockLayout.setVisibility(View.VISIBLE);
        } else {
            mLockLayout.setVisibility(View.GONE);
        }

        if (type == 2 && lockStatus == 1) {
            mSummary.setVisibility(View.GONE);
        } else {
            String summary = mData == null ? null : mData.summary;
            mSummary.setText(TextUtils.isEmpty(summary) ? "--" : summary);
            mSummary.setVisibility(View.VISIBLE);
        }
        List<PayOrder> payOrderList = mData == null ? null : mData.stockList;
        // Only the first stock of the list is shown; a null or empty list passes null to setData.
        PayOrder payOrder = payOrderList == null || payOrderList.isEmpty() ? null : payOrderList.get(0);
        mStock1.setData(context, payOrder, followStockMap);
        int offer = mData == null ? 0 : mData.offer;
        // An offer of 0 hides the line; any other value goes through formatDecimal with 2 as its
        // second argument before it fills the offer string.
        if (offer == 0) {
            mOffer.setVisibility(View.GONE);
        } else {
            mOffer.setText(context.getString(NewsStrings.upc_news_hot_offer, NumberFormat2.formatDecimal(offer, 2)));
            mOffer.setVisibility(View.VISIBLE);
        }
        String href = mData == null ? null : mData.hrefText;
        if (TextUtils.isEmpty(href)) {
            mHref.setVisibility(View.GONE);
        } else {
            mHref.setText(href);
            mHref.setVisibility(View.VISIBLE);
        }
        // Locked content hides the whole image row and leaves the three image views as the
        // previous bind set them.
        if (type == 2 && lockStatus == 1) {
            mImageLayout.setVisibility(View.GONE);
        } else {
            List<String> images = mData == null ? null : mData.images;
            // Each of the three slots is either loaded or set INVISIBLE rather than GONE, so a
            // missing image keeps its space. For example, ["a.jpg", ""] loads slot 1 and leaves
            // slots 2 and 3 blank, while a null or empty list hides the row.
            if (images != null && !images.isEmpty()) {
                String image1 = images.get(0);
                if (TextUtils.isEmpty(image1)) {
                    mImage1.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoader.load(context, image1).placeholder(NewsDrawableRes.upc_ic_image_absent).error(NewsDrawableRes.upc_ic_image_absent).resize(0, mImageHeight).into(mImage1);
                    mImage1.setVisibility(View.VISIBLE);
                }
                String image2 = images.size() > 1 ? images.get(1) : null;
                if (TextUtils.isEmpty(image2)) {
                    mImage2.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoader.load(context, image2).placeholder(NewsDrawableRes.upc_ic_image_absent).error(NewsDrawableRes.upc_ic_image_absent).resize(0, mImageHeight).into(mImage2);
                    mImage2.setVisibility(View.VISIBLE);
                }
                String image3 = images.size() > 2 ? images.get(2) : null;
                if (TextUtils.isEmpty(image3)) {
                    mImage3.setVisibility(View.INVISIBLE);
                } else {
                    ImageLoader.load(context, image3).placeholder(NewsDrawableRes.upc_ic_image_absent).error(NewsDrawableRes.upc_ic_image_absent).resize(0, mImageHeight).into(mImage3);
                    mImage3.setVisibility(View.VISIBLE);
                }
                mImageLayout.setVisibility(View.VISIBLE);
            } else {
                mImageLayout.setVisibility(View.GONE);
            }
        }
        // A non-empty tag is drawn into a drawable built from four dimension resources and one
        // color, then shown as an image; an empty tag hides the view.
        String tag = mData == null ? null : mData.tag;
        if (TextUtils.isEmpty(tag)) {
            mTag.setVisibility(View.GONE);
        } else {
            int textSize = res.getDimensionPixelSize(NewsDimenRes.upc_news_bottom_item_tag_text_size);
            int cornerSize = res.getDimensionPixelSize(NewsDimenRes.upc_news_bottom_item_tag_corner_size);
            int horPaddingSize = res.getDimensionPixelSize(NewsDimenRes.upc_news_bottom_item_tag_hor_padding_size);
            int verPaddingSize = res.getDimensionPixelSize(NewsDimenRes.upc_news_bottom_item_tag_ver_padding_size);
            int textColor = ContextCompat.getColor(context, ColorRes.upc_color_1275d5);
            mTag.setImageDrawable(TagDrawableFactory.create(tag, textSize, cornerSize, horPaddingSize, textColor, verPaddingSize));
            mTag.setVisibility(View.VISIBLE);
        }
        mViewNum.setText(mData == null ? "--" : String.valueOf(mData.viewNum));
        // Only likeStatus 1 shows the pressed icon, and dianZan sets this same value.
        int isLike = mData == null ? 0 : mData.likeStatus;
        if (isLike == 1) {
            mLikeIcon.setImageResource(NewsDrawableRes.upc_ic_like_pressed);
        } else {
            mLikeIcon.setImageResource(NewsDrawableRes.upc_ic_like_idle);
        }
        mLikeNum.setText(mData == null ? "--" : NumberFormat2.formatCount(mData.likeNum));
    }

    /**
     * Dispatches on which registered view was clicked. The root and the lock block both navigate
     * to mData.url, and the link text navigates to mData.hrefUrl. The follow button calls
     * followTeacher only when creatorId is non-empty. The like icon and the like count both go to
     * dianZan, once mData is known to be non-null.
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        if (v == itemView) {
            if (mData != null) {
                UrlRouter.navigate(context, mData.url);
            }
        } else if (v == mAvatar) {
            // 头像点击无操作
        } else if (v == mFollow) {
            if (mData != null && !TextUtils.isEmpty(mData.creatorId)) {
                followTeacher(context, mData.creatorId);
            }
        } else if (v == mLockLayout) {
            if (mData != null) {
                UrlRouter.navigate(context, mData.url);
            }
        } else if (v == mHref) {
            if (mData != null) {
                UrlRouter.navigate(context, mData.hrefUrl);
            }
        } else if (v == mLikeIcon || v == mLikeNum) {
            if (mData == null) {
                return;
            }
            dianZan(context);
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
     * Without a signed-in user this opens login and sends nothing. Otherwise it asks ElteLor to
     * follow the creator by name, and the callback checks mIsAttached first. On success it shows a
     * toast and tells the adapter. On failure it shows the response message, or a fixed failure
     * string when that message is empty.
     */
    private void followTeacher(final Context context, final String creator) {
        if (UserApi.getCurrentUser(context) == null) {
            RouteLauncher.openLogin(context);
            return;
        }
        ElteLor.followTgByName(context, creator, false, new ResponseCallback<Void>() {
            @Override
            public void onResponse(ApiResponse<Void> response) {
                if (!mIsAttached) {
                    return;
                }
                if (response.isSuccess()) {
                    ToastUtils.fromRes(context, NewsStrings.upc_news_hot_follow_success, Toast.LENGTH_SHORT).show();
                    mAdapter.onFollowSuccess(creator);
                } else {
                    String msg = response.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.fromRes(context, NewsStrings.upc_news_hot_follow_fail, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.fromText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * An already liked post returns at once, so repeated taps never count twice. The login check
     * comes before any change, so a signed-out tap leaves the count and icon as they were.
     */
    private void dianZan(Context context) {
        if (mData.likeStatus == 1) {
            return;
        }
        if (UserApi.getCurrentUser(context) == null) {
            RouteLauncher.openLogin(context);
            return;
        }
        // Both animations pivot on the icon's centre. The rotation swings from -20 to 20 degrees
        // in 100 ms and then repeats 3 times in reverse, giving four passes or 400 ms in all.
        ScaleAnimation scaleAnim = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        RotateAnimation rotateAnim = new RotateAnimation(-20, 20,  Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateAnim.setDuration(100);
        rotateAnim.setRepeatMode(Animation.REVERSE);
        rotateAnim.setRepeatCount(3);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleAnim);
        set.addAnimation(rotateAnim);
        mLikeIcon.startAnimation(set);
        // Marks the post liked and raises its count, for example from 41 to 42, then updates the
        // icon and text. Because mData is the FeedData's own post object, a later bindView of the
        // same item shows the liked state.
        mData.likeStatus = 1;
        mData.likeNum++;
        mLikeIcon.setImageResource(NewsDrawableRes.upc_ic_like_pressed);
        mLikeNum.setText(NumberFormat2.formatCount(mData.likeNum));
    }


}
