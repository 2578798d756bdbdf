/*
 * One-key login screen offering one-key, phone, account and two third-party logins, with a privacy
 * checkbox that a tap on the text beside it also toggles. onCreate wires every button to onClick,
 * positions the last-used-login icon, builds the agreement text with links and creates a
 * ThirdLoginHelper that starts any returned intent and finishes on success. The two third-party
 * buttons require the checkbox; the other paths pass its state on, to OneKeyLoginManager or as
 * KEY_POLICY to UserLoginActivity. A one-key token is exchanged for a session in simLogin, and
 * each asynchronous callback returns early once mDestroyed is set.
 */
package com.velrodor.user.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import ad.cache.AdPrefs;
import app.account.Result2;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.analytics.Analytics;
import app.config.ConfigStore;
import app.login.OneKeyLoginManager;
import app.util.DialogUtil;
import app.util.UiUtil;
import app.util2.Logger2;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.ResultCallback;
import com.velrodor.common.widget.UrlSpan;

import resources2.ColorRes;
import resources2.StringRes;
import resources2.ThirdLoginHelper;
import resources2.UserIds;
import resources2.UserLayouts;

/**
 * 一键登录页面
 */
public class UserOneKeyLoginActivity extends UPBaseActivity implements View.OnClickListener {

    private TextView mPrivacyTv;
    private CheckBox mCheckbox;
    /**
     * Null before onCreate and after onDestroy, which is why onActivityResult and onDestroy check
     * it.
     */
    private ThirdLoginHelper mThirdLoginHost = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(UserLayouts.LAYOUT_ONE_KEY_LOGIN);
        findViewById(UserIds.CLOSE_BUTTON).setOnClickListener(this);
        findViewById(UserIds.WX_LOGIN_BUTTON).setOnClickListener(this);
        findViewById(UserIds.ONE_KEY_LOGIN_BUTTON).setOnClickListener(this);
        findViewById(UserIds.PHONE_LOGIN_BUTTON).setOnClickListener(this);
        findViewById(UserIds.QQ_LOGIN_BUTTON).setOnClickListener(this);
        findViewById(UserIds.ACCOUNT_LOGIN_BUTTON).setOnClickListener(this);

        // Runs after setContentView so the layout and the buttons it constrains already exist.
        initHistoryIcon();

        mCheckbox = findViewById(UserIds.PRIVACY_CHECKBOX);
        mPrivacyTv = findViewById(UserIds.PRIVACY_TEXT);
        // A tap on the text flips the checkbox in onClick, so the whole line acts as the
        // checkbox's label.
        mPrivacyTv.setOnClickListener(this);
        initPrivacy();

