/*
 * Shows the classic-pattern targets from the shared OneKeyModul.classicsList and fills each target
 * with up to three stocks. A load pass walks the list one target at a time. getShowData sends one
 * HTTP request per target, and reqOneKeyDataDone parses the reply. getStockSimple hands the stock
 * codes to StockHelper.mRunnable, and getStockSimpleDone stores the returned quotes and moves
 * mIndex on. isRefresh marks a pass in flight, so pull-to-refresh and the background polling
 * thread do not start overlapping passes. The polling thread wakes every 15 seconds on lockObj and
 * posts a pass to the main thread while the fragment is resumed and DataUtils.checktime allows it.
 */
package com.velrodor.choose.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
 * 经典形态界面
 *
 */
public class OneKeyChooseClassicsFragment extends Fragment {

	private View mRootView;
	private Context mContext;
	/**
	 * True while a pass is walking classicsList. It is cleared when getShowData reaches index ==
	 * size, and by initData only when no polling thread is alive.
	 */
	private boolean isRefresh = false;
	/**
	 * Index of the target being requested. The reply path advances it once per target, on failure,
	 * on an empty or malformed reply, or after quotes arrive.
	 */
	private int mIndex = 0;
	/**
	 * Value sent as gscode. It comes from idList index 2 and stays "" when that entry is empty.
	 */
	private String id = "";
	private OneKeyChooseAdapter adapter;
	private PullToRefreshListView listView;
	/**
	 * Stocks for the target at mIndex. It is rebuilt for each reply and filled with quote fields
	 * by getStockSimpleDone.
	 */
	private ArrayList<OneKeyStockBean> beanList;
	private String netBad;
	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout noData;
	@ViewInject(id = R.id.progressbar_loading)
	private ProgressBar progress;
	/**
	 * Polling thread. initData and autoReqDayOrder keep at most one alive per fragment.
	 */
	private Thread mthread;
	private final Object lockObj = new Object();
	/**
	 * Posts work from the polling thread to the main thread, where the views are touched.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Keeps the polling loop running. onDestroy clears it to end the thread.
	 */
	public boolean threadflag;
	/**
	 * False between onPause and onResume, so no automatic pass starts while the fragment is not
	 * resumed.
	 */
	public boolean pflag = true;
	/**
	 * Result of the last DataUtils.checktime call. It gates the next automatic pass.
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
			mRootView = inflater.inflate(R.layout.onekey_choose_classics_fragment,
					container, false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		// Runs on every onCreateView, so polling flags are reset and a load starts unless a pass
		// is running.
		initData();
		return mRootView;
	}

	private void initData() {
		if (OneKeyModul.getIns().classicsList != null
				&& OneKeyModul.getIns().classicsList.size() > 0) {
			// Precondition: idList must hold at least three entries, or get(2) throws
			// IndexOutOfBoundsException.
			if(StringUtils.isNotEmpty(OneKeyModul.getIns().idList.get(2))){
				id = OneKeyModul.getIns().idList.get(2);
				adapter.setId(id);
			}
			ChooseUtils.setColor(OneKeyModul.getIns().classicsList);
			noData.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setList(OneKeyModul.getIns().classicsList);
			adapter.notifyDataSetChanged();
			threadflag = true;
			timeflag = true;
			pflag = true;
			// isRefresh is reset only when no thread is alive. With a live thread a pass may still
			// be in flight, and clearing the flag would let a second pass start over it.
			if (mthread == null || !mthread.isAlive()) {
				isRefresh = false;
			}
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
		StockHelper.mHandler.setOneKeyChooseClassicsFragment(this);
		
		// The adapter starts empty. initData later gives it classicsList.
		adapter = new OneKeyChooseAdapter(mContext, new ArrayList<OneKeyTargetBean>());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				// A pull starts a new pass only when none is running. Otherwise the indicator just
				// closes after one second.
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
			// A live polling thread is reused by starting a pass directly when none is running, so
			// at most one thread per fragment loops on lockObj.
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
						// The loop ends once threadflag is false. onDestroy notifies lockObj so
						// the wait below returns at once.
						while (threadflag) {
							synchronized (lockObj) {
								if (pflag && timeflag) {
									// The flags are checked again on the main thread, because
									// pause or destroy may happen between the post and its run.
									mMainHandler.post(new Runnable() {

										@Override
										public void run() {
											if (threadflag && pflag && !isRefresh) {
												mIndex = 0;
												isRefresh = true;
												getShowData(mIndex);
											}
										}
									});
								}
								try {
									// timeflag is computed after the post, so it gates the next
									// wake-up 15 seconds later. The first iteration uses the true
									// value set in initData.
									if(!DataUtils.checktime(TimeData.TIMES_DEFALUT)){
										timeflag = false;
									}else{
										timeflag = true;
									}
									// wait releases lockObj. It returns after 15000 ms or when
									// onDestroy calls notify.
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
	 * A pass walks classicsList one target per request. The index advances after each reply or
	 * failure, and reaching i == size ends the pass by clearing isRefresh.
	 */
	private void getShowData(int i) {
		// Indexes above size are ignored. For example, with two targets, i == 2 ends the pass and
		// i == 3 does nothing.
		if (i < OneKeyModul.getIns().classicsList.size()) {
			HttpUtils httpUtils = new HttpUtils();
			String url = "http://203.0.113.10/getSingal?gscode=" + id + "&f="
					+ OneKeyModul.getIns().classicsList.get(i).getM_id();
			httpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(mContext, "网络连接异常",
									Toast.LENGTH_SHORT).show();
							// A failed request skips this target and continues with the next, so
							// one failure does not stall the pass.
							mIndex++;
							getShowData(mIndex);
							progress.setVisibility(View.GONE);
							listView.onRefreshComplete();
						}

						@Override
						public void onSuccess(ResponseInfo<String> res) {
							if (res != null && res.result != null) {
								reqOneKeyDataDone(res.result);
							}
						}
					});
		} else if (i == OneKeyModul.getIns().classicsList.size()) {
			isRefresh = false;
			progress.setVisibility(View.GONE);
			listView.onRefreshComplete();
		}
	}

	/**
	 * 处理经典形态的数据
	 * 
	 * @param result
	 */
	public void reqOneKeyDataDone(String result) {
		// Replies of two characters or fewer, such as "[]", count as no stocks and skip to the
		// next target.
		if (result.length() > 2) {
			try {
				beanList = new ArrayList<OneKeyStockBean>();
				JSONArray array = new JSONArray(result);
				int length = array.length(), size = 0;
				// At most three stocks are kept: length 5 gives size 3, length 2 gives 2, and
				// length 0 gives 0.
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
				// With stocks found, the pass pauses here and resumes in getStockSimpleDone once
				// quotes arrive.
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
			// The prefixed codes are concatenated with no separator, and wantnum tells the
			// runnable how many codes there are.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				sb.append(setPrefix(list.get(i).getGpcode().toString()));
			}
			String keyStr = sb.toString();
			// Configures the shared StockHelper.mRunnable and runs it on a new thread. Request tag
			// 803 is used here, and 802 in the feature fragment.
			StockHelper.mRunnable.setKeyStr(keyStr);
			StockHelper.mRunnable.setReqtag(803);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Quotes are matched to beanList by position. Extra quotes are ignored. With 3 beans and 2
	 * quotes, the third bean keeps only ymd and gpcode.
	 */
	public void getStockSimpleDone(ArrayList<Quote> quotelist) {
		if (quotelist != null && quotelist.size() > 0) {
			for (int i = 0; i < quotelist.size(); i++) {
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
			// The beans are attached to the current target before mIndex advances.
			if (mIndex < OneKeyModul.getIns().classicsList.size()) {
				OneKeyModul.getIns().classicsList.get(mIndex).setqList(
						beanList);
			}
			adapter.notifyDataSetChanged();
		}
		// The pass advances even when no quotes came back, so it always moves on to the next
		// target.
		mIndex++;
		getShowData(mIndex);
		progress.setVisibility(View.GONE);
		listView.onRefreshComplete();
	}

	/**
	 * Every "SH" is replaced with "01" and every "SZ" with "00" when the code starts with that
	 * pair. For example, "SH600000" becomes "01600000". Other codes are returned unchanged.
	 */
	private String setPrefix(String code) {
		if (code.startsWith("SH", 0)) {
			code = code.replace("SH", "01");
		} else if (code.startsWith("SZ", 0)) {
			code = code.replace("SZ", "00");
		}
		return code;
	}

	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// This only stops new automatic passes. The polling thread keeps looping.
		pflag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears threadflag before notifying under lockObj, so the woken thread sees false and
		// leaves its loop.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

}
