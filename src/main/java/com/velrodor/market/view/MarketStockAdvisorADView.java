/*
 * A text button that shows an ad entry, with the ad slot picked from the order status. The button
 * is hidden unless a material with a non-empty url exists. setData picks the slot, text and icon,
 * shows any cached material at once, and then asks for fresh ads unless throttled. The listener
 * updates the view, caches the material, reports a show and records the request time. A click
 * opens the url, reports the click and logs a page event for the slot.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.analytics.Analytics;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.market.MarketDrawableRes;
import com.velrodor.market.MarketStringIds;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;
import ad.cache.AdUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import app.market.PayOrder;

public class MarketStockAdvisorADView extends AppCompatTextView implements View.OnClickListener {
    /**
     * Marks slots that have had a successful response; together with the stored request time it
     * throttles requests that are not forced.
     */
    private HashMap<String, Boolean> mIsRequested;
    private String mPosition;
    private UPADMaterial mData;
    private boolean mIsHKUSStock = false;

    public MarketStockAdvisorADView(Context context) {
        this(context, null);
    }

    public MarketStockAdvisorADView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketStockAdvisorADView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsRequested = new HashMap<>(2);
        setOnClickListener(this);
    }

    private void requestDataInternal(String position, boolean now) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // A forced request skips the throttle. Otherwise a slot with a prior success in this view
        // is refetched only after five minutes, and Math.abs also lets a clock that moved back
        // within that window block the request.
        if (!now) {
            if (mIsRequested.get(position) != null) {
                long lastTime = AppConfig.getAdRequestTime(context, position);
                if (Math.abs(System.currentTimeMillis() - lastTime) <= 5 * 60 * 1000) {
                    return;
                }
            }
        }
        // The listener is passed through a SoftReference; the mCallback field keeps a strong
        // reference for as long as this view exists.
        AdManager.loadAdsWithRefresh(context, position, true, new SoftReference<AdInfoListener>(mCallback));
    }

    private void updateData(UPADMaterial material) {
        mData = material;
        // A null material or an empty url hides the view with GONE, so it takes up no space.
        setVisibility(mData != null && !TextUtils.isEmpty(mData.url) ? View.VISIBLE : View.GONE);
    }

    public void setData(PayOrder order) {
        if (order == null) {
            return;
        }
        mIsHKUSStock = order.marketType == 16 || order.marketType == 17 || order.marketType == 2 || order.marketType == 13 || order.marketType == 14 || order.marketType == 15;
        // Status 13 selects the confirm slot and its text and icon; every other status selects the
        // detail slot.
        if (order.status == 13) {
            mPosition = AdPrefs.textConfirm;

            setText(MarketStringIds.market_stock_advisor_confirm_text);
            setCompoundDrawablesWithIntrinsicBounds(0, MarketDrawableRes.market_stock_advisor_confirm_icon, 0, 0);
        } else {
            mPosition = AdPrefs.textDetail;
            setText(MarketStringIds.market_stock_advisor_detail_text);
            setCompoundDrawablesWithIntrinsicBounds(0, MarketDrawableRes.market_stock_advisor_detail_icon, 0, 0);
        }

        // The cached material is shown first so the entry can appear before the network request
        // completes.
        updateData(AdUtil.parseMaterial(AdPrefs.getPositionData(getContext(), mPosition)));
        requestDataInternal(mPosition, false);
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String url = mData == null ? null : mData.url;
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.openUrl(context, url);
        }
        // The click is reported even when mData is null or has no url.
        AdManager.getInstance(context).reportClick(mData);

        if (TextUtils.equals(AdPrefs.textConfirm, mPosition)) {
            Analytics.onPageStart("1016210");
        } else {
            Analytics.onPageStart("1016035");
        }
    }

    /**
     * Forces a refresh, but does nothing until setData has chosen a slot.
     */
    public void requestData() {
        if (!TextUtils.isEmpty(mPosition)) {
            requestDataInternal(mPosition, true);
        }
    }

    private AdInfoListener mCallback = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            Context context = getContext();
            if (context == null) {
                return;
            }

            // A response that is not ok changes nothing and records no time, so the next request
            // is not throttled.
            if (response.isOk()) {
                UPADMaterial material = response.firstMaterial();
                updateData(material);

                if (material != null) {
                    // The material is cached under its own position field, which is the key
                    // getPositionData later reads it by.
                    AdPrefs.setPositionData(context, material.position, AdUtil.toJson(material));
                }
                // A show is reported even when the response carried no material.
                AdManager.getInstance(context).reportShow(material);

                // Flags the current slot and stores the time that the five-minute throttle in
                // requestDataInternal checks.
                mIsRequested.put(mPosition, true);
                AppConfig.markAdRequestTime(context, mPosition);
            }
        }
    };
}
