/*
 * Runs the login screen for both account/password login and third-party login through ShareSDK.
 * Password login calls PersonalCenterRequest.userLogin, and its result comes back through
 * loginDone. Third-party login starts in paListener.onComplete, which fills the shared openID,
 * unionid and profile fields and sends an encrypted, signed ssoLogin request; the SSO response is
 * handled by ssoHttpReqDone, which runs buildUser on a worker thread and then calls loginDone on
 * the UI thread. If the SSO response says the account is not bound, buildUser opens a
 * fast-register screen for a result, and onActivityResult passes its reply to httpReqDone, which
 * sends the SSO request again. A successful login stores the user, saves identity keys in shared
 * preferences, broadcasts an account change and sets result 1; a registration-success broadcast
 * also closes the screen with result 1.
 */
package com.velrodor.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.velrodor.R;
import com.velrodor.personal.fragment.PersonalCenterMainFragment;
import com.velrodor.UpApplication;
import com.velrodor.activity.StockHelper;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.find.fragment.FindMainFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.personal.module.SSOResp;
import com.velrodor.personal.module.ThirdLoginResp;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.activity.StockTradeMainActivity;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.MD5;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.ClearEditText2;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 登陆界面
 */
public class PersonalCenterLoginActivity extends PersonalCenterBaseActivity
{
	public static final String TAG = "PersonalCenterLoginActivity";
	/**
	 * Views are bound by the afinal ViewInject annotation; every click attribute points to
	 * btnClick, which matches the tapped view against these fields by identity.
	 */
	@ViewInject(click = "btnClick", id = R.id.back_btn)
	private ImageButton mBackBtn;
	@ViewInject(id = R.id.user_name)
	private ClearEditText2 mUsername;
	@ViewInject(id = R.id.pwd)
	private ClearEditText2 mPwd;
	@ViewInject(click = "btnClick", id = R.id.login_btn)
	private Button mLoginBtn;
	@ViewInject(click = "btnClick", id = R.id.to_regist)
	private TextView mToRegistBtn;
	@ViewInject(click = "btnClick", id = R.id.forget_pwd)
	private Button mForgetPwdBtn;
	
	@ViewInject(click = "btnClick", id = R.id.login_sina)
	ImageView sinaBtn;

	@ViewInject(click = "btnClick", id = R.id.login_wechat)
	ImageView weChatBtn;

	@ViewInject(click = "btnClick", id = R.id.login_qq_btn)
	ImageView qqBtn;

	@ViewInject(click = "btnClick", id = R.id.unsee)
	private ImageView mUnsee;
	
	private Context mContext;
	/**
	 * Intent extras read in onCreate: a non-empty isWeb makes loginDone send an extra web
	 * account-change broadcast, and isPay equal to "1" hides the register, reset and third-party
	 * options.
	 */
	private String isWeb;
	private String isPay;
	/**
	 * A non-empty virtual_trade extra makes a successful loginDone clear TradeCons.CLIENT_INFO and
	 * open StockTradeMainActivity.
	 */
	private String virtualFlag;
	/**
	 * Password returned by the fast-register screen in onActivityResult; buildUser stores its MD5
	 * on the user and falls back to a fixed default when it is empty.
	 */
	private String pwd;

	/**
	 * Third-party profile state written by paListener.onComplete and read later, from other
	 * callbacks and threads, by httpReqDone, buildUser and loginDone; sex starts at 1 and is
	 * overwritten per platform.
	 */
	private String openID, unionid, nickName, picLink,
			thirdplatfrom, sex = "1", province, city, country, email, phone;

	private Gson gson = new Gson();
	/**
	 * The same DES instance encrypts the outgoing SSO param and decrypts the param part of the SSO
	 * response, so both directions share one key.
	 */
	private DES des = new DES("YOUR_SECRET_KEY");
	private String clientid = "YOUR_CLIENT_ID";
	/**
	 * onCreate replaces campaignId with AppConfigRequest.getChannelNo; campaignId and platform are
	 * passed on to the fast-register screen.
	 */
	private String campaignId = "9501", platform = "A";
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private MessageReceiver mMessageReceiver;
	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView progressView;
	
