/*
 * Base for popup dialogs that PopupManager can close. dismissPopup dismisses at once when the
 * fragment is attached. Otherwise it sets a flag so that onAttach dismisses as soon as attachment
 * happens. Every dismissal reports back through PopupManager.dismissPopup.
 */
package com.velrodor.popup;

import android.content.Context;
import android.content.DialogInterface;
import androidx.fragment.app.DialogFragment;

import com.velrodor.common.PopupManager;

abstract class PopupBaseFragment extends DialogFragment implements PopupManager.PopupDismissible {
    private boolean mDismissWhenAttach;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mDismissWhenAttach) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PopupManager.dismissPopup(this);
    }

    @Override
    public void dismissPopup() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        } else {
            mDismissWhenAttach = true;
        }
    }
}
