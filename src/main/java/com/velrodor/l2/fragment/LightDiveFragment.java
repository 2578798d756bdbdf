/*
 * Shows a two-pane, sortable list of L2LightBean rows fetched as JSON for a trading day: a fixed
 * name column on the left and horizontally scrolling value columns on the right. onCreateView
 * calls getLight, whose result goes through reqDone into autoReqDayOrder, which starts a polling
 * thread that asks the UI thread to rerun a quote refresh. toGetStockSimple and getStockSimpleDone
 * call each other to walk the list in batches of 200, copying each batch's quotes into mList.
 * After the last batch the list is sorted and its first addAdapterEnd rows are shown. Pull-up
 * pages in 20 more rows, pull-down reruns the quote chain, and header taps re-sort.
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
import android.widget.LinearLayout.LayoutParams;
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

public class LightDiveFragment extends Fragment {
	private View          mRootView;
	private Context mContext;
	
	private PullToRefreshScrollView mScrollView;
	private LinearLayout menuTitle;
	private ImageView  leftIv;
	private ImageView  rightIv;
	private RelativeLayout    shareLyout;
	/**
	 * Width of one column, a third of the screen width; set in onCreate and shared by the left
	 * list and every header cell through mParams.
	 */
	private int                mWidth;
	private int                mLength;
	private LayoutParams       mParams;

	private SyncHorizontalScrollView rightTitleHorscrollView = null;
	private SyncHorizontalScrollView rightContentHorscrollView = null;

	private               ListView      contentListViewLeft  = null;
	private               ListView      contentListViewRight = null;

	private  ProgressBar    progress;
	private  LinearLayout   noDataLayout;
	private  String netBad;
	/**
	 * Starts as the same String object as L2Http.systemTime; reqDone compares it by reference to
	 * tell whether the fallback day has been tried.
	 */
	private  String            ymd  =L2Http.systemTime;
	private  L2LightLeftAdapter 	leftAdapter;
	private  L2LightRightAdapter rightAdapter;

	private String[] titles;
	/**
	 * Starts at 1 so the header at index 1, which setTitleMenu labels with a down arrow, matches
	 * the initial descending sort.
	 */
	private int type   = 1;   // 排序类型
	/**
	 * Offset in mList of the batch whose quotes are pending; getStockSimpleDone writes quote i
	 * into mList[start + i].
	 */
	private int start  = 0;
	/**
	 * True means descending, the reverse of the beans' natural ordering.
	 */
	private boolean isDrop = true;
	/**
	 * Raised while a quote batch chain runs, so pull-down and the polling thread don't start a
	 * second chain; cleared when the chain finishes or gets an empty result.
	 */
	private boolean isRefresh=false;

	private ArrayList<L2LightBean> mList = null;
	/**
	 * Polling controls: threadflag keeps the loop alive, pflag is true while resumed, timeflag
	 * mirrors DataUtils.checktime, and isNeedAutoRequest is false when the polled list has over
	 * 200 rows. The thread waits on lockObj.
	 */
	private Thread mthread;
	public boolean threadflag = true;
	private final Object lockObj = new Object();
	public boolean pflag=true;
	private boolean timeflag=true;
	private boolean isNeedAutoRequest = true;

	/**
	 * Number of rows handed to the adapters; it grows by 20 per pull-up and is clamped to the list
	 * size, so 45 rows give 20, then 40, then 45.
	 */
	private int addAdapterEnd;
	/**
	 * Static, so shared by every instance: the cached row height and the list height derived from
	 * it. totalHeight must be reset to 0 before setListViewHeight will recompute.
	 */
	private static int totalHeight=0;
	private static int itemHeight=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Screen width split into three columns, e.g. 1080 px gives 360 px per column.
		mWidth   = StockUtils.getScreenParam(getActivity())[0] / 3;
		mParams  = new LayoutParams(mWidth, LayoutParams.MATCH_PARENT);
		activity	=getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation; a kept view still attached to its old
		// parent must be detached first, since adding a view that has a parent throws.
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.l2_light_dive_fragment, container, false);
			initView();
		}else{
			ViewGroup parent = (ViewGroup)mRootView.getParent();
			if(parent != null){
				parent.removeView(mRootView);
			}
		}
		// Each time the view is created, the page size and polling flags are reset and the day
		// list is fetched again.
		L2LightBean.isDetail=0;
		addAdapterEnd=20;
		threadflag = true;
		timeflag=true;
		pflag=true;
		isNeedAutoRequest=true;
		progress.setVisibility(View.VISIBLE);
		getLight(ymd);
		return mRootView;
	}
	
	private void setTitleMenu(){
		titles = getResources().getStringArray(R.array.l2_light_title_menu);
		for(int i = 0; i < titles.length; i++){
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			// Header 1 starts with a down arrow to match the default type 1 and descending isDrop.
			if(1 == i)				
				titleText.setText("涨幅↓");
			else
				titleText.setText(titles[i]);
			titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			
			titleText.setTag(Short.valueOf((short)i));
			titleText.setOnClickListener(new menuTitleClick(i));
		}
	}

	/**
	 * 初始化单元格
	 */
	private void initView(){
		StockHelper.mHandler.setLightDiveFragment(this);
		
		netBad = getResources().getString(R.string.network_state_offline);
		progress   = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		noDataLayout  = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		menuTitle = (LinearLayout) mRootView.findViewById(R.id.title_right_layout);
		rightIv   = (ImageView)mRootView.findViewById(R.id.right_arrow); 
		leftIv = (ImageView)mRootView.findViewById(R.id.left_arrow);
		shareLyout =(RelativeLayout) mRootView.findViewById(R.id.share_layout);
		rightTitleHorscrollView    = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightTitleHorscrollView);		
		rightContentHorscrollView    = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightContentHorscrollView);
		
		L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		contentListViewLeft  = (ListView) mRootView.findViewById(R.id.contentListViewLeft);
		contentListViewRight = (ListView) mRootView.findViewById(R.id.contentListViewRight);
		
		contentListViewLeft.setOnItemClickListener(mOnItemClickLeft);
		contentListViewRight.setOnItemClickListener(mOnItemClickRight);
		
		// The header and body scrollers point at each other, so scrolling either moves both.
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
        rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);

        // The left list is exactly one column wide.
        LayoutParams leftListViewParams = (LayoutParams) contentListViewLeft.getLayoutParams();
        leftListViewParams.width = mWidth;
        contentListViewLeft.setLayoutParams(leftListViewParams);

        shareLyout.setOnClickListener(onClick);
        
        // Both adapters start empty and are filled by toGetStockSimple once quotes arrive.
        leftAdapter    = new L2LightLeftAdapter(mContext, 0, new ArrayList<L2LightBean>());
        rightAdapter   = new L2LightRightAdapter(new ArrayList<L2LightBean>(), mParams,1,mContext);
        
        contentListViewLeft.setAdapter(leftAdapter);
        contentListViewRight.setAdapter(rightAdapter);
        
        mScrollView = (PullToRefreshScrollView)mRootView.findViewById(R.id.contentScrollView);
        // Stays hidden until toGetStockSimple reaches its final branch, so pulls only happen after
        // mList is loaded.
        mScrollView.setVisibility(View.GONE);
        mScrollView.setMode(Mode.BOTH);
        mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
        mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
        mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up may have been switched off after the last page; a pull-down turns both
				// directions back on.
				mScrollView.setMode(Mode.BOTH);
				// Starts a fresh quote chain from batch 0 with a 20-row page; if a chain is
				// already running, only the pull indicator is closed after one second.
				if(!isRefresh){
					progress.setVisibility(View.VISIBLE);
					isRefresh=true;
					index=0;
					addAdapterEnd = 20;
					toGetStockSimple();
				}else
					mScrollView.postDelayed(new Runnable() {		
						@Override
						public void run() {
							mScrollView.onRefreshComplete();
						}
					}, 1000);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Paging runs synchronously on the UI thread, so isRefresh is raised for its
				// duration and then restored to its previous value.
				final boolean wasRefresh=isRefresh;
				isRefresh=true;
				// Adds up to 20 more rows from the already loaded mList without a request, e.g. 40
				// shown of 45 becomes 45. Once everything is shown, pull-up is turned off by
				// switching to PULL_FROM_START.
				if(addAdapterEnd<mList.size()){
					if(addAdapterEnd+20>mList.size())
					{
						addAdapterEnd=mList.size();
					}else{
						addAdapterEnd=addAdapterEnd+20;
					}
					leftAdapter.setmList(mList.subList(0,addAdapterEnd));
					rightAdapter.setmList(mList.subList(0,addAdapterEnd));
					// Reset so setListViewHeight recomputes the height for the new row count.
					totalHeight=0;
					int listSize = addAdapterEnd;
					setListViewHeight(rightAdapter, contentListViewRight, listSize);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.notifyDataSetChanged();
					mScrollView.onRefreshComplete();
				}else{
            		mScrollView.setMode(Mode.PULL_FROM_START);  
            		mScrollView.onRefreshComplete();
				}
				isRefresh=wasRefresh;
			}
        	
        });
		setTitleMenu();
	}
	public void getLight(String ymd) {	
		// An empty day skips the request and goes straight to reqDone's empty-result path.
		if (StringUtils.isEmpty(ymd)) {
			reqDone("");				
		}else{
			HttpUtils http = new HttpUtils();
			String  url    ="http://203.0.113.10/getList?gscode=TS&ymd="+ymd;
			http.send(HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException exception, String strMsg) {
					// On failure the offline message and the no-data layout replace the list.
					Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
					progress.setVisibility(View.GONE);
					mScrollView.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if(null != responseInfo && null != responseInfo.result)
							reqDone(responseInfo.result);
				}
			});
		}
	}
	
	private void reqDone(String result) {
		// A result of 2 characters or fewer, such as an empty JSON array, counts as no data.
		if(StringUtils.isNotEmpty(result)&&result.length()>2){
			try{
				Gson gson = new Gson();
				mList = (ArrayList<L2LightBean>) gson.fromJson(result,new TypeToken<List<L2LightBean>>() { }.getType());
				mLength=mList.size();
				// Splits the list into 200-row quote batches: 450 rows give size 2 full batches
				// and left 50 remaining rows.
				size=mLength/200;
				left=mLength%200;
				autoReqDayOrder(mList);
			}catch(Exception e){
				e.printStackTrace();
				progress.setVisibility(View.GONE);
				mScrollView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}else{
			// Reference comparison: the first empty result switches ymd to L2Modul.day and
			// retries. Once ymd no longer refers to that object, an empty result shows the no-data
			// layout.
			if(ymd==L2Http.systemTime){
				L2Modul.getIns();
				ymd=L2Modul.day;
				getLight(ymd);
			}else{
				progress.setVisibility(View.GONE);
				mScrollView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void autoReqDayOrder(final List<L2LightBean> list) {
		// With no connection only a toast is shown.
		if(StockUtils.isNetWorkConnected(mContext)){
			progress.setVisibility(View.VISIBLE);
			// At most one polling thread runs. When it is already alive, a chain starts at once
			// instead, and the thread keeps checking the list it was started with.
			if(mthread==null||!mthread.isAlive()){
				mthread = new Thread(new Runnable() {
					@Override public void run(){
						while (threadflag) {
							synchronized (lockObj) {
								// The flags are recomputed only after this check, so the first
								// pass uses the values set in onCreateView; a request is skipped
								// while another chain runs.
								if (pflag&&timeflag&&isNeedAutoRequest&&activity!=null) {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if(!isRefresh){
												isRefresh=true;
												index=0;
												toGetStockSimple();
											}
										}
									});
								}
								try {
									// Flags for the next pass: outside the time window, or with
									// more than 200 rows, later passes only sleep.
									if(!DataUtils.checktime(TimeData.TIMES_DEFALUT)){
										timeflag=false;
									}else{
										timeflag=true;
									}
									
									if(list.size()>200){
										isNeedAutoRequest=false;
									}else{
										isNeedAutoRequest=true;
									}
									
									// The interval is in seconds, and 0 ends the thread. wait
									// releases lockObj while sleeping, so onDestroy's notify can
									// wake it and the loop can see threadflag false.
									int timeinterval=StockUtils.getRefreshInterval(mContext);
									if(timeinterval==0)
										return;
									lockObj.wait(timeinterval*1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread.start();
			}else{
				index=0;isRefresh=true;
				toGetStockSimple();
			}
		}else{
			Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * index is the next batch to fetch, size the count of full 200-row batches, and left the rows
	 * in the final partial batch.
	 */
	private int index=0,size=0,left=0;
	/**
	 * Handles one step of the chain; getStockSimpleDone calls it again after raising index. With
	 * 450 rows: index 0 fetches rows 0-199, index 1 rows 200-399, index 2 rows 400-449, and index
	 * 3 reaches the final branch. With 400 rows left is 0, so index 2 goes straight to the final
	 * branch.
	 */
	private void toGetStockSimple() {
		if(mList==null||mList.size()<=0){return;}
			if (size<0 && index ==0) {
				start=0;
				getStockSimple(mList);
			}else if (index < size) {
				ArrayList<L2LightBean> temp = new ArrayList<L2LightBean>();
				for (int m = index * 200; m < index*200+200; m++) {
					temp.add(mList.get(m));
				}
				start = index * 200;
				getStockSimple(temp);
			}else if(index == size && left != 0) {
				ArrayList<L2LightBean> temp = new ArrayList<L2LightBean>();
				for (int m = index * 200; m < mList.size(); m++) {
					temp.add(mList.get(m));
				}
				start = index * 200;
				getStockSimple(temp);
			}else{
				// All batches are done: store the sort column in the static L2LightBean.type, sort
				// the whole list in the current direction, then give both adapters the first
				// addAdapterEnd rows.
				L2LightBean.type=type;
				if (isDrop) {
					Collections.sort(mList,Collections.reverseOrder());
		        }else{
		        	Collections.sort(mList);
		        }
				totalHeight=0;
				final int listSize = mList.size();
				if(listSize<=addAdapterEnd){
					addAdapterEnd=listSize;
				}
	        	rightAdapter.setmList(mList.subList(0,addAdapterEnd));
	        	leftAdapter.setmList(mList.subList(0,addAdapterEnd));
	        	setListViewHeight(rightAdapter, contentListViewRight, addAdapterEnd);

				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
				
				progress.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				// Optional marks are refreshed on a worker thread after the list is shown, and
				// isRefresh is cleared so a new chain may start.
				isOp();
				isRefresh=false;
			}
	}
	
	
	/**
	 * Marks each bean through L2Utils.isOptional on the calling thread, unlike isOp, which reads
	 * the database on a worker thread.
	 */
	public void isOpForResume(){
		if (mList==null||1>mList.size())
			return;
		
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setOptional(L2Utils.isOptional(mContext, mList.get(i).getSetCode(), mList.get(i).getCode()));
		}
		if(leftAdapter!=null){
			leftAdapter.notifyDataSetChanged();
		}
	}
	
	private Activity activity;
	public void isOp(){
		if (mList==null||1>mList.size())
			return;
		// A copy, so reordering mList does not disturb the background loop; the beans themselves
		// are shared, so the marks land on mList's rows.
		final List<L2LightBean> beans = new ArrayList<L2LightBean>(mList);
		Thread t = new Thread(new Runnable() {
			public void run() {
				List<Optional> list = DBHelper.getInstance(mContext).queryAll();
				if (null!=list&&!list.isEmpty()) {
					for (L2LightBean bean : beans) {
						for (int i = 0; i < list.size(); i++) {
							// A bean is marked true at its first match of market id and code, and
							// false only when the last entry is checked without a match.
							if(list.get(i).getIMarketID()==bean.getSetCode()&&list.get(i).getSzLable().equals(bean.getCode()))
							{
								bean.setOptional(true);
								break;
							}else{
								if(i==list.size()-1){
									bean.setOptional(false);
								}
							}
						}
					}
				}else{
					for (L2LightBean bean : beans) {
						bean.setOptional(false);
					}
				}
				// Adapters are touched only on the UI thread; the left adapter gets the right
				// adapter's current rows so both show the same slice.
				if(activity!=null){
					activity.runOnUiThread(new Runnable() {		
						@Override
						public void run() {
							if(leftAdapter!=null){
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
	
	private void getStockSimple(List<L2LightBean> list) {
        try {
            if (null == list || 0 == list.size()) {
                return;
            }
            // Concatenates the batch's codes, each prefixed by L2Utils.setPrefix, into the key
            // string of one quote request, run on a new thread with the batch size as the wanted
            // count.
            StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				sb.append(L2Utils.setPrefix(
						list.get(i).getGpCode().toString()));
			}
			String str = sb.toString();
			StockHelper.mRunnable.setKeyStr(str);
			StockHelper.mRunnable.setReqtag(856);
			StockHelper.mRunnable.setWantnum(list.size());
            new Thread(StockHelper.mRunnable).start();
        }catch(Exception e) {
                e.printStackTrace();
        }
	}

	/**
	 * Quote i is copied into mList[start + i], and rows past the list end are skipped. A non-empty
	 * result moves on to the next batch; an empty or null one ends the chain without sorting or
	 * showing the list. Either way the pull indicator is closed.
	 */
	public void getStockSimpleDone(ArrayList<Quote> list) {
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				if (null!=mList&&start + i < mList.size()) {
					L2LightBean b = mList.get(start + i);
					b.setName(list.get(i).getName());
					b.setCode(list.get(i).getCode());
					b.setSetCode(list.get(i).getSetcode());
					b.setNow(list.get(i).getNow());
					b.setChange(list.get(i).getChange());
				}
			}
			index++;
			toGetStockSimple();
		}else{
			isRefresh=false;
			progress.setVisibility(View.GONE);
		}
		mScrollView.onRefreshComplete();
	}

	/**
	 * Opens the detail screen for the tapped row with its name, gp code and flag 1.
	 */
	AdapterView.OnItemClickListener mOnItemClickRight = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(rightAdapter.getmList().get(position)!=null){
				L2LightBean b = rightAdapter.getmList().get(position);
				Intent i = new Intent();
				i.putExtra("name", b.getName());
				i.putExtra("flag",1);
				i.putExtra("gpcode", b.getGpCode());
				i.setClass(mContext, L2LightDetailActivity.class);
				mContext.startActivity(i);
			}
		}
	};

	/**
	 * The left column reads its row from the right adapter's list, which holds the same rows as
	 * the left one.
	 */
	AdapterView.OnItemClickListener mOnItemClickLeft = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			if(rightAdapter.getmList().get(position)!=null){
				L2LightBean b = rightAdapter.getmList().get(position);
				StockUtils.
				startStockSingle(mContext, b.getCode(), ((int) b.getSetCode())+"", -1);
			}
		}
	};

	/**
	 * menu 标签点击回调
	 */
	class menuTitleClick implements OnClickListener{
		int flag = 0;
		public menuTitleClick(int i){
			this.flag = i;
		}
		@Override
		public void onClick(View v) {
			progress.setVisibility(View.VISIBLE);
			
			type = flag;
			for (int childIndex = 0; childIndex < menuTitle.getChildCount(); childIndex++) {    				
				TextView tv = (TextView)menuTitle.getChildAt(childIndex);
				if (flag != childIndex) {
					tv.setText(titles[childIndex]);
				}
			}
			mSort((TextView) v,titles[flag]+"↓", titles[flag]+"↑");
		}			
	}

	/**
	 * A header showing the descending label switches to ascending; any other text, including the
	 * bare title, switches to descending. So a tap on title + ↓ shows title + ↑ and sorts
	 * ascending. The adapters then get the whole mList, not just the first addAdapterEnd rows.
	 */
	private void mSort(TextView tv,String strD, String strU) {
		if (mList==null||mList.size() <= 0 ) return;
		String text = tv.getText().toString();
		L2LightBean.type=type;
		if (text.equalsIgnoreCase(strD)) {
			isDrop = false;
			tv.setText(strU);
			Collections.sort(mList);
        }else{
        	isDrop = true;
        	tv.setText(strD);
        	Collections.sort(mList,Collections.reverseOrder());
        }
        rightAdapter.setmList(mList);
        leftAdapter.setmList(mList);
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
        progress.setVisibility(View.GONE);
	}
	
	OnClickListener onClick = new OnClickListener(){  
        public void onClick(View v) {  
           if(v==shareLyout){
	       		// Taps that CommonUtil.isFastDoubleClick(1000) flags as repeats are ignored; the
	       		// share link carries the day from L2Modul.day.
	       		if (!CommonUtil.isFastDoubleClick(1000)) {
	    		try {
	    			L2Modul.getIns();
	    			String shareURL = "http://share.example/WAP/Web_Share/up_l2/l2.html?gscode=TS&ymd="+L2Modul.day;
	    			ShareUtil.S_TYPE=5;
	    			String title = getResources().getString(R.string.l2_title)+"-"+"闪电突击";
	    			// The share text is the third entry of the description array.
	    			String content = getResources().getStringArray(R.array.l2_item_desc_array)[2];
	    		    ShareUtil.showShareL2(mContext,shareURL ,title,content);
	    		}
	    		catch (Exception e) {
	    			e.printStackTrace();
	    		}
	    		}
           }
        }  
    }; 
    @Override
	public void onResume() {
		super.onResume();
		// Resuming lets the polling thread request again and refreshes the optional marks.
		L2LightBean.isDetail=0;
		pflag=true;
		isOp();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops automatic requests. onResume sets pflag back to true.
		pflag=false;
	}
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the polling loop; notify wakes a thread sleeping in lockObj.wait so it exits now
		// instead of after its interval.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread=null;
	}
	
	private void setListViewHeight(ListAdapter adapter, ListView listview, int count) {
		// Computes only when totalHeight is 0 and the adapter has rows. The first row is measured
		// once and cached in the static itemHeight, then multiplied by the row count, e.g. 120 px
		// × 20 rows = 2400 px. Otherwise the previous totalHeight is reused.
		if (totalHeight == 0 && null != adapter && adapter.getCount()>0) {
			if (itemHeight == 0) {
				View listItem = adapter.getView(0, null, listview);
				listItem.measure(0, 0);
				itemHeight = listItem.getMeasuredHeight();
			}
			totalHeight += itemHeight;
			totalHeight = totalHeight*count;
		}
		int preHeight = listview.getLayoutParams().height;
		// The layout params are replaced only when the height changes.
		if (preHeight != totalHeight) {
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight;
			listview.setLayoutParams(params);
		}
	}
}
