package com.jalvirex.account.support.v3.account.base;

import android.content.Context;

import org.json.JSONObject;

/** 开户委托类　 */
public interface TKOpenDelegate {

    // 默认用户登录业务
    public static final String ACTION_TYPE_LOGIN = "1";
    // 默认用户登出业务
    public static final String ACTION_TYPE_LOGOUT = "2";
    // 用户开户完成业务
    public static final String ACTION_TYPE_OPENACCOUNT_FINISH = "3";
    // 用户换肤业务
    public static final String ACTION_TYPE_SKIN = "4";
    // 用户其他业务
    public static final String ACTION_TYPE_BIZ_FINISH = "5";

    /**
     * 开户过程回调方法
     *
     * @param actionType
     *            动作类型
     */
    void onStartAction(Context context, String actionType, JSONObject params);
}
