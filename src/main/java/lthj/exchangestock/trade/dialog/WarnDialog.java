package lthj.exchangestock.trade.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The order page's warning dialog (EntrustModel.dWarn); the order page is not in this tree.
 */
public class WarnDialog extends Dialog {
    public WarnDialog(Context context) {
        super(context);
    }
}
