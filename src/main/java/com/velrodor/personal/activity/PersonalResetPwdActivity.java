/*
 * Lets the user set a new password after a verification step, using the mobile number and code
 * passed in the starting Intent. Each edit re-runs checkPwd and then checkCanSubmit, so the shared
 * pwdCheck flag and pwdError message always match the current text and drive the submit button's
 * look and clickability. Submitting shows the progress dialog and sends the request through
 * PersonalCenterRequest. The reply arrives in resetPwdDone, which dismisses the dialog, decrypts
 * and parses it, and either finishes with result code 100 or shows an error toast.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.personal.module.PersonalResponse;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.ErrorCodeUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.ClearEditText2;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalResetPwdActivity extends PersonalCenterBaseActivity {
	public static final String TAG = "PersonalFindPwdActivity";
	@ViewInject(id = R.id.pwd)
	private ClearEditText2 mPwd;
	@ViewInject(click = "btnClick", id = R.id.submit_btn)
	private Button mSubmitBtn;
	@ViewInject(click = "btnClick", id = R.id.back_btn)
	private ImageButton mBackBtn;
	@ViewInject(click = "btnClick", id = R.id.unsee)
	private ImageView mUnsee;
	private String pwdError;
	private String mobile;
	private Context mContext;
	private boolean pwdCheck;
	private Resources mResources;
	private boolean isSee = true;
	private String code;
	private User user;
	private Gson gson = new Gson();
	private DES des = new DES("changeme");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_reset_pwd);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false); 
		mContext = this;
		mProgressDialog = new UPProgressDialog(mContext,
				R.style.ProgressDialogStyle);
		user = PersonalCenterApp.getUSER();
		// Both extras come from the earlier verification screen and are forwarded unchanged to
		// resetPwd on submit.
		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");
		initFocusListener();

		UMengUtil.onEvent(mContext, "250502");
	}

	/**
	 * 验证监听
	 */
	private void initFocusListener() {
		mPwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Validation must run before checkCanSubmit, because checkCanSubmit only reads the
				// pwdCheck flag that checkPwd has just set.
				checkPwd();
				checkCanSubmit();
			}
		});

		mPwd.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {
			@Override
			public void focusChangeEvent(boolean hasFocus) {
				// Only losing focus shows a toast. An empty field is skipped so that leaving a
				// blank field untouched does not nag the user.
				if (!hasFocus) {
					checkPwd();
					if (!pwdCheck) {
						String txt = mPwd.getText().toString();
						if (!StringUtils.isEmpty(txt)) {
							PersonalResetPwdActivity.this.showToast(pwdError);
						}
					}
				}
			}
		});

	}

	/**
	 * 密码检查
	 * 
	 */
	private void checkPwd() {
		String pwdStr = mPwd.getText().toString();
		// Empty input gets its own message. Non-empty input needs at least 6 characters, so
		// "abc12" (5) fails and "abc123" passes. On success pwdError keeps its old text, so it
		// must only be shown while pwdCheck is false.
		if (!StringUtils.isEmpty(pwdStr)) {
			if (pwdStr.length() < 6) {
				pwdError = mContext.getResources()
						.getText(R.string.person_re_pwd_error).toString();
				pwdCheck = false;
			} else {
					pwdCheck = true;
			}
		} else {
			pwdError = mContext.getResources()
					.getText(R.string.person_re_pwd_error1).toString();
			pwdCheck = false;
		}

	}

	private void changePwdVisible() {
		// isSee starts true while the field is masked, so the first tap switches to plain text
		// with the "see" icon and clears the flag. The next tap masks the text again.
		if (isSee) {
			mPwd.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			mUnsee.setImageResource(R.drawable.see);
			isSee = false;
		} else {
			mPwd.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			mUnsee.setImageResource(R.drawable.unsee);
			isSee = true;
		}
		// Changing the transformation method resets the cursor, so it is moved back to the end of
		// the text.
		int index = mPwd.getText().toString().length();
		mPwd.setSelection(index);

	}

	/**
	 * 检查是否能够提交
	 */
	private void checkCanSubmit() {
		if (pwdCheck) {
			mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape2);
			mSubmitBtn.setClickable(true);
		} else {
			mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape);
			mSubmitBtn.setClickable(false);
		}

	}

	@Override
	public void resetPwdDone(String response) {
		dismissDialog();
		// Every path that does not return early ends at the generic failure toast below: an empty
		// response, a decrypt or parse exception, or a non-"true" result whose code has no mapped
		// message.
		if (StringUtils.isNotEmpty(response)) {
			try {
				String strDecode = BlowFish.decrypt(response);
				PersonalResponse per = gson.fromJson(strDecode,
						PersonalResponse.class);
				if (per == null) {
					showToast("重置密码失败");
					return;
				}
				String result = per.getResult();
				String errorCode = per.getRetcode();
				if ("true".equals(result)) {
					showToast("重置密码成功");
					// Result code 100 tells the calling screen that the reset succeeded.
					setResult(100);
					finish();
					return;
				} else {
					String errorMsg = ErrorCodeUtil.getErrorMsg(mContext,
							errorCode);
					if (StringUtils.isNotEmpty(errorMsg)) {
						showToast(errorMsg);
						return;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showToast("重置密码失败");
	}

	public void btnClick(View v) {
		if (v == mSubmitBtn) {
			// The check is repeated here because pwdError stays null until checkPwd first runs,
			// for example if the button is tapped before any edit.
			checkPwd();
			if (!pwdCheck) {
				showToast(pwdError);
			} else {
				// The dialog shown here is dismissed at the start of resetPwdDone.
				showDialog();
				String pwd = mPwd.getText().toString();
				PersonalCenterRequest.resetPwd(this, pwd, mobile,code);

			}

		} else if (v == mBackBtn) {
			finish();
		} else if (v == mUnsee) {
			changePwdVisible();
		}

	}
}
