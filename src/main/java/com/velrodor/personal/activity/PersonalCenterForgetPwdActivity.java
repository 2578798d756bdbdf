/*
 * Walks a user through a password reset in four server round trips: look up the account name, send
 * a code to an 11-digit phone, check that code, then set a new password. btnClick checks the
 * visible form, records the round trip in step, shows a progress dialog and builds a query URL for
 * HttpTransportClient.findPersonalPwd. httpReqDone dismisses the dialog, parses the reply with
 * Gson and branches on that same step. A successful lookup or code check calls changeViewStatus,
 * which swaps the visible layouts and highlights the matching header button. After a code is sent,
 * a Timer feeding mHandler counts down on the resend button, and onDestroy cancels that Timer.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.personal.module.ResponsePO;
import com.velrodor.personal.module.UserInfo;
import com.velrodor.trade.dialog.ProgressDialogUtil;
import com.velrodor.trade.util.ErrorCodeUtil;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The FinalActivity base binds each ViewInject field to its view id. Fields declared with click =
 * "btnClick" send their taps to btnClick, which tells them apart by object identity.
 */
public class PersonalCenterForgetPwdActivity extends FinalActivity{
	public static final String TAG= "PersonalCenterForgetPwdActivity";
	@ViewInject(id = R.id.back_btn, click = "btnClick")
	private ImageButton mBackBtn;
	@ViewInject(id = R.id.left)
	private Button mLeftBtn;
	@ViewInject(id = R.id.middle)
	private Button mMiddleBtn;
	@ViewInject(id = R.id.right)
	private Button mRightBtn;
	@ViewInject(id = R.id.first_layout)
	private FrameLayout mFirstLayout;
	@ViewInject(id = R.id.second_layout_1)
	private FrameLayout mSecond1Layout;
	@ViewInject(id = R.id.second_layout_2)
	private FrameLayout mSecond2Layout;
	@ViewInject(id = R.id.third_layout_1)
	private FrameLayout mThird1Layout;
	@ViewInject(id = R.id.third_layout_2)
	private FrameLayout mThird2Layout;
	@ViewInject(id = R.id.submit_btn, click = "btnClick")
	private Button mSubmitBtn;
	@ViewInject(id = R.id.prompt1)
	private TextView mPrompt1;
	@ViewInject(id = R.id.prompt2)
	private TextView mPrompt2;
	@ViewInject(id = R.id.prompt3, click = "btnClick")
	private Button mValidateBtn;
	@ViewInject(id = R.id.prompt33, click = "btnClick")
	private Button mValidateTimerBtn;
	@ViewInject(id = R.id.prompt4, click = "btnClick")
	private Button mPrompt4;
	@ViewInject(id=R.id.prompt5)
	private TextView mPrompt5;
	/**
	 * Holds the activity itself and is assigned in onCreate. It must be set before
	 * changeViewStatus or any toast reads resources through it.
	 */
	private Context mContext;
	@ViewInject(id = R.id.user_name)
	private EditText username;
	@ViewInject(id = R.id.phone)
	private EditText phone;
	/**
	 * Although bound to R.id.pwd, this field holds the code received on the phone. It is sent as
	 * actCode in both round 3 and round 4.
	 */
	@ViewInject(id = R.id.pwd)
	private EditText validateCode;
	@ViewInject(id = R.id.new_pwd)
	private EditText newPwd;
	@ViewInject(id = R.id.comfirm_pwd)
	private EditText comfirmPwd;
	/**
	 * Seconds left on the resend countdown. The TimerTask decrements it on the timer thread, and
	 * each successful code send resets it to 60.
	 */
	private int time = 60;
	private Timer mTimer;
	/**
	 * Which round trip is in flight: 1 name lookup, 2 send code, 3 check code, 4 set password, and
	 * 0 before any request. httpReqDone and changeViewStatus both read it, so it must be set
	 * before each request goes out.
	 */
	private int step;
	/**
	 * Kept from round 1 because round 3 reads the user card number from its UserInfo.
	 */
	private ResponsePO step1ResponsePO;
	/**
	 * True while the new password is shown as plain text.
	 */
	private boolean mPwdDisplayFlg=false;
	
