/*
 * Holds the trade session as static state shared by every screen, with some values kept only in
 * memory and others mirrored into the SharedPreferences field sp. Nothing in this class assigns
 * sp, so it must be set before any preference-backed accessor runs. The getters for password,
 * customer id, session id and module id return the in-memory value and fall back to preferences
 * when it is null or empty. Login name, login site, remember flag, quick-order flag and keep time
 * are read straight from preferences. Login id, company code, online flag, firm info and commodity
 * list live only in memory.
 */
package com.velrodor.trade.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrodor.trade.transport.firminfo.TradeFirmInfoResult;
import com.velrodor.trade.transport.querycommodity.QueryCommodityInfo;

import java.util.List;

/**
 * 全局变量
 */

public class TradeApplecation {

    /**
     * SharedPreferences名字
     */
    public static final String SP_NAME = "com.velrodor.trade";
    /**
     * Shared preferences store used by every persisting getter and setter; each write uses
     * commit(), which saves synchronously before returning.
     */
    public static SharedPreferences sp;

    /**
     * 用户登录的帐号,备忘使用
     */
    public static final String LOGIN_NAME_TAG = "LOGIN_NAME";
    public static String LOGIN_NAME = "";

    /**
     * 记住登录信息的标识
     */
    public static final String REMEMBER_TAG = "REMEMBER";
    public static boolean REMEMBER_FLAG;

    /**
     * 是否为快速下单的标识
     */
    public static final String QUICK_ORDER_TAG = "IS_QUICK_ORDER";
    public static boolean QUICK_ORDER_FLAG;

    /**
     * 用户登录的帐号
     */
    public static String LOGIN_ID = "";

    /**
     * 用户密码
     */
    public static final String PWD_TAG = "PWD";
    public static String PWD = "";

    /**
     * 客户号
     */
    public static final String CUSTOM_ID_TAG = "CUSTOM_ID";
    public static String CUSTOM_ID = "";

    /**
     * 会话号
     */
    public static final String SESSION_ID_TAG = "SESSION_ID";
    public static String SESSION_ID = "";

    public static final String MODULE_ID_TAG = "MODULE_ID";
    public static String MODULE_ID = "";

    public static String CO_I = "";

    // 登录券商名
    public static String LOGIN_SITE = "";
    // 登录券商tag
    public static final String LOGIN_SITE_TAG = "LOGIN_SITE";

    // 保活时间
    public static final String KEEP_TIME_TAG = "KEEP_TIME";
    public static boolean ISRUN;
    public static int KEEP_TIME;
    // 已保活的时间
    public static int HAS_KEEPING_TIME = 0;
    // 保活：保活标志，保活超时标志
    public static boolean ONLINE = false;


    public static int btnStatue = 0;

    // 记录当前券商信息
    public static TradeFirmInfoResult TRANDE_FIRMINFO_RESULT;

    // 存入临时数据
    public static QueryCommodityInfo mTempQueryCommodityInfo = new QueryCommodityInfo();

    /**
     * 获取当前是否在线
     *
     * @return
     */
    public static boolean isONLINE() {
        return ONLINE;
    }

    /**
     * 设置保活标志
     *
     * @param oNLINE
     */
    public static void setONLINE(boolean oNLINE) {
        ONLINE = oNLINE;
    }


    private Context mContext;

    public static String getLOGIN_SITE() {
        return LOGIN_SITE;
    }

    public static void setLOGIN_SITE(String lOGIN_SITE) {
        LOGIN_SITE = lOGIN_SITE;
    }

    public static String getPWD() {
        // Falls back to the stored value only when the in-memory password is null or empty;
        // because setPWD removes the stored key, that fallback yields "" unless something else
        // wrote it.
        if (PWD == null || "".equals(PWD)) {
            return sp.getString(PWD_TAG, "");
        }
        return PWD;
    }

    public static void setPWD(String pWD) {
        PWD = pWD;
        // 密码只留在内存里，不写入SharedPreferences
        sp.edit().remove(PWD_TAG).commit();
    }

    public static String getLOGIN_SITE_TAG() {
        return sp.getString(LOGIN_SITE_TAG, "");
    }

    public static void setLOGIN_SITE_TAG(String LOGIN_SITE) {
        // The parameter's name hides the static LOGIN_SITE field, so only the preference value
        // under LOGIN_SITE_TAG changes and the in-memory site stays as it was.
        sp.edit().putString(LOGIN_SITE_TAG, LOGIN_SITE).commit();
    }

    public static String getLOGIN_NAME() {
        return sp.getString(LOGIN_NAME_TAG, "");
    }

