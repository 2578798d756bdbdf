/*
 * Binds one advisor-live news card in the recommendation list: author name, follow button,
 * summary, up to three images, up to two labels and a rights strip. bindView calls the setters in
 * turn after the base class binds the item. Taps on the avatar, image slots, info area and renew
 * button all reach onClick, which routes by view id. The follow button has its own
 * LiveStatusClickListener, whose callback calls setStatusView again after a successful follow, so
 * that method must stay callable outside bindView.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.photo.UPPhotoViewActivity;
import com.velrodor.news.R;

import news.model.NewsItem;
import news.model.TagItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.account.UserApi;

import image.ImageLoader;

/**
 * 投顾直播的ViewHolder
 */
public class RecommAdvisorLiveViewHolder extends RecommViewHolder implements View.OnClickListener {
    /**
     * Exactly three image slots, filled in the constructor; setImageViews and viewHdImage both
     * walk this array by index.
     */
    private ImageView[] imageThreeViews;
    private TextView statusView;
    private TextView label1;
    private TextView label2;
    private TextView summaryView;

    private View mReNewView;
    private TextView mReNewText;
    private View mNoRightsView;
    private TextView mNoRightsText;
    private TextView nameView;

    private View imageThreeGroup;

    public RecommAdvisorLiveViewHolder(Context context, View itemView, RecommViewHolder.RecommCallback callback) {
        super(context, itemView, callback);

        nameView = itemView.findViewById(R.id.up_news_recomm_source);
        statusView = itemView.findViewById(R.id.up_news_stock_status);
        summaryView = itemView.findViewById(R.id.up_news_recomm_summary);
        imageThreeGroup = itemView.findViewById(R.id.up_news_recomm_three_image_group);
        imageThreeViews = new ImageView[3];
        imageThreeViews[0] = itemView.findViewById(R.id.up_news_recomm_three_image_view_1);
        imageThreeViews[1] = itemView.findViewById(R.id.up_news_recomm_three_image_view_2);
        imageThreeViews[2] = itemView.findViewById(R.id.up_news_recomm_three_image_view_3);
        label1 = itemView.findViewById(R.id.up_news_recomm_keywords_view1);
        label2 = itemView.findViewById(R.id.up_news_recomm_keywords_view2);

        mNoRightsView = itemView.findViewById(R.id.up_news_live_no_rights_view);
        mNoRightsText = itemView.findViewById(R.id.up_news_live_no_rights_text);
        mReNewView = itemView.findViewById(R.id.up_news_live_re_new_view);
        mReNewText = itemView.findViewById(R.id.up_news_live_re_new);

        // The info area and renew button share one handler with the avatar; onClick tells them
        // apart by view id.
        avatarView.setOnClickListener(this);
        itemView.findViewById(R.id.up_news_clickable_info_view).setOnClickListener(this);
        itemView.findViewById(R.id.up_news_live_renew_button).setOnClickListener(this);
    }

