/*
 * Registration form for phone number, SMS code, password and agreement. Every text or checkbox
 * change calls checkButtonStatus, which enables the code-send button for a valid phone and the
 * register button only when all four inputs pass. A code request stores the returned code id.
 * Registering passes phone, code, code id and password to the hosting activity through
 * OnRegisterListener. The type argument picks the label of the switch link and decides whether
 * tapping it opens the login activity or just closes this one.
 */
package com.velrodor.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UrlSpan;
import com.velrodor.user.activity.UserLoginActivity;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserPasswordView;
import com.velrodor.user.view.UserSmsCodeView;

import app.account.ResultCallback;
import app.account.Result2;
import app.account.UserApi;
import app.error.ErrorMessages;
import error.InputValidator;

import resources2.ColorRes;
import resources2.LayoutIds;
import resources2.StringRes;
import resources2.ViewIds;

public class UserRegisterFragment extends UserBaseFragment implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
    /**
     * Argument key read back by getType.
     */
    private static final String ARG_TYPE = "type";

    /**
     * Selects the label of the switch link and what tapping it does.
     */
    public static final int TYPE_REGISTER_NORMAL = 0;   // 标准的注册。
    public static final int TYPE_THIRD_REGISTER = 1;

    private UserEditText mPhoneEdit;
    private UserSmsCodeView mSmsCodeView;
    private UserPasswordView mPasswordView;
    private CheckBox mCheckbox;
    private Button mRegisterBtn;
    private TextView mPrivacyTv;
    private String mPolicy;
    private String mAgreement;

    /**
     * Id returned by a successful code request; it stays null until then and is passed on
     * unchecked at registration.
     */
    private String mSMSCodeId;
    /**
     * Blocks a second code request while one is pending; the callback clears it before its isAdded
     * check, so a detached fragment does not leave it stuck.
     */
    private boolean mIsSMSCodeRequesting;

    /**
     * The type goes into arguments, so getType can read it again after the fragment is recreated.
     */
    public static UserRegisterFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        UserRegisterFragment fragment = new UserRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.fragmentUserRegister;
    }

    @Override
    public void initView(View rootView) {
        mPhoneEdit = (UserEditText) rootView.findViewById(ViewIds.registerPhone);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneEdit.setHint(StringRes.phoneHint);
        mPhoneEdit.setTextWatcher(this);
        mSmsCodeView = (UserSmsCodeView) rootView.findViewById(ViewIds.registerSmsCode);
        // The SMS code is limited to 6 characters.
        mSmsCodeView.setMaxLength(6);
        mSmsCodeView.setTextWatcher(this);
        mSmsCodeView.setOnClickListener(this);
        mPasswordView = (UserPasswordView) rootView.findViewById(ViewIds.registerPassword);
        mPasswordView.setHint(StringRes.registerPasswordHint);
        mPasswordView.setTextWatcher(this);
        mCheckbox = rootView.findViewById(ViewIds.registerCheckbox);
        mCheckbox.setOnCheckedChangeListener(this);
        mRegisterBtn = rootView.findViewById(ViewIds.registerButton);
        mRegisterBtn.setOnClickListener(this);
        TextView registerTypeTv = rootView.findViewById(ViewIds.registerSwitch);
        // The label depends on the registration type.
        registerTypeTv.setText(getType() == TYPE_THIRD_REGISTER ? StringRes.registerSwitchThird : StringRes.registerSwitchNormal);
        registerTypeTv.setOnClickListener(this);

        Resources resources = getResources();
        // Kept in fields because buildPrivacy needs their lengths to size the link spans.
        mPolicy = resources.getString(StringRes.privacyPolicy);
        mAgreement = resources.getString(StringRes.privacyAgreement);
        mPrivacyTv = (TextView) rootView.findViewById(ViewIds.registerPrivacy);
        buildPrivacy();
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
        checkButtonStatus();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkButtonStatus();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        final Context context = getContext();
        if (vid == ViewIds.registerSwitch) {
            // The third type opens the login activity with CLEAR_TOP and SINGLE_TOP, which reuses
            // an existing login instance and clears the activities above it; the normal type just
            // closes the hosting activity.
            if (getType() == TYPE_THIRD_REGISTER) {
                Intent intent = new Intent(context, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                finishActivity();
            }
        } else if (vid == ViewIds.registerSmsCode) {
            if (mIsSMSCodeRequesting) {
                return;
            }
            mIsSMSCodeRequesting = true;
            // The number is not revalidated here; checkButtonStatus enables the send button only
            // for a valid phone.
            String mobile = mPhoneEdit.getText().toString();
            UserApi.requestKey(context, mobile, new ResultCallback<String>() {
                @Override
                public void onResult(Result2<String> result) {
                    mIsSMSCodeRequesting = false;
                    if (!isAdded()) {
                        return;
                    }
                    if (result.isSuccess()) {
                        // Saved for the later register click, which reads it from this field.
                        mSMSCodeId = result.getData();
                        showToast(StringRes.smsCodeSent);
                        // The countdown starts only after the request succeeds.
                        mSmsCodeView.startCountdown();
                    } else {
                        showAlert(ErrorMessages.getLoginErrorText(getContext(), result.getCode()));
                    }
                }
            });
        } else if (vid == ViewIds.registerButton) {
            String mobile = mPhoneEdit.getText().toString();
            String smsCode = mSmsCodeView.getText().toString();
            // Null if no code request has succeeded yet.
            String smsCodeId = mSMSCodeId;
            String password = mPasswordView.getText();
            onVerify(mobile, smsCode, smsCodeId, password);
        }else  if(vid == ViewIds.registerPrivacy){
            UrlRouter.openUrl(getContext(), AppConfig.getDisclaimerUrl(getContext()));
        }
    }

    private int getType() {
        Bundle args = getArguments();
        // Without arguments the type defaults to TYPE_REGISTER_NORMAL, and getInt on a bundle
        // without the key also yields 0, the same value.
        return args != null ? args.getInt(ARG_TYPE) : TYPE_REGISTER_NORMAL;
    }

    /**
     * Same layout as the login screen's privacy text: prefix, linked policy, conjunction, linked
     * agreement.
     */
    private void buildPrivacy(){
        String first = getResources().getString(StringRes.privacyPrefix);
        String second = getResources().getString(StringRes.privacyConjunction);
        int themeColor = getResources().getColor(ColorRes.colorThird);
        SpannableString tips1 = new SpannableString(mPolicy);
        SpannableString tips2 = new SpannableString(mAgreement);
        UrlSpan urlSpan1 = new UrlSpan("stockapp://private/policy", themeColor, false);
        UrlSpan urlSpan2 = new UrlSpan("https://cdn.stockapp.example/acm/202003/gptyhfwxy/index.html", themeColor, false);
        tips1.setSpan(urlSpan1, 0, mPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tips2.setSpan(urlSpan2, 0, mAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPrivacyTv.setText(first);
        mPrivacyTv.append(tips1);
        mPrivacyTv.append(second);
        mPrivacyTv.append(tips2);

        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void checkButtonStatus() {
        // Phone validity also drives the send-code button, so it is recomputed on every change.
        boolean isValidPhone = InputValidator.isValidPhone(mPhoneEdit.getText());
        mSmsCodeView.setSendButtonEnable(isValidPhone);

        boolean isValidSmsCode = mSmsCodeView.isCodeValid();
        String password = mPasswordView.getText();
        // Length is checked inclusively from 6 to 18; for example, "abc12" with 5 characters fails
        // and "abc123" passes.
        boolean isValidPassword = !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 18;
        // Every condition is required, so clearing the agreement checkbox disables the button
        // again through onCheckedChanged.
        mRegisterBtn.setEnabled(isValidSmsCode && isValidPhone && isValidPassword && mCheckbox.isChecked());
    }

    /**
     * 注册按钮点击事件的处理
     *
     * @param mobile     手机号
     * @param smsCode    短信验证码
     * @param SMSCodeId  短信验证码Id
     * @param password   密码
     */
    private void onVerify(String mobile, String smsCode, String SMSCodeId, String password) {
        // Registration proceeds only through the host; if the activity does not implement
        // OnRegisterListener, the click does nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof OnRegisterListener) {
            OnRegisterListener listener = (OnRegisterListener) activity;
            listener.onRegister(mobile, smsCode, SMSCodeId, password);
        }
    }

    /**
     * Implemented by the hosting activity, which receives the collected values; this fragment
     * sends no registration request itself.
     */
    public interface OnRegisterListener {
        /**
         * 提交注册信息。
         *
         * @param mobile     手机号
         * @param smsCode    短信验证码
         * @param SMSCodeId  短信验证码Id
         * @param password   密码
         */
        void onRegister(String mobile, String smsCode, String SMSCodeId, String password);
    }
}
