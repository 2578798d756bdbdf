/*
 * Shows a list of trade signals with star ratings 3, 4 or 5, fetched over HTTP and then filled in
 * with live quotes. getBsDataDone parses the response and keeps one row per gpcode. It then splits
 * the rows into batches of 200 and starts a background thread that re-runs the quote pass every 15
 * seconds while polling is allowed. toGetStockSimple requests one batch through the shared
 * StockHelper.mRunnable. getStockSimpleDone writes that batch's quotes at offset index*200,
 * advances index and asks for the next batch. After the last batch the list is sorted by the
 * static BSBean.type and the isDrop direction. Tapping a header column sets that type and toggles
 * the direction.
 */
package com.velrodor.stockpool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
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
import com.velrodor.stockpool.adapter.FiveStarAdapter;
import com.velrodor.stockpool.bean.BSBean;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 五星交易信号列表
 */
public class TradeFiveStarFragment extends StockPoolBasicFragment implements android.view.View.OnClickListener{

	private FiveStarAdapter adapter;
	private Context mContext;
	private ProgressBar progress;
	private LinearLayout noData;
	/**
	 * Stays null until the first non-empty response. Each successful parse replaces it, and its
	 * order after de-duplication fixes which rows each quote batch maps to.
	 */
	private List<BSBean> adapterList = null;
	/**
	 * True means descending, using Collections.reverseOrder(); false means natural ascending
	 * order.
	 */
	private boolean isDrop = true;
	
	private PullToRefreshListView listView;
	/**
	 * True while a batch chain is running. Only the final branch of toGetStockSimple clears it, so
	 * it blocks overlapping chains and postpones sorts made from the header.
	 */
	private boolean isRefresh = false;
	
	private LinearLayout mHead,timeLayout;
	private TextView changeTv,signTimetV,stateTv,levelTv;
	/**
	 * Copied into the static BSBean.type before each sort: 0 is today's change, 1 is signal time,
	 * 2 is state and 3 is rating, as set in onClick.
	 */
	private int type = 1; // singal时间排序
	/**
	 * Number of the current quote batch; its rows start at index*200 in adapterList.
	 */
	private int index = 0;
	private View mRootView ;
	private int mLength ;//去重后列表长度
	
	/**
	 * The polling thread waits on this object for 15 seconds at a time, and onDestroy notifies it
	 * so the thread wakes early.
	 */
	private final Object lockObj = new Object ();
	/**
	 * Loop condition of the polling thread; clearing it makes the thread leave after its current
	 * wait.
	 */
	public boolean threadflag;
	
	/**
	 * Cleared while the fragment is paused so the polling thread posts no quote runs.
	 */
	public boolean pflag = true;
	/**
	 * Recomputed on each poll from DataUtils.checktime; when false, polling posts nothing.
	 */
	private boolean timeflag = true;
	// 列表不超过200条时才自动刷新
	private boolean isNeedAutoRequest = true;
	
	
	/**
	 * Example: 450 rows give size 2 and left 50, so batches 0 and 1 hold 200 rows each and batch 2
	 * holds the last 50.
	 */
	private int size,left; //自动请求每一份内容（默认每份=200）
	
