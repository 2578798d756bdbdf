/*
 * Shows a feed card for a video item and plays its fileUrl muted in an embedded SuperPlayer.
 * bindView fills the author, cover, title, up to two type-17 tags, relative time and bottom bar,
 * and clears mVideoUrl. Outside callers drive playback through play and pause: the first play
 * starts the URL and later calls resume it. The player reports back through PlayerListener, and
 * each state chooses one of four visibility layouts: cover, loading, paused or playing. Detaching
 * or recycling stops the player and forces the cover layout.
 */
package com.velrodor.news.recomm;

import app.resid.SuperPlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.UrlRouter;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.player.UPPlayerVideoView;

import news.model.NewsItem;
import news.model.TagItem;
import image.ImageLoader;
import app.util.UiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 直播视频的ViewHolder
 */
public class RecommLiveVideoViewHolder extends RecommViewHolder implements View.OnClickListener, SuperPlayer.PlayerListener {
    private UPPlayerVideoView mVideo;
    private ImageView mCover;
    private TextView mSummary;
    private ImageView mPlay;
    private SuperPlayer mPlayer;

    private TextView mTag1;
    private TextView mTag2;
    private TextView mTime;
    private ImageView mAvatar;
    private TextView mName;

    /**
     * Empty until play starts the current item. A non-empty value makes the next play resume
     * rather than restart.
     */
    private String mVideoUrl;
    private View mLoading;

    private NewsItem mData;

    private boolean mIsAttached = false;
    /**
     * The last state from onPlayStateChanged. onPauseStateChanged reacts only while it is 1.
     */
    private int mState = 0;

    public RecommLiveVideoViewHolder(Context context, View view, RecommCallback callback) {
        super(context, view, callback);

        mAvatar = view.findViewById(NewsIdRes.live_video_avatar);
        mName = view.findViewById(NewsIdRes.live_video_name);
        mAvatar.setOnClickListener(this);
        view.findViewById(NewsIdRes.live_video_more).setOnClickListener(this);

        mVideo = view.findViewById(NewsIdRes.live_video_player);
        mCover = view.findViewById(NewsIdRes.live_video_cover);
        mSummary = view.findViewById(NewsIdRes.live_video_summary);
        mPlay = view.findViewById(NewsIdRes.live_video_play);
        mLoading = view.findViewById(NewsIdRes.live_video_loading);
        // One muted player per holder, reporting to this holder.
        mPlayer = new SuperPlayer();
        mPlayer.setListener(this);
        mPlayer.setMute(true);

        mTag1 = view.findViewById(NewsIdRes.live_video_tag1);
        mTag2 = view.findViewById(NewsIdRes.live_video_tag2);
        mTime = view.findViewById(NewsIdRes.live_video_time);
    }

    /**
     * Each of the four show methods sets all five views. Cover shows cover, summary and play icon;
     * loading shows video and spinner; pause shows video and play icon; video shows the video
     * alone.
     */
    private void showCoverView() {
        mVideo.setVisibility(View.GONE);
        mCover.setVisibility(View.VISIBLE);
        mSummary.setVisibility(View.VISIBLE);
        mPlay.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mVideo.setVisibility(View.VISIBLE);
        mCover.setVisibility(View.GONE);
        mSummary.setVisibility(View.GONE);
        mPlay.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
    }

    private void showPauseView() {
        mVideo.setVisibility(View.VISIBLE);
        mCover.setVisibility(View.GONE);
        mSummary.setVisibility(View.GONE);
        mPlay.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
    }

