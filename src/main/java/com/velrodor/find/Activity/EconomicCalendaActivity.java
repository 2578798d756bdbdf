/*
 * Shows an economic-calendar page for a chosen day and keeps a live quote strip refreshed above
 * it. A bundled HTML page is loaded into a WebView, and once it finishes, queryDataList requests
 * the day's data over HTTP. queryDataDone wraps the response in a JSON envelope and passes it into
 * the page by running a JavaScript callback. Taps in the page come back through the up_java
 * bridge, which opens a detail screen for one item or child item taken from the parsed list in
 * messages. A background loop started in onResume keeps requesting the quote while the activity is
 * visible, and onDestroy stops it.
 */
package com.velrodor.find.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.SocClient;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.information.module.EconomicCalendaModule;
import com.velrodor.information.module.EconomicCalendaSub;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.ShareUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The day shown is held in several places that each handler updates on its own: the title text,
 * shareDate and, for the picker, year/month/day plus initYear/initMonth/initDay.
 */
public class EconomicCalendaActivity extends FragmentActivity implements View.OnClickListener{

	// Debug tag
	public static final String TAG = "EconomicCalendaActivity";

	/**
	 * These static picker fields are reset to empty strings in every onCreate, so no earlier
	 * instance's values carry over.
	 */
	public static String PICK_DATE_YEAR = "";
	public static String PICK_DATE_MONTH = "";
	public static String PICK_DATE_DAY = "";
	
	private LinearLayout mTopLayout;
	private LinearLayout mShare;
	private ImageButton mBackBtn;
	private ImageButton mDatePickBtn;
	private ImageButton mSelectLeftBtn;
	private ImageButton mSelectRightBtn;
	private TextView mTitle;
	private TextView mTitleDate;
	private WebView mWebView;
	private CircularProgressView mProgressBar;

	
	private TextView mName;
	private TextView mPrice;
	private TextView mUpdown;
	private TextView mUpdownPercent;
	
	private Context mContext;
	
	private int year;
	private int month;
	private int day;
	/**
	 * Date used in the share link. The arrow buttons store it as yyyy-MM-dd and the picker stores
	 * it as yyyyMMdd. The share handler removes dashes, so both forms produce a digits-only date.
	 */
	private String shareDate;//分享使用
	
	/**
	 * Taken from StockHelper.client when the class loads, so every instance uses that one socket
	 * client.
	 */
	static SocClient client = StockHelper.client;
	public boolean threadflag;
	public Thread mthread;

	// jsCallback 用来填充webview url的回调函数名字
	private String mCallbackName = "ret_CPI";
	// jsFormid 用来填充webview url的回调函数注册的formid
	private String mMobFormid = "";
	// mFunid 用来填充webview url 请求的函数名字
	private String mFunid = "CPIlist";
	
	private Timer mTimer;
	private long time;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
	
