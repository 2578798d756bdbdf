/*
 * A message dialog with two buttons; each setter stores its text and click listener in one of the
 * base dialog's button slots.
 */
package com.velrodor.base.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * An alert with a cancel button and a confirm button.
 */
public class UPAlertDialog extends MessageDialog {

    public UPAlertDialog(Context context) {
        super(context);
    }

    /**
     * The cancel button is put in the positive slot.
     */
    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    /**
     * The confirm button is put in the negative slot, opposite to setCancelButton.
     */
    @Override
    public void setConfirmButton(CharSequence text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }
}
