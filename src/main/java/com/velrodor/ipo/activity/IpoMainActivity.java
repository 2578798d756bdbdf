/*
 * Shows an IPO screen: two banner pagers kept on the same page, a background banner scrolled at a
 * slower rate, and a three-page fragment pager inside a pull-to-refresh scroll view. initview
 * finds the views, builds the banners, tabs and pager, and adds a scroll listener. That listener
 * swaps the header layouts, pins a floating tab strip, and stops or restarts the banner timer.
 * Each fragment reports a finished request through a listener, which hides the progress views and
 * computes a content height. setHeight applies that height after a short delay, never below
 * mheight. The Timer posts to mHandler, which advances the front banner, and the lifecycle methods
 * start and cancel it.
 */
package com.velrodor.ipo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PtrRecyclerScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.RecyclerScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.activity.adapter.TabPagerAdapter;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.adapter.IconsViewAdapter;
import com.velrodor.ipo.entity.CalendarEntity;
import com.velrodor.ipo.fragment.IpoBaseFragment;
import com.velrodor.ipo.fragment.IpoCalendarFragment;
import com.velrodor.ipo.fragment.IpoMarketFragment;
import com.velrodor.ipo.fragment.IpoShowFragment;
import com.velrodor.ipo.utils.IpoReqDoneable;
import com.velrodor.newmedia.util.XmtUtils;
import com.velrodor.trade.util.Constant;
import com.velrodor.util.HomeEventHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the click listener for the back button, the info row and the action button,
 * dispatched by view id in onClick.
 */
public class IpoMainActivity extends BaseFragmentActivity implements View.OnClickListener,HomeEventHelper {
	
	/**
	 * Pull-to-refresh wrapper; its inner ScrollView drives the scroll listener set up in initview.
	 */
	private PtrRecyclerScrollView mainScroll;
	private TabLayout mainTabLayout,floatTabLayout;
	private ViewPager mainViewpager;
	/**
	 * mainBannerViewpager is the one the timer advances; bannerViewpager sits inside bannerScroll
	 * and follows it through bannerOnPageChangeListener.
	 */
	private ViewPager mainBannerViewpager,bannerViewpager;
	private CirclePageIndicator mainBannerIndicator,bannerIndicator;
	private ArrayList<View> mainBannerVews;
	private ArrayList<View> bannerVews;
	private TextView ipo_btn;
	private LinearLayout infoLayout,sub_layout;
	/**
	 * Read from the launching intent's "clist" and "mlist" extras and handed to the fragments as
	 * their "list" argument; both stay null when the intent has no extras.
	 */
	private ArrayList<CalendarEntity> calendarList,marketList;
	private RelativeLayout layout_0,layout_1;
	
	private View progressbar;
	private IpoBaseFragment calendarFragment,marketFragment,showFragment;

	/**
	 * Pixel sizes from getDimension, used only for height arithmetic; mheight is the minimum
	 * height setHeight will apply.
	 */
	private float title_height,common_50,common_30,common_10,line_width,mheight,ipo_show_item_height,ipo_show_menu_height;
	private ScrollView scrollView,bannerScroll;
	private View floatLine;
	/**
	 * Last computed content heights for pages 0, 1 and 2. Each stays 0 until its fragment first
	 * returns a non-empty list, and onResume reapplies them.
	 */
	private int tabHeight1,tabHeight2,tabHeight3;
	
	public ViewPager getMainViewpager() {
		return mainViewpager;
	}

	private String[] tabTitles = {"新股申购","即将上市","上市表现"};
	private TabPagerAdapter adapter;
	/**
	 * A null mtimer means auto-advance is stopped; runTimer and cancelTimer both rely on this.
	 */
	private Timer mtimer;

