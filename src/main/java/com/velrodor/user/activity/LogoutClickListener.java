/*
 * Handles the confirm button of the logout dialog: it calls UserApi.logout and hands itself,
 * holding the activity and the dialog, to a LogoutResultCallback that finishes the flow.
 */
package com.velrodor.user.activity;

import android.view.View;

import app.account.UserApi;
import com.velrodor.base.ui.widget.MessageDialog;

class LogoutClickListener implements View.OnClickListener {

    final UserInfoActivity activity;
    final MessageDialog dialog;

    LogoutClickListener(UserInfoActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        UserApi.logout(this.activity, new LogoutResultCallback(this));
    }
}
