/*
 * Lets a user enter a phone number and an SMS code, then either binds that phone to the current
 * account or, when third-party login info arrived in the launching intent, registers with the
 * phone plus that info. The shared text watcher switches the send-code and submit buttons on as
 * the fields change. A successful code request stores an id that both submit calls later send.
 * Every network callback checks the destroyed flag before touching the UI. The result set for the
 * caller depends on which path ran and how the screen closes.
 */
package com.velrodor.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.ReleasableComponent;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.user.view.UserEditText;
import com.velrodor.user.view.UserSmsCodeView;

import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;
import app.account2.RightsInfo;
import app.error.ErrorMessages;
import app.error.NicknameValidator;

import pushmodel.PayResponse;

import resources2.StringRes;
import resources2.UserIds;
import resources2.UserLayouts;

/**
 * 第三方登录绑定界面
 *
 */
public class UserThirdBindPhoneActivity extends UPBaseActivity implements View.OnClickListener, TextWatcher, ReleasableComponent {

    /**
     * 第三方登录信息Key
     */
    public static final String KEY_OPEN_INFO = "key_open_info";

    /**
     * Non-null only when the launching intent carried it; its presence picks the registration path
     * on submit and makes back navigation return it to the caller.
     */
    private PayResponse mOpenInfo;

    private UserEditText mPhoneEdit;
    private UserSmsCodeView mCodeView;
    private Button mButton;

    private MessageDialog mDialog1;

