/*
 * Routes URLs coming from the robot page and the scene icons. tryHandleScheme claims URLs with the
 * velrodor scheme or those starting with "openurl" or "iwin". openUrl hands a URL to the host app
 * through a package-restricted broadcast carrying it in the "url" extra. openUrlOrFallback tries
 * the scheme check and broadcasts directly if the URL was not claimed, so a non-empty URL is
 * broadcast either way.
 */
package com.velrodor.smartrobot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 智能问股内部路由跳转
 */
public class SmartRobotRouter {

    /**
     * 尝试处理 scheme，true：处理  false：不处理
     * @param context 上下文环境
     * @param url url 地址
     * @return true：处理  false：不处理
     */
    static boolean tryHandleScheme(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("velrodor".equals(scheme) || url.startsWith("openurl") || url.startsWith("iwin")) {
            openUrl(context, url);
            return true;
        }
        return false;
    }

    /**
     * 打开url，通过广播交由外部处理
     * @param context 上下文
     * @param url 地址
     */
    public static void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent("com.velrodor.android.smartbot.OPEN_SCENE_ACTION");
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("url", url);
        context.sendBroadcast(intent);
    }

    /**
     * 尝试处理url地址，如果不处理就交由外部处理
     * @param context 上下文环境
     * @param url 内容地址
     */
    public static void openUrlOrFallback(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean result = tryHandleScheme(context, url);
        if (!result) {
            openUrl(context, url);
        }
    }
}
