/*
 * Shows the app version, prefixed with "V", and closes when the back button is tapped. The layout
 * is set before the annotated fields are injected, because initview writes to the version field.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.config.util.AppConfigRequest;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class VersionActivity extends FragmentActivity{

	public static final String TAG = "VersionActivity";
	/**
	 * The click attribute routes taps on the back button to btnclick.
	 */
	@ViewInject(id = R.id.back_btn,click = "btnclick")
	ImageButton backbtn;
	@ViewInject(id = R.id.title)
	TextView titletext;
	@ViewInject(id = R.id.version_val)
	TextView version;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_version);
		Fabric.with(this,new Crashlytics());
		CrashReport.initCrashReport(this,"900014343",false);
		FinalActivity.initInjectedView(this);
		this.mContext = this;
		initview();
	}

	private void initview() {
		// For an app version of 2.3.1 this shows "V2.3.1".
		version.setText("V" + AppConfigRequest.getAppVersion(this));
	}

	public void btnclick(View view){
		// Only the back button is handled; taps from any other view are ignored.
		if (view == backbtn) {
			this.finish();
			return;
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
}
