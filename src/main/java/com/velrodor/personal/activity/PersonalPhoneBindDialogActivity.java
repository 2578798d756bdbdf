/*
 * Shows a bind-phone prompt with two buttons. Bind opens BindMobileValidateActivity with
 * isBindPhone false and isThirdLogin as 1 or 0, then closes the prompt; cancel just closes it.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PersonalPhoneBindDialogActivity extends FragmentActivity {

	@ViewInject(click = "btnclick", id = R.id.to_bind)
	private Button bindBtn;
	@ViewInject(click = "btnclick", id = R.id.cancel)
	private Button cancelBtn;

	private boolean isThirdLogin;

	private Context mContext;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.personal_bind_phone_dialog_layout);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "BUGLY_APP_ID_PLACEHOLDER", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		isThirdLogin = StockUtils.isThirdLogin(mContext);
	}

	/**
	 * Named as the click handler of both injected buttons; it tells them apart by comparing view
	 * references.
	 */
	public void btnclick(View view) {
		if (view == bindBtn) {
			Intent i = new Intent(this, BindMobileValidateActivity.class);
			if (isThirdLogin) {
				i.putExtra("isThirdLogin", 1);
			} else {
				i.putExtra("isThirdLogin", 0);
			}
			i.putExtra("isBindPhone", false);
			startActivity(i);
			finish();
		} else if (view == cancelBtn) {
			finish();
		}
	}

}
