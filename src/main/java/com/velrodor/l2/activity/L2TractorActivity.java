/*
 * Shows a ranked stock list as two synchronized columns: a fixed left column and right columns
 * that scroll sideways together with their header row. Both adapters read one shared adapterList.
 * getTractor sends a request built from the current type, sortType, start and wantnum fields.
 * getTractorDone takes each result page and either replaces or appends rows, resizes both lists,
 * then refreshes optional flags on a background thread. Requests come from header clicks,
 * pull-down (reload from row 0), pull-up (append 20 more) and a polling thread that repeats while
 * the screen is resumed, during trading time and with no request pending.
 */
package com.velrodor.l2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2TractorLeftAdapter;
import com.velrodor.l2.adapter.L2TractorRightAdapter;
import com.velrodor.l2.util.L2TractorBean;
import com.velrodor.l2.util.L2Utils;
import com.velrodor.optional.module.Optional;
import com.velrodor.util.DataUtils;
import com.velrodor.util.ShareUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.SyncHorizontalScrollView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class L2TractorActivity extends Activity 
{

	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout noDataLayout;
	@ViewInject(click = "onClick", id = R.id.back_btn)
	private ImageButton backBtn;

	@ViewInject(id = R.id.contentScrollView)
	private PullToRefreshScrollView mScrollView;// 可下拉刷新的
	@ViewInject(id = R.id.contentListViewLeft)
	private ListView contentListViewLeft;
	@ViewInject(id = R.id.contentListViewRight)
	private ListView contentListViewRight;

	@ViewInject(click = "onClick", id = R.id.stock_searchbtn)
	private ImageButton searchBtn;// 搜索按钮
	@ViewInject(click = "onClick", id = R.id.share_layout)
	private RelativeLayout shareLyout;// 分享按钮

	@ViewInject(id = R.id.progressbar_loading)
	private ProgressBar progress;
	
	@ViewInject(id = R.id.rightTitleHorscrollView)
	private SyncHorizontalScrollView rightTitleHorscrollView;// 可随滚动条联动滑动的
	@ViewInject(id = R.id.rightContentHorscrollView)
	private SyncHorizontalScrollView rightContentHorscrollView;// 可随滚动条联动滑动的
	@ViewInject(id = R.id.title_right_layout)
	private LinearLayout menuTitle;// 标题菜单
	@ViewInject(id = R.id.left_arrow)
	private ImageView leftIv;// 标题栏左侧箭头
	@ViewInject(id = R.id.right_arrow)
	private ImageView rightIv;// 标题栏右侧箭头
	private L2TractorRightAdapter rightAdapter;// 涨跌幅  右侧适配器
	private L2TractorLeftAdapter leftAdapter;// 涨跌幅  左侧适配器

	private Context mContext;
	private Thread mthread;
	private String[] titles;// 菜单标题内容
	private LinearLayout.LayoutParams mParams;
	/**
	 * Every header cell and the left list use this width. For example, a 1080 px wide screen gives
	 * 360 px.
	 */
	private int mWidth = 0;// 获取屏幕的宽度在3等分

	/**
	 * Set from the header index in menuTitleClick as index + 2. The default 3 matches header 1,
	 * which starts with a down arrow.
	 */
	private int type = 3;// 标题排序类型(涨速，外盘，内盘)
	/**
	 * 1 is descending (the ↓ label) and 2 is ascending (the ↑ label), as mSort toggles them.
	 */
	private int sortType = 1;// 排序类型
	/**
	 * A start of 0 makes getTractorDone replace the list. Pull-up sets start to the current row
	 * count so the page is appended instead.
	 */
	private short start = 0 ;//默认第一页查询
	private short wantnum = 20;// 默认查询枚数
	/**
	 * Set true before a request and cleared in getTractorDone. While it is true, the polling
	 * thread skips its request, and a second pull-down only closes the indicator.
	 */
	private boolean isRefresh = false;// 是否滑动刷新
	private ArrayList<L2TractorBean> adapterList = null;// 存储推送的数据
	public boolean threadflag = true;// 线程标志位
	/**
	 * The polling thread waits on this lock between passes. onDestroy notifies it so the thread
	 * wakes and sees threadflag is false.
	 */
	private final Object lockObj = new Object();  // 锁对象
	/**
	 * Cleared in onPause so the polling thread sends no requests while the screen is hidden.
	 */
	public boolean pflag = true;// 定义的全局的线程标志位
	private boolean timeflag = true;//判断是否在交易日 
	private String netBad;
	/**
	 * These are static, so they are shared by every instance. itemHeight is measured only once.
	 */
	private static int totalHeight=0;   
	private static int itemHeight=0;
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l2_tractor_activity);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID",false);

		FinalActivity.initInjectedView(this);
		mContext = this;
		mWidth = StockUtils.getScreenParam(this)[0] / 3;// 获取屏幕的宽度在3等分
		mParams = new LinearLayout.LayoutParams(mWidth,LinearLayout.LayoutParams.MATCH_PARENT);
		// initView must run before autoReqDayOrder, because the polling thread reads adapterList
		// and the request needs the adapters to exist.
		initView();
		threadflag = true;
		timeflag = true;
		pflag = true;
		progress.setVisibility(View.VISIBLE);
		autoReqDayOrder();
	}
	/**
	 * 菜单标题
	 */
	private void setTitleMenu() 
	{
		titles = getResources().getStringArray(R.array.l2_tractor_title_menu);
		for (int i = 0; i < titles.length; i++) 
		{
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			// Only header 1 starts with an arrow, marking the default sort column.
			if (1 == i) 
			{
				titleText.setText("涨幅↓");
			}
			else 
			{
				titleText.setText(titles[i]);
			}
			titleText.setTextColor(getResources().getColor(
					R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			titleText.setTag(Short.valueOf((short) i));
			titleText.setOnClickListener(new menuTitleClick(i));
		}
	}
	/**
	 * 标题监听
	 *
	 */
	class menuTitleClick implements View.OnClickListener
	{
		int flag = 0;

		public menuTitleClick(int index) 
		{
			flag = index;
		}

		public void onClick(View v) 
		{
			// Maps header index 0..7 to sort column 2..9. Any other index keeps the previous type.
			switch (flag) 
			{
			case 0:
				type = 2;
				break;
			case 1:
				type = 3;
				break;
			case 2:
				type = 4;
				break;
			case 3:
				type = 5;
				break;
			case 4:
				type = 6;
				break;
			case 5:
				type = 7;
				break;
			case 6:
				type = 8;
				break;
			case 7:
				type = 9;
				break;
			default:
				break;
			}
			// Resets every other header to its plain title so that only the clicked header shows
			// an arrow.
			for (int i = 0; i < menuTitle.getChildCount(); i++) 
			{
				TextView tv = (TextView) menuTitle.getChildAt(i);
				if (flag != i) 
				{
					tv.setText(titles[i]);
				}
			}
			progress.setVisibility(View.VISIBLE);
			// On a header that shows its plain title, the text matches neither label, so it
			// becomes descending. Clicking it again toggles: title+"↓" becomes sortType 2 and
			// shows title+"↑".
			mSort((TextView) v, titles[flag] + "↓", titles[flag] + "↑");// 升降序转化
			// Re-sorting reloads as many rows as are currently shown, starting from the first.
			// With an empty list this requests the default 20 rows.
			wantnum = adapterList.isEmpty() ? 20 : (short) adapterList.size();
			start = 0;
			getTractor();
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		netBad = getResources().getString(R.string.network_state_offline);
		StockHelper.mHandler.setL2TractorActivity(this);
		// Both horizontal scrollers get the same listener. The setmSyncView pair below makes
		// scrolling the header move the body, and the body move the header.
		L2Utils.initScrollViewListener(rightTitleHorscrollView,menuTitle,mWidth,leftIv,rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView,menuTitle,mWidth,leftIv,rightIv);
		contentListViewLeft.setOnItemClickListener(mOnItemClickLeft);
		contentListViewRight.setOnItemClickListener(mOnItemClickRight);

		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);

		LinearLayout.LayoutParams listViewLeftLinearLayoutparams = (LinearLayout.LayoutParams) contentListViewLeft
				.getLayoutParams();
		listViewLeftLinearLayoutparams.width = mWidth;
		contentListViewLeft.setLayoutParams(listViewLeftLinearLayoutparams);

		adapterList = new ArrayList<L2TractorBean>();
		// Both adapters hold the same adapterList instance. Changing it and notifying both keeps
		// the two columns aligned row for row.
		rightAdapter = new L2TractorRightAdapter(adapterList,mParams, this);
		leftAdapter = new L2TractorLeftAdapter( mContext,0, adapterList);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);
		
		// getTractorDone switches to PULL_FROM_START when a page comes back empty, which stops
		// further pull-up. A pull-down restores BOTH.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
		{

			@Override
			public void onPullDownToRefresh(final PullToRefreshBase<ScrollView> refreshView) 
			{
				mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				if(isRefresh== false){
					progress.setVisibility(View.VISIBLE);
					isRefresh = true;
					start = 0;
					wantnum = 20;
					getTractor();
				}else{
					mScrollView.postDelayed(new Runnable()
					{
						public void run()
						{
							// 停止刷新
							mScrollView.onRefreshComplete();
						}
					}, 1000);
				}
			}

			@Override
			public void onPullUpToRefresh(final PullToRefreshBase<ScrollView> refreshView) 
			{
				// Example: with 40 rows loaded, this requests rows 40 to 59, and getTractorDone
				// appends them because start is not 0.
				isRefresh = true;
				wantnum =20;
				start = (short) adapterList.size();
				progress.setVisibility(View.VISIBLE);
				getTractor();
			}
		});
		setTitleMenu();
	}
	/**
	 * 请求数据
	 */
	private void getTractor() {
		try {
			// The request reads the fields when it is built, so callers set start, wantnum, type
			// and sortType first. Any exception is only printed.
			MultiReq multireq = new MultiReq();
			multireq.setWantnum(wantnum);// 查询枚数
			multireq.setStartxh(start);//从第几枚开始查询
			multireq.setSorttype((short) sortType);//排序类型1,2
			multireq.setSortcol((short) type);//排序类型
			StockHelper.mRunnable.setMultireq(multireq);
			StockHelper.mRunnable.setReqtag(860);
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 得到数据请求
	 * @param list
	 */
	public void getTractorDone(ArrayList<L2TractorBean> list){
		if(adapterList != null && rightAdapter!= null && leftAdapter != null){
			// A reload from row 0 clears the old rows first, so the new page replaces them instead
			// of being appended.
			if(start == 0 ){
				adapterList.clear();
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
			}
			if(list!= null && list.size() >0){
				adapterList.addAll(list);
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
				//重新处理listview
				totalHeight = 0;
				int listSize = adapterList.size();
				setListViewHeight(leftAdapter, contentListViewLeft, listSize);
				setListViewHeight(rightAdapter, contentListViewRight, listSize);
				isOp();
			}else{
				// An empty page ends the refresh and allows only pull-down from now on.
				mScrollView.onRefreshComplete();
				mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			if(adapterList.size() == 0){
				noDataLayout.setVisibility(View.VISIBLE);
			}else{
				noDataLayout.setVisibility(View.GONE);
			}
		}
		// This runs whether or not data arrived. Clearing isRefresh lets polling and pull-down
		// send requests again.
		progress.setVisibility(View.GONE);
		mScrollView.onRefreshComplete();
		isRefresh = false;
	}
	/**
	 * 标题排序
	 * @param tv
	 * @param downLabel
	 * @param upLabel
	 */
	private void mSort(TextView tv, String downLabel, String upLabel) 
	{
		String s = tv.getText().toString();
		if (s.equalsIgnoreCase(downLabel)) 
		{// 升序
			sortType = 2;
			tv.setText(upLabel);
		} 
		else 
		{// 降序
			sortType = 1;
			tv.setText(downLabel);
		}
	}
	AdapterView.OnItemClickListener mOnItemClickRight = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
			// A right-column row opens the detail screen with name, setCode and code. A
			// left-column row opens the single-stock view instead.
			if(rightAdapter.getmList().get(position)!= null){
				L2TractorBean b = rightAdapter.getmList().get(position);
				Intent intent = new Intent();
				intent.putExtra("name", b.getName());
				intent.putExtra("setCode", b.getSetCode());
				intent.putExtra("code", b.getCode());
				intent.setClass(mContext, L2TractorDetailActivity.class);
				mContext.startActivity(intent);
			}
		}
	};

	AdapterView.OnItemClickListener mOnItemClickLeft = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
			if(leftAdapter.getmList().get(position)!= null){
				L2TractorBean b = leftAdapter.getmList().get(position);
				StockUtils.startStockSingle(mContext, b.getCode(), (int) b.getSetCode() + "", -1);
			}
		}
	};
	/**
	 * optional star update
	 */
	public void isOp() 
	{
		if (adapterList != null && 1 <= adapterList.size()) 
		{
			// The loop walks a copy while adapterList may change on the UI thread. The beans
			// themselves are shared, so flags set here show in the adapters.
			final ArrayList<L2TractorBean> snapshot = new ArrayList<L2TractorBean>(adapterList);
			Thread t = new Thread(new Runnable() 
			{
				@Override
				public void run() 
				{
					List<Optional> list = DBHelper.getInstance(mContext).queryAll();
					if (list != null && !list.isEmpty()) 
					{
						for (L2TractorBean bean : snapshot) 
						{
							// A bean is optional when some stored entry matches both its market id
							// and its code.
							int count = list.size();
							boolean isFind = false;
							for (int i = 0; i < count; i++) 
							{
								Optional optional = list.get(i);
								if (optional.getIMarketID() == bean.getSetCode()
										&& optional.getSzLable().equals(bean.getCode())) 
								{
									bean.setOptional(true);
									isFind = true;
									break;
								}
							}
								
							if (!isFind) 
							{
								bean.setOptional(false);
							}
						}
					}
					else
					{	
						// With no stored entries, every bean is cleared.
						for (L2TractorBean bean : snapshot) 
						{
							bean.setOptional(false);
						}
					}
					
					// Adapters must be touched on the UI thread. Only the left adapter is
					// refreshed here.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (leftAdapter != null) 
							{
								leftAdapter.setmList(adapterList);
								leftAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			});
			t.start();
		}
	}
	
	private void autoReqDayOrder() {
		// Without a network connection, only a toast is shown and no polling thread starts.
		if(StockUtils.isNetWorkConnected(mContext)){
			progress.setVisibility(View.VISIBLE);
			// If a polling thread is already running, this sends one immediate reload instead of
			// starting a second thread.
			if (mthread != null && mthread.isAlive()) {
				isRefresh = true;
				start = 0;
				getTractor();
			} else {
				mthread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								// timeflag starts true, so the first pass requests right away.
								if (pflag && timeflag && !isRefresh) {
									isRefresh = true;
									start = 0;
									// Keeps the rows already loaded. For example, with 60 rows it
									// asks for 60; with 20 or fewer, wantnum stays unchanged.
									if (20 < adapterList.size()) {
										wantnum = (short) adapterList.size();
									}
									getTractor();
								}

								try {
									// timeflag is rechecked after each pass. The interval is in
									// seconds, so 5 waits 5000 ms unless notified. An interval of
									// 0 exits the loop and ends polling.
									timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
									int timeinterval = StockUtils.getRefreshInterval(mContext);
									if (timeinterval == 0)
										break;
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
		}else{
			Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
		}
	}

	public void onResume() {
		super.onResume();
		pflag = true;
		// Recomputes the optional flags from the database each time the screen comes back.
		isOp();
	}

	public void onPause() {
		super.onPause();
		pflag = false;
	}

	public void onDestroy() {
		super.onDestroy();
		// Clearing the flag and then notifying the lock lets the waiting polling thread leave its
		// loop.
		threadflag = false;
		//唤醒之前的线程
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.stock_searchbtn:// 跳转到搜索界面
			UMengUtil.onEvent(this, "0101");
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.share_layout:
			try 
			{
				String shareURL = "";
				ShareUtil.S_TYPE = 5;
				String title = getResources().getString(R.string.app_name);
				String content = getResources().getString(R.string.setting_share_content);
				ShareUtil.showShareL2(mContext, shareURL, title, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	
	/**   
	 * 动态设置ListView的高度   
	 * @param adapter   
	 * @param listview   
	 * @param size 
	 */      
	private void setListViewHeight(ListAdapter adapter, ListView listview, int size) {   
	    // Height is computed only while totalHeight is 0. The first row is measured once and
	    // stored in itemHeight, and every row is assumed to have that height. The total is
	    // itemHeight × size.
	    if (totalHeight == 0 && adapter != null && adapter.getCount() > 0) {   
	        if (itemHeight == 0) {   
	            View listItem = adapter.getView(0, null, listview);   
	            listItem.measure(0, 0);   
	            itemHeight = listItem.getMeasuredHeight();   
	        }   
	        totalHeight += itemHeight;   
	        totalHeight *= size;
	    }   
	    ViewGroup.LayoutParams params = listview.getLayoutParams();   
		int preHeight = params.height;
	    // Layout params are reapplied only when the height changes, which avoids a needless
	    // relayout.
	    if (preHeight != totalHeight)   
	    {   
	      	params = listview.getLayoutParams();  
	        params.height = totalHeight;   
	        listview.setLayoutParams(params);   
	    } 
	}
	
}
