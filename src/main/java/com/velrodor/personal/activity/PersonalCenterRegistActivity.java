/*
 * Drives a phone registration screen: three fields are checked as the user types, a one-time code
 * is requested with a resend countdown, and the code is verified by the server before moving on.
 * Text watchers and focus listeners call the check methods, which store pass flags and error
 * messages that checkCanSubmit and btnClick read. Server replies arrive in sendCodeDone and
 * validateCodeDone, where they are decrypted and parsed, and then either start the countdown or
 * open the username screen. The countdown uses a static counter and a static Timer that tick
 * through a Handler, so it carries over when the activity is recreated. A broadcast receiver
 * closes the screen once registration succeeds.
 */
package com.velrodor.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.personal.module.PersonalResponse;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.ErrorCodeUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.ClearEditText2;

import io.fabric.sdk.android.Fabric;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册的Activity
 * @ClassName: PersonalCenterRegistActivity  
 */
public class PersonalCenterRegistActivity extends PersonalCenterBaseActivity{
	public static final String TAG = "PersonalCenterRegistActivity";
	private String comfirmPwd;
	private Gson gson = new Gson();
	private DES des = new DES("YOUR_KEY");
	/**
	 * Seconds left before another code may be sent. It is static, so a reopened screen resumes the
	 * countdown in onCreate instead of allowing an immediate resend.
	 */
	private static int registSendTime;
	private MessageReceiver mMessageReceiver;
	private Context mContext;

	@ViewInject(id = R.id.code)
	private ClearEditText2 mCode;//验证码
	@ViewInject(id = R.id.send_code, click = "btnClick")
	private Button mSendBtn;//发送验证码
	@ViewInject(id = R.id.select_checkbox)
	private  CheckBox mCheckbox;//服务协议
	@ViewInject(id = R.id.prompt1,click = "btnClick")
	private Button mPromptBtn;//展示证券提示
	@ViewInject(id = R.id.back_btn,click = "btnClick")
	private ImageButton mBackBtn;//返回键
	@ViewInject(id = R.id.pwd)
	private ClearEditText2 mPwd;
	@ViewInject(id = R.id.unsee,click = "btnClick")
	private ImageView mUnsee;//查看密码
	@ViewInject(id = R.id.submit_btn,click = "btnClick")
	private Button mSubmitBtn;//提交
	@ViewInject(id = R.id.to_login,click = "btnClick")
	private TextView mToLogin;


	/**
	 * 渠道号
	 */
	private String campaignId = "9501";
	
	private String phone;
	private String pwd;
	private String username;
	/**
	 * Shared across instances together with registSendTime; startTimer replaces it and onDestroy
	 * cancels it.
	 */
	private static Timer mTimer;
	private TimerTask task;
	private Handler mHandler;
	private Resources mResources;
	/**
	 * Matches exactly 11 digits that start with 1 and whose second digit is 3 to 9: 13812345678
	 * matches, while 12812345678 and 1381234567 do not.
	 */
	private String regular = "^1[3-9]\\d{9}$";
	@ViewInject(id = R.id.user_name)
	private ClearEditText2 mPhone;
	
