/*
 * Registration screen hosting UserRegisterFragment, which calls onRegister with the form values.
 * onRegister shows progress and starts a chain: reportAction, then RegisterResultCallback,
 * changePassword, AutoLoginCallback and finally login here. Progress stays visible until one
 * branch ends it: a failure alert in either callback, or the login result.
 */
package com.velrodor.user.activity;

import android.os.Bundle;
import android.widget.Toast;

import app.account.Result2;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.error.ErrorMessages;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.user.fragment.UserRegisterFragment;
import com.velrodor.user.fragment.UserRegisterSetNameFragment;

import resources2.StringRes;
import resources2.UserIds;
import resources2.UserLayouts;

/**
 * 注册页面
 */
public class UserRegisterActivity extends UserBaseActivity implements UserRegisterFragment.OnRegisterListener {

    @Override
    public void onRegister(String phone, String sms, String account, String password) {
        showProgress();
        // The callback's account field receives phone, so the later changePassword and login calls
        // use the phone number with password.
        UserApi.reportAction(this, phone, sms, account, new RegisterResultCallback(this, phone, password));
    }

    @Override
    public int getLayoutId() {
        return UserLayouts.LAYOUT_REGISTER;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(StringRes.REGISTER_TITLE);
        UserRegisterFragment fragment = UserRegisterFragment.newInstance(0);
        addFragment(UserIds.REGISTER_CONTAINER, fragment, false);
    }

    /**
     * Called by AutoLoginCallback after the password change succeeds. Success replaces the form
     * with the name-setting fragment; failure tells the user that registration worked but login
     * did not, then closes the screen.
     */
    final void login(String account, String pwd) {
        // 注册成功后，登录
        UserApi.loginWithOtp(UserRegisterActivity.this, account, pwd, new app.account.ResultCallback<RightsInfo>() {
            @Override
            public void onResult(Result2<RightsInfo> result) {
                hideProgress();
                if (result.isSuccess()) {
                    replaceFragment(UserIds.REGISTER_CONTAINER, new UserRegisterSetNameFragment());
                } else {
                    String error = ErrorMessages.getAuthErrorText(UserRegisterActivity.this, result.getCode());
                    ToastUtils.makeText(UserRegisterActivity.this, "注册成功，但是登录发生错误，请手动登录:" + error, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
