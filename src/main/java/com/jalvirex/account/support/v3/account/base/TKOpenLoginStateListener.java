package com.jalvirex.account.support.v3.account.base;

import android.content.Context;

/**
 * Every registered listener is called. If any one returns true, the manager reports the timeout as
 * handled.
 */
public interface TKOpenLoginStateListener {
    /**
     * 当处于open 插件处于登录状态,但是userId 却丢失时调用
     * @param context
     * @return 返回true表示已经处理
     *          false 表示未经处理
     */
    boolean onLoginTimeout(Context context,String token);
}
