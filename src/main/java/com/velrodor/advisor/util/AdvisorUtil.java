package com.velrodor.advisor.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.account.UserApi;
import app.account2.RightsInfo;
import app.util.RouteLauncher;

/**
 * Static helpers of the advisor screens: the logged-in user's ids, login check, clipboard and
 * soft keyboard.
 */
public class AdvisorUtil {

    /**
     * The user id the advisor servers know the user by; empty when nobody is logged in.
     */
    public static String getCid(Context context) {
        RightsInfo user = UserApi.getCurrentUser(context);
        return (user == null || user.userId == null) ? "" : user.userId;
    }

    public static String getUid(Context context) {
        RightsInfo user = UserApi.getCurrentUser(context);
        return (user == null || user.getUid() == null) ? "" : user.getUid();
    }

    /**
     * True when a user is logged in; otherwise opens the login screen and returns false.
     */
    public static boolean validateLoginStatus(Context context) {
        if (UserApi.isLoggedIn(context)) {
            return true;
        }
        RouteLauncher.openLogin(context);
        return false;
    }

    public static void TextToClipboard(Context context, CharSequence text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static void hideKeyBoard(Activity activity, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
