/*
 * Shows a web page whose title and URL come from the launching intent, in a WebView that page
 * scripts can call through an object registered as up_java. Page alerts appear as native dialogs.
 * The header starts with the intent title and then follows each title the page reports. The script
 * bridge parses a JSON list and, when the function id is appPkgName, opens the market details page
 * for the first entry's package name, or shows a toast if no app can open it. An analytics event
 * is logged on each creation.
 */
package com.velrodor.personal.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.module.L2Response;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 应用列表网页
 * 
 */
public class AppListActivity extends FinalActivity {
	@ViewInject(click = "btnclick", id = R.id.back_btn)
	private ImageButton mBackBtn;
	@ViewInject(id = R.id.webview)
	private WebView webView;
	@ViewInject(id = R.id.l2_teach_title)
	private TextView titleTxt;
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_list);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		// Runs before the bridge, the chrome client and loadUrl, so the first page load sees
		// whatever setup it does.
		StockUtils.initWebView(webView);
		titleTxt.setText(title);
		// Page scripts reach JavaScriptObject as up_java, and only its methods marked
		// JavascriptInterface are callable from them.
		webView.addJavascriptInterface(new JavaScriptObject(), "up_java");
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Shows the alert text with a single button; the key listener consumes every key
				// and setCancelable(false) blocks back, so only the button closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("对话框").setMessage(message)
						.setPositiveButton("确定", null);
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						Log.v("onJsAlert", "keyCode==" + keyCode + "event="
								+ event);
						return true;
					}
				});
				// 禁止响应按back键的事件
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				// The JsResult is confirmed right after the dialog is shown, so the page script
				// continues without waiting for the button.
				result.confirm();
				return true;
			}

			@Override
			public void onReceivedTitle(WebView view, String webTitle) {
				super.onReceivedTitle(view, webTitle);
				// Replaces the intent title whenever the page reports its own.
				titleTxt.setText(webTitle);
			}
		});
		webView.loadUrl(url);
		EventUtil.onEvent("11003");
	}

	public void btnclick(View view) {
		if (view == mBackBtn) {
			this.finish();
		}
	}

	/**
	 * WebView calls these bridge methods on its own background thread, not on the UI thread.
	 */
	class JavaScriptObject {

		@JavascriptInterface
		public void Android_SendData(String paramLength, String paramValue, String funid, String mobFormid, String callbackName, String mobFuncname) {
			if (!StringUtils.isEmpty(paramValue) && !StringUtils.isEmpty(funid)) {
				try {
					Gson gson = new Gson();
					List<L2Response> valueParam = gson.fromJson(paramValue, new TypeToken<List<L2Response>>(){}.getType());
					if (valueParam != null && !valueParam.isEmpty()) {
						L2Response entity = valueParam.get(0);
						if ("appPkgName".equals(funid)) {
							try {  
								Uri uri = Uri.parse("market://details?id=" + entity.getPkgname());  
								Intent it = new Intent(Intent.ACTION_VIEW, uri);  
								// Adds FLAG_ACTIVITY_NEW_TASK, so the market app is launched in
								// its own task.
								it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(it);
							} catch(ActivityNotFoundException ex) {
								Toast.makeText(mContext, "安装一个软件市场来下载吧", Toast.LENGTH_SHORT).show();
							}  
						}
					}
				} catch (Exception e) {
					LogUtils.d("Android_SendData ERROR...", e);
				}
			}
		}
	}
}