	private Gson gson = new Gson();
	private List<EconomicCalendaModule> messages;
	private final Object lockObj = new Object();
	/**
	 * pflag is true only between onResume and onPause. timeflag holds the last result of the
	 * trading-time check. The refresh loop sends a request only while both are true.
	 */
	public boolean pflag = true, timeflag = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, or Android throws, so it
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.economic_calenda_main_layout, null);
		setContentView(view);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		mContext = this;
		threadflag = true;
		pflag = true;
		timeflag = true;
		
		PICK_DATE_YEAR = "";
		PICK_DATE_MONTH = "";
		PICK_DATE_DAY = "";
		
		
		//html页面加载失败时重新请求数据
		LoadingUtil.init(mContext, view);
		// After a failed page load, the retry reloads the last date stored in shareDate, and only
		// if a network connection is present.
		LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
			@Override
			public void onLoadFailRefreash() {
				if(StockUtils.isNetWorkConnected(mContext)){
					queryDataList(shareDate);
				}
			}
		});
		
		mProgressBar = (CircularProgressView) findViewById(R.id.progressbar_loading);
		
		mTopLayout = (LinearLayout) findViewById(R.id.top_layout);
		mTopLayout.setOnClickListener(this);
		
		mShare =  (LinearLayout) findViewById(R.id.share_layout);
		mShare.setOnClickListener(this);
		
		mBackBtn = (ImageButton) findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		
		mDatePickBtn = (ImageButton) findViewById(R.id.date_pick);
		mDatePickBtn.setOnClickListener(this);
		
		mSelectLeftBtn = (ImageButton) findViewById(R.id.left_btn);
		mSelectLeftBtn.setOnClickListener(this);
		
		mSelectRightBtn = (ImageButton) findViewById(R.id.right_btn);
		mSelectRightBtn.setOnClickListener(this);

		mName = (TextView) findViewById(R.id.name);
		mPrice = (TextView) findViewById(R.id.now_price);
		mUpdown = (TextView) findViewById(R.id.up_down);
		mUpdownPercent = (TextView) findViewById(R.id.up_down_percent);
		
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(mContext.getResources().getString(R.string.economic_calenda_title));
		
		
		mTitleDate = (TextView) findViewById(R.id.title_date);
		mTitleDate.setText(sdf.format(new Date()));
		
		// Today's year, month and day are read separately. month here is 1-based (January is 1).
		year = Integer.parseInt(yearFormat.format(new Date()));
		month = Integer.parseInt(monthFormat.format(new Date()));
		day = Integer.parseInt(dayFormat.format(new Date()));
		
		mWebView = (WebView)findViewById(R.id.stock_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setGeolocationEnabled(true); 		
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Exposes JavaScriptObject to the page under the name up_java. Its Android_SendData method
		// is how taps in the page reach this activity.
		mWebView.addJavascriptInterface(new JavaScriptObject(), "up_java");
		// Page alerts are shown as a native dialog. The key listener consumes every key, and the
		// dialog cannot be cancelled, so back does not dismiss it. result.confirm() runs right
		// away, so the page's script continues without waiting for the dialog to close.
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
				builder.setTitle("对话框").setMessage(message).setPositiveButton("确定", null);
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
						return true;
					}
				});
				// 禁止响应按back键的事件
				 builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				result.confirm();
				return true;
			}
		});

		// The WebView client is set after loadUrl, before the page can finish loading. Its
		// onPageFinished sends the first data request for today.
		mWebView.loadUrl("file:///android_asset/mobile/up_cjrl/cjrl.html");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				queryDataList(sdf.format(new Date()));
				// Sets shareDate to today in yyyy-MM-dd form, so sharing works before the user
				// changes the date.
				shareDate = sdf.format(new Date());//分享日期使用
			}
		});
		
		UMengUtil.onEvent(mContext, "0407");
		// These come from Calendar fields, so initMonth is 0-based. DatePickerDialog expects a
		// 0-based month, unlike the 1-based month field.
		initYear = calendar.get(Calendar.YEAR);
		initMonth = calendar.get(Calendar.MONTH);
		initDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.top_layout:
			StockUtils.startStockSingle(mContext, "Ag", String.valueOf(10), 0);
			break;
		case R.id.left_btn:
			// The new date is computed from the title text, so the arrows always step one day from
			// whatever date is shown.
			String beforeDate = DataUtils.getSpecifiedDayBefore(mTitleDate.getText().toString());
			shareDate = beforeDate;//分享日期使用
			mTitleDate.setText(beforeDate);
			// If taps come within 1000 ms of each other, the title still moves each time but no
			// request is sent right away. checkFastClick loads the final title date once the taps
			// stop.
			if(CommonUtil.isFastDoubleClick(1000)){
				checkFastClick();
			}else {
				queryDataList(beforeDate);
			}
			break;
		case R.id.right_btn:
			String nexeDate = DataUtils.getSpecifiedDayAfter(mTitleDate.getText().toString());
			shareDate = nexeDate;//分享日期使用
			mTitleDate.setText(nexeDate);
			if(CommonUtil.isFastDoubleClick(1000)){
				checkFastClick();
			}else {
				queryDataList(nexeDate);
			}
			break;
		case R.id.date_pick:
			
			try {
				DatePickerDialog dp = new DatePickerDialog(EconomicCalendaActivity.this, new DatePickerDialog.OnDateSetListener() {
	
					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						try {
							// DatePicker returns a 0-based month. For example, y, m=2, d=5 gives
							// month 3, and padding produces y-03-05 for parsing. Without the
							// padding, the title would still parse but the string would no longer
							// match yyyy-MM-dd exactly.
							day = d;
							month = m + 1;
							year = y;
							
							String sMon = "" + month;
							String sDay = "" + day;
							if (month < 10)
								sMon = "0" + sMon;
							if (day < 10)
								sDay = "0" + sDay;

							calendar.setTime(sdf.parse(year+ "-" + sMon + "-" + sDay));
							
							mTitleDate.setText(sdf.format(calendar.getTime()));
							queryDataList(sdf.format(calendar.getTime()));
							
							// Parses the unpadded string this time. SimpleDateFormat's lenient
							// default accepts single-digit fields. The result is stored as
							// yyyyMMdd, for example y0305.
							Date datePick =  sdf.parse(year + "-" + month + "-" + day);//分享使用
							shareDate = sdf2.format(datePick);//分享使用
							// Saving the raw picker values makes the dialog open on the last
							// chosen day next time.
							initYear = y;
							initMonth = m;
							initDay = d;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},initYear,initMonth,initDay);
				
				dp.show();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.share_layout:
			try {
				// Removes dashes so a date set by the arrows (yyyy-MM-dd) gives the same
				// digits-only rldate parameter as one set by the picker.
				if(StringUtils.isNotEmpty(shareDate) && shareDate.contains("-")){
					shareDate = shareDate.replaceAll("-", "");
				}
				System.out.println("shareDate:" + shareDate);
				String shareURL = "http://api.econcal.example/mobile/up_cjrl/cjrl.html?rldate="+shareDate;
				// S_TYPE is a static on ShareUtil and is set just before the call. This assumes
				// showShareCJ reads it.
				ShareUtil.S_TYPE = 2;
				ShareUtil.showShareCJ(mContext,shareURL,
						mContext.getResources().getString(R.string.economic_calenda_title),
						mContext.getResources().getString(R.string.economic_calenda_share_content));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 快速连续点击时，延迟1秒后按当前标题日期加载数据
	 */
	private void checkFastClick() {
		// Both branches schedule one daemon task that runs 1000 ms later. Any earlier pending
		// timer is cancelled first, so a burst of taps produces a single load of the last date.
		// The task runs on the timer thread, and queryDataList moves its progress-bar update onto
		// the UI thread.
		if(mTimer == null){
			 mTimer = new Timer(true);
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					queryDataList(mTitleDate.getText().toString());
				}
			}, 1000);
		}else {
			mTimer.cancel();
			mTimer = new Timer(true);
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					queryDataList(mTitleDate.getText().toString());
				}
			}, 1000);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (intent != null) {
			try {
				// Missing extras fall back to day 1, month 1 and year 2000. month is treated as
				// 1-based here, with no +1 adjustment.
				day = intent.getIntExtra(DAY, 1);
				month = intent.getIntExtra(MONTH, 1);
				year = intent.getIntExtra(YEAR, 2000);
				
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(sdf.parse(year+ "-" + month + "-" + day));
				mTitleDate.setText(sdf.format(calendar.getTime()));
				queryDataList(sdf.format(calendar.getTime()));
				
				Date datePick =  sdf.parse(year + "-" + month + "-" + day);//分享使用
				shareDate = sdf2.format(datePick);//分享使用
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} 
	}

	/**
	 * Builds the request body by joining "10" and "Ag" padded with spaces to six characters. It
	 * sends request type 102 with a random request number from 1000 to 9999. The activity is then
	 * registered with StockHelper.mHandler. The network call runs on a new thread so the caller is
	 * not blocked.
	 */
	private void queryAGMarket(final SocClient client){
		final Message msg = new Message();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					DataParse mDataParse = new DataParse();
					StringBuilder marketInfo = new StringBuilder();
					marketInfo.append("");
					marketInfo.append("10");
					marketInfo.append("Ag    ");
					client.reqCombSimpleJSON(102, (int)(1000+9000*Math.random()), marketInfo.toString(), (short)1);
					StockHelper.mHandler.setEconomiccalendaactivity(EconomicCalendaActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 请求指定日期的财经日历数据
	 * @param date 
	 */
	private void queryDataList(String date) {
		// Can be called from the timer thread, so the progress bar is shown through runOnUiThread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		});
		// Passes this activity to the HTTP helper along with the date in the query string. The
		// response text is handled by queryDataDone, which hides the progress bar again.
		HttpTransportClient.getEconomicCalendaList(this,
				"http://api.econcal.example/uprest/common/GetCalendarCPIData?date=" + date);
	}
	
	
	public void queryDataDone(String response) {
		try {
			if (StringUtils.isNotEmpty(response)) {
				LoadingUtil.hideLoadFailView();
				
				// The parsed list is kept in messages because Android_SendData later looks up
				// tapped items in it by position.
				messages = gson.fromJson(response, new TypeToken<List<EconomicCalendaModule>>() {
				}.getType());
				
				StringBuffer param = new StringBuffer();
				// The envelope reports ecode 0 and sets num to the item count. The raw response is
				// placed unchanged as the data array. For example, three items give num 3.
				param.append("{\"ecode\":0,\"einfo\":\"\",\"num\":" + messages.size() + ",\"POS\":\"\",\"data\":");
				param.append(response);
				param.append("}");
				// The order of these replacements matters. Escaped quotes become &quot; and
				// escaped tabs are removed first. Backslashes are then doubled. Only after that
				// are % replaced with \x25 and ' with \x27, so those new escapes are not doubled.
				// The payload sits inside single quotes in a javascript: URL, so an unescaped '
				// would end the string and a % could be read as a URL escape. For example, it's
				// becomes it\x27s.
				String paramStr = param.toString().replaceAll("\\\\\"", "&quot;").replaceAll("\\\\t", "")
						.replace("\\", "\\\\").replace("%", "\\x25").replace("'", "\\x27");
				// The page callback receives the form id, the function id, the status "0" and the
				// escaped payload, in that order.
				final String szJsFunc = "javascript:" + mCallbackName + "(\"" + mMobFormid + "\",\"" + mFunid
						+ "\",\"0\",'" + paramStr + "')";
				DataUtils.writeFile(szJsFunc);
				// loadUrl has to run on the WebView's thread, so the script call is posted to it.
				mWebView.post(new Runnable() {
					@Override
					public void run() {
						mWebView.loadUrl(szJsFunc);
					}
				});
			} else {
				LoadingUtil.showLoadFailView();
				StockUtils.networkError(mContext, mWebView);
			}

		} catch (Exception e) {
			StockUtils.errorShow(mWebView, mCallbackName, mMobFormid, mFunid);
			e.printStackTrace();
		} finally {
			// Runs on the success, empty and error paths, so the progress bar is hidden after
			// every response.
			mProgressBar.setVisibility(View.GONE);
		}

	}
	
	public void queryDone(Quote bean){
		if(bean != null){
			mName.setText(bean.getName() + "(" + bean.getCode() + ")");
			// A zero current price shows dashes. A zero close also shows dashes, which avoids
			// dividing by zero in the percent formula.
			if (bean.getNow() != 0) {
				float tclose = bean.getClose();
				if (tclose == 0) {
					mPrice.setText("--");
					mUpdown.setText( "--");
					mUpdownPercent.setText("--");
				} else {
					mPrice.setText(DataUtils.rahToStr(bean.getNow(), bean.getTpflag(),
							bean.getSetcode()));
					mUpdown.setText(DataUtils.rahToStr((bean.getNow() - tclose), bean.getTpflag(),
							bean.getSetcode()));
					// Percent change is (now - close) / close * 100, formatted with 2 passed as
					// the precision. For example, now 4.2 and close 4.0 give 5 before formatting.
					mUpdownPercent.setText(DataUtils.rahToStr(((bean.getNow() - tclose) / tclose) * 100, 2,
							bean.getSetcode()) + mContext.getResources().getText(R.string.percent_text));
				}
			}else{
				mPrice.setText("--");
				mUpdown.setText("--");
				mUpdownPercent.setText("--");
			}
		}else{
			mName.setText(mContext.getResources().getString(R.string.Ag_title));
			mPrice.setText("--");
			mUpdown.setText("--");
			mUpdownPercent.setText("--");
		}
		
		// Text colour depends on the change text: "--" or an exact zero-percent string uses the
		// neutral colour, a leading minus uses the fall colour, and anything else uses the rise
		// colour.
		String updown = mUpdown.getText().toString();
		if(StringUtils.isNotEmpty(updown)){
			if ("--".trim().equals(updown) || "0.0%".equals(updown) ||"0.00%".equals(updown) ||"0.000%".equals(updown)) {
				mPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
				mUpdown.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
				mUpdownPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			}else if(updown.startsWith("-")){
				mPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
				mUpdown.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
				mUpdownPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
			}else{
				mPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
				mUpdown.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
				mUpdownPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Sets pflag before reqdata so a newly started loop sends a request on its first pass.
		pflag=true;
		reqdata();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Pausing only stops requests. The loop thread keeps running and waking on its interval
		// until destroyThread is called.
		pflag=false;
	}

	@Override
	protected void onDestroy() {
		// Stops the refresh loop and cancels any pending fast-tap load before the activity goes
		// away.
		destroyThread();
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	public void reqdata() {
		if (StockUtils.isNetWorkConnected(this)) {
			// Only one loop thread runs at a time. If it is already alive, a single immediate
			// quote request is sent instead.
			if (mthread == null || !mthread.isAlive()) {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								// The request is made before the time check, so the first pass
								// uses the initial timeflag of true. Each later pass uses the
								// result from the previous pass.
								if (pflag && timeflag) {
									queryAGMarket(client);
								}
								try {
									boolean checktime = DataUtils.checktime(TimeData.TIMES_METAL_TJ2);
									timeflag = checktime;
									int timeinterval = StockUtils.getRefreshInterval(mContext);
									// A refresh interval of 0 ends the thread, and reqdata starts
									// a new one on the next call. Otherwise the wait releases
									// lockObj for interval × 1000 ms, so 5 gives 5000 ms.
									if (timeinterval == 0) {
										return;
									}
									lockObj.wait(timeinterval * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread.start();
			} else {
				// 刷新线程已在运行，立即请求一次
				queryAGMarket(client);
			}
		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
		}
	}

	public void destroyThread() {
		// The flag is cleared before notify. That way the waiting thread wakes, leaves the
		// synchronized block, sees threadflag false and exits the loop.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
	
	private final String DAY = "DAY";
	private final String MONTH = "MONTH";
	private final String YEAR = "YEAR";
	protected int initYear;
	protected int initMonth;
	protected int initDay;
	/**
	 * Shared by the picker callback. The picked date is parsed into it, and the title and request
	 * date are formatted from it.
	 */
	protected final Calendar calendar = Calendar.getInstance();


	class JavaScriptObject {
		/**
		 * Called by the page, which Android runs on a background bridge thread rather than the UI
		 * thread. param is a JSON array, and only the first element's num is used. A value like
		 * "3" selects messages[3]. A value like "3_1" selects child 1 of messages[3], shown with
		 * the parent's description. Parse errors and other exceptions end the call without opening
		 * anything.
		 */
		@JavascriptInterface
		public void Android_SendData(final String param_len, final String param,
				String funid, String mobformid, String callback,
				String mobfuncname) {
			String jsonParam = "";
			try {
				if (StringUtils.isEmpty(param)) {
					return;
				}
				List<EconomicCalendaSub> nums = gson.fromJson(param, new TypeToken<List<EconomicCalendaSub>>() {
				}.getType());

				if (nums == null || nums.isEmpty()) {
					return;
				}

				String num = nums.get(0).getNum();
				int subIndex = 0;
				if (StringUtils.isNotEmpty(num)) {
					int index;
					if (num.contains("_")) {
						index = Integer.parseInt(num.substring(0, num.indexOf("_")));
						subIndex = Integer.parseInt(num.substring(num.indexOf("_") + 1));
					} else {
						index = Integer.parseInt(nums.get(0).getNum());
						// This range check applies only to plain indices. For a child index, the
						// check is on subIndex against the child list.
						if (index > messages.size() - 1) {
							return;
						}
					}

					if (messages != null && !messages.isEmpty()) {
						EconomicCalendaModule entity = messages.get(index);
						EconomicCalendaModule sub = new EconomicCalendaModule();
						if (num.contains("_")) {
							List<EconomicCalendaModule.Childs> childs = entity.getChildsList();
							
							if (subIndex > childs.size()-1) {//当这个数组下标没有子数据时
								return;
							}
							
							sub.setName(childs.get(subIndex).getName());
							sub.setDescription(entity.getDescription());
							sub.setCharts(childs.get(subIndex).getCharts());
						} else {
							sub.setName(entity.getName());
							sub.setDescription(entity.getDescription());
							sub.setCharts(entity.getCharts());
						}

						jsonParam = gson.toJson(sub);
					}
					
					
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// If num is empty, jsonParam is still an empty string when the detail screen starts.
			Intent intent = new Intent(EconomicCalendaActivity.this, EconomicCalendaDetailActivity.class);
			intent.putExtra("jsonParam", jsonParam);
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * 更改数据与更新UI
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// 处理Handler传过来的消息
			if (msg != null && msg.obj != null) {
				Quote bean = (Quote) msg.obj;
				mName.setText(bean.getName() + "(" + bean.getCode() + ")");
				if (bean.getNow() != 0) {
					float tclose = bean.getClose();
					if (tclose == 0) {
						mPrice.setText("--");
						mUpdown.setText( "--");
						mUpdownPercent.setText("--");
					} else {
						mPrice.setText(DataUtils.rahToStr(bean.getNow(), bean.getTpflag(),bean.getSetcode()));
						mUpdown.setText(DataUtils.rahToStr((bean.getNow() - tclose), 2,bean.getSetcode()));
						mUpdownPercent.setText(DataUtils.rahToStr(((bean.getNow() - tclose) / tclose) * 100, 2, bean.getSetcode())
								+ mContext.getResources().getText(R.string.percent_text));
					}
				} else {
					mPrice.setText("--");
					mUpdown.setText("--");
					mUpdownPercent.setText("--");
				}
			} else {
				mName.setText(mContext.getResources().getString(R.string.Ag_title));
				mPrice.setText("--");
				mUpdown.setText("--");
				mUpdownPercent.setText("--");
			}

			String updown = mUpdown.getText().toString();
			
			if (StringUtils.isNotEmpty(updown)) {
				if ("--".trim().equals(updown) || "0.0%".equals(updown) || "0.00%".equals(updown) || "0.000%".equals(updown)) {
					mPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
					mUpdown.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
					mUpdownPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
				} else if (updown.startsWith("-")) {
					mPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
					mUpdown.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
					mUpdownPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
				} else {
					mPrice.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
					mUpdown.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
					mUpdownPercent.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
				}
			}
		};
	};
}