    /**
     * Shows the group only when imageUrls is non-empty and fills at most the first three urls;
     * slots past the list end or with an empty url are hidden. With two urls, slots 0 and 1 show
     * and slot 2 is gone.
     */
    private void setImageViews(NewsItem item) {
        int count = item.imageUrls.size();
        if (count > 0) {
            imageThreeGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < imageThreeViews.length; i++) {
                String url = i < count ? item.imageUrls.get(i) : null;
                if (TextUtils.isEmpty(url)) {
                    imageThreeViews[i].setVisibility(View.GONE);
                    // Clearing the tag matters: viewHdImage builds its url list from the tags, so
                    // a url left from an earlier recycled item would reappear in the viewer.
                    imageThreeViews[i].setTag(null);
                } else {
                    imageThreeViews[i].setVisibility(View.VISIBLE);
                    // The url is kept as the tag so a tap can rebuild the viewer list without the
                    // item.
                    imageThreeViews[i].setTag(url);
                    imageThreeViews[i].setOnClickListener(this);
                    ImageLoader.load(mContext, url).config(Bitmap.Config.RGB_565).placeholder(R.drawable.up_news_image_placeholder).error(R.drawable.up_news_image_placeholder).into(imageThreeViews[i]);
                }
            }
        } else {
            imageThreeGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Collects titles of tags with type 17, keeping the first two in order and ignoring the rest;
     * the count then decides which labels show. Three matching tags give two labels; none hides
     * both.
     */
    private void setLabel(NewsItem item) {
        List<String> list = new ArrayList<>();
        if (item.tags != null && !item.tags.isEmpty()) {
            for (TagItem tagItem : item.tags) {
                if (tagItem.type == 17 && list.size() < 2) {
                    list.add(tagItem.title);
                }
            }
        }
        int tagCount = list.size();
        if (tagCount == 0) {
            this.label1.setVisibility(View.GONE);
            this.label2.setVisibility(View.GONE);
        } else if (tagCount == 1) {
            this.label1.setVisibility(View.VISIBLE);
            this.label2.setVisibility(View.GONE);
            this.label1.setText(list.get(0));
        } else {
            this.label1.setVisibility(View.VISIBLE);
            this.label2.setVisibility(View.VISIBLE);
            this.label1.setText(list.get(0));
            this.label2.setText(list.get(1));
        }
    }


    private void setNameView(NewsItem item) {
        nameView.setText(item.source);
    }

    /**
     * Package-private and final because LiveLoginCallback calls it after a follow succeeds. For a
     * focus-type list the button is hidden; otherwise listStyle 2 shows a disabled followed label
     * with no click listener, and any other value shows an enabled follow button with a new
     * listener bound to this item.
     */
    final void setStatusView(NewsItem item) {
        if (mCallback != null && mCallback.isFocusType()) {
            this.statusView.setVisibility(View.GONE);
        } else {
            if (item.listStyle == 2) {
                this.statusView.setEnabled(false);
                this.statusView.setText(R.string.up_news_followed);
                this.statusView.setOnClickListener(null);
            } else {
                this.statusView.setEnabled(true);
                this.statusView.setText(R.string.up_news_follow);
                this.statusView.setOnClickListener(new LiveStatusClickListener(this, item));
            }
        }
    }

    /**
     * An item whose newsId is in readSet gets the read colour, others the unread summary colour. A
     * null or empty summary hides the view and leaves its text untouched.
     */
    private void setSummaryView(NewsItem item, Set<String> readSet) {
        boolean noSummary = TextUtils.isEmpty(item.summary);
        summaryView.setVisibility(noSummary ? View.GONE : View.VISIBLE);
        if (!noSummary) {
            summaryView.setText(item.summary);
            summaryView.setTextColor(readSet.contains(item.newsId) ? getReadTextColor(mContext) : getSummaryUnReadTextColor(mContext));
        }
    }


    /**
     * Only items with stationId 2253 and a non-empty permissionId show a strip: the renew strip
     * when UserApi.hasFeature reports the permission, the no-rights strip otherwise, each with
     * productName put into its text. Every other item hides both, so a recycled view never keeps
     * the previous item's strip.
     */
    private void updateRightsView(NewsItem newsItem, Context context) {
        boolean showRightsUi = false;
        if (newsItem.stationId == 2253 && !TextUtils.isEmpty(newsItem.permissionId)) {
            //判断有无该权限
            boolean hasFeature = UserApi.hasFeature(context, newsItem.permissionId);
            if (hasFeature) {
                //已购买
                mReNewText.setText(context.getString(R.string.up_news_live_renew_tip, newsItem.productName));
                mReNewText.setSelected(true);

                mNoRightsView.setVisibility(View.GONE);
                mReNewView.setVisibility(View.VISIBLE);
            } else {
                //未购买
                mNoRightsText.setText(context.getString(R.string.up_news_live_no_rights_tip, newsItem.productName));
                mNoRightsText.setSelected(true);

                mNoRightsView.setVisibility(View.VISIBLE);
                mReNewView.setVisibility(View.GONE);
            }

            showRightsUi = true;
        }
        if (!showRightsUi) {
            mNoRightsView.setVisibility(View.GONE);
            mReNewView.setVisibility(View.GONE);
        }
    }

    /**
     * pos is the tapped image's index in the list, which skips empty tags. Example: tags A, empty,
     * C and a tap on the third slot give the list [A, C] and index 1.
     */
    private void viewHdImage(Context context, View selectView) {
        ArrayList<String> imageUrlList = new ArrayList<>();
        int pos = 0;
        // pos is read before the current slot's url is added, so it equals the count of non-empty
        // slots ahead of the tapped one.
        for (int i = 0; i < imageThreeViews.length; i++) {
            if (imageThreeViews[i] == selectView) {
                pos = imageUrlList.size();
            }
            String url = (String) imageThreeViews[i].getTag();
            if (!TextUtils.isEmpty(url)) {
                imageUrlList.add(url);
            }
        }
        Intent intent = new Intent(context, UPPhotoViewActivity.class);
        intent.putStringArrayListExtra("image_url_list", imageUrlList);
        intent.putExtra("image_url_index", pos);
        context.startActivity(intent);
    }


    /**
     * Fills the card after the base bind; readListSet is used only by the base call here, and
     * readSet only for the summary colour.
     */
    @Override
    public void bindView(NewsItem item, Set<String> readSet, Set<String> readListSet) {
        super.bindView(item, readSet, readListSet);
        Context context = itemView.getContext();
        setNameView(item);
        setStatusView(item);
        setSummaryView(item, readSet);
        setImageViews(item);
        setLabel(item);
        updateRightsView(item, context);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == R.id.up_news_recomm_avatar_view) {
            NewsItem item = getTag();
            if (item != null) {
                UrlRouter.openUrl(context, item.tgPageUrl);
            }
        } else if (id == R.id.up_news_recomm_three_image_view_1
                || id == R.id.up_news_recomm_three_image_view_2
                || id == R.id.up_news_recomm_three_image_view_3) {
            viewHdImage(context, v);
        } else if (id == R.id.up_news_clickable_info_view
                || id == R.id.up_news_live_renew_button) {
            NewsItem item = getTag();
            if (item != null) {
                UrlRouter.openUrl(context, item.toUrl);
            }
        }

    }
}
