package com.velrodor.common.ad;

import android.content.Context;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ad.cache.AdInfoListener;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;
import format.AppContextProvider;

/**
 * Screen-side ad requests by position on the ad cache's loader. A position the user closed stays
 * closed and is not asked for again.
 */
public class AdManager {
    private static AdManager instance;

    private final Context appContext;
    /**
     * The loader holds its listener softly; the one of each request is kept here until it is
     * answered.
     */
    private final Set<AdInfoListener> pending = Collections.newSetFromMap(new ConcurrentHashMap<AdInfoListener, Boolean>());

    private AdManager(Context context) {
        this.appContext = AppContextProvider.getAppContext(context);
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    public void request(final String position, final AdResponseListener listener) {
        if (AdPrefs.isPositionClosed(appContext, position)) {
            return;
        }
        AdInfoListener infoListener = new AdInfoListener() {
            @Override
            public void onAdInfo(AdResponse response) {
                pending.remove(this);
                if (listener != null) {
                    listener.onResponse(response.isOk(), new UPADResponse(response.allMaterials()));
                }
            }
        };
        pending.add(infoListener);
        ad.cache.AdManager.loadAds(appContext, position, new SoftReference<>(infoListener));
    }

    public void close(String position) {
        AdPrefs.setPositionClosed(appContext, position);
    }
}
