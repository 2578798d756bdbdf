/*
 * Shows one feature's daily VIP articles in a WebView page loaded from the app's assets, and lets
 * the user step one day back or forward or pick a date. Each date change goes through
 * queryDataList, which maps functionId to a rights id, reads the user's rights on a background
 * thread and, if rights are found, asks FindUtil for that date's article. queryDataDone takes a
 * response body, decodes it and hands it to the page's JavaScript callback. The page calls back
 * into Java through the up_java interface to open images or hide the spinner. reqDate and
 * titleDate are shared state that the navigation paths update together.
 */
package com.velrodor.find.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.db.DBHelper;
import com.velrodor.find.module.VipArticleRes;
import com.velrodor.find.util.FindConfig;
import com.velrodor.find.util.FindUtil;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.ImagePagerActivity;
import com.velrodor.information.module.EconomicCalendaModule;
import com.velrodor.information.module.MaxImage;
import com.velrodor.l2.module.L2Response;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.Rights;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.LoadingUtil;

import io.fabric.sdk.android.Fabric;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class L2VipActivity extends FragmentActivity implements View.OnClickListener{
	public static final String TAG = "L2VipActivity";
	private Context mContext;

	/**
	 * Selects which rights id queryDataList looks up; only the ids listed there lead to a request.
	 */
	private String functionId;
	private TextView mTitle;
	/**
	 * Earliest date the date picker allows, parsed with sdf1, so it must stay in yyyy-MM-dd form.
	 */
	public String START_DATE = "2015-12-01";
	private WebView mWebView;
	private TextView mTitleDate;
	/**
	 * Pending debounced query, or null; checkFastClick replaces it and onDestroy cancels it.
	 */
	private Timer mTimer;
	/**
	 * Date of the current request; the load-fail retry sends it again.
	 */
	private String reqDate;
	private ImageButton mBackBtn;
	private Button mDatePickBtn;
	private ImageButton mSelectLeftBtn;
	private ImageButton mSelectRightBtn;
	private TextView mName, mPrice, mUpdown, mUpdownPercent;
	private CircularProgressView mProgressBar;
	//网页中接收文章数据的JS回调函数名
	private String mCallbackName = "ret_vipnews";	
	
	private List<EconomicCalendaModule> messages;

	private int year;
	private int month;
	private int day;
	
	/**
	 * sdf gives the compact yyyyMMdd form used for requests, and sdf1 gives the dashed form that
	 * checkDateBig and the title use.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	private SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
	private SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

	/**
	 * Static, so these values outlive any one activity instance; onCreate clears them on each
	 * start.
	 */
	public static String PICK_DATE_YEAR = "";
	public static String PICK_DATE_MONTH = "";
	public static String PICK_DATE_DAY = "";

	private Gson gson = new Gson();
	/**
	 * Intent extra keys read in onActivityResult.
	 */
	private final String DAY = "DAY";
	private final String MONTH = "MONTH";
    private final String YEAR = "YEAR";
	/**
	 * Date to show in the title once a response has been displayed; queryDataDone copies it into
	 * mTitleDate.
	 */
	private String titleDate = "";

	/**
	 * Request date with dashes removed, written before the background lookup and read later on the
	 * UI thread.
	 */
	private String dateFormate;

	//对日期选择器日期初始化
	private int initYear, initMonth, initDay;

	/**
	 * Reused by the date picker callback to normalise the picked date.
	 */
	final Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.l2_vip, null);
		setContentView(view);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		mContext = this;
		String title = this.getIntent().getStringExtra("title");
		functionId = this.getIntent().getStringExtra("functionId");
		reqDate = this.getIntent().getStringExtra("dateReq");

		// Clears date picks left over from an earlier instance of this activity.
		PICK_DATE_YEAR = "";
		PICK_DATE_MONTH = "";
		PICK_DATE_DAY = "";

		LoadingUtil.init(mContext, view);
		LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {

			@Override
			public void onLoadFailRefreash() {
				// Retry only while a network is available; otherwise the fail view stays.
				if(StockUtils.isNetWorkConnected(mContext)) {
					queryDataList(reqDate);
				} 
			}
		});
		mProgressBar = (CircularProgressView) this.findViewById(R.id.progressbar_loading);
		
		mBackBtn = (ImageButton) this.findViewById(R.id.back_btn);
		mBackBtn.setOnClickListener(this);
		mDatePickBtn = (Button) this.findViewById(R.id.date_pick);
		mDatePickBtn.setOnClickListener(this);
		mSelectLeftBtn = (ImageButton) this.findViewById(R.id.left_btn);
		mSelectLeftBtn.setOnClickListener(this);
		mSelectRightBtn = (ImageButton) this.findViewById(R.id.right_btn);
		mSelectRightBtn.setOnClickListener(this);
		mName = (TextView) findViewById(R.id.name);
		mPrice = (TextView) findViewById(R.id.now_price);
		mUpdown = (TextView) findViewById(R.id.up_down);
		mUpdownPercent = (TextView) findViewById(R.id.up_down_percent);
		mTitle = (TextView) this.findViewById(R.id.title);
		mTitle.setText(title);
		mTitleDate = (TextView) this.findViewById(R.id.title_date);

		mTitleDate.setText(reqDate);
		
		// Starts year, month and day at today; month is 1-based here, unlike Calendar.MONTH.
		year = Integer.parseInt(yearFormat.format(new Date()));
		month = Integer.parseInt(monthFormat.format(new Date()));
		day = Integer.parseInt(dayFormat.format(new Date()));

		mWebView = (WebView) this.findViewById(R.id.stock_webview);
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
		// Lets the page's script call Android_SendData on the object it sees as up_java.
		mWebView.addJavascriptInterface(new JavaScriptObject(), "up_java");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

				AlertDialog.Builder localBuilder = new AlertDialog.Builder(
						view.getContext());
				localBuilder.setTitle("对话框").setMessage(message)
				.setPositiveButton("确定", null);
				localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						Log.v("onJsAlert", "keyCode==" + keyCode + "event="
								+ event);
						// Consumes every key, back included, so along with setCancelable(false)
						// only the button closes the dialog.
						return true;
					}
				});
				localBuilder.setCancelable(false);
				localBuilder.create().show();

				// Confirms at once so the page's script keeps running while the dialog is still
				// open.
				result.confirm();
				return true;
			}

		});
		mWebView.loadUrl("file:///android_asset/mobile/up_vipinfo/vipnews.html");

		mWebView.setWebViewClient(new WebViewClient() {
			// The first query waits until the page has finished loading, so the ret_vipnews
			// function exists when results are pushed into it.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				titleDate = reqDate;
				queryDataList(reqDate);
			}
		});

		//自定义日期选择器时，初始化日期
		initYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, which is the form DatePickerDialog expects for its initial
		// month.
		initMonth = calendar.get(Calendar.MONTH);
		initDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Receives calls from the page's script; these run off the UI thread, so any view work is
	 * posted with runOnUiThread.
	 */
	class JavaScriptObject {
		@JavascriptInterface
		@SuppressWarnings("unused")
		public void Android_SendData(String paramLength, String paramValue, String funid, 
				String mobFormid, final String callbackName, final String mobFuncname) {
			try {
				// paramValue is a JSON array of L2Response; only its first element is used, and an
				// empty or null value does nothing.
				if(!StringUtils.isEmpty(paramValue)) {
					Gson gson = new Gson();
					List<L2Response> valueParam = (List<L2Response>)gson.fromJson(paramValue, new TypeToken<List<L2Response>>(){}.getType());
					if (valueParam != null && !valueParam.isEmpty()) {
						final L2Response entity = valueParam.get(0);
						if("setimg".equals(funid)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										// Comma-separated image URLs become the pager's list,
										// opened at the element's current index.
										String[] urls = entity.getImgUrlList().split(",");
										if(urls != null) {
											MaxImage maxImage=new MaxImage();
											maxImage.setUrl(urls);
											maxImage.setIdx(entity.getCurIndex());
											Intent intent = new Intent(mContext, ImagePagerActivity.class);
											intent.putExtra("l2teach", maxImage);
											intent.putExtra("hideMenu", true);
											mContext.startActivity(intent);
										}
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
							});
						} else if ("clearblock".equals(funid)) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The page signals that its content is ready, so the spinner
									// is hidden.
									mProgressBar.setVisibility(View.GONE);
								}
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.left_btn:
			
			// Reads the date from the title text, so stepping starts from what the user sees.
			String currentDateLeft = mTitleDate.getText().toString();
			String nextDate = DataUtils.getSpecifiedDayBefore(currentDateLeft);
			mTitleDate.setText(nextDate);
			reqDate = nextDate;
			titleDate = nextDate;
			// Within 1000 ms of the last click, the request is deferred and only the last date in
			// a burst is fetched.
			if(CommonUtil.isFastDoubleClick(1000)) {
				checkFastClick();
			} else {
				queryDataList(nextDate);
			}
			
			break;
		case R.id.right_btn:
			try {
				String currentDateRight = mTitleDate.getText().toString();
				String afterDate = DataUtils.getSpecifiedDayAfter(currentDateRight);
				// The next day is shown and requested only if it is not later than today;
				// otherwise checkDateBig shows a toast.
				if(checkDateBig(afterDate)) {
					mTitleDate.setText(afterDate);
					reqDate = afterDate;
					titleDate = afterDate;
					if(CommonUtil.isFastDoubleClick(1000)) {
						checkFastClick();
					} else {
						queryDataList(afterDate);
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.date_pick:
			try {
				DatePickerDialog dp = new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int y,
							int m, int d) {
						try {
							day = d;
							// DatePicker months are 0-based, so m=2, d=5 becomes month 3 and the
							// string "2016-03-05" after zero padding.
							month = m + 1;
							year = y;
							String monthTmp = month + "";
							String dayTmp = day + "";
							if (month < 10) {
								monthTmp = "0" + month;
							}
							if (day < 10) {
								dayTmp = "0" + day;
							}

							calendar.setTime(sdf1.parse(year + "-"+ monthTmp + "-" + dayTmp));

							if(checkDateBig(sdf1.format(calendar.getTime()))
									&& checkDateSmall(sdf1.format(calendar.getTime()))) {

								// The title text is not changed here; queryDataDone copies
								// titleDate into it once a response arrives.
								titleDate = sdf1.format(calendar.getTime());
								reqDate = sdf.format(calendar.getTime());
								queryDataList(sdf.format(calendar.getTime()));
								//更新日期
								initYear = y;
								initMonth = m;
								initDay = d;
							}

						}  catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, initYear, initMonth, initDay);  //年，月，日
				
				dp.show();
				
				
				// Limits the picker to the range from START_DATE up to now.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
					DatePicker datePicker=dp.getDatePicker();
					long minTime=sdf1.parse(START_DATE).getTime();
					datePicker.setMinDate(minTime);
					
					Date curDate=new Date();
					long curLong= curDate.getTime();
					
					datePicker.setMaxDate(curLong);
				}	
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			
			break;
		}
	}
	
	/**
	 * Debounces requests: each call cancels any pending timer and schedules a single query 1000 ms
	 * later for whatever date the title shows by then. Timer(true) uses a daemon thread, and
	 * queryDataList moves its UI work to the UI thread itself.
	 */
	private void checkFastClick() {
		if(mTimer == null) {
			mTimer = new Timer(true);
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					queryDataList(mTitleDate.getText().toString());
				}
			}, 1000);
		} else {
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
	

	/**
	 * 判断日期不能大于当天日期
	 * @param select
	 * @return
	 */
	private boolean checkDateBig(String select) {
		boolean flag = true;
		String today = sdf1.format(new Date());
		int t_year = Integer.parseInt(today.substring(0, today.indexOf("-")));
		int t_month = Integer.parseInt(today.substring(today.indexOf("-") + 1,
				today.lastIndexOf("-")));
		int t_day = Integer.parseInt(today.substring(today.lastIndexOf("-") + 1));

		int y_year = Integer.parseInt(select.substring(0, select.indexOf("-")));
		int y_month = Integer.parseInt(select.substring(select.indexOf("-") + 1, select.lastIndexOf("-")));
		int y_day = Integer.parseInt(select.substring(select.lastIndexOf("-") + 1));

		// Packs each date as yyyymmdd for comparison, so 2016-03-05 becomes 20160305. The select
		// string must contain dashes; without them substring throws.
		if (y_year * 10000 + y_month * 100 + y_day > t_year * 10000 + t_month * 100 + t_day) {
			Toast.makeText(mContext, "已为最新文章", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

	/**
	 * @param select
	 * @return
	 */
	private boolean checkDateSmall(String select) {
		boolean flag = true;
		String today = select;
		int t_year = Integer.parseInt(today.substring(0, today.indexOf("-")));
		int t_month = Integer.parseInt(today.substring(today.indexOf("-") + 1,
				today.lastIndexOf("-")));
		int t_day = Integer.parseInt(today.substring(today.lastIndexOf("-") + 1));

		int y_year = Integer.parseInt(select.substring(0, select.indexOf("-")));
		int y_month = Integer.parseInt(select.substring(select.indexOf("-") + 1, select.lastIndexOf("-")));
		int y_day = Integer.parseInt(select.substring(select.lastIndexOf("-") + 1));

		if (t_year == y_year && t_month == y_month && t_day > y_day) {
			Toast.makeText(mContext, "已为最后一篇文章", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent intent) {

		super.onActivityResult(
				requestCode, 
				resultCode, 
				intent);

		// The result intent carries a 1-based month; year 2016, month 3, day 5 formats to
		// "20160305", and missing extras fall back to 2000-01-01.
		if(intent!=null) {
			try {
				day=intent.getIntExtra(DAY,1);
				month = intent.getIntExtra(MONTH, 1);
				year=intent.getIntExtra(YEAR, 2000);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(sdf.parse(String.format("%04d%02d%02d", year, month, day)));
				if(checkDateBig(sdf1.format(calendar.getTime())) && checkDateSmall(sdf1.format(calendar.getTime()))) {
					mTitleDate.setText(sdf1.format(calendar.getTime()));
					reqDate = sdf.format(calendar.getTime());
					titleDate = sdf1.format(calendar.getTime());
					queryDataList(sdf.format(calendar.getTime()));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取VIP文章数据
	 * @param date
	 */
	private void queryDataList(String date){
		// A null date is ignored and the spinner stays unchanged.
		if(date != null) {
			if(date.contains("-")) {
				dateFormate = date.replaceAll("-", "");
			} else {
				dateFormate = date;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mProgressBar.setVisibility(View.VISIBLE);
						Thread thread=new Thread(new Runnable() {
							@Override
							public void run() {
								String mid = "";
								// Maps each known functionId to a rights id; any other id leaves
								// mid empty and only hides the spinner.
								if("29".equals(functionId)) {
									mid = "301";
								} else if("36".equals(functionId)) {
									mid = "311";
								} else if("37".equals(functionId)) {
									mid = "312";
								} else if("38".equals(functionId)) {
									mid = "313";
								} else if("39".equals(functionId)) {
									mid = "314";
								} else if("40".equals(functionId)) {
									mid = "315";
								} else if("41".equals(functionId)) {
									mid = "316";
								}
								if(StringUtils.isNotEmpty(mid)) {
									// Database read kept on the background thread; the request
									// itself is started back on the UI thread.
									final Rights r = DBHelper.getInstance(mContext).queryRights(PersonalCenterApp.getUSER(), mid);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												if(r != null) {
													FindUtil.getVIPArticle(mContext, dateFormate, functionId, r.getEnd_date(), L2VipActivity.this);
												} else {
													// With no rights record for the user, no request is
													// sent.
													mProgressBar.setVisibility(View.GONE);
												}
											} catch(Exception e) {
												e.printStackTrace();
											}
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mProgressBar.setVisibility(View.GONE);
										}
									});
								}
							}
						});
						thread.start();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}
	}

	public void queryDataDone(String responseStr) {
		try {
			if(StringUtils.isNotEmpty(responseStr)) {
				// Line breaks are removed before the body is parsed and embedded into a
				// javascript: URL.
				String js = responseStr.replaceAll("\r\n", "");
				LoadingUtil.hideLoadFailView();
				try {
					// A body that parses as plain JSON is used as is; if parsing throws, it is
					// treated as DES-encrypted text and decrypted with the configured key and IV.
					VipArticleRes res = gson.fromJson(js, VipArticleRes.class);
				} catch(Exception e) {
					
					DES des = new DES(FindConfig.KEY);
					String jsonVal = des.decryptStr(js, FindConfig.IV);
					VipArticleRes entity = gson.fromJson(jsonVal, VipArticleRes.class);
					if(entity != null) {
						// A decrypted retcode of "0" means there is no article for that date; the
						// page and title are left unchanged, and finally still hides the spinner.
						if("0".equals(entity.getRetcode())) {
							Toast.makeText(mContext, "该日期没有内参，换个日期试试吧！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					js = jsonVal;
				}
				mTitleDate.setText(titleDate);
				//调用外层网页JS脚本，更新界面
				String jsArg = gson.toJson(new JsonParser().parse(js)).replace("%", "\\u0025");
				final String szJsFunc="javascript:"+ 
				mCallbackName + "("+  jsArg+")";

				// Posted so that loadUrl runs on the WebView's thread.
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
			// On any failure the page's callback is called with empty values.
			StockUtils.errorShow(mWebView, mCallbackName, "", "");
			e.printStackTrace();
		} finally {
			mProgressBar.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so analytics see each foreground session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a pending debounced query from running after the activity is gone.
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
}
