/*
 * Static cache, loaded on demand, in front of MarketStore's string config for market UI
 * preferences: guide and disclaimer flags, optional-stock switches, check times, auction status,
 * chart index choices and the fq mode. Each getter reads its key from the store on the first call
 * and keeps the parsed value in a boxed static field, where null means not yet loaded. Flags are
 * stored as "1" or "0", and anything else, including a missing key, reads as false. Most setters
 * skip a write that matches the cached value and update the cache only when saveConfig returns
 * true; the four optional-stock switch setters and the two index setters update the cache first
 * and ignore the save result.
 */
package com.velrodor.market;

import android.content.Context;
import android.text.TextUtils;

import app.market2.MarketStore;

import java.util.HashMap;

/**
 * 行情SDK 存储工具类
 *
 */
public final class MarketPrefs {

    /**
     * Each boxed field is null until its getter or a successful setter fills it, and nothing
     * resets it for the rest of the process.
     */
    private static Boolean usHqExplained;
    private static Boolean usStockHqExplained;
    private static Boolean hkHqDisclaimed;
    private static Boolean hkStockHqDisclaimed;
    private static Boolean hasGuidedWxgpc;
    private static Boolean hasGuidedZtkx;
    private static Boolean stockOptionalAizgSwitch;
    private static Boolean stockSlideGuided;
    private static Boolean stockOptionalMmdSwitch;
    private static Boolean stockOptionalMmdPop;
    private static Boolean stockOptionalTipShow;
    private static Long stockOptionalCheckTime;
    private static Long alarmSettingsCheckTime;
    private static String auctionStatus;
    private static Long addOptionalLoginCheckTime;
    private static String syncOptionalLoginCheckVersion;
    private static Integer fqMode;

    /**
     * Shared by the vice-count and index-id methods; a key is cached even when the store has no
     * value, so a missing entry is looked up only once.
     */
    private static final HashMap<String, String> indexCache = new HashMap<>();

    /**
     * 判断美股行情提示是否已显示过
     *
     * @param context 上下文
     * @return true, 已显示过
     */
    public static boolean isUsHqExplained(Context context) {
        // Only the first call queries the store: a miss is parsed as false and cached, so later
        // calls never ask the store again.
        if (usHqExplained == null) {
            String configValue = MarketStore.getInstance(context).getConfig("us_hq_explained");
            usHqExplained = "1".equals(configValue);
        }
        return usHqExplained;
    }

    /**
     * 设置美股行情提示已显示过
     *
     * @param context 上下文
     * @param explained true, 已显示过
     */
    public static void setUsHqExplained(Context context, boolean explained) {
        // Compares against the cache only; before any read the cache is null, so the value is
        // always written.
        if (usHqExplained != null && usHqExplained == explained) {
            return;
        }
        // The cache changes only if the write succeeded, so after a failed save the next read
        // returns the old cached value.
        if (MarketStore.getInstance(context).saveConfig("us_hq_explained", explained ? "1" : "0")) {
            usHqExplained = explained;
        }
    }

    /**
     * 判断美股个股行情提示是否已显示过
     *
     * @param context 上下文
     * @return true, 已显示过
     */
    public static boolean isUsStockHqExplained(Context context) {
        if (usStockHqExplained == null) {
            String configValue = MarketStore.getInstance(context).getConfig("us_stock_hq_explained");
            usStockHqExplained = "1".equals(configValue);
        }
        return usStockHqExplained;
    }

