/*
 * Base for one login attempt owned by AuthService, holding the service, application context,
 * matching key and listener. AuthService calls register, then start, and later unregister once the
 * key is finished.
 */
package app.auth;

import android.content.Context;

import app.pay.PayLauncher;

abstract class AuthTask {
    final Context context;
    final String key;
    final PayLauncher.PayStatusListener listener;
    final AuthService service;

    public AuthTask(AuthService service, Context context, String key, PayLauncher.PayStatusListener listener) {
        this.service = service;
        this.context = context.getApplicationContext();
        this.key = key;
        this.listener = listener;
    }

    /**
     * 注册授权结果相关的广播
     */
    public abstract void register();

    /**
     * 取消注册授权结果相关的广播
     */
    public abstract void unregister();

    /**
     * 开启拉起授权相关的任务
     */
    public abstract void start();
}
