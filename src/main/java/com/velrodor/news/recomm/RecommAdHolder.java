/*
 * Binds an ad card in one of two styles. When the item has a first image URL, only the image is
 * shown and the title is hidden. Otherwise the image is hidden, and the title is shown only if it
 * is not empty. Each branch sets every visibility it touches, so a recycled holder does not keep
 * the previous item's style.
 */
package com.velrodor.news.recomm;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velrodor.news.NewsDrawableRes;
import com.velrodor.news.NewsIdRes;

import news.model.NewsItem;

import image.ImageLoader;

import java.util.Set;

/**
 * 有图和无图两种样式
 *
 */
public class RecommAdHolder extends RecommViewHolder {
    private ImageView adImageView;

    public RecommAdHolder(Context context, View itemView, RecommCallback callback) {
        super(context, itemView, callback);
        adImageView = itemView.findViewById(NewsIdRes.recomm_ad_image);
    }

    @Override
    public void bindView(NewsItem data, Set<String> readIds, Set<String> localNewsSet) {
        if (!TextUtils.isEmpty(data.firstImageUrl())) { //有图
            titleView.setVisibility(View.GONE);

            adImageView.setVisibility(View.VISIBLE);
            // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the
            // cost of transparency.
            ImageLoader.load(mContext, data.firstImageUrl())
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(NewsDrawableRes.default_image)
                    .error(NewsDrawableRes.default_image)
                    .into(adImageView);
        } else {
            //无图
            adImageView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(data.title);
            } else {
                // Neither image nor title is shown in this case, so the card shows only what the
                // base layout holds.
                titleView.setVisibility(View.GONE);
            }

        }

    }
}