	/**
	 * True while the password is masked; changePwdVisible flips it together with the
	 * transformation and the eye icon.
	 */
	private boolean isSee = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws when content
		// is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_login);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

		// Any ShareSDK init failure is ignored so the screen still opens.
		try {
	        ShareSDK.initSDK(this);
		} catch (Exception e) {

		}
		
		mContext = this;
		isWeb = getIntent().getStringExtra("isWeb");
		isPay = getIntent().getStringExtra("isPay");
		// Must stay paired with unregisterReceiver in onDestroy, which throws if the receiver was
		// never registered.
		registerMessageReceiver(); // used for receive msg

		campaignId = AppConfigRequest.getChannelNo(mContext);
		// A saved uid starting with qq_, wx_ or wb_ is not prefilled and only gets focus; any
		// other uid is prefilled and focus moves to the password. For example, "wx_abc" leaves the
		// field empty, while "alice" fills it.
		String userName = SharePerfenceUtil.getInstance(mContext).getStringValue("user_uid");
		if (StringUtils.isNotEmpty(userName)) {
			if (userName.startsWith("qq_") || userName.startsWith("wx_") || userName.startsWith("wb_")) {
				mUsername.requestFocus();
			} else {
				mUsername.setText(userName);
				mPwd.requestFocus();
			}
		}
		
		virtualFlag = getIntent().getStringExtra("virtual_trade");
		// A pay flow hides registration, password reset and the third-party login block.
		if("1".equals(isPay)){
			mToRegistBtn.setVisibility(View.INVISIBLE);
			mForgetPwdBtn.setVisibility(View.INVISIBLE);
			findViewById(R.id.layout_other).setVisibility(View.INVISIBLE);
		}
		
		// Sets the button state before the watchers are attached, so a prefilled name with an
		// empty password starts in the disabled style.
		checkCanSubmit();
		
