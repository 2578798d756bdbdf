/*
 * Shows a fixed course page in a web view whose root view is built once and then reused. The host
 * drives the web view's life through the pause, resume and close methods.
 */
package com.velrodor.l2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;

/**
 * Level-2 "public work" page (公开课): the course page in a web view that the host pauses,
 * resumes and closes with its tab.
 */
public class L2PulbicWorkFragment extends L2BaseFragment {
	@ViewInject(R.id.stock_webview)
	private WebView mWebView;
	@ViewInject(R.id.progressbar_loading)
	private ProgressBar mProgressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.l2_web_view, container, false);
			initview();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	public void initview() {
		super.initview();
		// JavaScript and DOM storage are switched on before the load below. mWebView and
		// mProgressBar must already be bound when this runs, or these lines throw
		// NullPointerException.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The bar is hidden once the first page finishes, and nothing here shows it again,
				// so later navigations run without it.
				mProgressBar.setVisibility(View.GONE);
			}
		});
		mWebView.loadUrl("http://video.example/other/work.html");
	}

	public void pauseWebview() {
		// The null checks let the host call these before the view has been created.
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
		// Any exception from destroy is printed and dropped, so closing never fails the caller.
		try {
			if (mWebView != null) {
				mWebView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
