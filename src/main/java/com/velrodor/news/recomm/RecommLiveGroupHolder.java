/*
 * Shows a feed card with a horizontally scrolling list of live rooms. bindView keeps the NewsItem
 * and passes its lives list to LiveItemAdapter, which copies it and refreshes the list. Releasing
 * the pull gesture on the root scroll view opens the item's toUrl. Tapping a room opens its url,
 * reports the tap through the callback and hides the room's update badge.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.common.widget.UPHMoreScrollView;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;

import news.model.LiveInfo;
import news.model.NewsItem;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 视频直播/直播间的ViewHolder
 */
public class RecommLiveGroupHolder extends RecommViewHolder implements UPHMoreScrollView.OnReleaseToRefreshListener {

    private RecommLiveGroupHolder.LiveItemAdapter mAdapter;
    /**
     * The item from the last bindView, read by onReleaseToRefresh. It stays null until something
     * is bound.
     */
    private NewsItem mInfo;

    public RecommLiveGroupHolder(Context context, View view, RecommCallback callback) {
        super(context, view, callback);

        // Clears the card-level click listener, so only room rows and the enter buttons handle
        // taps.
        view.setOnClickListener(null);

        ((UPHMoreScrollView) view).setCallback(this);

        // The root was cast to UPHMoreScrollView just above to receive release callbacks, so the
        // layout root must be that type and must contain this list.
        UPAdapterListView listView = view.findViewById(NewsIdRes.live_group_list);
        mAdapter = new RecommLiveGroupHolder.LiveItemAdapter();
        listView.setAdapter(mAdapter);
    }

    @Override
    public void bindView(NewsItem news, Set<String> readNewsIds, Set<String> likeNewsIds) {
        mInfo = news;
        // A null item or a null lives list leaves the adapter empty rather than null.
        mAdapter.setItems(news == null ? null : news.lives);
    }

    @Override
    public void onReleaseToRefresh(View view) {
        Context context = view.getContext();
        if (context != null && mInfo != null) {
            UrlRouter.openUrl(context, mInfo.toUrl);
        }
    }

    private class LiveItemAdapter extends UPAdapterListView.ListAdapter2 {
        /**
         * The adapter's own copy of the rooms. It is never null, so getItemCount works before any
         * data arrives.
         */
        private List<LiveInfo> items = new ArrayList<>();
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int position) {
            LiveItemHolder itemHolder = (LiveItemHolder) holder;
            itemHolder.bindItem(items.get(position));
        }

        @NonNull
        @Override
        public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(NewsLayoutRes.recomm_live_group_item, parent, false);
            return new LiveItemHolder(view);
        }

        /**
         * Copies the entries into the internal list, so later changes to the caller's list are not
         * seen until setItems is called again. notifyChanged then redraws the rows.
         */
        public void setItems(List<LiveInfo> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyChanged();
        }
    }

    private class LiveItemHolder extends UPAdapterListView.ViewHolder2 implements View.OnClickListener {
        private ImageView logoView;
        private View badgeView;
        private TextView titleText;
        private TextView subtitleText;
        private TextView countText;
        private ImageView actionIcon;

        /**
         * The room last bound to this row, read by onClick. It may be null.
         */
        private LiveInfo item;

        LiveItemHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(NewsIdRes.live_item_logo);
            badgeView = itemView.findViewById(NewsIdRes.live_item_badge);
            titleText = itemView.findViewById(NewsIdRes.live_item_title);
            subtitleText = itemView.findViewById(NewsIdRes.live_item_subtitle);
            countText = itemView.findViewById(NewsIdRes.live_item_count);
            actionIcon = itemView.findViewById(NewsIdRes.live_item_action);

            itemView.setOnClickListener(this);
            // Tapping either the whole row or its enter button runs the same onClick.
            itemView.findViewById(NewsIdRes.live_item_enter).setOnClickListener(this);
        }

        /**
         * A null room shows the default avatar and "--" for both texts. Otherwise the logo is
         * loaded in RGB_565, with the default avatar used as placeholder and on error.
         */
        void bindItem(LiveInfo item) {
            this.item = item;
            Context context = itemView.getContext();
            if (item == null || TextUtils.isEmpty(item.imageUrl)) {
                logoView.setImageResource(NewsDrawableRes.default_avatar);
            } else {
                ImageLoader.load(context, item.imageUrl)
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(NewsDrawableRes.default_avatar)
                    .error(NewsDrawableRes.default_avatar)
                    .into(logoView);
            }
            // The badge is only switched on here, when updateCount is positive. It is switched off
            // only by a tap in onClick, so a reused row keeps it until tapped.
            if (badgeView.getVisibility() != View.VISIBLE && (item == null ? 0 : item.updateCount) > 0) {
                badgeView.setVisibility(View.VISIBLE);
            }
            String roomName = item == null ? null : item.roomName;
            titleText.setText(TextUtils.isEmpty(roomName) ? "--" : roomName);
            String title = item == null ? null : item.title;
            subtitleText.setText(TextUtils.isEmpty(title) ? "--" : title);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (context == null) {
                return;
            }
            if (item != null) {
                UrlRouter.openUrl(context, item.url);
                // Reports the tap to the callback with the card's tag, the room's liveId and op
                // value 1.
                mCallback.notifyUserOp(RecommLiveGroupHolder.this.getTag(), item.liveId, 1);
            }
            // The badge is cleared on every tap with a context, even when no room is bound.
            if (badgeView.getVisibility() == View.VISIBLE) {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

}
