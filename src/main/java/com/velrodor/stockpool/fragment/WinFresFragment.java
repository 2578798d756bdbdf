/*
 * Shows a stock pool as a two-part table: a fixed left ListView and a horizontally scrolling right
 * ListView share one WinBean list, with a title row that scrolls together with the rows.
 * getWinBsData fetches the pool's codes and dates over HTTP. getWinBSDone then cuts them into
 * batches of 200, and each batch is filled in turn: a quote request through StockHelper.mRunnable
 * whose reply comes into getStockSimpleDone, then a DDE request whose reply comes into getDDEDone,
 * which moves on to the next batch. After the last batch the list is sorted by the chosen column
 * and its first rows are shown. A background thread repeats the cycle about every 15 seconds while
 * the page is resumed, the time check passes, the pool has at most 200 codes and no cycle is
 * running.
 */
package com.velrodor.stockpool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.entity.MultiDdeEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.stockpool.adapter.WinLeftAdapter;
import com.velrodor.stockpool.adapter.WinRightAdapter;
import com.velrodor.stockpool.bean.WinBean;
import com.velrodor.util.DataUtils;
import com.velrodor.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多赢共振模型股票池
 */
public class WinFresFragment extends StockPoolBasicFragment {

	private Context mContext;
	
	private PullToRefreshScrollView mScrollView;

	/**
	 * Both lists get the same sub-list, so a position means the same bean in either one.
	 */
	private ListView contentListViewLeft, contentListViewRight;
	private LinearLayout menuTitle;
	private SyncHorizontalScrollView rightTitleHorscrollView;
	private SyncHorizontalScrollView rightContentHorscrollView;
	/**
	 * Count of rows handed to the adapters; it starts at 20 and grows by 20 on each pull-up,
	 * capped at the list size.
	 */
	private int addAdapterEnd;
	private  LinearLayout noDataLayout;
	private WinRightAdapter rightAdapter;
	private WinLeftAdapter leftAdapter;
	private View mRootView;
	private int mWidth;
	private LinearLayout.LayoutParams mParams;
	private ProgressBar progress;
	private List<WinBean> adapterList = null;
	private ArrayList<WinBean> tempList = null;
	
	/**
	 * Monitor for the polling thread: the thread waits on it for up to 15 seconds per round, and
	 * onDestroy notifies it so the loop sees threadflag turn false at once.
	 */
	private final Object lockObj = new Object();
	private String netBad;
	/**
	 * pflag, timeflag and isNeedAutoRequest must all be true for the polling thread to start a new
	 * cycle.
	 */
	public boolean pflag = true;
	private boolean timeflag = true;
	private boolean  isNeedAutoRequest = true;
	private final String WIN_FRES = "多赢共振模型";
	
	private String titles[];
	private int totalHeight = 0;
	private int itemHeight = 0;
	/**
	 * Column index of the sort key; it is 1 by default, matching the arrow label set on title 1.
	 */
	private int type = 1;
	/**
	 * start is the list position of the current batch's first row, where quote and DDE replies are
	 * written; index counts batches, size is the number of full 200-row batches and left is the
	 * rows remaining, out of mLength rows in all.
	 */
	private int start = 0;
	private int index = 0;
	private int size;
	private int left;
	private int mLength;
	/**
	 * isDrop true means descending order. isRefresh is true while a batch cycle runs; it keeps a
	 * title click from reordering rows while replies written by position are pending, and keeps
	 * the poller from starting another cycle.
	 */
	private boolean isDrop = true;
	private boolean isRefresh = false;
	private Thread mthread;
	/**
	 * The polling loop runs while this is true; onDestroy clears it.
	 */
	public boolean threadflag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// A column is a quarter of the first value from StockUtils.getScreenParam; the left list
		// and every title cell use this width, so 1080 gives 270.
		mWidth = StockUtils.getScreenParam(getActivity())[0] / 4;
		mParams = new LinearLayout.LayoutParams(mWidth,LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation; when reused it is first detached from
		// its old parent, since a view cannot be added to a second parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.stock_pool_win_fres_fragment, container, false);
			initView();
		}else{
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if(parent != null){
				parent.removeView(mRootView);
			}
		}
		// Each new view resets paging to 20 rows and re-enables polling, then reloads the pool.
		addAdapterEnd = 20;
		threadflag = true;
		timeflag = true;
		pflag = true;
		isRefresh = false;
		isNeedAutoRequest = true;
		progress.setVisibility(View.VISIBLE);
		getWinBsData(WIN_FRES);
		return mRootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Sort settings return to column 1 descending on every resume.
		setSortForChange();
		pflag = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// pflag is set back to true in onResume, so automatic refresh stays off only while the
		// page is paused.
		pflag = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing threadflag and then waking the waiting thread lets the loop end at once instead
		// of after up to 15 seconds.
		threadflag=false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
	