    /**
     * 设置美股个股行情提示已显示过
     *
     * @param context 上下文
     * @param explained true, 已显示过
     */
    public static void setUsStockHqExplained(Context context, boolean explained) {
        if (usStockHqExplained != null && usStockHqExplained == explained) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("us_stock_hq_explained", explained ? "1" : "0")) {
            usStockHqExplained = explained;
        }
    }

    /**
     * 判断港股行情是否已显示过免责声明
     *
     * @param context 上下文
     * @return true, 已显示过
     */
    public static boolean isHkHqDisclaimed(Context context) {
        if (hkHqDisclaimed == null) {
            String configValue = MarketStore.getInstance(context).getConfig("hk_hq_disclaimed");
            hkHqDisclaimed = "1".equals(configValue);
        }
        return hkHqDisclaimed;
    }

    /**
     * 设置港股行情已显示过免责声明
     *
     * @param context 上下文
     * @param disclaimed true, 已显示过
     */
    public static void setHkHqDisclaimed(Context context, boolean disclaimed) {
        if (hkHqDisclaimed != null && hkHqDisclaimed == disclaimed) {
            return;
        }
        // Same order as the US flags: the field is updated only after saveConfig reports success.
        if (MarketStore.getInstance(context).saveConfig("hk_hq_disclaimed", disclaimed ? "1" : "0")) {
            hkHqDisclaimed = disclaimed;
        }
    }

    /**
     * 判断港股个股行情是否已显示免责声明
     *
     * @param context 上下文
     * @return true, 已显示过
     */
    public static boolean isHkStockHqDisclaimed(Context context) {
        if (hkStockHqDisclaimed == null) {
            String configValue = MarketStore.getInstance(context).getConfig("hk_stock_hq_disclaimed");
            hkStockHqDisclaimed = "1".equals(configValue);
        }
        return hkStockHqDisclaimed;
    }

    /**
     * 设置港股个股行情已显示免责声明
     *
     * @param context 上下文
     * @param disclaimed true, 已显示过
     */
    public static void setHkStockHqDisclaimed(Context context, boolean disclaimed) {
        if (hkStockHqDisclaimed != null && hkStockHqDisclaimed == disclaimed) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("hk_stock_hq_disclaimed", disclaimed ? "1" : "0")) {
            hkStockHqDisclaimed = disclaimed;
        }
    }

    /**
     * 是否已经引导过wxgpc
     *
     * @param context 上下文
     * @return true, 已引导过
     */
    public static boolean hasGuidedWxgpc(Context context) {
        if (hasGuidedWxgpc == null) {
            String configValue = MarketStore.getInstance(context).getConfig("has_guided_wxgpc");
            hasGuidedWxgpc = "1".equals(configValue);
        }
        return hasGuidedWxgpc;
    }

    /**
     * 设置已引导过wxgpc
     *
     * @param context 上下文
     * @param guided  true, 引导过
     */
    public static void setHasGuidedWxgpc(Context context, boolean guided) {
        if (hasGuidedWxgpc != null && hasGuidedWxgpc == guided) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("has_guided_wxgpc", guided ? "1" : "0")) {
            hasGuidedWxgpc = guided;
        }
    }

    /**
     * 是否已引导过ztkx
     *
     * @param context 上下文
     * @return true, 已引导过
     */
    public static boolean hasGuidedZtkx(Context context) {
        if (hasGuidedZtkx == null) {
            String configValue = MarketStore.getInstance(context).getConfig("has_guided_ztkx");
            hasGuidedZtkx = "1".equals(configValue);
        }
        return hasGuidedZtkx;
    }

    /**
     * 设置已引导过ztkx
     *
     * @param context 上下文
     * @param guided  true, 引导过
     */
    public static void setHasGuidedZtkx(Context context, boolean guided) {
        if (hasGuidedZtkx != null && hasGuidedZtkx == guided) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("has_guided_ztkx", guided ? "1" : "0")) {
            hasGuidedZtkx = guided;
        }
    }

    /**
     * 获取自选股aizg开关状态
     *
     * @param context 上下文
     * @return true, 打开
     */
    public static boolean isStockOptionalAizgSwitch(Context context) {
        if (stockOptionalAizgSwitch == null) {
            String configValue = MarketStore.getInstance(context).getConfig("stock_optional_aizg_switch");
            stockOptionalAizgSwitch = "1".equals(configValue);
        }
        return stockOptionalAizgSwitch;
    }

    /**
     * 设置自选股aizg开关状态
     *
     * @param context 上下文
     * @param on      true, 打开
     */
    public static void setStockOptionalAizgSwitch(Context context, boolean on) {
        // Unlike the flag setters above, the cache is set before the write and saveConfig's result
        // is ignored, so after a failed save the new value is still returned until the process
        // restarts.
        stockOptionalAizgSwitch = on;
        // Written as "1" or "0", matching what the getter treats as true.
        MarketStore.getInstance(context).saveConfig("stock_optional_aizg_switch", on ? "1" : "0");
    }

    /**
     * 获取自选股mmd开关状态
     *
     * @param context 上下文
     * @return true, 打开
     */
    public static boolean isStockOptionalMmdSwitch(Context context) {
        if (stockOptionalMmdSwitch == null) {
            String configValue = MarketStore.getInstance(context).getConfig("stock_optional_mmd_switch");
            stockOptionalMmdSwitch = "1".equals(configValue);
        }
        return stockOptionalMmdSwitch;
    }

    /**
     * 设置自选股mmd开关状态
     *
     * @param context 上下文
     * @param on      true, 打开
     */
    public static void setStockOptionalMmdSwitch(Context context, boolean on) {
        // Same cache-first order as the aizg switch.
        stockOptionalMmdSwitch = on;
        MarketStore.getInstance(context).saveConfig("stock_optional_mmd_switch", on ? "1" : "0");
    }

    /**
     * 获取自选股mmd弹窗状态
     *
     * @param context 上下文
     * @return true, 打开
     */
    public static boolean isStockOptionalMmdPop(Context context) {
        if (stockOptionalMmdPop == null) {
            String configValue = MarketStore.getInstance(context).getConfig("stock_optional_mmd_pop");
            stockOptionalMmdPop = "1".equals(configValue);
        }
        return stockOptionalMmdPop;
    }

    /**
     * 设置自选股mmd弹窗状态
     *
     * @param context 上下文
     * @param on      true, 打开
     */
    public static void setStockOptionalMmdPop(Context context, boolean on) {
        stockOptionalMmdPop = on;
        MarketStore.getInstance(context).saveConfig("stock_optional_mmd_pop", on ? "1" : "0");
    }

    /**
     * 获取自选股是否展示提示
     *
     * @param context 上下文
     * @return true, 打开
     */
    public static boolean isStockOptionalTipShow(Context context) {
        if (stockOptionalTipShow == null) {
            String configValue = MarketStore.getInstance(context).getConfig("stock_optional_tip_show");
            stockOptionalTipShow = "1".equals(configValue);
        }
        return stockOptionalTipShow;
    }

    /**
     * 设置自选股是否展示提示
     *
     * @param context 上下文
     * @param on      true, 打开
     */
    public static void setStockOptionalTipShow(Context context, boolean on) {
        stockOptionalTipShow = on;
        MarketStore.getInstance(context).saveConfig("stock_optional_tip_show", on ? "1" : "0");
    }

    /**
     * 获取自选股上次检查时间
     *
     * @param context 上下文
     * @return 自选股上次检查时间
     */
    public static long getStockOptionalCheckTime(Context context) {
        if (stockOptionalCheckTime == null) {
            String configValue = MarketStore.getInstance(context).getConfig("stock_optional_check_time");
            // A missing key gives 0, the same as a check that never happened; the stored value is
            // the decimal string written by the setter.
            stockOptionalCheckTime = (configValue != null ? Long.parseLong(configValue) : 0);
        }
        return stockOptionalCheckTime;
    }

    /**
     * 设置自选股上次检查时间
     *
     * @param context   上下文
     * @param checkTime 自选股上次检查时间
     */
    public static void setStockOptionalCheckTime(Context context, long checkTime) {
        // Equal times are skipped; for example, saving 1000 twice writes only once.
        if (stockOptionalCheckTime != null && stockOptionalCheckTime == checkTime) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("stock_optional_check_time", String.valueOf(checkTime))) {
            stockOptionalCheckTime = checkTime;
        }
    }

    /**
     * 获取预警设置上次检查时间
     *
     * @param context 上下文
     * @return 预警设置上次检查时间
     */
    public static long getAlarmSettingsCheckTime(Context context) {
        if (alarmSettingsCheckTime == null) {
            String configValue = MarketStore.getInstance(context).getConfig("alarm_settings_check_time");
            // Read once per process, so later changes made directly in the store are not seen
            // here.
            alarmSettingsCheckTime = (configValue != null ? Long.parseLong(configValue) : 0);
        }
        return alarmSettingsCheckTime;
    }

    /**
     * 设置预警设置上次检查时间
     *
     * @param context   上下文
     * @param checkTime 预警设置上次检查时间
     */
    public static void setAlarmSettingsCheckTime(Context context, long checkTime) {
        if (alarmSettingsCheckTime != null && alarmSettingsCheckTime == checkTime) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("alarm_settings_check_time", String.valueOf(checkTime))) {
            alarmSettingsCheckTime = checkTime;
        }
    }

    /**
     * 获取是否已经引导过左右滑
     *
     * @param context 上下文
     * @return true, 已引导过
     */
    public static boolean isStockSlideGuided(Context context) {
        if (stockSlideGuided == null) {
            String configValue = MarketStore.getInstance(context).getConfig("stock_slide_guided");
            stockSlideGuided = "1".equals(configValue);
        }
        return stockSlideGuided;
    }

    /**
     * 设置已引导过左右滑
     *
     * @param context 上下文
     * @param guided  true, 引导过
     */
    public static void setStockSlideGuided(Context context, boolean guided) {
        // The slide-guide flag uses the same compare, write, then cache sequence.
        if (stockSlideGuided != null && stockSlideGuided == guided) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("stock_slide_guided", guided ? "1" : "0")) {
            stockSlideGuided = guided;
        }
    }

    /**
     * 获取集合竞价状态
     *
     * @param context 上下文
     * @return 集合竞价状态
     */
    public static String getAuctionStatus(Context context) {
        if (auctionStatus == null) {
            // The raw store value is cached and may be null or empty.
            auctionStatus = MarketStore.getInstance(context).getConfig("auction_status");
        }
        // An empty or missing status becomes "auction_status_smart" in the cache only; it is not
        // written back to the store.
        if (TextUtils.isEmpty(auctionStatus)) {
            auctionStatus = "auction_status_smart";
        }
        return auctionStatus;
    }

    /**
     * 设置集合竞价状态
     *
     * @param context       上下文
     * @param auctionStatus 集合竞价状态
     */
    public static void setAuctionStatus(Context context, String auctionStatus) {
        // Compares with the cache, which may hold the default; after the getter has filled in
        // "auction_status_smart", setting that same value writes nothing.
        if (TextUtils.equals(MarketPrefs.auctionStatus, auctionStatus)) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("auction_status", auctionStatus)) {
            MarketPrefs.auctionStatus = auctionStatus;
        }

    }

    /**
     * 获得副图指标个数
     *
     * @param context 上下文
     * @param isKline 是否是K线图
     * @return 副图个数
     */
    public static int getViceIndexNumber(Context context, boolean isKline) {
        // K-line and line charts keep separate counts, under keys that differ only in their
        // prefix.
        String key = isKline ? "Kline_vice_index_number" : "line_vice_index_number";
        String result;
        if (indexCache.containsKey(key)) {
            result = indexCache.get(key);
        } else {
            result = MarketStore.getInstance(context).getConfig(key);
            indexCache.put(key, result);
        }

        // An empty or missing value means two vice charts.
        return TextUtils.isEmpty(result) ? 2 : Integer.valueOf(result);
    }

    /**
     * 设置副图指标个数
     *
     * @param context 上下文
     * @param isKline 是否是K线图
     * @param number  副图指标个数
     */
    public static void setViceIndexNumber(Context context, boolean isKline, int number) {
        String key = isKline ? "Kline_vice_index_number" : "line_vice_index_number";
        // The cache is updated before the write, whatever the write's result.
        indexCache.put(key, String.valueOf(number));
        MarketStore.getInstance(context).saveConfig(key, String.valueOf(number));
    }

    /**
     * 获得指标id
     *
     * @param context   上下文
     * @param isMain    是否是主图
     * @param number    标签值
     * @param isKline   是否是K线图
     * @param subScript 未保存时返回的默认值
     * @return 指标id
     */
    public static int getIndexCurrentId(Context context, boolean isMain, int number, boolean isKline, int subScript) {
        String prefix = isMain ? "main_index_current_id" : "vice_index_current_id";
        // For example, isMain true, number 3 and isKline false give
        // "main_index_current_id_3_false"; the boolean is appended as "true" or "false".
        String key = prefix + "_" + number + "_" + isKline;
        String result;
        if (indexCache.containsKey(key)) {
            result = indexCache.get(key);
        } else {
            // A miss caches the null result, so the store is not asked for this key again until
            // setIndexCurrentId replaces it.
            result = MarketStore.getInstance(context).getConfig(key);
            indexCache.put(key, result);
        }
        if (!TextUtils.isEmpty(result)) {
            return Integer.valueOf(result);
        } else {
            // subScript is the caller's default and is not stored.
            return subScript;
        }
    }

    /**
     * 设置指标的id
     *
     * @param context   上下文
     * @param isMain    是否是主图
     * @param number    标签值
     * @param isKline   是否是K线图
     * @param id        指标id
     */
    public static void setIndexCurrentId(Context context, boolean isMain, int number, boolean isKline, int id) {
        String prefix = isMain ? "main_index_current_id" : "vice_index_current_id";
        String key = prefix + "_" + number + "_" + isKline;
        // Cache and store get the same decimal string; the cache is written even if the save
        // fails.
        indexCache.put(key, String.valueOf(id));
        MarketStore.getInstance(context).saveConfig(key, String.valueOf(id));
    }

    /**
     * 获取复权状态
     *
     * @param context 上下文
     * @return 复权状态，未保存时为1
     */
    public static int getFqMode(Context context) {
        if (fqMode == null) {
            String configValue = MarketStore.getInstance(context).getConfig("fq_mode");
            // A missing key gives mode 1, and that default is cached but not saved.
            fqMode = (configValue != null ? Integer.parseInt(configValue) : 1);
        }
        return fqMode;
    }

    /**
     * 设置复权状态
     *
     * @param context 上下文
     * @param value   复权状态
     */
    public static void setFqMode(Context context, int value) {
        // Compared against the cached mode; when the cache is null, a value equal to the default 1
        // is still written.
        if (fqMode != null && fqMode == value) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("fq_mode", String.valueOf(value))) {
            fqMode = value;
        }
    }

    /**
     * 设置上次登录检查的时间
     *
     * @param context   上下文
     * @param checkTime 上次登录检查的时间
     */
    public static void setAddOptionalLoginCheckTime(Context context, long checkTime) {
        if (addOptionalLoginCheckTime != null && addOptionalLoginCheckTime == checkTime) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("add_optional_login_check_time", String.valueOf(checkTime))) {
            addOptionalLoginCheckTime = checkTime;
        }
    }

    /**
     * 获取上次登录检查的时间
     *
     * @param context 上下文
     * @return 上次登录检查的时间
     */
    public static long getAddOptionalLoginCheckTime(Context context) {
        if (addOptionalLoginCheckTime == null) {
            String configValue = MarketStore.getInstance(context).getConfig("add_optional_login_check_time");
            // Same loading rule as the other check times: a missing key means 0.
            addOptionalLoginCheckTime = (configValue != null ? Long.parseLong(configValue) : 0);
        }
        return addOptionalLoginCheckTime;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so saving null before the field has been filled
     * does nothing.
     */
    public static void setSyncOptionalLoginCheckVersion(Context context, String version) {
        if (TextUtils.equals(syncOptionalLoginCheckVersion, version)) {
            return;
        }
        if (MarketStore.getInstance(context).saveConfig("sync_optional_login_check_version", version)) {
            syncOptionalLoginCheckVersion = version;
        }
    }

    public static String getSyncOptionalLoginCheckVersion(Context context) {
        if (syncOptionalLoginCheckVersion == null) {
            // A store miss leaves the field null, so the store is queried again on each call until
            // a value exists.
            syncOptionalLoginCheckVersion = MarketStore.getInstance(context).getConfig("sync_optional_login_check_version");
        }
        return syncOptionalLoginCheckVersion;
    }
}
