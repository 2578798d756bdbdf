/*
 * Fragment that lists the stocks in StockPoolModul's runBeanList, drops duplicate stock codes,
 * fills in brief quotes in batches of 200 and sorts the rows by one of three columns. onCreateView
 * copies the list, computes the batch counts and starts a background loop that posts a refresh to
 * the UI thread every 15 seconds while the conditions allow it. A refresh starts at batch 0:
 * toGetStockSimple sends one batch, the public callback getStockSimpleDone writes that batch's
 * quotes back and calls toGetStockSimple for the next batch, and after the last batch the list is
 * sorted. index, isRefresh and the flags are shared between the UI thread and the loop thread.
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
import com.velrodor.stockpool.adapter.HardenAdapter;
import com.velrodor.stockpool.bean.HardenBean;
import com.velrodor.stockpool.bean.StockPoolModul;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能：连板跑道
 */

public class HardenRunFragment extends StockPoolBasicFragment implements View.OnClickListener {

	private Context mContext;
	private View mRootView;
	private TextView changeTv;// 连板天数
	private TextView chosenTimeTv;// 入选时间
	private TextView nowPriceTv;// 最新价

	private LinearLayout changeLayout;
	private LinearLayout priceLayout;
	private PullToRefreshListView listView;
	private LinearLayout noData;
	private ProgressBar progress;
	private int mLength;// 连板股总数
	/**
	 * With 450 stocks, size is 2 full batches and left is 50.
	 */
	private int size;// 每批200个的完整批次数
	private int left;// 请求后剩余个数

	private ArrayList<HardenBean> adapterList = null;
	private HardenAdapter adapter;

