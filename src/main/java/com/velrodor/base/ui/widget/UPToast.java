/*
 * Makes toasts for these pages by passing the text or resource overloads unchanged to ToastUtils.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the advisor and user pages.
 */
public final class UPToast {

    private UPToast() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return ToastUtils.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return ToastUtils.makeText(context, resId, duration);
    }
}
