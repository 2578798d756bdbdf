/*
 * Shows one advertisement image as a recycler row and opens the ad's URL when the image is tapped.
 * bindView stores the entry's ad material in mData, and the click handler reads it later, so a tap
 * always routes to the ad the row was last bound to. With no material or an empty image URL, a
 * default background drawable is set directly and no image load starts.
 */
package com.velrodor.news.hot;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.news.R;

import app.market.PayOrder;
import app.model.feed.FeedData;

import image.ImageLoader;

import java.util.Map;

/**
 * 资讯中心推荐页 广告
 */
public class NewsHotADHolder extends NewsHotBaseHolder implements View.OnClickListener {
    private ImageView mImageView;
    private int mImageHeight;

    private UPADMaterial mData;

    public NewsHotADHolder(@NonNull View itemView) {
        super(itemView);
        Resources res = itemView.getContext().getResources();

        mImageView = itemView.findViewById(R.id.news_ad);
        mImageView.setOnClickListener(this);

        // Fixed target height for image loading, read once per holder and reused on every bind.
        mImageHeight = res.getDimensionPixelSize(R.dimen.news_item_ad_image_height);
    }

    @Override
    public void bindView(FeedData data, Map<String, PayOrder> map) {
        UPADMaterial material = mData = data.ad;

        Context context = itemView.getContext();
        String imageUrl = material == null ? null : material.image;
        if (TextUtils.isEmpty(imageUrl)) {
            mImageView.setImageResource(R.drawable.news_item_default_bg);
        } else {
            // The same default drawable serves as placeholder and error image, so the row never
            // stays blank while loading or after a failed load.
            ImageLoader.load(context, imageUrl)
                    .placeholder(R.drawable.news_item_default_bg)
                    .error(R.drawable.news_item_default_bg)
                    .resize(0, mImageHeight)
                    .into(mImageView);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (context == null) {
            return;
        }
        // mData is null when the bound entry carried no ad, and then a tap does nothing.
        if (mData != null) {
            UrlRouter.openUrl(context, mData.url);
        }
    }
}
