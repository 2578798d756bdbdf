/*
 * Reads the SIM serial number and subscriber id through a shared, lazily fetched TelephonyManager.
 * Each read is gated on the privacy agreement and READ_PHONE_STATE, and the values are cached
 * through AppCacheUtils. The current SIM id is a JSON object of both values, stored in the
 * "cur_simCardId" preference. init() or updateAppSimCardId() copies that preference into
 * "pre_simCardId" before recomputing it. checkSimCardChanged() then compares the current id with
 * that earlier one.
 */
package com.jalvirex.framework.support.sim;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.android.jalvirex.framework.util.DESUtil;
import com.android.jalvirex.framework.util.PreferencesUtil;
import com.jalvirex.framework.support.TKFrameworkSupport;
import com.jalvirex.framework.support.grand.TKPermission;
import com.jalvirex.framework.support.util.AppCacheUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * 功能：SIM卡工具类
 *
 * 1.获取SIM卡序列号
 * 2.获取SIM卡用户id
 * 3.检测是否更换了SIM卡
 * 4.获取是否存在SIM卡
 */
public class SimCardUtil {

    /**
     * These three values are the only states passed to OnChangedListener.onChanged.
     */
    public static final String NO_SIM_CARD = "NO_SIM_CARD";
    public static final String NEW_SIM_CARD = "NEW_SIM_CARD";
    public static final String ORIGINAL_SIM_CARD = "ORIGINAL_SIM_CARD";

    /**
     * With SOURCE retention, this marker on the onChanged parameter is discarded at compile time
     * and has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SimCard {
    }

    /**
     * Whichever method first finds this null fills it from the Application context; later calls
     * reuse it.
     */
    private static TelephonyManager telephonyManager;

    /**
     * 检测手机号是否为当前SIM卡的手机号
     *
     * @param phoneNum 手机号
     */
    public static boolean checkPhoneNumIsInSimCard(@NonNull String phoneNum) {
        // The short-circuit means the phone number is looked up only when a SIM is detected;
        // equals is an exact match, so any formatting difference gives false.
        return checkSimCardIsExist() && getSimPhoneNumber().equals(phoneNum);
    }

    /**
     * 检测是否更换了SIM卡
     *
     * 如果当前没有SIM卡，则返回：NO_SIM_CARD,
     * 如果当前SIM卡与之前的SIM不相同，则返回：NEW_SIM_CARD
     * 如果当前SIM卡与之前的SIM相同，则返回：ORIGINAL_SIM_CARD
     *
     * @param onChangedListener changedListener
     */
    public static void checkSimCardChanged(OnChangedListener onChangedListener) {
        // With no SIM, the stored previous id is never read and only NO_SIM_CARD is reported.
        if (!checkSimCardIsExist()) {
            if (onChangedListener != null) {
                onChangedListener.onChanged(NO_SIM_CARD);
            }
            return;
        }
        // "pre_simCardId" is written only by updateAppSimCardId(); if it was never stored, the ""
        // default differs from any non-empty current id, so NEW_SIM_CARD is reported.
        String application = PreferencesUtil.getString(TKFrameworkSupport.getInstance().getApplication(), "pre_simCardId", "");
        if (!getCurrentSimCardId().equals(application)) {
            if (onChangedListener != null) {
                onChangedListener.onChanged(NEW_SIM_CARD);
            }
        } else {
            if (onChangedListener != null) {
                onChangedListener.onChanged(ORIGINAL_SIM_CARD);
            }
        }
    }

