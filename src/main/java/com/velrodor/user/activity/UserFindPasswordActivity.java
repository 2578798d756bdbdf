/*
 * Resets a forgotten password in two steps. A step-4 UserSMSCodeFragment verifies the phone
 * through reportAction. Then a UserResetPasswordFragment is added with the country, phone and code
 * so the new password can be set.
 */
package com.velrodor.user.activity;

import android.os.Bundle;

import com.velrodor.user.fragment.UserResetPasswordFragment;
import com.velrodor.user.fragment.UserSMSCodeFragment;

import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;

import resources2.UserIds;
import resources2.UserLayouts;
import resources2.StringRes;

import app.util2.Logger2;

import app.error.ErrorMessages;

public class UserFindPasswordActivity extends UserBaseActivity implements UserSMSCodeFragment.OnVerifyListener {
    private static final String TAG = UserFindPasswordActivity.class.getSimpleName();

    /**
     * True while a reportAction request is pending; further onVerify calls are dropped until its
     * callback clears the flag.
     */
    private boolean mIsWaiting;

    @Override
    public int getLayoutId() {
        return UserLayouts.user_find_password_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        addFragment(UserIds.find_password_container, UserSMSCodeFragment.newInstance(4, getString(StringRes.find_password_title), getString(StringRes.find_password_subtitle),
                getString(StringRes.sms_code_next)));
    }

    @Override
    public void onLogout() {
        finish();
    }

    @Override
    public void onVerify(int step, final String country, final String phone, final String smsCode) {
        if (mIsWaiting) {
            return;
        }
        mIsWaiting = true;
        showProgress();
        UserApi.reportAction(this, country, phone, smsCode, new ResultCallback() {
            @Override
            public void onResult(Result2 res) {
                hideProgress();
                mIsWaiting = false;
                if (res.isSuccess()) {
                    // Stops the reset fragment from being added twice, judged by its root layout
                    // id already being in the view tree.
                    if (hasFragment(UserIds.reset_password_layout)) {
                        Logger2.log(UserFindPasswordActivity.this, TAG, "has already add this fragment");
                        return;
                    }
                    // Added on the back stack, so back returns to the code screen.
                    addFragment(UserIds.find_password_container, UserResetPasswordFragment.newInstance(country, phone, smsCode));
                } else {
                    showAlert(ErrorMessages.getSyncErrorText(UserFindPasswordActivity.this, res.getCode()));
                }
            }
        });
    }
}