	private Thread mthread ;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and reused; on later calls it is first detached from its
		// old parent, because a view can have only one parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.stock_pool_trade_five_star_fragment, container, false);
			init();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}

		// Every view creation resets the polling and refresh flags and fetches the signal list
		// again.
		threadflag = true;
		timeflag = true;
		pflag = true;
		isRefresh = false;
		isNeedAutoRequest = true;
		progress.setVisibility(View.VISIBLE);
		getBsData(SINGAL_START, SINGAL_END, "&star=3,4,5"); // 获取数据列表
		return mRootView;
	}
	
		@Override
		public void onResume() {
			// Returning to the fragment resets the sort to signal time, descending.
			super.onResume();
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
			// The flag is cleared before notify so that the woken thread sees false and exits,
			// instead of waiting out the rest of its 15 seconds.
			threadflag = false;
			synchronized (lockObj) {
				lockObj.notify();
			}
			
			mthread = null;
		}

		
	/**
	 * Does nothing before the first data arrives. While a chain runs it only sets type and isDrop,
	 * and the final branch of toGetStockSimple does the sort with them.
	 */
	private void setSortForSignalTime() {
		if (adapterList != null) {
			type = 1; // singal时间排序
			BSBean.type = type;
			isDrop = true;
			if (!isRefresh) {
				Collections.sort(adapterList, Collections.reverseOrder());
			}
			signTimetV.setText(getResources().getString(R.string.pool_trade_b_time_down));
			changeTv.setText(getResources().getString(R.string.pool_day_up));
			stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
			levelTv.setText(getResources().getString(R.string.pool_trade_b_level));
		}
	}
	
	AdapterView.OnItemClickListener mOnItemClickListener =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Click positions are one higher than adapterList indices, so position 1 opens the
			// first bean.
			String code = adapterList.get(position-1).getCode();
			String setCode = "" + (int) adapterList.get(position-1).getSetCode();
			StockUtils.startStockSingle(mContext, code, setCode, -1);
		}
	};
	
	/**
	 * 初始化UI
	 */
	private void init() {
		// Registers this fragment with StockHelper.mHandler.
		StockHelper.mHandler.setTradeFiveFragment(this);
		// Each column gets a quarter of the screen width; the time column gets 20 extra pixels.
		int mWidth = StockUtils.getScreenParam(getActivity())[0] / 4;
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mHead = (LinearLayout) mRootView.findViewById(R.id.head);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		
		levelTv = (TextView) mRootView.findViewById(R.id.level);
		changeTv = (TextView) mRootView.findViewById(R.id.day_up);
		timeLayout = (LinearLayout) mRootView.findViewById(R.id.time_layout);
		stateTv = (TextView) mRootView.findViewById(R.id.state);
		signTimetV = (TextView) mRootView.findViewById(R.id.sign_time);
		levelTv.setLayoutParams(mParams);
		changeTv.setLayoutParams(mParams);
		timeLayout.setLayoutParams(new LinearLayout.LayoutParams(mWidth+20,LinearLayout.LayoutParams.MATCH_PARENT));
		stateTv.setLayoutParams(mParams);
		
		timeLayout.setOnClickListener(this);
		changeTv.setOnClickListener(this);
		stateTv.setOnClickListener(this);
		signTimetV.setOnClickListener(this);
		levelTv.setOnClickListener(this);

		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		noData = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		
		this.listView = (PullToRefreshListView) mRootView.findViewById(R.id.pull_list_view);
		adapter = new FiveStarAdapter(mContext,mParams,mWidth,new ArrayList<BSBean>());
		
		adapter.setmHead(mHead);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(mOnItemClickListener);//item点击事件
		// The header and the list share the same touch forwarding, so horizontal drags on either
		// one scroll the header's scroll view.
		listView.getRefreshableView().setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							
				// A pull starts a new quote pass from batch 0 over the existing rows without
				// fetching the signal list again. If a pass is already running, the pull indicator
				// is just closed after a second.
				if(!isRefresh){
					progress.setVisibility(View.VISIBLE);
					index = 0;
					isRefresh =true;
					toGetStockSimple();
					
				}else{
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
	public void onClick(View v) {
		// Each case sets type, toggles its own column with mSort and resets the other headers to
		// their plain labels.
		switch (v.getId()) {
		case R.id.time_layout:
		case R.id.sign_time:// singal时间
			type = 1;
			mSort(signTimetV, R.string.pool_trade_b_time_down, R.string.pool_trade_b_time_up);
			changeTv.setText(getResources().getString(R.string.pool_day_up));
			stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
			levelTv.setText(getResources().getString(R.string.pool_trade_b_level));
			break;

		case R.id.day_up:// 今日涨跌
			type = 0;
			mSort(changeTv, R.string.pool_day_up_down, R.string.pool_day_up_up);
			signTimetV.setText(getResources().getString(R.string.pool_trade_b_time));
			stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
			levelTv.setText(getResources().getString(R.string.pool_trade_b_level));
			break;
			
		case R.id.state:// 状态
			type = 2;
			mSort(stateTv, R.string.pool_trade_b_state_down, R.string.pool_trade_b_state_up);
			changeTv.setText(getResources().getString(R.string.pool_day_up));
			signTimetV.setText(getResources().getString(R.string.pool_trade_b_time));
			levelTv.setText(getResources().getString(R.string.pool_trade_b_level));
			break;
		case R.id.level:// 评级排名
			
			type = 3;
			mSort(levelTv, R.string.pool_trade_b_level_down, R.string.pool_trade_b_level_up);
			stateTv.setText(getResources().getString(R.string.pool_trade_b_state));
			changeTv.setText(getResources().getString(R.string.pool_day_up));
			signTimetV.setText(getResources().getString(R.string.pool_trade_b_time));
			break;

		} 
		adapter.notifyDataSetChanged();
		
	}
	
	
	// 获取BS数据
	public void getBsData(String singalStart,String singalEnd,String mUrl) {


		HttpUtils httpUtils = new HttpUtils();

		String url = "http://203.0.113.10/getBS?gscode=BS监控" + "&&singalstart="
				+ singalStart + "&singalend=" + singalEnd + 
				mUrl;

		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
								
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (null != arg0 && !"".equals(arg0.result)) {
							getBsDataDone(arg0.result);
                         }
							}

		});


	}

	/**
	 * Without a network connection only a toast is shown. If the polling thread is still alive, a
	 * quote pass starts at once instead of a second thread being created.
	 */
	private void autoReqDayOrder(final List<BSBean> list) {
		if (StockUtils.isNetWorkConnected(mContext)) {
			progress.setVisibility(View.VISIBLE);
			
			if (mthread != null && mthread.isAlive()) {
				index = 0;
				isRefresh =true;
				toGetStockSimple();
				
			}else{
				
				mthread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (threadflag) {
						
							synchronized (lockObj) {
								// The post runs on the UI thread, and there isRefresh is checked
								// again because it may have changed after the post was queued.
								if (pflag && timeflag && isNeedAutoRequest&&!isRefresh) {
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
									
									// The time and size flags are set after the post check, so the
									// first cycle still uses the true values set in onCreateView.
									if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)){
										timeflag = false;
									} else
                            {
										timeflag = true;
									}
									
									// Automatic polling stops for lists over 200 rows; for
									// example, 201 rows set isNeedAutoRequest to false.
									if (list.size() > 200) {
										isNeedAutoRequest = false;

									} else {
										isNeedAutoRequest = true;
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
			Toast.makeText(mContext,
					getResources().getString(R.string.network_state_offline),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	// BS数据获取完成处理
		public void getBsDataDone(String mStr) {
			// A body of two characters or fewer, such as "[]", is shown as no data. A valid but
			// empty array changes nothing, and the progress bar stays visible.
			if (mStr.length() > 2) {
				
				JSONArray array;
				try {
					array = new JSONArray(mStr);
					if (array.length() != 0 ) {
						adapterList = new ArrayList<BSBean>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							BSBean bean = new BSBean();
							bean.setGpcode(obj.getString("gpcode"));
							bean.setHms(obj.getString("hms"));
							bean.setYmd(obj.getString("ymd"));
							bean.setF2(obj.getString("f2"));
							bean.setF3(obj.getString("f3"));
							bean.setF4(obj.getString("f4"));
							bean.setF5(obj.getString("f5"));
							bean.setF6(obj.getString("f6"));
							adapterList.add(bean);
						}
						
						// De-duplication must come before the batch counts are computed, because
						// mLength, size and left describe the filtered list.
						filterRepeat(adapterList);
						mLength = adapterList.size();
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
			}else {
				progress.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				
			}

		}
		
		/** 分批请求股票行情，请求完后排序刷新列表 */
		private void toGetStockSimple() {

			if (adapterList != null && adapterList.size() > 0) {

				if (this.size < 0 && this.index == 0) {
					
					getStockSimple(adapterList);
					
				} else if (this.index < this.size) {
					List<BSBean> temp = new ArrayList<BSBean>();
					for (int m = this.index *200; m < this.index
							* 200 + 200; m++) {
						temp.add(adapterList.get(m));

					}
					
					getStockSimple(temp);
					
				} else if (this.index == this.size&&this.left!=0) {
					List<BSBean> temp = new ArrayList<BSBean>();
					for (int m = this.size * 200 ; m < mLength; m++) {
						temp.add(adapterList.get(m));
					}
					
					getStockSimple(temp);
					
				}else{
					
					BSBean.type=type;
					if (isDrop) {
						Collections.sort(adapterList, Collections.reverseOrder());
					} else {
						Collections.sort(adapterList);
					}
					adapter.setList(adapterList);
					adapter.notifyDataSetChanged();
					isRefresh=false;
					progress.setVisibility(View.GONE);
				}

			}
			
		}
		
		
		/**
		 * Joins the prefixed codes into one key string and sets up the shared
		 * StockHelper.mRunnable with request tag 831 and the row count, then runs it on a new
		 * thread. Because that runnable is shared, batches are requested one after another, never
		 * together. Any exception is only printed.
		 */
		private void getStockSimple(List<BSBean> list) {	
			
				try {
					
					if (list.size() != 0 && list != null) {
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < list.size(); i++) {
                             sb.append(setPrefix(list.get(i).getGpcode().toString()));
						}
						String str = sb.toString();
						StockHelper.mRunnable.setKeyStr(str);
						StockHelper.mRunnable.setReqtag(831);
						StockHelper.mRunnable.setWantnum(list.size());
						new Thread(StockHelper.mRunnable).start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
					
				
				
			}
		
		/**
		 * Quote i is written to row index*200+i, so quotes must come back in the order they were
		 * requested; indices past the list end are skipped. After each batch, index is advanced
		 * and the next batch is requested. An empty or null result does not advance index, so the
		 * chain stops there.
		 */
		public void getStockSimpleDone(ArrayList<Quote> mData){
			
			
			if (mData != null && mData.size() > 0 ) {
				if (adapterList != null && adapterList.size()>0) {
				
				for (int i = 0; i < mData.size(); i++) {
					if (index * 200 + i < adapterList.size()) {
						BSBean b = adapterList.get(index * 200 + i);
						b.setName(mData.get(i).getName());//获取股票名称
						b.setCode(mData.get(i).getCode());// 获取股票代码
						b.setSetCode(mData.get(i).getSetcode());
						b.setChange(mData.get(i).getChange());//获取涨跌幅度
						b.setNow(mData.get(i).getNow());//获取当前价格
					}
					
				}
				noData.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				adapter.setList(adapterList);
				
				adapter.notifyDataSetChanged();
				
				index++;
				toGetStockSimple();
				
			} 
			}
			
			listView.onRefreshComplete();
			
			if (adapterList==null || adapterList.size() == 0) {
				noData.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				listView.onRefreshComplete();
				progress.setVisibility(View.GONE);			
			}
			
		}
		
		
		//去除重复的值
				private void filterRepeat(List<BSBean> list){
					
					for (int i = 0; i < list.size() -1; i++) {
						String iGp = list.get(i).getGpcode();// 当前Gpcode
						int iYmd = Integer.parseInt(list.get(i).getYmd());// 当前Ymd
						
						for (int j = list.size() - 1; j > i; j--) {
							String jGp = list.get(j).getGpcode();
							int jYmd = Integer.parseInt(list.get(j).getYmd());
							
							if (jGp.equals(iGp)) {
								if (iYmd > jYmd) {
									list.remove(i);
									i--;
									break;
								}else {
									list.remove(j);
								}
							}
						}
						
					}
					
				}
				
				
			
		
	/**
	 * If the column shows its descending label, the sort switches to ascending; any other label,
	 * including the plain one, switches to descending. Clicking a plain header therefore first
	 * sorts descending. With no rows the labels stay unchanged.
	 */
	private void mSort(TextView tv, int resIdDown, int resIdUp) {
			String text = tv.getText().toString();
			BSBean.type = type;
			if (adapterList != null && adapterList.size() > 0) {
				if (text.equalsIgnoreCase(getResources().getString(resIdDown))) {
					isDrop = false;
					tv.setText(getResources().getString(resIdUp));
					if (!isRefresh) {
						Collections.sort(adapterList);
					}
				} else {
					isDrop = true;
					tv.setText(getResources().getString(resIdDown));
					if (!isRefresh) {
						Collections.sort(adapterList, Collections.reverseOrder());
					}
				}
				adapter.notifyDataSetChanged();
			}

		}

	/**
	 * Passes every touch on to the header's HorizontalScrollView and returns false, so the touched
	 * view still handles the event itself.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
					.findViewById(R.id.list_topscroll);
			headSrcrollView.onTouchEvent(event);
			return false;
		}
	}
}
