/*
 * Base TKOpenDelegate that routes each action type to an overridable hook that does nothing by
 * default, so subclasses override only the actions they handle.
 */
package com.jalvirex.account.support.v3.account.base;

import android.content.Context;

import org.json.JSONObject;

public class TKAbstractOpenDelegate implements TKOpenDelegate {

	/**
	 * Final so the routing stays fixed: "1" goes to login, "2" to logout, "3" to open-account
	 * finish and "5" to business finish. Anything else, including skin "4", an empty string or
	 * null, goes to onExtAction.
	 */
	@Override
	public final void onStartAction(Context context, String actionType, JSONObject params) {
		if (ACTION_TYPE_LOGIN.equals(actionType)) {
			onStartLogin(context, params);
		} else if (ACTION_TYPE_LOGOUT.equals(actionType)) {
			onLogout(context, params);
		} else if (ACTION_TYPE_OPENACCOUNT_FINISH.equals(actionType)){
			onOpenAccountFinish(context, params);
		} else if (ACTION_TYPE_BIZ_FINISH.equals(actionType)){
			onBizFinish(context, params);
		}else {
			// 扩展自定义ACTIONTYPE，用于兼容以前的版本扩展类型
			onExtAction(context, actionType, params);
		}
	}

	/**
	 * 扩展自定义ACTIONTYPE，用于兼容以前的版本扩展类型
	 * @param context
	 * @param actionType
	 * @param params
	 */
	protected void onExtAction(Context context, String actionType, JSONObject params) {

	}

	/**
	 * 用户登录业务
	 * */
	public void onStartLogin(Context context, JSONObject params) {
	};

	/**
	 * 用户登出业务
	 * */
	public void onLogout(Context context, JSONObject params) {
	}

	/**
	 * 用户开户完成业务
	 * */
	public void onOpenAccountFinish(Context context, JSONObject params) {

	};
	
	/**
	 * 用户业务完成
	 * @param context
	 * @param params
	 */
	public void onBizFinish(Context context, JSONObject params){

	}

}
