/*
 * Creates toasts without showing them, from either a text or a string resource. Every resource
 * overload reads the text and passes it to the text overload, which is the only one that calls
 * Toast.makeText, so the choice of context is made in one place.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds toasts from a text or a string resource; the caller shows them.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // The application context is used when the given context has one; otherwise the context
        // passed in is used.
        return Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        // getText returns a CharSequence, so styling in the resource is kept.
        return makeText(context, context.getText(resId), duration);
    }

    /**
     * This method and the ones below only forward to the two makeText overloads and add no
     * behaviour of their own.
     */
    public static Toast fromText(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast fromRes(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast fromResource(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast makeTextRes(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast makeResText(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast makeTextFromRes(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }
}