    private void showVideoView() {
        mVideo.setVisibility(View.VISIBLE);
        mCover.setVisibility(View.GONE);
        mSummary.setVisibility(View.GONE);
        mPlay.setVisibility(View.GONE);
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void bindView(NewsItem news, Set<String> readNewsIds, Set<String> likeNewsIds) {
        mData = news;
        // Cleared so that the next play starts the newly bound item's file instead of resuming the
        // previous stream.
        mVideoUrl = null;

        Context context = itemView.getContext();
        if (news == null || TextUtils.isEmpty(news.avatar)) {
            mAvatar.setImageResource(NewsDrawableRes.default_avatar);
        } else {
            ImageLoader.load(context, news.avatar)
                .config(Bitmap.Config.RGB_565)
                .placeholder(NewsDrawableRes.default_avatar)
                .error(NewsDrawableRes.default_avatar)
                .into(mAvatar);
        }
        mName.setText(news == null || TextUtils.isEmpty(news.source) ? "--" : news.source);

        List<String> imageUrls = news == null ? null : news.imageUrls;
        // The first image URL becomes the cover. A null or empty list, or an empty first URL,
        // shows the default cover.
        String url = imageUrls == null || imageUrls.isEmpty() ? null : imageUrls.get(0);
        if (TextUtils.isEmpty(url)) {
            mCover.setImageResource(NewsDrawableRes.default_cover);
        } else {
            ImageLoader.load(context, url)
                .config(Bitmap.Config.RGB_565)
                .placeholder(NewsDrawableRes.default_cover)
                .error(NewsDrawableRes.default_cover)
                .into(mCover);
        }

        String summary = news == null || TextUtils.isEmpty(news.title) ? null : news.title;
        mSummary.setText(summary == null ? "--" : summary);

        List<TagItem> tags = news == null ? null: news.tags;
        List<TagItem> shareTags = new ArrayList<>();
        if (tags != null) {
            for (TagItem tag : tags) {
                // Only tags of type 17 are kept and the first two are shown. Example: types 3, 17,
                // 17, 17 fill tag1 and tag2 from the second and third tags, and the fourth is
                // dropped.
                if (tag.type == 17) {
                    shareTags.add(tag);
                }
            }
        }

        TagItem tag1 = shareTags.size() > 0 ? shareTags.get(0) : null;
        if (tag1 == null) {
            mTag1.setVisibility(View.GONE);
        } else {
            mTag1.setText(tag1.title);
            mTag1.setVisibility(View.VISIBLE);
        }

        TagItem tag2 = shareTags.size() > 1 ? shareTags.get(1) : null;
        if (tag2 == null) {
            mTag2.setVisibility(View.GONE);
        } else {
            mTag2.setText(tag2.title);
            mTag2.setVisibility(View.VISIBLE);
        }

        if (news == null) {
            mTime.setText("--");
        } else {
            // The seconds timestamp is turned into milliseconds. The long literal keeps the
            // product from overflowing int for values above about 2.1 million.
            mTime.setText(UiUtil.formatRelativeTime(context, news.timestamp * 1000L));
        }

        // A missing item, or stationId 2254, hides the bottom bar. The same station id also makes
        // play do nothing.
        if (news == null || news.stationId == 2254) {
            bottomViewGroup.setVisibility(View.GONE);
        } else {
            setReadLikeShareView(news, likeNewsIds, false);
            bottomViewGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overridden with no body. This card shows its source through mName in bindView.
     */
    @Override
    void setSourceView(NewsItem news) {
    }

    @Override
    public void setUpdateMoreBtn(boolean updateMore) {

    }

    /**
     * The avatar opens tgPageUrl and the more button opens moreDataUrl. Neither does anything
     * before an item is bound.
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == NewsIdRes.live_video_avatar) {
            if (mData != null) {
                UrlRouter.openUrl(context, mData.tgPageUrl);
            }
        } else if (id == NewsIdRes.live_video_more) {
            if (mData != null) {
                UrlRouter.openUrl(context, mData.moreDataUrl);
            }
        }
    }

    /**
     * Pause changes switch layouts only while the last play state was 1; in other states they are
     * ignored.
     */
    @Override
    public void onPauseStateChanged(boolean isPause) {
        if (mState == 1) {
            if (isPause) {
                showPauseView();
            } else {
                showVideoView();
            }
        }
    }

    /**
     * State 1 shows the video and state 3 the loading layout. Every other value, including 4, 5
     * and the 0 sent on detach, shows the cover.
     */
    @Override
    public void onPlayStateChanged(int state) {
        mState = state;
        if (state == 1) {
            showVideoView();
        } else if (state == 3) {
            showLoadingView();
        } else if (state == 4) {
            showCoverView();
        } else if (state == 5) {
            showCoverView();
        } else {
            showCoverView();
        }
    }

    @Override
    public void onProgressChanged(int progress, int buffered, int duration) {

    }

    @Override
    public void onViewAttachedToWindow() {
        mIsAttached = true;
    }

    /**
     * Calling the listener with 0 directly resets mState and shows the cover without waiting for
     * the player to report.
     */
    @Override
    public void onViewDetachedFromWindow() {
        mPlayer.stop();
        onPlayStateChanged(0);
        mIsAttached = false;
    }

    @Override
    public void onViewRecycled() {
        // Recycling gets the same reset, so a reused holder starts from the cover layout.
        mPlayer.stop();
        onPlayStateChanged(0);
    }

    public void pause() {
        // Auto-play is switched off first, so the stream stays paused until play switches it back
        // on.
        mPlayer.setAutoPlay(false);
        mPlayer.pause();
    }

    /**
     * If fileUrl is empty, or the station id is 2254, nothing happens and mVideoUrl stays empty.
     * Otherwise the file starts from position 0. Later calls resume the stream instead.
     */
    public void play() {
        if (TextUtils.isEmpty(mVideoUrl)) {
            if (mData != null && !TextUtils.isEmpty(mData.fileUrl) && mData.stationId != 2254) {
                mVideoUrl = mData.fileUrl;
                mPlayer.play(mVideo, mVideoUrl, 0);
            }
        } else {
            mPlayer.setAutoPlay(true);
            mPlayer.resume();
        }
    }

}
