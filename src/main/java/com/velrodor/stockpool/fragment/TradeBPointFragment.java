/*
 * Shows a pull-to-refresh list of B-point signals and fills each row with live quote fields.
 * getBsData fetches a JSON array over HTTP, and getBsDataDone parses it into BSBean rows, drops
 * duplicate gpcode entries and splits the list into batches of at most 200. toGetStockSimple
 * requests one batch at a time through the shared StockHelper.mRunnable, and the quote reply
 * arrives in getStockSimpleDone, which merges it into the rows, advances index and asks for the
 * next batch. After the last batch the list is sorted and isRefresh is cleared. A background
 * thread repeats this every 15 seconds under lockObj, which it shares with pull-to-refresh and
 * onDestroy.
 */
package com.velrodor.stockpool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.adapter.BPointAdapter;
import com.velrodor.stockpool.bean.BSBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能描述：</b>"实时交易-B点列表" 对应类。<br/>
 */
public class TradeBPointFragment extends StockPoolBasicFragment implements View.OnClickListener {
	/**
	 * Set in onCreate from getActivity and used for toasts, the adapter and the network check.
	 */
	private Context mContext;
	/** 根view */
	private View mRootView;
	/** "信号时间" */
	private TextView signTimetV;
	/** "三日涨幅" */
	private TextView dayUpTv;
	/** "状态" */
	private TextView stateTv;
	/** 文件头布局 */
	private LinearLayout timeLayout;
	/** 无数据"暂无数据"布局 */
	private LinearLayout noData;
	/** 加载进度条 */
	private ProgressBar progress;
	/** 适配器 */
	private BPointAdapter adapter;
	/** 拉动刷新ListView */
	private PullToRefreshListView listView;
	/** 适配器源集合 */
	private List<BSBean> adapterList = null;
	/** 集合长度 */
	private int mLength;
	/**
	 * Number of full 200-row batches and the rows left over, for example 450 rows give size 2 and
	 * left 50.
	 */
	private int size, left;
	/**
	 * Keeps the polling loop running; onDestroy clears it and wakes the thread so the loop can
	 * end.
	 */
	public boolean threadflag;
	/** 传递排序方式 */
	private boolean isDrop = true;
	/** 判断列表是否处于刷新状态 */
	private volatile boolean isRefresh = false;
	/** 传递排序种类 */
	private int type = 1;

	/**
	 * Batch currently being requested, also used as the row offset index*200 when a quote reply is
	 * merged.
	 */
	private int index = 0;
	/** 交易B点列表刷新的线程 **/
	private Thread mthread;
	/** 刷新线程等待锁 **/
	private final Object lockObj = new Object();
	/** 是否循环查询一览表数据标示 **/
	public boolean pflag = true;
	/**
	 * Refreshed by the polling thread from DataUtils.checktime; while false, outside trading time,
	 * no automatic run starts.
	 */
	private boolean timeflag = true;
	/** 超过200条则不自动刷新行情 **/
	private boolean isNeedAutoRequest = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is kept across view recreation, so on reuse it is detached first,
		// because Android refuses to add a view that still has a parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.stock_pool_trade_bpoint_fragment, container, false);
			init();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		// Flags are reset on every view creation so polling can resume and a new fetch starts with
		// the progress bar shown.
		threadflag = true;
		timeflag = true;
		pflag = true;
		isRefresh = false;
		isNeedAutoRequest = true;
		// 初始化时是否显示加载进度

