/*
 * Shows a sortable two-part stock list for one date: a fixed left column and a right part that
 * scrolls sideways in step with its title row. getLight fetches a JSON array of rows over HTTP,
 * and reqDone parses it into mList. toGetStockSimple then asks StockHelper.mRunnable for quotes in
 * batches of 200 codes. Each answer arrives in getStockSimpleDone, which writes it into mList from
 * `start`, advances index and calls toGetStockSimple again until the final branch sorts and shows
 * the rows. A background loop restarts this chain on the UI thread at the configured interval,
 * pull-down restarts it and pull-up shows 20 more rows, with isRefresh keeping two chains from
 * running at once.
 */
package com.velrodor.l2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.activity.L2LightDetailActivity;
import com.velrodor.l2.adapter.L2LightLeftAdapter;
import com.velrodor.l2.adapter.L2LightRightAdapter;
import com.velrodor.l2.util.L2Http;
import com.velrodor.l2.util.L2LightBean;
import com.velrodor.l2.util.L2Modul;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.optional.module.Optional;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.ShareUtil;
import com.velrodor.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 闪电拉升
 *
 */
public class LightUpFragment extends Fragment {

	private Context mContext;
	private LinearLayout menuTitle ;
	/**
	 * One third of the screen width, set in onCreate; every title column and the left list use
	 * this width.
	 */
	private int mWidth; 
	private LinearLayout.LayoutParams mParams; 
	private ImageView leftIv;
	private ImageView rightIv;
	private RelativeLayout shareLyout;
	private Activity activity;
	private SyncHorizontalScrollView rightTitleHorscrollView = null;
	private SyncHorizontalScrollView rightContentHorscrollView = null;
	private ListView contentListViewLeft= null;
	private ListView contentListViewRight= null;
	
	private ProgressBar progress;
	/**
	 * Starts as the very L2Http.systemTime object; reqDone tests identity against it to decide
	 * whether to retry with another date.
	 */
	private String ymd = L2Http.systemTime;
	private LinearLayout noDataLayout;  //网络差时的图标
	private String netBad;
	private String [] titles;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Number of rows handed to the adapters: starts at 20, grows by 20 on pull-up and is capped at
	 * the list size.
	 */
	private int addAdapterEnd ;
	private L2LightLeftAdapter leftAdapter;
	private L2LightRightAdapter rightAdapter;
	/**
	 * Static, so the measured heights are shared by all instances; callers set totalHeight to 0 to
	 * force setListViewHeight to recompute it.
	 */
	private static int totalHeight = 0;
	private static int itemHeight =0; 
	/**
	 * Number of the next quote batch; it is set to 0 to start a chain and advanced by
	 * getStockSimpleDone.
	 */
	private int index;
	private boolean isRefresh; //下拉刷新
	private Thread mthread;
	private View mRootView;
	/**
	 * Sort column copied into the static L2LightBean.type before each sort; 1 matches the column
	 * whose title starts with a down arrow.
	 */
	private int type = 1;
	
