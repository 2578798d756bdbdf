package lthj.exchangestock.trade.listener;

import android.app.Dialog;

/**
 * Told which button closed a dialog (0 the first, 1 the second, -1 none).
 */
public interface DialogDismissListener {
    void onDismiss(Dialog dialog, int which);
}
