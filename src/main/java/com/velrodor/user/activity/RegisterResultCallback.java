/*
 * Receives the result of the registration request sent from UserRegisterActivity.onRegister and
 * holds the activity, account and password that later steps read. On success it chains
 * UserApi.changePassword with an AutoLoginCallback; on failure it hides progress and alerts with
 * the register error text.
 */
package com.velrodor.user.activity;

import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;

import app.error.ErrorMessages;

/**
 * 注册请求的结果回调，成功后继续后续的登录流程
 */
class RegisterResultCallback implements ResultCallback{

    final UserRegisterActivity activity;
    final String account;
    final String password;

    RegisterResultCallback(UserRegisterActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onResult(Result2 result) {
        if (result.isSuccess()) {
            UserApi.changePassword(activity, account, password, new AutoLoginCallback(this));
        } else {
            activity.hideProgress();
            activity.showAlert(ErrorMessages.getRegisterErrorText(activity, result.getCode()));
        }
    }
}