    /**
     * 检测是否存在SIM卡
     */
    public static boolean checkSimCardIsExist() {
        // Until the privacy agreement is signed, this returns false without touching
        // TelephonyManager.
        if(!TKFrameworkSupport.getInstance().isSignPrivacyAgreement()){
            return false;
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) TKFrameworkSupport.getInstance().getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        }
        try {
            Application application = TKFrameworkSupport.getInstance().getApplication();
            if (null != telephonyManager) {
                if(TKPermission.isGranted(Manifest.permission.READ_PHONE_STATE, application)) {
                    String simSerialNumber = getSimSerialNumber();
                    String subscriberId = getSimSubscriberId();
                    // Either identifier is enough; both come through the AppCacheUtils cache, so a
                    // previously cached value also counts as a present SIM.
                    return !TextUtils.isEmpty(simSerialNumber) || !TextUtils.isEmpty(subscriberId);
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when there is no TelephonyManager, the permission is missing, or a read throws.
        return false;
    }

    /**
     * 加密字符串
     *
     * @param data 待加密字符串
     * @param key  秘钥
     * @return 加密后的字符串
     */
    private static String encrypt(String data, String key) throws Exception {
        return Base64.encodeToString(DESUtil.encrypt(data.getBytes(), key.getBytes()), Base64.DEFAULT);
    }

    public static String getCurrentSimCardId() {
        // The cached value wins; the id is recomputed, and "cur_simCardId" rewritten, only when
        // the cache is empty.
        String ciphertext = AppCacheUtils.readCache("tk_getCurrentSimCardId", "key_getCurrentSimCardId", true);
        if (TextUtils.isEmpty(ciphertext)) {
            ciphertext = getCurrentSimCardId1();
        }
        // The value is written back to the same cache entry, and the result is whatever witeCache
        // returns.
        return AppCacheUtils.witeCache("tk_getCurrentSimCardId", "key_getCurrentSimCardId", ciphertext, true);
    }

    /**
     * 获取当前sim卡标识（即 simSerialNumber 和 subscriberId 组成的 JSON 字符串）
     */
    private static String getCurrentSimCardId1() {
        if(!TKFrameworkSupport.getInstance().isSignPrivacyAgreement()){
            return "";
        }
        Context application = TKFrameworkSupport.getInstance().getApplication();
        // This check repeats the privacy gate above and also requires the permission and at least
        // one non-empty identifier.
        if(!checkSimCardIsExist()){
            return "";
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        }
        try {
            // Null identifiers become "", so both keys are always present once permission is
            // granted; without permission the result stays "{}".
            JSONObject obj = new JSONObject();
            if (telephonyManager != null) {
                if(TKPermission.isGranted(Manifest.permission.READ_PHONE_STATE, application)) {
                    String simSerialNumber = telephonyManager.getSimSerialNumber();
                    String subscriberId = telephonyManager.getSubscriberId();
                    try {
                        obj.put("simSerialNumber", simSerialNumber == null ? "" : simSerialNumber);
                        obj.put("subscriberId", subscriberId == null ? "" : subscriberId);
                    } catch (Exception e) {
                    }
                }
            }
            String ciphertext = obj.toString();

            // This is the value that updateAppSimCardId() later moves into "pre_simCardId".
            PreferencesUtil.putString(application, "cur_simCardId", ciphertext);
            return ciphertext;
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 获取手机号 请确保已拿到READ_PHONE_STATE权限再来操作
     */
    public static String getSimPhoneNumber() {
        if (!checkSimCardIsExist()) {
            return "";
        }
        // The JSON id, not a raw identifier, is what the phone number lookup receives.
        return SimCardPhoneNumUtil.optSimPhoneNum(getCurrentSimCardId());
    }

    /**
     * 获取SIM卡序列号 请确保已拿到READ_PHONE_STATE权限再来操作
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("HardwareIds")
    public static String getSimSerialNumber() {
        // Same read-cache, compute-if-empty, write-back flow as getCurrentSimCardId().
        String ciphertext = AppCacheUtils.readCache("tk_getSimSerialNumber", "key_getSimSerialNumber", true);
        if (TextUtils.isEmpty(ciphertext)) {
            ciphertext = getSimSerialNumber1();
        }
        return AppCacheUtils.witeCache("tk_getSimSerialNumber", "key_getSimSerialNumber", ciphertext, true);
    }

    /**
     * 获取SIM卡序列号 请确保已拿到READ_PHONE_STATE权限再来操作
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("HardwareIds")
    private static String getSimSerialNumber1() {
        // Returns null rather than "", which TextUtils.isEmpty in checkSimCardIsExist() treats as
        // absent.
        if(!TKFrameworkSupport.getInstance().isSignPrivacyAgreement()){
            return null;
        }
        try {
            Context context = TKFrameworkSupport.getInstance().getApplication();
            if(telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (null != telephonyManager) {
                if(TKPermission.isGranted(Manifest.permission.READ_PHONE_STATE, context)) {
                    // On platforms that restrict this identifier, a SecurityException is caught
                    // below and the result is null.
                    return telephonyManager.getSimSerialNumber();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 获取SIM卡用户id 请确保已拿到READ_PHONE_STATE权限再来操作
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("HardwareIds")
    public static String getSimSubscriberId() {
        String ciphertext = AppCacheUtils.readCache("tk_getSimSubscriberId", "key_getSimSubscriberId", true);
        if (TextUtils.isEmpty(ciphertext)) {
            ciphertext = getSimSubscriberId1();
        }
        return AppCacheUtils.witeCache("tk_getSimSubscriberId", "key_getSimSubscriberId", ciphertext, true);
    }

    /**
     * 获取SIM卡用户id 请确保已拿到READ_PHONE_STATE权限再来操作
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    @SuppressLint("HardwareIds")
    public static String getSimSubscriberId1() {
        // Same gating and fallback to null as getSimSerialNumber1(), but for the subscriber id.
        if(!TKFrameworkSupport.getInstance().isSignPrivacyAgreement()){
            return null;
        }
        try {
            Context context = TKFrameworkSupport.getInstance().getApplication();
            if(telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (null != telephonyManager) {
                if(TKPermission.isGranted(Manifest.permission.READ_PHONE_STATE, context)) {
                    return telephonyManager.getSubscriberId();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Call this at startup so that "pre_simCardId" holds the previous session's id before
     * checkSimCardChanged() runs.
     */
    public static void init() {
        updateAppSimCardId();
    }

    /**
     * 将当前sim卡标识保存为之前的标识，并更新当前sim卡标识
     *
     * @return 当前最新sim卡标识
     */
    public static String updateAppSimCardId() {
        // With no SIM, both preferences are left untouched and null is returned.
        if (!checkSimCardIsExist()) {
            return null;
        }
        String currentSimCardId;
        Application application = TKFrameworkSupport.getInstance().getApplication();
        String cur = PreferencesUtil.getString(application, "cur_simCardId", "");
        // The copy must happen before recomputing; done afterwards, previous and current would
        // match and a SIM change would never be reported.
        PreferencesUtil.putString(application, "pre_simCardId", cur);
        // getCurrentSimCardId() returns the AppCacheUtils value when one exists, so
        // "cur_simCardId" is refreshed only when that cache is empty.
        currentSimCardId = updateCurrentSimCardId();
        return currentSimCardId;
    }

    private static String updateCurrentSimCardId() {
        return getCurrentSimCardId();
    }

    /**
     * Called synchronously inside checkSimCardChanged(), once per call, and only when a non-null
     * listener is passed.
     */
    public interface OnChangedListener {
        /**
         * 检测是否更换了SIM卡
         *
         * 如果当前没有SIM卡，则返回：NO_SIM_CARD,
         * 如果当前SIM卡与之前的SIM不相同，则返回：NEW_SIM_CARD
         * 如果当前SIM卡与之前的SIM相同，则返回：ORIGINAL_SIM_CARD
         *
         * @param simCardState @SimCard
         */
        void onChanged(@SimCard String simCardState);
    }
}
