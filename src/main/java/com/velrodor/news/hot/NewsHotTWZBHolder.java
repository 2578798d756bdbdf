/*
 * Fills a row of topic cards from a feed item. bindView hands the row's topic list to
 * TopicAdapter, which copies it and rebinds one ItemHolder per topic. Each card owns a
 * FlipperAdapter bound to its own AdapterViewFlipper, so tags cycle independently for every card.
 * Card backgrounds rotate by position, and the outer margin is kept only on the first and last
 * cards. Tapping a card opens the topic's url through UrlRouter.
 */
package com.velrodor.news.hot;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.market.PayOrder;
import app.model.feed.FeedData;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.news.NewsDimenRes;
import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;
import com.velrodor.news.NewsLayoutRes;
import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewsHotTWZBHolder extends NewsHotBaseHolder {
    /**
     * Indexed by card position modulo 3, so positions 0, 3 and 6 share the first background and
     * position 4 gets the second.
     */
    private static final int[] BG_RES = {
            NewsDrawableRes.news_hot_twzb_bg1,
            NewsDrawableRes.news_hot_twzb_bg2,
            NewsDrawableRes.news_hot_twzb_bg3
    };

    private UPAdapterListView mListView;

    private TopicAdapter mAdapter;

    public NewsHotTWZBHolder(@NonNull View itemView) {
        super(itemView);
        mListView = itemView.findViewById(NewsIdRes.news_hot_twzb_list);
        mAdapter = new TopicAdapter();
        // One adapter is created per holder and reused; later binds only swap its contents.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void bindView(FeedData data, Map<String, PayOrder> pidPayOrderMap) {
        // A null topics list reaches setItems and leaves the adapter empty.
        mAdapter.setItems(data.topics);
    }

    private static class TopicAdapter extends UPAdapterListView.ListAdapter2 {
        private List<FeedData.Topic> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The total count is passed down so each card can tell whether it is first or last when
         * setting margins.
         */
        @Override
        public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int position) {
            ((ItemHolder) holder).bind(items.get(position), position, getItemCount());
        }

        @NonNull
        @Override
        public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(NewsLayoutRes.news_hot_twzb_item, parent, false));
        }

        public void setItems(List<FeedData.Topic> items) {
            // Copies into the adapter's own list, so changes to the caller's list object later do
            // not alter what is shown; null just clears.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyChanged();
        }
    }

    private static class ItemHolder extends UPAdapterListView.ViewHolder2 implements View.OnClickListener {
        private FeedData.Topic item;
        private ImageView icon;
        private TextView title;
        private ImageView logo;
        private TextView subtitle;
        private FlipperAdapter flipperAdapter;

        /**
         * Pixel spacing applied only to the left of the first card and the right of the last.
         */
        private int margin;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            Resources res = itemView.getContext().getResources();
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(NewsIdRes.news_hot_twzb_icon);
            title = itemView.findViewById(NewsIdRes.news_hot_twzb_title);
            logo = itemView.findViewById(NewsIdRes.news_hot_twzb_logo);
            subtitle = itemView.findViewById(NewsIdRes.news_hot_twzb_subtitle);

            AdapterViewFlipper flipper = itemView.findViewById(NewsIdRes.news_hot_twzb_flipper);
            setupAnimations(res, flipper);
            flipperAdapter = new FlipperAdapter(flipper);
            flipper.setAdapter(flipperAdapter);
            logo.setOnClickListener(this);
            margin = res.getDimensionPixelSize(NewsDimenRes.news_hot_twzb_item_margin);
        }

        // Slide up and fade for the entries of the flipper
        private void setupAnimations(Resources res, AdapterViewFlipper flipper) {
            // With an offset of 20px, an entering tag moves from y 20 to 0 while fading in, and
            // the leaving tag moves from 0 to -20 while fading out, both over 300 ms.
            int offset = res.getDimensionPixelSize(NewsDimenRes.news_hot_twzb_flipper_offset);
            ObjectAnimator inAnim = ObjectAnimator.ofPropertyValuesHolder(flipper,
                    PropertyValuesHolder.ofFloat("y", offset, 0), PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
            inAnim.setDuration(300L);
            flipper.setInAnimation(inAnim);

            ObjectAnimator outAnim = ObjectAnimator.ofPropertyValuesHolder(flipper,
                    PropertyValuesHolder.ofFloat("y", 0, -offset), PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
            outAnim.setDuration(300L);
            flipper.setOutAnimation(outAnim);
        }

        public void bind(FeedData.Topic item, int position, int count) {
            this.item = item;
            Context context = itemView.getContext();
            // A null item counts as id 0, so it gets the default icon; only id 1 selects the other
            // icon.
            int id = item == null ? 0 : item.id;
            if (id == 1) {
                icon.setImageResource(NewsDrawableRes.news_hot_twzb_icon_type1);
            } else {
                icon.setImageResource(NewsDrawableRes.news_hot_twzb_icon_default);
            }
            String name = item == null ? null : item.name;
            title.setText(TextUtils.isEmpty(name) ? "--" : name);
            String logoUrl = item == null ? null : item.icon;
            if (TextUtils.isEmpty(logoUrl)) {
                logo.setImageResource(NewsDrawableRes.news_default_avatar);
            } else {
                // The avatar drawable is used both while loading and on failure, so the logo never
                // stays blank.
                ImageLoader.load(context, logoUrl).placeholder(NewsDrawableRes.news_default_avatar).error(NewsDrawableRes.news_default_avatar).into(logo);
            }
            String desc = item == null ? null : item.desc;
            subtitle.setText(TextUtils.isEmpty(desc) ? "--" : desc);
            List<String> tags = item == null ? null : item.tags;
            // Null or empty tags leave the flipper stopped with nothing to show.
            flipperAdapter.setItems(tags);
            itemView.setBackgroundResource(BG_RES[position % 3]);
            // Holders are reused, so margins are reset to 0 for middle positions; with a count of
            // 1 the single card gets both margins.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            if (params != null) {
                params.leftMargin = position == 0 ? margin : 0;
                params.rightMargin = position == count - 1 ? margin : 0;
                itemView.setLayoutParams(params);
            }
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            if (context == null) {
                return;
            }
            // The logo shares this listener, but only taps on the card itself open the url.
            if (v == itemView) {
                if (item != null) {
                    UrlRouter.openUrl(context, item.url);
                }
            }
        }
    }

    /**
     * Gives one text view per tag to a single flipper and controls whether it cycles.
     */
    private static class FlipperAdapter extends BaseAdapter {
        private AdapterViewFlipper flipper;

        private List<String> items = new ArrayList<>();

        FlipperAdapter(AdapterViewFlipper flipper) {
            this.flipper = flipper;
        }

        public void setItems(List<String> items) {
            // Flipping is stopped first so cycling from the previous bind ends even when the new
            // list has zero or one tag; it restarts only for two or more.
            flipper.stopFlipping();
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
            if (this.items.size() > 1) {
                flipper.startFlipping();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            TextView textView;
            // Reuses the recycled view; the cast requires the item layout's root to be a TextView.
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(context).inflate(NewsLayoutRes.news_hot_twzb_flipper_item, parent, false);
            } else {
                textView = (TextView) convertView;
            }
            String title = items.get(position);
            textView.setText(TextUtils.isEmpty(title) ? "--" : title);
            return textView;
        }
    }
}
