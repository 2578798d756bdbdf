/*
 * Nickname step after registration. The confirm button is enabled only for 2 to 10 characters. On
 * click the name is validated locally and then sent through UserApi.updateProfile. Success closes
 * the hosting activity, and failure shows the mapped error in the base alert.
 */
package com.velrodor.user.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.velrodor.user.view.UserEditText;

import app.account.ResultCallback;
import app.account.Result2;
import app.account.UserApi;
import app.error.ErrorMessages;
import error.InputValidator;

import resources2.LayoutIds;
import resources2.StringRes;
import resources2.ViewIds;

public class UserRegisterSetNameFragment extends UserBaseFragment implements View.OnClickListener, TextWatcher {
    private UserEditText mUserNameEdit;
    private Button mConfirmBtn;

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.fragmentUserRegisterSetName;
    }

    @Override
    public void initView(View rootView) {
        mUserNameEdit = (UserEditText) rootView.findViewById(ViewIds.setNameEdit);
        mUserNameEdit.setTextWatcher(this);
        mUserNameEdit.setHint(StringRes.nicknameHint);
        // Focus moves to the field as soon as the view is built.
        mUserNameEdit.requestEditFocus();
        mConfirmBtn = (Button)rootView.findViewById(ViewIds.setNameConfirm);
        mConfirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == ViewIds.setNameConfirm) {
            String accountName = mUserNameEdit.getText().toString();
            //先本地验证
            if (InputValidator.isInvalidNickname(accountName)) {
                showAlert(StringRes.nicknameInvalid);
                return;
            }
            // On success the whole activity is finished instead of popping back to an earlier
            // fragment.
            UserApi.updateProfile(getContext(), accountName, new ResultCallback() {
                @Override
                public void onResult(Result2 result) {
                    // A late callback after detach is ignored.
                    if(!isAdded()){
                        return;
                    }
                    if(result.isSuccess()){
                        finishActivity();
                    }else{
                        showAlert(ErrorMessages.getTimeoutErrorText(getContext(), result.getCode()));
                    }
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Null or empty text counts as length 0.
        int length = 0;
        if (!TextUtils.isEmpty(s)) {
            length = s.length();
        }
        // Inclusive bounds: "ab" enables the button, "a" and an 11-character name do not.
        boolean isAvaliable = length >= 2 && length <=10;
        mConfirmBtn.setEnabled(isAvaliable);
    }
}
