/*
 * Receives the outcome of UserApi.logout started by LogoutClickListener. Unless the activity was
 * destroyed meanwhile, it dismisses the confirm dialog, shows the logout-success toast and closes
 * the activity.
 */
package com.velrodor.user.activity;

import app.account.Result2;
import app.account.ResultCallback;
import resources2.StringRes;

class LogoutResultCallback implements ResultCallback {

    final LogoutClickListener clickListener;

    LogoutResultCallback(LogoutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Result2 result) {
        if (this.clickListener.activity.isDestroy) {
            return;
        }
        clickListener.dialog.dismiss();
        clickListener.activity.showToast(StringRes.logoutSuccess);
        clickListener.activity.finish();
    }
}
