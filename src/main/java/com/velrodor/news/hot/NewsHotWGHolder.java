/*
 * Shows a list of post cards inside a feed row. bindView passes the row's posts and a map of
 * PayOrder entries to StockAdapter, which keeps both and rebinds each StockItemHolder. A holder
 * fills author, tag, time, share and comment counts, a stock view fed from the map, a rank, a
 * summary, up to three images, a badge and a like state, all from FeedData.Post fields. Attach and
 * detach callbacks from the list toggle a per-holder flag that the asynchronous follow callback
 * checks before reacting. Clicks open URLs through UrlRouter, start a follow by the post's content
 * name, or apply a like that changes the post object in place.
 */
package com.velrodor.news.hot;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.account.UserApi;
import app.market.PayOrder;
import app.model.feed.FeedData;
import sample.SampleDrawable;
import app.eltelor.ElteLor;
import app.util.RouteLauncher;
import app.util.UiUtil;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.news.ColorRes;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import com.velrodor.news.NewsStrings;
import com.velrodor.news.adapter.NewsHotAdapter;
import com.velrodor.news.view.NewsHotStockView;
import format.NumberFormat2;
import api.ApiResponse;
import api.ResponseCallback;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsHotWGHolder extends NewsHotBaseHolder implements View.OnClickListener {
    private UPAdapterListView mListView;
    private StockAdapter mAdapter;

    public NewsHotWGHolder(@NonNull View itemView, NewsHotAdapter adapter) {
        super(itemView);
        itemView.findViewById(NewsIdRes.news_hot_wg_header).setOnClickListener(this);
        mListView = itemView.findViewById(NewsIdRes.news_hot_wg_list);
        // The outer NewsHotAdapter is handed down to every item holder so a successful follow can
        // be reported back to it.
        mAdapter = new StockAdapter(adapter);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void bindView(FeedData data, Map<String, PayOrder> pidPayOrderMap) {
        mAdapter.setData(data.posts, pidPayOrderMap);
    }

    @Override
    public void onClick(View v) {
    }

    private static class StockAdapter extends UPAdapterListView.ListAdapter2 {
        private NewsHotAdapter adapter;

        private List<FeedData.Post> items = new ArrayList<>();
        /**
         * Held by reference and replaced on every setData, possibly with null; each bind passes
         * the current map to the stock view.
         */
        private Map<String, PayOrder> quoteMap;

        StockAdapter(NewsHotAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int position) {
            ((StockItemHolder) holder).bindData(items.get(position), quoteMap);
        }

        @NonNull
        @Override
        public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StockItemHolder(LayoutInflater.from(parent.getContext()).inflate(NewsLayoutRes.news_hot_wg_item, parent, false), adapter);
        }

        /**
         * The attach and detach callbacks keep each holder's attached flag in step with its window
         * state.
         */
        @Override
        public void onViewAttachedToWindow2(@NonNull UPAdapterListView.ViewHolder2 holder) {
            ((StockItemHolder) holder).attach();
        }

        @Override
        public void onViewDetachedFromWindow2(@NonNull UPAdapterListView.ViewHolder2 holder) {
            ((StockItemHolder) holder).detach();
        }

        public void setData(List<FeedData.Post> items, Map<String, PayOrder> quoteMap) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            this.quoteMap = quoteMap;
            notifyChanged();
        }
    }

    private static class StockItemHolder extends UPAdapterListView.ViewHolder2 implements View.OnClickListener {
        private NewsHotAdapter adapter;

        private FeedData.Post item;

        /**
         * Stays false until the list reports the view attached, so a follow reply arriving before
         * then is dropped.
         */
        private boolean attached = false;
        /**
         * Corner radius in pixels for the three post images.
         */
        private int cornerRadius;

        private ImageView avatar;
        private TextView name;
        private TextView tag;
        private TextView volume;
        private TextView followButton;
        private View likeArea;
        private TextView shareCount;
        private TextView commentCount;
        private NewsHotStockView stockView;
        private TextView rankText;
        private TextView summary;
        private View imageRow;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView badge;
        private ImageView likeIcon;
        private TextView likeCount;
        private TextView viewCount;

        StockItemHolder(@NonNull View itemView, NewsHotAdapter adapter) {
            super(itemView);
            this.adapter = adapter;

            Resources res = itemView.getContext().getResources();
            itemView.setOnClickListener(this);
            avatar = itemView.findViewById(NewsIdRes.news_hot_wg_avatar);
            name = itemView.findViewById(NewsIdRes.news_hot_wg_name);
            tag = itemView.findViewById(NewsIdRes.news_hot_wg_tag);
            volume = itemView.findViewById(NewsIdRes.news_hot_wg_volume);
            followButton = itemView.findViewById(NewsIdRes.news_hot_wg_follow);
            likeArea = itemView.findViewById(NewsIdRes.news_hot_wg_like_area);
            shareCount = itemView.findViewById(NewsIdRes.news_hot_wg_share_count);
            commentCount = itemView.findViewById(NewsIdRes.news_hot_wg_comment_count);
            stockView = itemView.findViewById(NewsIdRes.news_hot_wg_stock);
            rankText = itemView.findViewById(NewsIdRes.news_hot_wg_rank);
            summary = itemView.findViewById(NewsIdRes.news_hot_wg_summary);
            imageRow = itemView.findViewById(NewsIdRes.news_hot_wg_image_row);
            image1 = itemView.findViewById(NewsIdRes.news_hot_wg_image1);
            image2 = itemView.findViewById(NewsIdRes.news_hot_wg_image2);
            image3 = itemView.findViewById(NewsIdRes.news_hot_wg_image3);
            badge = itemView.findViewById(NewsIdRes.news_hot_wg_badge);
            likeIcon = itemView.findViewById(NewsIdRes.news_hot_wg_like_icon);
            likeCount = itemView.findViewById(NewsIdRes.news_hot_wg_like_count);
            viewCount = itemView.findViewById(NewsIdRes.news_hot_wg_view_count);

            avatar.setOnClickListener(this);
            followButton.setOnClickListener(this);

            likeArea.setOnClickListener(this);

            summary.setOnClickListener(this);

            likeIcon.setOnClickListener(this);
            likeCount.setOnClickListener(this);

            cornerRadius = res.getDimensionPixelSize(NewsDimenRes.news_hot_wg_image_radius);
        }

        private void onLike(final Context context) {
            // A forwardCount of 1 marks the post as already liked, so a second tap does nothing; a
            // logged-out user is sent to login instead.
            if (item.forwardCount == 1) {
                return;
            }
            if (UserApi.getCurrentUser(context) == null) {
                RouteLauncher.openLogin(context);
                return;
            }
            // Both animations pivot on the icon's center; the rotation swings between -20 and 20
            // degrees in 100 ms steps, repeated 3 times with reversal, inside a set that keeps
            // each animation's own timing.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            Animation rotateAnimation = new RotateAnimation(-20f, 20f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(100);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setRepeatCount(3);
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(rotateAnimation);
            likeIcon.startAnimation(animationSet);
            // Writes to the bound Post itself, so a later rebind of the same post keeps the
            // selected icon and the raised count; for example a viewCount of 41 becomes 42 and is
            // shown through formatCount.
            item.forwardCount = 1;
            item.viewCount++;
            likeIcon.setImageResource(NewsDrawableRes.news_hot_wg_like_selected);
            likeCount.setText(NumberFormat2.formatCount(item.viewCount));
        }

        /**
         * Logged-out users are sent to login; otherwise the name is followed, and the callback
         * reaches the captured context, name and outer adapter.
         */
        private void follow(final Context context, final String userName) {
            if (UserApi.getCurrentUser(context) == null) {
                RouteLauncher.openLogin(context);
                return;
            }
            ElteLor.followTgByName(context, userName, false, new ResponseCallback<Void>() {
                @Override
                public void onResponse(ApiResponse<Void> response) {
                    // Ignore results that arrive after the item left the window
                    if (!attached) {
                        return;
                    }
                    // On success the outer adapter is told the followed name; on failure the
                    // server message is shown, or a generic string when it is empty.
                    if (response.isSuccessful()) {
                        ToastUtils.makeResText(context, NewsStrings.news_follow_success, Toast.LENGTH_SHORT).show();
                        adapter.onFollowSuccess(userName);
                    } else {
                        String errMessage = response.getMessage();
                        if (TextUtils.isEmpty(errMessage)) {
                            ToastUtils.makeResText(context, NewsStrings.news_follow_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(context, errMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        public void bindData(FeedData.Post item, Map<String, PayOrder> quoteMap) {
            this.item = item;
            Context context = itemView.getContext();
            Resources res = context.getResources();

            // The local forwardCount is read from item.likeCount and drives the share icon and the
            // hiding below; item.forwardCount separately drives the like icon.
            int id = item == null ? 0 : item.id;
            int forwardCount = item == null ? 0 : item.likeCount;

            // The avatar URL is read from item.title; an empty value shows the default avatar
            // without loading.
            String logoUrl = item == null ? null : item.title;
            if (TextUtils.isEmpty(logoUrl)) {
                avatar.setImageResource(NewsDrawableRes.news_default_avatar);
            } else {
                ImageLoader.load(context, logoUrl).placeholder(NewsDrawableRes.news_default_avatar).error(NewsDrawableRes.news_default_avatar).into(avatar);
            }
            String userName = item == null ? null : item.author;
            name.setText(TextUtils.isEmpty(userName) ? "--" : userName);
            // The label comes from item.commentCount: 2 and 1 select different strings, and any
            // other value hides the tag.
            int tagType = item == null ? 0 : item.commentCount;
            if (tagType == 2) {
                tag.setText(NewsStrings.news_hot_wg_tag_type2);
                tag.setVisibility(View.VISIBLE);
            } else if (tagType == 1) {
                tag.setText(NewsStrings.news_hot_wg_tag_type1);
                tag.setVisibility(View.VISIBLE);
            } else {
                tag.setVisibility(View.GONE);
            }
            long volumeTime = item == null ? 0L : item.time;
            volume.setText(UiUtil.formatRelativeTime(context, volumeTime));
            boolean isTop = item != null && item.top;
            // The follow button is hidden for posts marked top.
            followButton.setVisibility(isTop ? View.GONE : View.VISIBLE);

            // The share area appears only for id 2; there a forwardCount of 2 picks the selected
            // icon and marks likeArea selected, and the text comes from item.avatar.
            if (id == 2) {
                final String shareCountText;
                if (forwardCount == 2) {
                    shareCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, NewsDrawableRes.news_hot_wg_share_selected), null, null, null);
                    likeArea.setSelected(true);
                } else {
                    shareCount.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, NewsDrawableRes.news_hot_wg_share_normal), null, null, null);
                    likeArea.setSelected(false);
                }
                shareCountText = item == null ? null : item.avatar;
                shareCount.setText(TextUtils.isEmpty(shareCountText) ? "--" : shareCountText);
                likeArea.setVisibility(View.VISIBLE);
            } else {
                likeArea.setVisibility(View.GONE);
            }

            // For id 2 with forwardCount 1, both the comment count and the image row are hidden;
            // id 2 with forwardCount 2 still shows them.
            if (id == 2 && forwardCount == 1) {
                commentCount.setVisibility(View.GONE);
            } else {
                String commentCountText = item == null ? null : item.nickName;
                commentCount.setText(TextUtils.isEmpty(commentCountText) ? "--" : commentCountText);
                commentCount.setVisibility(View.VISIBLE);
            }

            // Only the first PayOrder in tags reaches the stock view; a missing or empty list
            // passes null along with the map.
            List<PayOrder> tags = item == null ? null : item.tags;
            PayOrder stock = tags == null || tags.isEmpty() ? null : tags.get(0);
            stockView.setData(context, stock, quoteMap);
            // The rank comes from item.type; 0 hides it, and any other value is formatted with 2
            // as the second argument of formatNumber.
            int score = item == null ? 0 : item.type;
            if (score == 0) {
                rankText.setVisibility(View.GONE);
            } else {
                rankText.setText(context.getString(NewsStrings.news_hot_wg_rank_format, NumberFormat2.formatNumber(score, 2)));
                rankText.setVisibility(View.VISIBLE);
            }
            // Summary text is read from item.imageUrl; when empty the view is gone, so its click
            // target is gone too.
            String summaryText = item == null ? null : item.imageUrl;
            if (TextUtils.isEmpty(summaryText)) {
                summary.setVisibility(View.GONE);
            } else {
                summary.setText(summaryText);
                summary.setVisibility(View.VISIBLE);
            }
            if (id == 2 && forwardCount == 1) {
                imageRow.setVisibility(View.GONE);
            } else {
                // Each slot takes its own list index. A missing or empty URL makes that slot
                // INVISIBLE rather than GONE, so the other images keep their places; for example a
                // two-item list shows slots 1 and 2 and leaves slot 3 blank. The row shows for any
                // non-empty list.
                List<String> images = item == null ? null : item.images;
                if (images == null || images.isEmpty()) {
                    imageRow.setVisibility(View.GONE);
                } else {
                    String imageUrl1 = images.get(0);
                    if (TextUtils.isEmpty(imageUrl1)) {
                        image1.setVisibility(View.INVISIBLE);
                    } else {
                        ImageLoader.load(context, imageUrl1).placeholder(NewsDrawableRes.news_default_image).error(NewsDrawableRes.news_default_image).corner(0, cornerRadius).into(image1);
                        image1.setVisibility(View.VISIBLE);
                    }
                    String imageUrl2 = images.size() > 1 ? images.get(1) : null;
                    if (TextUtils.isEmpty(imageUrl2)) {
                        image2.setVisibility(View.INVISIBLE);
                    } else {
                        ImageLoader.load(context, imageUrl2).placeholder(NewsDrawableRes.news_default_image).error(NewsDrawableRes.news_default_image).corner(0, cornerRadius).into(image2);
                        image2.setVisibility(View.VISIBLE);
                    }
                    String imageUrl3 = images.size() > 2 ? images.get(2) : null;
                    if (TextUtils.isEmpty(imageUrl3)) {
                        image3.setVisibility(View.INVISIBLE);
                    } else {
                        ImageLoader.load(context, imageUrl3).placeholder(NewsDrawableRes.news_default_image).error(NewsDrawableRes.news_default_image).corner(0, cornerRadius).into(image3);
                        image3.setVisibility(View.VISIBLE);
                    }
                    imageRow.setVisibility(View.VISIBLE);
                }
            }
            // The badge is drawn from the item.location text at the size limits from the dimens,
            // not loaded from the network.
            String badgeUrl = item == null ? null : item.location;
            if (TextUtils.isEmpty(badgeUrl)) {
                badge.setVisibility(View.GONE);
            } else {
                int maxWidth = res.getDimensionPixelSize(NewsDimenRes.news_hot_wg_badge_max_width);
                int minWidth = res.getDimensionPixelSize(NewsDimenRes.news_hot_wg_badge_min_width);
                int height = res.getDimensionPixelSize(NewsDimenRes.news_hot_wg_badge_height);
                int textSize = res.getDimensionPixelSize(NewsDimenRes.news_hot_wg_badge_text_size);
                int color = ContextCompat.getColor(context, ColorRes.news_hot_wg_badge_color);
                badge.setImageDrawable(SampleDrawable.createDrawable(badgeUrl, maxWidth, minWidth, height, color, textSize));
                badge.setVisibility(View.VISIBLE);
            }

            // Shows item.state as a plain number, or "--" when there is no item.
            String viewCountText = item == null ? "--" : String.valueOf(item.state);
            viewCount.setText(viewCountText);

            // Reflects the flag that onLike sets to 1, so a liked post stays selected after
            // rebinding.
            int forwardFlag = item == null ? 0 : item.forwardCount;
            if (forwardFlag == 1) {
                likeIcon.setImageResource(NewsDrawableRes.news_hot_wg_like_selected);
            } else {
                likeIcon.setImageResource(NewsDrawableRes.news_hot_wg_like_normal);
            }

            likeCount.setText(item == null ? "--" : NumberFormat2.formatCount(item.viewCount));
        }

        void attach() {
            attached = true;
        }

        void detach() {
            attached = false;
        }

        /**
         * The card and likeArea both open item.summary, the summary view opens item.videoUrl,
         * follow needs a non-empty item.content, and the like icon or count triggers onLike; each
         * branch needs a bound item.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (context == null) {
                return;
            }
            if (v == itemView) {
                if (item != null) {
                    UrlRouter.openUrl(context, item.summary);
                }
            } else if (v == avatar) {
                // clicks on the avatar do nothing
            } else if (v == followButton) {
                if (item != null && !TextUtils.isEmpty(item.content)) {
                    follow(context, item.content);
                }
            } else if (v == likeArea) {
                if (item != null) {
                    UrlRouter.openUrl(context, item.summary);
                }
            } else if (v == summary) {
                if (item != null) {
                    UrlRouter.openUrl(context, item.videoUrl);
                }
            } else if (v == likeIcon || v == likeCount) {
                if (item != null) {
                    onLike(context);
                }
            }
        }
    }
}
