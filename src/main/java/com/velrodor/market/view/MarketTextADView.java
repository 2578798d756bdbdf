/*
 * Shows one text ad with an optional image and stays hidden until an ad loads. loadAd asks
 * AdManager for the given position and passes loadCallback through a SoftReference. The callback
 * binds the first material, or hides the view when there is none. setData stores the bound
 * material as the view's tag, and onClick reads that tag to report the click, open its URL and
 * notify the listener.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdResponse;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;

import image.ImageLoader;

import java.lang.ref.SoftReference;

/**
 * 行情模块：自定义文字广告位控件
 */
public class MarketTextADView extends LinearLayout implements View.OnClickListener {
    private ImageView imageView;
    private TextView contentView;

    private OnAdClickListener clickListener;

    /**
     * Holding the listener in a field keeps it strongly reachable for as long as the view is,
     * since loadAd hands AdManager only a soft reference.
     */
    private AdInfoListener loadCallback = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            // A failed response changes nothing, so the view keeps its current state, which is
            // hidden if no ad was shown before.
            if (response.isOk()) {
                UPADMaterial material = response.firstMaterial();
                if (material == null) {
                    setVisibility(GONE);
                } else {
                    setData(material);
                    setVisibility(VISIBLE);
                }
            }
        }
    };

    public MarketTextADView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_text_ad_view, this, true);

        imageView = (ImageView) findViewById(MarketIdRes.text_ad_image);
        contentView = (TextView) findViewById(MarketIdRes.text_ad_content);

        setOnClickListener(this);

        setVisibility(View.GONE);
    }

    private void setData(UPADMaterial material) {
        // Clearing the image when the URL is empty stops a previous ad's picture from staying on
        // screen.
        if (!TextUtils.isEmpty(material.image)) {
            ImageLoader.load(getContext(), material.image).into(imageView);
        } else {
            imageView.setImageBitmap(null);
        }
        contentView.setText(material.content);
        // onClick reads this tag; a show is reported each time material is bound.
        setTag(material);
        AdManager.getInstance(getContext()).reportShow(material);
    }

    public void loadAd(String position) {
        AdManager.loadAdsWithRefresh(getContext(), position, true, new SoftReference<AdInfoListener>(loadCallback));
    }

    @Override
    public void onClick(View view) {
        // The click listener is registered on this view, so this is the last bound material.
        // Before any ad loads it is null, and a click, or an ad with an empty URL, does nothing.
        UPADMaterial tag = (UPADMaterial) view.getTag();
        if (tag != null && !TextUtils.isEmpty(tag.url)) {
            AdManager.getInstance(getContext()).reportClick(tag);
            UrlRouter.openUrl(getContext(), tag.url);
            if (clickListener != null) {
                clickListener.onAdClick(tag.position);
            }
        }
    }

    public void setADClickListener(OnAdClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnAdClickListener {
        /**
         * 当点击广告时，回调该方法
         *
         * @param position 广告位名称
         */
        void onAdClick(String position);
    }
}
