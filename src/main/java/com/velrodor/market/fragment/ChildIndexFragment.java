/*
 * Shows two grids of index quotes, a home list and a global list, and keeps them refreshed.
 * initData builds each list from the AppCache entries "HOMEINDEX" and "GLOBALINDEX", or from
 * resource arrays when nothing is cached. getMarketInfo then packs each list into the request
 * string that the query methods send through StockHelper.client. Replies are applied in two ways:
 * queryDone2 or message 0 replaces the home list, and queryDone or message 1 merges into the
 * global list. Requests are triggered by pull-to-refresh, the broadcast receiver while pflag is
 * set, and the Timer started in onMResume; pause and destroy clear pflag and cancel the timer.
 */
package com.velrodor.market.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.IndexAddListActivity;
import com.velrodor.market.StockIndexListActivity;
import com.velrodor.market.adapter.GridAddAdapter;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.AppCache;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 国内与国际指数分栏fragment
 */
public final class ChildIndexFragment extends BaseRefreshFragment implements AdapterView.OnItemClickListener {
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment.
	 * refreshView(null) runs for every message, even one with a null obj. Message 0 replaces the
	 * home list wholesale, while message 1 merges into the global list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshView(null);
			if (msg != null && msg.obj != null) {
				switch (msg.what) {
				case 0:
					homeQuoteList.clear();
					homeQuoteList.addAll((ArrayList<Quote>) msg.obj);
					adapterHome.notifyDataSetChanged();
					break;
				case 1:
					// The cast assumes the sender put an ArrayList<Quote> in obj; any other type
					// throws ClassCastException here.
					ArrayList<Quote> temp = (ArrayList<Quote>) msg.obj;
					int length = globalQuoteList.size();
					// Replaces each global entry in place with the reply quote of the same
					// setcode and code. Entries with no match keep their old quote, so the list keeps its
					// size and order.
					for (int i = 0; i < length; i++) {
						for (int m = 0; m < temp.size(); m++) {
							Quote q = temp.get(m);
							if (q.getSetcode() == globalQuoteList.get(i).getSetcode() && q.getCode().equals(globalQuoteList.get(i).getCode())) {
								globalQuoteList.remove(i);
								globalQuoteList.add(i, q);
								break;
							}
						}
					}
					adapterGlobal.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both flags start true, so the first broadcast sends requests and the first timer tick
		// sends the home request.
		pflag = true;
		timeflag = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once and reused across view recreation. On reuse it is detached
		// from its old parent, because adding a view that already has a parent throws
		// IllegalStateException. If init throws, the exception is only logged and rootView may be
		// returned as null.
		if (rootView == null) {
			try {
				initData();
				initView();
			} catch (Exception e) {
				LogUtils.d("data view初始化异常...", e);
			}
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		StockHelper.mHandler.setChildindexfragment(this);
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_child_index, null);

		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Pulling restarts the refresh timer through initRefreshTimer and sends both queries
		// through reqdata.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initRefreshTimer();
				reqdata();
			}
		});

		btn_home_more = (ImageView) findViewById(R.id.btn_home_more);
		btn_global_more = (ImageView) findViewById(R.id.btn_abroad_more);
		grid_home = (GridView) findViewById(R.id.grid_home);
		grid_abroad = (GridView) findViewById(R.id.grid_abroad);

		// The adapters hold the same list objects that the handler, queryDone and onMResume clear
		// and refill. Assigning new list objects to these fields would stop those updates from
		// reaching the grids.
		adapterHome = new GridAddAdapter(getActivity(), homeQuoteList);
		adapterGlobal = new GridAddAdapter(getActivity(), globalQuoteList);

		grid_home.setAdapter(adapterHome);
		grid_abroad.setAdapter(adapterGlobal);
		btn_home_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UMengUtil.onEvent(getActivity(), "030803");
				goActivity(StockIndexListActivity.class);
			}
		});

		btn_global_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UMengUtil.onEvent(getActivity(), "030804");
				Bundle bundle = new Bundle();
				// The global "more" button passes from=2, and the home button passes no extra;
				// onItemClick uses the same convention.
				bundle.putInt("from", 2);
				goActivity(StockIndexListActivity.class, bundle);
			}
		});

		grid_home.setOnItemClickListener(this);
		grid_abroad.setOnItemClickListener(this);

	}

	private void initData() {
		homeQuoteList = new ArrayList<Quote>();
		globalQuoteList = new ArrayList<Quote>();

		choosedHomeQuoteList = (ArrayList<Quote>) AppCache.instance(getActivity()).get("HOMEINDEX");
		// A null cache entry means no saved selection, so defaults come from resources. The first
		// default gets setcode 1 and the rest get 0. The id array must be at least as long as the
		// title array.
		if (choosedHomeQuoteList == null) {
			homeTitleList = getResources().getStringArray(R.array.index_home_title);
			homeIDList = getResources().getStringArray(R.array.index_home_id);

			int length = homeTitleList.length;
			for (int i = 0; i < length; i++) {
				Quote quote = new Quote();
				quote.setName(homeTitleList[i]);
				quote.setCode(homeIDList[i]);
				if (i == 0) {
					quote.setSetcode((short) 1);
				} else {
					quote.setSetcode((short) 0);
				}
				homeQuoteList.add(quote);
			}
		} else {
			// The cached list stays referenced by the static choosedHomeQuoteList, and only its
			// elements are copied into homeQuoteList.
			homeQuoteList.addAll(choosedHomeQuoteList);
		}

		// The request string and count are computed once here and recomputed only in onMResume
		// when the selection changes.
		homeMarketInfo = getMarketInfo(homeQuoteList);
		homeLength = homeQuoteList.size();

		choosedGlobalQuoteList = (ArrayList<Quote>) AppCache.instance(getActivity()).get("GLOBALINDEX");
		if (choosedGlobalQuoteList == null) {
			globalTitleList = getResources().getStringArray(R.array.index_global_title);
			globalIDList = getResources().getStringArray(R.array.index_global_id);
			// Setcodes come from an int array and are narrowed to short per entry.
			globalSetCodeList = getResources().getIntArray(R.array.index_global_setcode);

			int length = globalTitleList.length;

			for (int i = 0; i < length; i++) {
				Quote quote = new Quote();
				quote.setName(globalTitleList[i]);
				quote.setCode(globalIDList[i]);
				quote.setSetcode((short) globalSetCodeList[i]);
				globalQuoteList.add(quote);
			}
		} else {
			globalQuoteList.addAll(choosedGlobalQuoteList);
		}

		globalMarketInfo = getMarketInfo(globalQuoteList);
		globalLength = globalQuoteList.size();

	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(ChildIndexFragment.class.getSimpleName(), "onStart");
		// A receiver left from an earlier onStart is unregistered first, so repeated starts don't
		// stack receivers. An unregistered receiver throws, which is caught and logged.
		if (mReceiver != null) {
			try {
				getActivity().unregisterReceiver(mReceiver);
			} catch (Exception e1) {
				Log.d("ChildStockFragment", "receiver 未注册...");
			}
		}
		mReceiver = new RefeshReceiver(new Reqable.ReqListener() {

			@Override
			public void listenerreqdata() {
				// Broadcasts only trigger queries while pflag is true; onMPause and onDestroyView
				// clear it.
				if (pflag) {
					queryHomeIndex();
					queryGlobalIndex();
				}
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction("REFESH_VIEW_BROCAST_ACTION");
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(ChildIndexFragment.class.getSimpleName(), "onDestroyView");
		pflag = false;
		// The timer is stopped before unregistering, and the receiver is recreated on the next
		// onStart.
		cancelTimeTask();
		try {
			getActivity().unregisterReceiver(mReceiver);
		} catch (Exception e1) {
			Log.d("ChildStockFragment", "receiver 未注册...");
		}
	}

	@Override
	public void onMPause() {
		super.onMPause();
		Log.e(ChildIndexFragment.class.getSimpleName(), "onMPause");
		pflag = false;
		cancelTimeTask();
	}

	@Override
	public void onMResume() {
		super.onMResume();
		Log.e(ChildIndexFragment.class.getSimpleName(), "onMResume");
		pflag = true;
		timeflag = true;
		try {
			// The static changed flags are applied once here. The lists are rebuilt from the
			// static chosen lists (a null chosen list leaves the grid empty), the request string
			// and count are recomputed, and the result is saved under the cache key that initData
			// reads.
			if (homeListChanged) {
				homeQuoteList.clear();
				if (choosedHomeQuoteList != null) {
					homeQuoteList.addAll(choosedHomeQuoteList);
				}
				adapterHome.notifyDataSetChanged();
				homeMarketInfo = getMarketInfo(homeQuoteList);
				Log.e("homeMarketInfo", homeMarketInfo);
				homeLength = homeQuoteList.size();
				homeListChanged = false;
				AppCache.instance(getActivity()).put("HOMEINDEX", homeQuoteList);
			}

			if (globalListChanged) {
				globalQuoteList.clear();
				if (choosedGlobalQuoteList != null) {
					globalQuoteList.addAll(choosedGlobalQuoteList);
				}
				adapterGlobal.notifyDataSetChanged();
				globalMarketInfo = getMarketInfo(globalQuoteList);
				Log.e("globalMarketInfo", globalMarketInfo);
				globalLength = globalQuoteList.size();
				globalListChanged = false;

				AppCache.instance(getActivity()).put("GLOBALINDEX", globalQuoteList);
			}
			// Periodic refresh starts only with a network connection and
			// StockHelper.CONNECT_RESULT true; otherwise it waits for the next resume or pull.
			if (StockUtils.isNetWorkConnected(getActivity()) && StockHelper.CONNECT_RESULT) {
				initTimer();
			}
			EventUtil.onEvent("02080000");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(ChildIndexFragment.class.getSimpleName(), "onResume");
	}

	@Override
	public void reqdata() {
		super.reqdata();
		queryHomeIndex();
		queryGlobalIndex();
	}

	/**
	 * 国内指数多股查询
	 */
	private void queryHomeIndex() {
		// The request runs on a new thread so the caller isn't blocked, and exceptions are only
		// printed. The second argument is a random integer from 1000 to 9999.
		Message msg = new Message();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DataParse parse = new DataParse();
					StockHelper.client.reqCombSimpleJSON(107, (int) (Math.random() * 9000 + 1000), homeMarketInfo,
							(short) homeLength);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 国内指数多股定时查询
	 */
	private void queryHomeIndexInTimer() {
		// This runs on the Timer thread. The home request is sent only when timeflag is true, and
		// then checktime decides whether the next tick sends. The first tick after onMResume
		// always sends, since it sets timeflag true.
		if (timeflag) {
			Message msg = new Message();
			DataParse parse = new DataParse();
			StockHelper.client.reqCombSimpleJSON(108, (int) (Math.random() * 9000 + 1000), homeMarketInfo,
					(short) homeLength);
		}

		timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);

	}

	/**
	 * 国际指数多股查询
	 */
	private void queryGlobalIndex() {
		Message msg = new Message();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					DataParse parse = new DataParse();
					StockHelper.client.reqCombSimpleJSON(105, (int) (Math.random() * 9000 + 1000), globalMarketInfo,
							(short) globalLength);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 国际指数多股定时查询
	 */
	private void queryGlobalIndexInTimer() {
		// Unlike the home timer query, the global one has no timeflag gate and is sent on every
		// tick.
		Message msg = new Message();
		DataParse parse = new DataParse();
		StockHelper.client.reqCombSimpleJSON(106, (int) (Math.random() * 9000 + 1000), globalMarketInfo,
				(short) globalLength);
	}

	/**
	 * temp must be non-null, because temp.size() is read. notifyDataSetChanged must run on the UI
	 * thread, so callers have to deliver results there.
	 */
	public void queryDone(ArrayList<Quote> temp) {
		refreshView(temp);
		int length = globalQuoteList.size();
		// Same in-place merge as message 1: matched by setcode and code, list size unchanged.
		for (int i = 0; i < length; i++) {
			for (int m = 0; m < temp.size(); m++) {
				Quote q = temp.get(m);
				if (q.getSetcode() == globalQuoteList.get(i).getSetcode() && q.getCode().equals(globalQuoteList.get(i).getCode())) {
					globalQuoteList.remove(i);
					globalQuoteList.add(i, q);
					break;
				}
			}
		}
		adapterGlobal.notifyDataSetChanged();
	}

	/**
	 * The home grid takes the reply's order and size as they come.
	 */
	public void queryDone2(ArrayList<Quote> temp) {
		refreshView(temp);
		homeQuoteList.clear();
		homeQuoteList.addAll(temp);
		adapterHome.notifyDataSetChanged();
	}

	/**
	 * 拼接市场代码串：两位市场号加六位代码，不足六位以空格补齐
	 */
	private String getMarketInfo(ArrayList<Quote> list) {
		String s = "";

		if (list != null && !list.isEmpty()) {
			StringBuffer buf = new StringBuffer();
			int length = list.size();
			for (int i = 0; i < length; i++) {

				Quote quote = list.get(i);
				int setcode = quote.getSetcode();
				String code = quote.getCode();

				if (setcode < 10) {
					buf.append("0").append(setcode);
				} else {
					buf.append(setcode);
				}
				if (code.length() == 6) {
					buf.append(code);
				} else {
					buf.append(code);
					int left = 6 - code.length();
					for (int m = 0; m < left; m++) {
						buf.append(" ");
					}
				}
			}
			s = buf.toString();
		}

		return s;

	}

	/**
	 * 开启自动刷新
	 */
	private void initTimer() {
		// Any running timer is cancelled first, so repeated resumes never run two timers.
		if (mtimer != null) {
			cancelTimeTask();
		}
		mtimer = new Timer();
		mtask = new TimerTask() {
			@Override
			public void run() {
				btnAnimalHandler.sendEmptyMessage(0);
				queryHomeIndexInTimer();
				queryGlobalIndexInTimer();
			}
		};
		int timeinterval = StockUtils.getRefreshInterval(getActivity());
		// An interval of 0 runs the task once. Otherwise it repeats every interval seconds, for
		// example 5 gives 5000 ms, with the first run immediate.
		if (timeinterval == 0) {
			mtimer.schedule(mtask, 0);
		} else {
			mtimer.schedule(mtask, 0, timeinterval * 1000);
		}

	}

	/**
	 * Both references are nulled after cancel, so calling this again does nothing and initTimer
	 * can create fresh ones.
	 */
	private void cancelTimeTask() {
		if (mtimer != null) {
			mtimer.cancel();
			mtimer = null;
		}
		if (mtask != null) {
			mtask.cancel();
			mtask = null;
		}
	}

	private String[] homeIDList;
	private String[] homeTitleList;

	/**
	 * This is static so another screen can set a new selection; onMResume copies it in when
	 * homeListChanged is set.
	 */
	public static ArrayList<Quote> choosedHomeQuoteList;
	private ArrayList<Quote> homeQuoteList;

	private String[] globalIDList;
	private String[] globalTitleList;
	private int[] globalSetCodeList;

	public static ArrayList<Quote> choosedGlobalQuoteList;
	private ArrayList<Quote> globalQuoteList;

	private ImageView btn_home_more;
	private ImageView btn_global_more;
	private GridView grid_home;
	private GridView grid_abroad;
	private GridAddAdapter adapterHome;
	private GridAddAdapter adapterGlobal;

	/**
	 * Lengths are sent as short counts alongside the matching request strings.
	 */
	private int homeLength;
	private int globalLength;

	private String homeMarketInfo;
	private String globalMarketInfo;

	/**
	 * Set outside this class and cleared in onMResume once applied.
	 */
	public static boolean homeListChanged;
	public static boolean globalListChanged;

	private Timer mtimer;
	private TimerTask mtask;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Rapid repeated taps are ignored. A position equal to the list size lies past the last
		// quote and opens IndexAddListActivity with the current codes. Any grid other than
		// grid_home is treated as the global grid.
		if (!CommonUtil.isFastDoubleClick()) {
			if (arg0 == grid_home) {
				if (arg2 == homeQuoteList.size()) {
					UMengUtil.onEvent(getActivity(), "030801");
					Intent intent = new Intent();
					intent.setClass(getActivity(), IndexAddListActivity.class);
					intent.putExtra("choosedList", getChoosedCodeList(homeQuoteList));
					startActivity(intent);
					EventUtil.onEvent("02080100");
				} else {
					StockUtils.startStock(getActivity(), homeQuoteList, arg2);
				}
			} else {
				if (arg2 == globalQuoteList.size()) {
					UMengUtil.onEvent(getActivity(), "030802");
					Intent intent = new Intent();
					intent.setClass(getActivity(), IndexAddListActivity.class);
					intent.putExtra("from", 2);
					intent.putExtra("choosedList", getChoosedCodeList(globalQuoteList));
					startActivity(intent);
					EventUtil.onEvent("02080200");
				} else {
					StockUtils.startStock(getActivity(), globalQuoteList, arg2);
				}
			}
		}

	}

	/**
	 * Codes longer than six characters are cut to their first six, for example "ABCDEFGH" becomes
	 * "ABCDEF", matching the six-character field that getMarketInfo builds.
	 */
	private ArrayList<String> getChoosedCodeList(ArrayList<Quote> homeQuoteList2) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < homeQuoteList2.size(); i++) {
			String code = homeQuoteList2.get(i).getCode();
			if (code.length() > 6) {
				code = code.substring(0, 6);
			}
			list.add(code);
		}
		return list;
	}
}