		initFocusListener();
		// Every StockUtils.record call in this class follows an assignment of the matching
		// StockHelper field: LV1 before level 1, LV2 before level 2, LV3 before level 3.
		StockHelper.LV1 = "25";
		StockUtils.record(this, 1);
	}

	/**
	 * Re-runs checkCanSubmit after every edit to either field, so the button tracks the current
	 * contents.
	 */
	private void initFocusListener(){
		mUsername.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkCanSubmit();
			}
		});
		
		mPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkCanSubmit();
			}
		});
	}
	
	/**
	 * Enables and restyles the login button only when both fields are non-empty. The local pwd
	 * shadows the field of the same name and leaves it unchanged.
	 */
	private void checkCanSubmit(){
		String username = mUsername.getText().toString();
		String pwd = mPwd.getText().toString();
		
		if(StringUtils.isEmpty(username) || StringUtils.isEmpty(pwd)){
			mLoginBtn.setBackgroundResource(R.drawable.re_login_shape);
			mLoginBtn.setClickable(false);
		}else{
			mLoginBtn.setBackgroundResource(R.drawable.re_login_shape2);
			mLoginBtn.setClickable(true);
		}
	}

	/**
	 * Runs only when CommonUtils.isFastDoubleClick returns false, so a rapid second tap is
	 * dropped. Branches are checked in order and the first matching view wins.
	 */
	public void btnClick(View v) {
		if (!CommonUtils.isFastDoubleClick()) {
			if (v == mLoginBtn) {
				// The name is lowercased and the password is sent as typed, so "Alice" and "alice"
				// log in as the same account.
				String user = mUsername.getText().toString().toLowerCase();
				String pwd = mPwd.getText().toString();
				if (StringUtils.isEmpty(user)) {
					Toast.makeText(mContext, mContext.getResources().getText(R.string.username_error2), Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isEmpty(pwd)) {
					Toast.makeText(mContext, mContext.getResources().getText(R.string.pwd_error2), Toast.LENGTH_SHORT).show();
				} else {
					showDialog();
					StockHelper.LV2 = "01";
					StockUtils.record(this, 2);
					// The spinner shown above stays visible until loginDone dismisses it.
					PersonalCenterRequest.userLogin(this, user, pwd);
				}
			} else if (v == mToRegistBtn) { // to regist
				UMengUtil.onEvent(mContext, "2506");
				EventUtil.onEvent("04030100");
				Intent intent = new Intent(PersonalCenterLoginActivity.this, PersonalCenterRegistActivity.class);
				startActivity(intent);
			} else if (v == mBackBtn) {
				setResult(RESULT_CANCELED);
				finish();
			} else if (v == mForgetPwdBtn) { 
				StockHelper.LV1 = "25";
				StockHelper.LV2 = "04";
				StockUtils.record(this, 2);
				Intent intent = new Intent(PersonalCenterLoginActivity.this, PersonalFindPwdActivity.class);
				startActivity(intent);
			} else if (v == qqBtn) {
				StockHelper.LV1 = "25";
				StockHelper.LV2 = "04";
				StockUtils.record(this, 2);
				// removeAccount(true) drops any cached authorization before showUser, so the
				// platform runs authorization again; the outcome arrives in paListener.
				Platform qq = ShareSDK.getPlatform(QQ.NAME);
				qq.removeAccount(true);
				qq.setPlatformActionListener(paListener); // 设置分享事件回调
				qq.showUser(null);
			} else if (v == weChatBtn) {
				StockHelper.LV1 = "25";
				StockHelper.LV2 = "04";
				StockUtils.record(this, 2);
				Platform weChat =  ShareSDK.getPlatform(Wechat.NAME);
				weChat.removeAccount(true);
				weChat.setPlatformActionListener(paListener); // 设置分享事件回调
				weChat.showUser(null);
			} else if (v == weChatBtn) {
				UMengUtil.onEvent(mContext, "2503");
				EventUtil.onEvent("04030300");
				Platform weChat =  ShareSDK.getPlatform(Wechat.NAME);
				weChat.removeAccount(true);
				weChat.setPlatformActionListener(paListener); // 设置分享事件回调
				weChat.showUser(null);
			} else if (v == sinaBtn) {
				UMengUtil.onEvent(mContext, "050306");
				EventUtil.onEvent( "04030400");
				Platform sinaPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
				sinaPlatform.removeAccount(true);
				sinaPlatform.setPlatformActionListener(paListener); // 设置分享事件回调
				sinaPlatform.showUser(null);
			} else if (v == mUnsee) {
				changePwdVisible();
			}
		}
	}
	
	/**
	 * Stores the user through PersonalCenterApp.setUSER; loginDone reads it back with getUSER when
	 * uploading the push token.
	 */
	public void setUser(User user) {
		PersonalCenterApp.setUSER(mContext, user);
	}

	/**
	 * Swaps between plain and masked text, then moves the cursor to the end; for a 6-character
	 * password the selection is set to 6.
	 */
	private void changePwdVisible(){
		if(isSee){
			mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mUnsee.setImageResource(R.drawable.see);
			isSee = false;
		}else{
			mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mUnsee.setImageResource(R.drawable.unsee);
			isSee = true;
		}
		int index = mPwd.getText().toString().length();
		mPwd.setSelection(index);
	}
	
	/**
	 * Shared end point for password login (isThirdLogin false) and SSO login (true). It shows
	 * toasts and starts activities, so callers run it on the UI thread.
	 */
	public void loginDone(User user, boolean isThirdLogin) {
		dismissDialog();
		// A null user gets a connection-error toast and a level-3 record with LV3 "02", using LV2
		// "04" for third-party login and "01" for password login.
		if (user == null) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.connect_error), Toast.LENGTH_SHORT).show();
			if (isThirdLogin) {
				StockHelper.LV2 = "04";
				StockHelper.LV3 = "02";
			} else {
				StockHelper.LV2 = "01";
				StockHelper.LV3 = "02";
			}
			StockUtils.record(this, 3);
			return;
		}
		// These two calls run for any non-null user, before isResult is checked.
		PersonalCenterRequest.getUserInfo(mContext, user);
		StockUtils.l2UserLogin(StockHelper.mRunnable, user);

		if (user.isResult()) {
			EventUtil.onEvent("login");
			setUser(user);
			StockUtils.initMessageData(mContext);
			// The uid saved here is what onCreate reads next time to prefill the name field.
			SharePerfenceUtil.getInstance(mContext).setStringValue("user_uid", user.getUid());
			SharePerfenceUtil.getInstance(mContext).setStringValue("user_nickname", user.getNickname());

			// Third-party logins save platform, openid and unionid; password logins blank all
			// three, so no earlier third-party identity stays stored.
			if (isThirdLogin) {
				StockHelper.LV2 = "04";
				StockHelper.LV3 = "01";
				StockUtils.record(this, 3);
				SharePerfenceUtil.getInstance(mContext).setStringValue("thirdplatfrom", thirdplatfrom);
				SharePerfenceUtil.getInstance(mContext).setStringValue("openid", openID);
				SharePerfenceUtil.getInstance(mContext).setStringValue("unionid", unionid);
			} else {
				StockHelper.LV2 = "01";
				StockHelper.LV3 = "01";
				StockUtils.record(this, 3);
				SharePerfenceUtil.getInstance(mContext).setStringValue("thirdplatfrom", "");
				SharePerfenceUtil.getInstance(mContext).setStringValue("openid", "");
				SharePerfenceUtil.getInstance(mContext).setStringValue("unionid", "");
			}

			//如果不是游客，则绑定设备，否则不绑定
			if (user.getIs_visitor()!=1) {
				PersonalCenterMainFragment.addRemoveDevice(mContext, "0",user.getUid());
			}
			// Sets the static isReLogin flag and broadcasts an account change so other screens can
			// react.
			FindMainFragment.isReLogin = true;
			sendBroadcast(new Intent("com.velrodor.upapp.UP_CHANGE_ACCOUNT"));

			if (StringUtils.isNotEmpty(isWeb)) {
				sendBroadcast(new Intent("com.velrodor.upapp.UP_WEB_CHANGE_ACCOUNT"));
			}
			
			// Result code 1 tells the caller the login succeeded; this method does not call finish
			// itself.
			setResult(1);
			
			
			if (!StringUtils.isEmpty(virtualFlag)) {
				//虚拟登录
				TradeCons.CLIENT_INFO = null;
				Intent newTradeIntent = new Intent(mContext,StockTradeMainActivity.class);
				startActivity(newTradeIntent);
			}
			

			// Uploads the push registration id for the uid just stored by setUser.
			String device_token = UmengRegistrar.getRegistrationId(mContext);
			PersonalCenterRequest.uploadYMToken("http://apppush.example/push/userInfo/login", device_token, "UP",PersonalCenterApp.getUSER().getUid(),device_token);
			UpApplication.getRootContext().sendBroadcast(new Intent("com.velrodor.message.refreash"));
			
		} else {
			// The server's error message is shown directly, followed by a failure record that uses
			// the same LV2/LV3 split as the null case.
			Toast.makeText(mContext, user.getErr_msg(), Toast.LENGTH_SHORT).show();
			if (isThirdLogin) {
				StockHelper.LV2 = "04";
				StockHelper.LV3 = "02";
			} else {
				StockHelper.LV2 = "01";
				StockHelper.LV3 = "02";
			}
			StockUtils.record(this, 3);
		}
	}

	/**
	 * Handles the fast-register reply. It decrypts the string with BlowFish and parses a
	 * ThirdLoginResp; on success with a known openID it rebuilds the same signed SSO request that
	 * paListener sends, so the new account continues through ssoHttpReqDone. Empty input, any
	 * exception, an empty openID or a failed response dismisses the spinner and shows a toast.
	 */
	private void httpReqDone(final String httpObjStr) {
		if (StringUtils.isNotEmpty(httpObjStr)) {
			try {
				String deStr = BlowFish.decrypt(httpObjStr);
				ThirdLoginResp resp = gson.fromJson(deStr, ThirdLoginResp.class);
				if (resp.isResult()) {
					// 成功
					if (StringUtils.isEmpty(openID)) {
						runOnUiThread(new Runnable() {
							public void run() {
								dismissDialog();
								Toast.makeText(mContext, mContext.getResources().getString(R.string.person_fast_login_fail), Toast.LENGTH_SHORT).show();
							}
						});
						return;
					} else {
						resp.getUserName();

						Map<String, String> paraMap = new HashMap<String, String>();
						paraMap.put("open_apply", thirdplatfrom);
						paraMap.put("open_id", openID);
						paraMap.put("unionid", unionid);
						
						String param;
						String sign;
						// The JSON map is DES-encrypted and stripped of line breaks, and the
						// HMAC-MD5 signature is computed over exactly that stripped string; the
						// strip must come before signing so the signature matches the param that
						// is sent.
						String _param = gson.toJson(paraMap);
						String deStr2 = des.encryptStr(_param);
						param = deStr2.replaceAll("\r|\n", "");
						sign = HMacMD5.encryptHMAC(param.getBytes(), "YOUR_SECRET_KEY");
						sign = sign.replaceAll("\r|\n", "");
						
						HttpTransportClient.ssoLogin(this, "https://ssoapi.example/open/login", param, clientid, sign);
					}

				} else {
					dismissDialog();
					int errorcode = resp.getRetcode();
	 				String errorMsg = mContext.getResources().getString(R.string.person_fast_login_fail);
	 				// Known return codes map to their own registration error strings; any other
	 				// code keeps the generic fast-login failure text.
	 				switch(errorcode) {
		 				case 10002:
		 					errorMsg = mContext.getResources().getString(R.string.person_regist_error1_10002);
		 					break;
		 				case 10003:
		 					errorMsg = mContext.getResources().getString(R.string.person_regist_error2_10003);
		 					break;
		 				case 10004:
		 					errorMsg = mContext.getResources().getString(R.string.person_regist_error1_10004);
		 					break;
		 				case 10005:
		 					errorMsg = mContext.getResources().getString(R.string.person_regist_error1_10005);
		 					break;
		 				case 10015:
		 					errorMsg = mContext.getResources().getString(R.string.person_regist_error1_10015);
		 					break;
		 				case 10030:
		 					errorMsg = mContext.getResources().getString(R.string.person_regist_error1_10030);
		 					break;
		 				case 10049:
		 					errorMsg = mContext.getResources().getString(R.string.person_regist_error1_10049);
		 					break;
		 				case 10050:
		 					errorMsg = mContext.getResources().getString(R.string.person_regist_error1_10050);
		 					break;
		 				default:
		 					break;
		 			}
					Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				LogUtils.e("PersonalCenterLoginActivity---httpReqDone--" + e);
				dismissDialog();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.person_fast_login_fail), Toast.LENGTH_SHORT).show();
			}
		} else {
			dismissDialog();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.person_fast_login_fail), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Receives the reply of the fast-register screen that buildUser starts with request code 1.
	 * requestCode and resultCode are not checked here: any non-null data goes to httpReqDone, and
	 * null data only hides the spinner.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// pwd is set before httpReqDone because buildUser reads it later in the same flow.
			pwd = data.getStringExtra("CRM_Regist_pwd");
			httpReqDone(data.getStringExtra("CRM_Regist"));
		} else {
			dismissDialog();
		}
	}

	// 登录crm返回结果
	public void ssoHttpReqDone(final String response) {
		// Parsing runs on a new thread, and only a non-null user is forwarded to loginDone on the
		// UI thread. buildUser returns null only after it has opened fast-register or queued the
		// failure toast.
		if (StringUtils.isNotEmpty(response)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final User user = buildUser(mContext, gson, des, response);
					if (user != null) {
						// 存储登录时间
						SharePerfenceUtil.getInstance(mContext).setLongValue("user_login_time", new Date().getTime());
						runOnUiThread(new Runnable() {
							public void run() {
								loginDone(user, true);
							}
						});

					} 
				}
			}).start();
		} else {
			dismissDialog();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.person_fast_login_fail), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Runs on the worker thread. It takes the text between "param=" and "&sign", DES-decrypts it
	 * and parses an SSOResp. The substring starts at the length of "param=", not at the index
	 * where it was found, so "param=XYZ&sign=..." yields "XYZ". If either marker is missing, an
	 * empty User comes back.
	 */
	private User buildUser(Context mContext, Gson gson, DES des, String response) {
		
		User user = new User();
		if (StringUtils.isNotEmpty(response)) {
			int count = response.indexOf("param=");
			int count2 = response.indexOf("&sign");
			if (count != -1 && count2 != -1) {
				try {
					String param1 = response.substring("param=".length(), response.indexOf("&sign"));
					String _param = des.decryptStr(param1).replaceAll("\r|\n", "");
					SSOResp ssoResp = gson.fromJson(_param, SSOResp.class);
					// The account is not bound yet, so the collected profile is handed to
					// fast-register with request code 1. Returning null keeps ssoHttpReqDone from
					// calling loginDone.
					if (!ssoResp.isResult()) {
						Intent intent = new Intent(PersonalCenterLoginActivity.this, PersonalCenterFastRegistActivity.class);
						intent.putExtra("nickName", nickName);
						intent.putExtra("campaignId", campaignId);
						intent.putExtra("platform", platform);
						intent.putExtra("thirdplatfrom", thirdplatfrom);
						intent.putExtra("openid", openID);
						intent.putExtra("picLink", picLink);
						intent.putExtra("sex", sex);
						intent.putExtra("province", province);
						intent.putExtra("city", city);
						intent.putExtra("country", country);
						intent.putExtra("email", email);
						intent.putExtra("unionid", unionid);
						startActivityForResult(intent, 1);
						user = null;
					} else {
						user = StockUtils.parseUser(mContext, _param, openID);
						if(user != null) {
							if(user.isResult()) {

								// Binds only when the account has no unionid and one was received;
								// paListener sets unionid only for WeChat and leaves it empty for
								// QQ and Weibo.
								if (!user.isHasUnionid() && StringUtils.isNotEmpty(unionid)) {
									//绑定unionid
									PersonalCenterRequest.bindUnionid(this, thirdplatfrom, openID, unionid, user.getUid());
								}
								// When pwd is empty, for example on a direct SSO login that never
								// went through fast-register, a fixed default is hashed instead.
								if (StringUtils.isEmpty(pwd)) {
									pwd = "888888";
								}
								user.setPwd(MD5.MD5Encoder(pwd));
								user.setPiclink(picLink);
	
								StockUtils.updateLoginUser(mContext, user);
							} else {
								showFastLoginFailOnUi();
							}
						} else {
							showFastLoginFailOnUi();
						}
					}
				} catch (Exception e) {
					// On any exception a fresh User carrying the connection-error text is returned
					// instead of null, so loginDone still has a message to show.
					LogUtils.e("PersonalCenterLoginActivity---buildUser--" + e);
					user = new User();
					user.setErr_msg(mContext.getResources().getString(R.string.connect_error));
				}
			}
		} else {
			user.setErr_msg(mContext.getResources().getString(R.string.connect_error).toString());
		}
		return user;
	}
	
	/**
	 * Posts the spinner dismissal and failure toast to the UI thread, because buildUser calls it
	 * from the worker thread.
	 */
	private void showFastLoginFailOnUi() {
		runOnUiThread(new Runnable() {
			public void run() {
				dismissDialog();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.person_fast_login_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shared by the QQ, WeChat and Weibo buttons; every UI change in these callbacks goes through
	 * runOnUiThread.
	 */
	PlatformActionListener paListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform plat, int action,
				HashMap<String, Object> res) {
			// A null result map is ignored before the spinner is shown.
			if (res == null)
				return;
			runOnUiThread(new Runnable() {
				public void run() {
					showDialog();
				}
			});
			// Fields are overwritten on every callback, with sex, country and unionid reset, so
			// values from a previous platform do not carry over; the platform name is then reduced
			// to qq, wx or wb for open_apply and for preferences.
			thirdplatfrom = plat.getDb().getPlatformNname();
			openID = plat.getDb().getUserId();
			nickName = plat.getDb().getUserName();
			picLink = plat.getDb().getUserIcon();
			sex = "1";		//默认
			country = "";
			unionid = "";
			// For QQ, a gender equal to the Chinese character for male maps to "1"; anything else
			// maps to "0".
			if ("QQ".equalsIgnoreCase(thirdplatfrom)) { // 获取用户头像 性别
				String sex_temp = res.get("gender").toString();
				if ("男".equals(sex_temp)) {
					sex = "1";
				} else {
					sex = "0";
				}
				thirdplatfrom = "qq";
			} else if ("Wechat".equalsIgnoreCase(thirdplatfrom)) {
				// For WeChat, sex, unionid and country are copied from the result map as they are.
				sex = res.get("sex").toString();
				unionid = res.get("unionid").toString();
				country = res.get("country").toString();
				thirdplatfrom = "wx";
			} else if ("SinaWeibo".equalsIgnoreCase(thirdplatfrom)) {
				// For Weibo, gender "m" maps to "1" and any other value to "0"; if the key is
				// absent, the default "1" stays.
				if(res.get("gender") != null) {
					String sex_temp = res.get("gender").toString();
					if ("m".equals(sex_temp)) {
						sex = "1";
					} else {
						sex = "0";
					}
				}
				thirdplatfrom = "wb";
			}
			province = res.get("province").toString();
			city = res.get("city").toString();
			phone = "";
			email = "";

			// Without an openID no request is sent; the spinner is hidden and a failure toast is
			// shown.
			if (StringUtils.isEmpty(openID)) {
				runOnUiThread(new Runnable() {
					public void run() {
						dismissDialog();
						Toast.makeText(mContext, "登录失败!", Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				// Builds the same request as httpReqDone; for WeChat the map is open_apply "wx",
				// open_id and unionid.
				Map<String, String> paraMap = new HashMap<String, String>();
				paraMap.put("open_apply", thirdplatfrom);
				paraMap.put("open_id", openID);
				paraMap.put("unionid", unionid);

				String param,sign;
				String _param = gson.toJson(paraMap);
				String deStr2 = des.encryptStr(_param);
				param = deStr2.replaceAll("\r|\n", "");
				sign = HMacMD5.encryptHMAC(param.getBytes(), "YOUR_SECRET_KEY");
				sign = sign.replaceAll("\r|\n", "");
					
				EventUtil.onEvent("4002");
				HttpTransportClient.ssoLogin(PersonalCenterLoginActivity.this, "https://ssoapi.example/open/login", param, clientid, sign);
			}
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			System.out.println("onError..." + platform.getDb().getPlatformNname());
			String platformName = platform.getDb().getPlatformNname();
			if ("Wechat".equalsIgnoreCase(platformName)) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(mContext, mContext.getResources().getString(R.string.wx_notexit_fail), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		@Override
		public void onCancel(Platform plat, int action) {
			// A cancel is only logged; no spinner was shown, so there is nothing to dismiss.
			System.out.println("onCancel...");
		}
	};

	@Override
	protected void dismissDialog() {
		try {
			progressView.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void showDialog() {
		try {
			progressView.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void bindUnionidDone(final String httpObjStr) {
		if (StringUtils.isNotEmpty(httpObjStr)) {
			String deStr = BlowFish.decrypt(httpObjStr);
			System.out.println(deStr);
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so analytics sees each session start and end.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Stops ShareSDK and unregisters the receiver before super.onDestroy.
		ShareSDK.stopSDK(this);
		
		// 注销广播
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

		/**
		 * Listens only for the registration-success action, so a completed registration can close
		 * this screen.
		 */
		public void registerMessageReceiver() {
			mMessageReceiver = new MessageReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.velrodor.trade.broadcast.USER_REGISTER_SUCCESS");
			registerReceiver(mMessageReceiver, filter);
		}
		
		/**
		 * 注册成功后结束登录界面
		 */
		public class MessageReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A finished registration ends this screen with the same result code 1 as a
				// successful login.
				if(intent.getAction().equals("com.velrodor.trade.broadcast.USER_REGISTER_SUCCESS")){
					PersonalCenterLoginActivity.this.setResult(1);
					finish();
				}
			}
		}
	
}
