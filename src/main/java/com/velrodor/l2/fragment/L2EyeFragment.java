/*
 * Hosts a web page and a two-way bridge with it. initview enables JavaScript and DOM storage,
 * registers JavaScriptObject under the name up_java, replaces page alerts with a native dialog,
 * drives the progress bar and loads the page. Page script calls Android_SendData with a function
 * id, and replies go back through invokeJS, which checks the callback name and runs it in the page
 * with the network type and a value. The host calls pauseWebview, resumeWebview and closeWebview
 * to follow its own lifecycle.
 */
package com.velrodor.l2.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.module.ResponseParam;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.UMengUtil;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class L2EyeFragment extends L2BaseFragment {
	@ViewInject(R.id.stock_webview)
	private WebView mWebView;
	@ViewInject(R.id.progressbar_loading)
	private ProgressBar mProgressBar;
	private String type = "other";
	private String mCallbackName;
	/**
	 * Accepts only a dotted chain of identifiers such as app.onNet; a name such as cb();x fails,
	 * and invokeJS then calls nothing.
	 */
	private static final Pattern JS_CALLBACK_NAME = Pattern.compile("^[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*$");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs first so that mContext is set before initview and the event call use it.
		super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.l2_web_view, container, false);
			initview();
		} else {
			// A cached view can still be attached to the container of an earlier view, and it is
			// detached because a view may have only one parent.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		UMengUtil.onEvent(mContext, "2003");
		return rootView;
	}

	public void initview() {
		super.initview();

		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptObject(), "up_java");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Closing the popup is handed to the UI thread from a new thread, so it runs after
				// this callback has returned.
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 关掉popWindow
									closePopWindow();
								}
							});
						}
					}
				}).start();

				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("对话框").setMessage(message).setPositiveButton("确定", null);

				// 屏蔽keycode等于84之类的按键
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					// Consuming every key, together with setCancelable(false), leaves the button
					// as the only way to close the dialog.
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
						return true;
					}
				});
				// 禁止响应按back键的事件
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				// The page's alert is confirmed at once, so page script goes on without waiting
				// for the button; returning true tells the WebView the alert was handled.
				result.confirm();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// For example, 40 shows the bar at 40, and 100 hides it until a later value below
				// 100 shows it again.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (mProgressBar.getVisibility() == View.GONE) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// The current time in milliseconds is added so that each load uses a distinct address.
		String murl = "http://video.example/other/video.html?tps=" + new Date().getTime(); // 视频
		mWebView.loadUrl(murl);
	}

	public void pauseWebview() {
		if (mWebView != null) {
			mWebView.onPause();
		}
	}

	public void resumeWebview() {
		if (mWebView != null) {
			mWebView.onResume();
		}
	}

	public void closeWebview() {
		try {
			if (mWebView != null) {
				mWebView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class JavaScriptObject {
		@JavascriptInterface
		public void Android_SendData(String paramLength, String paramValue, final String funid, String mobFormid, final String callbackName, String mobFuncname) {
			String TAG = "stockwebactivity";
			Log.e(TAG, "========send data receiver paramLength:" + paramLength);
			Log.e(TAG, "========send data receiver paramValue:" + paramValue);
			Log.e(TAG, "========send data receiver funid:" + funid);
			Log.e(TAG, "========send data receiver mobFormid:" + mobFormid);
			Log.e(TAG, "========send data receiver callbackName:" + callbackName);
			Log.e(TAG, "========send data receiver mobFuncname:" + mobFuncname);
			/**
			 * 判断具体的参数和它对应的函数，分别执行不同的方法
			 */
			try {

				if (StringUtils.isNotEmpty(paramValue)) {
					Gson gson = new Gson();
					List<ResponseParam> valueParam = gson.fromJson(paramValue, new TypeToken<List<ResponseParam>>() {
					}.getType());
					if (valueParam != null && valueParam.size() > 0) {
						ResponseParam param = valueParam.get(0);

					}
				}

				if ("netstatus".equals(funid)) {
					// netstatus answers at once with an empty value and the current network type.
					invokeJS(callbackName, "");
				} else if ("netdialog".equals(funid)) {
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The dialog answers 1 for yes, remembering the callback, and 0
								// for no; touches outside it do not close it.
								new com.velrodor.trade.dialog.AlertDialog(mContext)
										.builder()
										.setMsg(mContext.getResources().getString(R.string.play_comfirm))
										.setPositiveButton(mContext.getResources().getString(R.string.yes),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														mCallbackName = callbackName;
														invokeJS(callbackName, "1");
													}
												})
										.setNegativeButton(mContext.getResources().getString(R.string.no),
												new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														invokeJS(callbackName, "0");
													}
												}).setCanceledOnTouchOutside(false).show();
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void invokeJS(String callback, String data) {
		if (callback == null || !JS_CALLBACK_NAME.matcher(callback).matches()) {
			return;
		}
		String type;
		if (StockUtils.isWifi(mContext)) {
			type = "wifi";
		} else {
			type = "other";
		}
		// 加载js函数
		String func = "javascript:" + callback + "(\"" + type + "\",\"" + data + "\")";
		final String szJsFunc = func;

		// Posted to the WebView because loadUrl must run on the UI thread, and the netstatus path
		// reaches this method from the bridge thread.
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(szJsFunc);
			}
		});
	}
}
