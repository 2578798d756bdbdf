/*
 * Handles the result of the password change started by RegisterResultCallback. On success it asks
 * the activity to log in with the stored account and password; otherwise it hides progress and
 * shows an alert built from the result code.
 */
package com.velrodor.user.activity;

import app.account.Result2;
import app.account.ResultCallback;

import app.error.ErrorMessages;

final class AutoLoginCallback implements ResultCallback<String> {
    final RegisterResultCallback registerCallback;

    AutoLoginCallback(RegisterResultCallback callback) {
        this.registerCallback = callback;
    }

    @Override
    public void onResult(Result2<String> result) {
        if (result.isSuccess()) {
            registerCallback.activity.login(registerCallback.account, registerCallback.password);
        } else {
            registerCallback.activity.hideProgress();
            registerCallback.activity.showAlert(ErrorMessages.getDownloadErrorText(registerCallback.activity, result.getCode()));
        }
    }
}