    /**
     * Cleared when each code request starts and set from a successful reply, so a submit sent
     * before any reply passes null.
     */
    private String mCodeId;
    /**
     * Starts true and turns false only once the layout is set; onDestroy sets it true again, and
     * isReleased and every callback read it.
     */
    private boolean mIsDestroyed = true;
    /**
     * Blocks a second code request while one is pending; reset when the reply arrives.
     */
    private boolean mIsRequesting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra this stays null and submit uses the plain bind path.
            mOpenInfo = intent.getParcelableExtra(KEY_OPEN_INFO);
        }

        setContentView(UserLayouts.activityThirdBindPhone);
        mIsDestroyed = false;

        findViewById(UserIds.backButton).setOnClickListener(this);
        findViewById(UserIds.cancelButton).setOnClickListener(this);

        mPhoneEdit = findViewById(UserIds.phoneEdit);
        mPhoneEdit.setHint(StringRes.phoneHint);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mPhoneEdit.setTextWatcher(this);
        mCodeView = findViewById(UserIds.smsCodeView);
        mCodeView.setMaxLength(6);
        mCodeView.setOnClickListener(this);
        mCodeView.setTextWatcher(this);
        mButton = findViewById(UserIds.submitButton);
        mButton.setOnClickListener(this);
    }

    @Override
    public boolean isNeedCheckBackground() {
        return true;
    }

    @Override
    public boolean isReleased() {
        return mIsDestroyed;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields register this watcher, so either field's edits land here; submit needs a
        // valid code and a phone that passes the validator, while the send button needs only the
        // phone.
        boolean isPhoneValid = NicknameValidator.isValid(mPhoneEdit.getText());
        mCodeView.setSendButtonEnable(isPhoneValid);
        mButton.setEnabled(mCodeView.isCodeValid() && isPhoneValid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == UserIds.backButton || id == UserIds.cancelButton) {
            onBackPressed();
        } else if (id == UserIds.smsCodeView) {
            String phone = mPhoneEdit.getText().toString();
            if (!mIsRequesting) {
                requestSMSCode(phone);
            }
        } else if (id == UserIds.submitButton) {
            String phone = mPhoneEdit.getText().toString();
            String code = mCodeView.getText().toString();
            if (mOpenInfo != null) {
                mobileLoginAndBind(phone, code, mOpenInfo);
            } else {
                bindPhone(phone, code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before teardown so callbacks that arrive later return at once; hideAlert dismisses
        // the shared alert.
        mIsDestroyed = true;
        hideAlert();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mOpenInfo != null) {
            // Returns the same login info with RESULT_CANCELED so the caller gets it back; without
            // it the default result stands.
            setResult(RESULT_CANCELED, new Intent().putExtra(KEY_OPEN_INFO, mOpenInfo));
        }
        super.onBackPressed();
    }

    private void bindPhone(String phone, String code) {
        showProgressDialog();
        UserApi.bindPhone(this, phone, code, mCodeId, new ResultCallback() {
            @Override
            public void onResult(Result2 result) {
                // A reply after destruction is dropped, and in that case the progress dialog is
                // not hidden here.
                if (mIsDestroyed) {
                    return;
                }
                hideProgressDialog();

                if (result.isSuccess()) {
                    ToastUtils.makeText(UserThirdBindPhoneActivity.this, StringRes.bindPhoneSuccess, Toast.LENGTH_SHORT).show();

                    finish();
                } else {
                    int code = result.getCode();

                    // Result code -6 opens the dialog offering a call to customer service; every
                    // other failure shows the general error text.
                    if (code == -6) {
                        showPhoneBoundDialog();
                    } else {
                        showAlert(ErrorMessages.getGeneralErrorText(UserThirdBindPhoneActivity.this, code));
                    }
                }
            }
        });
    }

    private void mobileLoginAndBind(String phone, String code, PayResponse openInfo) {
        showProgressDialog();
        // Sends the phone, code and stored code id together with the third-party openId,
        // accessToken and unionId.
        UserApi.registerByAccount(this, phone, code, mCodeId, openInfo.openId, openInfo.accessToken, openInfo.unionId, new ResultCallback<RightsInfo>() {
            @Override
            public void onResult(Result2<RightsInfo> result) {
                if (mIsDestroyed) {
                    return;
                }
                hideProgressDialog();

                if (result.isSuccess()) {
                    ToastUtils.makeText(UserThirdBindPhoneActivity.this, StringRes.bindPhoneSuccess, Toast.LENGTH_SHORT).show();

                    // Only this path reports RESULT_OK; bindPhone finishes without setting a
                    // result.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showAlert(ErrorMessages.getDefaultErrorText(UserThirdBindPhoneActivity.this, result.getCode()));
                }
            }
        });
    }

    private void callCustomerPhone() {
        // Any exception, such as no app handling ACTION_DIAL, becomes a short toast.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(StringRes.stringServicePhone)));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.makeText(this, StringRes.dialFailed, Toast.LENGTH_SHORT).show();
        }
    }

    private void hideAlert() {
        if (mDialog1 != null) {
            if (mDialog1.isShowing()) {
                mDialog1.dismiss();
            }
            // Dropping the reference makes the next showAlert build a new dialog.
            mDialog1 = null;
        }
    }

    private void requestSMSCode(String phone) {
        mIsRequesting = true;
        // Clearing first keeps an earlier id from being sent with a code from this request.
        mCodeId = null;

        UserApi.requestKey(this, phone, new ResultCallback<String>() {
            @Override
            public void onResult(Result2<String> result) {
                if (mIsDestroyed) {
                    return;
                }
                // Reset before checking the outcome, so both success and failure allow another
                // request.
                mIsRequesting = false;
                if (result.isSuccess()) {
                    mCodeId = result.getData();

                    ToastUtils.makeText(UserThirdBindPhoneActivity.this, StringRes.smsCodeSent, Toast.LENGTH_SHORT).show();
                    // The countdown starts only after a successful request.
                    mCodeView.startCountdown();
                } else {
                    showAlert(ErrorMessages.getLoginErrorText(UserThirdBindPhoneActivity.this, result.getCode()));
                }
            }
        });
    }

    private void showAlert(String message) {
        // One alert is built lazily with a single OK button and reused for every message.
        if (mDialog1 == null) {
            mDialog1 = new MessageDialog(this);
            mDialog1.setNegativeButton(getString(android.R.string.ok), null);
        }
        // A visible alert is dismissed so it shows again with the new message.
        if (mDialog1.isShowing()) {
            mDialog1.dismiss();
        }

        mDialog1.setMessage(message);
        mDialog1.show();
    }

    private void showPhoneBoundDialog() {
        // Built fresh on each call and never stored in mDialog1, so hideAlert does not dismiss it.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(StringRes.phoneAlreadyBound));
        dialog.setPositiveButton(getString(StringRes.cancel), null);
        dialog.setNegativeButton(getString(StringRes.callCustomerService), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomerPhone();
            }
        });
        dialog.show();
    }
}
