/*
 * Phone and SMS-code login screen: the user types a phone number, requests a code, ticks the
 * agreement box and logs in. A shared watcher groups the phone digits with spaces and re-checks
 * both buttons on every edit; spaces are stripped before any request. sendCode stores the code id
 * returned by UserApi.fetchProfile, and login is refused until that id exists and the checkbox is
 * ticked. A successful login saves the login type and phone, sets a new-user flag from the
 * returned rights, and finishes the host activity. mIsRequesting keeps only one request running at
 * a time, and the last phone and the encryption toggle are remembered in storage.
 */
package com.velrodor.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.UrlSpan;
import com.velrodor.user.view.UserLoginEditTest;
import com.velrodor.user.view.UserSmsCodeView;

import ad.cache.AdPrefs;

import app.account.ResultCallback;
import app.account.Result2;
import app.account.UserApi;

import app.account2.RightsInfo;

import app.config.ConfigStore;

import app.error.ErrorMessages;
import error.PhoneValidator;

import app.util.SecureStorage;

import resources2.ColorRes;
import resources2.DimensionIds;
import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

/**
 * 手机短信登录的页面
 */
public class UserSMSFragment extends UserBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private UserLoginEditTest mPhoneEdit;
    private UserSmsCodeView mSmsCodeView;
    private TextView mPrivacyTv;
    private TextView mConfirmBtn;
    private CheckBox mCheckbox;

    /**
     * Set from a successful sendCode reply and cleared when a new send starts; the login button
     * only shows a toast while it is empty.
     */
    private String mCodeId;
    private boolean mIsRequesting;
    /**
     * The initial checkbox state is kept only in this field, not in an arguments Bundle, and
     * initView copies it into the checkbox.
     */
    private boolean mChecked = false;

    /**
     * Builds the text as prefix, agreement link, joining word, then privacy link, with each span
     * covering its whole word. LinkMovementMethod is needed for the spans to receive taps.
     */
    private void buildPrivacy(Resources resources) {
        String prefix = resources.getString(StringRes.privacyPrefix);
        String and = resources.getString(StringRes.privacyAnd);
        int color = resources.getColor(ColorRes.privacyLink);
        String agreement = resources.getString(StringRes.userAgreement);
        String privacy = resources.getString(StringRes.privacyPolicy);

        SpannableString agreementSpan = new SpannableString(agreement);
        SpannableString privacySpan = new SpannableString(privacy);

        UrlSpan agreementUrlSpan = new UrlSpan("https://cdn.stockapp.example/acm/202003/gptyhfwxy/index.html", color, false);
        UrlSpan privacyUrlSpan = new UrlSpan("stockapp://private/policy", color, false);
        agreementSpan.setSpan(agreementUrlSpan, 0, agreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacySpan.setSpan(privacyUrlSpan, 0, privacy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mPrivacyTv.setText(prefix);
        mPrivacyTv.append(agreementSpan);
        mPrivacyTv.append(and);
        mPrivacyTv.append(privacySpan);
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static UserSMSFragment instance(boolean agreeAgreement) {
        UserSMSFragment instance = new UserSMSFragment();
        instance.mChecked = agreeAgreement;
        return instance;
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.smsLoginFragment;
    }

    @Override
    public void initView(View rootView) {
        final Context context = getContext();
        final Resources res = getResources();
        final int padding = res.getDimensionPixelSize(DimensionIds.inputPadding);

        mPhoneEdit = rootView.findViewById(ViewIds.phoneEdit);
        mPhoneEdit.setHint(StringRes.phoneHint);
        // Thirteen characters fit eleven digits plus the two spaces the formatter inserts, as in
        // "138 1234 5678".
        mPhoneEdit.setMaxLength(13);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneEdit.setTextWatcher(new PhoneNumberWatcher(mPhoneEdit));
        mPhoneEdit.setPadding(padding);

        mSmsCodeView = rootView.findViewById(ViewIds.smsCodeView);
        mSmsCodeView.setHint(StringRes.smsCodeHint);
        mSmsCodeView.setMaxLength(6);
        mSmsCodeView.setOnClickListener(this);
        // The code view shares the watcher class; formatting is skipped for it, but its edits
        // still run the validation in afterTextChanged.
        mSmsCodeView.setTextWatcher(new PhoneNumberWatcher(mSmsCodeView));
        mSmsCodeView.setPadding(padding);

        mConfirmBtn = rootView.findViewById(ViewIds.loginButton);
        mConfirmBtn.setOnClickListener(this);

        // Restores the digits-only phone saved by a successful login; setText fires the watcher,
        // so the restored number is shown formatted.
        final String phone = SecureStorage.getSecureStringOrDefault(context, "login_phone", "loginPhone");
        if (!TextUtils.isEmpty(phone)) {
            mPhoneEdit.setText(phone);
        }
        // The encryption toggle counts as on unless a stored value other than "1" exists;
        // onCheckedChanged writes each later change back.
        boolean isEncrypted = ConfigStore.getValue(context, "login_phone_encryption", "1").equals("1");
        mPhoneEdit.setChecked(isEncrypted);
        mPhoneEdit.setCheckedListener(this);

        mCheckbox = rootView.findViewById(ViewIds.agreementCheckbox);
        mCheckbox.setChecked(mChecked);
        mPrivacyTv = rootView.findViewById(ViewIds.privacyText);
        buildPrivacy(res);
        mPrivacyTv.setOnClickListener(this);
    }

    @Override
    public boolean isAgreeAgreement() {
        return mCheckbox != null && mCheckbox.isChecked();
    }

    @Override
    public void onClick(View v) {
        final Context context = getContext();
        final int viewId = v.getId();
        if (viewId == ViewIds.smsCodeView) {
            // 请求发送短信验证码
            String phone = mPhoneEdit.getText().toString().replaceAll("[^\\d]", ""); // 去掉所有非数字的字符（包括空格等）
            if (!mIsRequesting) {
                sendCode(context, phone);
            }
        } else if (viewId == ViewIds.loginButton) {
            // 用户按登录
            String phone = mPhoneEdit.getText().toString().replaceAll("[^\\d]", "");
            String code = mSmsCodeView.getText().toString();
            // Since sendCode clears mCodeId before requesting, a pending or failed resend also
            // blocks login until a new code id arrives.
            if (TextUtils.isEmpty(mCodeId)) {
                showToast(StringRes.smsCodeRequired);
            } else if (!mIsRequesting) {
                login(context, phone, code);
            }
        } else if (viewId == ViewIds.privacyText) {
            // Taps on the text outside the two link spans toggle the agreement box.
            mCheckbox.setChecked(!mCheckbox.isChecked());
        }
    }

    @Override
    public void finish() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Marks the fragment busy and drops the old code id before the request. The reply stores the
     * new id, starts the countdown and moves focus to the code field, or shows an alert for the
     * result code.
     */
    private void sendCode(Context context, final String phone) {
        mIsRequesting = true;
        mCodeId = null;
        UserApi.fetchProfile(context, phone, new ResultCallback<String>() {
            @Override
            public void onResult(Result2<String> result) {
                // A result that arrives after the fragment is detached only clears mIsRequesting.
                mIsRequesting = false;
                if (!isAdded()) {
                    return;
                }
                if (result.isSuccess()) {
                    showToast(StringRes.smsCodeSent);
                    mCodeId = result.getData();
                    mSmsCodeView.startCountdown();

                    mSmsCodeView.requestEditFocus();
                } else {
                    showAlert(ErrorMessages.getLoginErrorText(context, result.getCode()));
                }
            }
        });
    }

    private void login(Context context, final String phone, final String code) {
        hideKeyBoard(context, mConfirmBtn);
        // This check runs before mIsRequesting is set, so refusing here leaves the fragment free
        // to retry.
        if (!mCheckbox.isChecked()) {
            ToastUtils.makeText(getContext(), getString(StringRes.agreePrivacyTip), Toast.LENGTH_SHORT).show();
            return;
        }

        mIsRequesting = true;
        showProgress();
        UserApi.loginByAccount(context, phone, code, mCodeId, null, new ResultCallback<RightsInfo>() {
            @Override
            public void onResult(Result2<RightsInfo> result) {
                mIsRequesting = false;
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                if (result.isSuccess()) {
                    // Saves the digits-only phone that initView restores next time, and takes the
                    // new-user flag from the rights' vip value when rights data is present.
                    ConfigStore.putValue(context, "loginType", "phone");
                    SecureStorage.putSecureString(context, "login_phone", phone);
                    RightsInfo info = result.getData();
                    if (info != null) {
                        AdPrefs.setNewUser(context, info.vip);
                    }
                    showToast(StringRes.loginSuccess);
                    finish();
                } else {
                    showAlert(ErrorMessages.getLoginErrorText(context, result.getCode()));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops a running countdown and resets the button label so the code view does not keep
        // counting after its fragment view is gone.
        if (mSmsCodeView.isCounting()) {
            mSmsCodeView.stopCountdown();
            mSmsCodeView.setButtonText(StringRes.getSmsCode);
        }
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Persists the toggle as "1" or "0", the same form that initView reads back.
        ConfigStore.putValue(getContext(), "login_phone_encryption", (isChecked ? "1" : "0"));
    }

    private class PhoneNumberWatcher implements TextWatcher {
        private View editText;
        /**
         * Turned off while the watcher rewrites the phone text itself, so the onTextChanged call
         * that setText triggers returns at once instead of formatting again.
         */
        private boolean formatEnabled = true;

        PhoneNumberWatcher(View editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Only the phone field is formatted; an empty text needs no spacing.
            if (editText != mPhoneEdit || !formatEnabled || TextUtils.isEmpty(charSequence)) {
                return;
            }
            StringBuilder newText = new StringBuilder();
            // 格式化手机号码的显示
            // 3位数字后加一个空格，7位数字后加一个空格
            String text = charSequence.toString();
            // Spaces are kept only at indexes 3 and 8, and other spaces are dropped. When the
            // built text reaches length 4 or 9 with a digit last, a space is inserted before that
            // digit: "1381234" becomes "138 1234".
            for (int i = 0; i < charSequence.length(); i++) {
                char c = charSequence.charAt(i);
                if (i == 3 || i == 8 || c != ' ') {
                    newText.append(c);
                    int len = newText.length();
                    // 第四个和第九个字符要主动填充一个空格
                    if ((len == 4 || len == 9) && newText.charAt(len - 1) != ' ') {
                        newText.insert(len - 1, ' ');
                    }
                }
            }

            String s = newText.toString();
            if (!TextUtils.equals(text, s)) {
                formatEnabled = false;
                mPhoneEdit.setText(s);
                formatEnabled = true;
                // 调整光标
                if (count > before) { // add new text
                    count = start + count;
                    if (start <= 3 && count > 3) { // step over the inserted space
                        count++;
                    }
                    if (start <= 8 && count > 8) {
                        count++;
                    }
                } else if (count < before) { // remove text
                    count = start;
                } else { // replace text
                    count = start + count;
                }
                mPhoneEdit.setSelection(count);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 当文字改变后，判断手机号以及验证码是否符合规则
            final boolean isPhoneValid = PhoneValidator.isPhoneNumberValid(mPhoneEdit.getText());
            mSmsCodeView.setSendButtonEnable(isPhoneValid);
            final boolean isSmsCodeValid = mSmsCodeView.isCodeValid();
            mConfirmBtn.setEnabled(isSmsCodeValid && isPhoneValid);
        }
    }

}
