/*
 * Collects a phone number and an SMS code, and hands them to the host activity together with a
 * code id returned by the server. Tapping the code view requests a code through
 * UserApi.requestKey. mIsRequesting blocks repeat taps while that request is pending, and a
 * successful reply stores its data in mCodeId and starts the view's countdown. Every edit in
 * either field reruns afterTextChanged, which enables the send and confirm controls. Confirm
 * passes the type from the arguments, both texts and mCodeId to an activity that implements
 * OnVerifyListener.
 */
package com.velrodor.user.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserSmsCodeView;

import app.account.ResultCallback;
import app.account.Result2;
import app.account.UserApi;

import app.error.ErrorMessages;
import error.PhoneValidator;

import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

/**
 * 验证码界面
 */
public class UserSMSCodeFragment extends UserBaseFragment implements View.OnClickListener, TextWatcher {

    /**
     * Argument keys written by newInstance and read back by initView and getSmsType.
     */
    private static final String KEY_ARGUMENT_HINT_TEXT = "hint_text";
    private static final String KEY_ARGUMENT_TITLE = "title";
    private static final String KEY_ARGUMENT_BUTTON_TEXT = "button_text";
    private static final String KEY_ARGUMENT_SMS_CODE_TYPE = "sms_code_type";

    /** 修改绑定手机验证码 */
    public static final int TYPE_CHANGE_BIND = 0x01;
    /** 绑定手机验证码 */
    public static final int TYPE_BIND = 0x02;
    /** 用户注册验证码 */
    public static final int TYPE_REGISTER = 0x03;
    /** 找回密码获取验证码 */
    public static final int TYPE_FIND_PASSWORD = 0x04;

    private UserEditText mPhoneEdit;
    private UserSmsCodeView mSmsCodeView;
    private Button mConfirmBtn;

    /**
     * Data from the last successful code request, passed on as codeId; it is cleared when a new
     * request starts and stays null until one succeeds.
     */
    private String mCodeId;
    private boolean mIsRequesting;

    /**
     * Without arguments this returns 0, which none of the TYPE constants use.
     */
    private int getSmsType() {
        Bundle args = getArguments();
        return (args == null) ? 0 : args.getInt(KEY_ARGUMENT_SMS_CODE_TYPE);
    }

    public static UserSMSCodeFragment newInstance(int smsCodeType, String title, String hintText, String buttonText) {
        UserSMSCodeFragment fragment = new UserSMSCodeFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_ARGUMENT_SMS_CODE_TYPE, smsCodeType);
        args.putString(KEY_ARGUMENT_TITLE, title);
        args.putString(KEY_ARGUMENT_HINT_TEXT, hintText);
        args.putString(KEY_ARGUMENT_BUTTON_TEXT, buttonText);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.smsCodeFragment;
    }

    @Override
    public void initView(View rootView) {
        mPhoneEdit = rootView.findViewById(ViewIds.phoneEdit);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The fragment itself watches both the phone field and the code field, so an edit in
        // either reruns afterTextChanged and re-checks both buttons.
        mPhoneEdit.setTextWatcher(this);
        mSmsCodeView = rootView.findViewById(ViewIds.smsCodeView);
        mSmsCodeView.setMaxLength(6);

        mSmsCodeView.setOnClickListener(this);
        mSmsCodeView.setTextWatcher(this);
        mConfirmBtn = rootView.findViewById(ViewIds.confirmButton);
        mConfirmBtn.setOnClickListener(this);

        Bundle args = getArguments();
        // A fragment built without newInstance has no arguments, so the title, button text and
        // hint keep whatever the layout sets.
        if (args != null) {
            setActionBarTitle(args.getString(KEY_ARGUMENT_TITLE));
            mConfirmBtn.setText(args.getString(KEY_ARGUMENT_BUTTON_TEXT));
            mPhoneEdit.setHint(args.getString(KEY_ARGUMENT_HINT_TEXT));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.confirmButton) {
            onVerify(mPhoneEdit.getText().toString(), mSmsCodeView.getText().toString());
        } else if (v.getId() == ViewIds.smsCodeView) {
            // The phone goes to the request exactly as typed, with no digit stripping, unlike the
            // login screen.
            String phone = mPhoneEdit.getText().toString();
            if (mIsRequesting) {
                return; // 防止连续重复点击发送短信
            }
            mIsRequesting = true;
            mCodeId = null;
            UserApi.requestKey(getContext(), phone, new ResultCallback<String>() {
                @Override
                public void onResult(Result2<String> result) {
                    // The flag is cleared before the isAdded check, so a reply that arrives after
                    // the fragment is detached still unlocks later requests but touches no views.
                    mIsRequesting = false;
                    if (!isAdded()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        mCodeId = result.getData();
                        showToast(StringRes.smsCodeSent);
                        mSmsCodeView.startCountdown();
                    } else {
                        showAlert(ErrorMessages.getLoginErrorText(getContext(), result.getCode()));
                    }
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 当文字改变时
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 当文字改变后，判断手机号以及验证码是否符合规则
        final boolean isPhoneValid = PhoneValidator.isPhoneValid(mPhoneEdit.getText());
        // The send control depends only on the phone being valid, while confirm needs both a valid
        // phone and a valid code.
        mSmsCodeView.setSendButtonEnable(isPhoneValid);
        final boolean isSmsCodeValid = mSmsCodeView.isCodeValid();
        mConfirmBtn.setEnabled(isSmsCodeValid && isPhoneValid);
    }

    /**
     * 确认输入手机和验证码信息
     */
    private void onVerify(String phone, String code) {
        FragmentActivity activity = getActivity();
        // If the host activity does not implement the listener, confirm does nothing; mCodeId may
        // still be null here when no code request has succeeded.
        if (activity instanceof OnVerifyListener) {
            ((OnVerifyListener) activity).onVerify(getSmsType(), phone, code, mCodeId);
        }
    }

    /**
     * 确认输入手机和验证码信息接口
     */
    public interface OnVerifyListener {
        /**
         * 确认输入手机和验证码信息
         *
         * @param smsCodeType 验证码类型
         * @param phone       输入手机
         * @param code        输入验证码
         * @param codeId      验证码ID
         */
        void onVerify(int smsCodeType, String phone, String code, String codeId);
    }

}
