/*
 * Shows a stock-pool list. It loads today's entries as JSON, keeps the rows flagged in f2, removes
 * duplicates, then fills in live quotes 200 codes at a time and sorts the list by daily change,
 * pool star or chosen time. getDayDataDone builds adapterList and sets the batch counters.
 * autoReqDayOrder then either starts a quote chain at once or starts a polling thread that asks
 * again every 15 seconds. Each chain loops toGetStockSimple, getStockSimple, getStockSimpleDone
 * and back to toGetStockSimple, with index moving up one batch at a time until a final step sorts
 * and shows the list. isRefresh marks a running chain, and lockObj plus the flag fields link the
 * polling thread to the lifecycle callbacks.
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
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.adapter.StubAdapter;
import com.velrodor.stockpool.bean.StockPoolModul;
import com.velrodor.stockpool.bean.StubBean;
import com.velrodor.stockpool.http.StockPoolHttp;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubHadFragment extends StockPoolBasicFragment implements
		View.OnClickListener {
	/**
	 * star 股票池排序按钮
	 */
	private TextView starTv;
	/**
	 * dayChange 日涨幅排序按钮
	 */
	private LinearLayout changeLayout;
	/**
	 * changeTv is the text inside changeLayout; its label carries the daily-change sort arrow that
	 * mSort toggles.
	 */
	private TextView changeTv;
	/**
	 * chosenTv 入选时间排序按钮
	 */
	private TextView chosenTv;
	/**
	 * adapter 股票池适配器
	 */
	private StubAdapter adapter;
	/**
	 * progress 旋转的进度条
	 */
	private ProgressBar progress;
	/**
	 * listView
	 */
	private PullToRefreshListView listView;
	/**
	 * noData 无数据布局
	 */
	private LinearLayout noData;
	/**
	 * drop 是否为下拉
	 */
	private boolean isDrop = true;
	/**
	 * index 取实时行情数据的index
	 */
	private int index = 0;

	/**
	 * adapterList 是放entity的列表
	 */
	private ArrayList<StubBean> adapterList = null;
	/**
	 * netBad 网络情况
	 */
	private String netBad;
	/**
	 * type 0是按日涨幅排序 1是按股票池排序 type 2是按入选时间排序
	 */
	private int type = 0;
	/**
	 * isRefresh is true while a quote-batch chain runs; onRefresh, the polling thread and mSort
	 * check it, so no second chain starts and sorting waits for the chain's final step.
	 */
	private boolean isRefresh = false;
	/**
	 * mRootView 根目录
	 */
	private View mRootView;
	/**
	 * mContext 上下文
	 */
	private Context mContext;
	/**
	 * 同步对象锁
	 */
	private final Object lockObj = new Object();
	/**
	 * mthread 内开启的线程
	 */
	private Thread mthread;

	/**
	 * threadflag 杀死线程的标志
	 */
	public boolean threadflag = false;

	/**
	 * pflag 后台标志
	 */
	public boolean pflag = true;

	/***
	 * timeflag 时间标识
	 */
	private boolean timeflag = true;

	/**
	 * isNeedAutoRequest 是否需要自动刷新
	 */
	private boolean isNeedAutoRequest = true;

	/**
	 * mLength is the row count after duplicates are removed, size the number of full 200-row
	 * batches and left the remainder; for 450 rows size is 2 and left is 50, giving batches 0–199,
	 * 200–399 and 400–449.
	 */
	private int mLength;
	private int size;
	private int left;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// The root view is inflated and wired only once; on later calls it is detached from its
		// previous parent, because a view can have only one parent and adding it while still
		// attached would fail.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.stock_pool_stub_had_fragment,
					container, false);
			init();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}

		// Each view creation re-arms the polling flags and requests the day's pool list again,
		// with dashes stripped from systemTime.
		threadflag = true;
		timeflag = true;
		pflag = true;
		isRefresh = false;
		isNeedAutoRequest = true;
		progress.setVisibility(View.VISIBLE);
		StockPoolHttp.getTodayData(StubHadFragment.this, "DXJJ",
				systemTime.replaceAll("-", ""));
		return mRootView;
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		StockHelper.mHandler.setStubHadFragment(StubHadFragment.this);
		netBad = getResources().getString(R.string.network_state_offline);
		// view
		starTv = (TextView) mRootView.findViewById(R.id.star);
		changeLayout = (LinearLayout) mRootView.findViewById(R.id.change_layout);
		changeTv = (TextView) mRootView.findViewById(R.id.day_change);
		chosenTv = (TextView) mRootView.findViewById(R.id.chosen_time);
		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		listView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);

		// 点击事件
		starTv.setOnClickListener(this);
		changeLayout.setOnClickListener(this);
		chosenTv.setOnClickListener(this);
		// The adapter starts empty; rows appear once getStockSimpleDone hands it adapterList.
		adapter = new StubAdapter(mContext, new ArrayList<StubBean>());
		listView.setAdapter(adapter);
		// listview item点击事件
		listView.setOnItemClickListener(mOnItemClickListener);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull during a running chain starts nothing new; it only dismisses the pull
				// indicator after one second.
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
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setting pflag again lets the polling thread post requests; the list then goes back to
		// descending daily-change order.
		pflag = true;
		// 设为按日涨幅排序
		setSortForChange();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The polling thread keeps running but sends no requests until onResume sets pflag
		// again.
		pflag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing threadflag ends the polling loop, and notify wakes a thread blocked in its
		// 15-second wait so it exits at once.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each case records the sort key, toggles the clicked header through mSort and resets
			// the other two headers to their plain labels, so a later click on one of those starts
			// in descending order.
			case R.id.star:
				// 置请求的type
				type = 1;
				// 排序方法
				mSort(starTv, R.string.pool_trade_star_down,
						R.string.pool_trade_star_up);
				changeTv.setText(getResources().getString(R.string.pool_day_up));
				chosenTv.setText(getResources().getString(R.string.pool_chosen_time));
				break;
			case R.id.change_layout:
			case R.id.day_change:
				type = 0;
				mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
				starTv.setText(getResources().getString(R.string.pool_trade_star));
				chosenTv.setText(getResources().getString(R.string.pool_chosen_time));
				break;
			case R.id.chosen_time:
				type = 2;
				mSort(chosenTv, R.string.pool_chosen_time_down,
						R.string.pool_chosen_time_up);
				starTv.setText(getResources().getString(R.string.pool_trade_star));
				changeTv.setText(getResources().getString(R.string.pool_day_up));

				break;

			default:
				break;
		}

	}

	/**
	 * listView的OnItemClick事件
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			StubBean stockBean = null;
			// List positions run one ahead of the adapter list, so position 1 maps to element 0;
			// the set code is cut to an integer before it is passed as text.
			if (adapter.getList().get(position - 1) != null) {
				stockBean = adapter.getList().get(position - 1);
				String code = stockBean.getCode();
				String setCode = (int) stockBean.getSetCode() + "";
				StockUtils.startStockSingle(mContext, code, setCode, -1);
			}
		}
	};

	/**
	 * 设（日涨幅为第一排序条件）排序条件为按日涨幅
	 */
	private void setSortForChange() {
		type = 0;
		// Setting the plain label first means mSort never finds the descending label here, so it
		// always picks descending order.
		changeTv.setText(R.string.pool_day_up);// 日涨幅
		mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
		starTv.setText(getResources().getString(
				R.string.pool_trade_star));// 股票池
		chosenTv.setText(getResources().getString(
				R.string.pool_chosen_time));// 入选时间
	}

	private void autoReqDayOrder(final List<StubBean> list) {
		if (StockUtils.isNetWorkConnected(mContext)) {
			// A living polling thread means fresh data only needs an immediate chain; otherwise a
			// thread is started whose first pass can request at once, since timeflag and
			// isNeedAutoRequest start out true.
			if (mthread != null && mthread.isAlive()) {
				index = 0;
				isRefresh = true;
				toGetStockSimple();
			} else {
				mthread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								if (pflag && timeflag && isNeedAutoRequest
										&& !isRefresh) {
									// The request is posted to the UI thread because it touches
									// views; isRefresh is checked again there because a chain may
									// have started between posting and running.
									listView.post(new Runnable() {
										@Override
										public void run() {
											if (!isRefresh) {
												index = 0;
												isRefresh = true;
												toGetStockSimple();
											}
										}
									});
								}
								try {
									// timeflag and isNeedAutoRequest are updated after the check,
									// so a change takes effect on the next pass; a list of more
									// than 200 rows, which needs several batches, stops being
									// polled.
									if (!DataUtils
											.checktime(TimeData.TIMES_DEFALUT)) {
										timeflag = false;
									} else {
										timeflag = true;
									}
									if (list.size() > 200) {
										isNeedAutoRequest = false;
									} else {
										isNeedAutoRequest = true;
									}
									// Waits up to 15 seconds while releasing lockObj; the notify
									// in onDestroy cuts this short.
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
			Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 得到按日踢幅的股票列表
	 *
	 * @param result
	 */
	public void getDayDataDone(String result) {
		// Anything of two characters or fewer after trimming, such as an empty string or "[]",
		// counts as no data.
		if (result.trim().length() > 2) {
			try {
				JSONArray array = new JSONArray(result);
				int length = array.length();
				if (length != 0) {// 有网络有数据
					adapterList = new ArrayList<StubBean>();
					for (int i = 0; i < length; i++) {
						JSONObject obj = array.getJSONObject(i);
						StubBean bean = new StubBean();
						bean.setStar(obj.getString("f6"));
						bean.setGpCode(obj.getString("gpcode"));
						bean.setYmd(obj.getString("ymd"));
						bean.setChosenTime(obj.getString("f7"));
						bean.setChosenprice(obj.getString("f8"));
						// Only rows with f2 equal to "1" enter adapterList; f3, f1 and f4 add the
						// same bean to the shared strongList, fundList and huntList, which are
						// appended to rather than rebuilt.
						if ("1".equalsIgnoreCase(obj.getString("f2"))) {
							adapterList.add(bean);
						}
						if ("1".equalsIgnoreCase(obj.getString("f3"))) {
							StockPoolModul.getIns().strongList.add(bean);
						}
						if ("1".equalsIgnoreCase(obj.getString("f1"))) {
							StockPoolModul.getIns().fundList.add(bean);
						}
						if ("1".equalsIgnoreCase(obj.getString("f4"))) {
							StockPoolModul.getIns().huntList.add(bean);
						}

					}
					// 去除重复获取最大ymd值
					filterRepeat(adapterList);
					mLength = adapterList.size();
					size = mLength / 200;
					left = mLength % 200;
					autoReqDayOrder(adapterList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				progress.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		} else {// 有网络但无数据
			progress.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 取实时行情数据
	 */
	private void toGetStockSimple() {
		List<StubBean> temp;
		// Each call does one step chosen by index: a full 200-row batch while index < size, the
		// remainder when index equals size and left is nonzero, otherwise the final sort. With 400
		// rows (size 2, left 0), index 0 and 1 fetch batches and index 2 sorts.
		if (adapterList != null
				&& adapterList.size() > 0) {
			if (size < 0 && index == 0) {
				getStockSimple(adapterList);
			} else if (index < size) {
				temp = new ArrayList<StubBean>();
				for (int m = index * 200; m < index
						* 200 + 200; m++) {
					temp.add(adapterList.get(m));
				}
				getStockSimple(temp);
			} else if (index == size && left != 0) {// 取余下的
				temp = new ArrayList<StubBean>();
				for (int m = size * 200; m < mLength; m++) {
					temp.add(adapterList.get(m));
				}
				getStockSimple(temp);
			} else {
				// The final sort applies the last chosen key and direction, which mSort did not
				// apply while the chain ran.
				StubBean.type = type;
				if (isDrop) {
					Collections.sort(adapterList,
							Collections.reverseOrder());
				} else {
					Collections.sort(adapterList);//正序
				}
				adapter.setList(adapterList);
				adapter.notifyDataSetChanged();
				isRefresh = false;
				progress.setVisibility(View.GONE);

			}
		} else {
			isRefresh = false;
			isNoData();
		}
	}

	private void getStockSimple(List<StubBean> list) {
		try {
			if (list.size() == 0 || list == null) {
				return;
			}
			StringBuffer sb = new StringBuffer();
			// The request key joins every code after setPrefix; the shared StockHelper.mRunnable
			// is set up with it and the batch size, then run on a new thread so the UI thread does
			// not block.
			for (int i = 0; i < list.size(); i++) {
				sb.append(setPrefix(list.get(i).getGpCode().toString()));
			}
			String str = sb.toString();
			StockHelper.mRunnable.setKeyStr(str);
			StockHelper.mRunnable.setReqtag(820);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getStockSimpleDone(ArrayList<Quote> list) {
		// Quotes are written back by position, so quote i belongs to row index*200+i; the bound
		// check keeps a longer reply from writing past the list.
		if ((list != null && list.size() > 0)
				&& (adapterList != null && adapterList.size() > 0)) {
			for (int i = 0; i < list.size(); i++) {
				if (index * 200 + i < adapterList.size()) {
					StubBean b = adapterList.get(index * 200 + i);
					b.setName(list.get(i).getName());
					b.setCode(list.get(i).getCode());
					b.setNow(list.get(i).getNow());
					b.setSetCode(list.get(i).getSetcode());
					b.setChange(list.get(i).getChange());
					b.setClose(list.get(i).getClose());
					b.setMax(list.get(i).getMax());
				}
			}
			isNoData();
			adapter.setList(adapterList);
			adapter.notifyDataSetChanged();
			// Moving index up and calling toGetStockSimple requests the next batch, so batches go
			// out one after another.
			index++;
			toGetStockSimple();
		} else {
			// An empty or missing reply ends the chain without the final sort.
			isRefresh = false;
			progress.setVisibility(View.GONE);
		}
		if (adapterList == null || adapterList.size() == 0) {
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
		// The pull indicator is ended on every reply, whether or not it holds data.
		listView.onRefreshComplete();
	}

	/**
	 * 去掉获取的重复股票名称
	 */
	private void filterRepeat(List<StubBean> list) {
		// For each row i, scans later rows from the end for the same gpCode and keeps whichever
		// has the larger ymd, with i winning ties. Example: in [A(3), B(4), A(5)], i=0 meets A(5)
		// at j=2, so row 0 is removed, i steps back, and [B(4), A(5)] is scanned again from 0 with
		// no further match. Scanning j downward means removing row j never shifts rows still to
		// visit. ymd must parse as an int, and the JSONException handler in getDayDataDone does
		// not catch NumberFormatException.
		for (int i = 0; i < list.size() - 1; i++) {
			String iGp = list.get(i).getGpCode();
			int iYmd = Integer.parseInt(list.get(i).getYmd());
			for (int j = list.size() - 1; j > i; j--) {
				String jGp = list.get(j).getGpCode();
				int jYmd = Integer.parseInt(list.get(j).getYmd());
				if (jGp.equals(iGp)) {
					if (iYmd < jYmd) {
						list.remove(i);
						// 位置i已换成下一项，重新检查该位置
						i--;
						break;
					} else {
						list.remove(j);
					}
				}
			}
		}
	}

	/**
	 * 排序方法 是连带事件的排序
	 *
	 * @param textView      连带的事件
	 * @param downStringid  向下的箭头
	 * @param txtStringId   向上的箭头
	 */
	private void mSort(TextView textView, int downStringid,
					   int txtStringId) {
		// A header that shows the descending label switches to ascending; any other label, the
		// plain one included, gives descending. During a chain only the label and isDrop change,
		// and the final step of toGetStockSimple applies the order.
		String str = textView.getText().toString();
		StubBean.type = type;
		if (adapterList != null && adapterList.size() > 0) {
			if (str.equalsIgnoreCase(getResources().getString(downStringid))) {
				isDrop = false;
				textView.setText(getResources().getString(txtStringId));
				if (!isRefresh) {
					Collections.sort(adapterList);
				}
			} else {
				isDrop = true;
				textView.setText(getResources().getString(downStringid));
				if (!isRefresh) {
					Collections.sort(adapterList,
						Collections.reverseOrder());
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			// With no rows, only the label is set to descending; isDrop is left as it was.
			textView.setText(getResources().getString(downStringid));// 默认从大到小排序
		}
	}

	/**
	 * 判断是否有数据并跳转
	 */
	private void isNoData() {
		// Hides the spinner and shows either the list or the no-data layout, depending on whether
		// adapterList has rows.
		progress.setVisibility(View.GONE);
		if (adapterList == null || adapterList.size() == 0) {
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}
}
