/*
 * Shows a horizontally scrolling strip of video cards under a clickable title. The constructor
 * creates one VideoItemHolder per child of the items container, so the layout decides how many
 * videos can appear. bindView fills the holders from item.videos in order and hides any unused
 * slots. The container's tag holds the currently bound NewsItem. bindView compares it on rebind to
 * reset the scroll position, and each card's click handler reads it to report the tap through the
 * callback. A card's cover, text lines and time format are chosen by its video status code.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsStrings;

import format.DateFormats;

import news.model.NewsItem;
import news.model.VideoInfo;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 推荐页视频类型ViewHolder
 */
public class RecommVideoViewHolder extends RecommViewHolder {

    private ViewGroup titleView;
    private HorizontalScrollView scrollView;
    private ViewGroup itemViewGroup;
    private List<VideoItemHolder> itemViewHolders;

    public RecommVideoViewHolder(Context context, View itemView, RecommCallback callback) {
        super(context, itemView, callback);
        this.titleView = (ViewGroup) itemView.findViewById(NewsIdRes.recomm_video_title);
        this.scrollView = (HorizontalScrollView) itemView.findViewById(NewsIdRes.recomm_video_scroll);
        this.itemViewGroup = (ViewGroup) itemView.findViewById(NewsIdRes.recomm_video_items);
        // If the container is missing, itemViewHolders stays null. bindView checks itemViewGroup
        // before using the list, so it skips the whole video section.
        if (this.itemViewGroup != null) {
            // 5 is only the initial capacity; the list holds one holder per child, however many
            // there are.
            itemViewHolders = new ArrayList<>(5);
            for (int i = 0; i < itemViewGroup.getChildCount(); ++i) {
                itemViewHolders.add(new VideoItemHolder(itemViewGroup.getChildAt(i)));
            }
        }
        itemView.setOnClickListener(null);
    }

    @Override
    public void bindView(final NewsItem item, Set<String> readNewsKeys, Set<String> heatNewsKeys) {
        if (itemViewGroup != null) {
            // Compares object identity with the previously bound item. Scroll resets only when a
            // different item replaces one that was bound earlier, not on the first bind. Posting
            // queues the scroll to run after this bind returns.
            NewsItem tagNewsItem = (NewsItem) itemViewGroup.getTag();
            if (tagNewsItem != null && tagNewsItem != item) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                });
            }
            itemViewGroup.setTag(item);

            // A null video list counts as empty, so every slot receives null and is hidden.
            int videoSize = item.videos != null ? item.videos.size() : 0;
            for (int i = 0; i < itemViewHolders.size(); ++i) {
                VideoInfo videoInfo = i < videoSize ? item.videos.get(i) : null;
                itemViewHolders.get(i).bind(mContext, videoInfo);
            }
        }

        // A new listener is set on each bind and captures the current item, so the title opens the
        // url of the item shown now.
        if (titleView != null && item != null) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(mContext, item.toUrl);
                }
            });
        }
    }

    private class VideoItemHolder implements View.OnClickListener {
        View itemView;
        ImageView coverView;
        ImageView avatarView;
        TextView timeView;
        TextView firstLineView;
        TextView secondLineView;
        TextView countView;
        TextView badgeView;
        TextView badgeContainerView;

        VideoItemHolder(View itemView) {
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            this.coverView = (ImageView) itemView.findViewById(NewsIdRes.recomm_video_cover);
            this.avatarView = (ImageView) itemView.findViewById(NewsIdRes.recomm_video_avatar);
            this.timeView = (TextView) itemView.findViewById(NewsIdRes.recomm_video_time);
            this.firstLineView = (TextView) itemView.findViewById(NewsIdRes.recomm_video_name);
            this.secondLineView = (TextView) itemView.findViewById(NewsIdRes.recomm_video_teacher);
            this.countView = (TextView) itemView.findViewById(NewsIdRes.recomm_video_play_count);
            this.badgeView = (TextView) itemView.findViewById(NewsIdRes.recomm_video_badge);
            this.badgeContainerView = (TextView) itemView.findViewById(NewsIdRes.recomm_video_badge_extra);
        }

        void bind(Context context, VideoInfo videoInfo) {
            if (videoInfo == null) {
                itemView.setVisibility(View.GONE);
                return;
            }

            itemView.setTag(videoInfo);
            itemView.setVisibility(View.VISIBLE);

            // Status 3 marks the program as over. Status 4 shows the charge badge. Both 3 and 4
            // show the time as a start-end range. Status 5 and 6 share one cover. Any status not
            // listed leaves the cover image as it was.
            boolean isProgramOver = false;
            boolean showBadge = false;
            if (videoInfo.status == 3) {
                coverView.setImageResource(NewsDrawableRes.recomm_video_status_3);
                isProgramOver = true;
            } else if (videoInfo.status == 4) {
                coverView.setImageResource(NewsDrawableRes.recomm_video_status_4);
                showBadge = true;
            } else if (videoInfo.status == 6 || videoInfo.status == 5) {
                coverView.setImageResource(NewsDrawableRes.recomm_video_status_5);
            } else if (videoInfo.status == 7) {
                coverView.setImageResource(NewsDrawableRes.recomm_video_status_7);
            }

            // An empty url skips loading and sets the default avatar directly. The loader also
            // uses that drawable as its placeholder and error image.
            if (!TextUtils.isEmpty(videoInfo.fileUrl)) {
                ImageLoader.load(context, videoInfo.fileUrl).placeholder(NewsDrawableRes.recomm_video_default_avatar).error(NewsDrawableRes.recomm_video_default_avatar).into(avatarView);
            } else {
                avatarView.setImageResource(NewsDrawableRes.recomm_video_default_avatar);
            }

            // Badge mode hides the title, teacher and play-count lines and shows only the charge
            // text.
            if (showBadge) {
                firstLineView.setVisibility(View.GONE);
                secondLineView.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
                badgeView.setVisibility(View.VISIBLE);
                badgeContainerView.setVisibility(View.VISIBLE);
                badgeView.setText(videoInfo.charged ? NewsStrings.recomm_video_charged : NewsStrings.recomm_video_not_charged);
            } else {
                firstLineView.setVisibility(View.VISIBLE);
                secondLineView.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                badgeView.setVisibility(View.GONE);
                badgeContainerView.setVisibility(View.GONE);
                firstLineView.setText(videoInfo.title);
                secondLineView.setText(videoInfo.teacherName);
                // The play count is inserted into the formatted string resource.
                countView.setText(context.getString(NewsStrings.recomm_video_play_count, videoInfo.playCount));
            }
            // Example: status 3 or 4 gives "start-end" from both formatters; every other status
            // shows the start time alone.
            String timeText = !isProgramOver && !showBadge ? DateFormats.formatStartTime(videoInfo.startTimeMillis) : DateFormats.formatStartTime(videoInfo.startTimeMillis) + "-" + DateFormats.formatEndTime(videoInfo.endTimeMillis);
            this.timeView.setText(timeText);
        }

        @Override
        public void onClick(View v) {
            // Only the card's itemView is registered, so v's tag is the VideoInfo stored in bind.
            // A hidden, never-bound card has no tag, and nothing happens.
            VideoInfo videoInfo = (VideoInfo) v.getTag();
            NewsItem newsItem = (NewsItem) itemViewGroup.getTag();
            if (videoInfo != null) {
                UrlRouter.openUrl(mContext, videoInfo.toUrl);
                // Reports the tap with the strip's NewsItem, the video id and operation code 1.
                mCallback.notifyUserOp(newsItem, videoInfo.videoId, 1);
            }
        }
    }
}
