/*
 * Binds one adviser card, with an avatar, a highlighted name, up to two tags and a highlighted
 * introduction, and opens the adviser's link on tap. bindView stores the AdviserInfo as the item
 * view's tag and onClick reads it back from the clicked view, so a card reacts to taps only after
 * a non-null bind. A null bind hides the whole card.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.UrlRouter;
import com.velrodor.search.SearchDrawableRes;
import com.velrodor.search.SearchResIds;

import image.ImageLoader;

import news.AdviserInfo;

/**
 * 搜索界面，分析师卡片
 */
public class SearchAdviserViewHolder extends SearchBaseViewHolder<AdviserInfo> implements View.OnClickListener {
    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mTagView1;
    private TextView mTagView2;
    private TextView mSummaryView;

    public SearchAdviserViewHolder(Context context, View itemView, Callback callback) {
        super(context, itemView, callback);
        // The holder listens on its own root, so the view passed to onClick is itemView.
        itemView.setOnClickListener(this);

        mAvatarView = itemView.findViewById(SearchResIds.search_adviser_avatar);
        mNameView = itemView.findViewById(SearchResIds.search_adviser_name);
        mTagView1 = itemView.findViewById(SearchResIds.search_adviser_tag1);
        mTagView2 = itemView.findViewById(SearchResIds.search_adviser_tag2);
        mSummaryView = itemView.findViewById(SearchResIds.search_adviser_summary);
    }

    @Override
    public void onClick(View v) {
        // The tag is the AdviserInfo stored by bindView; after navigation the callback, if set,
        // records the search in history.
        AdviserInfo info = (AdviserInfo) v.getTag();
        if (info != null) {
            UrlRouter.openUrl(mContext, info.skipUrl);
            if (mCallback != null) {
                mCallback.insertToHistory();
            }
        }
    }

    @Override
    public void bindView(AdviserInfo adviserInfo) {
        // Null marks an unused slot from the list holder; the card is hidden and its child views
        // keep whatever they last showed.
        if (adviserInfo == null) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setTag(adviserInfo);
            itemView.setVisibility(View.VISIBLE);
            // The same default drawable is shown while the image loads and when loading fails.
            ImageLoader.load(mContext, adviserInfo.portraitUrl).placeholder(SearchDrawableRes.search_adviser_avatar_default).error(SearchDrawableRes.search_adviser_avatar_default).into(mAvatarView);

            // A missing name object or empty name text shows "--" instead.
            if (adviserInfo.name != null && !TextUtils.isEmpty(adviserInfo.name.text)) {
                SpannableString sp = new SpannableString(adviserInfo.name.text);
                setHighlightText(sp, adviserInfo.name, 0);
                mNameView.setText(sp);
            } else {
                mNameView.setText("--");
            }

            // Only the first two tags are shown: three tags fill both views and drop the third,
            // and no tags hide both views.
            int length = adviserInfo.tags != null ? adviserInfo.tags.length : 0;
            if (length > 0) {
                mTagView1.setText(adviserInfo.tags[0]);
                mTagView1.setVisibility(View.VISIBLE);
            } else {
                mTagView1.setVisibility(View.GONE);
            }
            if (length > 1) {
                mTagView2.setText(adviserInfo.tags[1]);
                mTagView2.setVisibility(View.VISIBLE);
            } else {
                mTagView2.setVisibility(View.GONE);
            }

            // Highlights use offset 0 because the introduction is shown with no prefix.
            if (adviserInfo.introduce != null) {
                SpannableString sp = new SpannableString(adviserInfo.introduce.text);
                setHighlightText(sp, adviserInfo.introduce, 0);
                mSummaryView.setText(sp);
                mSummaryView.setVisibility(View.VISIBLE);
            } else {
                mSummaryView.setVisibility(View.GONE);
            }
        }
    }
}
