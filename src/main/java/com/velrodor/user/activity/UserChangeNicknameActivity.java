/*
 * Lets the user edit their nickname. The save button is enabled only for 2 to 10 characters that
 * differ from the name passed in. A click checks the text with NicknameValidator, then sends
 * updateProfile and closes the screen on success.
 */
package com.velrodor.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.user.view.UserEditText;

import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;

import resources2.UserIds;
import resources2.UserLayouts;
import resources2.StringRes;

import app.error.NicknameValidator;
import app.error.ErrorMessages;

public class UserChangeNicknameActivity extends UserBaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Intent extra holding the current nickname; it fills the field at start and is what the save
     * button compares against.
     */
    public static final String KEY_NICK_NAME = "key_nickname";

    private UserEditText mNickNameEditText;
    private Button mSaveBtn;
    private String mOldNickname;

    @Override
    public void afterTextChanged(Editable s) {
        int length = 0;
        if (!TextUtils.isEmpty(s)) {
            length = s.length();
        }
        // For example, "ab" has length 2 and enables saving unless it equals the old name, while
        // 11 characters disable it; an empty field counts as 0.
        boolean valid = length >= 2 && length <= 10;
        mSaveBtn.setEnabled(valid && !(s.toString().equals(mOldNickname)));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public int getLayoutId() {
        return UserLayouts.user_change_nickname_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActionBarTitle(StringRes.change_nickname_title);

        mOldNickname = getIntent().getStringExtra(KEY_NICK_NAME);

        mNickNameEditText = (UserEditText) findViewById(UserIds.nickname_edit);
        mNickNameEditText.setHint(StringRes.change_nickname_hint);
        mNickNameEditText.setText(mOldNickname);
        mNickNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mNickNameEditText.setTextWatcher(this);
        mNickNameEditText.requestEditFocus();

        mSaveBtn = (Button) findViewById(UserIds.nickname_save_btn);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UserIds.nickname_save_btn) {
            final String nickName = mNickNameEditText.getText().toString();
            // An invalid result shows an alert and sends no request.
            if (NicknameValidator.isInvalid(nickName)) {
                showAlert(StringRes.nickname_invalid);
            } else {
                showProgress();
                UserApi.updateProfile(this, nickName, new ResultCallback() {
                    @Override
                    public void onResult(Result2 res) {
                        hideProgress();
                        // Success shows a toast and closes the screen; on failure the screen stays
                        // open with the mapped error text.
                        if (res.isSuccess()) {
                            showToast(StringRes.change_nickname_success);
                            finish();
                        } else {
                            showAlert(ErrorMessages.getTimeoutErrorText(UserChangeNicknameActivity.this, res.getCode()));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onLogout() {
        finish();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
