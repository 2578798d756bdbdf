/*
 * Shows a fixed web page in a WebView under a custom title bar and closes when the back button is
 * tapped; resume and pause are reported to the analytics library.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LiabilityActivity extends FragmentActivity
{
	public static final String TAG = "LiabilityActivity";
	@ViewInject(id = R.id.title)
	TextView titletext;
	@ViewInject(click = "btnclick", id = R.id.back_btn)
	ImageButton backbtn;

	private Context mContext;
	
	@ViewInject(id = R.id.webview)
    private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_liability);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		initview();
	}

	private void initview()
	{
		// The page address is fixed here; nothing else in this screen changes it.
		mWebView.loadUrl("http://app.vendor.example/news/mobile/v3.4/mzsms.html");
	}

	public void btnclick(View view)
	{
		// Only the back button is bound to this handler; any other view does nothing.
		if (view == backbtn)
		{
			finish();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Must stay paired with the onPause call below for session tracking.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
