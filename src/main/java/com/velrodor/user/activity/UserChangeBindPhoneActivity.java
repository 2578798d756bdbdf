/*
 * Drives phone binding in one or two SMS-verified steps, each shown by a UserSMSCodeFragment that
 * reports back through onVerify. When the launch intent says a phone is already bound, step 1
 * checks the old number through reportAction and keeps its phone and code id. A step-3 fragment
 * then collects the new number, which submitUserData sends along with those kept values. Otherwise
 * a step-2 fragment binds a number directly with bindPhone. The kept values and an added flag are
 * saved in instance state, so recreation neither loses them nor adds the fragments twice.
 */
package com.velrodor.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.ReleasableComponent;
import com.velrodor.user.fragment.UserSMSCodeFragment;

import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;

import app.error.ErrorMessages;

import resources2.UserIds;
import resources2.UserLayouts;
import resources2.StringRes;

public class UserChangeBindPhoneActivity extends UserBaseActivity implements UserSMSCodeFragment.OnVerifyListener, ReleasableComponent {
    /**
     * Intent extra read in initView; when it is absent, no phone counts as bound and the direct
     * bind step is shown.
     */
    public static final String KEY_HAS_BIND_PHONE = "key_has_bind_phone";
    private static final String STATE_ADDED = "has_added";
    private static final String STATE_OLD_SMS_CODE = "old_sms_code";
    private static final String STATE_OLD_SMS_CODE_ID = "old_sms_code_id";

    private String mOldSmsCode;
    private String mOldSmsCodeId;

    /**
     * Opens the dialer with the service number filled in; if starting it throws, a toast is shown
     * instead.
     */
    private void callCustomerPhone() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(StringRes.customer_service_phone)));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.makeText(this, StringRes.call_phone_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown when the server answers with code -6; a new dialog is built on each call rather than
     * using the shared alert.
     */
    private void showPhoneBoundDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(getString(StringRes.phone_already_bound));
        dialog.setPositiveButton(getString(StringRes.phone_bound_cancel), null);
        dialog.setNegativeButton(getString(StringRes.call_customer_service), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCustomerPhone();
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return UserLayouts.user_change_bind_phone_activity;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Old values are restored before the early return below, so a recreated second step
            // can still send them.
            mOldSmsCode = savedInstanceState.getString(STATE_OLD_SMS_CODE);
            mOldSmsCodeId = savedInstanceState.getString(STATE_OLD_SMS_CODE_ID);
        }
        // STATE_ADDED is written on every save, so any restored state means the fragment manager
        // has already restored the fragments, and adding them again would stack duplicates.
        if (savedInstanceState != null && savedInstanceState.getBoolean(STATE_ADDED, false)) {
            return;
        }
        boolean hasBindPhone = getIntent().getBooleanExtra(KEY_HAS_BIND_PHONE, false);
        if (hasBindPhone) {
            addFragment(UserIds.bind_phone_container, UserSMSCodeFragment.newInstance(1,
                    getString(StringRes.verify_old_phone_title),
                    getString(StringRes.verify_old_phone_subtitle),
                    getString(StringRes.sms_code_next)));
        } else {
            addFragment(UserIds.bind_phone_container, UserSMSCodeFragment.newInstance(2, getString(StringRes.bind_phone_title), getString(StringRes.bind_phone_subtitle),
                    getString(StringRes.sms_code_submit)));
        }
    }

    @Override
    public boolean isNeedCheckBackground() {
        return true;
    }

    @Override
    public boolean isReleased() {
        // Reports released once onDestroy has set the inherited isDestroy flag.
        return isDestroy;
    }

    @Override
    public void onLogout() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ADDED, true);
        outState.putString(STATE_OLD_SMS_CODE, mOldSmsCode);
        outState.putString(STATE_OLD_SMS_CODE_ID, mOldSmsCodeId);
    }

    @Override
    public void onVerify(int step, final String country, final String phone, final String smsCodeId) {
        // Every branch hides this progress dialog in its callback, whatever the result.
        showProgress();
        if (step == 1) {
            UserApi.reportAction(UserChangeBindPhoneActivity.this, country, phone, smsCodeId, new ResultCallback() {
                @Override
                public void onResult(Result2 res) {
                    hideProgress();
                    if (res.isSuccess()) {
                        // From here on this value is non-empty, which sends the next onVerify call
                        // to submitUserData instead of bindPhone.
                        mOldSmsCode = phone;
                        mOldSmsCodeId = smsCodeId;
                        // Added on the back stack above the step-1 fragment, so back returns to
                        // old-phone verification.
                        addFragment(UserIds.bind_phone_container, UserSMSCodeFragment.newInstance(3,
                                getString(StringRes.bind_new_phone_title),
                                getString(StringRes.bind_new_phone_subtitle),
                                getString(StringRes.sms_code_submit)));
                    } else {
                        showAlert(ErrorMessages.getSyncErrorText(UserChangeBindPhoneActivity.this, res.getCode()));
                    }
                }
            });
        } else {
            // Steps 2 and 3 are told apart only by whether step 1 stored a value, not by the step
            // number.
            if (!TextUtils.isEmpty(mOldSmsCode)) {
                UserApi.submitUserData(UserChangeBindPhoneActivity.this, mOldSmsCode, mOldSmsCodeId, country, phone, smsCodeId, new ResultCallback() {
                    @Override
                    public void onResult(Result2 res) {
                        hideProgress();
                        if (res.isSuccess()) {
                            showToast(StringRes.change_bind_phone_success);
                            finish();
                        } else {
                            int code = res.getCode();
                            // Code -6 gets the dialog that offers a call to customer service; any
                            // other code shows the mapped payment error text.
                            if (code == -6) {
                                showPhoneBoundDialog();
                            } else {
                                showAlert(ErrorMessages.getPaymentErrorText(UserChangeBindPhoneActivity.this, code));
                            }
                        }
                    }
                });
            } else {
                UserApi.bindPhone(UserChangeBindPhoneActivity.this, country, phone, smsCodeId, new ResultCallback() {
                    @Override
                    public void onResult(Result2 res) {
                        hideProgress();
                        if (res.isSuccess()) {
                            showToast(StringRes.bind_phone_success);
                            finish();
                        } else {
                            int code = res.getCode();
                            if (code == -6) {
                                showPhoneBoundDialog();
                            } else {
                                // Unlike the submit branch, other failures here use the general
                                // error text.
                                showAlert(ErrorMessages.getGeneralErrorText(UserChangeBindPhoneActivity.this, code));
                            }
                        }
                    }
                });
            }
        }
    }
}
