/*
 * Resolves the market theme colours once per instance: each getter reads its colour resource
 * through ContextCompat on first use and returns the cached int afterwards. Zero marks a colour
 * that has not been loaded, so a colour that resolves to 0 is read again on every call. The
 * translucent getters build their value from separate fallback caches rather than the public
 * accent and rise caches, passing alpha 77 or 153 to UiUtil.withAlpha. The public static fields
 * only re-export resource ids.
 */
package com.velrodor.market;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.util.UiUtil;

/**
 * 行情SDK 颜色
 *
 */
public final class MarketColors {

    // Colour resources of the watch-list rows: neutral text and the backgrounds of its type marks.
    public static final int neutral_text = com.velrodor.R.color.market_neutral_text;
    public static final int icon_type1_bg = com.velrodor.R.color.market_icon_type1_bg;
    public static final int icon_type2_bg = com.velrodor.R.color.market_icon_type2_bg;
    public static final int icon_type3_bg = com.velrodor.R.color.market_icon_type3_bg;
    public static final int icon_type4_bg = com.velrodor.R.color.market_icon_type4_bg;
    public static final int status_icon_bg = com.velrodor.R.color.market_status_icon_bg;
    public static final int suspended_icon_bg = com.velrodor.R.color.market_suspended_icon_bg;
    public static final int special_icon_bg = com.velrodor.R.color.market_special_icon_bg;

    /**
     * 强调色，alpha 77
     */
    private int accentColorTranslucentCache;
    /**
     * 上涨色
     */
    private int riseColorCache;
    /**
     * 上涨色，alpha 153
     */
    private int riseColorTranslucentCache;
    /**
     * 下跌色
     */
    private int fallColorCache;
    /**
     * 强调色
     */
    private int accentColorCacheAlt;
    /**
     * 强调色(用于计算透明色)
     */
    private int accentColorFallbackCache;
    /**
     * 上涨色(用于计算透明色)
     */
    private int riseColorFallbackCache;

    /**
     * 高亮颜色（App主题色）.
     *
     * @param context 上下文
     * @return 颜色值
     */
    public int getAccentColor(Context context) {
        // Caches the first resolved value; nothing in this class clears it, so a later theme
        // change is not picked up by this instance.
        if (accentColorCacheAlt == 0) {
            accentColorCacheAlt = ContextCompat.getColor(context, ColorRes.accent);
        }
        return accentColorCacheAlt;
    }

    /**
     * 高亮颜色（App主题色），alpha 77.
     *
     * @param context 上下文
     * @return 颜色值
     */
    public int getAccentColorTranslucent(Context context) {
        if (accentColorTranslucentCache == 0) {
            // Built from getAccentColorFallback, so the first time both accent getters are used
            // the accent resource is resolved twice, once into each cache.
            accentColorTranslucentCache = UiUtil.withAlpha(getAccentColorFallback(context), 77);
        }
        return accentColorTranslucentCache;
    }

    /**
     * 上涨颜色.
     *
     * @param context 上下文
     * @return 颜色值
     */
    public int getRiseColor(Context context) {
        if (riseColorCache == 0) {
            riseColorCache = ContextCompat.getColor(context, ColorRes.rise);
        }
        return riseColorCache;
    }

    /**
     * 上涨颜色，alpha 153.
     *
     * @param context 上下文
     * @return 颜色值
     */
    public int getRiseColorTranslucent(Context context) {
        if (riseColorTranslucentCache == 0) {
            // Follows the accent pattern: the rise colour comes from its own fallback cache and
            // gets alpha value 153.
            riseColorTranslucentCache = UiUtil.withAlpha(getRiseColorFallback(context), 153);
        }
        return riseColorTranslucentCache;
    }

    /**
     * 下跌颜色.
     *
     * @param context 上下文
     * @return 颜色值
     */
    public int getFallColor(Context context) {
        if (fallColorCache == 0) {
            fallColorCache = ContextCompat.getColor(context, ColorRes.fall);
        }
        return fallColorCache;
    }

    /**
     * 高亮颜色（App主题色），单独缓存.
     *
     * @param context 上下文
     * @return 颜色值
     */
    public int getAccentColorFallback(Context context) {
        if (accentColorFallbackCache == 0) {
            // Holds the same resource as getAccentColor but in a separate field, which only the
            // translucent getter reads.
            accentColorFallbackCache = ContextCompat.getColor(context, ColorRes.accent);
        }
        return accentColorFallbackCache;
    }

    /**
     * 上涨颜色，单独缓存.
     *
     * @param context 上下文
     * @return 颜色值
     */
    public int getRiseColorFallback(Context context) {
        if (riseColorFallbackCache == 0) {
            riseColorFallbackCache = ContextCompat.getColor(context, ColorRes.rise);
        }
        return riseColorFallbackCache;
    }
}