	@Override
	protected void onCreate(Bundle instanceState) {
		super.onCreate(instanceState);
		// Must come before initview, whose findViewById calls need the inflated layout.
		setContentView(R.layout.ipo_main_layout);
		initview();
		// LV1 is set before record(this, 1) so that call sees it; LV2 is assigned afterwards to
		// match the first tab for later records.
		StockHelper.LV1 = "37";
		StockUtils.record(this, 1);
		StockHelper.LV2 = "04";
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initview() {
		
		// Extras are optional; without them the fragments receive null lists.
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			Bundle bundle = this.getIntent().getExtras();
			calendarList = (ArrayList<CalendarEntity>) bundle.getSerializable("clist");
			marketList = (ArrayList<CalendarEntity>) bundle.getSerializable("mlist");
		}
		findViewById(R.id.back_btn).setOnClickListener(this);
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);
		sub_layout = (LinearLayout) findViewById(R.id.sub_layout);
		infoLayout.setOnClickListener(this);
		bannerScroll = (ScrollView) findViewById(R.id.banner_scroll);
		bannerViewpager = (ViewPager) findViewById(R.id.banner_viewpager);
		bannerIndicator = (CirclePageIndicator) findViewById(R.id.banner_indicator);
		mainScroll = (PtrRecyclerScrollView) findViewById(R.id.main_scroll);
		mainBannerViewpager = (ViewPager) findViewById(R.id.main_banner_viewpager);
		mainBannerIndicator = (CirclePageIndicator) findViewById(R.id.main_banner_indicator);
		mainTabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
		mainViewpager = (ViewPager) findViewById(R.id.main_viewpager);
		floatTabLayout = (TabLayout) findViewById(R.id.float_tab_layout);
		floatLine = findViewById(R.id.float_line);
		progressbar = findViewById(R.id.progressbar);
		ipo_btn = (TextView) findViewById(R.id.ipo_btn);
		ipo_btn.setOnClickListener(this);
		title_height = getResources().getDimension(R.dimen.ipo_title_height);
		layout_0 = (RelativeLayout) findViewById(R.id.layout_0);
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
		common_50 = getResources().getDimension(R.dimen.common_50);
		common_30 = getResources().getDimension(R.dimen.common_30);
		common_10 = getResources().getDimension(R.dimen.common_10);
		ipo_show_menu_height = getResources().getDimension(R.dimen.ipo_show_menu_height);
		ipo_show_item_height = getResources().getDimension(R.dimen.ipo_show_item_height);
		line_width = getResources().getDimension(R.dimen.line_width);
		// Minimum pager height is the screen height less five 50-unit rows and one 10-unit margin.
		// For example, 1920 - 5*150 - 30 = 1140 when common_50 is 150 and common_10 is 30.
		mheight = getScreenHeight()-common_50*5-common_10;
		initBanner();
		// initViewPager must follow initTabLayout: setupWithViewPager rebuilds both tab strips
		// from the adapter's page titles.
		initTabLayout();
		initViewPager();
		scrollView = mainScroll.getRefreshableView();
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged() {
				int scrolly = scrollView.getScrollY();
				// background banner follows the content at a fifth of its speed
				bannerScroll.smoothScrollTo(0, scrolly/5);
				// At the very top layout_1 is shown; any downward scroll switches to layout_0.
				if (scrolly > 0) {
					layout_0.setVisibility(View.VISIBLE);
					layout_1.setVisibility(View.INVISIBLE);
				} else {
					layout_1.setVisibility(View.VISIBLE);
					layout_0.setVisibility(View.INVISIBLE);
				}
				// once the banner is scrolled away, pin the tabs and stop auto-paging
				if (scrolly > layout_0.getHeight()+common_10) {
					cancelTimer();
					floatTabLayout.setVisibility(View.VISIBLE);
					floatLine.setVisibility(View.VISIBLE);
				} else {
					runTimer();
					floatTabLayout.setVisibility(View.GONE);
					floatLine.setVisibility(View.GONE);
				}
			}
		});
		mainScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerScrollView> refreshView) {
				// Reloads only the visible page; that fragment's reqDone listener later calls
				// hideProgress, which ends the refresh animation. A failed cast or call is only
				// printed.
				try {
					IpoBaseFragment fragment = (IpoBaseFragment)adapter.getItem(mainViewpager.getCurrentItem());
					fragment.reqdata();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerScrollView> refreshView) {

			}
		});
		runTimer();
	}
	
	/**
	 * The first tick comes 5 s after start, then one every 5 s. TimerTask runs on the timer's own
	 * thread, so it only sends a message and mHandler moves the pager.
	 */
	private void runTimer() {
		if (mtimer == null) {
			mtimer = new Timer();
			TimerTask timertask = new TimerTask() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(0);
				}
			};

			mtimer.schedule(timertask, 5000, 5000);
		}
	}
	
	/**
	 * A cancelled Timer cannot be scheduled again, so the field is cleared to let runTimer create
	 * a new one.
	 */
	public void cancelTimer() {
		if (mtimer != null) {
			mtimer.cancel();
			mtimer = null;
		}
	}
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mainBannerViewpager.setCurrentItem(getItem(), true);
		}
	};
	
	/**
	 * Next banner index, wrapping to the start: with two banners, 0 goes to 1 and 1 goes to 0.
	 */
	private int getItem() {
		int item = mainBannerViewpager.getCurrentItem();
		item++;
		if (item >= mainBannerVews.size()) {
			item = 0;
		}
		return item;
	}
	
	/**
	 * Updates the action button text and LV2 for the selected page; page 1 leaves the text as it
	 * was. It then calls onResume on the selected fragment and onPause on the others, and reloads
	 * the selected one.
	 */
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(final int position) {
			if (position == 0) {
				ipo_btn.setText("立即申购");
				StockHelper.LV2 = "04";
			} else if (position == 1){
				StockHelper.LV2 = "05";
			} else {
				StockHelper.LV2 = "06";
				ipo_btn.setText("立即交易");
			}
			StockUtils.record(getApplicationContext(), 2);
			final Fragment fragment = adapter.getItem(position);
			for (Fragment subFragment:adapter.getFragments()) {
				if (subFragment == fragment) {
					subFragment.onResume();
				} else {
					subFragment.onPause();
				}
			}
			// Waits 300 ms before showing the progress bar and requesting data; the matching
			// reqDone listener hides it again.
			new Handler().postDelayed(new Runnable(){
			    public void run() {
			    	if (fragment instanceof IpoBaseFragment) {
			    		progressbar.setVisibility(View.VISIBLE);
			    		((IpoBaseFragment)fragment).reqdata();
			    	}
			    }
			}, 300);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	private void initViewPager() {
		// Tab order fixes the page indices that onPageSelected and onResume test: 0 calendar, 1
		// market, 2 show.
		adapter = new TabPagerAdapter(getSupportFragmentManager());
		calendarFragment = new IpoCalendarFragment();
		Bundle cBundle = new Bundle();
		cBundle.putSerializable("list", calendarList);
		calendarFragment.setArguments(cBundle);
		
		marketFragment = new IpoMarketFragment();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("list", marketList);
		marketFragment.setArguments(mBundle);
		
		showFragment = new IpoShowFragment();
		adapter.addTab(calendarFragment, tabTitles[0]);
		adapter.addTab(marketFragment, tabTitles[1]);
		adapter.addTab(showFragment, tabTitles[2]);
		mainViewpager.setAdapter(adapter);
		mainTabLayout.setupWithViewPager(mainViewpager);
		// Both tab strips follow the same pager, so a tap on either switches the page.
		mainViewpager.addOnPageChangeListener(mOnPageChangeListener);
		floatTabLayout.setupWithViewPager(mainViewpager);
		// Calendar height is rows*(row+line) + dateGroups*title + common_30. For five entries
		// dated A,A,B,C,C there are 3 groups; with 150, 2, 90 and 90 px this gives 5*152 + 3*90 +
		// 90 = 1120. An empty or null list keeps the previous tabHeight1, which is still applied.
		calendarFragment.setIpoReqDoneableListener(new IpoReqDoneable.IpoReqDoneableListener() {
			
			@Override
			public void reqDone(ArrayList<?> list) {
				hideProgress();
				if (list != null && !list.isEmpty()) {
					ArrayList<CalendarEntity> mlist = (ArrayList<CalendarEntity>) list;
					try {
						int num = list.size();
						int count = 0;
						String perdate = "";
						// count date groups; each one gets its own title row
						for (int i=0;i<mlist.size();i++) {
							CalendarEntity entity = mlist.get(i);
							String date = entity.getDt();
							// A group starts whenever the date differs from the previous entry's,
							// so only a list ordered by date yields one title per date.
							if (!perdate.equals(date)) {
								count++;
							}
							perdate = date;
						}
						tabHeight1 = (int)(num*(common_50+line_width)+count*title_height+common_30);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				setHeight(tabHeight1);
			}
		});
		// Market-page data arrives through the calendar fragment's request and is forwarded to the
		// market fragment.
		calendarFragment.setIpoMarketDataDoneListener(new IpoReqDoneable.IpoMarketDataDoneListener() {
			
			@Override
			public void reqMarketDone(ArrayList<CalendarEntity> list) {
				if (marketFragment != null && marketFragment instanceof IpoMarketFragment) {
					IpoMarketFragment mFragment = (IpoMarketFragment)marketFragment;
					mFragment.setMlist(list);
				}
			}
		});
		marketFragment.setIpoReqDoneableListener(new IpoReqDoneable.IpoReqDoneableListener() {
			
			@Override
			public void reqDone(ArrayList<?> list) {
				try {
					hideProgress();
					if (list != null && !list.isEmpty()) {
						// Market height is rows*(row+line) + common_30, with no date titles; on an
						// empty list the previous tabHeight2 is reapplied.
						tabHeight2 = (int)(list.size()*(common_50+line_width)+common_30);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				setHeight(tabHeight2);
			}
		});
		showFragment.setIpoReqDoneableListener(new IpoReqDoneable.IpoReqDoneableListener() {
			
			@Override
			public void reqDone(ArrayList<?> list) {
				try {
					hideProgress();
					if (list != null && !list.isEmpty()) {
						// Show-page height is items*itemHeight + menuHeight; unlike the other
						// pages, setHeight runs only for a non-empty list.
						tabHeight3 = (int)(list.size()*ipo_show_item_height+ipo_show_menu_height);
						LogUtils.d("tabHeight3=="+tabHeight3+" size="+list.size()+" itemheight="+ipo_show_item_height+" menu height="+ipo_show_menu_height);
						setHeight(tabHeight3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * reqDone may be called off the main thread, so the view changes are posted to it.
	 */
	private void hideProgress() {
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mainScroll.onRefreshComplete();
				progressbar.setVisibility(View.GONE);
			}
		});
		
	}
	
	private void initTabLayout() {
		mainTabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#ff4900"));
		floatTabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#ff4900"));
		for (int i=0;i<tabTitles.length;i++) {
			mainTabLayout.addTab(mainTabLayout.newTab().setText(tabTitles[i]));
			floatTabLayout.addTab(floatTabLayout.newTab().setText(tabTitles[i]));
		}
	}
	
	/**
	 * Each drawable is loaded into two separate ImageViews, one per pager, because a view can have
	 * only one parent. The tag holds the index that bannerOnClickListener reads.
	 */
	private void initBanner() {
		bannerVews = new ArrayList<View>();
		mainBannerVews = new ArrayList<View>();
		ImageView imageview = null;
		int[] banners = new int[] {
				R.mipmap.ipo_banner_1,R.mipmap.ipo_banner_2
		};
		for (int i=0;i<banners.length;i++) {
			imageview = new ImageView(mainBannerViewpager.getContext());
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			imageview.setTag(i);
			imageview.setOnClickListener(bannerOnClickListener);
			Picasso.with(this).load(banners[i]).into(imageview);
			mainBannerVews.add(imageview);
		}
		for (int j=0;j<banners.length;j++) {
			imageview = new ImageView(bannerViewpager.getContext());
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			imageview.setTag(j);
			imageview.setOnClickListener(bannerOnClickListener);
			Picasso.with(this).load(banners[j]).into(imageview);
			bannerVews.add(imageview);
		}
		mainBannerViewpager.setAdapter(new IconsViewAdapter(mainBannerVews));
		mainBannerIndicator.setViewPager(mainBannerViewpager);	
		
		bannerViewpager.setAdapter(new IconsViewAdapter(bannerVews));
		bannerIndicator.setViewPager(bannerViewpager);	
		
		mainBannerViewpager.addOnPageChangeListener(bannerOnPageChangeListener);
		bannerViewpager.addOnPageChangeListener(bannerOnPageChangeListener);
		
	}
	
	// keeps both banner pagers on the same page
	ViewPager.OnPageChangeListener bannerOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			mainBannerViewpager.setCurrentItem(position);
			bannerViewpager.setCurrentItem(position);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * Tag 0 opens the web page at Constant.TRADE_OPEN_LIST with a title bar; tag 1 calls
	 * btnClick(30). Either way LV2 is set before record(…, 2) runs, and parse errors are only
	 * printed.
	 */
	View.OnClickListener bannerOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try {
				int position = Integer.parseInt(String.valueOf(v.getTag()));
				if (position == 0) {
					Intent intent = new Intent(v.getContext(), StockWebActivity.class);
					intent.putExtra("showtitle", true);
					intent.putExtra("murl", Constant.TRADE_OPEN_LIST);
					startActivity(intent);
					StockHelper.LV2 = "01";
				} else if (position == 1){
					StockHelper.LV2 = "02";
					StockUtils.btnClick(30, v.getContext());
				}
				StockUtils.record(v.getContext(), 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Clamps to at least mheight: 800 with mheight 1140 gives 1140, while 1500 stays 1500. The 100
	 * ms delay applies the same height to both mainViewpager and sub_layout.
	 */
	private void setHeight(int height) {
		final int vheight = height>mheight ? height:(int)mheight;
		new Handler().postDelayed(new Runnable(){
		    public void run() {
		    	XmtUtils.setLayoutHeight(mainViewpager, vheight);
		    	XmtUtils.setLayoutHeight(sub_layout, vheight);
		    }
		}, 100);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.info_layout:
			Intent intent = new Intent(this, StockWebActivity.class);
			intent.putExtra("showtitle", true);
			intent.putExtra("murl", "http://wap.ipo-portal.example/ipo/index.html");
			startActivity(intent);
			StockHelper.LV2 = "03";
			StockUtils.record(this, 2);
			break;
		case R.id.ipo_btn:
			if (mainViewpager.getCurrentItem() == 0) {
				StockUtils.btnClick(18, this);
			} else {
				StockUtils.btnClick(18, this);
			}
			// LV3 is set first so record(this, 3) sees it.
			StockHelper.LV3 = "02";
			StockUtils.record(this, 3);
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			int current = mainViewpager.getCurrentItem();
			if (current == 1) {
				setHeight(tabHeight2);
			} else if (current == 2) {
				setHeight(tabHeight3);
			}
			runTimer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops banner ticks while the screen is not in the foreground.
		cancelTimer();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels again in case the activity is destroyed with a timer still set.
		cancelTimer();
	}
}
