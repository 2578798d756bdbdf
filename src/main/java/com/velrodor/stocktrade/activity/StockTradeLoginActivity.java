/*
 * Runs the stock-trading login screen. A worker thread loads the dealer records from the database,
 * and the UI thread then picks a dealer. With exactly one record that dealer is used; otherwise
 * the dealer saved in preferences is restored. The screen is then shaped by the dealer code, and
 * for most codes a socket connection is opened. The login button either opens a web page or waits
 * for the socket and sends a certificate or login request plus a dictionary request. Replies
 * return through the TradeHelper callbacks in this order: resultCallBack, then queryStockHolder,
 * then queryHolderDone, which opens the next screen. The fields reqUrl, reqPort, code and client,
 * and the static TradeCons values, carry state between these steps.
 */
package com.velrodor.stocktrade.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Dictionary;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.bean.QSJYS;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.ClientInfo;
import com.velrodor.stocktrade.entity.Dealer;
import com.velrodor.stocktrade.entity.HolderEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.db.DBManager;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 登录界面
 *
 */
public class StockTradeLoginActivity extends StockTradeBaseActivity implements TradeHelper{
	private static String TAG = StockTradeLoginActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * Preferences store. resultCallBack and the web-login branch write the TRADE_* keys, and
	 * initView reads them back on the next launch.
	 */
	private SharePerfenceUtil spu = null;
	@ViewInject(id = R.id.user_name)
	private EditText mUsername;
	@ViewInject(id = R.id.pwd)
	private EditText mPwd;
	@ViewInject(click ="btnclick", id = R.id.dealer_name)
	private EditText mDealerName;
	@ViewInject(id = R.id.dealer_img)
	private ImageView mDealerImg;
	@ViewInject(click ="btnclick", id = R.id.back_btn)
	private ImageButton mExitBtn;
	@ViewInject(click ="btnclick", id = R.id.login_btn)
	private Button mLoginBtn;
	@ViewInject(click ="btnclick", id = R.id.opeanacc_btn)
	private Button mOpenAccBtn;
	@ViewInject(click ="btnclick", id = R.id.add_dealer)
	private ImageView mAddBtn;
	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView mProgressBar;
	@ViewInject(id=R.id.username_layout)
	private LinearLayout mUserNameLayout;
	@ViewInject(id=R.id.pwd_layout)
	private LinearLayout mPwdLayout;
	@ViewInject(click ="btnclick", id=R.id.dealer_layout)
	private RelativeLayout mAddBtnLayout;
	@ViewInject(id = R.id.mline)
	private View mLine;//分隔线
	@ViewInject(id = R.id.open_layout)
	private LinearLayout mOpenLayout;//开户布局
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only delivers while this screen
	 * exists.
	 */
	private MessageReceiver mMessageReceiver;

	/**
	 * Both come from getInstance singletons inside runSocket. client stays null until runSocket
	 * has run, and the login button checks for that.
	 */
	private TradeHandler mHandler;
	private TradeSocketClient client;
	/**
	 * Server address, taken from the single database record, from preferences, or from a Dealer
	 * chosen on the selection screen. When preferences hold no port, reqPort is -1.
	 */
	private String reqUrl;
	private int reqPort;
	private String dealerName;
	private String dealerImg;
	private String username;
	private String pwd;
	private List<QSJYS> qsBeans;
	private Dealer dealer;
	private DBHelper db;
	private ClientInfo info = null;
	/**
	 * Dealer code that drives both layout and flow. "4", "5", "6" and "7" open a web page, "999"
	 * logs in with the personal-center uid and an empty password, and any other code uses the
	 * account and password fields.
	 */
	private String code;

	/**
	 * Read from cacert.pem when a connection is ready. An empty result triggers a certificate
	 * request instead of loginValidate.
	 */
	private String publickey;
	private String defaultErrorMsg;
	