	/**
	 * Runs once a second on the Timer's background thread, so it touches no views and passes the
	 * remaining seconds to mHandler as arg1. Starting from 60 it sends 61 messages (60 down to 0),
	 * then sends nothing more while it stays scheduled until the Timer is cancelled.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			if (time >= 0) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = time;
				mHandler.sendMessage(msg);
				time--;
			}
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs where
	 * views may be changed. An arg1 of 0 brings back the send button. Any positive value hides it
	 * and shows, for example, 59 followed by the forget_pwd_prompt3 text on the timer button.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (null != msg) {
				if (msg.arg1 < 1) {
					mValidateBtn.setVisibility(View.VISIBLE);
					mValidateTimerBtn.setVisibility(View.INVISIBLE);
				} else {
					mValidateBtn.setVisibility(View.INVISIBLE);
					mValidateTimerBtn.setVisibility(View.VISIBLE);
					mValidateTimerBtn.setText(msg.arg1
							+ mContext.getResources().getString(
									R.string.forget_pwd_prompt3));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android accepts window features only before content is set, so this call has to come
		// before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_forget_pwd);
		//初始化Fabric和Bugly
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		mContext = this;
		// step is still 0 here, so only the header buttons are styled. Which form shows first
		// depends on the layout's own visibility settings.
		changeViewStatus();
	}

	/**
	 * Applies the look for the current step. Step 1 shows both second-stage layouts and relabels
	 * submit with forget_pwd_btn_text2. Step 3 shows the third-stage layouts with
	 * forget_pwd_btn_text3. Step 2 changes nothing, because sending a code does not move to
	 * another form.
	 */
	private void changeViewStatus() {
		switch (step) {
		case 0:
			mLeftBtn.setSelected(true);
			mMiddleBtn.setSelected(false);
			mRightBtn.setSelected(false);
			mLeftBtn.setTextColor(mContext.getResources().getColor(
					R.color.white));
			mMiddleBtn.setTextColor(mContext.getResources().getColor(
					R.color.black));
			mRightBtn.setTextColor(mContext.getResources().getColor(
					R.color.black));
			break;
		case 1:
			mFirstLayout.setVisibility(View.GONE);
			mSecond1Layout.setVisibility(View.VISIBLE);
			mSecond2Layout.setVisibility(View.VISIBLE);
			mThird1Layout.setVisibility(View.GONE);
			mThird2Layout.setVisibility(View.GONE);
			mLeftBtn.setSelected(false);
			mMiddleBtn.setSelected(true);
			mRightBtn.setSelected(false);
			mLeftBtn.setTextColor(mContext.getResources().getColor(
					R.color.black));
			mMiddleBtn.setTextColor(mContext.getResources().getColor(
					R.color.white));
			mRightBtn.setTextColor(mContext.getResources().getColor(
					R.color.black));
			mSubmitBtn.setText(mContext.getResources().getString(
					R.string.forget_pwd_btn_text2));
			break;
		case 2:
			break;
		case 3:
			mFirstLayout.setVisibility(View.GONE);
			mSecond1Layout.setVisibility(View.GONE);
			mSecond2Layout.setVisibility(View.GONE);
			mThird1Layout.setVisibility(View.VISIBLE);
			mThird2Layout.setVisibility(View.VISIBLE);
			mLeftBtn.setSelected(false);
			mMiddleBtn.setSelected(false);
			mRightBtn.setSelected(true);
			mLeftBtn.setTextColor(mContext.getResources().getColor(
					R.color.black));
			mMiddleBtn.setTextColor(mContext.getResources().getColor(
					R.color.black));
			mRightBtn.setTextColor(mContext.getResources().getColor(
					R.color.white));
			mSubmitBtn.setText(mContext.getResources().getString(
					R.string.forget_pwd_btn_text3));
			break;
		}
	}

