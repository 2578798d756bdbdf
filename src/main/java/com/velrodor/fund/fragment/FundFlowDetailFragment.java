/*
 * Shows a sortable two-pane table of fund-flow or DDE rows: a fixed left name column and a right
 * part that scrolls sideways, with its header and body kept in sync. The tab tag chooses the day
 * span, and the activity's static TYPE and DIRECTION choose the column set, the sort column and
 * the sort order. A header click flips the order, picks a new column code and reloads from the
 * top. Requests run on new threads through the shared StockRunnable. reqFundFlowDone takes the
 * returned rows, replacing the list on a reload and appending on a pull-up. While resumed, a
 * worker thread reloads every 15 s while the time check passes, until destroyThread stops it.
 */
package com.velrodor.fund.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.FlowsReq;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockRunnable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fund.activity.FundFlowDetailActivity;
import com.velrodor.fund.adapter.FundDetailLeftAdapter;
import com.velrodor.fund.adapter.FundDetailRightAdapter;
import com.velrodor.track.util.TrackHelper;
import com.velrodor.util.DataUtils;
import com.velrodor.view.SyncHorizontalScrollView;

import java.util.ArrayList;

public class FundFlowDetailFragment extends Fragment implements TrackHelper{
	private String tag="FundFlowFragment";
	private Context mContext;
	
	/**右边表格吧第一个表的宽度*/
	private int mWidth;
	
	/**根布局*/
	private View rootview;
	
	/**排序的列类型*/
	private short defalutcoltype=45;
	
	/**
	 * Header text that gets the first sort arrow: the fourth fund-flow title or the third DDE
	 * title. initView matches cells by text, so any equal title would get the arrow too.
	 */
	private String mDefaultCol;
	private String mDefaultSign;
	
	/**排序类型，1为降序，2为升序*/
	private short defaultsorttype=1;
	
	/**天数类型*/
	private short dayType =1;
	
	/**个股资金流的标记0指向资金流,1dde界面*/
	private int typeTag=0;
	
	/**表头*/
	private LinearLayout menuTitle;
	
	/**表头*/
	private TextView titleName;
	
	/**表格*/
	private PullToRefreshScrollView mScrollView;
	
	/**请求数据*/
	private ArrayList<FundFlowEntity> mList;
	
	private CircularProgressView loadingbar;
	/**
	 * Set by reqData and cleared in reqFundFlowDone. The polling loop skips a tick while this is
	 * true, so a slow reply is not overlapped by another full reload.
	 */
	private boolean isRefreashing;
	
	/**左右上下刷新*/
	private int pullFlag;
	
	private String[] titles;
	
	/**线程数据刷新*/
	public Thread mthread;
	/**
	 * Loop condition of the polling thread. onCreateView sets it true and destroyThread sets it
	 * false; the loop then exits at its next check.
	 */
	public boolean threadflag;
	/**
	 * Monitor the polling thread waits on for up to 15 s. destroyThread notifies it so the thread
	 * wakes at once and sees threadflag false.
	 */
	private final Object lockObj=new Object();
	/**界面是否在最前面*/
	public boolean pflag=true;
	
	/**判断是否在交易时间*/
	private boolean timeflag=true;
	
	/**表头右边的水平滑动view*/
	private SyncHorizontalScrollView rightTitleHorscrollView = null;

	/**列表的水平滑动view*/
	private SyncHorizontalScrollView rightContentHorscrollView = null;
	
	private ListView contentListViewLeft=null;
	private ListView contentListViewRight=null;
	
	private FundDetailLeftAdapter leftAdapter=null;
	private FundDetailRightAdapter rightAdapter=null;
	
	/**
	 * mTotalCount is the row count asked for on a reload, mCount is the page size for a pull-up,
	 * and mStart is the start index sent with either. After each non-empty reply, mTotalCount and
	 * mStart both become the list size. Example: 20 rows plus one pull-up of 20 gives 40, so the
	 * next reload asks for 40 rows from 0.
	 */
	private int mTotalCount=20;
	private int mCount=20;
	private int mStart=0;
	private int padding;
	/**
	 * Static, so shared by every instance of this fragment, one per tab. totalHeight is zeroed
	 * before each resize, while itemHeight is measured once and kept.
	 */
	private static int totalHeight=0;
	private static int itemHeight=0;
	
	protected PointF pointF;
	