        // Cancel and error do nothing, leaving the user on this screen to try again.
        mThirdLoginHost = new ThirdLoginHelper(new ThirdLoginHelper.ThirdLoginListener() {
            @Override
            public void onThirdLoginSuccess(Intent intent) {
                if (intent != null) {
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onThirdLoginCancel() {

            }

            @Override
            public void onThirdLoginError() {

            }
        });
        mThirdLoginHost.attach(this);
        UiUtil.setSecureWindow(this);
    }

    /**
     * Same scheme as UserLoginActivity but with five recognized values, each pinning the icon
     * above its button: bottom to the button's top, left and right to its sides. "onekey" is
     * written by simLogin on success, so the next visit marks the one-key button; an empty or
     * unknown value hides the icon.
     */
    private void initHistoryIcon() {
        ConstraintLayout constraintLayout = findViewById(UserIds.ONE_KEY_LAYOUT);
        View historyIcon = findViewById(UserIds.ONE_KEY_HISTORY_ICON);
        String loginType = ConfigStore.getValue(this, "loginType", "");
        if ("qq".equals(loginType)) {
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.connect(historyIcon.getId(), ConstraintSet.BOTTOM, UserIds.QQ_LOGIN_BUTTON, ConstraintSet.TOP);
            set.connect(historyIcon.getId(), ConstraintSet.LEFT, UserIds.QQ_LOGIN_BUTTON, ConstraintSet.LEFT);
            set.connect(historyIcon.getId(), ConstraintSet.RIGHT, UserIds.QQ_LOGIN_BUTTON, ConstraintSet.RIGHT);
            set.applyTo(constraintLayout);
            historyIcon.setVisibility(View.VISIBLE);
        } else if ("wx".equals(loginType)) {
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.connect(historyIcon.getId(), ConstraintSet.BOTTOM, UserIds.WX_LOGIN_BUTTON, ConstraintSet.TOP);
            set.connect(historyIcon.getId(), ConstraintSet.LEFT, UserIds.WX_LOGIN_BUTTON, ConstraintSet.LEFT);
            set.connect(historyIcon.getId(), ConstraintSet.RIGHT, UserIds.WX_LOGIN_BUTTON, ConstraintSet.RIGHT);
            set.applyTo(constraintLayout);
            historyIcon.setVisibility(View.VISIBLE);
        } else if ("account".equals(loginType)) {
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.connect(historyIcon.getId(), ConstraintSet.BOTTOM, UserIds.ACCOUNT_LOGIN_BUTTON, ConstraintSet.TOP);
            set.connect(historyIcon.getId(), ConstraintSet.LEFT, UserIds.ACCOUNT_LOGIN_BUTTON, ConstraintSet.LEFT);
            set.connect(historyIcon.getId(), ConstraintSet.RIGHT, UserIds.ACCOUNT_LOGIN_BUTTON, ConstraintSet.RIGHT);
            set.applyTo(constraintLayout);
            historyIcon.setVisibility(View.VISIBLE);
        } else if ("phone".equals(loginType)) {
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.connect(historyIcon.getId(), ConstraintSet.BOTTOM, UserIds.PHONE_LOGIN_BUTTON, ConstraintSet.TOP);
            set.connect(historyIcon.getId(), ConstraintSet.LEFT, UserIds.PHONE_LOGIN_BUTTON, ConstraintSet.LEFT);
            set.connect(historyIcon.getId(), ConstraintSet.RIGHT, UserIds.PHONE_LOGIN_BUTTON, ConstraintSet.RIGHT);
            set.applyTo(constraintLayout);
            historyIcon.setVisibility(View.VISIBLE);
        } else if ("onekey".equals(loginType)) {
            ConstraintSet set = new ConstraintSet();
            set.clone(constraintLayout);
            set.connect(historyIcon.getId(), ConstraintSet.BOTTOM, UserIds.ONE_KEY_LOGIN_BUTTON, ConstraintSet.TOP);
            set.connect(historyIcon.getId(), ConstraintSet.LEFT, UserIds.ONE_KEY_LOGIN_BUTTON, ConstraintSet.LEFT);
            set.connect(historyIcon.getId(), ConstraintSet.RIGHT, UserIds.ONE_KEY_LOGIN_BUTTON, ConstraintSet.RIGHT);
            set.applyTo(constraintLayout);
            historyIcon.setVisibility(View.VISIBLE);
        } else {
            historyIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one line as the declare text, the SERVICE_AGREEMENT span, the and text, then the
     * PRIVACY_POLICY span, all from resources.
     */
    private void initPrivacy() {
        Resources res = getResources();
        String declareText = res.getString(StringRes.PRIVACY_DECLARE);
        String andText = res.getString(StringRes.PRIVACY_AND);
        int urlTextColor = res.getColor(ColorRes.colorThird);
        String qqText = res.getString(StringRes.SERVICE_AGREEMENT);
        String xiaomiText = res.getString(StringRes.PRIVACY_POLICY);

        SpannableString weixinSpan = new SpannableString(qqText);
        SpannableString qqSpan = new SpannableString(xiaomiText);
        UrlSpan spanWeixin = new UrlSpan("https://cdn.vendor.example/acm/202003/gptyhfwxy/index.html", urlTextColor, false);
        UrlSpan spanQQ = new UrlSpan("vendorapp://private/policy", urlTextColor, false);
        // Each span runs from 0 to its string's length, so every character of the link text
        // carries the span.
        weixinSpan.setSpan(spanWeixin, 0, qqText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        qqSpan.setSpan(spanQQ, 0, xiaomiText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText clears earlier content; the appends must follow in this order for the pieces to
        // read as one sentence.
        mPrivacyTv.setText(declareText);
        mPrivacyTv.append(weixinSpan);
        mPrivacyTv.append(andText);
        mPrivacyTv.append(qqSpan);
        // Taps on link spans are dispatched to them only through a movement method such as
        // LinkMovementMethod.
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Phone and account open UserLoginActivity and finish this screen, so back does not return
        // here. The third-party buttons act only when the checkbox is checked and otherwise show a
        // toast.
        if (id == UserIds.CLOSE_BUTTON) {
            finish();
        } else if (id == UserIds.ONE_KEY_LOGIN_BUTTON) {
            loginOneKey();
        } else if (id == UserIds.PHONE_LOGIN_BUTTON) {
            loginPhone();
            finish();
        } else if (id == UserIds.ACCOUNT_LOGIN_BUTTON) {
            Analytics.onPageStart("yjdl004");
            loginAccount();
            finish();
        }else if (id ==UserIds.PRIVACY_TEXT){
            mCheckbox.setChecked(!mCheckbox.isChecked());
        } else if (id == UserIds.WX_LOGIN_BUTTON) {
            if (mCheckbox.isChecked()) {
                // This button calls login(1) at once and logs its event; the QQ button below asks
                // for confirmation first.
                mThirdLoginHost.login(1);
                Analytics.onPageStart("yjdl002");
            } else {
                ToastUtils.makeText(this, "请同意服务条款", Toast.LENGTH_SHORT).show();
            }
        } else if (id == UserIds.QQ_LOGIN_BUTTON) {
            if (mCheckbox.isChecked()) {
                DialogUtil.showConfirmDialog(this, "即将前往QQ登录，是否允许？", new ResultCallback<Void>() {
                    @Override
                    public void onResult(Void result) {
                        mThirdLoginHost.login(0);
                    }
                });
                // The event is logged when the dialog opens, whether or not the user confirms.
                Analytics.onPageStart("yjdl003");
            } else {
                ToastUtils.makeText(this, "请同意服务条款", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * TYPE_PHONE makes UserLoginActivity open on its SMS tab, and KEY_POLICY carries the checkbox
     * so the new screen's fragments start with the same agreement state.
     */
    private void loginPhone() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra(UserLoginActivity.KEY_TYPE, UserLoginActivity.TYPE_PHONE);
        intent.putExtra(UserLoginActivity.KEY_POLICY, mCheckbox.isChecked());
        startActivity(intent);
    }

    /**
     * Same as loginPhone but with TYPE_ACCOUNT, which selects the account tab.
     */
    private void loginAccount() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        intent.putExtra(UserLoginActivity.KEY_TYPE, UserLoginActivity.TYPE_ACCOUNT);
        intent.putExtra(UserLoginActivity.KEY_POLICY, mCheckbox.isChecked());
        startActivity(intent);
    }

    private void loginOneKey() {
        // The checkbox state goes to OneKeyLoginManager with no local check, unlike the
        // third-party buttons.
        OneKeyLoginManager.login(this, mCheckbox.isChecked(), new OneKeyLoginManager.LoginCallback() {
            @Override
            public void onSuccess(String token) {
                // The callback can arrive after the activity is destroyed; then it does nothing.
                if (mDestroyed) {
                    return;
                }
                simLogin(token);
            }

            @Override
            public void onFailure(int code, String object) {
                if (mDestroyed) {
                    return;
                }
                // Code 1 ends the attempt silently, with no toast and no fallback, so the user
                // stays here.
                if (code == 1) {
                    return;
                }
                // Other failures show the given message, or ONE_KEY_LOGIN_FAILED when it is null
                // or empty, then fall back to phone login and close this screen. Example: code 2
                // with an empty message shows the default text and opens UserLoginActivity on the
                // SMS tab.
                if (!TextUtils.isEmpty(object)) {
                    ToastUtils.makeText(UserOneKeyLoginActivity.this, object, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(UserOneKeyLoginActivity.this, StringRes.ONE_KEY_LOGIN_FAILED, Toast.LENGTH_SHORT).show();
                }
                loginPhone();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mThirdLoginHost != null) {
            mThirdLoginHost.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private void simLogin(String accessCode) {
        // Progress is shown here and hidden in the result callback unless the activity was
        // destroyed first.
        showProgressDialog();
        Logger2.d("UPOneKeyLogin", "--simLogin start=");
        // The one-key token is passed as the access code, with an empty second argument.
        UserApi.loginThirdParty(UserOneKeyLoginActivity.this, accessCode, "", new app.account.ResultCallback<RightsInfo>() {
            @Override
            public void onResult(Result2<RightsInfo> result) {
                if (mDestroyed) {
                    return;
                }
                Logger2.d("UPOneKeyLogin", "--simLogin-- result=" + result.isSuccess());
                hideProgressDialog();
                if (result.isSuccess()) {
                    // Saving "onekey" makes initHistoryIcon mark the one-key button on the next
                    // visit.
                    ConfigStore.putValue(UserOneKeyLoginActivity.this, "loginType", "onekey");
                    RightsInfo rights = result.getData();
                    // Data can be null even on success; the new-user flag is updated from
                    // rights.vip only when rights are present.
                    if (rights != null) {
                        AdPrefs.setNewUser(UserOneKeyLoginActivity.this, rights.vip);
                    }
                    ToastUtils.makeText(UserOneKeyLoginActivity.this, StringRes.LOGIN_SUCCESS, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // On failure the screen stays open so the user can retry or pick another
                    // method.
                    ToastUtils.makeText(UserOneKeyLoginActivity.this, StringRes.LOGIN_FAILED, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy and cleared, so a late onActivityResult skips it.
        if (mThirdLoginHost != null) {
            mThirdLoginHost.release();
            mThirdLoginHost = null;
        }
        super.onDestroy();
    }
}
