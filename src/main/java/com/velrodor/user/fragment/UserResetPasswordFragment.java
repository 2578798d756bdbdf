/*
 * Screen for a new password after SMS verification. newInstance stores the mobile number, SMS code
 * and code id in arguments. The confirm button is enabled for 6 to 18 characters. On confirm, the
 * stored values and the entered password are sent through UserApi.registerUser under a progress
 * dialog, and success toasts and closes the hosting activity.
 */
package com.velrodor.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.user.view.UserPasswordView;

import app.account.ResultCallback;
import app.account.Result2;
import app.account.UserApi;
import app.error.ErrorMessages;

import resources2.LayoutIds;
import resources2.StringRes;
import resources2.ViewIds;

public class UserResetPasswordFragment extends UserBaseFragment implements View.OnClickListener, TextWatcher {
    /**
     * Argument keys written by newInstance and read back in onClick.
     */
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_SMS_CODE = "sms_code";
    public static final String KEY_SMS_CODE_ID = "sms_code_id";

    private UserPasswordView mPasswordView;
    private Button mConfirmBtn;

    /**
     * Values go into arguments rather than fields, so they survive the fragment being recreated.
     */
    public static UserResetPasswordFragment newInstance(String mobile, String smsCode, String smsCodeId) {
        UserResetPasswordFragment fragment = new UserResetPasswordFragment();

        Bundle args = new Bundle();
        args.putString(KEY_MOBILE, mobile);
        args.putString(KEY_SMS_CODE, smsCode);
        args.putString(KEY_SMS_CODE_ID, smsCodeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.fragmentUserResetPassword;
    }

    @Override
    public void initView(View rootView) {
        // The title view exists here because onCreateView runs initActionBar before initView.
        setActionBarTitle(StringRes.resetPasswordTitle);
        mPasswordView = (UserPasswordView) rootView.findViewById(ViewIds.resetPasswordEdit);
        mPasswordView.setTextWatcher(this);
        mPasswordView.setHint(StringRes.resetPasswordHint);
        mConfirmBtn = (Button) rootView.findViewById(ViewIds.resetPasswordConfirm);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Inclusive bounds: 6 to 18 characters enable confirm; for example, 5 characters or 19
        // characters disable it.
        boolean isValid = !TextUtils.isEmpty(s) && s.length() >= 6 && s.length() <= 18;
        mConfirmBtn.setEnabled(isValid);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ViewIds.resetPasswordConfirm) {
            Bundle args = getArguments();
            // Without arguments there is nothing to send, so the click is ignored.
            if (args == null) {
                return;
            }
            String mobile = args.getString(KEY_MOBILE);
            String smsCode = args.getString(KEY_SMS_CODE);
            String smsCodeId = args.getString(KEY_SMS_CODE_ID);
            String password = mPasswordView.getText();
            // The progress dialog is hidden in the callback, but only while the fragment is still
            // added.
            showProgress();
            UserApi.registerUser(getContext(), password, mobile, smsCode, smsCodeId, new ResultCallback() {
                @Override
                public void onResult(Result2 result) {
                    if (!isAdded()) {
                        return;
                    }
                    hideProgress();
                    if (result.isSuccess()) {
                        showToast(StringRes.resetPasswordSuccess);
                        // Success closes the whole activity rather than popping back to an earlier
                        // step.
                        finishActivity();
                    } else {
                        // The error code is turned into display text by
                        // ErrorMessages.getSearchErrorText and shown in the reusable alert.
                        showAlert(ErrorMessages.getSearchErrorText(getContext(), result.getCode()));
                    }
                }
            });
        }
    }
}
