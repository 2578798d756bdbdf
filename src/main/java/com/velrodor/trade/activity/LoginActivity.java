/*
 * Collects a user name, password and site choice for the trade login, then runs
 * HttpTransportClient.tradeLogin in an AsyncTask. onCreate stores the CO_I extra and a
 * SharedPreferences handle in TradeApplecation and fills the site spinner. When the remember flag
 * is set, it also shows the saved login name with its middle masked and reselects the saved site.
 * At login the masked text stands for the saved name unless the user changed it. A successful
 * result opens ShowMessageDialogActivity with the credentials and session code, and any return
 * from it finishes this screen; a logout broadcast also finishes it.
 */
package com.velrodor.trade.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.transport.client.HttpTransportClient;
import com.velrodor.trade.transport.login.TradeLoginResult;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	public final static String TAG = "LoginActivity";
	private Context mContext;
	private Resources resources;
	private Button mLoginBtn;
	private EditText mUsernameEditText;
	private EditText mPwdEditText;
	/**
	 * loginNameTextValue holds the masked name exactly as shown. It stays null when nothing was
	 * remembered, so then login and the delete key treat the field as plain typed text.
	 */
	private String userName, pwd, loginNameTextValue;
	private Spinner mSpinner;
	private ToggleButton mRememberBtn;
	private List<String> spinnerList = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private UPProgressDialog mProgressDialog;
	/**
	 * The unmasked saved name, sent in place of the masked text when the field is left unchanged.
	 */
	private String storeLoginName;
	private MessageReceiver mMessageReceiver;
	/**
	 * Lets the delete key clear the masked name only once per screen instance.
	 */
	private boolean isFirstDelete = true;
	private RelativeLayout mHeadLayout;
	private ImageButton mBackBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		UMengUtil.onEvent(mContext, "12");
		UMengUtil.onEvent(mContext, "1201");
		
		EventUtil.onEvent("10010000");
		mContext = this;
		
		String co_i = getIntent().getStringExtra("CO_I");
		
		TradeApplecation.setCO_I(co_i);
		
		// Mode 0 is Context.MODE_PRIVATE. The handle is assigned before isREMEMBER_FLAG and
		// getLOGIN_NAME are read below.
		TradeApplecation.sp = mContext.getSharedPreferences("com.velrodor.trade", 0);
		
		ActivityManager.getScreenManager().pushActivity(this);
		
		resources = mContext.getResources();
		setContentView(R.layout.trade_login);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		mHeadLayout = (RelativeLayout)findViewById(R.id.head_layout);
		mLoginBtn = (Button)findViewById(R.id.login_btn);
		mBackBtn = (ImageButton)findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mRememberBtn = (ToggleButton)findViewById(R.id.remember_btn);
		mRememberBtn.setOnCheckedChangeListener(this);
		mSpinner = (Spinner)findViewById(R.id.login_site);
		mUsernameEditText = (EditText)findViewById(R.id.userName);
		mPwdEditText = (EditText)findViewById(R.id.pwd);
		mLoginBtn.setOnClickListener(this);
		mProgressDialog = new UPProgressDialog(mContext,R.style.ProgressDialogStyle);
		// initSpinner attaches the adapter and the selection listener before the remembered site
		// is selected below, so that selection is also reported to setLOGIN_SITE.
		initSpinner();
		
		boolean isRemember = TradeApplecation.isREMEMBER_FLAG();
		storeLoginName = TradeApplecation.getLOGIN_NAME();
		
		if(isRemember){
			mRememberBtn.setChecked(true);
			if(storeLoginName != null && !"".equals(storeLoginName)){
				// mask the middle of the remembered login name
				int length = storeLoginName.length();
				String rememberStr;
				// Keeps the text before index length/2-2 and from index length/2+3, with five
				// asterisks between. For 11 characters length/2 is 5, so the first 3 and last 3
				// characters stay. The max and min clamp short names: with 4 characters both parts
				// are empty and only the asterisks remain.
				if((length/2) == 0){
				   rememberStr = storeLoginName.substring(0, Math.max(0, (length/2) - 2)) + "*****" + storeLoginName.substring(Math.min(length, (length/2) + 3));	
				}else{
				    rememberStr = storeLoginName.substring(0, Math.max(0, (length/2) - 2)) + "*****" + storeLoginName.substring(Math.min(length, (length/2) + 3));
				}
				mUsernameEditText.setText(rememberStr);
				mUsernameEditText.setSelection(rememberStr.length());
				// Saved so the login click can tell whether the field still shows the untouched
				// masked name.
				loginNameTextValue = mUsernameEditText.getText().toString();
			}
			
			// Each stored site tag maps to the index where initSpinner added the same label, and
			// an unknown or missing tag falls back to 0.
			if("电信1".equals(TradeApplecation.getLOGIN_SITE_TAG())){
				mSpinner.setSelection(0);;
			}else if("电信模拟".equals(TradeApplecation.getLOGIN_SITE_TAG())){
				mSpinner.setSelection(4);;
			}else if("联通1".equals(TradeApplecation.getLOGIN_SITE_TAG())){
				mSpinner.setSelection(1);;
			}else if("联通模拟".equals(TradeApplecation.getLOGIN_SITE_TAG())){
				mSpinner.setSelection(5);;
			}else if("电信2".equals(TradeApplecation.getLOGIN_SITE_TAG())){
				mSpinner.setSelection(2);;
			}else if("联通2".equals(TradeApplecation.getLOGIN_SITE_TAG())){
				mSpinner.setSelection(3);;
			}else{
				mSpinner.setSelection(0);
			}
		}else{
			mRememberBtn.setChecked(false);
		}
		
		mUsernameEditText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// the first delete clears the whole masked name
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					// Returning true consumes the key, so the normal one-character delete does not
					// run. Once cleared, the field no longer equals loginNameTextValue, so login
					// sends whatever is typed next.
					if(isFirstDelete && loginNameTextValue != null){
						mUsernameEditText.setText("");
						isFirstDelete = false;
						return true;
					}
				}
				return false;
			}
		});
		
		setScreenParams();
		registerMessageReceiver();
		TradeApplecation.ISRUN = false;
	}
	
	
	private void setScreenParams(){
		int[] screenParam  = StockUtils.getScreenParam(this);;
		int mWidth = 0;
		int mHeight = 0;
		if(screenParam.length > 1){
			mWidth = screenParam[0];
			mHeight = screenParam[1];
		}
		
		Log.e(TAG,"mWidth:"+mWidth);
		Log.e(TAG,"mHeight:"+mHeight);
		// Header height is 88/960 of the screen height, so 960 pixels give 88. When getScreenParam
		// returns fewer than two values, the size is 0 by 0.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mWidth, (88 * mHeight/960));
		mHeadLayout.setLayoutParams(mParams);
	}
	
	private void initSpinner(){
		// This order fixes positions 0 to 5, which onCreate's tag-to-index mapping relies on.
		spinnerList.add("电信1");
		spinnerList.add("联通1");
		spinnerList.add("电信2");
		spinnerList.add("联通2");
		spinnerList.add("电信模拟");
		spinnerList.add("联通模拟");
		adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, spinnerList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the selected label text itself, not its position.
				TradeApplecation.setLOGIN_SITE(adapter.getItem(position));		
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}	
		});
	}
	
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		case R.id.login_btn:
			UMengUtil.onEvent(mContext, "120101");
			EventUtil.onEvent("10010100");
			// The saved name replaces the field text only when masked text was shown and is still
			// unchanged; otherwise the field text is sent as typed.
			if (loginNameTextValue != null && !"".equals(loginNameTextValue)) {
				if (loginNameTextValue.equals(mUsernameEditText.getText().toString())) {
					userName = storeLoginName;
				} else {
					userName = mUsernameEditText.getText().toString();
				}
			} else {
				userName = mUsernameEditText.getText().toString();
			}
			pwd = mPwdEditText.getText().toString();
			// An empty name or password stops here with a toast, and no dialog or request follows.
			if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(pwd)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.login_error).toString(), Toast.LENGTH_SHORT).show();
				return;
			}
			// The dialog is shown only if it is not already showing, so repeated clicks do not
			// stack dialogs.
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			
			LoginAsyncTask myAsyncTask = new LoginAsyncTask();
			myAsyncTask.execute(new String[]{userName,pwd});
			break;

		default:
			break;
		}
	}
	
	/**
	 * doInBackground runs on a worker thread, with params[0] as the user name and params[1] as the
	 * password. onPostExecute runs on the main thread and hides the dialog before handling the
	 * result.
	 */
	class LoginAsyncTask extends AsyncTask<String, Integer, TradeLoginResult> {
		
		protected TradeLoginResult doInBackground(String... params) {     
			
		     TradeLoginResult result = HttpTransportClient.tradeLogin(mContext,params[0],params[1]);
		     
		     return result;
	     }
		protected void onPostExecute(TradeLoginResult result) {
			Log.e(TAG, "onPostExecute");
			if (mProgressDialog != null&& mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			
			// A non-null retCode that does not start with "-" counts as success, so "12345" passes
			// and "-1" fails. That same retCode is handed on as the session ID.
			if (result != null 
				 &&	result.getRetCode() != null
					&& !result.getRetCode().startsWith("-")) {
					Intent i = new Intent(LoginActivity.this, ShowMessageDialogActivity.class);
									i.putExtra("userName", userName);
									i.putExtra("pwd", pwd);
									i.putExtra("sessionID",result.getRetCode());
									i.putExtra("moduleID", result.getModuleID());
									startActivityForResult(i, 0);
			} else {
				// A null result, or a message that is null or empty, falls back to the
				// network_error text.
				String msg = result != null ? result.getMessage() : null;
				
				if (msg == null || "".equals(msg)) {
					msg = mContext.getResources().getString(R.string.network_error);
				}
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Finishes on any return from the started screen, whatever requestCode or resultCode it
	 * reports.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			TradeApplecation.setREMEMBER_FLAG(true);
		}else{
			TradeApplecation.setREMEMBER_FLAG(false);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with registerMessageReceiver in onCreate. Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	
	public class MessageReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only TRADE_LOGOUT, and receiving it finishes this screen.
			if(intent.getAction().equals("com.velrodor.trade.broadcast.TRADE_LOGOUT")){
				Intent mIntent = new Intent("com.velrodor.trade.LOGIN");
				mIntent.putExtra("CO_I", StockHelper.CODE_STR);
				LoginActivity.this.finish();
			}
		}
		
	}
	
	/**
	 * Called once from onCreate. The receiver is kept in mMessageReceiver so onDestroy can
	 * unregister the same instance.
	 */
	public void registerMessageReceiver() {  
	    mMessageReceiver = new MessageReceiver();  
	    IntentFilter filter = new IntentFilter();  
	    filter.addAction("com.velrodor.trade.broadcast.TRADE_LOGOUT");  
	    registerReceiver(mMessageReceiver, filter);  
	}
}
