/*
 * Shows a stock pool list in two side-by-side list views: one fixed column on the left and a
 * horizontally scrolling block of columns on the right. getWinBsData fetches the stock codes over
 * HTTP, and getWinBSDone parses them into adapterList. Quotes are then requested through
 * StockHelper.mRunnable in batches of 200, with reqtag 841 for the Simple quote and then 461 for
 * DDE. Each batch goes from getStockSimple to getStockSimpleDone, getDDE, getDDEDone and back to
 * toGetStockSimple, linked by the shared fields start, index and isRefresh. Once every batch is
 * filled, the list is sorted by the chosen column and its first addAdapterEnd rows are shown. A
 * background thread repeats this chain every 15 seconds while the page is in front, within trading
 * time, and the list has at most 200 rows.
 */
package com.velrodor.stockpool.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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
 * 
 * @Description 多赢增仓模型
 *
 */
public class WinAddFragment extends StockPoolBasicFragment {
	private Context mContext;
	
	/**
	 * Holds every parsed row. getWinBSDone replaces it with a new list, and the adapters only see
	 * the new list once setmList hands them a sublist.
	 */
	private List<WinBean> adapterList = null;
	private ArrayList<WinBean> tempList = null;
	/**
	 * The polling loop runs while this is true; onDestroy clears it.
	 */
	public boolean threadflag;
	private Thread mthread; 
	/**
	 * The polling thread waits on this object for up to 15 s, and onDestroy notifies it so the
	 * loop sees threadflag cleared without waiting out the timeout.
	 */
	private final Object lockObj = new Object();
	public boolean pflag = true; //标识当前页面是否在前台显示
	private boolean timeflag = true; //标识是否在交易时间
	/**
	 * Recomputed on each poll; it is false when there are more than 200 rows, so only lists that
	 * fit in one batch are auto-refreshed.
	 */
	private boolean isNeedAutoRequest = true;

	private String WIN_ADD = "多赢增仓模型";
	private String[] titles;
	private String netBad;
	private int addAdapterEnd; //已显示数据的末尾
	private int mLength;  //数据总长度

	/**
	 * size is the number of full 200-row batches and left is the remainder; for 450 rows these are
	 * 2 and 50, giving requests at offsets 0, 200 and 400.
	 */
	private int size;
	private int left;
	/**
	 * Cached: it is computed only while 0, so callers reset it before asking for a new row count.
	 */
	private int totalHeight = 0; //listview总高度
	private int itemHeight = 0; // listview itme高度
	/**
	 * Column index of the last clicked header, copied into the static WinBean.type before each
	 * sort; 1 is the change-percent column used by default.
	 */
	private int type = 1; //点击列头类型
	/**
	 * Offset in adapterList of the batch in flight; the i-th entry of each reply is written to row
	 * start+i.
	 */
	private int start = 0;
	private int index = 0;
	private boolean isDrop = true; //是否降序
	/**
	 * True while a batch chain is running; it stops a second chain from starting, and mSort then
	 * only flips labels and direction without sorting.
	 */
	private boolean isRefresh = false; //是否正在刷新
	
	private View mRootView;
	private ProgressBar progress; //进度
	private LinearLayout noDataLayout;
	private LinearLayout menuTitle;  //标题菜单
	private LinearLayout.LayoutParams mParams; 
	private SyncHorizontalScrollView rightTitleHorscrollView;
	private SyncHorizontalScrollView rightContentHorscrollView;
	private PullToRefreshScrollView mScrollView;
	private ListView contentListViewLeft;
	private ListView contentListViewRight;
	
	private WinLeftAdapter leftAdapter;
	private WinRightAdapter rightAdapter;
	/**
	 * One quarter of the screen width; this is both the width of each column and the unit the
	 * horizontal scroll snaps to.
	 */
	private int mWidth;
	
