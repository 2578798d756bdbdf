/*
 * Shows the mentor-pick targets from OneKeyModul.featureList and fills each target with up to
 * three stocks. A pass walks the list by mIndex. getShowData requests one target,
 * reqOneKeyDataDone parses up to three codes, getStockSimple sends them through
 * StockHelper.mRunnable with tag 802, and getStockSimpleDone stores the quotes and advances.
 * isRefresh guards against overlapping passes started by pull-to-refresh, initData or the polling
 * thread. The polling thread re-checks the trading time every 15 seconds and starts passes itself
 * while holding lockObj.
 */
package com.velrodor.choose.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.velrodor.choose.bean.OneKeyModul;
import com.velrodor.choose.bean.OneKeyStockBean;
import com.velrodor.choose.bean.OneKeyTargetBean;
import com.velrodor.choose.util.ChooseUtils;
import com.velrodor.choose.util.OneKeyChooseAdapter;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导师代选界面
 *
 */
public class OneKeyChooseFeatureFragment extends Fragment {
	private View mRootView;
	private Context mContext;
	/**
	 * Set while a pass is in flight. It is cleared only when getShowData reaches index == size, or
	 * by initData when no thread is alive.
	 */
	private boolean isRefresh = false;
	/**
	 * Current target index. It is shared by the HTTP and quote callbacks, and each target advances
	 * it once.
	 */
	private int mIndex = 0;
	/**
	 * Value sent as gscode, taken from idList index 1 when that entry is not empty.
	 */
	private String id = "";
	private OneKeyChooseAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Up to three stocks for the target at mIndex, rebuilt for each reply.
	 */
	private ArrayList<OneKeyStockBean> beanList;
	private String netBad;
	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout noData;
	@ViewInject(id = R.id.progressbar_loading)
	private ProgressBar progress;
	private Thread mthread;
	private final Object lockObj = new Object();
	/**
	 * Keeps the polling loop alive until onDestroy clears it.
	 */
	public boolean threadflag;
	/**
	 * Cleared in onPause so that automatic passes stop while the fragment is not resumed.
	 */
	public boolean pflag = true;
	/**
	 * Last DataUtils.checktime result. It gates the next automatic pass.
	 */
	private boolean timeflag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(
					R.layout.onekey_choose_feature_fragment, container, false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		// Called on every onCreateView, so flags are reset and a load begins whenever the
		// view is shown, unless a pass is still running.
		initData();
		return mRootView;
	}

