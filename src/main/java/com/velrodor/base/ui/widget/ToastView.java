/*
 * Builds a toast from a string resource by passing the arguments unchanged to ToastUtils.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast from a string resource.
 */
public final class ToastView {

    private ToastView() {
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return ToastUtils.makeText(context, resId, duration);
    }
}
