/*
 * Loads today's limit-up records for the stock pool over HTTP. Rows flagged f1 go into
 * adapterList, and rows flagged f2 or f3 are added to the shared StockPoolModul lists. Duplicates
 * are then dropped per stock, colors are marked, and quotes are fetched through
 * StockHelper.mRunnable in chunks of 200: getStockSimpleDone fills the chunk at index, advances
 * index and calls toGetStockSimple again until its last branch sorts and shows the list. A
 * background thread wakes about every 15 seconds and, while pflag, timeflag and isNeedAutoRequest
 * all hold, posts a new quote pass to the UI thread. isRefresh keeps passes from overlapping, and
 * type with isDrop chooses the sort key and direction.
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
import com.velrodor.stockpool.adapter.HardenAdapter;
import com.velrodor.stockpool.bean.HardenBean;
import com.velrodor.stockpool.bean.StockPoolModul;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 涨停股票池页面，主要数据为HardenBean列表
 * **/

public class HardenStorageFragment extends StockPoolBasicFragment implements View.OnClickListener {

	private Context mContext;
	private View mRootView;
	private LinearLayout changeLayout;
	private LinearLayout priceLayout;
	private LinearLayout noData;
	private TextView chosenTimeTv;
	private TextView nowPriceTv;
	private TextView changeTv;
	private PullToRefreshListView listView;
	private ProgressBar progress;// 网络数据请求的加载进度条
	private HardenAdapter adapter;// listView的适配器，专门用来填充和更新listView

	/**
	 * Path and query start that getTodayData appends to the host.
	 */
	private final String TODAY_DATA = "getToday?";

