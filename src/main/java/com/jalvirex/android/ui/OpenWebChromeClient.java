/*
 * Chrome client for the account-opening WebView that logs icon callbacks and answers geolocation
 * requests by asking the user in a dialog, passing the choice to the WebView callback for the
 * requesting origin.
 */
package com.jalvirex.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.android.thinkive.framework.view.MyWebView;
import com.android.thinkive.framework.view.TkWebChromeClient;
import com.jalvirex.fxc.open.base.util.OpenLogger;

public class OpenWebChromeClient extends TkWebChromeClient {
    public OpenWebChromeClient(Context context, MyWebView myWebView) {
        super(context, myWebView);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        // Logged at error level so the callback shows in logs; the superclass still handles the
        // icon.
        OpenLogger.error("onReceivedIcon ");
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // The allow button grants the request, while the deny button and cancelling the dialog
        // both refuse it; each path calls invoke once.
        OpenLogger.error("onGeolocationPermissionsShowPrompt : origin = " + origin);
        // The user decides for each request; the answer is not retained.
        new AlertDialog.Builder(mContext)
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                .show();
        // show() returns at once, so the superclass handler receives the same origin and callback
        // before the user has answered.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
