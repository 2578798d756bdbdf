package com.jalvirex.fxc.open.base.common;

import android.content.Context;
import android.widget.Toast;

/** Short tip (toast) of the account-opening screens. */
public class TipsUtil {

    public static void tips(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