	/**
	 * One handler serves every clickable injected view. The submit branch picks which form to
	 * check by which layout is visible, not by step, so a failed request leaves the user on the
	 * same form to try again. Any exception, such as one from URL encoding, dismisses the dialog
	 * and shows the generic failure toast.
	 */
	public void btnClick(View view) {
		try {
			if (view == this.mBackBtn) {
				finish();
			} else if (view == this.mSubmitBtn) {
				if (mFirstLayout.getVisibility() == View.VISIBLE) {
					if (StringUtils.isEmpty(username.getText().toString())) {
						Toast.makeText(
								this.mContext,
								this.mContext.getResources().getString(
										R.string.forget_pwd_error1),
								Toast.LENGTH_SHORT).show();
					} else {
						// Set before the request so that httpReqDone parses the reply as a name
						// lookup.
						step = 1;
						ProgressDialogUtil.getInstance(PersonalCenterForgetPwdActivity.this).showDialog();
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append("https://app.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew/regist/forgetm/m_forgetpasswd.php");
						stringBuffer.append("?action=act");
						stringBuffer.append("&name=");
						// The name is lowercased and then UTF-8 encoded. Rounds 2 and 4 build it
						// the same way, so the server receives the same name each time.
						stringBuffer.append(URLEncoder.encode(username.getText().toString()
								.toLowerCase(), "UTF-8"));
						HttpTransportClient.findPersonalPwd(this,
								stringBuffer.toString());
					}
				} else if (mSecond1Layout.getVisibility() == View.VISIBLE) {
					// The phone must be non-empty and exactly 11 digits before the code field is
					// checked. Pattern.matches needs the whole input to match, so 10 or 12 digits
					// fail.
					if (StringUtils.isEmpty(phone.getText().toString())) {
						Toast.makeText(
								this.mContext,
								this.mContext.getResources().getString(
										R.string.forget_pwd_error_0),
								Toast.LENGTH_SHORT).show();
						phone.requestFocus();
					} else if (!Pattern.matches("^[0-9]{11}", phone.getText()
							.toString())) {
						Toast.makeText(
								this.mContext,
								this.mContext.getResources().getText(
										R.string.phone_error), 0).show();
						phone.requestFocus();
					} else {
						if (StringUtils.isEmpty(validateCode.getText()
								.toString())) {
							Toast.makeText(
									this.mContext,
									this.mContext
											.getResources()
											.getString(
													R.string.forget_pwd_error_1),
									Toast.LENGTH_SHORT).show();
							validateCode.requestFocus();
						} else {
							// This branch relies on step1ResponsePO from round 1. The second-stage
							// layouts appear only after round 1 succeeds with a non-null UserInfo,
							// so it is present here.
							step = 3;
							ProgressDialogUtil.getInstance(PersonalCenterForgetPwdActivity.this).showDialog();
							StringBuffer stringBuffer = new StringBuffer();
							stringBuffer.append("https://app.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew/regist/forgetm/m_forgetpasswd.php");
							stringBuffer.append("?action=cfc");
							stringBuffer.append("&customerId=");
							stringBuffer.append(step1ResponsePO.getUserInfo()
									.getUserCardNo().toLowerCase());
							stringBuffer.append("&actCode=");

							stringBuffer.append(validateCode.getText()
									.toString().toLowerCase());
							HttpTransportClient.findPersonalPwd(this,
									stringBuffer.toString());
						}
					}
				} else if (mThird1Layout.getVisibility() == View.VISIBLE) {

					// Only the confirm field is checked for emptiness and against the 6 to 18
					// letters-or-digits pattern. newPwd must then equal it, so it meets the same
					// rule too. For example, "abc12" fails on length and "abc123" passes.
					if (StringUtils.isEmpty(comfirmPwd.getText().toString())) {
						Toast.makeText(
								this.mContext,
								this.mContext.getResources().getString(
										R.string.pwd_error2),
								Toast.LENGTH_SHORT).show();
					} else if (!Pattern.matches("^[0-9a-zA-Z]{6,18}", comfirmPwd.getText()
							.toString())) {
						Toast.makeText(
								this.mContext,
								this.mContext.getResources().getText(
										R.string.forget_pwd_error4),
								Toast.LENGTH_SHORT).show();
						comfirmPwd.requestFocus();
					}else{
						if (newPwd.getText().toString().equals(comfirmPwd
								.getText().toString())) {
							step = 4;
							ProgressDialogUtil.getInstance(PersonalCenterForgetPwdActivity.this).showDialog();							StringBuffer stringBuffer = new StringBuffer();
							stringBuffer.append("https://app.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew/regist/forgetm/m_forgetpasswd.php");
							stringBuffer.append("?action=mod");
							stringBuffer.append("&name=");
							stringBuffer.append(URLEncoder.encode(username.getText().toString()
									.toLowerCase(), "UTF-8"));
							stringBuffer.append("&newpass=");
							stringBuffer.append(comfirmPwd.getText().toString()
									.toLowerCase());
							stringBuffer.append("&actCode=");
							stringBuffer.append(validateCode.getText()
									.toString().toLowerCase());
							HttpTransportClient.findPersonalPwd(this,
									stringBuffer.toString());
						} else {
							Toast.makeText(
									this.mContext,
									this.mContext
											.getResources()
											.getString(
													R.string.forget_pwd_error_3),
									Toast.LENGTH_SHORT).show();
							comfirmPwd.requestFocus();
						}  
					}  

				}
			} else if (view == this.mValidateBtn) {
				// Sending a code needs only an 11-digit phone. The name comes from the first form,
				// whose field keeps its text because layouts are hidden rather than cleared.
				if (!Pattern.matches("^[0-9]{11}", phone.getText().toString())) {
					Toast.makeText(this.mContext,
							this.mContext.getResources()
									.getText(R.string.phone_error),
							Toast.LENGTH_SHORT).show();
					phone.requestFocus();
				} else {

					// Round 2 makes the reply start the countdown instead of changing the form.
					step = 2;
					ProgressDialogUtil.getInstance(PersonalCenterForgetPwdActivity.this).showDialog();					StringBuffer stringBuffer = new StringBuffer();
					stringBuffer.append("https://app.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew/regist/forgetm/m_forgetpasswd.php");
					stringBuffer.append("?action=gfc");
					stringBuffer.append("&name=");
					stringBuffer.append(URLEncoder.encode(username.getText().toString()
							.toLowerCase(), "UTF-8"));
					stringBuffer.append("&mobile=");
					stringBuffer.append(phone.getText().toString()
							.toLowerCase());
					HttpTransportClient.findPersonalPwd(this,
							stringBuffer.toString());
				}
			} else if (view == this.mPrompt4) {
				// Only newPwd switches between plain and masked text. The label alternates between
				// forget_pwd_prompt8 while the password is shown and forget_pwd_prompt5 while it
				// is masked.
				if (!mPwdDisplayFlg) {
					newPwd.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					this.mPrompt4.setText(this.mContext.getResources()
							.getString(R.string.forget_pwd_prompt8));
				} else {
					newPwd.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					this.mPrompt4.setText(this.mContext.getResources()
							.getString(R.string.forget_pwd_prompt5));
				}
				// The flag flips after the change is applied, so the next tap reverses it.
				mPwdDisplayFlg=(mPwdDisplayFlg?false:true);
				newPwd.postInvalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ProgressDialogUtil.getInstance(PersonalCenterForgetPwdActivity.this).dismissDialog();
			Toast.makeText(
					this.mContext,
					this.mContext.getResources().getString(
							R.string.stock_fall_msg), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Handles the reply for the request that btnClick started, using the step recorded then. The
	 * dialog is dismissed first in every case, and a null reply gets the generic failure toast. CR
	 * and LF characters are stripped before Gson parses the JSON.
	 */
	public void httpReqDone(String response) {

		ProgressDialogUtil.getInstance(PersonalCenterForgetPwdActivity.this).dismissDialog();
		if (response == null) {
			Toast.makeText(
					this.mContext,
					this.mContext.getResources().getString(
							R.string.stock_fall_msg), Toast.LENGTH_SHORT)
					.show();
		} else {
			Gson gson = new Gson();
			String json = response.replaceAll("\r|\n", "");
			switch (step) {
			case 1:
				try {
					step1ResponsePO = gson.fromJson(
							json, ResponsePO.class);
					if ((step1ResponsePO != null)
							&& (!StringUtils.isEmpty(step1ResponsePO
									.getResult()))) {
						// A result of "true" is not enough on its own. The UserInfo must exist and
						// have verified equal to "true" before the phone stage opens; otherwise
						// the person_regist_error1_10003 message is shown.
						if ("true".equals(step1ResponsePO.getResult())) {
							UserInfo userInfo = step1ResponsePO.getUserInfo();
							if ((userInfo == null)
									|| (!"true".equals(userInfo.getVerified()))) {
								Toast.makeText(
										this.mContext,
										this.mContext
												.getResources()
												.getString(
														R.string.person_regist_error1_10003),
										Toast.LENGTH_SHORT).show();
							} else {
								changeViewStatus();
							}

						} else {
							if (!StringUtils.isEmpty(step1ResponsePO
									.getRetcode())) {
								// Codes 10030 and 10003 both show forget_pwd_error1, the same
								// message used for an empty name. Other codes go through
								// ErrorCodeUtil, and a missing code falls back to the generic
								// failure text.
								if (("10030".equals(this.step1ResponsePO
										.getRetcode()))
										|| ("10003".equals(step1ResponsePO
												.getRetcode()))) {
									Toast.makeText(
											this.mContext,
											this.mContext
													.getResources()
													.getString(
															R.string.forget_pwd_error1),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											this.mContext,
											ErrorCodeUtil.getErrorMsg(
													this.mContext,
													step1ResponsePO
															.getRetcode()),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										this.mContext,
										this.mContext.getResources()
												.getString(
														R.string.stock_fall_msg),
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// Toast duration 0 is the value of Toast.LENGTH_SHORT.
						Toast.makeText(
								this.mContext,
								this.mContext.getResources().getString(
										R.string.stock_fall_msg), 0).show();
					}
				} catch (Exception e) {
					LogUtils.e(TAG+"---httpReqDone--" + e);
					Toast.makeText(
							this.mContext,
							this.mContext.getResources().getString(
									R.string.stock_fall_msg),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				try {
					ResponsePO responsePO = gson
							.fromJson(json, ResponsePO.class);
					if ((responsePO != null)
							&& (!StringUtils.isEmpty(responsePO.getResult()))) {
						if ("true".equals(responsePO.getResult())) {
							Toast.makeText(
									this.mContext,
									this.mContext
											.getResources()
											.getString(
													R.string.forget_pwd_send_succ),
									Toast.LENGTH_SHORT).show();
							// The Timer is created once, as a daemon, and starts ticking at once.
							// A repeat send reuses the running task, and resetting time to 60
							// restarts the count on its next tick.
							if (this.mTimer == null) {
								this.mTimer = new Timer(true);
								this.mTimer.schedule(this.task, 0L, 1000L);
							}
							this.time = 60;
						} else {
							Log.e(TAG, "step2ResponsePO.getRetcode():"+responsePO.getRetcode());
							// Codes 10009, 10020 and 10004 share person_regist_error1_10003. Code
							// 10003 gets person_regist_error3_10003, and any other code goes
							// through ErrorCodeUtil.
							if ((!"10009".equals(responsePO.getRetcode()))
									&& (!"10020".equals(responsePO
											.getRetcode()))
									&& (!"10004".equals(responsePO
											.getRetcode()))) {
								if("10003".equals(responsePO
										.getRetcode())){
									Toast.makeText(
											this.mContext,
											this.mContext
													.getResources()
													.getString(
															R.string.person_regist_error3_10003),
											Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(
											this.mContext,
											ErrorCodeUtil.getErrorMsg(
													this.mContext,
													responsePO
															.getRetcode()),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										this.mContext,
										this.mContext
												.getResources()
												.getString(
														R.string.person_regist_error1_10003),
										Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(
								this.mContext,
								this.mContext.getResources().getString(
										R.string.stock_fall_msg),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					LogUtils.e(TAG+"---httpReqDone--" + e);
				}
				break;
			case 3:
				try {

					ResponsePO responsePO = gson
							.fromJson(json, ResponsePO.class);
					if ((responsePO != null)
							&& (!StringUtils.isEmpty(responsePO.getResult()))) {

						// step is still 3 here, so changeViewStatus switches to the new-password
						// form.
						if ("true".equals(responsePO.getResult()))
							changeViewStatus();
						else {
							Log.e(TAG, "step3ResponsePO.getRetcode():"+responsePO.getRetcode());
							Toast.makeText(
									this.mContext,
									ErrorCodeUtil.getErrorMsg(this.mContext,
											responsePO.getRetcode()),
									Toast.LENGTH_SHORT).show();
						}
					} else {

						Toast.makeText(
								this.mContext,
								this.mContext.getResources().getString(
										R.string.stock_fall_msg), 0).show();
					}
				} catch (Exception e) {
					LogUtils.e(TAG+"---httpReqDone--" + e);
				}
				break;
			case 4:
				try {

					ResponsePO responsePO = gson
							.fromJson(json, ResponsePO.class);
					if ((responsePO != null)
							&& (!StringUtils.isEmpty(responsePO.getResult()))) {

						// Success shows forget_pwd_error6 and then closes the screen. A failure
						// keeps the form open with the server's mapped error message.
						if ("true".equals(responsePO.getResult())) {

							Toast.makeText(
									this.mContext,
									this.mContext
											.getResources()
											.getString(
													R.string.forget_pwd_error6),
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(
									this.mContext,
									ErrorCodeUtil.getErrorMsg(this.mContext,
											responsePO.getRetcode()),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								this.mContext,
								this.mContext.getResources().getString(
										R.string.stock_fall_msg), 0).show();
					}
				} catch (Exception e) {
					LogUtils.e(TAG+"---httpReqDone--" + e);
				}
				break;
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics session matches the time this screen
		// is in the foreground.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		// Cancelling stops the timer thread, so no more countdown messages reach mHandler once the
		// activity is gone.
		if (this.mTimer != null) {
			this.mTimer.cancel();
			this.mTimer = null;
		}
		super.onDestroy();
	}
}
