/*
 * Runs the screen that binds a phone number to the current user or starts changing it, in one of
 * three modes chosen from intent extras. If isBindPhone is false, a new bind is made. If it is
 * true and bindStatus is 1, the entered number is bound through a change request. Otherwise the
 * old number's code is verified and BindChangeMobileActivity is opened. Text watchers keep the
 * phone and code checks current and enable submit only when both pass. A static Timer and counter
 * drive a 60-second resend countdown, which a Handler shows on the UI thread. Every server reply
 * is BlowFish-decrypted and parsed by Gson into PersonalResponse.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockUtils;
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

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 类描述：绑定/更换手机号界面
 */
public class BindMobileActivity extends PersonalCenterBaseActivity {

	@ViewInject(id = R.id.user_name)
	private ClearEditText2 mPhone;
	@ViewInject(id = R.id.title)
	private TextView mTitle;
	private User user;
	/**
	 * True when the intent asks for a change flow; with bindStatus it selects both the request
	 * made on submit and the code type sent.
	 */
	private boolean isBind;
	private Gson gson = new Gson();
	/**
	 * phoneError and codeError hold the message from the last failed check; they are only
	 * overwritten on failure and are shown by toast.
	 */
	private String phone, pwd, phoneError, codeError, username;
	/**
	 * Both flags must be true for checkCanSubmit to enable the submit button.
	 */
	private boolean phoneCheck, codeCheck;
	@ViewInject(id = R.id.code)
	private ClearEditText2 mCode;
	private int isThirdLogin;
	@ViewInject(click = "btnClick", id = R.id.submit_btn)
	private Button mSubmitBtn;
	@ViewInject(click = "btnClick", id = R.id.prompt2)
	private TextView mHelpPhone;
	@ViewInject(click = "btnClick", id = R.id.send_code)
	private Button mSendBtn;
	@ViewInject(click = "btnClick", id = R.id.back_btn)
	private ImageButton mBackBtn;
	/**
	 * When 1, the entered number is treated as the new one: the code type is "b" and submit calls
	 * bindPhoneChange with an empty old number. Any other value verifies the old number first.
	 */
	private int bindStatus;
	/**
	 * True while the countdown is above zero; it blocks resending and stops checkPhone from
	 * recolouring the send button.
	 */
	private boolean isTimerCount;
	private Handler mHandler;
	/**
	 * Holds the verified number so validateCodeDone can pass it on as "oldMobile".
	 */
	private String phoneNumber;
	private TimerTask task;
	/**
	 * Static, so the timer and the remaining seconds outlive a single activity instance.
	 */
	private static Timer mTimer;
	private static int time;
	@ViewInject(click = "btnClick", id = R.id.to_pwd_validate)
	private TextView mPwdValidate;
	public static final String TAG = "BindMobileActivity";
	private Context mContext;
	private Resources mResources;
	// 手机号的正则表达式
	private String regular = "^1[3-9]\\d{9}$";
	private String campaignId = "9501";// 绑定手机号，返现活动id
	private DES des = new DES("YOUR_KEY");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_bind_phone);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(BindMobileActivity.this, "YOUR_BUGLY_APP_ID", false);
		mContext = this;
		mResources = mContext.getResources();
		// mProgressDialog must exist before any request, because showDialog and dismissDialog wrap
		// every network call below.
		mProgressDialog = new UPProgressDialog(mContext, R.style.ProgressDialogStyle);
		user = PersonalCenterApp.getUSER();
		// Defaults to 0 when the extra is absent, which selects the verify-old-number branch
		// whenever isBind is true.
		bindStatus = getIntent().getIntExtra("bindStatus", 0);
		isBind = getIntent().getBooleanExtra("isBindPhone", false);// 是否绑定
		isThirdLogin = getIntent().getIntExtra("isThirdLogin", 0);// 判断是否第三方登录
		initView();
		// The three LV values are set before record is called with level 3; LV4 is set later in
		// btnClick before each level-4 record.
		StockHelper.LV1 = "05";
		StockHelper.LV2 = "09";
		StockHelper.LV3 = "02";
		StockUtils.record(mContext, 3);
	}

	private void initView() {
		if (isBind) {
			UMengUtil.onEvent(this, "05090204");
			if (bindStatus == 1) {
				// 已绑定手机
				mPhone.setHint(mResources.getString(R.string.personal_bind_new_hint));
				mSubmitBtn.setText("确认");
				mPwdValidate.setVisibility(View.GONE);
			} else {
				// 更换手机
				mPhone.setHint(mResources.getString(R.string.personal_bind_old_hint));
				mSubmitBtn.setText("下一步");
				mPwdValidate.setVisibility(View.VISIBLE);
			}
			mTitle.setText(mResources.getString(R.string.personal_bind_change_title));
		} else {
			UMengUtil.onEvent(this, "05090202");
			// 绑定手机
			mTitle.setText(mResources.getString(R.string.personal_info_phone_bind));
			mPhone.setHint(mResources.getString(R.string.personal_bind_hint2));
			mSubmitBtn.setText("确认");
			mPwdValidate.setVisibility(View.GONE);
		}
		// Both flags start false, so the submit button starts greyed and unclickable until the
		// watchers below pass both checks.
		checkCanSubmit();
		initFocusListener();
		if (time > 0) {// 解决屏幕旋转后计时器失效的问题
			startTimer();
		}
	}

	/**
	 * 校验手机号码
	 */
	private void checkPhone() {
		String phone = mPhone.getText().toString();

		if (!StringUtils.isEmpty(phone)) {
			if (!Pattern.matches(regular, phone)) {
				phoneError = mContext.getResources().getText(R.string.person_re_phone_error).toString();
				phoneCheck = false;
				// An invalid number greys the send button, but btnClick still gates sending on
				// phoneCheck rather than on the colour.
				mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
			} else {
				// While the countdown runs, the button keeps its counting colour and MyHandler
				// restores it on the final tick.
				if (!isTimerCount) {
					mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.stock_menubar));
				}
				phoneCheck = true;
			}
		} else {
			phoneError = mContext.getResources().getText(R.string.person_re_phone_error1).toString();
			phoneCheck = false;
			mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
			// Clearing the field also resets the send button label.
			mSendBtn.setText(mContext.getResources().getText(R.string.personal_re_send));
		}
	}

	/**
	 * 校验验证码
	 */
	private void checkCode() {
		String code = mCode.getText().toString();

		// Only emptiness is checked; the code's length and format are left to the server.
		if (!StringUtils.isEmpty(code)) {
			codeCheck = true;
		} else {
			codeError = mContext.getResources().getText(R.string.person_re_code_error1).toString();
			codeCheck = false;
		}
	}

	/**
	 * 倒计时设置
	 */
	private void startTimer() {
		// A cancelled java.util.Timer cannot schedule again, so a restart always needs a fresh
		// daemon Timer.
		if (mTimer == null) {
			mTimer = new Timer(true);
		} else {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
			mTimer = new Timer(true);
		}
		// The Handler is created on the UI thread and bound to its looper, so MyTimerTask can post
		// to it from the timer thread.
		mHandler = new MyHandler();
		task = new MyTimerTask();
		// With no delay and a 1000 ms period, time 60 yields ticks 60, 59, ... 0, which is 61
		// messages, before the task cancels itself.
		mTimer.schedule(task, 0, 1000);
	}

	private void initFocusListener() {

		mPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkPhone();
				checkCanSubmit();
			}
		});
		mCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkCode();
				checkCanSubmit();
			}
		});
		mPhone.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {

			@Override
			public void focusChangeEvent(boolean hasFocus) {
				// Validation runs on blur, but an empty field is not reported there; the toast
				// appears only for a non-empty invalid value.
				if (!hasFocus) {
					checkPhone();
					if(!phoneCheck){
						String phone = mPhone.getText().toString();
						if (!StringUtils.isEmpty(phone)) {
							showToast(phoneError);
						}
					}
				}
			}
		});

		mCode.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {

			@Override
			public void focusChangeEvent(boolean hasFocus) {
				if (!hasFocus) {
					checkCode();
					if(!codeCheck){
						String phone = mCode.getText().toString();
						if (!StringUtils.isEmpty(phone)) {
							showToast(codeError);
						}
					}
				}
			}
		});
	}

	/**
	 * 检查是否可以提交
	 */
	private void checkCanSubmit() {

		if (phoneCheck && codeCheck) {
			mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape2);
			// Being unclickable stops btnClick from seeing the submit button until both checks
			// pass.
			mSubmitBtn.setClickable(true);
		} else {
			mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape);
			mSubmitBtn.setClickable(false);
		}
	}

	@Override
	public void sendCodeDone(String result) {
		// Empty input, a null parse or any exception all fall through to the generic failure toast
		// at the end.
		try {
			dismissDialog();
			if (StringUtils.isNotEmpty(result)) {
				String dpm = "";
				dpm = BlowFish.decrypt(result);
				PersonalResponse m = gson.fromJson(dpm, PersonalResponse.class);
				if (m != null) {
					String sucess = m.getResult();
					String code = m.getRetcode();
					if ("true".equals(sucess)) {
						showToast("已发送验证码到该手机号,请注意查收");
						// 开启倒计时
						time = 60;
						startTimer();
						return;
					} else {
						String errmsg = "";
						// These two return codes get a fixed message; all others are mapped by
						// ErrorCodeUtil, and an unmapped code falls back to the generic toast.
						if ("10009".equals(code) || "10058".equals(code)) {
							errmsg = "请输入绑定的手机号";
						} else {
							errmsg = ErrorCodeUtil.getErrorMsg(mContext, code);
						}
						if (StringUtils.isNotEmpty(errmsg)) {
							showToast(errmsg);
						} else {
							showToast("发送失败");
						}
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showToast("发送失败");
	}

	public void btnClick(View v) {
		if (v == mSubmitBtn) {
			// 提交绑定信息
			checkPhone();
			if (!phoneCheck) {
				showToast(phoneError);
			} else {
				checkCode();
				if (!codeCheck) {
					showToast(codeError);
				} else {
					showDialog();

					String phone = mPhone.getText().toString();
					String code = mCode.getText().toString();
					if (!isBind) {// 新增绑定手机号
						PersonalCenterRequest.bindPhone(this, user.getUid(), phone, code);
					} else {
						if (bindStatus == 1) {// 成功绑定过手机号
							PersonalCenterRequest.bindPhoneChange(this, user.getUid(), "", phone, code);// 原手机号，改变手机号
						} else {// 更换手机号
							phoneNumber = phone;// 保留原手机号码
							PersonalCenterRequest.validateCommonCode(this, phone, code, "sms_cjxmh_getcode");// 点击更换手机时验证
						}
					}
				}
			}
		} else if (v == mBackBtn) {
			finish();
		} else if (v == mSendBtn) {
			// 发送验证码
			if (phoneCheck) {
				// Taps are ignored while a countdown is running or when no user is loaded.
				if (!isTimerCount && user != null) {
					showDialog();
					String cid = user.getCid();
					String phone = mPhone.getText().toString();
					if (isBind) {
						if (bindStatus == 1) {//发送新手机验证
							// "b" is sent for a new binding and "u" for verifying the old number,
							// matching the two submit paths above.
							PersonalCenterRequest.sendCode(this, cid, phone, "b");
						} else {//发送旧手机验证
							PersonalCenterRequest.sendCode(this, cid, phone, "u");//修改手机号绑定
						}
						StockHelper.LV4 = "07";
						StockUtils.record(mContext, 4);
					} else {
						PersonalCenterRequest.sendCode(this, cid, phone, "b");// 发送验证
						StockHelper.LV4 = "05";
						StockUtils.record(mContext, 4);
					}
				}
			}
		} else if (v == mHelpPhone) {
			// ACTION_DIAL opens the dialer with the label's text as the number and places no call
			// itself.
			String phone = mHelpPhone.getText().toString();
			Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone));
			startActivity(intent);
		} else if (v == mPwdValidate) {
			Intent intent = new Intent(this, BindMobileValidateActivity.class);
			intent.putExtra("isBindPhone", isBind);
			// The result is handled in onActivityResult, where result code 2000 closes this
			// screen.
			startActivityForResult(intent, 2000);
		}
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				// arg1 below 1 is the final tick. It restores the send label and colour from the
				// current phone validity and clears isTimerCount.
				if (msg.arg1 < 1) {
					String phone = mPhone.getText().toString();
					if (StringUtils.isNotEmpty(phone)) {// 获取按钮状态发生改变
						if (!Pattern.matches(regular, phone)) {
							mSendBtn.setText(mResources.getText(R.string.person_re_code_prompt1));
							mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
							phoneCheck = false;
						} else {
							mSendBtn.setText(mResources.getText(R.string.person_re_code_prompt1));
							mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.stock_menubar));
							phoneCheck = true;
						}
					} else {
						mSendBtn.setText(mResources.getText(R.string.personal_re_send));
						mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
						phoneCheck = false;
					}
					isTimerCount = false;
				} else {
					// Shows the remaining seconds: arg1 45 gives "45" followed by the prompt
					// suffix.
					mSendBtn.setText(msg.arg1 + mContext.getResources().getString(R.string.person_re_code_prompt));
					mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
					isTimerCount = true;
				}
			}
		}
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			if (time < 0) {
				//  线程会不停运行,所以要手动关闭
				time = 0;
				// cancel stops only this task; the Timer thread itself is released by startTimer
				// or onDestroy.
				cancel();
			} else {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = time;
				mHandler.sendMessage(msg);// handler就收到来自Task的消息了.
				time--;
			}
		}
	}

	@Override
	public void validateCodeDone(String result) {
		dismissDialog();
		if(StringUtils.isNotEmpty(result)){
			try {
				String dpm = BlowFish.decrypt(result);
				PersonalResponse m = gson.fromJson(dpm, PersonalResponse.class);
				if(m!=null){
					String success = m.getResult();
					String code = m.getRetcode();
					if ("true".equals(success)) {
						// 确认更改手机号码 跳转绑定页
						Intent intent = new Intent(mContext, BindChangeMobileActivity.class);
						intent.putExtra("oldMobile", phoneNumber);
						startActivityForResult(intent, 3000);
						return;
					} else {
						String errmsg = ErrorCodeUtil.getErrorMsg(mContext, code);
						if (StringUtils.isNotEmpty(errmsg)) {
							showToast(errmsg);
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		// Reached on an empty reply, a failed decrypt or parse, or an error code with no mapped
		// message.
		showToast("验证码错误");
	}

	@Override
	public void bindPhoneDone(String result) {
		dismissDialog();
		if(StringUtils.isNotEmpty(result)){
			try {
				String dpm = BlowFish.decrypt(result);
				PersonalResponse m = gson.fromJson(dpm, PersonalResponse.class);
				if(m!=null){
					String success = m.getResult();
					String code = m.getRetcode();
					if ("true".equals(success)) {
						showToast("绑定成功");
						// Result code 100 is set before finish so the caller receives it.
						setResult(100);
						finish();
						return;
					} else {
						String errmsg = ErrorCodeUtil.getErrorMsg(mContext, code);
						if (StringUtils.isNotEmpty(errmsg)) {
							showToast(errmsg);
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showToast("绑定失败");
	}

	@Override
	public void bindPhoneChangeDone(String result) {
		dismissDialog();
		if(StringUtils.isNotEmpty(result)){
			try {
				String dpm = BlowFish.decrypt(result);
				PersonalResponse m = gson.fromJson(dpm, PersonalResponse.class);
				if(m!=null){
					String success = m.getResult();
					String code = m.getRetcode();
					if ("true".equals(success)) {
						showToast("绑定成功");
						// Same result handling as bindPhoneDone: code 100 on success, and the
						// mapped or generic message on failure.
						setResult(100);
						finish();
						return;
					} else {
						String errmsg = ErrorCodeUtil.getErrorMsg(mContext, code);
						if (StringUtils.isNotEmpty(errmsg)) {
							showToast(errmsg);
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showToast("绑定失败");
	}

	@Override
	protected void onDestroy() {
		// time is static and not reset here, so a countdown at 40 resumes from 40 when a new
		// instance runs initView.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mHandler != null) {
			// Drops pending ticks so none reach views of a destroyed activity.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code; any other code leaves this screen
		// open.
		if (resultCode == 2000) {
			finish();
		}else if (resultCode == 3000) {
			finish();
		}
	}
}