    public static void setLOGIN_NAME(String lOGIN_NAME) {
        // Only the preference is written; the static LOGIN_NAME field is left unchanged, and
        // getLOGIN_NAME reads preferences too.
        sp.edit().putString(LOGIN_NAME_TAG, lOGIN_NAME).commit();
    }

    public static boolean isREMEMBER_FLAG() {
        // Returns true when the key has never been saved, so remembering is on by default; the
        // static REMEMBER_FLAG field is not consulted.
        return sp.getBoolean(REMEMBER_TAG, true);
    }

    public static void setREMEMBER_FLAG(boolean rEMEMBER_FLAG) {
        REMEMBER_FLAG = rEMEMBER_FLAG;
        sp.edit().putBoolean(REMEMBER_TAG, REMEMBER_FLAG).commit();
    }

    public static String getLOGIN_ID() {
        return LOGIN_ID;
    }

    public static void setLOGIN_ID(String lOGIN_ID) {
        LOGIN_ID = lOGIN_ID;
    }

    public static String getCUSTOM_ID() {
        if (CUSTOM_ID == null || "".equals(CUSTOM_ID)) {
            return sp.getString(CUSTOM_ID_TAG, "");
        }
        return CUSTOM_ID;
    }

    public static void setCUSTOM_ID(String cUSTOM_ID) {
        CUSTOM_ID = cUSTOM_ID;
        // The value is stored both in memory and in preferences, so getCUSTOM_ID can still return
        // it after the in-memory field is cleared.
        sp.edit().putString(CUSTOM_ID_TAG, CUSTOM_ID).commit();
    }

    public static String getSESSION_ID() {
        // The try covers the preference read; if it throws, for example when sp is null, the trace
        // is printed and the in-memory value, which may be null or "", is returned.
        try {
            if (SESSION_ID == null || "".equals(SESSION_ID)) {
                return sp.getString(SESSION_ID_TAG, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return SESSION_ID;
    }

    public static void setSESSION_ID(String sESSION_ID) {
        SESSION_ID = sESSION_ID;
        sp.edit().putString(SESSION_ID_TAG, SESSION_ID).commit();
    }

    public static String getMODULE_ID() {
        if (MODULE_ID == null || "".equals(MODULE_ID)) {
            return sp.getString(MODULE_ID_TAG, "");
        }
        return MODULE_ID;
    }

    public static void setMODULE_ID(String mODULE_ID) {
        MODULE_ID = mODULE_ID;
        sp.edit().putString(MODULE_ID_TAG, MODULE_ID).commit();
    }

    public static String getCO_I() {
        return CO_I;
    }

    public static void setCO_I(String cO_I) {
        CO_I = cO_I;
    }

    /**
     * 获取券商信息
     *
     * @return
     */
    public static TradeFirmInfoResult getTRANDE_FIRMINFO_RESULT() {
        return TRANDE_FIRMINFO_RESULT;
    }

    /**
     * 设置券商信息
     *
     * @param tRANDE_FIRMINFO_RESULT
     */
    public static void setTRANDE_FIRMINFO_RESULT(
            TradeFirmInfoResult tRANDE_FIRMINFO_RESULT) {
        TRANDE_FIRMINFO_RESULT = tRANDE_FIRMINFO_RESULT;
    }

    /**
     * 获取交易类型是否是快速下单
     *
     * @return
     */
    public static boolean isQUICK_ORDER_FLAG() {
        // The static QUICK_ORDER_FLAG field is not involved; preferences hold the flag, defaulting
        // to false.
        return sp.getBoolean(QUICK_ORDER_TAG, false);
    }

    /**
     * 设置交易类型
     *
     * @param qUICK_ORDER_FLAG
     */
    public static void setQUICK_ORDER_FLAG(boolean qUICK_ORDER_FLAG) {

        sp.edit().putBoolean(QUICK_ORDER_TAG, qUICK_ORDER_FLAG).commit();
    }

    public static int getKEEP_TIME() {
        // Defaults to 5 when no keep time has been saved.
        return sp.getInt(KEEP_TIME_TAG, 5);
    }

    public static void setKEEP_TIME(int kEEP_TIME) {
        sp.edit().putInt(KEEP_TIME_TAG, kEEP_TIME).commit();
    }

    public static List<QueryCommodityInfo> COMMODITY_INFO;

    public static List<QueryCommodityInfo> getCOMMODITY_INFO() {
        return COMMODITY_INFO;
    }

    public static void setCOMMODITY_INFO(
            List<QueryCommodityInfo> cOMMODITY_INFO) {
        // Stores the caller's list reference directly, so later changes the caller makes to that
        // list are seen through getCOMMODITY_INFO.
        COMMODITY_INFO = cOMMODITY_INFO;
    }
}