        progress.setVisibility(View.VISIBLE);
		// 初始化时进行请求
		getBsData(StockPoolBasicFragment.SINGAL_START, StockPoolBasicFragment.SINGAL_END, "");
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// pflag gates the polling thread, so no automatic run starts while the fragment is paused.
		pflag = true;
		setSortForSignalTime();
	}

	@Override
	public void onPause() {
		super.onPause();
		pflag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		threadflag = false;
		// Wakes the thread from its 15 second wait so it rechecks threadflag at once and leaves
		// the loop.
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	private void init() {
		// 告诉handler来通知fragment更新ui
		StockHelper.mHandler.setTradeBPointFragment(this);

		timeLayout = (LinearLayout) mRootView.findViewById(R.id.time_layout);
		dayUpTv = (TextView) mRootView.findViewById(R.id.day_up);
		stateTv = (TextView) mRootView.findViewById(R.id.state);
		signTimetV = (TextView) mRootView.findViewById(R.id.sign_time);
		timeLayout.setOnClickListener(this);
		dayUpTv.setOnClickListener(this);
		stateTv.setOnClickListener(this);
		signTimetV.setOnClickListener(this);

		// 全局进度条
		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);

		noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);

		adapter = new BPointAdapter(mContext, new ArrayList<BSBean>());
		listView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(mOnItemClickListener);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Taking lockObj keeps a pull refresh and the polling thread from both starting a
				// batch run; if a run is already going, the refresh header is closed after one
				// second.
				synchronized (lockObj) {
					if (!isRefresh) {
						progress.setVisibility(View.VISIBLE);
						index = 0;
						isRefresh = true;
						toGetStockSimple();
					} else {
						listView.postDelayed(new Runnable() {

							@Override
							public void run() {
								listView.onRefreshComplete();
							}
						}, 1000);
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Each header sets a sort kind (1 signal time, 0 three-day rise, 2 state) and resets the
		// other two labels to their plain text.
		switch (v.getId()) {
		case R.id.sign_time:
		case R.id.time_layout:
			type = 1;
			mSort(signTimetV, R.string.pool_trade_b_time_down, R.string.pool_trade_b_time_up);
			// 设置非当前状态的初始状态
			dayUpTv.setText(getResources().getString(R.string.pool_day_up));
			stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
			break;
		case R.id.day_up:
			type = 0;
			mSort(dayUpTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
			signTimetV.setText(getResources().getString(R.string.pool_trade_b_time));
			stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
			break;
		case R.id.state:
			type = 2;
			mSort(stateTv, R.string.pool_trade_b_state_down, R.string.pool_trade_b_state_up);
			dayUpTv.setText(getResources().getString(R.string.pool_day_up));
			signTimetV.setText(getResources().getString(R.string.pool_trade_b_time));
			break;

		default:
			break;
		}
		adapter.notifyDataSetChanged();
	}

	// 获取BSServer数据
	public void getBsData(String singalStart, String singalEnd, String mUrl) {
		HttpUtils http = new HttpUtils();
		String url = "http://203.0.113.1/getBS?gscode=BS监控&&singalstart=" + singalStart + "&singalend="
				+ singalEnd + mUrl;

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String message) {
				Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && !"".equals(responseInfo.result)) {
					getBsDataDone(responseInfo.result);
				} 
			}

		});
	}

	/**
	 * 自动请求后台数据
	 * 
	 * @param list
	 */
	private void autoReqDayOrder(final List<BSBean> list) {
		// 网络可用时才请求数据
		if (StockUtils.isNetWorkConnected(mContext)) {
			progress.setVisibility(View.VISIBLE);

			// If the polling thread is alive, a batch run starts right away; otherwise the thread
			// is created, and its first pass starts the run.
			if (mthread != null && mthread.isAlive()) {
				index = 0;
				isRefresh = true;
				toGetStockSimple();
			} else {
				mthread = new Thread(new Runnable() {

					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								// The trading-time and 200-row checks run after the attempt, so
								// their result applies from the next cycle; the list checked is
								// the one passed when the thread was created.
								if (pflag && timeflag && isNeedAutoRequest && !isRefresh) {
									index = 0;
									isRefresh = true;
									toGetStockSimple();

								}
								try {
									if (DataUtils.checktime(TimeData.TIMES_DEFALUT) == false) {
										// 非交易时间不自动更新
										timeflag = false;
									} else {
										timeflag = true;
									}
									// 数据超过200条,不自动更新
									if (list.size() > 200) {
										isNeedAutoRequest = false;
									} else {
										isNeedAutoRequest = true;
									}
									// wait releases lockObj during the 15 seconds, letting pull
									// refresh and onDestroy take it.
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
			// 网络连接失败,不重新请求更新数据
			Toast.makeText(mContext, getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 根据返回的JSON数据来进行处理
	 * 
	 * @param result
	 */
	public void getBsDataDone(String result) {

		// A result of two characters or fewer, such as an empty array, shows the no-data layout
		// instead.
		if (result.length() > 2) {
			try {
				JSONArray array = new JSONArray(result);
				if (array.length() != 0) {
					adapterList = new ArrayList<BSBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						BSBean bean = new BSBean();
						bean.setGpcode(obj.getString("gpcode"));
						bean.setHms(obj.getString("hms"));
						bean.setYmd(obj.getString("ymd"));

						bean.setF3(obj.getString("f3"));
						bean.setF4(obj.getString("f4"));
						bean.setF5(obj.getString("f5"));
						bean.setF6(obj.getString("f6"));

						adapterList.add(bean);
					}
					// Duplicates are removed before counting, so the batch numbers match the list
					// that is requested.
					filterRepeat(adapterList);
					// 获取集合大小
					mLength = adapterList.size();
					// 判断行情最大支持200
					size = mLength / 200;
					left = mLength % 200;
					autoReqDayOrder(adapterList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				progress.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		} else {
			progress.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 行情每次最多支持200条,超过时分批拼串请求
	 */
	private void toGetStockSimple() {
		// Steps through batches by index; with 450 rows index 0 sends rows 0 to 199, index 1 sends
		// 200 to 399, index 2 sends 400 to 449 and index 3 sorts and finishes, while with 150 rows
		// size is 0 and index 0 sends all of them.
		if (adapterList != null && adapterList.size() > 0) {
			if (size < 0 && index == 0) {
				getStockSimple(adapterList);
			} else if (index < size) {
				ArrayList<BSBean> temp = new ArrayList<BSBean>();
				for (int m = index * 200; m < index * 200 + 200; m++) {
					temp.add(adapterList.get(m));
				}
				getStockSimple(temp);
			} else if (index == size && left != 0) {
				ArrayList<BSBean> temp = new ArrayList<BSBean>();
				for (int m = size * 200; m < mLength; m++) {
					temp.add(adapterList.get(m));
				}
				getStockSimple(temp);
			} else {
				// The final step copies the sort kind into the static BSBean.type, sorts by isDrop
				// and clears isRefresh so that the next run may start.
				BSBean.type = type;
				if (isDrop) {
					Collections.sort(adapterList, Collections.reverseOrder());
				} else {
					Collections.sort(adapterList);
				}
				adapter.setList(adapterList);
				adapter.notifyDataSetChanged();
				isRefresh = false;
				progress.setVisibility(View.GONE);

			}
		}
	}

	private void getStockSimple(List<BSBean> list) {
		try {
			// All codes in the batch are joined into one key string, and the count is passed as
			// the wanted number; the shared runnable runs on a new thread.
			if (list.size() != 0 && list != null) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					sb = sb.append(setPrefix(list.get(i).getGpcode().toString()));
				}

				String str = sb.toString();
				StockHelper.mRunnable.setKeyStr(str);
				StockHelper.mRunnable.setReqtag(830);
				StockHelper.mRunnable.setWantnum(list.size());
				new Thread(StockHelper.mRunnable).start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 行情回调
	 * 
	 * @param list
	 */
	public void getStockSimpleDone(ArrayList<Quote> list) {

		// Quote i is written to row index*200+i, so replies must follow the order of the batch
		// sent; the bound check skips quotes past the list end. A null or empty reply ends the run
		// without sorting.
		if (list != null && list.size() > 0) {
			if (adapterList != null && adapterList.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if (index * 200 + i < adapterList.size()) {
						BSBean b = adapterList.get(index * 200 + i);
						b.setName(list.get(i).getName());
						b.setCode(list.get(i).getCode());
						b.setSetCode(list.get(i).getSetcode());
						b.setChange(list.get(i).getChange());
						b.setNow(list.get(i).getNow());
					}
				}
				noData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				adapter.setList(adapterList);
				adapter.notifyDataSetChanged();
				index++;
				toGetStockSimple();
			}
		} else {
			isRefresh = false;
			progress.setVisibility(View.GONE);
		} // 滑动刷新完成
		// The pull-to-refresh header is closed after every reply, including replies in the middle
		// of a run.
		listView.onRefreshComplete();
		if (adapterList == null || adapterList.size() == 0) {
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			listView.onRefreshComplete();
			progress.setVisibility(View.GONE);
		}
	}

	/** 交易B点列表ItemClickListener */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Positions are shifted by one for the header row that the pull-to-refresh list places
			// before the data.
			if (adapter.getList().get(position-1) != null) {
				BSBean bean = adapter.getList().get(position-1);
				String code = bean.getCode();

				String setCode = (int) bean.getSetCode() + "";
				StockUtils.startStockSingle(mContext, code, setCode, -1);
			}
		}
	};

	/**
	 * 过滤重复的元素
	 * 
	 * @param list
	 */
	private void filterRepeat(List<BSBean> list) {
		// For each pair with the same gpcode, the row with the larger ymd is kept, and on a tie
		// the earlier row is kept. When row i loses, it is removed and i is stepped back so the
		// row that moved into its place is checked. The inner loop runs backwards, so removing row
		// j does not shift rows it has still to visit. Example: A(5), B, A(7) becomes B, A(7).
		for (int i = 0; i < list.size() - 1; i++) {
			String iGp = list.get(i).getGpcode();
			int iYmd = Integer.parseInt(list.get(i).getYmd());
			for (int j = list.size() - 1; j > i; j--) {
				String jGp = list.get(j).getGpcode();
				int jYmd = Integer.parseInt(list.get(j).getYmd());

				if (jGp.equals(iGp)) {
					if (iYmd < jYmd) {
						list.remove(i);
						i--;
						break;
					} else {
						list.remove(j);
					}
				}

			}
		}
	}

	/** 设置列表默认排序方式为信号时间降序*/
	private void setSortForSignalTime() {
		// Sorting is skipped during a batch run, because getStockSimpleDone writes quotes by
		// position and reordering would put them on the wrong rows; the run sorts at its end.
		if (adapterList != null) {
			type = 1;
			BSBean.type = type;
			isDrop = true;
			if (!isRefresh) {
				Collections.sort(adapterList, Collections.reverseOrder());
			}
			signTimetV.setText(getResources().getString(R.string.pool_trade_b_time_down));
			dayUpTv.setText(getResources().getString(R.string.pool_day_up));
			stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
		}
	}

	/**
	 * 通过TextView 文本判断升降序
	 * 
	 * */
	private void mSort(TextView tv, int downResId, int upResId) {
		// The direction comes from the label: if it shows the descending text, the list switches
		// to ascending, and any other text gives descending; isDrop keeps the choice for the sort
		// at the end of a run.
		String Str = tv.getText().toString();
		BSBean.type = type;
		if (adapterList != null && adapterList.size() > 0) {
			if (Str.equalsIgnoreCase(getResources().getString(downResId))) {
				isDrop = false;
				tv.setText(getResources().getString(upResId));
				if (!isRefresh) {
					Collections.sort(adapterList);
				}
			} else {
				isDrop = true;
				tv.setText(getResources().getString(downResId));
				if (!isRefresh) {
					Collections.sort(adapterList, Collections.reverseOrder());
				}
			}
			adapter.notifyDataSetChanged();
		}

	}

}