	private ArrayList<HardenBean> adapterList = null;// 主要数据，得到原始数据之后，再根据简要行情结果填充代码，名称，价格等
	private int type = 0;// 记录排序的类型
	private boolean isDrop = true;// 记录以何顺序排序
	private boolean isRefresh = false;// 用来通知进度条，或下拉刷新状态的结束
	/**
	 * Number of 200-row chunks already filled in the current pass; it also selects the chunk
	 * toGetStockSimple sends next and is reset to 0 when a pass starts.
	 */
	private int index = 0;
	private int mLength;// adapterList.size()
	private int size;// adapterList.size() / 200
	private int left;// adapterList.size() % 200;
	/**
	 * Polling thread created by autoReqDayOrder; while it is alive, later loads start a pass
	 * directly instead of creating another thread.
	 */
	private Thread mthread;
	public boolean threadflag;// 线程是否继续标志位
	public volatile boolean pflag = true;// fragment是否可见的状态位
	private boolean timeflag = true;// 是否在交易时间有效标志位
	private boolean isNeedAutoRequest = true;// 是否需要自动请求标志位
	/**
	 * Monitor the polling thread waits on; onDestroy notifies it so the wait ends early and the
	 * loop sees threadflag false.
	 */
	private final Object lockObj = new Object();
	private String netBad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused when the fragment's view is recreated; it is first detached
		// from its old parent because a view can belong to only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(
					R.layout.stock_pool_harden_storage_fragment, container,
					false);
			init();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		// Flags are reset on every view creation so polling and the refresh gate start fresh;
		// systemTime is turned from yyyy-MM-dd into yyyyMMdd for the ymd parameter.
		threadflag = true;
		timeflag = true;
		pflag = true;
		isRefresh = false;
		isNeedAutoRequest = true;
		progress.setVisibility(View.VISIBLE);
		getTodayData("ZTJB", systemTime.replaceAll("-", ""));
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
		setSortForChange();// onResume默认按照涨幅降序排列
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing pflag stops the polling thread from posting passes while the fragment is
		// paused.
		pflag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	// 得到listView上的条目点击事件
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The pull-to-refresh list counts its header as position 0, so list rows are offset by
			// one.
			if (adapter.getList().get(position - 1) != null) {
				HardenBean bean = adapter.getList().get(position - 1);
				String code = bean.getCode();
				String setCode = "" + (int) bean.getSetCode();
				StockUtils.startStockSingle(mContext, code, setCode, -1);
			}
		}
	};

	private void init() {
		StockHelper.mHandler.setHardenStrogeFragment(this);
		netBad = getResources().getString(R.string.network_state_offline);
		changeLayout = (LinearLayout) mRootView
				.findViewById(R.id.harden_change_layout);
		priceLayout = (LinearLayout) mRootView
				.findViewById(R.id.harden_price_layout);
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
				// With no pass running, a pull starts a new pass from chunk 0; otherwise the
				// indicator is just closed after a second and the running pass finishes on its
				// own.
				if (!isRefresh) {
					progress.setVisibility(View.VISIBLE);
					index = 0;
					isRefresh = true;
					toGetStockSimple();
				}else{
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.onRefreshComplete();
						}
					}, 1000L);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// type 0 sorts by change, 1 by chosen time and 2 by price; the two headers not clicked are
		// reset to their plain titles.
		switch (v.getId()) {
		case R.id.harden_change_layout:
			type = 0;
			mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
			chosenTimeTv.setText(getResources().getString(
					R.string.pool_chosen_time));
			nowPriceTv.setText(getResources().getString(R.string.pool_now_price));
			break;
		case R.id.harden_price_layout:
		case R.id.now_price:
			type = 2;
			mSort(nowPriceTv, R.string.pool_now_price_down, R.string.pool_now_price_up);
			changeTv.setText(getResources().getString(R.string.pool_day_up));
			chosenTimeTv.setText(getResources().getString(R.string.pool_chosen_time));
			break;
		case R.id.chosen_time:
			type = 1;
			mSort(chosenTimeTv, R.string.pool_chosen_time_down, R.string.pool_chosen_time_up);
			changeTv.setText(getResources().getString(R.string.pool_day_up));
			nowPriceTv.setText(getResources().getString(R.string.pool_now_price));
			break;
		default:
			break;
		}
	}

	/**
	 * 得到当天的涨停连板数据
	 * **/
	public void getTodayData(String gsCode, String ymd) {
		HttpUtils http = new HttpUtils();
		// ymd is sent as yyyyMMdd.
		String url = "http://203.0.113.10/" + TODAY_DATA + "gscode=" + gsCode + "&ymd=" + ymd;
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null) {
					if (responseInfo.result != null) {
						getDayDataDone(responseInfo.result);
					}
				}
			}
		});
	}
	public void getDayDataDone(String result){
		// A body of two characters or fewer, such as "[]", counts as no data.
		if (result.length() > 2) {
			try {
				JSONArray array = new JSONArray(result);
				if (array.length() != 0) {
					// adapterList is rebuilt on each load, while the StockPoolModul lists are only
					// appended to here.
					adapterList = new ArrayList<HardenBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						HardenBean bean = new HardenBean();
						bean.setId(obj.getString("_id"));
						bean.setGpCode(obj.getString("gpcode"));
						bean.setYmd(obj.getString("ymd"));
						bean.setChosenTime(obj.getString("f4"));// 入选时间
						bean.setChosenprice(obj.getString("f5"));// 入选价格
						// One record can go into any combination of the three lists, and the same
						// bean object is shared, so flags set by setColor show in every list
						// holding it.
						if (obj.getString("f1").equalsIgnoreCase("1")) {
							adapterList.add(bean);
						}
						if (obj.getString("f2").equalsIgnoreCase("1")) {
							StockPoolModul.getIns().runBeanList.add(bean);
						}
						if (obj.getString("f3").equalsIgnoreCase("1")) {
							StockPoolModul.getIns().hardenBeanList.add(bean);
						}
					}
					filterRepeat(adapterList);// 有可能获取的今天的数据，有重复记录，所以需要对同一股票不同时间的数据进行筛选，留下最新的一条
					mLength = adapterList.size();
					// Example: 450 rows gives size 2 and left 50, so chunks 0–199 and 200–399 are
					// sent, then the tail 400–449.
					size = mLength / 200;
					left = mLength % 200;
					setColor(adapterList, StockPoolModul.getIns().runBeanList, StockPoolModul.getIns().hardenBeanList);// 设置代码的颜色
					autoReqDayOrder(adapterList);// 自动进行简要数据请求
				}
			} catch (JSONException e) {
				e.printStackTrace();
				progress.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}
		}else{
			progress.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 自动请求简要行情，并完成界面的初始化填充
	 * **/
	private void autoReqDayOrder(final List<HardenBean> list) {
		if (StockUtils.isNetWorkConnected(mContext)) {
			progress.setVisibility(View.VISIBLE);
			// If the polling thread is already running, a pass starts immediately here.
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
								// The check comes before the wait, so the first pass is posted as
								// soon as the thread starts; it is posted because toGetStockSimple
								// touches views, and isRefresh is checked again on the UI thread.
								if (pflag && timeflag && isNeedAutoRequest) {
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
									// These flags are updated after posting, so they take effect
									// on the next loop; more than 200 rows turns automatic passes
									// off, which leaves pull-to-refresh as the way to update.
									if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
										timeflag = false;
									} else {
										timeflag = true;
									}
									if (list.size() > 200) {
										isNeedAutoRequest = false;
									} else {
										isNeedAutoRequest = true;
									}
									// 30 * 500 is 15000 ms between checks.
									lockObj.wait(30 * 500);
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
	 * 用来查询简要行情的方法，根据不同的情况传入不同长度的列表查询
	 * **/
	private void toGetStockSimple() {
		// Each call either sends one chunk or, once all chunks are done, sorts and shows the list;
		// getStockSimpleDone calls it again after each reply, so a pass moves forward one chunk
		// per reply.
		if (adapterList != null && adapterList.size() > 0) {
			if (size < 0 && index == 0) {
				getStockSimple(adapterList);
			} else if (index < size) {// 需要进行多次查询
				ArrayList<HardenBean> temp = new ArrayList<HardenBean>();
				for (int m = index * 200; m < index * 200 + 200; m++) {
					temp.add(adapterList.get(m));
				}
				getStockSimple(temp);
			} else if (index == size && left != 0) {// 查询已经到尾端
				ArrayList<HardenBean> temp = new ArrayList<HardenBean>();
				for (int m = size * 200; m < mLength; m++) {
					temp.add(adapterList.get(m));
				}
				getStockSimple(temp);
			} else {
				// The final branch applies the current key and direction through the static
				// HardenBean.type, then clears isRefresh so the next pass can start.
				HardenBean.type = type;
				if (isDrop) {
					Collections.sort(adapterList, Collections.reverseOrder());
				} else {
					Collections.sort(adapterList);
				}
				adapter.setList(adapterList);
				adapter.notifyDataSetChanged();// 这里只更新数据
				isRefresh = false;
				progress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 请求简要行情 要带代码前缀
	 * **/
	private void getStockSimple(List<HardenBean> list) {
		try {
			if (list == null || list.size() == 0)
				return;
			StringBuffer sb = new StringBuffer();
			// Converted codes are joined with no separator, and the count is passed as wantnum.
			for (int i = 0; i < list.size(); i++) {// 代码前缀SH、SZ替换为市场编号
				sb.append(setPrefix(list.get(i).getGpCode().toString()));
			}
			String str = sb.toString();
			StockHelper.mRunnable.setKeyStr(str);
			StockHelper.mRunnable.setReqtag(810);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过StockHelper进行查询的返回数据列表的处理
	 * **/
	public void getStockSimpleDone(ArrayList<Quote> list) {
		if (list != null && list.size() > 0) {
			if (adapterList != null && adapterList.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if (index * 200 + i < adapterList.size()) {
						HardenBean b = adapterList
								.get(index * 200 + i);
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
				// Advancing index before the call makes toGetStockSimple send the next chunk or
				// finish the pass.
				index++;
				toGetStockSimple();
			}
		}
		if (adapterList == null || adapterList.size() == 0) {
			listView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}
		// The pull indicator is closed after every reply, including empty ones.
		listView.onRefreshComplete();
	}

	/**
	 * 将代码的颜色（红色，黄色）标记出来
	 * **/
	private void setColor(List<HardenBean> listS, List<HardenBean> listR, List<HardenBean> listH) {
		// Checks every triple of rows across the three lists. A code shared by the adapter row,
		// run row and harden row turns all three red; otherwise a code shared by the adapter and
		// run rows turns both yellow, so a row can get both flags. With an empty hardenBeanList
		// the innermost loop never runs and nothing is marked.
		for (int i = 0; i < listS.size(); i++) {
			String sCode = listS.get(i).getGpCode();
			for (int j = 0; j < listR.size(); j++) {
				String rCode = listR.get(j).getGpCode();
				for (int j2 = 0; j2 < listH.size(); j2++) {
					String hCode = listH.get(j2).getGpCode();
					if (sCode.equalsIgnoreCase(hCode)
							&& rCode.equalsIgnoreCase(hCode)) {
						listS.get(i).setRed(true);
						listR.get(j).setRed(true);
						listH.get(j2).setRed(true);
					} else if (sCode.equalsIgnoreCase(rCode)) {
						listS.get(i).setYellow(true);
						listR.get(j).setYellow(true);
					}
				}
			}
		}
	}

	/**
	 * 如果同一支股多天都入选了，那只保留最靠近当天的那一条记录
	 */
	private void filterRepeat(List<HardenBean> list) {
		// For each row i, later rows are scanned from the end. For the same gpcode, the later ymd
		// is kept; on the same ymd, the later chosen time is kept, and a tie keeps row i. When row
		// i loses, it is removed and i is decremented so the row shifted into its place is
		// checked. Example: same stock and day with chosen times 930 and 1000 keeps the 1000 row.
		// ymd and f4 must parse as int.
		for (int i = 0; i < list.size() - 1; i++) {
			String ig = list.get(i).getGpCode();
			int iti = Integer.parseInt(list.get(i).getYmd());
			int iti_cs = Integer.parseInt(list.get(i).getChosenTime());
			for (int j = list.size() - 1; j > i; j--) {
				String jg = list.get(j).getGpCode();
				int jti = Integer.parseInt(list.get(j).getYmd());
				int jti_cs = Integer.parseInt(list.get(j).getChosenTime());
				if (jg.equals(ig)) {// 存在相同的股票
					if (iti > jti) {
						list.remove(j);
					} else if (iti < jti) {
						list.remove(i);
						i--;
						break;
					} else if (iti_cs < jti_cs) {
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

	/**
	 * 排序方法，在降序和升序之间切换
	 * **/
	private void mSort(TextView tv, int downRes, int upRes) {
		// The header's current label gives the direction: the descending label switches to
		// ascending, and any other label switches to descending. During a pass only isDrop and the
		// label change, and the final branch of toGetStockSimple applies the sort. With no data,
		// the label is just set to descending.
		String Str = tv.getText().toString();
		HardenBean.type = type;
		if (adapterList != null && adapterList.size() > 0) {
			if (Str.equalsIgnoreCase(getResources().getString(downRes))) {
				isDrop = false;
				tv.setText(getResources().getString(upRes));
				if (!isRefresh) {
					Collections.sort(adapterList);
				}
			} else {
				isDrop = true;
				tv.setText(getResources().getString(downRes));
				if (!isRefresh) {
					Collections.sort(adapterList, Collections.reverseOrder());
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			tv.setText(getResources().getString(downRes));
		}
	}

	/**
	 * 恢复默认排序的方法
	 */
	private void setSortForChange() {
		// The plain title is set first so that mSort sees a non-descending label and always
		// chooses descending change order.
		type = 0;
		changeTv.setText(R.string.pool_day_up);
		mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
		chosenTimeTv.setText(getResources().getString(R.string.pool_chosen_time));
		nowPriceTv.setText(getResources().getString(R.string.pool_now_price));
	}
}