	private int type = 0;// 排序 0--连板天数 1--入选时间 2--最新价
	private boolean isDrop = true;// 向下排序
	private boolean isRefresh = false;
	/**
	 * Batch now being fetched; getStockSimpleDone writes results from position index*200, so both
	 * methods must see the same value.
	 */
	private int index = 0;
	/**
	 * The loop thread waits on this lock for up to 15 seconds each cycle; onDestroy notifies it so
	 * the thread wakes at once.
	 */
	private final Object lockObj = new Object();
	private Thread mthread;
	public boolean threadflag;
	public boolean pflag = true;
	private boolean timeflag = true;
	private boolean isNeedAutoRequest = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation and detached from its old parent, since
		// a View can have only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.stock_pool_harden_run_fragment, container, false);
			init();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		// The copy is filtered, filled with quotes and sorted, so the list held by StockPoolModul
		// stays as it is.
		if (StockPoolModul.getIns().runBeanList != null && StockPoolModul.getIns().runBeanList.size() > 0) {
			adapterList = new ArrayList<HardenBean>();
			adapterList.addAll(StockPoolModul.getIns().runBeanList);
			filterRepeat(adapterList);// 同一股票代码重复时的过滤
			mLength = adapterList.size();
			size = mLength / 200;
			left = mLength % 200;
			// These flags are reset so the loop can request again after the view is recreated.
			threadflag = true;
			timeflag = true;
			pflag = true;
			isRefresh = false;
			isNeedAutoRequest = true;
			autoReqDayOrder(adapterList);// 自动请求当日行情
		} else {
			isNoData();
		}
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loop only requests while pflag is true, which is between onResume and onPause.
		pflag = true;
		// Each resume shows the list by consecutive-day count, descending.
		setSortForChange();
	}

	@Override
	public void onPause() {
		super.onPause();
		pflag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing threadflag ends the while loop, and notify wakes the loop from its wait so it
		// ends now and not up to 15 seconds later.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	private void init() {
		StockHelper.mHandler.setHardenRunFragment(this);
		changeLayout = (LinearLayout) mRootView.findViewById(R.id.harden_change_layout);
		priceLayout = (LinearLayout) mRootView.findViewById(R.id.harden_price_layout);
		chosenTimeTv = (TextView) mRootView.findViewById(R.id.chosen_time);
		changeTv = (TextView) mRootView.findViewById(R.id.day_change);
		nowPriceTv = (TextView) mRootView.findViewById(R.id.now_price);
		changeLayout.setOnClickListener(this);
		priceLayout.setOnClickListener(this);
		chosenTimeTv.setOnClickListener(this);
		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		adapter = new HardenAdapter(mContext, new ArrayList<HardenBean>());
		listView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(mOnItemClickListener);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull while a refresh is running starts no new request; the spinner is closed
				// after one second.
				if (!isRefresh) {
					progress.setVisibility(View.VISIBLE);
					index = 0;
					isRefresh = true;
					toGetStockSimple();
				} else {
					listView.postDelayed(new Runnable() {
						public void run() {
							listView.onRefreshComplete();
						}
					}, 1000);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each header sets type, flips its own arrow through mSort, and resets the other two
		// headers to plain text, with no arrow.
		switch (v.getId()) {
		case R.id.harden_change_layout:
			type = 0;
			mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
			chosenTimeTv.setText(getResources().getString(R.string.pool_chosen_time));
			nowPriceTv.setText(getResources().getString(R.string.pool_now_price));
			break;
		case R.id.chosen_time:
			type = 1;
			mSort(chosenTimeTv, R.string.pool_chosen_time_down, R.string.pool_chosen_time_up);
			changeTv.setText(getResources().getString(R.string.pool_day_up));
			nowPriceTv.setText(getResources().getString(R.string.pool_now_price));
			break;
		// Both the price text and its surrounding layout sort by price.
		case R.id.now_price:
		case R.id.harden_price_layout:
			type = 2;
			mSort(nowPriceTv, R.string.pool_now_price_down, R.string.pool_now_price_up);
			changeTv.setText(getResources().getString(R.string.pool_day_up));
			chosenTimeTv.setText(getResources().getString(R.string.pool_chosen_time));

			break;

		default:
			break;
		}
	}

	/** 该线程用来实时获取股票实时行情 **/
	private void autoReqDayOrder(final List<HardenBean> list) {
		// If the loop thread is still alive, only a fresh refresh from batch 0 is started;
		// otherwise a new loop thread is created.
		if (StockUtils.isNetWorkConnected(mContext)) {
			progress.setVisibility(View.VISIBLE);
			if (null != mthread && mthread.isAlive()) {
				index = 0;
				isRefresh = true;
				toGetStockSimple();
			} else {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								if (pflag && timeflag && isNeedAutoRequest && !isRefresh) {
									// Posted to the UI thread because toGetStockSimple changes
									// views and the adapter; isRefresh is checked again there,
									// because it may have changed after posting.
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
									// timeflag and isNeedAutoRequest are updated after the post,
									// so they apply from the next cycle on; a list over 200 still
									// gets one automatic request on the first pass.
									if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
										timeflag = false;
									} else {
										timeflag = true;
									}
									// Lists over 200 stocks are not refreshed automatically after
									// that; they update on pull or when the view is recreated.
									if (list.size() > 200) {
										isNeedAutoRequest = false;
									} else {
										isNeedAutoRequest = true;
									}
									// wait releases lockObj while sleeping and returns early when
									// notified.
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
			Toast.makeText(mContext, getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
		}
	}

	/** 简要行情 **/
	private void toGetStockSimple() {
		if (StockPoolModul.getIns().runBeanList != null && StockPoolModul.getIns().runBeanList.size() > 0) {
			if (size < 0 && index == 0) {
				getStockSimple(adapterList);
			} else if (index < size) {
				ArrayList<HardenBean> temp = new ArrayList<HardenBean>();
				for (int m = index * 200; m < (index * 200 + 200); m++) {
					temp.add(adapterList.get(m));
				}
				getStockSimple(temp);
			} else if ((index == size) && (left != 0)) {
				ArrayList<HardenBean> temp = new ArrayList<HardenBean>();
				for (int m = size * 200; m < mLength; m++) {
					temp.add(adapterList.get(m));
				}
				getStockSimple(temp);
			} else {
				HardenBean.type = type;
				if (isDrop) {
					Collections.sort(adapterList, Collections.reverseOrder());// 倒序
				} else {
					Collections.sort(adapterList);// 正序
				}
				adapter.setList(adapterList);
				adapter.notifyDataSetChanged();
				isRefresh = false;
				progress.setVisibility(View.GONE);
			}
		}
	}

	/** 简要行情 **/
	private void getStockSimple(List<HardenBean> list) {
		try {
			if (list != null && list.size() != 0) {
				// All codes go into one key string, each passed through setPrefix, and the count
				// is passed as the wanted number.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					sb.append(setPrefix(list.get(i).getGpCode().toString()));
				}
				String str = sb.toString();
				StockHelper.mRunnable.setKeyStr(str);
				StockHelper.mRunnable.setReqtag(811);
				StockHelper.mRunnable.setWantnum(list.size());
				// The shared StockHelper runnable is reconfigured and run on a new thread, so each
				// call replaces the keys of the one before.
				new Thread(StockHelper.mRunnable).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 简要行情返回 **/
	public void getStockSimpleDone(ArrayList<Quote> list) {

		// Quote i is matched to adapterList[index*200 + i], so results must come back in request
		// order; the bounds check skips surplus results.
		if (list != null && list.size() > 0 && adapterList != null && adapterList.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if ((index * 200 + i) < adapterList.size()) {
					HardenBean b = adapterList.get(index * 200 + i);
					b.setName(list.get(i).getName());
					b.setCode(list.get(i).getCode());
					b.setSetCode(list.get(i).getSetcode());
					b.setNow(list.get(i).getNow());
					b.setChange(list.get(i).getChange());
				}
			}
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			adapter.setList(adapterList);
			adapter.notifyDataSetChanged();
			// Moving to the next batch and requesting again forms the chain of batch requests. A
			// null or empty result ends the refresh without advancing.
			index++;
			toGetStockSimple();
		} else {
			isRefresh = false;
			progress.setVisibility(View.GONE);
		}
		if (adapterList == null || adapterList.size() == 0) {
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
		// Called after every batch result, so the pull-to-refresh spinner closes as soon as the
		// first batch comes back.
		listView.onRefreshComplete();
	}

	/** 同一股票代码重复时的过滤 **/
	private void filterRepeat(List<HardenBean> list) {
		// For each pair with the same code, the entry with the smaller ymd is kept, and on equal
		// ymd the smaller chosen time. On a full tie the later entry is dropped. For example,
		// entries with ymd 20 and 19 keep the 19 one. ymd and chosen time must be numeric strings,
		// or parseInt throws.
		for (int i = 0; i < list.size() - 1; i++) {
			String iGp = list.get(i).getGpCode();
			int iYmd = Integer.parseInt(list.get(i).getYmd());
			int iTime = Integer.parseInt(list.get(i).getChosenTime());
			// j runs from the end, so removing j does not shift the entries still to be checked.
			// Removing i instead steps i back so the entry that moved into its slot is checked.
			for (int j = list.size() - 1; j > i; j--) {
				String jGp = list.get(j).getGpCode();
				int jYmd = Integer.parseInt(list.get(j).getYmd());
				int jTime = Integer.parseInt(list.get(j).getChosenTime());
				if (jGp.equals(iGp)) {
					if (iYmd > jYmd) {
						list.remove(i);
						i--;
						break;
					} else if (iYmd < jYmd) {
						list.remove(j);
					} else {
						if (iTime > jTime) {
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
	}

	/** 排序 **/
	private void mSort(TextView tv, int Str_Drop, int Str_Up) {
		// If the header shows the "down" text it switches to ascending; any other text, such as
		// the plain title, gives descending. During a refresh only isDrop changes; the final step
		// of toGetStockSimple sorts with it.
		String Str = tv.getText().toString();
		HardenBean.type = type;
		if (adapterList != null && adapterList.size() > 0) {

			if (Str.equalsIgnoreCase(getResources().getString(Str_Drop))) {// 向下的箭头
				isDrop = false;
				tv.setText(getResources().getString(Str_Up));
				if (!isRefresh) {
					Collections.sort(adapterList);// 正序
				}
			} else {
				isDrop = true;
				tv.setText(getResources().getString(Str_Drop));
				if (!isRefresh) {
					Collections.sort(adapterList, Collections.reverseOrder());// 倒序
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			// With no rows, only the descending arrow is shown.
			tv.setText(getResources().getString(Str_Drop));
		}
	}

	/** 默认按照连板 **/
	private void setSortForChange() {
		type = 0;
		// The plain title is set first, so mSort always takes its descending branch.
		changeTv.setText(R.string.pool_day_up);
		mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
		chosenTimeTv.setText(getResources().getString(R.string.pool_chosen_time));
		nowPriceTv.setText(getResources().getString(R.string.pool_now_price));
	}

	/** 没有连板股时显示 **/
	private void isNoData() {
		progress.setVisibility(View.GONE);
		if (StockPoolModul.getIns().runBeanList == null || StockPoolModul.getIns().runBeanList.size() == 0) {
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
		}
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// One is subtracted from position for the header row that the pull-to-refresh list
			// puts before the data.
			if (adapter.getList().get(position - 1) != null) {
				HardenBean bean = adapter.getList().get(position - 1);
				String code = bean.getCode();
				// setCode is held as a number and passed on as its integer string.
				String setCode = (int) bean.getSetCode() + "";
				StockUtils.startStockSingle(mContext, code, setCode, -1);
			}
		}
	};

}