	private void initData() {
		if (OneKeyModul.getIns().featureList != null
				&& OneKeyModul.getIns().featureList.size() > 0) {
			ChooseUtils.setColor(OneKeyModul.getIns().featureList);
			// Precondition: idList must have at least two entries for get(1).
			if (StringUtils.isNotEmpty(OneKeyModul.getIns().idList.get(1))) {
				id = OneKeyModul.getIns().idList.get(1);
				adapter.setId(id);
			}
			noData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setList(OneKeyModul.getIns().featureList);
			adapter.notifyDataSetChanged();
			threadflag = true;
			timeflag = true;
			// A live thread may be mid-pass, so isRefresh is kept in that case to avoid starting a
			// second pass.
			if (mthread == null || !mthread.isAlive()) {
				isRefresh = false;
			}
			pflag = true;
			progress.setVisibility(View.VISIBLE);
			autoReqDayOrder();
		} else {
			noData.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	private void initView() {
		netBad = getResources().getString(R.string.network_state_offline);
		listView = (PullToRefreshListView) mRootView
				.findViewById(R.id.pull_list_view);
		noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		progress = (ProgressBar) mRootView
				.findViewById(R.id.progressbar_loading);
		StockHelper.mHandler.setOneKeyChooseFeatureFragment(this);
		
		adapter = new OneKeyChooseAdapter(mContext, new ArrayList<OneKeyTargetBean>());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// Only one pass runs at a time. A pull during a pass just closes the indicator
				// after one second.
				if (!isRefresh) {
					isRefresh = true;
					mIndex = 0;
					getShowData(mIndex);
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

	private void autoReqDayOrder() {
		if (StockUtils.isNetWorkConnected(mContext)) {
			progress.setVisibility(View.VISIBLE);
			// If the polling thread is still alive, a pass starts directly, when none is running,
			// rather than creating a second thread.
			if (mthread != null && mthread.isAlive()) {
				if (!isRefresh) {
					mIndex = 0;
					isRefresh = true;
					getShowData(mIndex);
				}
			} else {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								// Unlike the classics fragment, the pass is started here on the
								// polling thread while it holds lockObj, not posted to the main
								// looper.
								if (pflag && timeflag && !isRefresh) {
									mIndex = 0;
									isRefresh = true;
									getShowData(mIndex);
								}
								try {
									// timeflag set now decides the next wake-up, 15 seconds later.
									// The first loop relies on initData setting it to true.
									if (!DataUtils
											.checktime(TimeData.TIMES_DEFALUT)) {
										timeflag = false;
									} else {
										timeflag = true;
									}
									// wait releases lockObj and returns on timeout or on the
									// notify from onDestroy.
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

	private void getShowData(int i) {
		// For size 2, i == 2 ends the pass and any larger index is ignored.
		if (i < OneKeyModul.getIns().featureList.size()) {
			HttpUtils httpUtils = new HttpUtils();
			String url = "http://203.0.113.10/getSingal?gscode=" + id + "&f="
					+ OneKeyModul.getIns().featureList.get(i).getM_id();
			httpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(mContext, "网络连接异常",
									Toast.LENGTH_SHORT).show();
							// A failed target is skipped so the pass still reaches the end and
							// clears isRefresh.
							mIndex++;
							getShowData(mIndex);
						}

						@Override
						public void onSuccess(ResponseInfo<String> res) {
							if (res != null && res.result != null) {
								reqOneKeyDataDone(res.result);
							}
						}
					});
		} else if (i == OneKeyModul.getIns().featureList.size()) {
			isRefresh = false;
			progress.setVisibility(View.GONE);
			listView.onRefreshComplete();
		}
	}

	/**
	 * 处理导师选股的数据
	 * 
	 * @param result
	 */
	public void reqOneKeyDataDone(String result) {

		// Replies of two characters or fewer, such as "[]", mean no stocks.
		if (result.length() > 2) {
			try {
				beanList = new ArrayList<OneKeyStockBean>();
				JSONArray array = new JSONArray(result);
				int length = array.length(), size = 0;
				// Caps at three: 7 entries give 3, and 1 entry gives 1.
				if (length > 3) {
					size = 3;
				} else if (length > 0 && length < 4) {
					size = length;
				} else {
					size = 0;
				}
				for (int j = 0; j < size; j++) {
					JSONObject jsonObject = array.getJSONObject(j);
					OneKeyStockBean bean = new OneKeyStockBean();
					String ymd = jsonObject.getString("ymd");
					bean.setYmd(ymd);
					bean.setGpcode(jsonObject.getString("gpcode"));
					beanList.add(bean);
				}
				// The pass continues from getStockSimpleDone once the quotes return.
				if (size > 0) {
					getStockSimple(beanList);
				} else {
					mIndex++;
					getShowData(mIndex);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mIndex++;
				getShowData(mIndex);
			}
		} else {
			mIndex++;
			getShowData(mIndex);
		}
	}

	/**
	 * 批量获取股票的基本信息
	 * 
	 * @param list
	 */
	private void getStockSimple(List<OneKeyStockBean> list) {
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				// Codes are prefixed by ChooseUtils.setPrefix and joined without a separator.
				sb.append(ChooseUtils.setPrefix(list.get(i).getGpcode()
						.toString()));
			}
			String keyStr = sb.toString();
			StockHelper.mRunnable.setKeyStr(keyStr);
			// Tag 802 marks this fragment's request on the shared runnable.
			StockHelper.mRunnable.setReqtag(802);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getStockSimpleDone(ArrayList<Quote> quotelist) {
		if (quotelist != null && quotelist.size() > 0) {
			for (int i = 0; i < quotelist.size(); i++) {
				// Quotes are copied into beanList by position. Quotes without a matching bean are
				// ignored.
				if (beanList != null && i < beanList.size()) {
					OneKeyStockBean bean = beanList.get(i);
					bean.setCode(quotelist.get(i).getCode());
					bean.setClose(quotelist.get(i).getClose());
					bean.setSetCode(quotelist.get(i).getSetcode());
					bean.setName(quotelist.get(i).getName());
					bean.setPrice(quotelist.get(i).getNow());
					bean.setChange(quotelist.get(i).getChange());
				}
			}
			if (mIndex < OneKeyModul.getIns().featureList.size()) {
				OneKeyModul.getIns().featureList.get(mIndex).setqList(beanList);
			}
			adapter.notifyDataSetChanged();
		}
		// The pass advances whether or not quotes came back.
		mIndex++;
		getShowData(mIndex);
		progress.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		pflag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is cleared before the notify, so the woken thread exits its loop instead of
		// waiting again.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
}
