package com.android.thinkive.framework.compatible;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The waiting dialog of a screen of the framework's compatible task layer: waitDialog shows the
 * title and message while a request runs, unWaitDialog takes it away again.
 */
public class DialogFrame {

    private final Activity mActivity;
    private ProgressDialog mWaitDialog;

    public DialogFrame(Activity activity) {
        mActivity = activity;
    }

    public void waitDialog(String title, String message, boolean cancelable) {
        unWaitDialog();
        mWaitDialog = ProgressDialog.show(mActivity, title, message, true, cancelable);
    }

    public void unWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = null;
    }
}
