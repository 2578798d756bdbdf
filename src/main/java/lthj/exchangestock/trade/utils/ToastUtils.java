package lthj.exchangestock.trade.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

/**
 * Toasts, tips and dialogs of the trade module. The static prompt (showDialog) is kept for
 * getDialog and hideLoading; an instance keeps the dialog it showed itself (dismiss, reset).
 * markLeavingApp notes that the user is sent to another app (dialer, browser); refresh, called
 * when the screen resumes or stops, clears that note. queryType names the record kind of the last
 * detail dialog ("6" trades, "7" orders).
 */
public class ToastUtils {
    public static String queryType;
    private static Dialog dialog;
    private static boolean leavingApp;

    private final Activity activity;
    private Dialog shown;

    public ToastUtils(Activity activity) {
        this.activity = activity;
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

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    /**
     * Shows a prompt with a left and a right button; each button closes it and then calls its
     * listener (if any) with the button.
     */
    public static void showDialog(Activity activity, String title, String message, String leftText, String rightText,
                                  View.OnClickListener leftListener, View.OnClickListener rightListener,
                                  DialogInterface.OnDismissListener dismissListener) {
        hideLoading();
        AlertDialog alert = twoButtons(new AlertDialog.Builder(activity).setTitle(title).setMessage(message),
                leftText, rightText, leftListener, rightListener);
        alert.setOnDismissListener(dismissListener);
        dialog = alert;
        alert.show();
    }

    private static AlertDialog twoButtons(AlertDialog.Builder builder, String leftText, String rightText,
                                          final View.OnClickListener leftListener, final View.OnClickListener rightListener) {
        final AlertDialog alert = builder.setNegativeButton(leftText, null).setPositiveButton(rightText, null).create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(alert, AlertDialog.BUTTON_NEGATIVE, leftListener);
                bind(alert, AlertDialog.BUTTON_POSITIVE, rightListener);
            }
        });
        return alert;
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

    public void showTip(Activity activity, String text) {
        showToast(activity, text);
    }

    public void showAlert(Activity activity, String message, DialogInterface.OnClickListener listener) {
        dismiss();
        shown = new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", listener).show();
    }

    /**
     * Asks to confirm an order cancel: the order's name and code, then its rows in the order of
     * titles; "撤单" and "撤单并改单" both cancel (the listeners decide what follows).
     */
    public void showConfirmDialog(String title, Map<String, String> data, String[] titles, String message,
                                  View.OnClickListener cancelListener, View.OnClickListener cancelAndEntrustListener) {
        dismiss();
        AlertDialog alert = twoButtons(new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(rows(message, data, titles)), "撤单", "撤单并改单", cancelListener, cancelAndEntrustListener);
        shown = alert;
        alert.show();
    }

    /**
     * Shows a record: the stock in the head line, then one "key: value" row per key present.
     */
    public void showDetailDialog(String title, Map<String, String> data, String[] keys, String stockTitle,
                                 String leftText, String rightText, boolean cancelable,
                                 View.OnClickListener leftListener, View.OnClickListener rightListener) {
        dismiss();
        AlertDialog alert = twoButtons(new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(rows(stockTitle, data, keys)), leftText, rightText, leftListener, rightListener);
        alert.setCancelable(cancelable);
        shown = alert;
        alert.show();
    }

    private static String rows(String head, Map<String, String> data, String[] keys) {
        StringBuilder text = new StringBuilder(head == null ? "" : head);
        if (keys != null) {
            for (String key : keys) {
                if (data.containsKey(key)) {
                    text.append('\n').append(key).append(": ").append(StringUtils.toDisplay(data.get(key)));
                }
            }
        }
        return text.toString();
    }

    public void dismiss() {
        if (shown != null && shown.isShowing()) {
            shown.dismiss();
        }
        shown = null;
    }

    public void reset() {
        dismiss();
    }
}
