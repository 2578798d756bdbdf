/*
 * Shows the simulated-trading account's asset summary and holdings list, connects to the trading
 * server when no session exists, and polls for fresh figures. When TradeCons.CLIENT_INFO is null,
 * runSocket reads the "999" row from the local database, connects, and login waits for the
 * connection before sending the certificate or login request and then the dictionary request.
 * Replies come back through the public callbacks: resultCallBack leads to the holder query,
 * queryHolderDone starts polling with reqdata, each poll's queryFundDone leads to queryHolding,
 * and queryPositionDone fills the list. The static TradeCons fields and the static mList are
 * shared with other screens, and the polling thread is coordinated through lockObj and the pflag,
 * timeflag, isReady and threadflag flags.
 */
package com.velrodor.stocktrade.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tjerkw.slideexpandable.library.SlideExpandableListAdapter;
import com.velrodor.R;
import com.velrodor.data.TimeData;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Dictionary;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.bean.QSJYS;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.activity.StockTradeMainActivity;
import com.velrodor.stocktrade.adapter.TradeAssetsAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.ClientInfo;
import com.velrodor.stocktrade.entity.FundEntity;
import com.velrodor.stocktrade.entity.HolderEntity;
import com.velrodor.stocktrade.entity.ShareEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.db.DBManager;
import com.velrodor.trade.util.PinYin4j;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TradeAssetFragment extends Fragment implements TradeHelper {

	/**
	 * Gathers dictionary pages across calls to queryDicDataDone and is written to the database in
	 * one batch once a short page arrives.
	 */
	private ArrayList<Dictionary> mTotalDictionary;
	public static final String TAG = "TradeAssetFragment";
	/**
	 * True once a session exists, either because CLIENT_INFO was already set when the view was
	 * created or because holder accounts have arrived; the polling loop sends queries only while
	 * it is true.
	 */
	private boolean isReady;
	public boolean threadflag;
	private PullToRefreshListView mListView;
	/**
	 * Slot 0 always holds an empty ShareEntity that the adapter receives first, and real holdings
	 * follow from index 1; when there are none, a second empty entity goes to index 1.
	 */
	public static List<ShareEntity> mList;
	private TradeAssetsAdapter mAdapter;
	private Context mContext;
	private Resources mResources;
	public Thread mthread;
	/**
	 * The polling thread waits on this object between cycles, and destroyThread notifies it so the
	 * thread wakes without serving out its full wait.
	 */
	private final Object lockObj = new Object();
	private ClientInfo info;
	/**
	 * Cleared in onPause, so the polling loop keeps running but sends no queries while the
	 * fragment is paused.
	 */
	public boolean pflag = true;
	private boolean timeflag = true;
	private View mRootView;
	private TradeSocketClient client;
	private SharePerfenceUtil spu = null;
	private double mTotalProfitVal;

	private boolean isFirstLoad = true;

	/**
	 * Dictionary page size; a reply of exactly this many entries makes queryDicDataDone ask for
	 * the next page.
	 */
	private final int REQ_DIC_NUMBER = 5000;

	/**
	 * Start index of the next dictionary page, advanced by each page's size; with replies of 5000
	 * and then 1200 entries it goes 1, 5001, 6201.
	 */
	private int DIC_NUMBER = 1;
	private String publickey;
	private String virtualUrl;
	private String virtualPort;
	private TradeHandler mHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mResources = mContext.getResources();
		mTotalDictionary = new ArrayList<Dictionary>();
		spu = SharePerfenceUtil.getInstance(getActivity());
		resetFundData();// 设置初始值
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is cached, so coming back to the fragment reuses it; on first creation
		// it either connects from scratch or restarts the existing client's main thread.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.stock_trade_asset_fragment, container, false);
			isFirstLoad = true;
			initView(mRootView);
			if (TradeCons.CLIENT_INFO == null) {
				isReady = false;
				runSocket();				
			} else {
				isReady = true;
				client = TradeSocketClient.getInstance();				
				if (client != null) {

					client.setISRUNNING(true);
					client.runMainThread();
				}
			}

		} else {
			// A cached view still attached to its old container must be detached first, because
			// Android throws IllegalStateException when a view that already has a parent is added
			// again.
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
			isFirstLoad = false;
		}
		String[] tradeTitle = mResources.getStringArray(R.array.stock_trade_tab);
		TextView mTitle = (TextView) getActivity().findViewById(R.id.title);
		// Only a session whose trade type is "0" gets the first tab title; every other case,
		// including no session at all, shows "模拟交易".
		if (TradeCons.CLIENT_INFO != null) {
			if ("0".equals(TradeCons.CLIENT_INFO.getTradeType())) {
				mTitle.setText(tradeTitle[0]);
			} else {
				mTitle.setText("模拟交易");
			}
		} else {
			mTitle.setText("模拟交易");
		}

		// Re-arms all three loop flags so that polling resumes after the view is recreated.
		threadflag = true;
		pflag = true;
		timeflag = true;
		return mRootView;
	}

	private void initView(View v) {
		mListView = (PullToRefreshListView) v.findViewById(R.id.pull_list_view);
		mList = new ArrayList<ShareEntity>();
		mAdapter = new TradeAssetsAdapter(mContext, new ArrayList<ShareEntity>(), switchHandler);
		
		mListView.setAdapter(new SlideExpandableListAdapter(mAdapter, R.id.holding_layout, R.id.expandable));
		// When offline, the refresh spinner is stopped at once; otherwise queryFund is sent, and
		// its reply reaches queryFundDone, which stops the spinner.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!StockUtils.isNetWorkConnected(getActivity())) {
					Toast.makeText(mContext, mResources.getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
				} else {
					queryFund();
				}
			}

		});

		// add a null value into mList
		if (isFirstLoad) {
			mList.clear();
			mList.add(0, new ShareEntity());
			isFirstLoad = false;
		}

		mAdapter.setmList(mList);
		mListView.onRefreshComplete();
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Does nothing but show a toast when offline; otherwise it clears the client's socket and flag
	 * before reconnecting, and the database read and connect run on a background thread. Each
	 * QSJYS row with code "999" triggers its own connect and login, using getZjjAddress as the
	 * host and the text from getIp parsed as the port; if that text is not numeric, parseInt
	 * throws on the background thread, where the surrounding try does not reach.
	 */
	private void runSocket() {
		try {
			if (!StockUtils.isNetWorkConnected(mContext)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT)
						.show();
			} else {
				client = TradeSocketClient.getInstance();
				mHandler = TradeHandler.getInstance(mContext);
				mHandler.setTradeAssetFragment(this);
				if (client != null) {
					client.setmSocket(null);
					client.setFlag(false);
				}
				new Thread(new Runnable() {

					@Override
					public void run() {
						List<QSJYS> bean = DBHelper.getInstance(mContext).queryAll(QSJYS.class);
						if (bean != null && bean.size() > 0) {
							for (int i = 0; i < bean.size(); i++) {
								QSJYS qs = bean.get(i);
								String code = qs.getCode();
								if ("999".equals(code)) {
									virtualUrl = qs.getZjjAddress();
									virtualPort = qs.getIp();
									System.out.println(virtualUrl + "------" + virtualPort);
									StockTradeUtils.runSocket(mContext, client, mHandler, virtualUrl, Integer.parseInt(virtualPort));
									login();
								}
							}
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks the connection once a second: it sleeps while checkTime is 0 through 8, about nine
	 * seconds in all, and if it is still not connected when checkTime reaches 9 it shows a failure
	 * toast and returns. An interrupted sleep leaves checkTime unchanged, so that round is
	 * retried. After connecting, the certificate request (29) is sent when cacert.pem reads as
	 * empty and loginValidate otherwise, and the dictionary request is sent in both cases.
	 */
	private void login() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int limitTime = 10;
				int checkTime = 0;

				while (checkTime < limitTime) {
					if (!client.isCnnectResult()) {
						if (checkTime != limitTime - 1) {
							try {
								Thread.sleep(1000);
								checkTime++;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							// getActivity returns null once the fragment is detached; in that case
							// the toast is skipped and nothing further is sent.
							Activity activity = getActivity();
							if (activity != null) {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(mContext, mContext.getResources().getText(R.string.server_connect_fail), Toast.LENGTH_SHORT).show();
									}
								});
							}
							return;
						}
					} else {
						break;
					}
				}
				Activity activity = getActivity();
				if (activity != null) {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// 证书认证
							publickey = DataUtils.readKeyFile(mContext.getApplicationContext(), "cacert.pem");
							if ("".equals(publickey)) {
								StockTradeUtils.certReq(mContext, 29);
							} else {
								// 用户验证登录
								loginValidate();
							}
							// 请求证券字典表
							reqDic();
						}
					});
				}
			}
		}).start();
	}

	/*
	 * 重置资金数据
	 */
	private void resetFundData() {
		// Empties the shared asset strings so that figures from an earlier session are not shown
		// before the first fund reply arrives.
		TradeCons.TOTAL_ASSETS = "";
		TradeCons.TOTAL_PROFIT = "";
		TradeCons.TOTAL_MARKETVALUE = "";
		TradeCons.TOTAL_ADVISABLE = "";
		TradeCons.TOTAL_USE = "";
		TradeCons.TOTAL_USE_NUMBER = "";
	}

	/**
	 * Formats four amounts with amount2Str3(value, 2, 9) and also keeps the raw KYZJ text for
	 * arithmetic. A parse failure stops the remaining assignments but leaves the earlier ones in
	 * place. The list is refreshed in every case, but holdings are requested only for a non-null
	 * result.
	 */
	public void queryFundDone(FundEntity result) {
		if (result != null) {
			try {
				TradeCons.TOTAL_ASSETS = DataUtils.amount2Str3(Double.parseDouble(result.getZCZZ()), 2, 9);
				TradeCons.TOTAL_MARKETVALUE = DataUtils.amount2Str3(Double
						.parseDouble(result.getZSZ()), 2, 9);
				TradeCons.TOTAL_ADVISABLE = DataUtils.amount2Str3(Double
						.parseDouble(result.getKQJE()), 2, 9);
				TradeCons.TOTAL_USE = DataUtils.amount2Str3(Double.parseDouble(result.getKYZJ()), 2, 9);
				TradeCons.TOTAL_USE_NUMBER = result.getKYZJ();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// initView has normally already cleared isFirstLoad, so existing rows are kept here.
		if (isFirstLoad) {
			mList.clear();
			mList.add(0, new ShareEntity());
			isFirstLoad = false;
		}
		mAdapter.setmList(mList);
		mListView.onRefreshComplete();
		mAdapter.notifyDataSetChanged();

		if (result != null) {
			queryHolding();
		}
	}

	/**
	 * Rebuilds the list from scratch on every reply: the placeholder at index 0, followed by
	 * either the holdings or a second placeholder when the result is null or empty.
	 */
	public void queryPositionDone(ArrayList<ShareEntity> result) {
		mList.clear();
		mList.add(0, new ShareEntity());
		if (result != null) {
			if (!result.isEmpty()) {
				mList.addAll(result);
				mAdapter.setmList(mList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();

				// 合计浮动盈亏并生成证券名称拼音
				final List<ShareEntity> snapshot = new ArrayList<ShareEntity>(mList);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {

							double total = 0;

							// Index 0 is the placeholder and is skipped. With FDYK values "12.5"
							// and "-3.0" the total is 9.5 and TOTAL_PROFIT becomes "9.5"; a single
							// unparsable value jumps to the catch, and then neither the total nor
							// the refresh is applied.
							for (int i = 0; i < snapshot.size(); i++) {
								if (i != 0) {
									final ShareEntity entity = snapshot.get(i);
									double profit = Double.parseDouble(entity.getFDYK());
									total += profit;

									String CON_PY_VAL = PinYin4j.converterToSpell(entity.getZQMC().trim());
									String CON_PY_VAL_SHORT = PinYin4j.converterToFirstSpell(entity.getZQMC().trim());
									entity.setCO_N_PY(CON_PY_VAL);
									entity.setCO_N_PY_SHORT(CON_PY_VAL_SHORT);
								}

							}
							final double totalProfit = total;
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mTotalProfitVal = totalProfit;
									TradeCons.TOTAL_PROFIT = String.valueOf(mTotalProfitVal);
									mAdapter.setmList(mList);
									mAdapter.notifyDataSetChanged();
								}

							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				mList.add(1, new ShareEntity());
				mAdapter.setmList(mList);
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
			}
		} else {
			mList.add(1, new ShareEntity());
			mAdapter.setmList(mList);
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		pflag = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
		// Re-registers with TradeHandler on every resume; polling starts here only when a session
		// is ready, and otherwise queryHolderDone starts it later.
		TradeHandler.getInstance(mContext).setTradeAssetFragment(this);
		if (isReady) {
			reqdata();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyThread();
	}

	/**
	 * threadflag is cleared before the notify, so the waiting thread wakes, sees the flag off and
	 * leaves its loop instead of waiting up to 15 seconds.
	 */
	public void destroyThread() {
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	private void queryFund() {
		StockTradeUtils.queryFund(mContext, 0);
	}

	private void queryHolding() {
		StockTradeUtils.queryHolding(mContext, 1);
	}

	/**
	 * 请求证券字典表
	 **/
	public void reqDic() {
		StockTradeUtils.reqDic(spu, DIC_NUMBER, REQ_DIC_NUMBER, this, 91);
	}

	/**
	 * Needs both network access and a completed connection. When a polling thread is already
	 * alive, it sends just one immediate fund query; otherwise it starts the loop, which queries
	 * when pflag, timeflag and isReady all hold, then updates timeflag from checktime and waits 15
	 * seconds or until notified. The first round therefore uses the timeflag that onCreateView set
	 * to true, before any time check has run.
	 */
	public void reqdata() {
		if (StockUtils.isNetWorkConnected(getActivity()) && TradeSocketClient.getInstance().cnnectResult) {
			if (mthread != null && mthread.isAlive()) {

				queryFund();
			} else {
				mthread = new Thread(new Runnable() {
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								if (pflag && timeflag && isReady) {
									queryFund(); // 每隔15秒查询一次资金
								}
								try {
									if (DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
										timeflag = true;
									} else {										
										timeflag = false;
									}
									lockObj.wait(15000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});

				mthread.start();
			}
		} else {
			// create a toast
			Toast.makeText(mContext, mResources.getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
		}
	}

	/** 用户验证登录 */
	public void loginValidate() {
		// Sends the request only when a user is logged in, passing that user's uid and an empty
		// second argument.
		if (PersonalCenterApp.getUSER() != null) {
			User user = PersonalCenterApp.getUSER();
			StockTradeUtils.loginValidateReq(mContext, user.getUid(), "", 30);
		}
	}

	
	/**
	 * A non-null info is marked as trade type "1", copied into TradeCons, and saved to preferences
	 * unless the activity's from value is "1"; the holder query (41) and the client's main thread
	 * then follow. A null info clears the session and refreshes the list through
	 * queryFundDone(null) without asking for holdings. A cast failure or a non-numeric port lands
	 * in the catch.
	 */
	public void resultCallBack(final ClientInfo info) {
		try {
			if (info != null) {
				info.setTradeType("1");
				TradeCons.CLIENT_INFO = info;
				TradeCons.QSMC = "模拟交易";
				TradeCons.YYB = info.getYYB();
				TradeCons.KHH = info.getKHH();
				TradeCons.ZJZH = info.getZJZH();
				TradeCons.JYMM = "";
				String from = ((StockTradeMainActivity) getActivity()).getFrom();
				if (!"1".equals(from)) {
					spu.setStringValue("TRADE_DEALER_NAME", TradeCons.QSMC);
					spu.setStringValue("TRADE_DEALER_IMG", "mock"); // 默认图片
					spu.setStringValue("TRADE_FUND_ACCOUNT" + "virtual", TradeCons.KHH);// 资金客户号
					spu.setStringValue("TRADE_FUND_ACCOUNT_NEW" + "virtual", TradeCons.ZJZH);
					spu.setStringValue("TRADE_PASSWORD" + "virtual", TradeCons.JYMM);
					spu.setStringValue("TRADE_DEALER_ID", TradeCons.QSID);
					spu.setStringValue("TRADE_URL", virtualUrl);
					spu.setIntValue("TRADE_URL_PORT", Integer.parseInt(virtualPort));
					spu.setStringValue("TRADE_YYB", TradeCons.YYB);
					spu.setStringValue("TRADE_CODE", "999");
				}

				this.info = info;
				StockTradeUtils.queryStockHolder(mContext, 41);

				if (client != null) {
					System.out.println("-----开始监控线程------");
					client.setISRUNNING(true);
					client.runMainThread();
				}
			} else {
				TradeCons.CLIENT_INFO = null;
				queryFundDone(null);
			}			
			
			// 切换到启动时指定的标签页
			StockTradeMainActivity activity = (StockTradeMainActivity) getActivity();
			int initTab = activity.getInitTab();
			// Maps initTab 1 to 1001, 2 to 1002, 3 to 1004 and 5 to 1005; 4 or any value above 5
			// leaves what at 0, which handleMessage ignores. obj stays null, so the switch does
			// not change the buy or sell entity.
			if (initTab > 0) {
				final Message msg = switchHandler.obtainMessage();
				switch (initTab) {
				case 1:
					msg.what = 1001;
					break;
				case 2:
					msg.what = 1002;
					break;
				case 3:
					msg.what = 1004;
					break;
				case 5:
					msg.what = 1005;
					break;
				}
				switchHandler.sendMessage(msg);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null or empty input does nothing. With pages of 5000, 5000 and 800 entries, DIC_NUMBER goes
	 * 1, 5001, 10001, 10801, and the short third page saves all 10800 gathered entries.
	 */
	public void queryDicDataDone(ArrayList<Dictionary> codes) {
		if (codes != null && !codes.isEmpty()) {
			final int size = codes.size();
			DIC_NUMBER += codes.size();

			mTotalDictionary.addAll(codes);

			if (size == REQ_DIC_NUMBER) {
				StockTradeUtils.reqDicData(DIC_NUMBER, REQ_DIC_NUMBER, 91);
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The old dictionary is deleted before the new one is saved; an
							// exception skips the timestamp and completion tag, so they are
							// written only after the save finishes.
							DBManager db = DBManager.getDBManager(mContext);
							db.deleteDic();
							db.saveDicList(mTotalDictionary); // 保存字典表
							System.out.println("save dic done.");

							spu.setLongValue("Dictionary_REQ_TIME", new Date().getTime());// 完成下载字典表
							spu.setIntValue("DIC_DOWNLOAD_TAG", 1);// 完成下载字典表的标志
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}

	}

	/**
	 * 查询股东户
	 * 
	 * @param holers
	 */

	public void queryHolderDone(ArrayList<HolderEntity> holers) {
		// Needs the info stored by resultCallBack; without it, or without any holders, polling is
		// not started.
		if (info != null && holers != null && !holers.isEmpty()) {
			TradeCons.holers = holers;
			isReady = true;
			this.reqdata();
		}

	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the fragment. 1001
	 * and 1002 store the passed entity for the buy or sell tab before switching to it, 1003 opens
	 * the quote screen for the entity's code, and 1004 and 1005 only switch tabs.
	 */
	private Handler switchHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FragmentTabHost tabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
			switch (msg.what) {
			case 1001: // 买入
				if (msg.obj != null) {
					TradeCons.BUY_ENTITY = (ShareEntity) msg.obj;
				}
				tabHost.setCurrentTab(1);
				break;
			case 1002: // 卖出
				if (msg.obj != null) {
					TradeCons.SALE_ENTITY = (ShareEntity) msg.obj;
				}
				tabHost.setCurrentTab(2);
				break;
			case 1003: // 个股行情
				if (msg.obj != null) {
					ShareEntity entity = (ShareEntity) msg.obj;
					String code = entity.getZQDM();
					int setCode = 0;
					// setCode is passed to getStockType as 0, and a result of 9 changes it to 1
					// before it is sent as text.
					if (StockUtils.getStockType(setCode, code) == 9) {
						setCode = 1;
					}
					StockUtils.startStockSingle(mContext, code, String.valueOf(setCode), 0);
				}
				break;
			case 1004:
				tabHost.setCurrentTab(3);
				break;
			case 1005:
				tabHost.setCurrentTab(4);
				break;
			}
		}
	};

}
