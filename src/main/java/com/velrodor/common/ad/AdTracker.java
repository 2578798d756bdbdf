package com.velrodor.common.ad;

import android.content.Context;

import com.velrodor.common.ad.image.UPADImgData;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.cache.AdInfoListener;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;
import format.AppContextProvider;

/**
 * Ad requests and the exposure/click reports of the market screens. The position names are the
 * ad cache's (AdPrefs), which the app sets at start-up: the futures, Hong Kong and US text bars
 * and the industry/concept block banners. They are read when this class is first used.
 */
public class AdTracker {
    public static String MARKET_FUTURE_TEXT_AD = AdPrefs.textRetry;
    public static String MARKET_HK_TEXT_AD = AdPrefs.textClose;
    public static String POSITION_MARKET_US = AdPrefs.textAgree;
    public static String TYPE_INDUSTRY = AdPrefs.textTitle;
    public static String TYPE_CONCEPT = AdPrefs.textSubtitle;

    private static AdTracker instance;

    private final Context appContext;
    /**
     * The loader holds its listener softly; the adapter of each position is kept here (the
     * caller's own callback stays soft, as the caller passed it).
     */
    private final Map<String, AdInfoListener> pending = new ConcurrentHashMap<>();

    private AdTracker(Context context) {
        this.appContext = AppContextProvider.getAppContext(context);
    }

    public static AdTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker(context);
                }
            }
        }
        return instance;
    }

    public void request(final String position, boolean refresh, final SoftReference<AdCallback> callback) {
        AdInfoListener infoListener = new AdInfoListener() {
            @Override
            public void onAdInfo(AdResponse response) {
                pending.remove(position, this);
                AdCallback resolved = callback != null ? callback.get() : null;
                if (resolved != null) {
                    resolved.onResponse(response.isOk(), new UPADResponse(response.allMaterials()));
                }
            }
        };
        pending.put(position, infoListener);
        ad.cache.AdManager.loadAdsWithRefresh(appContext, position, refresh, new SoftReference<>(infoListener));
    }

    /**
     * A position answer is shown as its first material, so that one is reported.
     */
    public void exposure(UPADResponse response) {
        if (response != null && response.materials != null && !response.materials.isEmpty()) {
            exposure(response.materials.get(0));
        }
    }

    public void exposure(UPADMaterial material) {
        ad.cache.AdManager.getInstance(appContext).reportShow(material);
    }

    public void exposure(UPADImgData data) {
        if (data != null) {
            exposure(data.material);
        }
    }

    public void click(UPADMaterial material) {
        ad.cache.AdManager.getInstance(appContext).reportClick(material);
    }

    public void click(UPADImgData data) {
        if (data != null) {
            click(data.material);
        }
    }
}
