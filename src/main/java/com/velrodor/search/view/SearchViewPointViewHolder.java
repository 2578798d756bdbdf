/*
 * Extends the news search row with the author's name and avatar, and tapping the avatar opens the
 * author's URL through UrlRouter. The avatar listener is created once in the constructor, so
 * bindView puts the current item on the avatar as its tag and the listener reads it at tap time.
 * Before the first bind the tag is null and the tap is ignored.
 */
package com.velrodor.search.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.common.UrlRouter;
import com.velrodor.search.SearchDrawableRes;
import com.velrodor.search.SearchResIds;

import news.NewsInfo;

import image.ImageLoader;

/**
 * 搜索观点ViewHolder
 *
 */
public class SearchViewPointViewHolder extends SearchNewsViewHolder {

    private ImageView mAvatarView;
    private TextView mNameView;

    public SearchViewPointViewHolder(Context context, View itemView, Callback callback) {
        super(context, itemView, callback);
        mAvatarView = (ImageView) itemView.findViewById(SearchResIds.viewPointAvatar);
        mAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsInfo newsInfo = (NewsInfo) v.getTag();
                if (newsInfo != null) {
                    UrlRouter.navigate(mContext, newsInfo.authorUrl);
                }
            }
        });
        mNameView = (TextView) itemView.findViewById(SearchResIds.viewPointName);
    }

    @Override
    public void bindView(NewsInfo newsInfo) {
        // The parent fills in the shared news fields first; this class only adds the author parts.
        super.bindView(newsInfo);
        mNameView.setText(newsInfo.authorName);
        mAvatarView.setTag(newsInfo);
        // The same default avatar is shown while loading and when loading fails.
        ImageLoader.load(mContext, newsInfo.authorAvatar).placeholder(SearchDrawableRes.defaultAvatar).error(SearchDrawableRes.defaultAvatar).into(mAvatarView);
    }
}
