/*
 * Shows a web page as a dialog sized to part of the screen, with a button that closes it. onCreate
 * injects the views and calls initView. initView sizes the layout, turns on JavaScript and loads
 * the URL from the "mUrl" extra. When a page finishes, script sets the body, the first div and
 * every span to a light grey background. btnclick returns RESULT_OK, and onResume and onPause
 * report the session to the Umeng analytics agent.
 */
package com.velrodor.l2.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.fragment.util.StockUtils;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WebDialogActivity extends BaseFragmentActivity {
    public static final String TAG = "WebDialogActivity";
    private Context mContext;
    @ViewInject(id = R.id.dialog_layout)
    private RelativeLayout layout;
    @ViewInject(id = R.id.webview)
    private WebView mWebView;
    @ViewInject(id = R.id.dialog_button_ok, click = "btnclick")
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

    private void initView() {
        int[] screenParam = StockUtils.getScreenParam(this);
        int mWidth = 0, mHeight = 0;
        // If the screen array has fewer than two values, both sizes stay 0.
        if (screenParam.length > 1) {
            mWidth = screenParam[0];
            mHeight = screenParam[1];
        }
        // Scales the dialog to 600/640 of the screen width and 750/960 of its height; on 1080 by
        // 1920 that gives 1012 by 1500, since integer division drops the half pixel.
        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(mWidth * 600 / 640, mHeight * 750 / 960);
        layout.setLayoutParams(mParams);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(getIntent().getStringExtra("mUrl"));
        mWebView.setWebViewClient(new WebViewClient()
        {

          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String Js1 = "var js1 = document.getElementsByTagName('body')[0].style.backgroundColor = '#F5F5F5';";
            String Js2 = "var js2 = document.getElementsByTagName('div')[0].style.backgroundColor = '#F5F5F5';";
            String Js4 = "for(var i=0;i<document.getElementsByTagName('span').length;i++){var js =  document.getElementsByTagName('span')[i].style.backgroundColor = '#F5F5F5';}";
            String strScript = Js1 + Js2 + Js4;
            // The script runs in the loaded page through a javascript: URL.
            String szJsFunc = "javascript: " + strScript;
            mWebView.loadUrl(szJsFunc);
          }
        });
    }
    
    /***
	 * 判断是否点了完成，如果点了，结束这个Activity
	 * @param view
	 */
	public void btnclick(View view){
		// Only the OK button closes the dialog; any other view passed in does nothing.
		if(view==OK){
			this.setResult(RESULT_OK);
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
