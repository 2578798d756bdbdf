/*
 * Lets a logged-in user replace the trade password. onClick checks the typed old password against
 * the one held in TradeApplecation, then requires a six-character new password entered twice
 * identically. It then shows a progress dialog and calls HttpTransportClient.tradeChangePwd on a
 * new thread. That thread reports back only through mHandler, which dismisses the dialog and then
 * either stores the new password, broadcasts the change and reopens the login screen with the
 * session marked offline, or shows the server's message.
 */
package com.velrodor.trade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.dialog.ProgressDialogUtil;
import com.velrodor.trade.dialog.TradeDialog;
import com.velrodor.trade.transport.client.HttpTransportClient;
import com.velrodor.trade.transport.login.TradeLoginResult;

import io.fabric.sdk.android.Fabric;

public class ChangePwdActivity extends Activity implements View.OnClickListener {
	
	public final static String TAG = "ChangePwdActivity";
	private Context mContext;
	private EditText mOldPwd, mNewPwd, mNewPwdAgain;
	private TextView mOldPwdPrompt, mNewPwdPrompt, mNewAgainPwdPrompt;
	private Button mComfirmBtn;
	private TradeDialog dialog;
	private Resources resources;
	private RelativeLayout mHeadTopLayout;
	private ImageButton mBackBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.change_pwd_layout);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		ActivityManager.getScreenManager().pushActivity(this);
		mContext = this;
		resources = mContext.getResources();
		
		mOldPwd = (EditText)findViewById(R.id.old_pwd);
		mNewPwd = (EditText)findViewById(R.id.new_pwd);
		mNewPwdAgain = (EditText)findViewById(R.id.new_pwd_again);
		
		mComfirmBtn = (Button)findViewById(R.id.comfirm_btn);
		mComfirmBtn.setOnClickListener(this);
		
		mOldPwdPrompt = (TextView)findViewById(R.id.old_pwd_prompt);
		mNewPwdPrompt = (TextView)findViewById(R.id.new_pwd_prompt);
		mNewAgainPwdPrompt = (TextView)findViewById(R.id.new_pwd_again_prompt);
		
		mHeadTopLayout = (RelativeLayout)findViewById(R.id.head_layout);
		mBackBtn = (ImageButton)findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		
		int[] screenParam  = StockUtils.getScreenParam(this);;
		int mWidth = 0;
		int mHeight = 0;
		// When getScreenParam returns fewer than two values, width and height both stay 0, so the
		// header gets zero size.
		if(screenParam.length > 1){
			mWidth = screenParam[0];
			mHeight = screenParam[1];
		}
		
		// Header height is 88/960 of the screen height, so a 1920-pixel-tall screen gives 88 *
		// 1920 / 960 = 176.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mWidth, (88 * mHeight/960));
		mHeadTopLayout.setLayoutParams(mParams);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.back_btn:
				finish();
			break;

		case R.id.comfirm_btn:
			// Checks stop at the first failure with a toast and no request. Each check that passes
			// hides its own prompt text, and nothing here makes a prompt visible again.
			String oldPwd = TradeApplecation.getPWD();
			int pwdLength = mNewPwd.getText().toString().length();
			
			if(!(oldPwd.equals(mOldPwd.getText().toString()))){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.old_pwd_error), Toast.LENGTH_SHORT).show();
				return;
			}
			
			mOldPwdPrompt.setVisibility(View.INVISIBLE);
			
			// Length is counted in chars of the raw text, so exactly six characters of any kind
			// pass, while 5 or 7 fail.
			if(pwdLength != 6){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.forget_pwd_error_6), Toast.LENGTH_SHORT).show();
				return;
			}
			
			mNewPwdPrompt.setVisibility(View.INVISIBLE);
			
			if(!(mNewPwd.getText().toString().equals(mNewPwdAgain.getText().toString()))){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.new_pwd_error), Toast.LENGTH_SHORT).show();
				return;
			}
			
			mNewAgainPwdPrompt.setVisibility(View.INVISIBLE);
			
			ProgressDialogUtil.getInstance(mContext).showDialog();
			
			// The request runs off the main thread. Its outcome reaches the UI only through
			// mHandler, as 801 for server retCode "0" and as 802 for any other code or no result.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					TradeLoginResult result = HttpTransportClient.tradeChangePwd(mContext, TradeApplecation.getLOGIN_ID(), mOldPwd.getText().toString(), mNewPwd.getText().toString(), TradeApplecation.getSESSION_ID());
					if(result != null){
						
						if("0".equals(result.getRetCode())){
							mHandler.sendEmptyMessage(801);
						}else{
							Message msg = mHandler.obtainMessage();
							msg.what = 802;
							msg.obj = result.getMessage();
							mHandler.sendMessage(msg);
						}
					}else{
						// A null result sends 802 with no obj, so the handler only dismisses the
						// dialog and shows no toast.
						mHandler.sendEmptyMessage(802);
					}
				}
			}).start();
			
			break;

		default:
			break;
		}
	}

	
	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to the
	 * main thread's looper and handleMessage may touch views.
	 */
	private Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The progress dialog is dismissed for every message, including unknown codes, before
			// branching.
			ProgressDialogUtil.getInstance(mContext).dismissDialog();
			
			switch (msg.what) {
			case 801:
				//修改密码成功
				Toast.makeText(mContext, resources.getText(R.string.modify_success), Toast.LENGTH_SHORT).show();
				
				
				// The stored password changes only after server success, so a later old-password
				// check on this screen compares against the new value.
				TradeApplecation.setPWD(mNewPwd.getText().toString());
				
				Intent mIntent = new Intent("com.velrodor.trade.broadcast.TRADE_MODIFY_PWD");
				mContext.sendBroadcast(mIntent);
				
				Intent i = new Intent("com.velrodor.trade.LOGIN");
				i.putExtra("CO_I", StockHelper.CODE_STR);
				startActivity(i);
				TradeApplecation.setONLINE(false);
				finish();
				
				break;
			case 802:
				if(msg != null && msg.obj != null){
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};
	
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
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch resets TradeApplecation.HAS_KEEPING_TIME to 0 before normal dispatch, and
		// the dispatch result is returned unchanged.
		TradeApplecation.HAS_KEEPING_TIME = 0;
		return super.dispatchTouchEvent(ev);
	}
}
