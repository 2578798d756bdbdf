/*
 * Shows a titled web view whose content depends on an integer type taken from the intent extra
 * gs_type, defaulting to 1. onCreate sets the title from the type, prepares the web view through
 * WebViewUtil and registers a retry listener with LoadingUtil. On retry, if the network is
 * connected, it requests a topic list for that type through the same WebViewUtil. The back button
 * finishes the activity, and onResume and onPause report to the analytics agent.
 */
package com.velrodor.find.Activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fragment.WebViewUtil;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.LoadingUtil.OnLoadFailRefreashListener;

import io.fabric.sdk.android.Fabric;

/**   
 * <p>标题: 公司纵横 记者开讲/时下热点/上证工作室/</p> 
 * <p>描述: </p> 
 */
public class GSCJGActivity extends FragmentActivity implements OnClickListener{

	public static final String TAG = "CJGActivity";
	
	private Context mContext;
	
	private ImageButton mBackBtn;
	private TextView mTitle;
	private WebView mWebView;
	/**
	 * Static, so each new instance overwrites it for every instance; requests use only the local
	 * copy taken in onCreate.
	 */
	public static int TYPE = 1; // 1 公司速览 2 记者开讲/时下热点/上证工作室

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View contentView = LayoutInflater.from(this).inflate(R.layout.gscjg_main_layout, null);
		setContentView(contentView);
		Fabric.with(this, new Crashlytics());
		// bugly
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		mContext = GSCJGActivity.this;
		TYPE = getIntent().getIntExtra("gs_type", 1);
		// The anonymous listener can only read a final local, and this copy is unaffected by later
		// writes to TYPE.
		final int type = TYPE;
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
		// Any value other than 1 gets the second title; for example, gs_type 3 shows gscjg_title.
		if (TYPE == 1) {
			mTitle.setText(mContext.getResources().getString(R.string.gscl_title));
		} else {
			mTitle.setText(mContext.getResources().getString(R.string.gscjg_title));
		}
		mWebView = (WebView) findViewById(R.id.stock_webview);
		// The retry request below is given this same helper instance.
		final WebViewUtil webUtil = new WebViewUtil();
		webUtil.initview(mContext, mWebView, 4, 6, null);
		LoadingUtil.init(GSCJGActivity.this, contentView);
		LoadingUtil.setOnLoadFailRefreashListener(new OnLoadFailRefreashListener() {
			public void onLoadFailRefreash() {
				
					if (StockUtils.isNetWorkConnected(mContext)) {
						// The type is the one captured when this activity's onCreate ran.
						// Nothing is requested while offline.
						String url =  "http://data.example/uprest/topic/getlist?type=" + type + "&ps=10";
						HttpTransportClient.getStockMsg(webUtil, url);
					}
				
			}
		});

		EventUtil.onEvent("03020000");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The onResume and onPause calls must stay paired for the analytics session to be tracked.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