	private void setTitleMenu() {
		// Every title becomes a quarter-width clickable cell tagged with its index as a Short;
		// column 1 starts with a down-arrow label because it is the default sort column.
		titles = getResources().getStringArray(R.array.stock_pool_win_menu);
		for(int i=0;i<titles.length;i++){
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.RIGHT | Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			if(1 == i){
				titleText.setText("涨跌幅↓");
			}else{
				titleText.setText(titles[i]);
			}
			// Only the last cell gets 15 pixels of right padding.
			if(i == titles.length-1){
				titleText.setPadding(0, 0, 15, 0);
			}
			titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			titleText.setTag(Short.valueOf((short)i));
			titleText.setOnClickListener(new menuTitleClick(i));
		}
	}
	
	private void initView() {
		netBad = getResources().getString(R.string.network_state_offline);
		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		noDataLayout = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		menuTitle = (LinearLayout) mRootView.findViewById(R.id.title_right_layout);
		rightTitleHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightTitleHorscrollView);
		rightContentHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightContentHorscrollView);
		contentListViewLeft = (ListView) mRootView.findViewById(R.id.contentListViewLeft);
		contentListViewRight = (ListView) mRootView.findViewById(R.id.contentListViewRight);
		mScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.contentScrollView);
		
		// Each scroll view is linked to the other so horizontal scrolling of the titles and of the
		// rows stays together.
		rightTitleHorscrollView.setHandler(new Handler());
		rightTitleHorscrollView.setOnScrollStateChangedListener(onScrollViewListener);
		rightContentHorscrollView.setHandler(new Handler());
		rightContentHorscrollView.setOnScrollStateChangedListener(onScrollViewListener);
		// 单击某一项的时候跳转到个股详情
		contentListViewLeft.setOnItemClickListener(mOnItemClickListener);
		contentListViewRight.setOnItemClickListener(mOnItemClickListener);
		
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		// The left list is one column wide.
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft.getLayoutParams();
		leftListViewParams.width = mWidth;
		contentListViewLeft.setLayoutParams(leftListViewParams);
		
		// Both adapters start on the same empty list; later results replace it through setmList.
		adapterList = new ArrayList<WinBean>();
		rightAdapter = new WinRightAdapter(mContext, mParams,adapterList);
		leftAdapter = new WinLeftAdapter(mContext, 0,adapterList);
		// 左、右两个ListView的适配器
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);
		
		// BOTH allows pull-down to reload and pull-up to page; pull-up switches to PULL_FROM_START
		// once all rows are shown, and a pull-down restores BOTH.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		StockHelper.mHandler.setWinFresFragment(this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			// 下拉重新加载数据
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				progress.setVisibility(View.VISIBLE);
				mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				addAdapterEnd = 20;
				getWinBsData(WIN_FRES);
			}

			// 上拉再显示二十条
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// With 55 rows and 40 shown the end becomes 55; with 100 rows and 40 shown it
				// becomes 60.
				if(addAdapterEnd < adapterList.size()){
					if((addAdapterEnd+20)>adapterList.size()){
						addAdapterEnd=adapterList.size();
					}else{
						addAdapterEnd = addAdapterEnd + 20;
					}
					leftAdapter.setmList(adapterList.subList(0,addAdapterEnd));
					rightAdapter.setmList(adapterList.subList(0,addAdapterEnd));
					// totalHeight is zeroed so setListViewHeight recomputes it for the new row
					// count.
					totalHeight = 0;
					int listSize = addAdapterEnd;
					setListViewHeight(rightAdapter, contentListViewRight, listSize);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.notifyDataSetChanged();
					mScrollView.onRefreshComplete();
				}else{
					// With every row already shown, pull-up is turned off until the next
					// pull-down.
					mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mScrollView.onRefreshComplete();
				}
			}
		});
		setTitleMenu();
	}
	
	// 排序
	private void mSort(TextView tv, String dropLabel, String ascLabel) {
		// Does nothing on an empty list, so the label does not toggle either.
		if (adapterList != null && adapterList.size() > 0) {
			String text = tv.getText().toString();
			// The static WinBean.type is set to the clicked column before any sort.
			WinBean.type = type;
			// If the label already shows the descending arrow, the next order is ascending
			// (natural order); otherwise it is descending. A newly clicked column shows its plain
			// title, so its first click sorts descending.
			if (text.equalsIgnoreCase(dropLabel)) {
				isDrop = false;
				tv.setText(ascLabel);
				// While a batch cycle runs, only the label and isDrop change; the cycle's last
				// step sorts with them.
				if (!isRefresh) {
					Collections.sort(adapterList);
				}
			} else {
				isDrop = true;
				tv.setText(dropLabel);
				if (!isRefresh) {
					Collections.sort(adapterList,Collections.reverseOrder());
				}
			}
			// Only the first addAdapterEnd rows are handed to the adapters, matching the list height.
			int end = Math.min(addAdapterEnd, adapterList.size());
			rightAdapter.setmList(adapterList.subList(0, end));
			leftAdapter.setmList(adapterList.subList(0, end));
			totalHeight = 0;
			setListViewHeight(rightAdapter, contentListViewRight, end);
			rightAdapter.notifyDataSetChanged();
			leftAdapter.notifyDataSetChanged();
		}
	}
	
	public void getWinBsData(String gsCode) {
		HttpUtils h = new HttpUtils();
		// The gscode query parameter carries the pool name.
		String url = "http://203.0.113.1/getBS?gscode=" +gsCode; 
		h.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				// On failure the spinner and the pull-to-refresh indicator are cleared and the
				// previous rows stay.
				Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();
				progress.setVisibility(View.GONE);
				mScrollView.onRefreshComplete();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
		    	// The body is handed to getWinBSDone, which parses it as a JSON array.
		    	getWinBSDone(info.result);
			}
		});
	}
	
	// 重复请求code
	private void autoReqDayOrder(final List<WinBean> list) {
		if (StockUtils.isNetWorkConnected(mContext)) {
			// Only one polling thread is kept: when one is still alive, a cycle starts directly
			// instead of a new thread being created.
			if(mthread == null || !mthread.isAlive()){
				mthread= new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								if (pflag && timeflag && isNeedAutoRequest && !isRefresh) {
									// The cycle is posted to the scroll view so it starts on the
									// UI thread; isRefresh is checked again there since it may
									// have changed after the thread read it.
									mScrollView.post(new Runnable() {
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
									
									// The time check and the size check run after the post, so
									// they govern the next round, not this one.
									if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
										timeflag = false;
									} else {
										timeflag = true;
									}
									// Polling stops for pools above 200 codes, that is, more than
									// one batch; list is the one passed when the thread was
									// created.
									if(list.size() >200){
										isNeedAutoRequest = false;
									}else{
										isNeedAutoRequest = true;
									}
									// wait releases lockObj while sleeping up to 15 seconds and
									// returns early on the notify from onDestroy.
									lockObj.wait(15000L);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

						}
					}
				});
				mthread.start();
			}else{
				// Resetting index makes this cycle begin again at the first batch.
				index=0;
				isRefresh = true;
				toGetStockSimple();
			}
		} else {
			Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void getWinBSDone(String result) {
		// A body of two characters or fewer, such as an empty JSON array, shows the no-data
		// layout.
		if(result.length() >2){
			try {
				JSONArray array = new JSONArray(result);
				if (array.length() != 0) {
					// A new list replaces the old one; the adapters keep their old sub-list until
					// the last batch calls setmList.
					adapterList = new ArrayList<WinBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						WinBean bean = new WinBean();
						bean.setGpCode(obj.getString("gpcode"));
						bean.setYmd(obj.getString("ymd"));
						adapterList.add(bean);
					}
					mLength = adapterList.size();
					// For example, 450 rows give size 2 and left 50, so the batches cover rows
					// 0-199, 200-399 and 400-449.
					size = mLength/200;
					left = mLength%200;
					autoReqDayOrder(adapterList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				progress.setVisibility(View.GONE);
				mScrollView.setVisibility(View.INVISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
				mScrollView.onRefreshComplete();
			}
		}else {
			progress.setVisibility(View.GONE);
			mScrollView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/** 循环获取行情 */
	private void toGetStockSimple() {
		// Each call takes one step chosen by index: a full batch while index is below size, the
		// remainder when index equals size and left is not zero, and otherwise the final sort and
		// display. With 400 rows (size 2, left 0), index 2 goes straight to display; with 150 rows
		// (size 0), index 0 sends the remainder of 150.
		if (adapterList !=null && adapterList.size() >0) {
			if (size < 0 && index == 0) {
				start = 0;
				getStockSimple(adapterList);
			} else if (index < size) {
				ArrayList<WinBean> temp = new ArrayList<WinBean>();
				for (int m = (index*200); m < (index *200) + 200; m++) {
					temp.add(adapterList.get(m));
				}	
				start = index*200;
				getStockSimple(temp);
			} else if (index == size && left != 0) {
				ArrayList<WinBean> temp = new ArrayList<WinBean>();
				for (int m = index*200; m < mLength; m++) {
					temp.add(adapterList.get(m));
				}
				start = index*200;
				getStockSimple(temp);
			} else {
				WinBean.type = type;
				if(isDrop){
					Collections.sort(adapterList,Collections.reverseOrder());
				}else{
					Collections.sort(adapterList);
				}
				totalHeight = 0;
				// The shown count is capped at the list size, so 20 requested of 12 rows shows 12.
				int end = addAdapterEnd;
				int listSize = adapterList.size();
				if(listSize < end){
					end = listSize;
				}
				rightAdapter.setmList(adapterList.subList(0, end));
				leftAdapter.setmList(adapterList.subList(0, end));
				setListViewHeight(rightAdapter, contentListViewRight, end);
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
				progress.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				// Clearing isRefresh ends the cycle and lets the poller or a title click act
				// again.
				isRefresh = false;
			}
		}
	}
	
	private void getStockSimple(List<WinBean> list) {
		try {
			if (list.size() != 0 && list != null) {
				// The request key is the concatenation of setPrefix for each code, with no
				// separator added here.
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					sb.append(setPrefix(list.get(i).getGpCode().toString()));
				}
				String str = sb.toString();
				// The shared StockHelper.mRunnable is set up with tag 840 and the expected count,
				// then run on a new thread.
				StockHelper.mRunnable.setKeyStr(str);
				StockHelper.mRunnable.setReqtag(840);
				StockHelper.mRunnable.setWantnum(list.size());
				(new Thread(StockHelper.mRunnable)).start();
			}
		} catch (Exception e) {
			Log.e("---", e + "");
		}
	}
	
	public void getStockSimpleDone(ArrayList<Quote> list) {
		if(list !=null && list.size() !=0){
			if(adapterList != null &&adapterList.size() >0){
				tempList = new ArrayList<WinBean>();
				for (int i = 0; i < list.size(); i++) {
					// Quote i belongs to row start+i; entries past the list end are skipped, so a
					// longer reply cannot index beyond it.
					if(start+i < adapterList.size()){
						WinBean b = adapterList.get(start+i);
						b.setNow(list.get(i).getNow());
						b.setChange(list.get(i).getChange());
						b.setName(list.get(i).getName());
						b.setCode(list.get(i).getCode());
						b.setSetCode(list.get(i).getSetcode());
						tempList.add(b);
					}
				}
				// The beans updated in this batch are passed on to get their DDE figures.
				getDDE(tempList);
			}
		}else{
			// An empty quote reply shows the no-data layout and ends the cycle without moving to
			// the next batch.
			mScrollView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
			progress.setVisibility(View.GONE);
			isRefresh = false;
			mScrollView.onRefreshComplete();
		}
	}
	
	private void getDDE(List<WinBean> list) {
		if (list.size() >= 0 && list != null) {
			// The fragment is registered with the handler again before the DDE request, which uses
			// tag 460 on the same shared runnable.
			StockHelper.mHandler.setWinFresFragment(this);
			StockHelper.mRunnable.setKeyStr(setCodeStr(list));
			StockHelper.mRunnable.setReqtag(460);
			StockHelper.mRunnable.setWantnum(list.size());
			(new Thread(StockHelper.mRunnable)).start();
		}
	}
	
	public void getDDEDone(ArrayList<MultiDdeEntity> list) {
		if(list !=null && list.size() >0){
			for (int i = 0; i < list.size(); i++) {
				if(adapterList != null &&adapterList.size() >0){
					// DDE entry i is written to row start+i, the same offsets used for this
					// batch's quotes.
					WinBean b = adapterList.get(start+i);
					b.setSuperIn(list.get(i).getFsuperin());
					b.setSuperOut(list.get(i).getFsuperout());
					b.setBigIn(list.get(i).getFbigin());
					b.setBigOut(list.get(i).getFbigout());
					b.setMidIn(list.get(i).getFmidin());
					b.setMidOut(list.get(i).getFmidout());
					b.setSmallIn(list.get(i).getFsmallin());
					b.setSmallOut(list.get(i).getFsmallout());
				}
			}
		}
		// index advances once this batch's DDE reply is back, even with no rows; the next
		// batch's quote request then starts through toGetStockSimple.
		index = index+1;
		toGetStockSimple();
		tempList = null;
		// The pull-to-refresh indicator is closed after every batch, not only the last.
		mScrollView.onRefreshComplete();
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the right adapter's list, which is the same sub-list the left
			// adapter holds, so a tap on either side opens the same stock.
			if (rightAdapter.getmList().get(position) != null) {
				String code = rightAdapter.getmList().get(position).getCode();
				// setCode is cast to int before it is turned into the string that is passed on.
				String setCode = (int) rightAdapter.getmList().get(position).getSetCode() + "";
				StockUtils.startStockSingle(mContext, code, setCode, -1);
			}
		}
	};
		
	private void filterRepeat(List<WinBean> list) {
		for (int i = 0; i < list.size() - 1; i++) {
			String iGp = list.get(i).getGpCode();
			int iYmd = Integer.parseInt(list.get(i).getYmd());
			for (int j = list.size() - 1; j > i; j--) {
				String jGp = list.get(j).getGpCode();
				int jYmd = Integer.parseInt(list.get(j).getYmd());
				if (jGp.equals(iGp)) {
					if (iYmd > jYmd) {
						list.remove(i);
					} else {
						list.remove(j);
					}
				}
			}
		}
	}
	
	private static String setCodeStr(List<WinBean> list) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			// Beans with a null code add nothing to the key.
			if (list.get(i).getGpCode() != null) {
				sb.append(setPrefix(list.get(i).getGpCode().toString()));
			}
		}
		return sb.toString();
	}
	
	private void setSortForChange() {
		for(int i=0;i<menuTitle.getChildCount();i++){
			TextView tv = (TextView)menuTitle.getChildAt(i);
			if(1 == i){
				tv.setText("涨跌幅↓");
			}else{
				tv.setText(titles[i]);
			}
		}
		type = 1;
		isDrop = true;
	}
	
	private void setListViewHeight(ListAdapter adapter, ListView listview, int count) {
		// The height is computed only after a caller has zeroed totalHeight; the row height is
		// measured once from row 0 and cached in itemHeight for later calls.
		if (totalHeight == 0) {
			if (adapter != null && adapter.getCount() > 0) {
				if (itemHeight == 0) {
					View listItem = adapter.getView(0, null, listview);
					listItem.measure(0, 0);
					itemHeight = listItem.getMeasuredHeight();
				}
				totalHeight = totalHeight + itemHeight;
				// The total is one row height times count, so 90 pixels times 20 rows gives 1800;
				// with an empty adapter it stays 0 and the list gets zero height.
				totalHeight = totalHeight * count;
			}
		}
		
		// setLayoutParams is called only when the height actually differs.
		int preHeight = listview.getLayoutParams().height;
		if (preHeight != totalHeight) {
			android.view.ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight;
			listview.setLayoutParams(params);
		}
	}
	
	SyncHorizontalScrollView.ScrollViewListener onScrollViewListener = new SyncHorizontalScrollView.ScrollViewListener() {
		@Override
		public void onScrollChanged(SyncHorizontalScrollView.ScrollType state, SyncHorizontalScrollView.ScrollDirection direction ,int currentX) {
			// currentX 是水平滚动位置，停止时对齐到整列
			try {
				if(state == SyncHorizontalScrollView.ScrollType.IDLE){
					// The scroll offset in columns is formatted by DataUtils.rahToStr2 with 2, and
					// only the part from the dot is kept, with a leading 0, giving the fraction of
					// a column.
					String toStr = DataUtils.rahToStr2((double)currentX/mWidth,2);
					if (toStr != null && toStr.indexOf(".") != -1) {
						toStr = "0" + toStr.substring(toStr.indexOf("."));
					}
					double to = Double.parseDouble(toStr);
					int x;
					// Past half a column the view snaps forward to the next column edge, otherwise
					// back: width 270 and currentX 400 give 0.48, so x = 400 - 129.6, cast to 270.
					if(to > 0.5){
						x = (int) (currentX + mWidth*(1-to));
					}else{
						x = (int) (currentX - mWidth * to);
					}
					rightContentHorscrollView.smoothScrollTo(x ,0);
				}
			} catch (Exception e) {
				// Errors, such as a string that does not parse, are printed and the snap is
				// skipped.
				e.printStackTrace();
			}
		}
	};
	class menuTitleClick implements View.OnClickListener{
		
		/**
		 * flag is the column index this listener was built for.
		 */
		int flag=0;
		public menuTitleClick(int i){
			flag = i;
		}
		
		@Override
		public void onClick(View v) {
			type = flag;
			// Other titles drop their arrow; the clicked one keeps its label so mSort can tell
			// which direction it shows.
			for(int i=0;i<menuTitle.getChildCount();i++){
				TextView tv = (TextView)menuTitle.getChildAt(i);
				if(type != i){
					tv.setText(titles[i]);
				}
			}
			// The labels are the title plus a down or an up arrow.
			mSort((TextView) v, titles[flag]+"↓",titles[flag]+"↑");
		}
	}
}
