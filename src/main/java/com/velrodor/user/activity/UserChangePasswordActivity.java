/*
 * Changes the account password from three fields: old password, new password and confirmation.
 * Each edit reruns afterTextChanged to decide whether the OK button is enabled. A click checks
 * that the two new entries match, then sends the old and new passwords through bindAccount. On
 * success a dialog appears whose button opens the login screen and closes this one.
 */
package com.velrodor.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.common.ReleasableComponent;
import com.velrodor.user.view.UserEditText;

import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;

import resources2.UserIds;
import resources2.UserLayouts;
import resources2.StringRes;

import app.error.ErrorMessages;

public class UserChangePasswordActivity extends UserBaseActivity implements View.OnClickListener, TextWatcher, ReleasableComponent {
    private static final int MIN_PASSWORD_LENGTH = 6;

    private UserEditText mOldPasswordView;
    private UserEditText mNewPasswordView;
    private UserEditText mPasswordConfirmView;
    private Button mOkBtn;

    /**
     * Accepts 6 to 18 characters: for example 5 fails, 6 and 18 pass, 19 fails, and empty or null
     * text fails.
     */
    private boolean isValid(CharSequence text) {
        return !TextUtils.isEmpty(text) && text.length() >= MIN_PASSWORD_LENGTH && text.length() <= 18;
    }

    private void showSuccessDialog() {
        // The base helper builds this dialog and it also closes on a touch outside; only its
        // button leads on to login.
        Dialog dialog = showAlertDialog(UserLayouts.user_change_password_success_dialog);
        View view = dialog.findViewById(UserIds.change_password_success_btn);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserChangePasswordActivity.this, UserLoginActivity.class);
                startActivity(intent);
                // Finishing after starting login keeps this screen off the stack behind it.
                finish();
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // isSet is true when the old field is empty, so the button needs a non-empty old password
        // plus two new values that pass isValid; whether the two match is checked only on click.
        boolean isSet = TextUtils.isEmpty(mOldPasswordView.getText());
        boolean isPasswordValid = isValid(mNewPasswordView.getText());
        boolean isPasswordConfirmValid = isValid(mPasswordConfirmView.getText());
        mOkBtn.setEnabled(!isSet && isPasswordValid && isPasswordConfirmValid);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public int getLayoutId() {
        return UserLayouts.user_change_password_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(getString(StringRes.change_password_title));

        mOkBtn = (Button) findViewById(UserIds.change_password_ok_btn);
        mOkBtn.setOnClickListener(this);

        mOldPasswordView = (UserEditText) findViewById(UserIds.old_password_edit);
        mOldPasswordView.setHint(StringRes.old_password_hint);
        mOldPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mOldPasswordView.setTextWatcher(this);

        mNewPasswordView = (UserEditText) findViewById(UserIds.new_password_edit);
        mNewPasswordView.setHint(StringRes.new_password_hint);
        mNewPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mNewPasswordView.setTextWatcher(this);

        mPasswordConfirmView = (UserEditText) findViewById(UserIds.password_confirm_edit);
        mPasswordConfirmView.setHint(StringRes.password_confirm_hint);
        mPasswordConfirmView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mPasswordConfirmView.setTextWatcher(this);
    }

    @Override
    public boolean isNeedCheckBackground() {
        return true;
    }

    @Override
    public boolean isReleased() {
        return isDestroy;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UserIds.change_password_ok_btn) {
            String newPassword = mNewPasswordView.getText().toString();
            String newPasswordConfirm = mPasswordConfirmView.getText().toString();
            // A mismatch gets an alert here, before any request is made.
            if (!newPassword.equals(newPasswordConfirm)) {
                showAlert(StringRes.password_not_match);
            } else {
                String oldPassword = mOldPasswordView.getText().toString();
                showProgress();
                // The old password is sent with the new one, and the progress dialog is hidden on
                // every result.
                UserApi.bindAccount(this, oldPassword, newPassword, new ResultCallback() {
                    @Override
                    public void onResult(Result2 res) {
                        hideProgress();
                        if (res.isSuccess()) {
                            showSuccessDialog();
                        } else {
                            // On failure the fields keep what was typed and the mapped server
                            // error text is shown.
                            showAlert(ErrorMessages.getServerErrorText(UserChangePasswordActivity.this, res.getCode()));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