	/**
	 * Arrows appended to the sorted header's text. onClick strips them only when lastIndexOf finds
	 * them past index 0.
	 */
	private String sortDownSign=" \u2193";
	private String sortUpSign=" \u2191";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset so that a fragment whose view is rebuilt after destroyThread can run the polling
		// loop again.
		threadflag=true;
		pflag=true;
		timeflag=true;
		mContext=getActivity();
		rootview=inflater.inflate(R.layout.fund_detail_fragment, container,false);
		initdata();
		initView(rootview);
		return rootview;
	}
	
	/**
	 * Maps this tab's tag to a day span by its position in the tab title array: 1, 3, 5 or 10
	 * days, and a tag that matches none keeps 1. It then picks the titles, default column and
	 * arrow from TYPE and DIRECTION. It must run before initView, which reads titles and divides
	 * mWidth.
	 */
	private void initdata() {
		mWidth=StockUtils.getScreenParam(getActivity())[0];
		padding=(int)getResources().getDimension(R.dimen.stock_list_layout_padding);
		
		String[] maintabtitles=getResources().getStringArray(R.array.fund_flow_tab);
		//判断点击的是哪一个界面
		String clickTab=getTag();
		if(clickTab!=null&&maintabtitles!=null){
			if(clickTab.equals(maintabtitles[0])){
				dayType=1;
			}else if(clickTab.equals(maintabtitles[1])){
				dayType=3;
			}else if(clickTab.equals(maintabtitles[2])){
				dayType=5;
			}else if(clickTab.equals(maintabtitles[3])){
				dayType=10;
			}
		}
		//更加跳转界面的不同选择不同的列
		if(FundFlowDetailActivity.TYPE==0){
			titles=getResources().getStringArray(R.array.fund_flow_list);
			// Gives 45 for 1 day, 57 for 3, 69 for 5 and 81 for 10.
			defalutcoltype = getColtype(0, dayType, 0);
			typeTag=0;
			mDefaultCol=titles[3];
		}else{
			titles=getResources().getStringArray(R.array.dde_list);
			defalutcoltype = 105;
			typeTag=1;
			mDefaultCol=titles[2];
		}
		
		if(FundFlowDetailActivity.DIRECTION==0){
			defaultsorttype=1;
			mDefaultSign=sortDownSign;
		}else{
			defaultsorttype=2;
			mDefaultSign=sortUpSign;
		}
		
	}
	
	private void initView(View v) {
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			mWidth=mWidth/6;
		}else{
			mWidth=mWidth/3;
		}
		titleName=(TextView)v.findViewById(R.id.stock_list_menutitle_name);
		
		mScrollView=(PullToRefreshScrollView)v.findViewById(R.id.contentScrollView);
		// BOTH allows a pull-down reload and pull-up paging. reqFundFlowDone narrows this to
		// pull-down only once 100 rows are loaded.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down reloads from index 0 with mTotalCount rows, so the list keeps its
				// length. A pull-up leaves mStart at the current size so it fetches the next page.
				pullFlag=0;
				mStart=0;
				reqData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pullFlag=1;
				reqData();
			}
		});
		
		rightTitleHorscrollView = (SyncHorizontalScrollView) v.findViewById(R.id.rightTitleHorscrollView);
		rightTitleHorscrollView.setHandler(new Handler());
		rightTitleHorscrollView.setOnScrollStateChangedListener(onScrollViewListener);
		
		rightContentHorscrollView=(SyncHorizontalScrollView)v.findViewById(R.id.rightContentHorscrollView);
		rightContentHorscrollView.setHandler(new Handler());
		rightContentHorscrollView.setOnScrollStateChangedListener(onScrollViewListener);
		
		contentListViewLeft=(ListView) v.findViewById(R.id.contentListViewLeft);
		contentListViewRight=(ListView) v.findViewById(R.id.contentListViewRight);
		contentListViewLeft.setOnItemClickListener(mOnItemClickListener);
		contentListViewRight.setOnItemClickListener(mOnItemClickListener);
		
		// Each horizontal view mirrors the other, so scrolling the header moves the body columns
		// and the reverse.
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		loadingbar=(CircularProgressView) v.findViewById(R.id.progressbar_loading);
		
		//listview的adapter
		mList=new ArrayList<FundFlowEntity>();
		// Both adapters get this same list instance, so changing it and notifying both keeps the
		// left and right rows aligned.
		leftAdapter=new FundDetailLeftAdapter(mContext, 0, mList);
		contentListViewLeft.setAdapter(leftAdapter);
		
		rightAdapter=new FundDetailRightAdapter(mContext, 0, mList,mWidth,typeTag);
		contentListViewRight.setAdapter(rightAdapter);
		
		//表头的标题
		menuTitle=(LinearLayout)v.findViewById(R.id.title_right_layout);
		LinearLayout.LayoutParams LinearListParams=(LinearLayout.LayoutParams)contentListViewLeft.getLayoutParams();
		LinearListParams.width=mWidth;
		contentListViewLeft.setLayoutParams(LinearListParams);
		
		LinearLayout.LayoutParams leftParams=(LinearLayout.LayoutParams)titleName.getLayoutParams();
		leftParams.width=mWidth;
		titleName.setLayoutParams(leftParams);
		
		titleName.setText(titles[0]);
		titleName.setTag((short)0);
		titleName.setOnClickListener(mOnClickListener);
		
		// One params object is shared by all header cells. Each cell is mWidth wide, the same
		// width passed to the right adapter.
		LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		textParams.gravity=Gravity.CENTER;
		for(int i=1;i<titles.length;i++){
			TextView titleText=new TextView(mContext);
			titleText.setLayoutParams(textParams);
			titleText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
			if(titles[i].equals(mDefaultCol)){
				titleText.setText(titles[i]+mDefaultSign);
			}else if(titles[i].equals(mDefaultCol)){
				titleText.setText(titles[i]+mDefaultSign);
			}else{
				titleText.setText(titles[i]);
			}
			titleText.setTextColor(getResources().getColor(R.color.common_font_black));
			titleText.setPadding(0, 0, padding, 0);
			menuTitle.addView(titleText);
			// The tag is the column index that onClick turns into a column code. titles[0] goes on
			// titleName with tag 0, not into a cell here.
			titleText.setTag((short)i);
			titleText.setOnClickListener(mOnClickListener);
		}
	}
	
	/**请求数据*/
	private void reqData(){
		// Stays true until reqFundFlowDone. TYPE picks the fund-flow or the DDE request.
		isRefreashing=true;
		if(FundFlowDetailActivity.TYPE==0){
			reqFundFlowData();
		}else{
			reqDDEData();
		}
	}
	
	/**
	 * 请求资金流数据
	 */
	private void reqFundFlowData() {
		// A reload asks for mTotalCount rows from mStart, which is 0 here; a pull-up asks for
		// mCount rows from the current list size. Each call sets the tag and request on the shared
		// StockRunnable instance, then starts it on a new thread.
		FlowsReq req = new FlowsReq();
		req.setReq(4225);
		//设置请求的setcode
		req.setSetcode(FundFlowDetailActivity.SETCODE);
		if(pullFlag==0){
			req.setNum(mTotalCount);
		}else{
			req.setNum(mCount);
		}
		req.setStartxh(mStart);
		req.setSorttype(defaultsorttype);
		req.setColtype(defalutcoltype);
		req.setDaytype(dayType);
		StockRunnable runnable = StockRunnable.getInstance();
		runnable.setReqtag(44);
		runnable.setFlowsReq(req);
		new Thread(runnable).start();
	}
	
	/**请求DDE数据*/
	private void reqDDEData(){
		// Built the same way as the fund-flow request, with a different request code and tag and
		// no day type.
		FlowsReq req=new FlowsReq();
		req.setReq(4226);
		//设置请求的setcode
		req.setSetcode(FundFlowDetailActivity.SETCODE);
		if(pullFlag==0){
			req.setNum(mTotalCount);
		}else{
			req.setNum(mCount);
		}
		req.setStartxh(mStart);
		req.setSorttype(defaultsorttype);
		req.setColtype(defalutcoltype);
		StockRunnable runnable=StockRunnable.getInstance();
		runnable.setReqtag(45);
		runnable.setFlowsReq(req);
		new Thread(runnable).start();
	}
	
	/**资金流返回的经过处理的数据**/
	public void reqFundFlowDone(ArrayList<FundFlowEntity> fundFlows){
		// An empty or null reply leaves the list and paging as they were, but still hides the
		// spinner and ends the pull animation.
		isRefreashing=false;
		if(fundFlows!=null&&fundFlows.size()>0){
			if(pullFlag==1){
				mList.addAll(fundFlows);
			}else{
				mList.clear();
				mList.addAll(fundFlows);
			}
			int listSize=mList.size();
			leftAdapter.notifyDataSetChanged();
			rightAdapter.notifyDataSetChanged();
			mTotalCount=listSize;
			mStart=mTotalCount;
			// Zeroed so setListViewHeight recomputes it. The left call sets it to rows × item
			// height; the right call sees it non-zero and reuses it.
			totalHeight=0;
			setListViewHeight(leftAdapter,contentListViewLeft,listSize);
			setListViewHeight(rightAdapter,contentListViewRight,listSize);
			// At 100 rows or more, pull-up paging is turned off and only pull-down remains.
			if(mTotalCount>=100){
				mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
		loadingbar.setVisibility(View.GONE);
		mScrollView.onRefreshComplete();
	}
	
	/**滑动事件**/
	SyncHorizontalScrollView.ScrollViewListener onScrollViewListener = new SyncHorizontalScrollView.ScrollViewListener() {
		@Override
		public void onScrollChanged(SyncHorizontalScrollView.ScrollType scrollType, SyncHorizontalScrollView.ScrollDirection scrollDirection, int currentX) {
			try {
				// When scrolling stops, snaps the body to the nearest whole cell. Example with
				// mWidth 200 and currentX 330: the ratio 1.65 keeps only 0.65, which is above 0.5,
				// so x = 330 + 200 × 0.35 = 400. At currentX 250 the part 0.25 gives x = 250 − 50
				// = 200.
				if (scrollType == SyncHorizontalScrollView.ScrollType.IDLE) {
					//若停止监听到松开的事件，回放并计算好距离
					String offsetStr = DataUtils.rahToStr2((double) currentX / mWidth, 2);
					if(offsetStr != null && offsetStr.indexOf(".") != -1){
						offsetStr = "0" + offsetStr.substring(offsetStr.indexOf("."));
					}
					double offset = Double.parseDouble(offsetStr);
					int x;
					if (offset > 0.5) {
						x = (int) (currentX + mWidth * (1 - offset));
					} else {
						x = (int) (currentX - mWidth * offset);
					}
					rightContentHorscrollView.smoothScrollTo(x, 0);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

	};
	
	AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Fills each row's set code from its stock code, then hands the whole converted
				// list and the clicked position to startStock.
				for(FundFlowEntity entity:mList){
					entity.setSetcode(StockUtils.getSetCode(entity.getCode()));
				}
				StockUtils.startStock(mContext, StockUtils.fund2Quote(mList), position);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**点击标题更换的事件**/
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Clears the arrow from the name header and every right header cell, flips the order,
			// maps the clicked cell to a column code, appends the new arrow and reloads from the
			// top.
			short position=(Short) v.getTag();

			String titletvstr=titleName.getText().toString();
			if(titletvstr.lastIndexOf(sortUpSign)>0){
				titleName.setText(titletvstr.substring(0, titletvstr.lastIndexOf(sortUpSign)));
			}
			if(titletvstr.lastIndexOf(sortDownSign)>0){
				titleName.setText(titletvstr.substring(0,titletvstr.lastIndexOf(sortDownSign)));
			}
			for(int i=0;i<menuTitle.getChildCount();i++){
				TextView tv=(TextView) menuTitle.getChildAt(i);
				String tvstr=tv.getText().toString();
				if(tvstr.lastIndexOf(sortUpSign)>0){
					tv.setText(tvstr.substring(0,tvstr.lastIndexOf(sortUpSign)));
				}
				if(tvstr.lastIndexOf(sortDownSign)>0){
					tv.setText(tvstr.substring(0,tvstr.lastIndexOf(sortDownSign)));
				}
			}
			String sortstr=sortDownSign;
			// The order toggles for the table as a whole, not per column: clicking a new column
			// after a descending sort sorts it ascending.
			if(defaultsorttype==1){
				sortstr=sortUpSign;
				defaultsorttype=2;
			}else{
				sortstr=sortDownSign;
				defaultsorttype=1;
			}
			
			if(v==titleName){
				if(FundFlowDetailActivity.TYPE==0){
					defalutcoltype=getColtype(1, dayType, 0);
				}else{
					defalutcoltype=101;
				}
			}else{
				if(FundFlowDetailActivity.TYPE==0){
					defalutcoltype=getColtype(2, dayType, position);
				}else{
					// DDE codes by position: 1→103, 2→105, 3→106, 4 to 7→109 to 112, 8→102. The
					// default 105 matches position 2, and any other position keeps the previous
					// code.
					switch (position) {
					case 1:
						defalutcoltype=(short) (102 + position);
						break;
					case 2:
					case 3:
						defalutcoltype=(short) (103 + position);
						break;
					case 4:
					case 5:
					case 6:
					case 7:
						defalutcoltype=(short) (105 + position);
						break;
					case 8:
						defalutcoltype=(short) (94 + position);
						break;
					}
				}
			}

			TextView text=(TextView)v;
			String nametext=text.getText().toString();
			text.setText(nametext+sortstr);
			loadingbar.setVisibility(View.VISIBLE);
			pullFlag=0;
			mStart=0;
			reqData();
		}
	};
	
	/**
	 * 通过数据来判断请求的列类型
	 * @param flag 0为默认列，1为点击名称列，其他为点击右边的列
	 * @param daytype 请求的数据天数
	 * @param position 选择的坐标
	 * @return short 类型
	 */
	private short getColtype(int flag,short daytype,int position){
		short coltype=45;
		if(flag==0){
			switch (daytype) {
			case 1:
				coltype=45;
				break;
			case 3:
				coltype=57;
				break;
			case 5:
				coltype=69;
				break;
			case 10:
				coltype=81;
				break;
			}
		}else if(flag==1){
			coltype=41;
		}else{
			if(position==0){
				coltype=(short)(41+position);
			}else if(position==1){
				coltype=(short)(42+position);
			}else{
				switch (daytype) {
				case 1:
					if(position==6){
						coltype=42;
					}else if(position<6){
						coltype=(short)(41+1+position);
					}else{
						coltype=(short)(41+position);
					}
					break;
				case 3:
					if(position==6){
						coltype=42;
					}else if(position<6){
						coltype=(short)(53+1+position);
					}else{
						coltype=(short)(53+position);
					}
					break;
				case 5:
					if(position==6){
						coltype=42;
					}else if(position<6){
						coltype=(short)(65+1+position);
					}else{
						coltype=(short)(65+position);
					}
					break;
				case 10:
					if(position==6){
						coltype=42;
					}else if(position<6){
						coltype=(short)(77+1+position);
					}else{
						coltype=(short)(77+position);
					}
					break;
				}
			}
		}
		return coltype;
	}
	
	/***设置每15s自动刷新****/
	private void autoRefeash(){
		loadingbar.setVisibility(View.VISIBLE);
		if(mthread==null){
			mthread=new Thread(new Runnable() {
				@Override
				public void run() {
					while(threadflag){
						synchronized (lockObj) {
							if(pflag&&timeflag){
								if(!isRefreashing){
									pullFlag=0;
									mStart=0;
									reqData();
								}
							}
							try {
								if(!DataUtils.checktime(TimeData.TIMES_DEFALUT)){
									timeflag=false;
								}else{
									timeflag=true;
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
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					pullFlag=0;
					mStart=0;
					reqData();
				}
			}).start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registers this instance with the shared StockHandler each time the fragment comes to the
		// front.
		StockHandler.getInstance().setFundFlowDetailFragment(this);
		pflag=true;
		//设置自动刷新
		autoRefeash();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops polling when the view goes. onCreateView sets threadflag again, and onResume
		// starts a fresh thread because mthread is null.
		destroyThread();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The polling thread keeps running but skips requests while this is false.
		pflag=false;
	}
	
	public void destroyThread(){
		threadflag=false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread=null;
	}
	
	/**
	 * Sets the list height to fit every row, so the outer pull-to-refresh scroll view does the
	 * vertical scrolling. Example: item height 60 and 40 rows gives 0 + 60, then 40 × 60 = 2400.
	 */
	private void setListViewHeight(ListAdapter adapter,ListView listview,int count) {
		if(totalHeight==0&&adapter!=null && adapter.getCount() > 0) {
			if(itemHeight==0){
				View listItem = adapter.getView(0, null, listview);
				// measure(0, 0) passes UNSPECIFIED specs, so the first row reports its natural
				// height.
				listItem.measure(0, 0);
				itemHeight=listItem.getMeasuredHeight();
			}
			totalHeight+=itemHeight;
			totalHeight = count * totalHeight;
		}
		int height=listview.getLayoutParams().height;
		if(height!=totalHeight){
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight;
			listview.setLayoutParams(params);
		}
	}
}
