/*
 * Deprecated wrapper whose setDelegate simply forwards to TKOpenPluginManager.setDelegate.
 */
package com.jalvirex.account.support.v3.account.base;

/**
 * 开户委托助手类
 * 已经弃用,类名更改为更准确的名字,TKOpenPluginManager
 * @see TKOpenPluginManager
 *
 */
@Deprecated
public class TKOpenDelegateHelper {

	/** 开户委托类 */
	@Deprecated
	public static void setDelegate(TKOpenDelegate delegate) {
		TKOpenPluginManager.setDelegate(delegate);
	}
}
