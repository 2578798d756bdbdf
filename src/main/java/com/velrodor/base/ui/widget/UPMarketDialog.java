package com.velrodor.base.ui.widget;

import android.content.Context;

/**
 * The market pages' notice dialog: title, message and one confirm button.
 */
public class UPMarketDialog extends MessageDialog {

    public UPMarketDialog(Context context) {
        super(context);
    }
}
