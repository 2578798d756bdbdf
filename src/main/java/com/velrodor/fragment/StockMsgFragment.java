/*
 * Shows one tab of stock details in a WebView, with the fragment tag picking the layout and the
 * mode handed to WebViewUtil. The root view is inflated once and reused; later onCreateView calls
 * detach it from its old parent. Only the "资金" tab polls: autoRefeashZJ runs a loop that sends a
 * flows request for the current stock through StockHelper.client at the configured interval while
 * pflag and timeflag are true, with the reply routed to webUtil through StockHelper.mHandler.
 * onPause pauses sending, and onDestroyView stops the loop.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.FlowsReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

import java.io.File;

public class StockMsgFragment extends Fragment {
	private View rootview;
	public static final String TAG = "StockMsgFragment";
	public static final boolean TEST = false;
	public volatile Thread mthread;
	public boolean threadflag;
	public static int vHeight = 200;
	private WebView mWebView;
	private WebViewUtil webUtil = new WebViewUtil();
	private Context mContext;
	/**
	 * Compared against fixed tab labels to choose the layout and web mode.
	 */
	private String tag = "";
	public final Object lockObj = new Object();
	public boolean pflag = true;
	public boolean timeflag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		tag = getTag();
		
		// Only the "资金" tab arms the polling flags; other tabs clear pflag, so a loop would send
		// nothing.
		if("资金".equals(tag)) {
			threadflag = true;
			pflag = true;
			timeflag = true;
		}else{
			pflag = false;
		}
		
		// A view can have only one parent, so a reused root view is first removed from the one it
		// had.
		if (rootview == null) {
			if("渤海直播".equals(tag)){
				rootview = inflater.inflate(R.layout.stock_bohai_live_msg, container, false);
			}else{
				rootview = inflater.inflate(R.layout.stock_message_fragment, container, false);
			}
			
			// The WebView is set up only when the intent's "bean" quote matches
			// StockHelper.CODE_STR.
			Quote quote = (Quote) getActivity().getIntent().getSerializableExtra("bean");
			if (quote != null && quote.getCode() != null) {
				if (quote.getCode().equals(StockHelper.CODE_STR)) {
					reqdata();
				}
			}
		} else {
			ViewGroup parent = (ViewGroup) rootview.getParent();
			if (parent != null) {
				parent.removeView(rootview);
			}
			if("资金".equals(tag)){
				autoRefeashZJ();
			}
		}
		return rootview;
	}

	private void fortest() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		String path = sdcardDir.getPath() + "/Android/data/com.up.upandroid/up_zx";
		File path1 = new File(path);
		if (!path1.exists()) {
			path1.mkdirs();
		}
	}

	public void reqdata() {
		// The polling loop reads mContext for the refresh interval, and it is set only here.
		mContext = getActivity();
		if (mWebView == null) {// 如果不定义，则重新刷新，闪屏
			mWebView = (WebView) rootview.findViewById(R.id.stock_webview);
			// Modes: 资讯 0, 新闻 8, 公告 9, 研报 10 for group type 6 and 1 otherwise, 资金 2, F10 3, 数据直击
			// 5; any other tag leaves the WebView without a mode.
			int groupType = webUtil.getGroupType();
			if ("资讯".equals(tag)) {// 资讯
				webUtil.initview(mContext, mWebView, 0, groupType, this);
			} else if ("新闻".equals(tag)) {// 新闻
				webUtil.initview(mContext, mWebView, 8, groupType, this);
			} else if ("公告".equals(tag)) {// 公告
				webUtil.initview(mContext, mWebView, 9, groupType, this);
			} else if ("研报".equals(tag)) {// 研报
				if (groupType == 6) {
					webUtil.initview(mContext, mWebView, 10, groupType, this);
				} else {
					webUtil.initview(mContext, mWebView, 1, groupType, this);
				}
			} else if ("资金".equals(tag)) {// 资金
				webUtil.initview(mContext, mWebView, 2, groupType, this);
			} else if ("F10".equals(tag)) {// F10
				webUtil.initview(mContext, mWebView, 3, groupType, this);
			} else if ("数据直击".equals(tag)) {// 数据直击
				webUtil.initview(mContext, mWebView, 5, groupType, this);
			}
		}
	}

	/**
	 * Asks for one 1-minute flows record at offset 0 for the current stock; Integer.parseInt
	 * throws if StockHelper.SETCODE_STR is not numeric.
	 */
	private void reqZJdata() {
		FlowsReq req = new FlowsReq();

		req.setCode(StockHelper.CODE_STR);
		req.setNum(1);
		req.setOffset(0);// 偏移量（相对于当前最后时间）
		req.setPeriod(1);// 周期（1分钟）
		req.setResrv(0);// 保留位
		req.setSetcode(Integer.parseInt(StockHelper.SETCODE_STR));// 区域号

		// Random id from 1000 to 9999.
		int assID = (int) (Math.random() * 9000.0 + 1000.0);
		// The handler is given webUtil before the request goes out, so the reply reaches this
		// WebView.
		StockHelper.mHandler.setWebViewUtil(webUtil);
		StockHelper.client.reqFlowsJSON(113, assID, req);

	}

	public void autoRefeashZJ() {
		// The first call starts the loop; later calls leave it running and send one request on a
		// short-lived thread.
		if (mthread == null) {
			mthread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (threadflag && mthread == Thread.currentThread()) {
						synchronized (lockObj) {
							try {
								if (pflag&&timeflag) {// 如果activity没显示在前台则。该循环不会执行任何操作
									reqZJdata();
								}
								boolean checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
								timeflag = checktime;
								int timeinterval = StockUtils.getRefreshInterval(mContext);// 得到自动刷新时间间隔的时间（秒）
								// A 0 interval ends the loop after one request.
								if (timeinterval == 0)
									break;
								lockObj.wait(timeinterval * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
			mthread.start();
		} else {// 第二次重新进入。不停止线程。直接调用一次数据。
			new Thread(new Runnable() {

				@Override
				public void run() {
					reqZJdata();
				}
			}).start();
		}
	}
	@Override
	public void onDestroyView() {
		destroyThread();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Nothing here sets pflag back to true except onCreateView on the "资金" tab.
		pflag = false;
	}

	/**
	 * Wakes the waiting loop so it exits at once, then drops mthread so autoRefeashZJ starts a new
	 * loop next time.
	 */
	public void destroyThread() {
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
}