	/**
	 * True while the handler shows a countdown; it blocks resending and stops checkPhone from
	 * recoloring the send button.
	 */
	private boolean isTimerCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_regist);

		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID",false);
		mContext = this;
		mResources = mContext. getResources();
		mProgressDialog = new UPProgressDialog(mContext, R.style.ProgressDialogStyle);
		// The channel number from app config replaces the default assigned above.
		campaignId = AppConfigRequest.getChannelNo(mContext);
		// The receiver registered here is unregistered in onDestroy, so the two calls must stay
		// paired.
		registerMessageReceiver();
		initFocusListener();
		//进入事件埋点
		EventUtil.onEvent("3001");
		StockHelper.LV1 = "26";
		StockUtils.record(this, 1);

		// Runs before any input, so the submit button starts disabled because all three check
		// flags are still false.
		checkCanSubmit();

		// A countdown left over from an earlier instance is resumed here.
		if (registSendTime >0) {
			startTimer();
		}
	}

	//检查手机号是否正确
	private String phoneError;
	private boolean phoneCheck;
	/**
	 * Writes the result to phoneCheck and the message to phoneError, and callers decide whether to
	 * show it. An invalid number greys the send button; a valid one restores the active color only
	 * when no countdown is running, so the countdown styling is kept.
	 */
	private void checkPhone() {
		String phone = mPhone.getText().toString();
		if (!StringUtils.isEmpty(phone)) {
			boolean matches = Pattern.matches(regular, phone);
			if (!matches) {
				phoneError = mContext.getResources().getText(R.string.person_re_phone_error).toString();
				phoneCheck = false;
				mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.personal_re_send));
			}else {
				if (!isTimerCount) {
					mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.stock_menubar));
				}
				phoneCheck = true;
			}
		}else {
			phoneError = mContext.getResources().getText(R.string.person_re_phone_error1).toString();
			phoneCheck = false;
			mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
			mSendBtn.setText(mContext.getResources().getText(R.string.personal_re_send));
		}
	}
	//检查验证码是否正确
	private String codeError;
	private boolean codeCheck;
	/**
	 * Only checks that something was entered; whether the code is correct is decided by the server
	 * in validateCodeDone.
	 */
	private void checkCode() {
		String code = mCode.getText().toString();
		if (!StringUtils.isEmpty(code)) {
			codeCheck = true;
		}else {
			codeError = mContext.getResources().getText(R.string.person_re_code_error1).toString();
			codeCheck = false;
		}
	}

	//检查密码是否正确
	private String pwdError;
	private boolean pwdCheck;
	/**
	 * Rules are tested in order (empty, then shorter than 6 characters, then containing a space),
	 * so "abc" reports the length error and "abcdef g" reports the space error.
	 */
	private void checkPwd() {
		String pwd = mPwd.getText().toString();
		if (!StringUtils.isEmpty(pwd)) {
			if (pwd.length()<6) {
				pwdError = mContext.getResources().getText(R.string.person_re_pwd_error).toString();
				pwdCheck = false;
			}else if (pwd.contains(" ")) {
				pwdError = mContext.getResources().getText(R.string.person_re_pwd_error3).toString();
				pwdCheck = false;
			}else {
				pwdCheck = true;
			}
		}else {
			pwdError = mContext.getResources().getText(R.string.person_re_pwd_error1).toString();
			pwdCheck = false;
		}
	}



	/**
	 * Each call drops any earlier Timer so that only one task decrements registSendTime. The
	 * daemon Timer fires at once and then every second. The handler is created here, on the
	 * calling thread's looper, so ticks from the timer thread update the button on that looper
	 * rather than on the timer thread.
	 */
	private void startTimer(){
		if(mTimer==null){
			mTimer = new Timer(true);
		}else{
			mTimer.cancel();
			mTimer.purge();
			mTimer=null;
			mTimer = new Timer(true);
		}
		mHandler = new MyHandler();
		task = new MyTimerTask();
		mTimer.schedule(task, 0, 1000);
	}


	/**
	 * Each tick posts the current count and then decrements it. Starting from 60, ticks send 60,
	 * 59 and so on down to 0; the next tick sees -1, resets it to 0 and cancels, so the last
	 * message always carries arg1 0.
	 */
	class MyTimerTask extends TimerTask{
		@Override
		public void run() {
			if(registSendTime<0){
				registSendTime=0;
				cancel();
			}else{
				Message msg = mHandler.obtainMessage();
				msg.what =1;
				msg.arg1 =registSendTime;
				mHandler.sendMessage(msg);
				registSendTime--;
			}
		}
	}
	
	/**
	 * An arg1 below 1 ends the countdown: the label is reset and phoneCheck is recomputed from the
	 * current text, because the number may have changed during the countdown. Otherwise the
	 * remaining seconds are shown in front of the prompt text.
	 */
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg ) {
			super.handleMessage(msg);
			if(msg!=null){
				if(msg.arg1<1){
					String phone = mPhone.getText().toString();
					if (StringUtils.isNotEmpty(phone)) {
						boolean matches = Pattern.matches(regular, phone);
						if (!matches) {
							mSendBtn.setText(mResources.getText(R.string.person_re_code_prompt1));
							mSendBtn.setTextColor(ContextCompat.getColor(mContext, R.color.personal_re_send));
							phoneCheck = false;
						}else {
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
				}else{
					mSendBtn.setText(msg.arg1+mContext.getResources().getString(R.string.person_re_code_prompt));
					mSendBtn.setTextColor(ContextCompat.getColor(mContext,R.color.personal_re_send));
					isTimerCount = true;
				}
			}
		}
	}
	
	/**
	 * A text change re-runs that field's check and refreshes the submit button without showing any
	 * message. Losing focus re-runs the check and toasts the error only for non-empty invalid
	 * input, so leaving an empty field is silent.
	 */
	private void initFocusListener(){
		mPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkPhone();
				checkCanSubmit();
			}
		});
		mCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkCode();
				checkCanSubmit();
			}
		});
		mPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkPwd();
				checkCanSubmit();
			}
		});
		mPhone.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {
			
			@Override
			public void focusChangeEvent(boolean hasFocus) {
				if(!hasFocus) {
					checkPhone();
					if (!phoneCheck) {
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
				if(!hasFocus) {
					checkCode();
					if (!codeCheck) {
						String code = mCode.getText().toString();
						if (!StringUtils.isEmpty(code)) {
							showToast(codeError);
						}
					}
				}
			}
		});
		mPwd.setFocusEventListener(new ClearEditText2.OnFoucusEventListener() {
			
			@Override
			public void focusChangeEvent(boolean hasFocus) {
				if(!hasFocus) {
					checkPwd();
					if (!pwdCheck) {
						String pwd = mPwd.getText().toString();
						if (!StringUtils.isEmpty(pwd)) {
							showToast(pwdError);
						}
					}
				}
			}
		});
	}

	/**
	 * Enables submit only when all three fields pass. The agreement checkbox plays no part here;
	 * btnClick checks it instead.
	 */
	private void checkCanSubmit() {
		if(phoneCheck&&codeCheck&&pwdCheck){
			mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape2);
			mSubmitBtn.setClickable(true);
		}else{
			mSubmitBtn.setBackgroundResource(R.drawable.re_login_shape);
			mSubmitBtn.setClickable(false);
		}
	}

	/**
	 * True means the next tap reveals the password in plain text, and false means the next tap
	 * masks it again.
	 */
	private boolean isSee = true;
	private void changePwdVisible() {
		if (isSee) {
			mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mUnsee.setImageResource(R.drawable.see);
			isSee = false;
		}else {
			mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mUnsee.setImageResource(R.drawable.unsee);
			isSee = true;
		}
		// 定位光标
		int length = mPwd.getText().toString().length();
		mPwd.setSelection(length);
	}

	/**
	 * Click target named in the ViewInject annotations; the clicked view is compared by identity
	 * to choose the action.
	 */
	public void btnClick(View v){

		// Rapid repeated taps are ignored so a request is not sent twice.
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}

		// Re-runs each check in order and toasts the first failure, then requires the agreement
		// checkbox. Only after that is the code sent for server validation, with the reply handled
		// in validateCodeDone.
		if (v == mSubmitBtn) {//提交注册
			checkPhone();
			if (!phoneCheck) {
				showToast(phoneError);
			}else {
				checkCode();
				if (!codeCheck) {
					showToast(codeError);
				}else {
					checkPwd();
					if (!pwdCheck) {
						showToast(pwdError);
					}else {
						if (!mCheckbox.isChecked()) {
							Toast.makeText(mContext, mContext.getResources().getText(R.string.person_modify_error3), Toast.LENGTH_SHORT).show();
						}else {
							showDialog();
							String mobile = mPhone.getText().toString();
							String code = mCode.getText().toString();
							PersonalCenterRequest.validateCommonCode(this,mobile, code,"sms_cjxmh_getcode");
							StockHelper.LV2 = "03";
							StockUtils.record(this, 2);
						}
					}
				}
			}
		}else if(v==mBackBtn){
			finish();
		}else if(v==mPromptBtn){//提示证券信息
			UMengUtil.onEvent(mContext, "2601");
			startActivity(new Intent(this,ShowUPMessageDialogActivity.class));
		}else if(v==mSendBtn){//发送验证码

			// A code is requested only for a valid number while no countdown is running; otherwise
			// the tap does nothing. The reply arrives in sendCodeDone.
			if (phoneCheck) {
				if (!isTimerCount) {
					showDialog();
					String mobile = mPhone.getText().toString();
					PersonalCenterRequest.sendCode(this,"",mobile,"r");
				}
			}
		}else if (v == mUnsee) {
			changePwdVisible();
		}else if (v==mToLogin) {
			finish();
		}
	}


	/**
	 * Passes the entered phone, password and code as extras to the next step, which is reached
	 * only after the server accepts the code.
	 */
	private void startSetUsername(){
		Intent intent = new Intent(this, PersonalSetUsernameActivity.class);
		intent.putExtra("mobile", mPhone.getText().toString());
		intent.putExtra("pwd",mPwd.getText().toString());
		intent.putExtra("code",mCode.getText().toString());
		startActivity(intent);
	}

	/**
	 * The reply is decrypted and then parsed. A result of "true" starts a 60-second countdown,
	 * code 10010 gets a fixed already-registered message, and other codes are mapped by
	 * ErrorCodeUtil. An empty mapped message, an empty reply, a null parse result or any exception
	 * all fall through to the generic send-failed toast.
	 */
	@Override
	public void sendCodeDone(String result) {
		try {
			// The dialog is dismissed first so it closes on every path, including failures.
			dismissDialog();
			if(StringUtils.isNotEmpty(result)){
				result = BlowFish.decrypt(result);
				PersonalResponse response = gson.fromJson(result,PersonalResponse.class);
				if(response!=null){
					String res = response.getResult();
					String retcode = response.getRetcode();
					if("true".equals(res)){
						showToast("已发送验证码到该手机号");
						registSendTime = 60;
						startTimer();
						return;
					}else if("10010".equals(retcode)){
						retcode = "手机号已注册，请更换手机号";
					}else{
						retcode = ErrorCodeUtil.getErrorMsg(mContext, retcode);
					}
					if(StringUtils.isNotEmpty(retcode)){
						showToast(retcode);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		showToast("发送失败");
	}

	@Override
	public void validateCodeDone(String result) {
		dismissDialog();
		if(StringUtils.isNotEmpty(result)){
			try {
				result = BlowFish.decrypt(result);
				PersonalResponse response = gson.fromJson(result,PersonalResponse.class);
				if(response!=null){
					String res = response.getResult();
					String retCode = response.getRetcode();
					if("true".equals(res)){
						startSetUsername();
						return;
					}else{
						retCode = ErrorCodeUtil.getErrorMsg(mContext, retCode);
					}
					if(StringUtils.isNotEmpty(retCode)){
						showToast(retCode);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showToast("验证码错误");
	}


	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the shared timer and drops queued ticks so the handler no longer touches this
		// activity's views. registSendTime keeps its value, so the next onCreate resumes the
		// countdown from there.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velrodor.trade.broadcast.USER_REGISTER_SUCCESS");
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * Finishes this screen when the registration-success broadcast arrives; the action string must
	 * match the one registered in registerMessageReceiver.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.velrodor.trade.broadcast.USER_REGISTER_SUCCESS")) {
                finish();
			}
		}

	}
	
}
