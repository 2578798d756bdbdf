/*
 * Change-password screen. btnclick checks the three typed passwords on the device, then sends the
 * old and new password with the current user's uid through HttpTransportClient.modifyPersonalPwd.
 * httpReqDone handles the reply string. On success it replaces the stored user with a visitor and
 * sends the user to the login screen, so they must sign in again with the new password. A progress
 * dialog is shown while the request is pending and closed as soon as httpReqDone runs.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.velrodor.personal.module.User;
import com.velrodor.trade.dialog.ProgressDialogUtil;
import com.velrodor.trade.util.ErrorCodeUtil;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改密码
 */
public class ModifyPwdActivity extends FragmentActivity  {

	/**
	 * Prefix for the error log line written when httpReqDone fails to handle a reply.
	 */
	public static final String TAG = "RefreshActivity";
	private Context mContext;
	@ViewInject(id = R.id.old_pwd)
	private EditText mOldpwd;
	@ViewInject(id = R.id.new_pwd)
	private EditText mNewpwd;
	@ViewInject(id = R.id.comfirm_pwd)
	private EditText mComfirmpwd;
	@ViewInject(id=R.id.title)
    TextView titletext;
	/**
	 * afinal finds the click handler by its name, so the submit and back buttons both reach
	 * btnclick; renaming that method breaks the wiring.
	 */
	@ViewInject(click="btnclick", id = R.id.submit_btn)
	private Button mSubmitBtn;
	@ViewInject(id=R.id.back_btn,click="btnclick")
    ImageButton backbtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_modify_pwd);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// Must come after setContentView, because the @ViewInject ids are looked up in the
		// inflated layout; before this call every injected view field is null.
		FinalActivity.initInjectedView(this);
		mContext = this;

	}

	/**
	 * Tells the buttons apart by object identity against the injected fields, not by view id.
	 */
	public void btnclick(View v) {
		if (v == backbtn) {
			finish();
		}else if (v == mSubmitBtn){ 
			String oldpwd=mOldpwd.getText().toString();
			String newpwd=mNewpwd.getText().toString();
			String comfirmpwd=mComfirmpwd.getText().toString();
			// Checks run in order: any blank field shows pwd_error2; otherwise each field must
			// fully match 6 to 18 ASCII letters or digits, so "abc12" (5 chars) or "abc_123" shows
			// modify_pwd_error2; only then are new and confirm compared.
			if(StringUtils.isEmpty(oldpwd)||StringUtils.isEmpty(newpwd)||StringUtils.isEmpty(comfirmpwd)){
				Toast.makeText(mContext, this.mContext.getResources().getText(R.string.pwd_error2),
						Toast.LENGTH_SHORT).show();
			}else if(Pattern.matches("^[0-9a-zA-Z]{6,18}" , oldpwd) && Pattern.matches("^[0-9a-zA-Z]{6,18}" , newpwd)
					&& Pattern.matches("^[0-9a-zA-Z]{6,18}" , comfirmpwd)){
			// Exact, case-sensitive comparison: "Abc123" and "abc123" count as different and show
			// modify_pwd_error3.
			if(!newpwd.equals(comfirmpwd)){
				Toast.makeText(mContext, this.mContext.getResources().getText(R.string.modify_pwd_error3),
						Toast.LENGTH_SHORT).show();
			}else{
			 // Stays visible until httpReqDone dismisses it as its first step.
			 ProgressDialogUtil.getInstance(this).showDialog();
			 StringBuffer buffer = new StringBuffer();
	            buffer.append("https://app.vendor.example/upos_service/modifypassword");
			 // If nobody is logged in, getUSER supplies the visitor placeholder uid, and that is
			 // the uid sent.
			 HttpTransportClient.modifyPersonalPwd(this, buffer.toString(),PersonalCenterApp.getUSER().getUid(),oldpwd,newpwd);
				}
			}else{
				Toast.makeText(mContext, this.mContext.getResources().getText(R.string.modify_pwd_error2),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Handles the reply string; null means no reply and shows person_regist_exception.
	 */
	public void httpReqDone(String response) {
		ProgressDialogUtil.getInstance(this).dismissDialog();
		if (response != null) {
			try {
				Gson GSON = new Gson();
				// Strips carriage returns and line feeds before Gson parses the text.
				response = response.replaceAll("\r|\n", "");
				ResponsePO responsePO = GSON.fromJson(response, ResponsePO.class);
				if(responsePO != null && !StringUtils.isEmpty(responsePO.getResult())){
					// Success is the literal string "true" in result; any other non-empty result
					// falls through to the retcode checks.
					if("true".equals(responsePO.getResult())){
						// Logs the user out by storing a visitor whose uid comes from a string
						// resource; setUSER also writes that uid to shared preferences.
						User user =new User();
						user.setIs_visitor(1);
						user.setUid(mContext.getResources().getString(R.string.visitor_uid));
						PersonalCenterApp.setUSER(mContext, user); 
						Toast.makeText(mContext, mContext.getResources().getString(R.string.modify_pwd_success),
								Toast.LENGTH_SHORT).show();
						// Opens the login screen, then returns RESULT_OK to whoever started this
						// activity and closes it.
						startActivity(new Intent(this, PersonalCenterLoginActivity.class));
						setResult(RESULT_OK);
						ModifyPwdActivity.this.finish();
					}else if("10003".equals(responsePO.getRetcode())){
						// Retcode 10003 gets its own message; every other code is turned into text
						// by ErrorCodeUtil.
						Toast.makeText(mContext, this.mContext.getResources().getString(R.string.modify_pwd_error1),
								Toast.LENGTH_SHORT).show();
					}
					else{
						Toast.makeText(mContext, ErrorCodeUtil.getErrorMsg(mContext, responsePO.getRetcode()),
								Toast.LENGTH_SHORT).show();
					}
				}else{
					// Reached when Gson returns null or result is empty.
					Toast.makeText(mContext, this.mContext.getResources().getString(R.string.stock_fall_msg),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any failure while parsing or handling the reply is logged and shows the same
				// generic message as an empty result.
				LogUtils.e(TAG + "---httpReqDone--"+e);
				Toast.makeText(mContext, this.mContext.getResources().getString(R.string.stock_fall_msg),
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(mContext, this.mContext.getResources().getString(R.string.person_regist_exception),
					Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can track time spent on this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
}