	/**
	 * Dictionary page size. A page of exactly this many entries means another page is requested.
	 */
	private final int REQ_DIC_NUMBER = 5000;
	private ArrayList<Dictionary> mTotalDictionary;
	/**
	 * Start index of the next dictionary page. It begins at 1 and grows by each page's size; for
	 * example, pages of 5000 and then 120 move it to 5001 and then 5121, and the second page ends
	 * the paging.
	 */
	private int DIC_NUMBER =1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.stock_trade_login);
		
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		
		// Binds the @ViewInject fields and routes their clicks to btnclick. initView touches these
		// views, so the binding has to come first.
		FinalActivity.initInjectedView(this);
		mContext = this;
		db = DBHelper.getInstance(getApplicationContext());
		spu = SharePerfenceUtil.getInstance(this);

		initView();//初始化界面元素
		registerMessageReceiver();//注册服务器返回数据
		
		mTotalDictionary = new ArrayList<Dictionary>();
		// Shared fallback text for the broadcast receiver and queryHolderDone.
		defaultErrorMsg = mContext.getResources().getString(R.string.stock_trade_connect_exception);

	}

	/**
	 * 初始化界面元素，证券账户显示最后一次输入的证券账户信息，如果没有输入则显示默认信息
	 */
	private void initView() {
		// Both arrays are indexed by code minus one for codes "1" to "7", and index 7 is used for
		// "999". yyb is only taken for codes "1" to "3" and stays empty otherwise.
		final String[] mDealersImg = getResources().getStringArray(R.array.stock_trade_dealer_img);//列表展示数据
		final String[] yybs = getResources().getStringArray(R.array.stock_trade_yyb);//列表展示数据

		Thread tthread = new Thread(new Runnable() { //读取券商信息，如果只有1个券商则默认选择该券商，否则选择上一次保存的券商
			@Override
			public void run() {
				// The database read happens on the worker thread, and every view change is posted
				// back through runOnUiThread.
				qsBeans = db.queryAll(QSJYS.class);//取券商数据
				runOnUiThread(new Runnable() {//默认选择券商，并显示
					@Override
					public void run() {
						String imgName = "";
						String name;
						String addr;
						int ip;
						String yyb="";
						// With a single dealer the add button is hidden, since btnclick only opens
						// the selection screen when there is more than one.
						if (qsBeans.size() == 1) {
							mAddBtn.setVisibility(View.GONE);
							QSJYS qs = qsBeans.get(0);
							String ipStr = qs.getIp();
							// The record's ip text is parsed as the port number. Non-numeric text
							// throws NumberFormatException on the UI thread.
							ip = Integer.parseInt(ipStr);
							name = qs.getName();
							addr = qs.getZjjAddress();
							String c = qs.getCode();

							if ("1".equals(c)) {
								imgName = mDealersImg[0];
								yyb = yybs[0];
							} else if ("2".equals(c)) {
								imgName = mDealersImg[1];
								yyb = yybs[1];
							} else if ("3".equals(c)) {
								imgName = mDealersImg[2];
								yyb = yybs[2];
							} else if ("4".equals(c)) {
								imgName = mDealersImg[3];
							} else if ("5".equals(c)) {
								imgName = mDealersImg[4];
							} else if ("6".equals(c)) {
								imgName = mDealersImg[5];
							} else if ("7".equals(c)) {
								imgName = mDealersImg[6];
							} else if ("999".equals(c)) {
								imgName = mDealersImg[7];
							}
							// getIdentifier returns 0 for an empty or unknown name, and
							// setBackgroundResource(0) leaves no background image.
							int resid = getResources().getIdentifier(imgName, "drawable", getPackageName());
							mDealerImg.setBackgroundResource(resid);

							mDealerName.setText(name);

							dealerImg = imgName;
							reqUrl = addr;
							code = c;
							reqPort = ip;

							TradeCons.YYB = yyb;
						} else { //默认选择上一次的券商
							mAddBtn.setVisibility(View.VISIBLE);
							String storeDealerImg = spu.getStringValue("TRADE_DEALER_IMG");
							if (StringUtils.isNotEmpty(storeDealerImg)) {
								int resid = getResources().getIdentifier(storeDealerImg, "drawable",
										getPackageName());
								mDealerImg.setBackgroundResource(resid);
								dealerImg = storeDealerImg;
							}

							String storeURL = spu.getStringValue("TRADE_URL");
							if (StringUtils.isNotEmpty(storeURL)) {
								reqUrl = storeURL;
							}

							int storePort = spu.getIntValue("TRADE_URL_PORT", -1);
							reqPort = storePort;

							code = spu.getStringValue("TRADE_CODE");

							String storeDealerName = spu.getStringValue("TRADE_DEALER_NAME");
							if (StringUtils.isNotEmpty(storeDealerName)) {
								mDealerName.setText(storeDealerName);
							}

							// Account keys append the dealer name, so each dealer keeps its own
							// saved account.
							String storeFundAccount = spu
									.getStringValue("TRADE_FUND_ACCOUNT_NEW" + storeDealerName);
							if (StringUtils.isNotEmpty(storeFundAccount)) {
								mUsername.setText(storeFundAccount);
								mUsername.setSelection(storeFundAccount.length());
							}
							String storePwd = spu.getStringValue("TRADE_PASSWORD" + storeDealerName);
							if (StringUtils.isNotEmpty(storePwd)) {
							}
							mPwd.setText("");

							String QSID = spu.getStringValue("TRADE_DEALER_ID");
							if (StringUtils.isNotEmpty(QSID)) {
								TradeCons.QSID = QSID;
							}
							yyb = spu.getStringValue("TRADE_YYB");
							if (StringUtils.isNotEmpty(yyb)) {
								TradeCons.YYB = yyb;
							}
						}
						// The open-account button and its layout show only for code "4".
						if("4".equals(code)){
							mOpenAccBtn.setVisibility(View.VISIBLE);
							mOpenLayout.setVisibility(View.VISIBLE);
						}else{
							mOpenAccBtn.setVisibility(View.GONE);
							mOpenLayout.setVisibility(View.GONE);
						}
						if ("5".equals(code)) {
							mUserNameLayout.setVisibility(View.GONE);
							mPwdLayout.setVisibility(View.GONE);
							mLine.setVisibility(View.GONE);
							mLoginBtn.setText(mContext.getResources().getString(R.string.trade_login_btn_title));
						}else if("4".equals(code) || "6".equals(code) || "7".equals(code)){
							mUserNameLayout.setVisibility(View.GONE);
							mPwdLayout.setVisibility(View.GONE);
							mLine.setVisibility(View.GONE);
							mLoginBtn.setText(mContext.getResources().getString(R.string.trade_login_btn_title));
						}else if("999".equals(code)){
							mUserNameLayout.setVisibility(View.GONE);
							mPwdLayout.setVisibility(View.GONE);
							mLine.setVisibility(View.GONE);
							mLoginBtn.setText(mContext.getResources().getString(R.string.trade_login_btn_title));
						}else {
							mUserNameLayout.setVisibility(View.VISIBLE);
							mPwdLayout.setVisibility(View.VISIBLE);
							mLine.setVisibility(View.VISIBLE);
							mLoginBtn.setText(mContext.getResources().getString(R.string.stock_trade_login_btn_title));
						}
						// A socket is opened only when a URL is known and the code is outside the
						// web group; "999" does connect.
						if (StringUtils.isNotEmpty(reqUrl) && !"5".equals(code) && !"4".equals(code)
								&& !"6".equals(code) && !"7".equals(code)) {
							if (!StockUtils.isNetWorkConnected(mContext)) {
								Toast.makeText(mContext, mContext.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
							} else {
								// runSocket assigns client, so it must run before the two client
								// calls that start its loop.
								runSocket();
								client.setISRUNNING(true);
								client.runMainThread();
							}
						}
					}
				});
			}
		});
		tthread.start();
	}

	/**
	 * 创建socket连接
	 */
	private void runSocket() {
		client = TradeSocketClient.getInstance();
		if (client != null) {
			// Calls setFlag(false) on the singleton before StockTradeUtils.runSocket wires it to
			// the handler and address.
			client.setFlag(false);
		}
		mHandler = TradeHandler.getInstance(mContext);

		StockTradeUtils.runSocket(mContext,client, mHandler, reqUrl, reqPort);
	}

	/**
	 *  如果是选择券商界面返回的数据，重新设置证券账户并重新创建socket链接；
	 *  如果是登录界面(请求码200)返回结果码1，则跳转到主界面
	 *  
	 * requestCode：请求码（在跳转到下一个界面的时候，startActivityForResult(Intent,requestCode)里面的requestCode就是请求码。）  
	 * resultCode：结果码（是由前一个界面传递过来的，目的是用来标识不同的操作结果）  
	 * intent：intent（传递的数据，intent可以拿到上一个界面传递下来的任意数据）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three outcomes are handled. RESULT_OK carries a Dealer from the selection screen, and
		// result 1 for request 200 comes from the personal login. Any other result finishes the
		// screen unless the request was 200; for example, cancelling the selection screen gives
		// resultCode 0 with request 0, so the screen finishes.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (data != null) {
				dealer = (Dealer) data.getSerializableExtra("DEALER_NAME");//从券商选择界面返回的数据
				if (dealer != null) {
					// Set even when the same dealer is picked again.
					TradeCons.QSID = dealer.getCode();
					TradeCons.YYB = dealer.getYyb();
					
					String oldDealerName = mDealerName.getText().toString();
					// 如果选择的券商和上一次相同，则不重新设置证券账户、密码等
					if (!oldDealerName.equals(dealer.getName())) {
						mDealerName.setText(dealer.getName());

						if (dealer.getImg() != null) {
							int resid = getResources().getIdentifier(dealer.getImg(), "drawable", getPackageName());
							mDealerImg.setBackgroundResource(resid);
						} else {
							mDealerImg.setBackgroundResource(0);
						}

						reqUrl = dealer.getUrl();
						reqPort = dealer.getPort();
						dealerImg = dealer.getImg();
						code = dealer.getCode();
						if("4".equals(code)){
							mOpenAccBtn.setVisibility(View.VISIBLE);
							mOpenLayout.setVisibility(View.VISIBLE);
						}else{
							mOpenAccBtn.setVisibility(View.GONE);
							mOpenLayout.setVisibility(View.GONE);
						}
						if ("5".equals(code)||"999".equals(code)) {
							mUserNameLayout.setVisibility(View.GONE);
							mPwdLayout.setVisibility(View.GONE);
							mLine.setVisibility(View.GONE);
							mLoginBtn.setText(mContext.getResources().getString(R.string.trade_login_btn_title));
						}else if("4".equals(code) || "6".equals(code) || "7".equals(code)){
							mUserNameLayout.setVisibility(View.GONE);
							mPwdLayout.setVisibility(View.GONE);
							mLine.setVisibility(View.GONE);
							mLoginBtn.setText(mContext.getResources().getString(R.string.trade_login_btn_title));
						}else{
							mUserNameLayout.setVisibility(View.VISIBLE);
							mPwdLayout.setVisibility(View.VISIBLE);
							mLine.setVisibility(View.VISIBLE);
							mLoginBtn.setText(mContext.getResources().getString(R.string.stock_trade_login_btn_title));
						}

						String storeFundAccount = spu
								.getStringValue("TRADE_FUND_ACCOUNT_NEW" + dealer.getName());
						if (StringUtils.isNotEmpty(storeFundAccount)) {
							mUsername.setText(storeFundAccount);
							mUsername.setSelection(storeFundAccount.length());
						} else {
							mUsername.setText("");
						}
						spu.getStringValue("TRADE_PASSWORD" + dealer.getName());
						mPwd.setText("");
					}
					
					// The old socket is dropped before any reconnect, even when the new code opens
					// a web page instead.
					if(client != null){
						client.setmSocket(null);//将原socket链接置为null
					}
					// Unlike initView, this path does not require a non-empty reqUrl before
					// connecting.
					if (!"5".equals(code) && !"4".equals(code) && !"6".equals(code) && !"7".equals(code)) {
						if (!StockUtils.isNetWorkConnected(mContext)) {
							Toast.makeText(mContext, mContext.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
						} else {
							runSocket();
							client.setISRUNNING(true);
							client.runMainThread();
						}

					}
				}
			}
		} else if (resultCode == 1) {
			if (requestCode == 200) {
				//跳转到主界面
				TradeCons.CLIENT_INFO = null;
				Intent tradeMainIntent = new Intent(mContext, StockTradeMainActivity.class);
				startActivity(tradeMainIntent);
				finish();
			}
		} else if (requestCode != 200) {
			finish();
		}
	}

	/**
	 * 登陆、添加证券、开户、退出
	 * @param view
	 */
	public void btnclick(View view) {
		if (view == mLoginBtn) {//登陆按钮
			// Returns early when CommonUtil.isFastDoubleClick(1000) reports true.
			if(CommonUtil.isFastDoubleClick(1000)){
				return;
			}
			// Web-group dealers skip the socket. The address and code are saved so the next launch
			// restores them, but the dealer name and image are saved only if a Dealer was chosen
			// this session.
			if ("5".equals(code) || "4".equals(code)||"6".equals(code) || "7".equals(code)) {
				if(reqUrl != null){
					spu.setStringValue("TRADE_URL", reqUrl);
					spu.setIntValue("TRADE_URL_PORT", reqPort);
					spu.setStringValue("TRADE_CODE", code);
					if (dealer != null) {
						spu.setStringValue("TRADE_DEALER_NAME", dealer.getName());
						spu.setStringValue("TRADE_DEALER_IMG", dealer.getImg());
					}
					Intent webintent = new Intent(mContext, StockWebActivity.class);
					webintent.putExtra("murl", reqUrl);
					webintent.putExtra("showtitleflag", "0");
					mContext.startActivity(webintent);
				}
			} else {
				dealerName = mDealerName.getText().toString();
				username = mUsername.getText().toString();
				pwd = mPwd.getText().toString();
				
				if("999".equals(code)){
					// A visitor is sent to the personal login with request 200, and
					// onActivityResult handles its result.
					if(PersonalCenterApp.getUSER()!= null && PersonalCenterApp.getUSER().getIs_visitor() ==1){
						Intent login = new Intent(mContext, PersonalCenterLoginActivity.class);
						startActivityForResult(login, 200);
						return;
					}
					username = "";
					if(PersonalCenterApp.getUSER()!= null){
						username = PersonalCenterApp.getUSER().getUid();
					}
					pwd = "";
				}else{
					// Checks run in order: dealer and URL first, then account, then password. The
					// first failure shows its message and stops.
					if (StringUtils.isEmpty(dealerName) || StringUtils.isEmpty(reqUrl)) {
						Toast.makeText(mContext, mContext.getResources().getText(R.string.stock_trade_dealer_error), Toast.LENGTH_SHORT)
								.show();
						return;
					}
					if (StringUtils.isEmpty(username)) {
						Toast.makeText(mContext, mContext.getResources().getText(R.string.username_error2), Toast.LENGTH_SHORT).show();
						return;
					}
					if (StringUtils.isEmpty(pwd)) {
						Toast.makeText(mContext, mContext.getResources().getText(R.string.pwd_error2), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// client is still null when runSocket never ran, for example when offline, with no
				// URL, or with a web-group code.
				if (client == null) {
					Toast.makeText(mContext, mContext.getResources().getText(R.string.server_connect_fail), Toast.LENGTH_SHORT).show();
				} else {
					if (mHandler != null) {
						// Hands this activity to the handler so that server replies reach these
						// TradeHelper callbacks.
						mHandler.setmStockTradeBaseActivity(this);//加载界面的句柄保存起来，接收数据后要显示登陆error等信息
					}
					mProgressBar.setVisibility(View.VISIBLE);
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							// 最多等待连接约9秒，被中断时不计入次数
							for (int i = 0; i < 10; ) {
								if (!client.isCnnectResult()) {
									if (i == 9) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(mContext,
														mContext.getResources().getText(R.string.server_connect_fail),
														Toast.LENGTH_SHORT).show();
												mProgressBar.setVisibility(View.GONE);
											}
										});
										break;
									} else {
										try {
											Thread.sleep(1000);
											i++;
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											publickey = DataUtils.readKeyFile(getApplicationContext(), "cacert.pem");
											if ("".equals(publickey)) {
												// With no certificate text, a certificate request
												// with tag 27 is sent instead of logging in.
												StockTradeUtils.certReq(mContext,27);
											} else {
												loginValidate();
											}
											
											// The dictionary request is sent whether the login or
											// the certificate request went out.
											reqDic();
										}
									});
									break;
								}

							}
						}
					});
					thread.start();
				}
			}
		} 
		else if(view == mAddBtn || view == mAddBtnLayout || view == mDealerName){//选择证券界面的点击事件有3个
			// Three views open the selection screen, but only when more than one dealer record
			// exists.
			if (qsBeans != null && qsBeans.size() > 1) {//如果只有1个证券公司不跳转到选择证券界面
				startActivityForResult(new Intent(this, StockTradeSelectDealerActivity.class), 0);
			}
		}else if(view == mExitBtn){//退出按钮
			// Stops the socket loop before leaving.
			if (client != null) {
				client.setISRUNNING(false);
			}
			finish();
		}else if(view == mOpenAccBtn){//开户按钮
			String link = "http://cms.fundportal.example/mobile/apphd/promo/adv.html";
			StockUtils.btnClick(-2, mContext,link);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not auto-repeat, stops the socket loop. super still handles
		// the key, so the screen closes as usual.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if (client != null) {
				client.setISRUNNING(false);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 界面交易逻辑，获取客户信息
	 */
	@Override
	public void loginValidate() {//登录逻辑
		// Uses the username and password captured in btnclick, with request tag 21.
		StockTradeUtils.loginValidateReq(mContext,username,pwd,21);
	}

	@Override
	public void reqDic() {
		// Requests the first dictionary page from DIC_NUMBER with page size REQ_DIC_NUMBER. Pages
		// come back through queryDicDataDone.
		StockTradeUtils.reqDic(spu, DIC_NUMBER, REQ_DIC_NUMBER, this, 43);
	}
	
	/**
	 * 客户登陆信息校验完之后，获取股东信息
	 * @param info
	 */
	@Override
	public void resultCallBack(ClientInfo info) {//登陆无错误，
		// The progress bar is hidden even when info is null, and nothing else happens in that
		// case.
		mProgressBar.setVisibility(View.GONE);
		if (info != null) {
			TradeCons.QSMC = dealerName;
			TradeCons.YYB = info.getYYB();
			TradeCons.KHH = info.getKHH();
			TradeCons.ZJZH = info.getZJZH();
			TradeCons.JYMM = pwd;

			// Preferences are keyed per dealer name, and the password is stored as an empty
			// string. initView and onActivityResult read these keys back.
			spu.setStringValue("TRADE_DEALER_NAME", TradeCons.QSMC);
			spu.setStringValue("TRADE_DEALER_IMG", dealerImg);
			spu.setStringValue("TRADE_FUND_ACCOUNT" + dealerName, TradeCons.KHH);
			spu.setStringValue("TRADE_FUND_ACCOUNT_NEW" + dealerName, TradeCons.ZJZH);
			spu.setStringValue("TRADE_PASSWORD" + dealerName, "");
			spu.setStringValue("TRADE_DEALER_ID", TradeCons.QSID);
			spu.setStringValue("TRADE_URL", reqUrl);
			spu.setIntValue("TRADE_URL_PORT", reqPort);
			spu.setStringValue("TRADE_YYB", TradeCons.YYB);
			spu.setStringValue("TRADE_CODE", code);
			
			// Code "999" marks the client info with trade type "1"; all other codes get "0".
			if("999".equals(code)){
				info.setTradeType("1");//虚拟账号TradeType赋值1
			}else{
				info.setTradeType("0");
			}
			this.info = info;
			TradeCons.CLIENT_INFO = info;
			// The holder query's reply arrives in queryHolderDone, which reads this.info.
			StockTradeUtils.queryStockHolder(mContext,25);
		}
	}
	
	/**
	 * 注册广播接收器，接收服务器错误和连接失败消息
	 */
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// These three actions are the only broadcasts handled here.
		filter.addAction("SERVER_ERROR_MSG");
		filter.addAction("SERVER_CONNECT_FAIL_MSG");
		filter.addAction("SERVER_OTHER_ERROR_MSG");
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * An inner class, so it reaches client, mProgressBar and defaultErrorMsg of the activity.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("SERVER_ERROR_MSG")) {
				String errorMsg = intent.getStringExtra("errormsg");
				if (StringUtils.isNotEmpty(errorMsg)) {
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}else if (intent.getAction().equals("SERVER_CONNECT_FAIL_MSG")) {
				// A failed connection stops the client loop and hides the spinner. The two error
				// actions only show a toast and leave the spinner as it is.
				if (client != null) {
					client.setISRUNNING(false);
				}
				mProgressBar.setVisibility(View.GONE);
			}else if (intent.getAction().equals("SERVER_OTHER_ERROR_MSG")) {
				Toast.makeText(context, defaultErrorMsg, Toast.LENGTH_SHORT).show();
				return;
			} 
		}
	}

	/**
	 * 页面可见
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 页面死亡，取消注册的接收器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver in onCreate.
		unregisterReceiver(mMessageReceiver);
	}
	
		
	@Override
	public void queryHolderDone(ArrayList<HolderEntity> holers) {
		if(info != null && holers != null && !holers.isEmpty()){
			// A single entry may be an error record. When its ERMS is not "0", its ERMT (or the
			// default text) is shown and no screen opens. Lists with more entries are accepted
			// without that check.
			if(holers.size() == 1){//长度为1可能：异常、正常
				HolderEntity entity = holers.get(0);
				String resultCode = entity.getERMS();
				if(!"0".equals(resultCode)){//有异常
					String errorInfo = entity.getERMT();
					if(StringUtils.isEmpty(errorInfo)){
						errorInfo = defaultErrorMsg;
					}
					Toast.makeText(mContext, errorInfo, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The holders are kept globally for the next screens. Code "999" opens the main
			// screen, and any other code opens the home screen.
			TradeCons.holers = holers;
			Intent turnIntent = new Intent(this, StockTradeHomeActivity.class);
			if("999".equals(code)){
				turnIntent = new Intent(this, StockTradeMainActivity.class);
			}else{
				turnIntent = new Intent(this, StockTradeHomeActivity.class);
			}
			turnIntent.putExtra("user", info);
			startActivity(turnIntent);
			finish();
		}else{
			// Reached when info is null or the holder list is null or empty.
			Toast.makeText(mContext, defaultErrorMsg, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void queryDicDataDone(ArrayList<Dictionary> codes) {
		// A null or empty page ends paging without saving anything.
		if(codes != null && !codes.isEmpty()){
			final int size = codes.size();
			DIC_NUMBER += codes.size();
			mTotalDictionary.addAll(codes);
			// A short page is the last one. For example, a final page of 120 entries triggers the
			// save, while a full page of 5000 requests the next page from the updated DIC_NUMBER.
			if(size != REQ_DIC_NUMBER){//字典数据已全部获取，保存到数据库
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							DBManager db = DBManager.getDBManager(mContext);
							// Old rows are deleted before the full list is written, off the UI
							// thread. The save time and download tag are recorded only if both
							// steps succeed.
							db.deleteDic();
							db.saveDicList(mTotalDictionary);
							System.out.println("save dic done.");
							spu.setLongValue("Dictionary_REQ_TIME", new Date().getTime());
							spu.setIntValue("DIC_DOWNLOAD_TAG", 1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				thread.start();
			}else{
				// Asks for the next page starting at the updated DIC_NUMBER.
				StockTradeUtils.reqDicData(DIC_NUMBER,REQ_DIC_NUMBER,43);
			}
		}
	}
}
