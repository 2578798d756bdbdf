package lthj.exchangestock.trade.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Toasts and the two-button prompt of the trade module. The last prompt shown is kept
 * (getDialog, hideLoading). markLeavingApp notes that the user is sent to another app (dialer,
 * browser); refresh, called when the screen resumes or stops, clears that note.
 */
public class ToastUtils {
    private static Dialog dialog;
    private static boolean leavingApp;

    public ToastUtils(Activity activity) {
    }

    public void refresh() {
        leavingApp = false;
    }

    public static void markLeavingApp() {
        leavingApp = true;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a prompt with a left and a right button; each button closes it and then calls its
     * listener (if any) with the button.
     */
    public static void showDialog(Activity activity, String title, String message, String leftText, String rightText,
                                  final View.OnClickListener leftListener, final View.OnClickListener rightListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        hideLoading();
        final AlertDialog alert = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(leftText, null)
                .setPositiveButton(rightText, null)
                .create();
        alert.setOnDismissListener(dismissListener);
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(alert, AlertDialog.BUTTON_NEGATIVE, leftListener);
                bind(alert, AlertDialog.BUTTON_POSITIVE, rightListener);
            }
        });
        dialog = alert;
        alert.show();
    }

    private static void bind(final AlertDialog alert, int which, final View.OnClickListener listener) {
        alert.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static Dialog getDialog() {
        return dialog;
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
