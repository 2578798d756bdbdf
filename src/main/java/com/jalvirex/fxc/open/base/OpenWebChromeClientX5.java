/*
 * Chrome client for the imported X5 WebView type. When a page asks for geolocation, it shows a
 * permission description for fine and coarse location and answers the page's callback from that
 * outcome. Grant calls invoke(origin, true, true), while denial through the permission flow or the
 * dialog's negative button calls invoke(origin, false, false). Progress and title changes go to
 * super first, then to the optional WebPageEventListener set through the ErrorPageWebViewClient
 * setter.
 */
package com.jalvirex.fxc.open.base;

import android.Manifest;
import android.content.Context;

import com.android.thinkive.framework.view.MyWebView;
import com.android.thinkive.framework.view.TkWebChromeClient;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebView;
import com.jalvirex.fxc.open.base.tools.AbsPermissionCallback;
import com.jalvirex.fxc.open.base.tools.PermissionTools;
import com.jalvirex.fxc.open.base.tools.ResourceUtil;

import java.util.List;

public class OpenWebChromeClientX5 extends TkWebChromeClient implements ErrorPageWebViewClient {

    private WebPageEventListener webPageEventListener;
    private Context mContext;

    public OpenWebChromeClientX5(Context context, MyWebView webView) {
        super(context, webView);
        mContext = context;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {

        String[] permissionList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};
        // The denied message is looked up by resource key and handed to AbsPermissionCallback.
        PermissionTools.showPermissionDescription(mContext, permissionList, new AbsPermissionCallback(mContext, ResourceUtil.getString(mContext,"TK_PERMISSION_DENIED_60010")) {
            @Override
            public void onDenied(List<String> permissionList) {
                // The base denial handling runs before the page is told to refuse.
                super.onDenied(permissionList);
                callback.invoke(origin, false, false);
            }

            @Override
            public void onGrant() {
                // True for both flags allows the origin and asks the engine to retain that choice.
                callback.invoke(origin, true, true);
            }
        }, new PermissionTools.PermissionDialogListener() {
            @Override
            public void onClickPositive(List<String> userCustomRefuseList) {

            }

            @Override
            public void onClickNegative(List<String> userCustomRefuseList) {
                callback.invoke(origin, false, false);
            }
        });
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        if (webPageEventListener != null) {
            webPageEventListener.onProgressChanged(progress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (webPageEventListener != null) {
            webPageEventListener.onReceivedTitle(title);
        }
    }

    @Override
    public void setWebPageEventListener(WebPageEventListener webPageEventListener) {
        this.webPageEventListener = webPageEventListener;
    }
}
