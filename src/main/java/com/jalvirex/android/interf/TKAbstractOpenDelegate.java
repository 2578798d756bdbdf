/*
 * Base delegate that turns a generic action into typed callbacks: type "1" goes to onStartLogin,
 * "2" to onLogout, and anything else to onExtAction; all three do nothing unless a subclass
 * overrides them.
 */
package com.jalvirex.android.interf;

import android.content.Context;

import org.json.JSONObject;

/**
 * @Description: 按动作类型分发业务的代理基类
 */
public class TKAbstractOpenDelegate implements TKOpenDelegate {

    String ACTION_TYPE_LOGIN = "1"; // 登录
    String ACTION_TYPE_LOGOUT = "2"; // 注销

    /**
     * Comparing on the constant means a null or empty actionType falls through to onExtAction.
     */
    @Override
    public final void onStartAction(Context context, String actionType, JSONObject params) {
        if (ACTION_TYPE_LOGIN.equals(actionType)) {
            onStartLogin(context, params);
        } else if (ACTION_TYPE_LOGOUT.equals(actionType)) {
            onLogout(context, params);
        } else {
            onExtAction(context, actionType, params);
        }
    }

    protected void onExtAction(Context context, String actionType, JSONObject params){}

    /**
     * 启动登录
     */
    public void onStartLogin(Context context, JSONObject params){}

    /**
     * 注销登录
     */
    public void onLogout(Context context, JSONObject params){}

}
