/*
 * Wraps an AlertDialog.Builder: create sets the message, setButtons adds the two buttons, and show
 * registers the dismiss hook and displays the dialog. When the dialog closes, the listener gets
 * the dialog and the recorded button index.
 */
package lthj.exchangestock.trade.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import lthj.exchangestock.trade.listener.DialogDismissListener;

/**
 * Two-button question; the dismiss listener is told which button closed it (0 first, 1 second,
 * -1 none).
 */
public class ConfirmDialog2 {
    private final AlertDialog.Builder builder;
    private DialogDismissListener dismissListener;
    /**
     * Only the button handlers change this, so it stays -1 when the dialog closes any other way,
     * such as by the back key.
     */
    private int which = -1;

    private ConfirmDialog2(Activity activity, String message) {
        builder = new AlertDialog.Builder(activity).setMessage(message);
    }

    public static ConfirmDialog2 create(Activity activity, String message) {
        return new ConfirmDialog2(activity, message);
    }

    public void setButtons(String first, String second) {
        // The first text goes on the negative button and the second on the positive. AlertDialog
        // closes after either one, which then fires onDismiss with the index already stored.
        builder.setNegativeButton(first, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                which = 0;
            }
        });
        builder.setPositiveButton(second, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                which = 1;
            }
        });
    }

    public void setOnDismissListener(DialogDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss((Dialog) dialog, which);
                }
            }
        });
        builder.show();
    }
}
