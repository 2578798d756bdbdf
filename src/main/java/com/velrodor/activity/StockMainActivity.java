/*
 * Main tabbed screen that sets the app up at launch. It builds five fragment tabs, starts push and
 * crash reporting, and fires several background requests whose results are cached in shared
 * preferences or the local database. The app-config response drives market server choice:
 * parseconfig saves the server list and hands the first entry to timeHandler, which points
 * SocClient at it, connects, and marks it current in the database. Whenever the config is
 * unusable, getLocalServers rebuilds the list from the cached config, a bundled asset, or
 * SocClient's current address. User validation runs on a worker thread, picks a visitor or a
 * stored account, may log in through a third-party platform, and on most paths ends by routing the
 * pending from code through handMessageForward. MessageReceiver repeats that routing for later
 * broadcasts, and state is shared mostly through static holders such as StockHelper, SocClient,
 * HomeHelper and HqUtils.
 */
package com.velrodor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvDBHelper;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.portf.industry.IndusUtil;
import com.velrodor.advisor.portf.industry.Industry;
import com.velrodor.baidu.Utils;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.countevent.service.CountEventService;
import com.velrodor.data.SocClient;
import com.velrodor.data.SocketIO;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.WebConfig;
import com.velrodor.find.Activity.YMSAActivity;
import com.velrodor.fragment.AdviserFragment;
import com.velrodor.fragment.HomeFragment;
import com.velrodor.fragment.OptionalFragment;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockRunnable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.activity.LaunchActivity;
import com.velrodor.home.bean.QSJYS;
import com.velrodor.home.bean.ServerEntity;
import com.velrodor.home.bean.TipConfigEntity;
import com.velrodor.home.bean.TipEntity;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.market.HqEntity;
import com.velrodor.market.utils.HqUtils;
import com.velrodor.messagecenter.activity.MessagCenterActivity;
import com.velrodor.newmedia.fragment.MediaCenterFragment;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.fragment.PersonalCenterMainFragment;
import com.velrodor.personal.module.Rights;
import com.velrodor.personal.module.SSOResp;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.receiver.ConnectionChangeReceiver;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.track.SuperiorActivity;
import com.velrodor.trade.dialog.TradeDialog;
import com.velrodor.trade.util.Base64Util;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.DES;
import com.velrodor.trade.util.HMacMD5;
import com.velrodor.trade.util.MD5;
import com.velrodor.trade.util.StringUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.FormatTransfer;
import com.velrodor.util.OkHttpUtils;
import com.velrodor.util.UMengUtil;
import com.velrodor.util.UpdateManager;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// 首页
public class StockMainActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Static flag that other classes read; onTabChanged sets it true only while the fifth tab
	 * (index 4) is selected.
	 */
	public static boolean tabChange = false;

	/**
	 * Set by the first back press and cleared by MyTask one second later; a back press while it is
	 * true exits the process.
	 */
	private boolean backflag = false;
	private SharePerfenceUtil sp;
	/**
	 * Value of FIRST_USE_APP_TAG; anything other than 1, or a stored version unlike the current
	 * one, sends the user to RunAppActivity in onCreate and suppresses the launch ad in
	 * parseconfig.
	 */
	private int tag;
	private String verName;

	private List<User> users;// 用户列表
	private String notice = "";

	public FragmentTabHost mTabHost;
	/**
	 * Fragment class for each tab index; initview pairs entry i with title i of
	 * R.array.stockmaintab and drawable i, so all three arrays must keep the same order and the
	 * string array must not exceed five entries.
	 */
	private final Class[] mTabFragments = { HomeFragment.class, OptionalFragment.class, AdviserFragment.class, MediaCenterFragment.class,
			PersonalCenterMainFragment.class };

	// 接收新消息等广播
	MessageReceiver mMessageReceiver;
	/**
	 * Login details of the first non-visitor account, filled in validateUser and read later by
	 * buildUser and validateDone.
	 */
	private String token;
	private String uid;
	private String pwd;
	private String picLink;
	private Context mContext;
	private DBHelper db;
	private ServerEntity mServerBean;

	ImageButton searchBtn;
	private long fastetTime = Long.MAX_VALUE;
	/**
	 * Upgrade URL from the config response's url field; a non-empty value makes onResume build the
	 * upgrade dialog.
	 */
	private String urlstr = "";
	/**
	 * Result code of the last config response, kept as a field, so a response without retcode
	 * reuses the previous value (initially 0).
	 */
	private int retcode;
	/**
	 * Config flag: when true the upgrade dialog ignores back, stays open after OK, finishes the
	 * activity on cancel, and a single back press on the main screen exits.
	 */
	private boolean isForce = false;
	private Gson gson = new Gson();
	private TradeDialog dialog;// 退出程序弹出的dialog
	/**
	 * Ad links from the config data, passed to LaunchActivity together with retcode and
	 * ConfigVersion.
	 */
	private ArrayList<String> adlinks;// 广告链接
	private String ConfigVersion;// 广告链接
	/**
	 * Routing code from the launch intent or a later broadcast; handMessageForward maps it to a
	 * target screen and does nothing for unlisted values such as the default 0.
	 */
	private int from;

	/**
	 * Registers with the push agent; the registration callback only logs the id, while
	 * validateDone reads the device token separately through UmengRegistrar when uploading it.
	 */
	private void startUmengPush(Context context) {
		Log.d("device_token", "----startUmengPush------");
		PushAgent mPushAgent = PushAgent.getInstance(context);
		PushAgent.getInstance(context).onAppStart();

		mPushAgent.enable(new IUmengRegisterCallback() {

			@Override
			public void onRegistered(String registrationId) {
				Log.d("device_token", registrationId);
			}
		});
		mPushAgent.setDebugMode(true);
	}

	private Thread mThread;
	private String openID;

	/**
	 * Channel number sent with the app-config request; initdata fills it before reqdata runs.
	 */
	private String channelno = "";// 渠道号
	/**
	 * Set in onCreate when the guide screen is shown for a first run or a new app version.
	 */
	public boolean showtip = false;

	/**
	 * Because the try block below catches and only prints exceptions, a failure in one setup step
	 * skips the rest of that block, yet the tabs built before it and the first-run check after it
	 * still run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		sp = SharePerfenceUtil.getInstance(this);
		tag = sp.getIntValue("FIRST_USE_APP_TAG");
		verName = sp.getStringValue("APP_VERSION_TAG");

		mContext = this;
		setContentView(R.layout.stock_main_layout);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		searchBtn = (ImageButton) findViewById(R.id.stock_searchbtn);
		searchBtn.setOnClickListener(this);
		initview();
		// SocClient keeps its context statically; it has to be set before reqdata's callbacks can
		// reach runThreads and connect.
		SocClient.mContext = mContext;

		try {
			// Crash reporting is started only on API level 11 and above.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				Fabric.with(mContext, new Crashlytics());
				CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false);
			}

			// Preferences file for tip state, kept in mSp; db must exist before reqdata's
			// callbacks call parseconfig or getLocalServers.
			mSp = mContext.getSharedPreferences("MY_NEW_TIPS", Context.MODE_APPEND);
			db = DBHelper.getInstance(mContext);

			// When the launch intent has a non-empty objectName, it and the conversationType,
			// targetId and data extras are copied into preferences for another screen to read;
			// otherwise the stored values stay as they are.
			String objName = getIntent().getStringExtra("objectName");
			Log.e("----", "onCreate: ---------" + getIntent().getStringExtra("conversationType"));
			if (!StringUtil.isEmpty(objName)) {
				sp.setStringValue("objectName", objName);
				sp.setStringValue("conversationType", getIntent().getStringExtra("conversationType"));
				sp.setStringValue("targetId", getIntent().getStringExtra("targetId"));
				sp.setStringValue("data", getIntent().getStringExtra("data"));
			}

			startUmengPush(mContext);
			EventUtil.onEvent("open");

			// The shared runnable and handler singletons are wired together and published in
			// StockHelper before timeHandler and validateDone use StockHelper.mRunnable.
			StockHelper.mRunnable = StockRunnable.getInstance();
			StockHelper.mHandler = StockHandler.getInstance();

			StockHelper.mRunnable.setmHandler(StockHelper.mHandler);
			StockHelper.mHandler.setContext(mContext);
			// Snapshot of network state at launch, stored for other classes.
			StockHelper.NETWORK_STATE = StockUtils.isNetWorkConnected(mContext);

			// read before validateUser, whose thread forwards the message by it
			from = getIntent().getIntExtra("from", 0);
			// validateUser returns at once after starting its own thread, so the requests below
			// run while user validation is still going on.
			validateUser();
			getOptionalServerTimeInterval();
			initdata();
			registerMessageReceiver();
			getMac(mContext);

            // Seeds the market category list on a worker thread.
            handleStockTypes();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// First use or new version: show the guide screen, store the current version so the next
		// launch skips it, and reset REFRESH_3G to 5; tag and verName keep their old values, so
		// parseconfig also skips the launch ad during this run.
		if (tag != 1 || !verName.equals(AppConfigRequest.getAppVersion(this))) {
			startActivity(new Intent(this, RunAppActivity.class));
			showtip = true;
			sp.setStringValue("APP_VERSION_TAG", AppConfigRequest.getAppVersion(this));
			SharePerfenceUtil.getInstance(this).setIntValue("REFRESH_3G", 5);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * The default update notice and the channel number are loaded first, because parseconfig may
	 * replace notice with the server's Notice text and reqdata sends channelno.
	 */
	private void initdata() {
		notice = getResources().getString(R.string.update_app_msg);
		channelno = AppConfigRequest.getChannelNo(this);
		reqdata();
		getTipConfig();
		initAdvData();
	}

	/**
	 * Industry data may involve a database read and a download, so it is started from a new
	 * thread; the download result returns through the XUtils callback.
	 */
	private void initAdvData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdvDBHelper dbHelper = AdvDBHelper.getInstance(StockMainActivity.this);
                SharePerfenceUtil spUtils = SharePerfenceUtil.getInstance(StockMainActivity.this);
                initIndusData(dbHelper, spUtils);

            }
        }).start();
	}

    /** 初始化行业信息**/
    private void initIndusData(AdvDBHelper dbHelper, SharePerfenceUtil spUtils) {

        // Cache rule: a missing or empty table forces a download; otherwise a download happens
        // only when INDUSTRY_STORE_TIME is more than seven days old.
        List<Industry> indusList = dbHelper.getIndusData();
        if(indusList == null || indusList.isEmpty()){
            reqIndusData(dbHelper, spUtils);
        } else {
            long now = new Date().getTime();
            long prev = spUtils.getLongValue("INDUSTRY_STORE_TIME");
            // 7*24*60*60*1000 = 604,800,000 ms, within int range; data saved eight days ago gives
            // 691,200,000 ms and triggers a new request.
            if((now - prev) > (7*24*60*60*1000)){
                reqIndusData(dbHelper, spUtils);
            }
        }
    }

    /** 请求行业数据**/
    private void reqIndusData(final AdvDBHelper dbHelper, final SharePerfenceUtil spUtils){
        String indusUrl = "http://news.example/stk/indu/rela/all";
        // On success a non-empty parsed list replaces the stored data and refreshes the timestamp;
        // a null or empty list leaves both alone, so the next launch asks again.
        XUtils.send(HttpRequest.HttpMethod.GET, indusUrl, null, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(responseInfo != null && responseInfo.result != null) {
                    L.e("reqIndusList:", responseInfo.result);
                    try{
                        List<Industry> indList = gson.fromJson(responseInfo.result, new TypeToken<List<Industry>>() {}.getType());
                        if(indList != null && !indList.isEmpty()){
                            dbHelper.saveIndusData(indList);
                            spUtils.setLongValue("INDUSTRY_STORE_TIME", new Date().getTime());
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                L.e("reqIndusList:", msg);
                try{
                    // On network failure the list bundled in the assets is saved instead and the
                    // timestamp updated, which delays the next download attempt by seven days.
                    List<Industry> industryList = IndusUtil.readIndustryFromAsset(mContext);
                    dbHelper.saveIndusData(industryList);
                    spUtils.setLongValue("INDUSTRY_STORE_TIME", new Date().getTime());
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * Fetches the popup-tip configuration with the HTTP cache disabled; the response body is
	 * handed to mHandler as message 0.
	 */
	private void getTipConfig() {
		HttpUtils http = new HttpUtils();
		http.configDefaultHttpCacheExpiry(0);
        String url = "http://203.0.113.10:8081/stockTipsConfig/getList?rows=10&page=1&sidx=id&sord=asc&type=1&v=" + AppConfigRequest.getAppVersion(this);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d("获取弹窗配置列表 getTipConfig error" + msg, error);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				if (responseInfo != null && responseInfo.result != null) {
					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = responseInfo.result;
					// handleMessage is called directly instead of sending the message, so the
					// parsing runs inside this callback rather than from the handler's queue.
					mHandler.handleMessage(msg);
				}
			}
		});
	}

	/** 获取自选服务器当前时间与本地的时间间隔 **/
	private void getOptionalServerTimeInterval() {
        String url = "http://loginapi.example/uprest/optionalstock/gettime";
        HttpUtils http = HttpUtil.getDefaultHttpUtils();
        http.configDefaultHttpCacheExpiry(0);

        // A network failure, a null body or an exception here stores an offset of 0; a body that
        // fails to decode inside mHandler leaves the previously stored offset.
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                sp.setLongValue("OPTIONA_SERVER_TIME_INTERVAL", 0);

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    if (responseInfo != null && responseInfo.result != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = responseInfo.result;
                        mHandler.handleMessage(msg);
                    } else {
                        sp.setLongValue("OPTIONA_SERVER_TIME_INTERVAL", 0);
                    }
                } catch (Exception e) {
                    sp.setLongValue("OPTIONA_SERVER_TIME_INTERVAL", 0);
                    e.printStackTrace();
                }
            }
        });
	}

	/**
	 * Processes the two direct calls from the HTTP callbacks: 0 carries the tip config JSON, 1
	 * carries the server time reply; any exception is printed and ends that case early.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
					case 0: {
						// 弹窗配置
						String jsonstr = String.valueOf(msg.obj);
						Gson gson = new Gson();
						// Only the first row of the tip list is used; HomeHelper receives the
						// entity and its service, start and end times for the home screen to read.
						TipConfigEntity config = gson.fromJson(jsonstr, new TypeToken<TipConfigEntity>() {
						}.getType());
						HomeHelper.tips = config.getRows();
						if (HomeHelper.tips != null && !HomeHelper.tips.isEmpty()) {
							TipEntity entity = HomeHelper.tips.get(0);
							HomeHelper.entity = entity;
							// The day the tip was last recorded is stored under "id" plus the tip
							// id; the service time is reformatted from the full timestamp pattern
							// to the day-only pattern so the comparison below is per day, and an
							// unparsable time throws and leaves tipflag unchanged.
							String createtime = sp.getStringValue("id" + entity.getId());
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
							String newtime = format2.format(format.parse(entity.getServiceTime()));
							HomeHelper.servicetime = entity.getServiceTime();
							HomeHelper.startTime = entity.getStartTime();
							HomeHelper.endTime = entity.getEndTime();
							// 与已记录的日期不同时需要弹窗
							HomeHelper.tipflag = !createtime.equals(newtime);
							// A status other than 1 turns the popup off whatever the stored day
							// is.
							if (entity.getStatus() != 1) {
								HomeHelper.tipflag = false;
							}
						}
						break;
					}
					case 1: {
						// 服务器时间以 param=Base64(秒数) 返回
						String receive = String.valueOf(msg.obj);
						// Takes the text after the first "param=", URL-decodes it, Base64-decodes
						// it and parses a whole number of seconds; without "param=" indexOf gives
						// -1 and the substring starts at index 5.
						String encodeStr = receive.substring(receive.indexOf("param=") + "param=".length());
						long serverDate = Long.parseLong(Base64Util.decoderBASE64(URLDecoder.decode(encodeStr, "UTF-8")));
						long now = new Date().getTime();
						// Offset in seconds, local minus server: with a local clock of 5,000,000
						// ms and a server value of 4,990 s, (5,000,000 - 4,990,000) / 1000 = 10,
						// so a positive value means the device clock is ahead.
						long interval = (now - 1000L * serverDate) / 1000L;
						sp.setLongValue("OPTIONA_SERVER_TIME_INTERVAL", interval);
						break;
					}
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Reads the MAC address on a new thread and stores it in StockHelper.MAC; until that thread
	 * finishes the field keeps its previous value.
	 */
	private void getMac(final Context context) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				StockHelper.MAC = DataUtils.getLocalMacAddr(context);
			}
		}).start();
	}

	/** 请求app配置信息 **/
	private void reqdata() {


		try {
			Map<String, String> map = new HashMap<String, String>();
			// Request body for the app config: type 0, system Android, the app version and the
			// channel number.
			map.put("type", String.valueOf(0));
			map.put("system", "Android");
			map.put("appVersion", AppConfigRequest.getAppVersion(this));
			map.put("channelNo", channelno);

			OkHttpUtils.getInstance().post("https://api.example/uprest/MobileApp/GetAppConfig", map, new com.squareup.okhttp.Callback() {
				@Override
				public void onFailure(Request request, IOException e) {
					// Any transport failure or unsuccessful HTTP status falls back to
					// getLocalServers, which connects using cached or bundled server data.
					getLocalServers(db);
				}

				@Override
				public void onResponse(Response response) throws IOException {

					if (response.isSuccessful()) {
						String jsonstr = response.body().string();
						// The raw body is cached after parsing; getLocalServers reads this cache
						// on a later failure, so the last successful config becomes the fallback
						// server list.
						parseserver(jsonstr);

						sp.setStringValue("SERVER_CONFIG_STR", jsonstr);
					} else {
						getLocalServers(db);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 解析服务器 **/
	private void parseserver(String jsonstr) {
		// With a Map<String, Object> target, Gson turns JSON numbers into Double and objects into
		// LinkedTreeMap, which is why parseconfig casts nested values and reads retcode through
		// Float; on a parse error map stays null and parseconfig is skipped.
		Gson gson = new Gson();
		Map<String, Object> map = null;

		try {
			map = gson.fromJson(jsonstr, new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (Exception e1) {
			Log.d("StockMainActivity", "reqdata() onsuccess json解析异常...");
		}// 解析数据

		if (map != null)
			parseconfig(map);
	}

	/** 解析配置 **/
	private void parseconfig(Map<String, Object> map) {
		// retcode arrives as Double text such as "1.0", which Float.parseFloat turns into 1 before
		// the int cast.
		List<ServerEntity> serverlist = null;
		if (map != null && map.get("retcode") != null)
			retcode = (int) Float.parseFloat(String.valueOf(map.get("retcode")));

		@SuppressWarnings("unchecked")
		LinkedTreeMap<String, Object> data = new LinkedTreeMap<String, Object>();
		if (map != null)
			data = (LinkedTreeMap<String, Object>) map.get("data");
		// url and isForce feed the upgrade dialog built in onResume; Notice replaces the default
		// text only when present and non-empty.
		if (map != null && map.get("url") != null)
			urlstr = (String) map.get("url");
		if (map != null && map.get("isForce") != null)
			isForce = (Boolean) map.get("isForce");

		if (data != null && data.get("Notice") != null && !"".equals(data.get("Notice")))
			notice = (String) data.get("Notice");

		// retcode 0 reuses servers saved in an earlier run, 1 replaces the saved servers and
		// settings from data, 2 and any other value call getLocalServers, which connects by
		// itself. Afterwards an empty list also goes to getLocalServers, and a non-empty list is
		// connected by runThreads only for 0 or 1, so the fallback paths do not connect twice.
		switch (retcode) {
			case 0:
				serverlist = db.queryAll(ServerEntity.class);
				break;
			case 1:
				if (data != null) {
					adlinks = (ArrayList<String>) data.get("AdLinks");
					ConfigVersion = (String) data.get("ConfigVersion");
					sp.setStringValue("APP_CONFIG_VEWSION_TAG", ConfigVersion);
					// The launch ad opens only for a returning user on an unchanged app version,
					// because otherwise onCreate has already opened the guide screen.
					if (tag == 1 && verName.equals(AppConfigRequest.getAppVersion(this))) {
						if (adlinks != null && !adlinks.isEmpty()) {
							Intent mintent = new Intent(mContext, LaunchActivity.class);
                            mintent.putExtra("adlinks", adlinks);
                            mintent.putExtra("retcode", retcode);
                            mintent.putExtra("ConfigVersion", ConfigVersion);
							startActivity(mintent);
						}
					}
					// 解析服务器

					@SuppressWarnings("unchecked")
					ArrayList<LinkedTreeMap<String, Object>> servers = (ArrayList<LinkedTreeMap<String, Object>>) data.get("Servers");
					try {
						// The stored servers are wiped before the new list is saved; a failed
						// delete is printed and saving goes on.
						db.delAll(ServerEntity.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					for (int i = 0; i < servers.size(); i++) {
						LinkedTreeMap<String, Object> entity = servers.get(i);
						ServerEntity sbean = new ServerEntity();
						sbean.setName(String.valueOf(entity.get("Name")));
						sbean.setIp(String.valueOf(entity.get("Ip")));
						sbean.setPort(Integer.parseInt(String.valueOf(entity.get("Port"))));
						// The first server in the response is flagged current; the others keep the
						// entity's default value.
						if (i == 0)
							sbean.setCurrent(1);

						try {
							db.save(sbean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						// Reloaded from the database so runThreads gets saved rows; the first row
						// the query returns is the one connected.
						serverlist = db.queryAll(ServerEntity.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					@SuppressWarnings("unchecked")
					ArrayList<LinkedTreeMap<String, Object>> qsjys = (ArrayList<LinkedTreeMap<String, Object>>) data.get("Qsjys");
					// Broker entries are replaced only when the Qsjys key is present; an exception
					// stops the loop, keeping the entries saved before it.
					if (qsjys != null) {
						try {
							db.delAll(QSJYS.class);
							for (int i = 0; i < qsjys.size(); i++) {
								LinkedTreeMap<String, Object> entity = qsjys.get(i);
								QSJYS qs = new QSJYS();
								qs.setName(String.valueOf(entity.get("Name")));
								qs.setCode(String.valueOf(entity.get("Code")));
								qs.setIp(String.valueOf(entity.get("Ip")));
								qs.setZjjAddress(String.valueOf(entity.get("zjjAddress")));
								db.save(qs);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// Each control value is written only when present and non-empty, so an omitted
					// key keeps the earlier preference.
					if (data.get("QsjyControl") != null && !"".equals(data.get("QsjyControl"))) {
						String qsjyControl = (String) data.get("QsjyControl");
						sp.setStringValue("QSJY_CONTROL", qsjyControl);
					}

					if (data.get("GgjyControl") != null && !"".equals(data.get("GgjyControl"))) {
						String qsjyControl = (String) data.get("GgjyControl");
						sp.setStringValue("GGJY_CONTROL", qsjyControl);
					}

					if (data.get("GgjyDownload") != null && !"".equals(data.get("GgjyDownload"))) {
						String qsjyControl = (String) data.get("GgjyDownload");
						sp.setStringValue("GGJY_DOWNLOAD", qsjyControl);
					}

					// CjControl and CjUrl pass through String.valueOf, so a JSON number is stored
					// in its Double form, e.g. 1 becomes "1.0".
					if (data.get("CjControl") != null && !"".equals(data.get("CjControl"))) {
						String cjcontrol = String.valueOf(data.get("CjControl"));
						sp.setStringValue("cjcontrol", cjcontrol);
					}

					if (data.get("CjUrl") != null && !"".equals(data.get("CjUrl"))) {
						String cjurl = String.valueOf(data.get("CjUrl"));
						sp.setStringValue("cjurl", cjurl);
					}

				}
				break;
			case 2:
				serverlist = getLocalServers(db);
				break;
			default:
				serverlist = getLocalServers(db);
				break;

		}

		// 如果解析不成功，使用本地服务器
		if (serverlist == null || serverlist.isEmpty())
			serverlist = getLocalServers(db);
		else if (retcode == 0 || retcode == 1)
			runThreads(serverlist);
	}

	/** 连接列表中的第一个服务器 **/
	private void runThreads(final List<ServerEntity> serverlist) {

		// Only the first entry is used; it is passed to timeHandler.handleMessage as message 0,
		// called directly so the connection thread starts at once from the current thread.
		Message msg = new Message();
		msg.obj = serverlist.get(0);
		msg.what = 0;
		timeHandler.handleMessage(msg);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.e("主界面onActivityResult : " + requestCode + "   " + resultCode);
		// Result code 1 from request 100 triggers StockUtils.btnClick with action 19.
		if (resultCode == 1 && requestCode == 100) {
			StockUtils.btnClick(19, this);
		}
		// The fragment tag is a tab title, because initview registers each tab under its title;
		// request 10 goes to the second tab's fragment and request 11 to its child fragment tagged
		// "zx".
		if (requestCode == 10 && resultCode == RESULT_OK) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("自选");
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == 11) {
			Fragment fragment = getSupportFragmentManager().findFragmentByTag("自选").getChildFragmentManager().findFragmentByTag("zx");
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		} else if (resultCode == HomeHelper.MYLAIRACT || resultCode == HomeHelper.MYFRIENDLISTACT) {
			// Either of the two HomeHelper result codes switches to the third tab.
			mTabHost.setCurrentTab(2);
		}
	}

	/** 获取webconfig配置 **/
	private void getWebConfig() {
		InputStreamReader inputReader = null;
		List<WebConfig> configs = null;
		try {
			inputReader = new InputStreamReader(getResources().getAssets().open("webconfig.txt"), "gb2312");
			BufferedReader bufReader = new BufferedReader(inputReader);
			String result = "";
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				result += line;
			}

			Gson gson = new Gson();
			configs = gson.fromJson(result, new TypeToken<List<WebConfig>>() {
			}.getType());

			for (WebConfig config : configs) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 获取配置服务器 **/
	private List<ServerEntity> getLocalServers(DBHelper db) {
		// Falls back in stages: the SERVER_CONFIG_STR cache from the last good config, else the
		// asset server.txt read as gb2312, else one entry built from SocClient's current name,
		// host and port.
		List<ServerEntity> configs = new ArrayList<ServerEntity>();
		try {
			Gson gson = new Gson();
			String result = sp.getStringValue("SERVER_CONFIG_STR");
			if (result == null || "".equals(result)) {// 如果sharepreencelan里面有的话，那么取得里面的，如果没有，那么去从里边取
				result = "";
				InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open("server.txt"), "gb2312");
				BufferedReader bufReader = new BufferedReader(inputReader);
				try {
					String line = "";
					while ((line = bufReader.readLine()) != null) {
						result += line;
					}
				} finally {
					bufReader.close();
				}
			}
			Map<String, Object> map = null;
			map = gson.fromJson(result, new TypeToken<Map<String, Object>>() {
			}.getType());

			@SuppressWarnings("unchecked")
			ArrayList<LinkedTreeMap<String, Object>> servers = (ArrayList<LinkedTreeMap<String, Object>>) ((LinkedTreeMap<String, Object>) map.get("data"))
					.get("Servers");
			// Stored servers are cleared before the parsed ones are saved; none is flagged current
			// here, since timeHandler sets that flag when it connects.
			db.delAll(ServerEntity.class);
			for (int i = 0; i < servers.size(); i++) {
				LinkedTreeMap<String, Object> entity = servers.get(i);
				ServerEntity sbean = new ServerEntity();
				sbean.setName(String.valueOf(entity.get("Name")));
				sbean.setIp(String.valueOf(entity.get("Ip")));
				sbean.setPort(Integer.parseInt(String.valueOf(entity.get("Port"))));
				configs.add(sbean);
				db.save(sbean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An exception part-way leaves the entries added so far in configs; only a completely
		// empty list gets the SocClient default.
		if (configs.isEmpty()) {

			ServerEntity sbean = new ServerEntity();
			sbean.setName(SocClient.name);
			sbean.setIp(SocClient.host);
			sbean.setPort(SocClient.port);
			configs.add(sbean);
		}

		// The method connects to the first entry itself, so callers use the returned list only and
		// must not call runThreads again.
		runThreads(configs);

		return configs;

	}

	// 初始化tab按钮的事件处理+
	private String[] maintabtitles;

	/**
	 * Builds one indicator view per title in R.array.stockmaintab and binds it to the fragment
	 * class of the same index; tab content goes into realtabcontent.
	 */
	private void initview() {
		maintabtitles = getResources().getStringArray(R.array.stockmaintab);

		this.mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int[] drawables = new int[] { R.drawable.main_tab_home_selector, R.drawable.main_tab_op_selector, R.drawable.main_tab_stock_selector,
				R.drawable.main_tab_information_selector, R.drawable.main_tab_find_selector };
		for (int i = 0; i < maintabtitles.length; i++) {
			String tabtitle = maintabtitles[i];
			View view = getLayoutInflater().inflate(R.layout.main_tab_layout, null);
			TextView name = (TextView) view.findViewById(R.id.main_tab_title);
			ImageView img = (ImageView) view.findViewById(R.id.main_tab_img);
			name.setText(tabtitle);
			img.setBackgroundResource(drawables[i]);

			mTabHost.addTab(mTabHost.newTabSpec(tabtitle).setIndicator(view), mTabFragments[i], null);
		}
		// Removes the dividers, sets the bar height from main_tab_height and gives the bar a white
		// background.
		this.mTabHost.getTabWidget().setDividerDrawable(null);

		ViewGroup.LayoutParams params = this.mTabHost.getTabWidget().getLayoutParams();
		params.height = (int) this.getResources().getDimension(R.dimen.main_tab_height);
		this.mTabHost.getTabWidget().setLayoutParams(params);

		this.mTabHost.getTabWidget().setBackgroundResource(R.color.white);

		this.mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		// Colours the initial tab, because the change listener is attached after the tabs are
		// added and only fires on later switches.
		updateTabView();
	}

	/**
	 * Highlights the current tab title and greys the rest; onTabChanged calls it after every
	 * switch.
	 */
	private void updateTabView() {

		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			TextView text = (TextView) this.mTabHost.getTabWidget().getChildAt(i).findViewById(R.id.main_tab_title);
			if (i == mTabHost.getCurrentTab()) {
				text.setTextColor(getResources().getColor(R.color.stock_font_check_color2));
			} else {
				text.setTextColor(getResources().getColor(R.color.stock_font_uncheck_color2));
			}
		}
	}

	TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

		public void onTabChanged(String tabId) {
			if (tabId != null) {
				updateTabView();
                // LV1 is reset to "01" and LV2 set to a per-tab code before StockUtils.record logs
                // the visit with type 2.
                tabChange = mTabHost.getCurrentTab() == 4;
				StockHelper.LV1 = "01";
				if (mTabHost.getCurrentTab() == 0) {// 首页
					StockHelper.LV2 = "89";
				} else if (mTabHost.getCurrentTab() == 1) {// 自选
					StockHelper.LV2 = "85";
				} else if (mTabHost.getCurrentTab() == 2) {// 顾问
					StockHelper.LV2 = "86";
				} else if (mTabHost.getCurrentTab() == 3) {// 资讯
					StockHelper.LV2 = "87";
				} else if (mTabHost.getCurrentTab() == 4) {// 我的
					// An extra event is logged only when switching to the fifth tab.
					EventUtil.onEvent("03000000");
					StockHelper.LV2 = "88";
				}
				StockUtils.record(mContext, 2);
			}

		}
	};


	/**
	 * Takes the chosen server from msg.obj and, on a new thread, points SocClient at it, connects
	 * StockHelper.client and rewrites the current flag of the stored servers; nothing happens if
	 * the database query returns null.
	 */
	Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final List<ServerEntity> servers = db.queryAll(ServerEntity.class);
			final ServerEntity serverEntity = (ServerEntity) msg.obj;

			if (servers != null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Log.d("StockMainActivity", "服务器==" + serverEntity.getName());
						// Host, port and name are set before connect so the client opens the
						// chosen server.
						SocClient.host = serverEntity.getIp();
						SocClient.port = serverEntity.getPort();
						SocClient.name = serverEntity.getName();
						StockHelper.client.connect();
						for (ServerEntity entity : servers) {
							// Matching is by IP and port rather than id: the matching row is
							// updated through that condition, and every other row is set to 0 and
							// updated by id.
							if (entity.getPort() == serverEntity.getPort() && entity.getIp().equals(serverEntity.getIp())) {
								if (entity.getCurrent() != 1) {
									serverEntity.setCurrent(1);
									db.update(serverEntity, "Ip='" + serverEntity.getIp() + "' and Port=" + serverEntity.getPort());
								}
							} else {
								entity.setCurrent(0);
								db.update(entity, "id=" + entity.getId());
							}

						}
						// The main reading thread starts only when no socket thread exists yet;
						// the request runnable with reqtag 90 runs once, guarded by timeflag
						// (cleared after use) and the fast double-click check.
						if (SocClient.socThread == null) {
							StockHelper.ISRUNNING = true;
							StockHelper.client.runMainThread();
							if (SocClient.timeflag) {
								if (!CommonUtil.isFastDoubleClick()) {
									StockHelper.mRunnable.setReqtag(90);
									new Thread(StockHelper.mRunnable).start();
									SocClient.timeflag = false;
								}
							}
						}
					}
				}).start();
			}
		}

	};

	// 获取最快响应服务器地址
	private long getFastServer(String host, int port) {

		// Opens a TCP connection, sends one heartbeat and returns its round trip in milliseconds,
		// or -1 on any socket failure; the socket is closed after a completed attempt.
		Socket mSocket;
		long result = -1;
		try {
			mSocket = new Socket(host, port);
			mSocket.setTcpNoDelay(true);
			// A 5000 ms read timeout bounds the wait in buildRequest; when it expires buildRequest
			// returns -1.
			mSocket.setSoTimeout(5000);
			mSocket.setSoLinger(true, 10);
			mSocket.setPerformancePreferences(3, 2, 1);
			// The second id is random in 1000 to 9999: Math.random() in [0, 1) times 9000 plus
			// 1000, truncated by the int cast.
			result = reqBreakHart(mSocket, DataUtils.getConstCount(), (int) (Math.random() * 9000 + 1000));
			mSocket.close();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 发送 心跳 包
	 * 
	 * @return -1 失败
	 */
	public long reqBreakHart(Socket mSocket, int mainID, int assID) {
		// The body is two bytes holding the short 4 as FormatTransfer.toLH encodes it;
		// SocClient.getReqPack wraps it with the two ids into a full request packet.
		byte[] buf = new byte[2];
		int pos = 0;
		System.arraycopy(FormatTransfer.toLH((short) 4), 0, buf, pos, 2);
		byte[] result = new SocClient().getReqPack(mainID, assID, buf);
		return buildRequest(mSocket, result);
	}

	/**
	 * Times one write and one read: returns milliseconds from method entry until a read of up to
	 * 37 bytes returns, or -1 when the socket is null, closed or unconnected, a stream is missing,
	 * or anything throws.
	 */
	public synchronized long buildRequest(Socket mSocket, byte[] lpBuf) {

		Date datecache = new Date();
		DataOutputStream dos = null;
		DataInputStream dis = null;
		try {
			dos = SocketIO.getOutput(mSocket);
			dis = SocketIO.getInput(mSocket);
		} catch (IOException e1) {
			e1.printStackTrace();
		}// 获得输入输出流
		if (mSocket == null || mSocket.isClosed() || !mSocket.isConnected())
			return -1l;

		try {
			if (!mSocket.isConnected() || dos == null || dis == null)
				return -1l;

			dos.write(lpBuf);// 写入数据
			dos.flush();
			byte[] head_b = new byte[37];
			// read can return fewer than 37 bytes, so the time is taken at the first data that
			// arrives, not at a full header.
			dis.read(head_b, 0, 37);

			return new Date().getTime() - datecache.getTime();

		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (Exception ex) {

		}
		return -1l;
	}

	/**
	 * Preferences file MY_NEW_TIPS, opened in onCreate.
	 */
	private SharedPreferences mSp;
	/**
	 * DES helper keyed at construction; validateUser encrypts the third-party login payload with
	 * it and buildUser decrypts the reply.
	 */
	private DES des = new DES("CHANGEME");

    /**
     * Starts the push service, then on a worker thread chooses the current user by how many users
     * are stored: none creates and saves a visitor, one goes through initUser, two or more also
     * try to restore the first non-visitor account. MessageReceiver runs it again on the validate
     * action.
     */
    private void validateUser() {
        getResources();
        getPackageName();
        PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(mContext, "api_key"));

        new Thread(new Runnable() {

            @Override
            public void run() {
                users = DBHelper.getInstance(mContext).queryAllUser();
                int size = 0;
                if (users == null)
                    size = 0;
                else
                    size = users.size();

                // Cases 0 and 1 route the pending message at once; the default case routes it only
                // on the visitor or expired paths here, or later through validateDone.
                switch (size) {
                    case 0:
                        UMengUtil.onEvent(StockMainActivity.this, "9998");
                        User visitor = new User();
                        visitor.setIs_visitor(1);
                        visitor.setUid(mContext.getResources().getString(R.string.visitor_uid));
                        DBHelper.getInstance(mContext).saveUser(visitor);
                        PersonalCenterApp.setUSER(mContext, visitor);
                        StockUtils.initMessageData(mContext);
                        handMessageForward(from);
                        break;
                    case 1:
                        UMengUtil.onEvent(StockMainActivity.this, "9998");
                        initUser(users);
                        StockUtils.initMessageData(mContext);
                        handMessageForward(from);
                        break;
                    default:
                        initUser(users);

                        // ----------------如果登录时间超过30天的话，要将有效用户id设置为游客
                        long lastLoginTime = SharePerfenceUtil.getInstance(mContext).getLongValue("user_login_time");
                        // 30 days is 30*24*60*60 = 2,592,000 s; a login 31 days ago gives
                        // 2,678,400 s, which exceeds it, so only the visitor set by initUser stays
                        // current and the thread returns after routing. A stored time of 0 skips
                        // the check.
                        if (lastLoginTime != 0) {
                            long nowTime = new Date().getTime();
                            double l = (nowTime - lastLoginTime) / 1000;
                            double dev = 30 * 24 * 60 * 60;
                            BigDecimal b1 = new BigDecimal(dev);
                            BigDecimal b2 = new BigDecimal(l);
                            if (b2.subtract(b1).doubleValue() > 0) {
                                handMessageForward(from);
                                return;
                            }
                        }

                        // Non-visitor accounts; the first one in query order becomes the current
                        // user before any login check runs.
                        List<User> tempUser = new ArrayList();
                        for (User u : users) {
                            if (u.getIs_visitor() != 1) {// 不是访客的列表中取出来做 ---验证有效的哦用户
                                tempUser.add(u);
                            }
                        }
                        if (tempUser.size() > 0) {
                            UMengUtil.onEvent(StockMainActivity.this, "9999");
                            PersonalCenterApp.setUSER(mContext, tempUser.get(0));
                            // Without a network connection no login is attempted and the pending
                            // message is not routed on this path.
                            if (StockUtils.isNetWorkConnected(mContext)) {

                                User loginUser = tempUser.get(0);
                                token = tempUser.get(0).getToken();
                                pwd = loginUser.getPwd();
                                picLink = loginUser.getPiclink();
                                uid = SharePerfenceUtil.getInstance(mContext).getStringValue("user_uid");
                                String thirdPlatfrom = SharePerfenceUtil.getInstance(mContext).getStringValue("thirdplatfrom");
                                openID = SharePerfenceUtil.getInstance(mContext).getStringValue("openid");
                                String unionid = SharePerfenceUtil.getInstance(mContext).getStringValue("unionid");

                                // Third-party login is used when both platform and openid are
                                // stored; otherwise token login is done with the account's stored
                                // password and token.
                                if (StringUtils.isNotEmpty(thirdPlatfrom) && StringUtils.isNotEmpty(openID)) {
                                    String param;
                                    String sign;
                                    Map map = new HashMap<String, String>();
                                    map.put("open_apply", thirdPlatfrom);
                                    map.put("open_id", openID);
                                    map.put("unionid", unionid);
                                    // The JSON {open_apply, open_id, unionid} is DES-encrypted
                                    // with line breaks removed, then signed with HMAC-MD5 over the
                                    // encrypted text; both are sent as form fields together with
                                    // the client id.
                                    String json = gson.toJson(map);
                                    String desStr = des.encryptStr(json);
                                    desStr = desStr.replaceAll("\r|\n", "");
                                    String hmacMD5 = HMacMD5.encryptHMAC(desStr.getBytes(), "CHANGEME");
                                    hmacMD5 = hmacMD5.replaceAll("\r|\n", "");
                                    param = desStr;
                                    sign = hmacMD5;
                                    RequestParams params = new RequestParams();
                                    params.addBodyParameter("param", param);
                                    params.addBodyParameter("clientId", "YOUR_CLIENT_ID");
                                    params.addBodyParameter("sign", sign);



                                    HttpUtils http = new HttpUtils();
                                    http.configDefaultHttpCacheExpiry(0);
                                    http.send(HttpRequest.HttpMethod.POST, "https://ssoapi.example/open/login", params, new RequestCallBack<String>() {
                                        @Override
                                        public void onFailure(HttpException error, String msg) {
                                            // A failed request clears the stored third-party
                                            // identity, so the next launch falls back to token
                                            // login, and validateDone(null) installs a visitor.
                                            SharePerfenceUtil.getInstance(mContext).setStringValue("thirdplatfrom", "");
                                            SharePerfenceUtil.getInstance(mContext).setStringValue("openid", "");
                                            SharePerfenceUtil.getInstance(mContext).setStringValue("unionid", "");
                                            validateDone(null);
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            if (responseInfo != null && responseInfo.result != null) {
                                                try {
                                                    final String response = responseInfo.result;

                                                    // buildUser decrypts and touches the database, so it
                                                    // runs on a new thread and validateDone is posted
                                                    // back to the UI thread; the login time is saved
                                                    // even when buildUser returns null.
                                                    new Thread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            final User user = buildUser(response);

                                                            // 保存登录时间
                                                            SharePerfenceUtil.getInstance(mContext).setLongValue("user_login_time", new
                                                                    Date().getTime());
                                                            runOnUiThread(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    validateDone(user);
                                                                }
                                                            });

                                                        }
                                                    }).start();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                    });

                                } else {
                                    // uid here is the account's own id, not the user_uid
                                    // preference read above.
                                    uid = tempUser.get(0).getUid();
                                    PersonalCenterRequest.userTokenLogin(StockMainActivity.this, pwd, token);
                                }


                            }

                        } else {// 访客登录
                            // Only visitors are stored: log the visitor event and route the
                            // pending message.
                            UMengUtil.onEvent(StockMainActivity.this, "9998");
                            handMessageForward(from);
                        }

                        break;

                }

            }
        }).start();

    }

	/**
	 * Decodes the login reply, which should start with "param=" followed by DES ciphertext and
	 * then "&sign". Returns null when the decrypted SSOResp reports failure, a User carrying only
	 * an error message for an empty reply, and a blank User when either marker is missing.
	 */
	private User buildUser(String response) {
		User user = new User();
		if (StringUtils.isNotEmpty(response)) {
			if (response.indexOf("param=") != -1 && response.indexOf("&sign") != -1) {

				// The ciphertext runs from index 6, the length of "param=", up to "&sign", so any
				// text before "param=" would end up in it.
				String s = response.substring("param=".length(), response.indexOf("&sign"));
				String decryptResponse = des.decryptStr(s);
				decryptResponse = decryptResponse.replaceAll("\r|\n", "");

				SSOResp sso = gson.fromJson(decryptResponse, SSOResp.class);

				if (!sso.isResult()) {
					user = null;
				} else {
					// The parsed user receives its stored rights with duplicates removed; on
					// success it then gets the MD5 of the stored password (a fixed default when
					// empty) and the stored picture link, and is saved as the login user.
					user = StockUtils.parseUser(mContext, decryptResponse, openID);

					List<Rights> rights = DBHelper.getInstance(mContext).queryAllRights(user);

					List<Rights> newRights = DataUtils.removeDuplicate(rights);

					user = StockUtils.buildUserRight(user, newRights);

					if (user != null) {
						if (user.isResult()) {
							if (StringUtils.isEmpty(pwd)) {
								pwd = "888888";
							}
							user.setPwd(MD5.MD5Encoder(pwd));
							user.setPiclink(picLink);

							StockUtils.updateLoginUser(mContext, user);
						} else {
							// 登录失败

							toastLoginFail();

						}
					} else {
						// 登录异常
						toastLoginFail();

					}

				}
			}
		} else {

			user.setErr_msg(mContext.getResources().getString(R.string.connect_error).toString());

		}
		return user;
	}

	/**
	 * Posts the toast to the UI thread because buildUser runs on a worker thread.
	 */
	private void toastLoginFail() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.person_fast_login_fail), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Makes the last visitor found in the list current; if PersonalCenterApp still has no user, a
	 * new visitor with the resource uid is saved and set, so a user set earlier also stops a
	 * visitor from being created.
	 */
	private void initUser(List<User> users) {

		// 判断是否有访客存在-- 将访客信息作为当前登录的用户
		for (User u : users) {
			if (u.getIs_visitor() == 1) {
				PersonalCenterApp.setUSER(mContext, u);
			}
		}
		if (PersonalCenterApp.getUSER() == null) {
			User visitor = new User();
			visitor.setIs_visitor(1);
			visitor.setUid(mContext.getResources().getString(R.string.visitor_uid));
			DBHelper.getInstance(mContext).saveUser(visitor);
			PersonalCenterApp.setUSER(mContext, visitor);

		}
	}

	/**
	 * Back exits on a second press within one second, or at once when an upgrade is forced; the
	 * method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backflag || isForce) {
				EventUtil.onEvent("close");
				finish();
				stopService(new Intent(this, CountEventService.class));
				// The process is killed after the count-event service is stopped.
				System.exit(0);
			} else {
				backflag = true;
				Toast.makeText(this, getResources().getString(R.string.back_exit_toast), Toast.LENGTH_SHORT).show();
				// Each first press creates a new Timer and MyTask; the task is scheduled from a
				// new thread to run after 1000 ms.
				timer = new Timer();
				timerTask = new MyTask();
				new Thread(new Runnable() {
					@Override
					public void run() {
						timer.schedule(timerTask, 1000);
					}
				}).start();

			}
		}
		return false;
	}

	private Timer timer;
	private MyTask timerTask;

	/**
	 * Runs once per first back press: clears backflag and cancels the timer that ran it.
	 */
	class MyTask extends TimerTask {
		@Override
		public void run() {
			backflag = false;
			timer.cancel();
		}
	}

	// 验证完成
	public void validateDone(User user) {
		// A user becomes current, logs the login event and is bound to the device: accounts with
		// type "0" and their own uid plus a push-token upload, visitors with type "1" and the uid
		// field. Its info is then fetched and the level-two login started. Both branches end by
		// reloading message data and routing the pending message.
		if (user != null) {
			setUser(user);
			System.out.println("validateDone:" + user.getUid());
			// 添加设备以及token绑定
			EventUtil.onEvent("login");
			if (user.getIs_visitor() != 1) {
				PersonalCenterMainFragment.addRemoveDevice(mContext, "0", user.getUid());
				// The same registration id is passed as the device token in both token positions
				// of the upload.
				String device_token = UmengRegistrar.getRegistrationId(mContext);
				PersonalCenterRequest.uploadYMToken("http://apppush.example/push/userInfo/login", device_token, "UP",
						PersonalCenterApp.getUSER().getUid(), device_token);
			} else {
				PersonalCenterMainFragment.addRemoveDevice(mContext, "1", uid);

			} // 拉取用户信息

			// 二级登录
			PersonalCenterRequest.getUserInfo(mContext, user);
			StockUtils.l2UserLogin(StockHelper.mRunnable, user);

		} else {
			// A null result unbinds the device for the uid field, clears the stored third-party
			// identity and installs a fresh visitor.
			PersonalCenterMainFragment.addRemoveDevice(mContext, "1", uid);
			SharePerfenceUtil.getInstance(mContext).setStringValue("thirdplatfrom", "");
			SharePerfenceUtil.getInstance(mContext).setStringValue("openid", "");
			SharePerfenceUtil.getInstance(mContext).setStringValue("unionid", "");

			User visitor = new User();
			visitor.setIs_visitor(1);
			visitor.setUid(mContext.getResources().getString(R.string.visitor_uid));
			setUser(visitor);
		}

		StockUtils.initMessageData(mContext);
		handMessageForward(from);

	}

	/**
	 * Routes by code: -1 to the tracking screen with fansname and tracetag, -2 to YMSAActivity
	 * with YMS and INIT_TAB, -3 and -5 to message detail, 1 to the message centre, -4 to stock
	 * detail, -6 to -10 to a web page from msgCenterUrl; every extra is read from the launch
	 * intent.
	 */
	private void handMessageForward(int from) {
		if (from == -1) {
			Intent i = new Intent(this, SuperiorActivity.class);
			String fansname = getIntent().getStringExtra("fansname");
			String paramTracetag = getIntent().getStringExtra("tracetag");
			i.putExtra("fansname", fansname);
			i.putExtra("tracetag", paramTracetag);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} else if (from == -2) {
			// INIT_TAB defaults to 0 when the intent lacks it.
			int initTab = getIntent().getIntExtra("INIT_TAB", 0);
			String YMS = getIntent().getStringExtra("YMS");
			Intent i = new Intent(this, YMSAActivity.class);
			i.putExtra("YMS", YMS);
			i.putExtra("INIT_TAB", initTab);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} else if (from == -3 || from == -5) {
			String url = getIntent().getStringExtra("msgCenterUrl");
			Intent i = new Intent(this, MessageShowActivity.class);
			i.putExtra("msgCenterUrl", url);
			i.putExtra("mType", 0);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} else if (from == 1) {
			Intent i = new Intent(this, MessagCenterActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} else if (from == -4) {

			// Launch intents carry the stock under STOCK_CODE_TAG and STOCK_SETCODE_TAG, unlike
			// the broadcast keys read in MessageReceiver.
			String code = getIntent().getStringExtra("STOCK_CODE_TAG");
			String setcode = getIntent().getStringExtra("STOCK_SETCODE_TAG");
			Intent intent = new Intent(this, StockViewPagerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("STOCK_CODE_TAG", code);
			intent.putExtra("STOCK_SETCODE_TAG", setcode);
			intent.putExtra("from", from);
			startActivity(intent);
		} else if (from == -6 || from == -7 || from == -8 || from == -9 || from == -10) {
			String url = getIntent().getStringExtra("msgCenterUrl");
			StockUtils.startWebFunc(this, url, true);
		}
	}

	private void setUser(User user) {
		PersonalCenterApp.setUSER(mContext, user);
	}

	@Override
	protected void onDestroy() {
		// Clears the running flag and socThread so that a later instance's timeHandler starts the
		// reading thread again; the trade socket is closed on a separate thread.
		StockHelper.ISRUNNING = false;
		SocClient.socThread = null;
		unregisterReceiver(mMessageReceiver);
		new Thread(new Runnable() {

			@Override
			public void run() {
				TradeSocketClient client = TradeSocketClient.getInstance();
				client.setISRUNNING(false);
				client.closeServer();
			}
		}).start();

		super.onDestroy();
	}

	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

	}

	protected void onResume() {
		super.onResume();
		//查看更多顾问
		if(HomeHelper.ADVISOR_INDEX != -1){
			// A pending advisor index switches to the third tab; that tab reads the index itself.
			mTabHost.setCurrentTab(2);
		}
		// If the lookup of stock_name throws, the activity is relaunched with CLEAR_TOP and the
		// rest of onResume is skipped.
		try {
			TextView view1 = (TextView) this.findViewById(R.id.stock_name);
		} catch (Exception e) {
			// 压到后台被回收，重新进入app;
			Intent i = new Intent();
			i.setClass(getApplicationContext(), StockMainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			return;
		}

		// The upgrade dialog is built at most once per activity instance, because dialog stays
		// non-null after dismissal; it is shown before its texts and listeners are set.
		if (urlstr != null && !"".equals(urlstr) && dialog == null) {
			dialog = new TradeDialog(this, R.style.MyDialog);
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			dialog.setOKBtnText(mContext.getResources().getString(R.string.upgrade_ok));
			dialog.setCancelBtnText(mContext.getResources().getString(R.string.upgrade_cancel));

			dialog.setTitle(mContext.getResources().getString(R.string.upgrade_prompt2));
			dialog.setContent(notice);

			// For a forced upgrade the cancel button is relabelled as exiting the app.
			if (isForce) {
				TextView canceltext = (TextView) dialog.findViewById(R.id.dialog_button_cancel);
				canceltext.setText(getResources().getString(R.string.exit_app));
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

					// With a forced upgrade the back key is consumed so the dialog cannot be
					// closed with it.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (isForce) {
							return true;
						}
					}
					return false;
				}
			});
			dialog.setDialogListener(new TradeDialog.TradeDialogListener() {

				@Override
				public void onClick(View view) {
					switch (view.getId()) {
						case R.id.dialog_button_ok:
							// Forced upgrades keep the dialog open after OK so the user cannot
							// continue without updating.
							if (dialog != null && dialog.isShowing() && !isForce) // 不是强制退出的话，点击确定后dialog
								// 消失，否者点击之后不消失
							{
								dialog.dismiss();
							}

							Uri uri = Uri.parse(urlstr);
							// The check is case-insensitive: a URL ending in "apk" is downloaded
							// through UpdateManager, anything else opens with ACTION_VIEW.
							if (uri.toString().toLowerCase().endsWith("apk")) {
								UpdateManager manager = new UpdateManager(StockMainActivity.this, urlstr);
								manager.showDownloadDialog();
							} else {
								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(uri);
								startActivity(i);
							}

							break;

						case R.id.dialog_button_cancel:
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							// Cancel on a forced upgrade closes this activity after the dialog.
							if (isForce)
								finish();
							break;

						default:
							break;
					}
				}
			});

		}
		// Analytics session resume, paired with onPause.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private ConnectionChangeReceiver receiver;

	/**
	 * A new connectivity receiver is registered on every start and removed in onStop; errors on
	 * either side are swallowed.
	 */
	protected void onStart() {
		super.onStart();
		receiver = new ConnectionChangeReceiver();
		try {
			IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(receiver, mFilter);
		} catch (Exception ex) {
		}

	}

	protected void onStop() {
		super.onStop();
		try {
			unregisterReceiver(receiver);
		} catch (Exception ex) {
		}

	}

	/**
	 * One receiver handles the message and validate actions; priority 1000 ranks it early for
	 * ordered broadcasts, which matters because onReceive aborts message broadcasts. From API 33
	 * it is registered as not exported, and earlier it requires senders to hold the app's
	 * permission.
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velrodor.message");

		// =================================验证用户状态============================
		filter.addAction("com.velrodor.VALIDATE_USER_RECEIVER_ACTION");
		filter.setPriority(1000);
		// ======================================================================

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mMessageReceiver, filter, "com.velrodor.permission.MESSAGE", null);
			}
		} catch (Exception ex) {

		}
	}

	/**************** 点击搜索按钮 *******************/
	@Override
	public void onClick(View v) {
		// Search button opens SearchActivity after logging event 0101.
		if (v == searchBtn) {
			UMengUtil.onEvent(this, "0101");
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
		}
	}

    /**
     * Loads the market category table into HqUtils.hqList on a new thread; only when the table is
     * missing or empty is the built-in JSON parsed and saved.
     */
    private void handleStockTypes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HqUtils.hqList = db.queryAll(HqEntity.class);
                    if(HqUtils.hqList == null || HqUtils.hqList.isEmpty()){
                        // Each entry has number, name, setdomain, blockid, orderid and grouptype
                        // fields, which Gson maps onto HqEntity.
                        String localConfig = "[\n    {\n        \"number\": 0,\n        \"name\": \"沪深\",\n        \"setdomain\": -1,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 0\n    },\n    {\n        \"number\": 1,\n        \"name\": \"港股\",\n        \"setdomain\": -1,\n        \"blockid\": \"\",\n        \"orderid\": 1,\n        \"grouptype\": 0\n    },\n    {\n        \"number\": 2,\n        \"name\": \"沪港通\",\n        \"setdomain\": -1,\n        \"blockid\": \"\",\n        \"orderid\": 2,\n        \"grouptype\": 0\n    },\n    {\n        \"number\": 3,\n        \"name\": \"美股\",\n        \"setdomain\": -1,\n        \"blockid\": \"\",\n        \"orderid\": 3,\n        \"grouptype\": 0\n    },\n    {\n        \"number\": 4,\n        \"name\": \"全球\",\n        \"setdomain\": -1,\n        \"blockid\": \"\",\n        \"orderid\": 4,\n        \"grouptype\": 0\n    },\n    {\n        \"number\": 5,\n        \"name\": \"沪深指数\",\n        \"setdomain\": 11,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 1\n    },\n    {\n        \"number\": 6,\n        \"name\": \"板块\",\n        \"setdomain\": 30,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 1\n    },\n    {\n        \"number\": 7,\n        \"name\": \"沪深A股\",\n        \"setdomain\": 6,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 1\n    },\n    {\n        \"number\": 8,\n        \"name\": \"沪深B股\",\n        \"setdomain\": 7,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 1\n    },\n    {\n        \"number\": 9,\n        \"name\": \"深A\",\n        \"setdomain\": 2,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 1\n    },\n    {\n        \"number\": 10,\n        \"name\": \"沪A\",\n        \"setdomain\": 0,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 1\n    },\n    {\n        \"number\": 11,\n        \"name\": \"中小板\",\n        \"setdomain\": 12,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 1\n    },\n    {\n        \"number\": 12,\n        \"name\": \"创业板\",\n        \"setdomain\": 13,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 1\n    },\n    {\n        \"number\": 13,\n        \"name\": \"AH股\",\n        \"setdomain\": 0,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 2\n    },\n    {\n        \"number\": 14,\n        \"name\": \"港股指数\",\n        \"setdomain\": 49,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 2\n    },\n    {\n        \"number\": 15,\n        \"name\": \"港股创业板\",\n        \"setdomain\": 38,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 2\n    },\n    {\n        \"number\": 16,\n        \"name\": \"红筹股\",\n        \"setdomain\": 36,\n        \"blockid\": \"5004210001\",\n        \"orderid\": 0,\n        \"grouptype\": 2\n    },\n    {\n        \"number\": 17,\n        \"name\": \"国企股\",\n        \"setdomain\": 36,\n        \"blockid\": \"5004210003\",\n        \"orderid\": 0,\n        \"grouptype\": 2\n    },\n    {\n        \"number\": 18,\n        \"name\": \"港股主板\",\n        \"setdomain\": 37,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 2\n    },\n    {\n        \"number\": 19,\n        \"name\": \"中概股\",\n        \"setdomain\": 50,\n        \"blockid\": \"5004310001\",\n        \"orderid\": 0,\n        \"grouptype\": 3\n    },\n    {\n        \"number\": 20,\n        \"name\": \"标普500\",\n        \"setdomain\": 50,\n        \"blockid\": \"2060008307\",\n        \"orderid\": 0,\n        \"grouptype\": 3\n    },\n    {\n        \"number\": 21,\n        \"name\": \"纳斯达克\",\n        \"setdomain\": 51,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 3\n    },\n    {\n        \"number\": 22,\n        \"name\": \"美交所\",\n        \"setdomain\": 53,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 3\n    },\n    {\n        \"number\": 23,\n        \"name\": \"道琼斯\",\n        \"setdomain\": 50,\n        \"blockid\": \"2060008303\",\n        \"orderid\": 0,\n        \"grouptype\": 3\n    },\n    {\n        \"number\": 24,\n        \"name\": \"纽交所\",\n        \"setdomain\": 52,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 3\n    },\n    {\n        \"number\": 25,\n        \"name\": \"全球指数\",\n        \"setdomain\": 66,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 3\n    },\n\t{\n        \"number\": 53,\n        \"name\": \"期货\",\n        \"setdomain\": -1,\n        \"blockid\": \"\",\n        \"orderid\": 5,\n        \"grouptype\": 0\n    },\n    {\n        \"number\": 26,\n        \"name\": \"中金所\",\n        \"setdomain\": 23,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 4\n    },\n    {\n        \"number\": 27,\n        \"name\": \"上期所\",\n        \"setdomain\": 22,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 4\n    },\n    {\n        \"number\": 28,\n        \"name\": \"郑商所\",\n        \"setdomain\": 21,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 4\n    },\n    {\n        \"number\": 29,\n        \"name\": \"大商所\",\n        \"setdomain\": 20,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 4\n    },\n    {\n        \"number\": 30,\n        \"name\": \"芝加哥CBOT\",\n        \"setdomain\": 64,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 4\n    },\n    {\n        \"number\": 31,\n        \"name\": \"纽约NYMEX\",\n        \"setdomain\": 63,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 4\n    },\n    {\n        \"number\": 32,\n        \"name\": \"纽约COMEX\",\n        \"setdomain\": 61,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 4\n    },\n    {\n        \"number\": 33,\n        \"name\": \"伦敦LME\",\n        \"setdomain\": 62,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 4\n    },\n    {\n        \"number\": 34,\n        \"name\": \"伦敦IPE\",\n        \"setdomain\": 65,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 4\n    },\n    {\n        \"number\": 35,\n        \"name\": \"贵金属\",\n        \"setdomain\": -1,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 5\n    },\n    {\n        \"number\": 36,\n        \"name\": \"渤海商品\",\n        \"setdomain\": 19,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 5\n    },\n    {\n        \"number\": 37,\n        \"name\": \"天津贵金属\",\n        \"setdomain\": 26,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 5\n    },\n    {\n        \"number\": 38,\n        \"name\": \"广东贵金属\",\n        \"setdomain\": 35,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 5\n    },\n    {\n        \"number\": 39,\n        \"name\": \"大圆银泰\",\n        \"setdomain\": 34,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 5\n    },\n    {\n        \"number\": 40,\n        \"name\": \"上海黄金\",\n        \"setdomain\": 24,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 5\n    },\n    {\n        \"number\": 41,\n        \"name\": \"国际黄金\",\n        \"setdomain\": 25,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 5\n    },\n    {\n        \"number\": 42,\n        \"name\": \"沪深基金\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004610001\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 43,\n        \"name\": \"上证基金\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004610002\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 44,\n        \"name\": \"深证基金\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004610003\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 45,\n        \"name\": \"ETF\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004620004\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 46,\n        \"name\": \"LOF\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004620005\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 47,\n        \"name\": \"分级基金\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004620026\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 48,\n        \"name\": \"封闭基金\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004620029\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 49,\n        \"name\": \"货币基金\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004620010\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 50,\n        \"name\": \"分级A\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004620027\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 51,\n        \"name\": \"分级B\",\n        \"setdomain\": 90,\n        \"blockid\": \"5004620028\",\n        \"orderid\": 0,\n        \"grouptype\": 6\n    },\n    {\n        \"number\": 52,\n        \"name\": \"指数\",\n        \"setdomain\": -1,\n        \"blockid\": \"\",\n        \"orderid\": 0,\n        \"grouptype\": 7\n    }\n]";
                        Gson gson = new Gson();
                        HqUtils.hqList = gson.fromJson(localConfig, new TypeToken<List<HqEntity>>() {
                        }.getType());

                        // Ids are reassigned to list positions, not taken from number, so from the
                        // 27th entry on they differ: that entry has number 53 but id 26.
                        for (int i = 0; i < HqUtils.hqList.size(); i++) {
                            HqEntity entity = HqUtils.hqList.get(i);
                            entity.setId(i);
                            db.save(entity);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

	}

	// 接收新消息等广播
	public class MessageReceiver extends BroadcastReceiver {

		/**
		 * The message action stores the code in from, opens the matching screen with this
		 * broadcast's extras and aborts further delivery; the validate action runs validateUser
		 * again.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.velrodor.message")) {
				// Overwriting from also changes the code that a later validateDone routes, while
				// handMessageForward still reads extras from the launch intent.
				from = intent.getIntExtra("from", 0);
				if (from == -1) {// 高手跟踪
					Intent i = new Intent(StockMainActivity.this, SuperiorActivity.class);
					String fansname = intent.getStringExtra("fansname");
					String paramTracetag = intent.getStringExtra("tracetag");
					i.putExtra("fansname", fansname);
					i.putExtra("tracetag", paramTracetag);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else if (from == -2) {
					int initTab = intent.getIntExtra("INIT_TAB", 0);
					String YMS = intent.getStringExtra("YMS");
					Intent i = new Intent(StockMainActivity.this, YMSAActivity.class);
					i.putExtra("YMS", YMS);
					i.putExtra("INIT_TAB", initTab);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else if (from == -3 || from == -5) {
					String url = intent.getStringExtra("msgCenterUrl");
					Intent i = new Intent(StockMainActivity.this, MessageShowActivity.class);
					i.putExtra("msgCenterUrl", url);
					i.putExtra("mType", 0);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else if (from == 1) {
					Intent i = new Intent(StockMainActivity.this, MessagCenterActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				} else if (from == -4) {
					// Broadcasts carry the stock under code and setCode, which are copied into the
					// STOCK_CODE_TAG and STOCK_SETCODE_TAG extras the detail screen expects.
					String code = intent.getStringExtra("code");
					String setcode = intent.getStringExtra("setCode");
					Intent i = new Intent(StockMainActivity.this, StockViewPagerActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("STOCK_CODE_TAG", code);
					i.putExtra("STOCK_SETCODE_TAG", setcode);
					i.putExtra("from", from);
					startActivity(i);
				} else if (from == -6 || from == -7 || from == -8 || from == -9 || from == -10) {
					String url = intent.getStringExtra("msgCenterUrl");
					StockUtils.startWebFunc(StockMainActivity.this, url, true);
				}
				// Stops lower-priority receivers from getting this ordered broadcast.
				abortBroadcast();
			} else if (intent.getAction().equals("com.velrodor.VALIDATE_USER_RECEIVER_ACTION")) {
				validateUser();
			}
		}

	}
}
