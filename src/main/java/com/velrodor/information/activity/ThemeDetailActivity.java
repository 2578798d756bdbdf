/*
 * Shows one theme's detail screen: a header with the theme's name, change, index and description,
 * a grid of up to three of its stocks, and two fragment tabs inside a pull-to-refresh scroll view.
 * onCreate reads the theme number from the Intent and calls reqdata, which asks InformationUtil
 * for the detail. The result comes back through queryThemeDetailDone, which fills the header and
 * starts autoRefeashMarket, a loop that keeps requesting quotes. queryThemeMarketDone sorts each
 * quote result on the UI thread, feeds the first three to the grid and stores the full list in the
 * Intent. The flags pflag, timeflag and threadflag, guarded by lockObj, pause, gate and stop the
 * polling across onPause, onResume and onDestroy.
 */
package com.velrodor.information.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.adapter.TopStockGrideviewAdapter;
import com.velrodor.information.fragment.InformationConceptFragment;
import com.velrodor.information.fragment.InformationHighlightFragment;
import com.velrodor.information.module.ThemeMain;
import com.velrodor.information.util.InformationUtil;
import com.velrodor.trade.listview.NoScrollGrideView;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.ExpandableScrollView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Scroll callbacks arrive through onScroll, which does nothing; showing the header price is driven
 * by a touch listener set in initview instead.
 */
public class ThemeDetailActivity extends FragmentActivity implements ExpandableScrollView.OnScrollListener{

	/**
	 * Injected views are null until FinalActivity.initInjectedView runs in onCreate; backBtn and
	 * searchBtn also route their clicks to btnClick by name.
	 */
	@ViewInject(id = R.id.tabhost_layout)
	private LinearLayout mTabhostLayout;
	@ViewInject(id = R.id.top_layout)
	private LinearLayout mTopLayout;
	@ViewInject(id = R.id.gridView)
	private NoScrollGrideView mGrideView;
	@ViewInject(id = R.id.middle_layout)
	private LinearLayout mMiddleLayout;
	@ViewInject(id = R.id.suspend_layout)
	private LinearLayout mSuspendLayout;
	@ViewInject(id = R.id.title)
	private TextView title;
	@ViewInject(id = R.id.updown)
	private TextView updown;
	@ViewInject(id = R.id.index)
	private TextView index;
	@ViewInject(id = R.id.event)
	private TextView event;
	@ViewInject(id = R.id.tittle_updown)
	private TextView titleUpdown;
	@ViewInject(click = "btnClick", id = R.id.stock_backbtn)
	private ImageButton backBtn;
	@ViewInject(click = "btnClick", id = R.id.stock_searchbtn)
	private ImageButton searchBtn;
	@ViewInject(id=R.id.contentScrollView)
	private ExpandableScrollView scrollview;
	@ViewInject(id = R.id.line)
	private View line;
	
	/**
	 * Full sorted quote list, cleared and refilled on each market result and put into the Intent
	 * as "THEME_STK_LIST".
	 */
	private ArrayList<Quote> allList;
	private Context mContext;
	private TopStockGrideviewAdapter mGrideAdapter;
	private String themeNo;
	private FragmentTabHost mTabHost;
	/**
	 * Never assigned in this class, so it stays 0 and initTabhost opens the first tab.
	 */
	private int initTab;
	/**
	 * Index of the selected tab, set in onTabChanged and copied into StockHelper.CURRENTINDEX.
	 */
	private int mCurrectTab;
	private String[] mTabTitle;
	/**
	 * Paired by position with mTabTitle; initTabhost indexes this array by title count, so the
	 * title array can hold at most two entries.
	 */
	private final Class[] mTabFragments = {InformationHighlightFragment.class,
			InformationConceptFragment.class};
	private InformationHighlightFragment newInformationFragment;
	private InformationConceptFragment conceptFragment;
	public Thread mthread;
	/**
	 * Monitor for the polling thread's timed wait; destroyThread notifies it so the thread wakes
	 * and sees threadflag cleared.
	 */
	private final Object lockObj = new Object();
	public boolean threadflag;
	/**
	 * False while paused, so the polling loop skips requests but keeps waking.
	 */
	public boolean pflag =true;
	/**
	 * Result of the last DataUtils.checktime call; requests are skipped while it is false.
	 */
	private boolean timeflag = true;
	/**
	 * At most three quotes shown in the grid; a grid position is used directly as an index here.
	 */
	private List<Quote> topList;
	/**
	 * Static and shared by every instance; reqdata and reqMarket reload it from StockHelper.client
	 * when it is null.
	 */
	private static SocClient socClient = StockHelper.client;
	private Resources mResources;
	
