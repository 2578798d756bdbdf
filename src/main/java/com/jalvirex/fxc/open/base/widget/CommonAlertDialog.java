package com.jalvirex.fxc.open.base.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/**
 * The opening screens' one alert at a time: a message with a confirm button and an optional
 * second one. The listener set before showDialog gets the confirm button as
 * KeyEvent.KEYCODE_VOLUME_UP and the second one as KeyEvent.KEYCODE_VOLUME_DOWN; returning true
 * closes the dialog.
 */
public class CommonAlertDialog {

    public abstract static class OnUserClickListener {
        public abstract boolean onClick(DialogInterface dialog, int which);
    }

    private static OnUserClickListener sListener;
    private static AlertDialog sDialog;

    public static void setOnClickListener(OnUserClickListener listener) {
        sListener = listener;
    }

    public static void showDialog(Activity activity, String message, String confirmText, String cancelText) {
        showDialog(activity, null, message, confirmText, cancelText, false);
    }

    /** The same alert with a title above the message (shown when showTitle). */
    public static void showDialog(Activity activity, String title, String message, String confirmText, String cancelText,
                                  boolean showTitle) {
        dismissDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final OnUserClickListener listener = sListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(confirmText, null);
        if (showTitle) {
            builder.setTitle(title);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, null);
        }
        final AlertDialog dialog = builder.show();
        // The buttons' own listeners are replaced, so the dialog closes only when the listener says so.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(listener, dialog, KeyEvent.KEYCODE_VOLUME_UP);
            }
        });
        if (cancelText != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(listener, dialog, KeyEvent.KEYCODE_VOLUME_DOWN);
                }
            });
        }
        sDialog = dialog;
    }

    private static void click(OnUserClickListener listener, DialogInterface dialog, int which) {
        if (listener == null || listener.onClick(dialog, which)) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog() {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
