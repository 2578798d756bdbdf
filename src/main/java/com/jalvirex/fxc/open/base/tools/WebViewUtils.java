package com.jalvirex.fxc.open.base.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Addresses a page opens that a web view cannot load itself.
 */
public class WebViewUtils {

    /**
     * Phone, SMS and mail links go to the system apps that handle them; true when the link was
     * one of these, even if no app could take it. Any other address gives false and stays with
     * the web view.
     */
    public static boolean handleOverrideUrlLoading(Context context, String url) {
        if (url == null) {
            return false;
        }
        String action;
        if (url.startsWith("tel:")) {
            action = Intent.ACTION_DIAL;
        } else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mailto:")) {
            action = Intent.ACTION_SENDTO;
        } else {
            return false;
        }
        Intent intent = new Intent(action, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyLogger.e("no app for " + url);
        }
        return true;
    }
}