	private TabWidget mTabWidget;
	private int mWidth;
	/**
	 * Compared with the scroll offset in the touch listener to decide when the compact change text
	 * appears.
	 */
	private int topHeight;
	private int middleHeight;
	private CircularProgressView mProgressBar;
	
	private String defaultVal;
	private int risecolor;
	private int fallcolor;
	private int normalcolor;
	private String percentstr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.information_theme);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);  
		// Injection looks views up in the inflated layout, so it must follow setContentView and
		// precede initview, which uses them.
		FinalActivity.initInjectedView(this);
		mContext = this;
		mResources = mContext.getResources();
		threadflag=true;
		pflag = true;
		timeflag = true;
		defaultVal = mResources.getString(R.string.stock_quote_defaultval);
		risecolor = mResources.getColor(R.color.common_font_rise);
		fallcolor = mResources.getColor(R.color.common_font_fall);
		normalcolor = mResources.getColor(R.color.common_font_nomal);
		percentstr = mResources.getString(R.string.percent_text);
		// Read before initview because initTabhost hands it to both fragments; if it is empty,
		// reqdata sends no request.
		themeNo = getIntent().getStringExtra("THEME_NO");
		initview();
		reqdata();
		EventUtil.onEvent("07000000");
	}

	private void initview() {
		int mWidth = StockUtils.getScreenParam(this)[0];//手机宽度
		mProgressBar = (CircularProgressView) findViewById(R.id.progressbar_loading);
		// Each of the three grid columns gets a third of the screen width.
		mGrideView.setColumnWidth(mWidth / 3);
		mGrideView.setOnItemClickListener(itemClickListener);
		mGrideAdapter = new TopStockGrideviewAdapter(new ArrayList<Quote>(), this);
		mGrideView.setAdapter(mGrideAdapter);
		mGrideView.setFocusable(false);
		allList = new ArrayList<Quote>();
		initTabhost();
		scrollview.setOnScrollListener(this);
		// Pulling down reloads the header and asks the highlight fragment for mode 0; pulling up
		// asks it for mode 1. onTabChanged narrows this to pull-down only on the second tab.
		scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		scrollview.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		scrollview.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				reqdata();
				// Fragments are found by tag because addTab uses each tab title as its tag.
				InformationHighlightFragment fragment = (InformationHighlightFragment) getSupportFragmentManager().findFragmentByTag(
						mTabTitle[0]);
				if (fragment != null) {
					fragment.loadOrRefreash(0, ThemeDetailActivity.this);
				}			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				InformationHighlightFragment fragment = (InformationHighlightFragment) getSupportFragmentManager().findFragmentByTag(
						mTabTitle[0]);
				if (fragment != null) {
					fragment.loadOrRefreash(1, ThemeDetailActivity.this);
				}			
				}
		});
		//监听顶部信息是否隐藏 用于头部股价涨幅显示 （二排tab悬浮展示）
		scrollview.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent evt) {
				switch (evt.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (scrollview.getRefreshableView().getScrollY() > topHeight)
						titleUpdown.setVisibility(View.VISIBLE);
					else
						titleUpdown.setVisibility(View.GONE);
					break;
				default:
					break;

				}
				// Returning false lets the scroll view still handle the gesture.
				return false;
			}
		});

	}
	public ExpandableScrollView getScrollview() {
		return scrollview;
	}

	/**
	 * Hides the spinner shown by reqdata and ends any pull-to-refresh state.
	 */
	public void refreshDone(){
		mProgressBar.setVisibility(View.GONE);
		scrollview.onRefreshComplete();
	}
	
	private void initTabhost() {
		
		int[] screenParam = StockUtils.getScreenParam(this);
		// If the array has no second element, mWidth stays 0 and each tab gets a minimum width of
		// 0.
		if(screenParam.length>1){
			mWidth=screenParam[0];
		}
		Bundle arg = new Bundle();
		arg.putString("THEME_DETAIL_CON", themeNo);
		mTabTitle = getResources().getStringArray(R.array.information_detail_title);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(mContext, getSupportFragmentManager(), android.R.id.tabcontent);
		ViewGroup.LayoutParams params = mTabHost.getTabWidget().getLayoutParams();
		params.height  = (int) this.getResources().getDimension(R.dimen.optional_tab_height);
		mTabHost.getTabWidget().setLayoutParams(params);
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_bottom_line);
		for (int i = 0; i < mTabTitle.length; i++) {
			View view = getLayoutInflater().inflate(
					R.layout.stock_tab_layout, null);
			TextView textView = (TextView) view.findViewById(R.id.tab_title);
			textView.setText(mTabTitle[i]);
			mTabHost.addTab(
					mTabHost.newTabSpec(mTabTitle[i]).setIndicator(view),
					mTabFragments[i], arg);
			// Marks the tab at mCurrectTab as selected in the tab views.
			StockUtils.upCurrectView(mContext, mTabHost, mCurrectTab);
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					// tabId is the tab's title, so the title is mapped back to its index.
					for (int i = 0; i < mTabTitle.length; i++) {
						if (mTabTitle[i].equals(tabId)) {
							mCurrectTab = i;
							StockHelper.CURRENTINDEX=mCurrectTab;
							break;
						}
					}
					if(mCurrectTab==0){
						scrollview.setMode(PullToRefreshBase.Mode.BOTH);
						EventUtil.onEvent("07000300");
					}else{
						scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						EventUtil.onEvent("07000200");
					}
					StockUtils.upCurrectView(mContext, mTabHost, mCurrectTab);
				}
			});
		}
		mTabWidget=(TabWidget) findViewById(android.R.id.tabs);
		for(int i=0;i<mTabTitle.length ;i++){
			mTabWidget.getChildTabViewAt(i).setMinimumWidth(mWidth/2);
		}
		mTabWidget.setDividerDrawable(null);
		mTabHost.setCurrentTab(initTab);
	}	
			
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The event gets the stock code joined with its set code from StockUtils.getSetCode.
			String code = topList.get(position).getCode();
			int setcode = StockUtils.getSetCode(code);
			StockUtils.startStock(mContext, (ArrayList<Quote>) topList, position);
			EventUtil.onEvent("07000100",code+setcode);
		}
	};
	
	public void btnClick(View view) {
		if (view == searchBtn) {
			UMengUtil.onEvent(this, "0101");
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
		} else if (view == backBtn) {
			finish();
		} 
	}
	
	private void setTopViewVal(ThemeMain themeMain) {
		// Heights are read here, after data arrives, when the layout has been measured; in
		// onCreate they would be 0.
		topHeight= mTopLayout.getHeight();
		middleHeight = mMiddleLayout.getHeight();
		title.setText(themeMain.getCn());
		String updownval = "";
		// A zero change counts as no data and shows the placeholder; otherwise it is formatted to
		// two decimals. titleUpdown joins change, percent text, two spaces and index.
		if (themeMain.getCr() == 0) {
			updownval = defaultVal;
		} else {
			updownval = DataUtils.rahToStr2(themeMain.getCr(), 2);
		}
		String defaultVal;
		if (themeMain.getCp() == 0) {
			defaultVal = this.defaultVal;
		} else {
			defaultVal = DataUtils.rahToStr2(themeMain.getCp(), 2);
		}
		updown.setText(updownval);
		index.setText(defaultVal);
		event.setText(themeMain.getDe());
		titleUpdown.setText(updownval + percentstr + "  " + defaultVal);
	}
	
	@Override
	public void onScroll(int scrollY) {
		
	}
	
	private void reqdata() {
		if(socClient==null){
			socClient = StockHelper.client;
		}
		// Every reload first scrolls back to the top.
		scrollview.getRefreshableView().smoothScrollTo(0,0);
		if(StringUtils.isNotEmpty(themeNo)){
			// The spinner is shown only when no pull refresh is running, since the pull header has
			// its own indicator.
			if(scrollview!=null && !scrollview.isRefreshing()){
				mProgressBar.setVisibility(View.VISIBLE);
			}
			InformationUtil.getInformationThemeDetail(themeNo, this);
		}
	}
	
	private void reqMarket(List<Quote> stks) {
		if (socClient == null) {
			socClient = StockHelper.client;
		}
		InformationUtil.getMarketInfo(socClient, mContext, stks, this);
	}
	
	public void queryThemeDetailDone(ThemeMain themeMain,List<Quote> stks) {
		// The header is filled only for a non-null result, and polling starts only for a non-empty
		// stock list.
		if(themeMain!=null){
			setTopViewVal(themeMain);
		}
		if (stks!=null && !stks.isEmpty()) {
			autoRefeashMarket(stks);
		}
	}

	public void queryThemeMarketDone(final List<Quote> stks) {
		// reqMarket runs on background threads, so view updates are posted to the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				List<Quote> sortStks = StockUtils.sortCollection((ArrayList<Quote>)stks, 2, 0);
				if (sortStks!=null && !sortStks.isEmpty()) {
					List<Quote> topTempList = new ArrayList<Quote>();
					// Copies the first three sorted quotes; with five quotes, indices 0 to 2 go to
					// the grid and all five go to allList.
					for (int i = 0; i < sortStks.size(); i++) {
						if(i<3){
							topTempList.add(sortStks.get(i));
						}
					}
					
					if(allList!=null){
						allList.clear();
						allList.addAll(sortStks);
					}
					topList = topTempList;
					mGrideAdapter.setDatalist(topList);
					mGrideAdapter.notifyDataSetChanged();
					getIntent().putExtra("THEME_STK_LIST", allList);
				}
				// The pull state is ended even when sorting gives nothing.
				scrollview.onRefreshComplete();
			}
		});
	}
	
	private void autoRefeashMarket(final List<Quote> stks) {
		// The first call creates the polling thread; later calls, such as after a pull-down, send
		// one request on a new thread while the loop keeps its original list.
		if (mthread == null) {
			mthread = new Thread(new Runnable() {
					
				public void run() {
					while (threadflag) {
						synchronized (lockObj) {
							// Sends a request only when resumed and inside the checked time
							// window; the flag set below applies to the next pass.
							if (pflag && timeflag) {
									if (stks!=null && !stks.isEmpty()) {
										reqMarket(stks);
									}
								}
							try {
								boolean checktime = DataUtils.checktime(TimeData.TIMES_DEFALUT);
								ThemeDetailActivity.this.timeflag = checktime;
								int timeinterval = StockUtils.getRefreshInterval(mContext);
								// An interval of 0 ends the loop for good, and mthread stays set,
								// so later calls only send one-off requests.
								if (timeinterval == 0) {
									break;
								}
								// wait releases lockObj; an interval of 5 waits 5000 ms unless
								// destroyThread notifies first.
								lockObj.wait(timeinterval * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			});
			mthread.start();
		} else {
			new Thread(new Runnable() {
				public void run() {
					if (stks!=null && !stks.isEmpty()) {
						reqMarket(stks);
					}
				}
			}).start();
		}
	}
	
	private void destroyThread() {
		// Cleared before notifying, so the woken thread leaves its loop rather than waiting again.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
	
	@Override
	protected void onDestroy() {
		destroyThread();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		pflag=false;
	}

	@Override
	public void onResume() {
		super.onResume();
		pflag=true;
	}

}