	@Override
	public void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		mContext = getActivity();
		mWidth = StockUtils.getScreenParam(getActivity())[0]/4;
		mParams = new LinearLayout.LayoutParams(mWidth, 
				LinearLayout.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across view recreations; a reused view must be detached from its
		// old parent before it is returned, since a view can have only one parent.
		if(null == mRootView){
			mRootView = inflater.inflate(R.layout.stock_pool_win_add_fragment, 
					container, false);
			initView();
		}else{
			ViewGroup parent = (ViewGroup)mRootView.getParent();
			if(parent != null){
				parent.removeView(mRootView);
			}
		}
		// Each view creation resets paging and the flags, then starts a fresh fetch.
		addAdapterEnd = 20;
		threadflag = true;
		timeflag = true;
		pflag = true;
		isRefresh = false;
		isNeedAutoRequest = true;
		progress.setVisibility(View.VISIBLE);
		getWinBsData(WIN_ADD);
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
		// Resetting the headers returns the sort to change percent, descending, each time the page
		// comes back.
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
		// The flag is cleared before notifying, so the woken thread leaves its loop instead of
		// polling again.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
	
	private void setTitleMenu() {
		titles = getResources().getStringArray(R.array.stock_pool_win_menu);
		// One header view per title, each one column wide; index 1 starts with a down arrow to
		// match the initial descending sort on type 1.
		for(int i=0; i<titles.length; i++){
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			titleText.getPaint().setFakeBoldText(true);
			if(1 == i){
				titleText.setText("涨跌幅↓");
			}else{
				titleText.setText(titles[i]);
			}
			if(i == titles.length-1){
				titleText.setPadding(0, 0, 15, 0);
			}
			titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			titleText.setTag((short)i);
			titleText.setOnClickListener(new menuTitleClick(i));
		}
	}
	
	private void initView() {
		// Registers this fragment with the shared StockHelper handler.
		StockHelper.mHandler.setWinAddFragment(this);
		netBad = getResources().getString(R.string.network_state_offline);
		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		noDataLayout = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		menuTitle = (LinearLayout) mRootView.findViewById(R.id.title_right_layout);
		rightTitleHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightTitleHorscrollView);
		rightContentHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightContentHorscrollView);
		contentListViewLeft = (ListView) mRootView.findViewById(R.id.contentListViewLeft);
		contentListViewRight = (ListView) mRootView.findViewById(R.id.contentListViewRight);
		mScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.contentScrollView);
		rightTitleHorscrollView.setHandler(new Handler());
		rightTitleHorscrollView.setOnScrollStateChangedListener(onScrollViewListener);
		rightContentHorscrollView.setHandler(new Handler());
		rightContentHorscrollView.setOnScrollStateChangedListener(onScrollViewListener);
		contentListViewLeft.setOnItemClickListener(mOnItemClickListener);
		contentListViewRight.setOnItemClickListener(mOnItemClickListener);
		// Each horizontal view syncs to the other, so the header row and content rows scroll
		// together.
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft.getLayoutParams();
		// The left list is exactly one column wide, matching the header cells.
		leftListViewParams.width = mWidth;
		contentListViewLeft.setLayoutParams(leftListViewParams);
		// Both adapters start on the same list instance, so a row index means the same stock in
		// both lists.
		adapterList = new ArrayList<WinBean>();
		rightAdapter = new WinRightAdapter(mContext, mParams, adapterList);
		leftAdapter = new WinLeftAdapter(mContext, 0, adapterList);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);
		// BOTH lets a pull-down refetch everything and a pull-up reveal more rows.
		mScrollView.setMode(Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				mContext.getResources().getText(R.string.down_pull));
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				progress.setVisibility(View.VISIBLE);
				mScrollView.setMode(Mode.BOTH);
				
				addAdapterEnd = 20;
				//下拉刷新,请求网络
				getWinBsData(WIN_ADD);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up reveals 20 more rows, capped at the list size; for 45 rows the end goes
				// 20, 40, 45. The next pull then falls into the else branch, which disables
				// pull-up until a pull-down restores BOTH.
				if(addAdapterEnd < adapterList.size()){
					if(addAdapterEnd + 20 > adapterList.size()){
						addAdapterEnd = adapterList.size();
					}else{
						addAdapterEnd = addAdapterEnd + 20;
					}
					leftAdapter.setmList(adapterList.subList(0, addAdapterEnd));
					rightAdapter.setmList(adapterList.subList(0, addAdapterEnd));
					// Cleared so setListViewHeight recomputes the height for the new row count.
					totalHeight = 0;
					int listSize = addAdapterEnd;
					setListViewHeight(rightAdapter, contentListViewRight, listSize);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.notifyDataSetChanged();
					mScrollView.onRefreshComplete();
				}else{
					mScrollView.setMode(Mode.PULL_FROM_START);  
					mScrollView.onRefreshComplete();
				}
			}});
		setTitleMenu();
	}
	/***
	 * 点击列头排序，切换升降序
	 * @param fristCenterView 被点击的列头
	 * @param upSort 降序时显示的列头文字
	 * @param downSort 升序时显示的列头文字
	 */
	private void mSort(TextView fristCenterView, String upSort, String downSort) {
		if(adapterList != null && adapterList.size()>0){
			String str = fristCenterView.getText().toString(); 
			WinBean.type = type;
			// The current label picks the direction: if it shows upSort (descending), the click
			// switches to ascending; any other text, such as a plain title, gives descending.
			if(str.equalsIgnoreCase(upSort)){
				isDrop = false;
				fristCenterView.setText(downSort);
				// While a chain is running the sort is left to the chain's final step, which reads
				// the isDrop set here.
				if (!isRefresh) {
					Collections.sort(adapterList); 
				}
			}else{
				isDrop = true;
				fristCenterView.setText(upSort);
				if (!isRefresh) {
					Collections.sort(adapterList, Collections.reverseOrder());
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

	public void getWinBsData(String gsCode){
		// A failed request shows a toast, hides the progress bar and ends any pull-refresh; a
		// successful one hands the raw body to getWinBSDone.
		HttpUtils http = new HttpUtils();
		String url = "http://203.0.113.10/getBS?gscode="+gsCode;
		http.send(HttpRequest.HttpMethod.GET, url,
			    new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String info) {
						Toast.makeText(mContext, "网络连接异常", Toast.LENGTH_SHORT).show();	
						progress.setVisibility(View.GONE);
						mScrollView.onRefreshComplete();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String str = responseInfo.result;
						getWinBSDone(str);
					}
		});
	}
		
	/**
	 * 自动刷新数据(每15秒)
	 * @param list  bs数据
	 */
    private void autoReqDayOrder(final List<WinBean> list) {
    	// When offline, no chain or polling thread is started.
    	if(!StockUtils.isNetWorkConnected(mContext)){
    		Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
    		return;
    	}
		// Only one polling thread is kept. If it is still alive, the refresh starts here directly
		// instead of starting a second thread, unless a batch chain is still running.
		if(mthread!= null&&mthread.isAlive()){
			if (isRefresh) {
				return;
			}
			index = 0;
			isRefresh = true;
			toGetStockSimple();
		}else{
			// On each pass, under lockObj, the thread posts a chain start to the UI queue of
			// mScrollView when all conditions hold. It then updates timeflag and isNeedAutoRequest
			// and waits. On the first pass after onCreateView those flags are still true, so a
			// chain starts at once.
			mthread = new Thread(new Runnable() {
				@Override
				public void run() {
					while(threadflag) {
						synchronized (lockObj) {
							if(pflag && timeflag && isNeedAutoRequest && !isRefresh){
								mScrollView.post(new Runnable() {
									@Override
									public void run() {
										// isRefresh is checked again because it may have changed
										// between posting the runnable and running it.
										if (!isRefresh) {
											index = 0;
											isRefresh = true;
											toGetStockSimple();
										}
									}
								});
							}
							
							try {
								if(!DataUtils.checktime(TimeData.TIMES_DEFALUT)){
									timeflag = false;
								}else{
									timeflag = true;
								}
								// This tests the current adapterList, not the list captured
								// when the thread was created.
								if(adapterList.size()>200){
									isNeedAutoRequest = false;
								}else{
									isNeedAutoRequest = true;
								}
								// The wait releases lockObj, so onDestroy can take the lock and
								// notify.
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
	}
    
	/***
	 * 获取BS结果解析
	 * @param result
	 */
	public void getWinBSDone(String result) {
		// A body of two characters or fewer is treated as no data, and the empty layout is shown.
		if(result.length()>2){
			try {
				JSONArray array = new JSONArray(result);
				if(array.length()==0){
					return;
				}
				// A new list is built, so the adapters keep their old sublists until the chain's
				// final step replaces them.
				adapterList = new ArrayList<WinBean>();
				for(int i=0; i<array.length(); i++){
					JSONObject obj = array.getJSONObject(i);
					WinBean bean = new WinBean();
					bean.setGpCode(obj.getString("gpcode"));
					bean.setYmd(obj.getString("ymd"));
					adapterList.add(bean);
				}
				mLength = adapterList.size();
				size = mLength / 200; //分请求次数
				left = mLength % 200; //剩余条数
				// The captured list parameter is not used by the poller; batches are read from
				// adapterList.
				autoReqDayOrder(adapterList);
			} catch (JSONException e) {
				e.printStackTrace();
				progress.setVisibility(View.GONE);
				mScrollView.setVisibility(View.INVISIBLE);
				noDataLayout.setVisibility(View.VISIBLE);
				mScrollView.onRefreshComplete();
			}
		}else{
			progress.setVisibility(View.GONE);
			mScrollView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 每次请求200条的Simple数据，全部完成后排序并显示前20条
	 */
	private void toGetStockSimple() {
		if(adapterList != null && adapterList.size()>0){
			if(size<0 && index == 0){
				start = 0;
				getStockSimple(adapterList);
			}else{
				// Full batch: rows index*200 up to index*200+199.
				if(index<size){
					ArrayList<WinBean> temp = new ArrayList<WinBean>();
					for(int m=index*200; m<index*200+200; m++){
						temp.add(adapterList.get(m));
					}
					start = index*200;
					getStockSimple(temp);
				}else if(index == size && left != 0){
					ArrayList<WinBean> temp = new ArrayList<WinBean>();
					for(int m=size*200; m<mLength; m++){
						temp.add(adapterList.get(m));
					}
					start = index*200;
					getStockSimple(temp);
				}else{
					/** 按当前列头类型排序*/
					WinBean.type = type;
					if (isDrop) {
						Collections.sort(adapterList, Collections.reverseOrder());
					}else{
						Collections.sort(adapterList);
					}
					totalHeight = 0;
					int end = addAdapterEnd;
					int listSize = adapterList.size();
					if(listSize<end){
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
					isRefresh = false;
				}
			}
		}
	}

	
	/*** 
	 * 拼接转义码，请求Simple*/
	private void getStockSimple(List<WinBean> list) {
		try {
			if(list.size()==0 || list == null){
				return;
			}
			// Concatenates the setPrefix result of each code into one key string for the request.
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<list.size(); i++){
				sb.append(setPrefix(list.get(i).getGpCode().toString()));
			}
			String str = sb.toString();
			// The single shared StockHelper.mRunnable is reconfigured for each request. The chain
			// only issues the next request from the code that handles the previous reply.
			StockHelper.mRunnable.setKeyStr(str);
			StockHelper.mRunnable.setReqtag(841);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*** 
	 * 获取Simple数据后调用 结果解析*/
	public void getStockSimpleDone(ArrayList<Quote> list) {
		// An empty quote reply ends the chain: isRefresh is cleared and the empty layout is shown.
		if(list == null || list.size() == 0){
			isRefresh = false;
			progress.setVisibility(View.GONE);
			mScrollView.setVisibility(View.INVISIBLE);
			noDataLayout.setVisibility(View.VISIBLE);
			return;
		}
		if(adapterList != null && adapterList.size()>0){
			tempList = new ArrayList<WinBean>();
			for(int i=0; i<list.size(); i++){
				// Quotes are matched to rows by position, so the i-th quote fills row start+i;
				// quotes beyond the end of the list are dropped.
				if((start+i)<adapterList.size()){
					WinBean b = adapterList.get(start+i);
					b.setNow(list.get(i).getNow());
					b.setChange(list.get(i).getChange());
					b.setName(list.get(i).getName());
					b.setCode(list.get(i).getCode());
					b.setSetCode(list.get(i).getSetcode());
					tempList.add(b);
				}
			}
			// tempList holds the same WinBean objects, so the DDE request covers exactly the rows
			// of this batch.
			getDDE(tempList);
		}
	}
	
	/***
	 * 请求DDE数据
	 * @param list 集合，细节内容
	 */
	private void getDDE(List<WinBean> list) {
		if(list.size()>=0 && list != null){
			StockHelper.mHandler.setWinAddFragment(this);
			StockHelper.mRunnable.setKeyStr(setCodeStr(list));
			// reqtag 461 is the DDE request, as opposed to 841 for the Simple quote.
			StockHelper.mRunnable.setReqtag(461);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();
		}
	}
	
	public void getDDEDone(ArrayList<MultiDdeEntity> list) {
		if(list!=null && list.size()>0){
			for(int i=0;i<list.size();i++){
				if(adapterList != null && adapterList.size() > 0){
					// Like the quotes, the i-th DDE entry is written to row start+i of the current
					// batch.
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
			// Advancing index and calling toGetStockSimple again is what requests the next batch.
			// An empty reply does neither, so the chain stops and isRefresh is cleared.
			index++;
			toGetStockSimple();
		}else{
			isRefresh = false;
			progress.setVisibility(View.GONE);
		}
		tempList = null;
		// Ends any pull-refresh spinner after each DDE reply, whether or not the chain continues.
		mScrollView.onRefreshComplete();
	}
	
	/**
	 * 过滤重复项
	 * @param list
	 */
	private void filterRepeat(List<WinBean> list) {
		// For each pair of rows with the same gpCode, the one with the larger parsed ymd is
		// removed, and on a tie the later one is removed. A ymd that is not an integer makes
		// parseInt throw NumberFormatException.
		for (int i=0;i<list.size()-1;i++) {
			//元素：i个元素
			String iGp = list.get(i).getGpCode();
			int iYmd = Integer.parseInt(list.get(i).getYmd());
			for (int j=list.size()-1;j>i;j--) {
				//元素：j个元素
				String jGp = list.get(j).getGpCode();
				int jYmd = Integer.parseInt(list.get(j).getYmd());
				//判断相同元素，删除
				if(jGp.equals(iGp)){
					if(iYmd>jYmd){ //i>j
						list.remove(i);
					}else{
						list.remove(j);
					}
				}
			}
		}
	}
	
	/**
	 * 设置股票代码转码
	 */
	private static String setCodeStr(List<WinBean> list) {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<list.size();i++){
			// Rows with a null gpCode are skipped here, so the key string can hold fewer codes
			// than the wantnum given in getDDE.
			if(list.get(i).getGpCode() != null){
				sb.append(setPrefix(list.get(i).getGpCode().toString()));
			}
		}
		return sb.toString();
	}

	private void setSortForChange() {
		for(int i=0; i<menuTitle.getChildCount(); i++){
			TextView tv = (TextView) menuTitle.getChildAt(i);
			if(1 == i){
				tv.setText("涨跌幅↓");
			}else{
				tv.setText(titles[i]);
			}
		}
		// Back to the default: change-percent column, descending.
		type = 1;
		isDrop = true;
		if(adapterList != null && adapterList.size()>0){
			TextView tv = (TextView) menuTitle.getChildAt(1);
			// The label is first set to the plain title, so mSort sees text different from "涨跌幅↓",
			// takes the descending branch and puts the down arrow back.
			tv.setText(titles[1]);
			mSort(tv, "涨跌幅↓", "涨跌幅↑");
		}
	}
	
	/**
	 * 设置listview高度
	 * @param adapter
	 * @param listview
	 * @param count 显示条数
	 */
	private void setListViewHeight(ListAdapter adapter, ListView listview, int count) {
		// The height is itemHeight times count, computed only while totalHeight is 0; with 60 px
		// rows and 20 rows it is 1200. itemHeight is measured once, from the first row.
		if(totalHeight==0 && adapter!=null && adapter.getCount() > 0){
			if(itemHeight == 0){
				View listItem = adapter.getView(0, null, listview);
				listItem.measure(0, 0);
				itemHeight = listItem.getMeasuredHeight();
			}
			totalHeight += itemHeight;
			totalHeight *= count;
		}
		int preHeight = listview.getLayoutParams().height;
		// Layout params are reassigned only when the height actually changes, which avoids an
		// extra layout pass.
		if(preHeight != totalHeight){
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight;
			listview.setLayoutParams(params);
		}
	}
	
	
	class menuTitleClick implements OnClickListener{
		int flag = 0;
		public menuTitleClick(int position){
			flag = position;
		}
		@Override
		public void onClick(View v) {
			// The clicked column becomes the sort type, and every other header loses its arrow.
			// The clicked header keeps its text so mSort can toggle: a header showing "↓" becomes
			// "↑" and sorts ascending.
			type = flag; //点击菜单类型
			for(int i1=0; i1<menuTitle.getChildCount(); i1++){
				TextView tv = (TextView) menuTitle.getChildAt(i1);
				if(type != i1){
					tv.setText(titles[i1]);
				}
			}
			mSort((TextView)v, titles[flag]+"↓", titles[flag]+"↑");
		}
	}
	
	AdapterView.OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adatperView, View view, int position, long id) {
			// Both lists show the same rows, so a position from either list is looked up in the
			// right adapter's list.
			if (rightAdapter.getmList().get(position) != null) {
				String gpcode = rightAdapter.getmList().get(position).getCode();
				String setcode = (int) rightAdapter.getmList().get(position).getSetCode() + "";
				StockUtils.startStockSingle(mContext, gpcode, setcode, -1);
			}
		}
	};
	
	SyncHorizontalScrollView.ScrollViewListener onScrollViewListener = new SyncHorizontalScrollView.ScrollViewListener() {
		@Override
		public void onScrollChanged(SyncHorizontalScrollView.ScrollType scrollType,
				SyncHorizontalScrollView.ScrollDirection scrollDirection, int l) {
			try {
				//滚动停止时 自动滑动到全屏元素
				if(scrollType==SyncHorizontalScrollView.ScrollType.IDLE){
					// Snaps to the nearest column edge once scrolling stops. Only the fractional
					// part of l/mWidth is kept. With mWidth 200 and l 330, the fraction is 0.65,
					// so l becomes 330+70 = 400; with l 250, the fraction is 0.25, so l becomes
					// 250-50 = 200.
					String xStr1 = DataUtils.rahToStr2((double) l / mWidth, 2);
					if(xStr1 != null && xStr1.indexOf(".") != -1){
						xStr1 = "0"+xStr1.substring(xStr1.indexOf("."));
					}
					double x =Double.parseDouble(xStr1);
					if(x>0.5){
						l = (int) (l+mWidth*(1-x));
					}else{
						l = (int) (l-mWidth*x);
					}
					rightContentHorscrollView.smoothScrollTo(l, 0); //x按百分比长度
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