	/**
	 * The auto-refresh loop waits on this between rounds, and onDestroy notifies it so the loop
	 * wakes at once.
	 */
	private final Object lockObj = new Object();
	public boolean  pflag = true ;//onPause时置为false
	private List<L2LightBean> mList = null;
	/**
	 * With left, this splits the list into batches: 450 rows give size 2 full batches and a
	 * remainder of 50.
	 */
	private int size ;  //list的count除以200 
	private int left; //余数
	/**
	 * Offset in mList where getStockSimpleDone writes the current batch's quotes.
	 */
	private int start;  //list数组的起始位置
	/**
	 * True sorts descending (reverse order), false ascending; it is kept so the final branch of
	 * each chain repeats the user's choice.
	 */
	private boolean isDrop = true;
	//自动刷新标记
	private boolean isNeedAutoRequest = true;//分页标记
	/**
	 * Result of the last DataUtils.checktime test; while false the loop starts no refresh.
	 */
	private boolean timeflag = true;
	/**
	 * The loop runs while this is true; onDestroy clears it.
	 */
	public boolean threadflag = true;
	private int mLength; //列表总长度
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// For example, a screen 1080 px wide gives columns 360 px wide.
		mWidth = (StockUtils.getScreenParam(getActivity())[0]/3);
		mParams = new LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		activity = getActivity();
	} 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view recreation; a reused one is first removed from its old
		// parent, since a view can have only one parent.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.l2_light_up_fragment, container, false);
			initView();
		}else{
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null)
				parent.removeView(mRootView);
		}
		// The flags are reset each time the view is created, so paging and auto-refresh start
		// again before the list is reloaded.
		L2LightBean.isDetail = 0;
		addAdapterEnd = 20;
		threadflag = true;
		timeflag = true;
		pflag = true;
		isNeedAutoRequest = true;
		progress.setVisibility(View.VISIBLE);
		getLight(ymd);
		return mRootView;
	}
	
	private  void setTitleMenu(){
		titles = getResources().getStringArray(R.array.l2_light_title_menu);
		for (int i = 0; i < titles.length; i++)
        {  			
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			// Column 1 starts with a down arrow, matching the initial type 1 and isDrop true.
			if(1==i){
				titleText.setText("涨幅"+"↓");
			}else{
				titleText.setText(titles[i]);
			}
			titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			titleText.setTag((Short)((short)i));
			titleText.setOnClickListener(new menuTitleClick(i));
        }
	}
	
	private void initView() {	
		StockHelper.mHandler.setLightUpFragment(this);
		netBad = getResources().getString(R.string.network_state_offline);
		/***********上拉加载布局*************/
		mScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.contentScrollView);
		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		noDataLayout= (LinearLayout)  mRootView.findViewById(R.id.no_data_layout);
		menuTitle = (LinearLayout) mRootView.findViewById(R.id.title_right_layout);
		rightIv = (ImageView) mRootView.findViewById(R.id.right_arrow);
		leftIv = (ImageView) mRootView.findViewById(R.id.left_arrow);
		shareLyout = (RelativeLayout) mRootView.findViewById(R.id.share_layout);
		
		/************左右滑动布局***********************/
		rightTitleHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightTitleHorscrollView);
		rightContentHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightContentHorscrollView);
		// Both horizontal scroll views get the same listener setup, and each is then set as the
		// other's sync view, so the titles and the rows scroll together.
		L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		contentListViewLeft = (ListView) mRootView.findViewById(R.id.contentListViewLeft);
		contentListViewRight = (ListView) mRootView.findViewById(R.id.contentListViewRight);
		contentListViewRight.setOnItemClickListener(mOnItemClickRight);   
		contentListViewLeft.setOnItemClickListener(mOnItemClickLeft);
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft.getLayoutParams();
        // The left list is exactly one column wide.
        leftListViewParams.width = mWidth;
        contentListViewLeft.setLayoutParams(leftListViewParams);
		shareLyout.setOnClickListener(onClick);
		leftAdapter = new L2LightLeftAdapter(mContext, 0, new ArrayList<L2LightBean>());
		rightAdapter = new L2LightRightAdapter(new ArrayList<L2LightBean>(), mParams, 0, mContext);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);
		// The list stays hidden until the final branch of toGetStockSimple makes it visible.
		mScrollView.setVisibility(View.GONE);
		mScrollView.setMode(Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		/**下拉刷新和上拉加载**/
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Restores pull-up, which onPullUpToRefresh switches off once every row is shown.
				mScrollView.setMode(Mode.BOTH);  
				// A new chain starts only when none is running; otherwise the indicator is simply
				// closed after one second.
				if(!isRefresh){
					progress.setVisibility(View.VISIBLE);
					isRefresh = true;
					index = 0;
					addAdapterEnd = 20;
					toGetStockSimple();  //去更新列表数据
				}else {
					mScrollView.postDelayed(new Runnable() {
				           @Override  
				           public void run() { 
				        	   mScrollView.onRefreshComplete();
				           }
					},1000);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// isRefresh is true only while the page grows, and its earlier value is put back
				// so that a running chain stays marked as running.
				final boolean wasRefresh = isRefresh;
				isRefresh = true;
				// For example, with 45 rows, 20 grows to 40 and then 40 grows to 45; after that
				// this branch is skipped.
				if(addAdapterEnd < mList.size()){
					if((addAdapterEnd + 20) > mList.size()){
						addAdapterEnd = mList.size();
					}else{
						addAdapterEnd = addAdapterEnd + 20;
					}
					leftAdapter.setmList(mList.subList(0, addAdapterEnd));
					rightAdapter.setmList(mList.subList(0, addAdapterEnd));
					// Zero forces the height to be recomputed for the new row count.
					totalHeight = 0 ;
					int listSize = addAdapterEnd;
					setListViewHeight(rightAdapter, contentListViewRight, listSize);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.notifyDataSetChanged();
					mScrollView.onRefreshComplete();
				}else{
					// Every row is already shown, so pull-up is switched off until the next
					// pull-down.
					mScrollView.setMode(Mode.PULL_FROM_START);
					mScrollView.onRefreshComplete();
				}
				isRefresh = wasRefresh;
			}
		});
		setTitleMenu();
	}
	
	
	/**
	 * 右侧列表条目点击
	 */
	AdapterView.OnItemClickListener mOnItemClickRight = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
			// position indexes the right adapter's list; the detail screen gets the row's name,
			// gpcode and flag 0.
			if(rightAdapter.getmList().get(position)!=null){
				//获取当前点击位置的数据
				L2LightBean b = rightAdapter.getmList().get(position);
				Intent intent = new Intent();
				intent.putExtra("name", b.getName());
				intent.putExtra("flag", 0);
				intent.putExtra("gpcode",b.getGpCode());
				intent.setClass(mContext, L2LightDetailActivity.class);
				mContext.startActivity(intent);
			}
		}
	};
	/**
	 * listview的单个条目点击
	 */
	AdapterView.OnItemClickListener mOnItemClickLeft = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
			// The left list also reads the row from the right adapter's list, then opens the
			// single-stock page with its code and set code.
			if(rightAdapter.getmList().get(position)!=null){
				L2LightBean b = rightAdapter.getmList().get(position);
				StockUtils.startStockSingle(mContext, b.getCode(), (int) b.getSetCode() +"", -1);
			}
		}
	};
	
	/** 不同类型菜单title */
	class menuTitleClick implements View.OnClickListener {
		int flag = 0 ;
		public menuTitleClick(int i){
			flag = i;
		}		
		@Override
		public void onClick(View v) {
			// Stores the clicked column as the sort type and resets the other titles to plain
			// text; mSort then toggles the arrow on the clicked title.
			type = flag;
			for(int i1= 0 ; i1< menuTitle.getChildCount();i1++){
					TextView tv = (TextView) menuTitle.getChildAt(i1);
					if (flag != i1) {
						tv.setText(titles[i1]);
					}
			}
			mSort((TextView) v,titles[flag]+"↓",titles[flag]+"↑");
		}		
	};
	
	/**
	 * 获取闪电拉升列表
	 * @param ymd
	 */
	public void getLight(String ymd) {
		// An empty date skips the request, and reqDone("") takes its empty-answer branch.
		if(StringUtils.isEmpty(ymd)){
			reqDone("");
		}else{
			HttpUtils http = new HttpUtils();
			String url = "http://203.0.113.10/getList?gscode=LS&ymd=" + ymd;
			
			http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
				// On failure it shows the offline toast and the no-data layout in place of the
				// list.
				public void onFailure(HttpException error, String msg) {
					// http失败
					Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
					progress.setVisibility(View.GONE);
					mScrollView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					// A null result is ignored, and the progress bar stays as it was.
					if(info != null && info.result != null){
						reqDone(info.result);
					}
				}
			});
		}
	}
	private void reqDone(String result) {
		// A length of 2 or less also rejects an empty JSON array "[]".
		if(StringUtils.isNotEmpty(result) && result.length() > 2){
			try {
				Gson gson = new Gson();
				mList = gson.fromJson(result, new TypeToken<List<L2LightBean>>() {
				}.getType());
				// For example, 450 rows give size 2 and left 50: two full batches and one of 50.
				mLength = mList.size();
				size = mLength/200; 
				left = mLength%200;
				autoReqDayOrder(mList);
			} catch (Exception e) {
				e.printStackTrace();
				progress.setVisibility(View.GONE);
				mScrollView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}else{
			// An empty answer for the starting date retries once with L2Modul.day; an empty answer
			// for any other date shows the no-data layout.
			if(ymd == L2Http.systemTime){
				L2Modul.getIns();
				ymd = L2Modul.day;
				getLight(ymd);
			}else{
				progress.setVisibility(View.GONE);
				mScrollView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 自动刷新
	 * @param list
	 */
	private void autoReqDayOrder(final List<L2LightBean> list)
	{
		if (StockUtils.isNetWorkConnected(mContext))
		{
			progress.setVisibility(View.VISIBLE);
			// If the loop is already alive, the chain is restarted directly; a new thread instead
			// starts the first chain on its first pass, because isRefresh is then false.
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
								// Auto-refresh runs only while resumed, inside the time window,
								// for lists of at most 200 rows, and when no batch chain is
								// running. The refresh starts on the UI thread, where isRefresh is
								// set; it is cleared when the chain reaches its final branch or a
								// batch comes back empty.
								if (pflag && timeflag && isNeedAutoRequest && !isRefresh && activity != null) {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (!isRefresh) {
												isRefresh = true;
												index = 0;
												toGetStockSimple();
											}
										}
									});
								}
								try {
									// The flags are updated after the check above, so they govern
									// the next round; the first round uses the values set in
									// onCreateView.
									if (!DataUtils.checktime(TimeData.TIMES_DEFALUT))
										timeflag = false;
									else
										timeflag = true;
									/**判断列表长度是否大于200**/
												if (list.size() > 200) {
													isNeedAutoRequest = false;
												} else {
													isNeedAutoRequest = true;
												}
									// An interval of 0 ends the loop; the next autoReqDayOrder
									// call then starts a new thread, because this one is no longer
									// alive.
									int timeinterval = StockUtils.getRefreshInterval(mContext);
									if (timeinterval == 0) {
										 break;
									}
									// The interval is in seconds, so it is multiplied by 1000 for
									// wait; an InterruptedException only logs, and the loop goes
									// on.
									lockObj.wait(timeinterval * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread.start();
			}
		} else {// 网络不通
			Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
		}
	}

	private void toGetStockSimple() {
		if (mList != null && mList.size() > 0) {
				if ((size < 0) && (index == 0)){
					start = 0;
					getStockSimple(mList);
				} else if (index < size) {
					ArrayList<L2LightBean> temp = new ArrayList<L2LightBean>();
					for (int m = index * 200; m < (index * 200 + 200); m++) {
						if(m < mList.size()){
							temp.add(mList.get(m));
						}
					}
					start = index * 200;
					getStockSimple(temp);
				} else if (index == size && left != 0){  
					ArrayList<L2LightBean> temp = new ArrayList<L2LightBean>();
					for (int m = index * 200; m < mList.size(); m++) {
						temp.add(mList.get(m));
					}
					start = index * 200;
					getStockSimple(temp);
				}else{
					// All batches are done, so the whole list is sorted by the chosen column and
					// direction, and the first addAdapterEnd rows are shown.
					L2LightBean.type = type; 
					if(isDrop){
						Collections.sort(mList, Collections.reverseOrder());
					}else{
						Collections.sort(mList);
					}
					totalHeight = 0 ;
					int listSize = mList.size();
					// For example, with 15 rows and addAdapterEnd 20, only 15 rows are shown.
					if( listSize<= addAdapterEnd){
						addAdapterEnd = listSize;
					}
					rightAdapter.setmList(mList.subList(0, addAdapterEnd));
					leftAdapter.setmList(mList.subList(0, addAdapterEnd));
					setListViewHeight(rightAdapter, contentListViewRight, addAdapterEnd);
					rightAdapter.notifyDataSetChanged();
					leftAdapter.notifyDataSetChanged();
					progress.setVisibility(View.GONE);
					mScrollView.setVisibility(View.VISIBLE);
					isOp(false);  //添加自选股
					// The chain is over, so the loop or a pull-down may start the next one.
					isRefresh = false;
			}
		}
	}
	
	public void isOpForResume(){
		if(mList != null && 1 <= mList.size()){
			// Rechecks each shown row on the UI thread through L2Utils.isOptional.
			for(int i=0; i<leftAdapter.getmList().size(); i++){
				leftAdapter.getmList().get(i).setOptional(L2Utils.isOptional(mContext,leftAdapter.getmList().get(i).getSetCode(),leftAdapter.getmList().get(i).getCode()));
			}
			if(leftAdapter != null)
				leftAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 是否为自选
	 */
	public void isOp(boolean isResume){
		// On resume only the rows now shown are rechecked; otherwise the whole of mList is.
		final List<L2LightBean> shown = (isResume && leftAdapter != null) ? leftAdapter.getmList() : mList;
		if(shown != null && 1 <= shown.size()){
			// The worker thread walks a copy of the list, while the flags it sets land on the same
			// bean objects that the adapters show.
			final List<L2LightBean> rows = new ArrayList<L2LightBean>(shown);
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {	
					List<Optional> list = DBHelper.getInstance(mContext).queryAll();
					if(list != null && !list.isEmpty()){
						for(L2LightBean bean : rows){
							for(int i=0; i<list.size(); i++){
								// A row is optional when an entry's market ID and label match its
								// set code and code; the loop sets false only on reaching the last
								// entry without a match.
								if(list.get(i).getIMarketID() == bean.getSetCode() && list.get(i).getSzLable().equals(bean.getCode())){
									bean.setOptional(true);
									break;
								}else if(i == list.size()-1) 
									bean.setOptional(false);
							}
						}
					}else{
						for(L2LightBean bean : rows)
							bean.setOptional(false);
					}
					// Adapter changes must happen on the UI thread; the left adapter takes the
					// right adapter's list, so both columns show the same rows.
					if(activity != null){  //需要在主线程中刷新数据 否则 报错
						activity.runOnUiThread(new Runnable(){

							@Override
							public void run() {
								if(leftAdapter != null){
									leftAdapter.setmList(rightAdapter.getmList());
									leftAdapter.notifyDataSetChanged();
								}
							}
					    });
					}
				}
			});
			t.start();
		}
	}
	
	/**
	 * 获取全部信息
	 * @param list
	 */
	private void getStockSimple(List<L2LightBean> list){
		try {
			if(list == null || list.size() == 0)
				return;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				// The prefixed codes are joined into one key string, with no separator added here.
				sb.append(L2Utils.setPrefix(list.get(i).getGpCode().toString()));
			}
			String str = sb.toString();
			// Sets the key string, tag 855 and the batch size as the wanted count on the shared
			// runnable, then runs it on a new thread.
			StockHelper.mRunnable.setKeyStr(str);
			StockHelper.mRunnable.setReqtag(855);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**  即时更新数据 */
	public void getStockSimpleDone(ArrayList<Quote> list){
		if(list != null && list.size() > 0){
			for(int i=0; i<list.size(); i++){
				// Quote i goes to row start+i, so answers must keep the request order; for the
				// second batch, quote 5 lands on row 205.
				if(mList != null && start + i < mList.size()){
					L2LightBean b = mList.get(start + i);
					b.setName(list.get(i).getName());
					b.setCode (list.get(i).getCode());
					b.setSetCode(list.get(i).getSetcode());
					b.setNow(list.get(i).getNow());
					b.setChange(list.get(i).getChange());
				}
			}
			// Moves on to the next batch, or to the final branch after the last one.
			index++;
			toGetStockSimple();
		}else{
			// An empty answer ends the chain and clears isRefresh, so the loop can try again on
			// its next round.
			isRefresh = false;
			progress.setVisibility(View.GONE);
		}
		mScrollView.onRefreshComplete();
	}
	
	/**
	 * 列表排序
	 * @param tv
	 * @param dropText
	 * @param riseText
	 */
	private void mSort(TextView tv, String dropText, String riseText) {
		String Str = tv.getText().toString();
		if(mList != null && mList.size() > 0){
		L2LightBean.type = type; 
		// A title that already shows the down text switches to ascending; a plain title or an up
		// arrow gives descending, so a first click on a column sorts it descending.
		if(Str.equalsIgnoreCase(dropText)){
			isDrop = false;
			tv.setText(riseText);
			Collections.sort(mList);
		}else{
			isDrop = true;
			tv.setText(dropText);
			Collections.sort(mList, Collections.reverseOrder());
		}
		// Hands the whole sorted list to both adapters, not just the first addAdapterEnd rows.
		rightAdapter.setmList(mList);
		leftAdapter.setmList(mList);
		rightAdapter.notifyDataSetChanged();
		leftAdapter.notifyDataSetChanged();
		}
	}
	/** 分享 **/
	OnClickListener onClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == shareLyout){  //分享
					// Clicks less than 1000 ms after the previous one are ignored.
					if (CommonUtil.isFastDoubleClick(1000))
						return;
					try {
						L2Modul.getIns();
						// The share link is built from L2Modul.day, not from ymd.
						String shareURL = "http://share.example/web_share/l2/l2.html?gscode=LS&ymd="+L2Modul.day;
						ShareUtil.S_TYPE = 5;
						String title=getResources().getString(R.string.l2_title)+"-"+"闪电突击";
						// Uses the third entry of the description array as the share text.
						String content= getResources().getStringArray(R.array.l2_item_desc_array)[2];
						ShareUtil.showShareL2(mContext, shareURL, title, content);
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			
		}
	};
	
	
	/**当Activity执行onResume方法的时候，更新界面*/
	@Override
	public void onResume() {
		super.onResume();
		L2LightBean.isDetail =0 ;
		pflag = true;
		// Rechecks the optional flags of the shown rows each time the fragment resumes.
		isOp(true);
	}

	/**当Activity执行onPause方法的时候，暂停刷新的任务*/
	@Override
	public void onPause() {
		super.onPause();
		// The loop keeps running but starts no refresh while this is false.
		pflag = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is cleared before the notify, so the woken loop sees it and exits.
		threadflag = false;
		synchronized(lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	private void setListViewHeight(ListAdapter adapter , ListView listview ,int count) {
		// 只在totalHeight为0时重新计算高度
		if (totalHeight == 0 && adapter != null && adapter.getCount() > 0) {
			if (itemHeight == 0) {
				// The first item is measured once, and the static itemHeight keeps that value for
				// later calls and instances.
				View listItem = adapter.getView(0, null, listview);
				listItem.measure(0, 0); // 计算子项View 的宽高
				itemHeight = listItem.getMeasuredHeight();
			}
			totalHeight += itemHeight;
			totalHeight = totalHeight*count;
		}
		int preHeight = listview.getLayoutParams().height;
		// New layout params are applied only when the height has changed.
		if (preHeight != totalHeight) {
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight;
			// params.height最后得到整个ListView完整显示需要的高度
			listview.setLayoutParams(params);
		}
	}

}
