/*
 * Account-login screen. The user-name field is prefilled from secure storage, falling back to the
 * device id, and the login button is enabled only while both fields hold input. Tapping login
 * requires the agreement checkbox and then calls UserApi.loginWithOtp. On success it records the
 * login type, the remembered account and the new-user flag, then closes the hosting activity. The
 * encryption toggle on the name field is persisted through ConfigStore, both when the view is set
 * up and on every change.
 */
package com.velrodor.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.velrodor.user.activity.UserFindPasswordActivity;
import com.velrodor.user.view.UserLoginEditTest;
import com.velrodor.user.view.UserPasswordView;

import ad.cache.AdPrefs;

import app.account.ResultCallback;
import app.account.Result2;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.config.ConfigStore;
import app.env.TafSession;
import app.error.ErrorMessages;
import app.util.SecureStorage;

import resources2.ColorRes;
import resources2.DimensionIds;
import resources2.LayoutIds;
import resources2.StringRes;
import resources2.ViewIds;

public class UserLoginFragment extends UserBaseFragment implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
    private UserLoginEditTest mUserNameEt;
    private UserPasswordView mPassWordEt;
    private TextView mLoginBtn;
    private CheckBox mCheckbox;
    private TextView mPrivacyTv;

    /**
     * Initial agreement state, set by instance and applied to the checkbox in initView.
     */
    private boolean mChecked = false;

    /**
     * Sets the field directly rather than through arguments; the value only takes effect when
     * initView later runs.
     */
    public static UserLoginFragment instance(boolean checked) {
        UserLoginFragment fragment = new UserLoginFragment();
        fragment.mChecked = checked;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return LayoutIds.fragmentUserLogin;
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        Resources resources = getResources();
        // The same pixel padding is applied to both input views.
        int padding = resources.getDimensionPixelSize(DimensionIds.editPadding);
        mUserNameEt = (UserLoginEditTest) rootView.findViewById(ViewIds.loginUserName);
        mUserNameEt.setHint(StringRes.userNameHint);
        mUserNameEt.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mUserNameEt.setTextWatcher(this);
        mUserNameEt.setPadding(padding);
        mPassWordEt = (UserPasswordView) rootView.findViewById(ViewIds.loginPassword);
        mPassWordEt.setHint(StringRes.passwordHint);
        mPassWordEt.setTextWatcher(this);
        mPassWordEt.setPadding(padding);
        mLoginBtn = (TextView) rootView.findViewById(ViewIds.loginButton);
        mLoginBtn.setOnClickListener(this);

        // The key ends in "1" in fixed mode and "2" otherwise, and login writes the same key on
        // success, so each mode remembers its own last account; for example, fixed mode reads
        // "login_account_1".
        String userName = SecureStorage.getSecureStringOrDefault(context, "login_account_" + (TafSession.isFixedMode(context) ? "1" : "2"), null);
        if (!TextUtils.isEmpty(userName)) {
            mUserNameEt.setText(userName);
        } else {
            // When no account is remembered, the device id is offered as the user name if one is
            // available.
            String deviceId = UserApi.getDeviceId(context);
            if (!TextUtils.isEmpty(deviceId)) {
                mUserNameEt.setText(deviceId);
            }
        }
        // When nothing is stored the default "1" leaves the toggle checked; onCheckedChanged later
        // writes "1" or "0" back under the same key.
        String encrypt = ConfigStore.getValue(context, "login_account_encryption", "1");
        mUserNameEt.setChecked(encrypt.equals("1"));
        mUserNameEt.setCheckedListener(this);

        View mFindPwdTv = rootView.findViewById(ViewIds.loginFindPassword);
        mFindPwdTv.setOnClickListener(this);
        mCheckbox = rootView.findViewById(ViewIds.loginCheckbox);
        mCheckbox.setChecked(mChecked);
        mPrivacyTv = rootView.findViewById(ViewIds.loginPrivacy);
        buildPrivacy(resources);
        mPrivacyTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        int id = v.getId();
        if (id == ViewIds.loginButton) {
            login();
        } else if (id == ViewIds.loginFindPassword) {
            Intent intent = new Intent(context, UserFindPasswordActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.loginPrivacy) {
            // Tapping the privacy text outside its link spans flips the agreement checkbox.
            mCheckbox.setChecked(!mCheckbox.isChecked());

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
        // isUserNameHasInput is true when the name is empty, which is why it is negated below; for
        // example, a password with an empty name leaves the button disabled.
        boolean isPassWordHasInput = mPassWordEt.getHasInput();
        boolean isUserNameHasInput = TextUtils.isEmpty(mUserNameEt.getText());
        mLoginBtn.setEnabled(isPassWordHasInput && !isUserNameHasInput);
    }

    /**
     * Unlike the base class, this override ignores the back stack and always closes the hosting
     * activity.
     */
    @Override
    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Context context = getContext();
        // Stored as "1" or "0", which matches the string comparison in initView.
        ConfigStore.putValue(context, "login_account_encryption", isChecked ? "1" : "0");
    }

    private void login() {
        Context context = getContext();
        // The keyboard is hidden before the agreement check, so it closes even when login is
        // refused.
        hideKeyBoard(getContext(), mLoginBtn);
        // Without agreement only a toast is shown, and no request or progress dialog is started.
        if (!mCheckbox.isChecked()) {
            ToastUtils.makeText(getContext(), getString(StringRes.agreementUnchecked), Toast.LENGTH_SHORT).show();
            return;
        }
        String userName = mUserNameEt.getText().toString();
        String password = mPassWordEt.getText();
        // The progress dialog stays up until the callback runs hideProgress.
        showProgress();
        UserApi.loginWithOtp(context, userName, password, new ResultCallback<RightsInfo>() {
            @Override
            public void onResult(Result2<RightsInfo> result) {
                // The callback can arrive after the fragment is detached; it then returns before
                // touching dialogs, toasts or the activity.
                if (!isAdded()) {
                    return;
                }
                hideProgress();
                if (result.isSuccess()) {
                    ConfigStore.putValue(context, "loginType", "account");

                    // Same key scheme as the read in initView, so the next visit prefills this
                    // name.
                    String mobile = "login_account_"+(TafSession.isFixedMode(context) ? "1" : "2");
                    SecureStorage.putSecureString(context, mobile,userName);
                    RightsInfo data = result.getData();
                    // The new-user flag is updated from vip only when the result carries data.
                    if (data != null) {
                        AdPrefs.setNewUser(context, data.vip);
                    }
                    showToast(StringRes.loginSuccess);
                    finish();
                } else {
                    // The error code is turned into display text by ErrorMessages.getAuthErrorText
                    // and shown in the reusable alert.
                    showAlert(ErrorMessages.getAuthErrorText(context, result.getCode()));
                }
            }
        });
    }

    @Override
    public boolean isAgreeAgreement() {
        // False before initView has found the checkbox.
        return mCheckbox != null && mCheckbox.isChecked();
    }

    /**
     * Builds the text as prefix, linked policy, conjunction and linked agreement; each UrlSpan
     * covers its whole string, from 0 to its length.
     */
    private void buildPrivacy(Resources resources) {
        String t1 = resources.getString(StringRes.privacyPrefix);
        String v1 = resources.getString(StringRes.privacyConjunction);
        int themeColor = resources.getColor(ColorRes.colorThird);
        String x1 = resources.getString(StringRes.privacyPolicy);
        String w1 = resources.getString(StringRes.privacyAgreement);
        SpannableString tips1 = new SpannableString(x1);
        SpannableString tips2 = new SpannableString(w1);
        UrlSpan urlSpan1 = new UrlSpan("stockapp://private/policy", themeColor, false);
        UrlSpan urlSpan2 = new UrlSpan("https://cdn.stockapp.example/acm/202003/gptyhfwxy/index.html", themeColor, false);
        tips1.setSpan(urlSpan1, 0, x1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tips2.setSpan(urlSpan2, 0, w1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mPrivacyTv.setText(t1);
        mPrivacyTv.append(tips1);
        mPrivacyTv.append(v1);
        mPrivacyTv.append(tips2);
        // Without LinkMovementMethod the TextView would not pass clicks to the spans.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
