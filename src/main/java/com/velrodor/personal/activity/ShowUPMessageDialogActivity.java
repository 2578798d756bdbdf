/*
 * Shows a dialog-style screen holding a WebView that loads a fixed page with JavaScript enabled.
 * The panel is sized in proportion to the screen. Once the page finishes loading, injected script
 * recolours its body, first div and every span to #F5F5F5. The OK button returns RESULT_OK and
 * closes the screen.
 */
package com.velrodor.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ShowUPMessageDialogActivity extends FragmentActivity {
	public final static String TAG = "ShowMessageDialogActivity";
	private Context mContext;
	@ViewInject(id = R.id.dialog_layout)
	private RelativeLayout layout;
	@ViewInject(id = R.id.webview)
	private WebView mWebView;
	@ViewInject(click="btnclick",id=R.id.dialog_button_ok)
	private Button OK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_msg_dialog);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		mContext = this;
		FinalActivity.initInjectedView(this);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		int mWidth = 0;
		int mHeight = 0;
		int [] params = StockUtils.getScreenParam(this);
		// If getScreenParam yields fewer than two values, width and height stay 0 and the panel
		// gets zero size.
		if(params.length > 1) {
			mWidth = params[0];
			mHeight = params[1];
		}
		// The panel takes 600/640 of the screen width and 750/960 of its height, using integer
		// division. For example, 1080x1920 gives 648000/640 = 1012 by 1440000/960 = 1500.
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(600*mWidth/640, 750*mHeight/960);
		layout.setLayoutParams(mParams);
		
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("http://app.example/news/mobile/v3.4/fwtk.html");
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
		        // 页面加载完成后将背景统一设为 #F5F5F5
		         String js1="var js1 = document.getElementsByTagName('body')[0].style.backgroundColor = '#F5F5F5';"; 
		         String js2="var js2 = document.getElementsByTagName('div')[0].style.backgroundColor = '#F5F5F5';"; 
		         // The loop applies the colour to every span that exists when the script runs.
		         String js3="for(var i=0;i<document.getElementsByTagName('span').length;i++){";
		         String js4="var js =  document.getElementsByTagName('span')[i].style.backgroundColor = '#F5F5F5';}"; 
		         String str=js1+js2+js3+js4;
		         // The "javascript:" prefix makes loadUrl run the combined script in the loaded
		         // page rather than navigate away.
		         String szJsFunc = "javascript: "+str;
		         mWebView.loadUrl(szJsFunc);
			}
		
		});
		
	}

	public void btnclick(View view) {
		// Only the OK button is wired to this handler; any other view is ignored.
		if(view==OK){
			setResult(Activity.RESULT_OK);
			this.finish();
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
