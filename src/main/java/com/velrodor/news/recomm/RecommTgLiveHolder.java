/*
 * Fills a recommendation card with up to three live-room entries inside a horizontal scroller.
 * bindView first scrolls the strip back to its start. It then gives each of the three fixed
 * holders the live room at its index or null, and a null hides that holder. Each holder loads the
 * avatar, builds the new-message line from the text and image flag, and keeps the bound
 * LiveRoomItem as its view tag. A tap opens the room's url and reports the action through
 * mCallback.notifyUserOp with the card's tag, the room id and 1.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.base.ui.span.DrawableSpan;
import com.velrodor.common.Navigator;
import com.velrodor.news.R;
import com.velrodor.sdk.news.model.LiveRoomItem;
import com.velrodor.sdk.news.model.RecommData;

import java.util.Set;

/**
 * 推荐页-投顾直播
 *
 */
public class RecommTgLiveHolder extends RecommViewHolder {

    private HorizontalScrollView mScrollView;
    private LiveItemHolder[] mItemViews;

    public RecommTgLiveHolder(Context context, View view, RecommCallback callback) {
        super(context, view, callback);

        mScrollView = (HorizontalScrollView) view.findViewById(R.id.up_news_recommend_tg_live_scrollview);

        mItemViews = new LiveItemHolder[3];
        mItemViews[0] = new LiveItemHolder(view.findViewById(R.id.up_news_recommend_tg_live_item_1));
        mItemViews[1] = new LiveItemHolder(view.findViewById(R.id.up_news_recommend_tg_live_item_2));
        mItemViews[2] = new LiveItemHolder(view.findViewById(R.id.up_news_recommend_tg_live_item_3));

        // 取消根布局监听点击事件
        view.setOnClickListener(null);
    }

    public void bindView(RecommData item, Set<String> imgExpSet, Set<String> clickSet) {
        // 恢复到列表第一个位置
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, 0);
            }
        });

        // A null list counts as zero rooms, and any entries past the third are not shown.
        int showCount = item.tgLiveList != null ? item.tgLiveList.size() : 0;

        for (int i = 0; i < mItemViews.length; i++) {
            LiveRoomItem liveRoomItem = i < showCount ? item.tgLiveList.get(i) : null;
            mItemViews[i].bindData(mContext, liveRoomItem);
        }
    }

    private class LiveItemHolder implements View.OnClickListener {
        View itemView;
        ImageView avatarView;
        TextView nameView;
        TextView titleView;
        TextView newMsgView;
        TextView joinNumView;
        TextView commentNumView;

        LiveItemHolder(View view) {
            itemView = view;
            itemView.setOnClickListener(this);

            avatarView = (ImageView) view.findViewById(R.id.up_news_recommend_tg_live_avatar);
            nameView = (TextView) view.findViewById(R.id.up_news_recommend_tg_live_name);
            titleView = (TextView) view.findViewById(R.id.up_news_recommend_tg_live_title);
            newMsgView = (TextView) view.findViewById(R.id.up_news_recommend_tg_live_new_msg);
            joinNumView = (TextView) view.findViewById(R.id.up_news_recommend_tg_live_join_num);
            commentNumView = (TextView) view.findViewById(R.id.up_news_recommend_tg_live_comment_num);
        }

        void bindData(Context context, LiveRoomItem item) {
            if (item == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setTag(item);
            itemView.setVisibility(View.VISIBLE);

            // An empty url skips the loader and shows the default circle icon at once. RGB_565
            // uses two bytes per pixel and has no alpha channel.
            if (!TextUtils.isEmpty(item.avatarUrl)) {
                ImageLoader.load(context, item.avatarUrl)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.up_common_default_circle_icon)
                        .error(R.drawable.up_common_default_circle_icon)
                        .into(avatarView);
            } else {
                avatarView.setImageResource(R.drawable.up_common_default_circle_icon);
            }

            nameView.setText(item.name);
            titleView.setText(item.title);

            // There are three cases. No message and no image shows the "living" string. hasImage
            // puts an image icon in front of the message. Otherwise the plain message is shown.
            if (TextUtils.isEmpty(item.newMsg) && !item.hasImage) {
                newMsgView.setText(R.string.up_news_recomm_living);
            } else if (item.hasImage) {
                // The "0" is a placeholder character that the span below draws over. The space
                // separates the icon from the text. Example: newMsg "hi" becomes "0 hi" and is
                // drawn as icon, space, "hi". A null message leaves only the icon.
                SpannableString spannable = new SpannableString("0 " + (item.newMsg != null ? item.newMsg : ""));
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.up_news_recomm_live_has_img);
                // A freshly loaded Drawable has empty bounds, so it is given its intrinsic size
                // before the span uses it.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannable.setSpan(new DrawableSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                newMsgView.setText(spannable);
            } else {
                newMsgView.setText(item.newMsg);
            }

            joinNumView.setText(String.valueOf(item.joinNum));

            // Only a negative count hides the view. Zero is still shown as "0".
            if (item.commentNum >= 0) {
                commentNumView.setVisibility(View.VISIBLE);
                commentNumView.setText(String.valueOf(item.commentNum));
            } else {
                commentNumView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Only the row view is registered with this listener, so v is the row view and its tag
            // is the bound room.
            LiveRoomItem item = (LiveRoomItem) v.getTag();
            if (item != null) {
                Navigator.navigate(mContext, item.url);
                mCallback.notifyUserOp(getTag(), item.id, 1);
            }
        }
    }
}
