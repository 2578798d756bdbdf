/*
 * Shows a screen whose title text comes from the "MORE_LIST_NAME" Intent extra, with a back button
 * that closes it. onCreate sets the layout, sets up crash reporting and binds views by injection
 * before initview sets the title.
 */
package com.velrodor.information.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ThemeMoreActivity extends FragmentActivity {

	@ViewInject(id = R.id.title)
	private TextView mTitle;
	@ViewInject(click = "btnClick",id = R.id.stock_backbtn)
	private ImageButton backBtn;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.information_more);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);  
		FinalActivity.initInjectedView(this);
		initview();
	}

	private void initview() {
		String title = getIntent().getStringExtra("MORE_LIST_NAME");
		mTitle.setText(title);
	}

	/**
	 * Named in the injection annotation; only backBtn is handled.
	 */
	public void btnClick(View view) {
		if (view == backBtn) {
			finish();
		} 
	}
	
}
