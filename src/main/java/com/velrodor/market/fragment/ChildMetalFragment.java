/*
 * Fragment for a precious-metals market page. It shows three index tiles across the top and five
 * quote-list sections below. reqdata builds one MultiReq and a key string chosen by the user
 * group, then hands both to the shared StockHelper.mRunnable on a new thread. It also starts a
 * polling thread that repeats the request every refresh interval. Pull-to-refresh, onResume and a
 * refresh broadcast all call reqdata. Incoming quote lists are passed to refeshIndex and the
 * refesh*View methods, which fill the tiles and lists. The polling loop is controlled by the
 * threadflag, pflag and lockObj fields it shares with the lifecycle methods.
 */
package com.velrodor.market.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.util.DataUtils;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

/**
 * 贵金属
 */
public class ChildMetalFragment extends Fragment implements Reqable{
	/**
	 * Created in onStart and unregistered in onStop. It calls reqdata only while pflag is true.
	 */
	private RefeshReceiver mReceiver;

	private View rootview;
	private LayoutInflater inflater;
	/**
	 * Section titles read from resources. initview reads indices 0 to 4, so the array needs at
	 * least five entries.
	 */
	private String[] grouptags;
	private LinearLayout indexlayout;
	private LinearLayout tjlayout,gjlayout,shlayout,dylayout,gdlayout;                          //条件选股
	private ListView tjlistview,gjlistview,shlistview,dylistview,gdlistview;                        //条件选股Listview
	private StockListAdapter tjadapter,gjadapter,shadapter,dyadapter,gdadapter;

	/**
	 * Screen width in pixels. Each index tile and each list adapter is given a third of it.
	 */
	private int mWidth;
	private int risecolor, fallcolor,normalcolor;
	private int bgrisecolor,bgfallcolor;
	private String percentstr;
	/**
	 * Monitor the polling thread waits on. destroyThread notifies it so the wait ends at once
	 * instead of running out the full interval.
	 */
	private final Object lockObj = new Object();
	/**
	 * Polling thread. reqdata starts a new one only when this is null or no longer alive.
	 */
	public Thread mthread;
	/**
	 * Loop condition of the polling thread. onCreateView sets it true and destroyThread sets it
	 * false.
	 */
	public boolean threadflag;
	/**
	 * True between onResume and onPause. While it is false, the polling loop keeps waiting but
	 * sends nothing, and the broadcast listener ignores refreshes.
	 */
	public boolean pflag = true;
	/**
	 * After the first tap on a list row opens a quote, further row taps are ignored until onResume
	 * sets this back to true. Index tiles do not check it.
	 */
	private boolean clickflag = true;
	/**
	 * Index quotes from the last refeshIndex call whose size matched the tile count. Each tile
	 * opens the quote at its tag position in this list.
	 */
	private ArrayList<Quote> quotelist;
	public PullToRefreshScrollView mPullRefreshScrollView;
	private String[] indexnames;
	/**
	 * Group code that selects the index names, the request key string and which sections are
	 * hidden. Values outside 0 to 3 are treated like 0 in initdata and reqdata.
	 */
	private int usergoup = 0;

	/**
	 * There are only three section tag colors. The sh, dy and gd sections all use shcolor.
	 */
	private int tjcolor,gjcolor,shcolor;


	/**
	 * Resets both loop flags so a view recreated after destroyThread can poll again. initdata must
	 * run before initview, because initview reads grouptags, indexnames, the colors and usergoup.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		threadflag = true;
		pflag = true;
		this.inflater = inflater;
		rootview = inflater.inflate(R.layout.market_child_metal_layout, container, false);
		initdata();
		initview();

		UMengUtil.onEvent(getActivity(), "0304");
		return rootview;
	}

	/**
	 * Every section inflates the same child ids. Each lookup is therefore made on its own section
	 * layout, so the id resolves inside that section.
	 */
	private void initview() {


		mPullRefreshScrollView = (PullToRefreshScrollView) rootview.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				reqdata();
			}
		});

		indexlayout = (LinearLayout) rootview.findViewById(R.id.index_layout);

		tjlayout = (LinearLayout) rootview.findViewById(R.id.tj_list);
		shlayout = (LinearLayout)rootview.findViewById(R.id.sh_list);
		gjlayout = (LinearLayout)rootview.findViewById(R.id.gj_list);
		dylayout = (LinearLayout)rootview.findViewById(R.id.dy_list);
		gdlayout = (LinearLayout)rootview.findViewById(R.id.gd_list);


		TextView tjlistname = (TextView) tjlayout.findViewById(R.id.goup_tag_name);
		TextView gjistname = (TextView) gjlayout.findViewById(R.id.goup_tag_name);
		TextView shistname = (TextView) shlayout.findViewById(R.id.goup_tag_name);
		TextView dyistname = (TextView)dylayout.findViewById(R.id.goup_tag_name);
		TextView gdistname = (TextView)gdlayout.findViewById(R.id.goup_tag_name);

		View tag1 = tjlayout.findViewById(R.id.left_tag);
		View tag2 = gjlayout.findViewById(R.id.left_tag);
		View tag3 = shlayout.findViewById(R.id.left_tag);
		View tag4 = dylayout.findViewById(R.id.left_tag);
		View tag5 = gdlayout.findViewById(R.id.left_tag);
		tag1.setBackgroundColor(tjcolor);
		tag2.setBackgroundColor(gjcolor);
		tag3.setBackgroundColor(shcolor);
		tag4.setBackgroundColor(shcolor);
		tag5.setBackgroundColor(shcolor);


		// The per-section more buttons are hidden in every group.
		tjlayout.findViewById(R.id.more_btn).setVisibility(View.GONE);
		gjlayout.findViewById(R.id.more_btn).setVisibility(View.GONE);
		shlayout.findViewById(R.id.more_btn).setVisibility(View.GONE);
		dylayout.findViewById(R.id.more_btn).setVisibility(View.GONE);
		gdlayout.findViewById(R.id.more_btn).setVisibility(View.GONE);

		tjlistview = (ListView) tjlayout.findViewById(R.id.tj_listview);
		gjlistview = (ListView) gjlayout.findViewById(R.id.gj_listview);
		shlistview = (ListView) shlayout.findViewById(R.id.sh_listview);
		dylistview = (ListView) dylayout.findViewById(R.id.dy_listview);
		gdlistview = (ListView) gdlayout.findViewById(R.id.gd_listview);


		// Title indices do not follow the section order: sh takes entry 3, gj entry 4, dy entry 2
		// and gd entry 1.
		tjlistname.setText(grouptags[0]);
		shistname.setText(grouptags[3]);
		gjistname.setText(grouptags[4]);
		dyistname.setText(grouptags[2]);
		gdistname.setText(grouptags[1]);


		// Index 0 of getScreenParam is used as the width. For example, 1080 px gives 360 px per
		// tile and per adapter column width.
		mWidth = StockUtils.getScreenParam(getActivity())[0];
		tjadapter = new StockListAdapter(getActivity(), new ArrayList<Quote>(),mWidth/3, false,2);
		gjadapter = new StockListAdapter(getActivity(), new ArrayList<Quote>(),mWidth/3, false,2);
		shadapter = new StockListAdapter(getActivity(), new ArrayList<Quote>(), mWidth / 3, false, 2);
		dyadapter = new StockListAdapter(getActivity(),new ArrayList<Quote>(),mWidth/3,false,2);
		gdadapter = new StockListAdapter(getActivity(),new ArrayList<Quote>(),mWidth/3,false,2);

		tjlistview.setAdapter(tjadapter);
		gjlistview.setAdapter(gjadapter);
		shlistview.setAdapter(shadapter);
		dylistview.setAdapter(dyadapter);
		gdlistview.setAdapter(gdadapter);

		tjlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the first tap opens a quote. Later taps wait until onResume resets
				// clickflag.
				if(clickflag){
					StockUtils.startStock(getActivity(), tjadapter.getStocklists(), position);
					clickflag = false;
				}
			}
		});
		gjlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(clickflag){
					StockUtils.startStock(getActivity(), gjadapter.getStocklists(), position);
					clickflag = false;
				}
			}
		});
		shlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(clickflag){
					StockUtils.startStock(getActivity(), shadapter.getStocklists(), position);
					clickflag = false;
				}
			}
		});
		dylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(clickflag){
					StockUtils.startStock(getActivity(), dyadapter.getStocklists(), position);
					clickflag = false;
				}
			}
		});
		gdlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(clickflag){
					StockUtils.startStock(getActivity(), gdadapter.getStocklists(), position);
					clickflag = false;
				}
			}
		});

		// Builds exactly three tiles, so indexnames needs at least three entries. A tile has no
		// tag until refeshIndex sets one, so taps before the first matching refresh do nothing.
		for (int i = 0; i < 3; i++) {
			LinearLayout indexchild = (LinearLayout) inflater.inflate(R.layout.market_child_stock_indexlayout, indexlayout, false);
			TextView indexname = (TextView) indexchild.findViewById(R.id.index_name);
			indexname.setText(indexnames[i]);

			ViewGroup.LayoutParams childparams = indexchild.getLayoutParams();
			childparams.width = mWidth / 3;
			indexchild.setLayoutParams(childparams);
			indexlayout.addView(indexchild);

			indexchild.setOnClickListener(mOnClickListener);
		}


		// Group 0 shows all five sections. Groups 1 to 3 each hide two: group 1 keeps tj, gj and
		// sh; group 2 keeps gj, sh and gd; group 3 keeps gj, sh and dy. Any other value hides
		// nothing.
		switch (usergoup){
			case 0:

				break;
			case 1:
				gdlayout.setVisibility(View.GONE);
				dylayout.setVisibility(View.GONE);
				break;
			case 2:
				tjlayout.setVisibility(View.GONE);
				dylayout.setVisibility(View.GONE);
				break;
			case 3:
				tjlayout.setVisibility(View.GONE);
				gdlayout.setVisibility(View.GONE);
				break;
		}

	}


	/**
	 * The tile tag is its index, set in refeshIndex. The quote at that position in quotelist is
	 * opened, and a separate analytics event is logged for each of positions 0, 1 and 2.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v.getTag() != null){
				int position = (Integer) v.getTag();
				StockUtils.startStock(getActivity(), quotelist, position);

				if(position == 0){
					UMengUtil.onEvent(getActivity(), "030401");
				}else if(position == 1){
					UMengUtil.onEvent(getActivity(), "030402");
				}else if(position == 2){
					UMengUtil.onEvent(getActivity(), "030403");
				}
			}
		}
	};





	/**
	 * Reads the user group first, because the switch below uses it to pick the index-name array.
	 * Any unknown group falls back to the group 0 array.
	 */
	private void initdata() {
		usergoup = StockUtils.getUserCampaignIdGroupType();

		grouptags = getResources().getStringArray(R.array.marketmetaltags);

		risecolor = getResources().getColor(R.color.stock_bg_rise);
		fallcolor = getResources().getColor(R.color.stock_bg_fall);
		normalcolor = getResources().getColor(R.color.stock_bg_nomal);
		bgrisecolor = getResources().getColor(R.color.stock_bg_rise);
		bgfallcolor = getResources().getColor(R.color.stock_bg_fall);
		percentstr = getResources().getString(R.string.percent_text);
		tjcolor = getResources().getColor(R.color.metal_group_tag_tj);
		gjcolor = getResources().getColor(R.color.metal_group_tag_gj);
		shcolor = getResources().getColor(R.color.metal_group_tag_sh);

		switch (usergoup) {
			case 0:
				indexnames = getResources().getStringArray(R.array.metal_index_names);
				break;
			case 1:
				indexnames = getResources().getStringArray(R.array.metal_index_names1);
				break;
			case 2:
				indexnames = getResources().getStringArray(R.array.metal_index_names2);
				break;
			case 3:
				indexnames = getResources().getStringArray(R.array.metal_index_names3);
				break;
			default:
				indexnames = getResources().getStringArray(R.array.metal_index_names);
		}
	}



	/***
	 * 发送请求
	 */
	private void reqdata(){
		// One request object is built per call: up to 200 rows from row 0, sort type 2, with the
		// column taken from getSortNum(0). The polling loop reuses this same object on every pass.
		MultiReq req = new MultiReq();
		req.setColtype(StockUtils.getSortNum(0));
		req.setStartxh((short) 0);
		req.setWantnum((short) 200);
		req.setSorttype((short) 2);


		// The key string is set on the shared runnable before any thread starts, so the next send
		// uses it. The default branch matches group 0.
		switch (usergoup) {
			case 0:
				StockHelper.mRunnable.setKeyStr("10Ag    12GDAG  11Ag10  ");
				break;
			case 1:
				StockHelper.mRunnable.setKeyStr("10Ag    095121  08AgT+D  ");
				break;
			case 2:
				StockHelper.mRunnable.setKeyStr("12GDAG  095121  08AgT+D  ");
				break;
			case 3:
				StockHelper.mRunnable.setKeyStr("11Ag10  095121  08AgT+D  ");
				break;
			default:
				StockHelper.mRunnable.setKeyStr("10Ag    12GDAG  11Ag10  ");
		}

		StockHelper.mRunnable.setUsergroup(usergoup);
		// When there is no network or StockHelper.CONNECT_RESULT is false, nothing is sent and no
		// polling thread is started.
		if (StockUtils.isNetWorkConnected(getActivity())&&StockHelper.CONNECT_RESULT) {
			// If polling is already running, one extra request is sent at once and the loop keeps
			// its schedule. Otherwise a new polling thread starts, which sends immediately and
			// then after each interval.
			if (mthread != null && mthread.isAlive()) {
				StockHelper.mRunnable.setMultireq(req);
				StockHelper.mRunnable.setReqtag(21);
				new Thread(StockHelper.mRunnable).start();
			} else {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Each pass sends a request if pflag is true, then waits the interval in
						// seconds converted to milliseconds; 5, for example, waits 5000 ms. An
						// interval of 0 breaks out after one send, so the next reqdata call starts
						// a fresh thread. destroyThread's notify ends the wait, and the cleared
						// threadflag ends the loop.
						while (threadflag) {
							synchronized (lockObj) {
								if (pflag) {
									StockHelper.mRunnable.setMultireq(req);
									StockHelper.mRunnable.setReqtag(21);
									new Thread(StockHelper.mRunnable).start();
								}
								try {
									int timeinterval = StockUtils.getRefreshInterval(getActivity());
									if (timeinterval == 0) break;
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
		}
	}

	/**
	 * 刷新条件选股数据
	 * @param tjlist
	 */
	public void refeshTJView(ArrayList<Quote> tjlist){
		// Only this method ends the pull-to-refresh animation. The other sections do not touch it.
		if (null != mPullRefreshScrollView && mPullRefreshScrollView.isRefreshing()) {
			mPullRefreshScrollView.onRefreshComplete();
		}

		tjadapter.setStocklists(tjlist);
		tjadapter.notifyDataSetChanged();
		// The ListView sits inside a ScrollView, so its height is set to fit every row. For
		// example, 3 rows of 60 px with a 1 px divider give 180 + 1 × 2 = 182. Math.max keeps an
		// empty list at 0 instead of minus one divider.
		int totalHeight = 0;
		for (int size = 0; size < tjadapter.getCount(); size++) {
			View listItem = tjadapter.getView(size, null, tjlistview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = tjlistview.getLayoutParams();
		params.height = totalHeight + (tjlistview.getDividerHeight() * Math.max(0, tjadapter.getCount()-1));
		tjlistview.setLayoutParams(params);
	}

	/**
	 * Same height fitting as refeshTJView, without ending the pull-to-refresh.
	 */
	public void refeshGJView(ArrayList<Quote> gjlist){
		gjadapter.setStocklists(gjlist);
		gjadapter.notifyDataSetChanged();
		int totalHeight = 0;
		for (int size = 0; size < gjadapter.getCount(); size++) {
			View listItem = gjadapter.getView(size, null, gjlistview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gjlistview.getLayoutParams();
		params.height = totalHeight + (gjlistview.getDividerHeight() * Math.max(0, gjadapter.getCount()-1));
		gjlistview.setLayoutParams(params);
	}
	/**
	 * Same height fitting for the sh section.
	 */
	public void refeshSHView(ArrayList<Quote> list){
		shadapter.setStocklists(list);
		shadapter.notifyDataSetChanged();
		int totalHeight = 0;
		for (int size = 0; size < shadapter.getCount(); size++) {
			View listItem = shadapter.getView(size, null, shlistview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = shlistview.getLayoutParams();
		params.height = totalHeight + (shlistview.getDividerHeight() * Math.max(0, shadapter.getCount()-1));
		shlistview.setLayoutParams(params);
	}

	/**
	 * Same height fitting for the dy section.
	 */
	public void refeshDYView(ArrayList<Quote> list){
		dyadapter.setStocklists(list);
		dyadapter.notifyDataSetChanged();
		int totalHeight = 0;
		for (int size = 0; size < dyadapter.getCount(); size++) {
			View listItem = dyadapter.getView(size, null, dylistview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = dylistview.getLayoutParams();
		params.height = totalHeight + (dylistview.getDividerHeight() * Math.max(0, dyadapter.getCount()-1));
		dylistview.setLayoutParams(params);
	}

	/**
	 * Same height fitting for the gd section.
	 */
	public void refeshGDView(ArrayList<Quote> list){
		gdadapter.setStocklists(list);
		gdadapter.notifyDataSetChanged();
		int totalHeight = 0;
		for (int size = 0; size < gdadapter.getCount(); size++) {
			View listItem = gdadapter.getView(size, null, gdlistview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gdlistview.getLayoutParams();
		params.height = totalHeight + (gdlistview.getDividerHeight() * Math.max(0, gdadapter.getCount()-1));
		gdlistview.setLayoutParams(params);
	}



	/***
	 * 刷新指数数据
	 * @param quotelist
	 */
	public void refeshIndex(ArrayList<Quote> quotelist){

		// A list whose size differs from the three tiles is ignored entirely. In that case
		// quotelist and the tile tags keep their previous values.
		if (quotelist.size() == indexlayout.getChildCount()) {
			this.quotelist = quotelist;
			for (int i = 0; i < indexlayout.getChildCount(); i++) {
				Quote quote = quotelist.get(i);
				short setcode = quote.getSetcode();
				float close;
				// markets 9-12 compare against close, the rest against yesterday's close
				if (setcode != 9 && setcode != 10 && setcode != 11 && setcode != 12) {
					close = quote.getYclose();
				} else {
					close = quote.getClose();
				}

				float now = quote.getNow();


				LinearLayout childlayout = (LinearLayout) indexlayout.getChildAt(i);
				TextView nowview = (TextView) childlayout.findViewById(R.id.index_now);
				TextView rangeview = (TextView) childlayout.findViewById(R.id.index_range);
				TextView rangepercentview = (TextView) childlayout.findViewById(R.id.index_range_percent);

				nowview.setText(DataUtils.rahToStr(now, quote.getTpflag(), quote.getSetcode()));
				rangeview.setText(DataUtils.rahToStr(now - close, quote.getTpflag(), quote.getSetcode()));
				// Percent change relative to the reference close, always shown with 2 decimals.
				// For example, now 4050 and close 4000 give 50 / 4000 * 100 = 1.25. A close of 0
				// shows the default text in the normal color.
				if (close == 0) {
					rangepercentview.setText(R.string.stock_quote_defaultval);
				} else {
					rangepercentview.setText(DataUtils.rahToStr((now - close) / close * 100, 2, quote.getSetcode()) + percentstr);
				}


				// The sign of now minus close picks the normal, rise or fall color. The percent
				// text stays in the normal color when close is 0.
				int mcolor = StockUtils.getBgColor(now-close, normalcolor, bgrisecolor,bgfallcolor);
				nowview.setTextColor(mcolor);
				rangeview.setTextColor(mcolor);
				rangepercentview.setTextColor(close == 0 ? normalcolor : mcolor);

				// Setting the tag makes the tile clickable in mOnClickListener.
				childlayout.setTag(i);

			}
		}
	}

	/**
	 * The receiver is registered here and removed in onStop, so refresh broadcasts are handled
	 * only while the fragment is started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mReceiver = new RefeshReceiver(new ReqListener() {
			@Override
			public void listenerreqdata() {
				if(pflag){
					reqdata();
				}
			}
		});

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
		getActivity().registerReceiver(mReceiver, intentFilter);
	}


	@Override
	public void onStop() {
		super.onStop();
		// If unregistering throws, the exception is caught and only logged.
		try {
			getActivity().unregisterReceiver(mReceiver);
		}catch(Exception e){
			Log.d("ChildMetalFragment","receiver 未注册...");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the polling loop. The next onCreateView and reqdata calls start a new one.
		destroyThread();
		// The receiver is already removed: onStop always runs before onDestroyView.
	}


	@Override
	public void onPause() {
		super.onPause();
		// Sending stops, but the polling thread keeps running and waiting until destroyThread is
		// called.
		pflag = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables sending and row taps, then requests data at once.
		pflag = true;
		clickflag = true;
		reqdata();
	}

	/**
	 * Left empty. The refresh listener is handed to RefeshReceiver directly in onStart instead.
	 */
	@Override
	public void setReqListener(ReqListener reqListener) {

	}

	/**
	 * Clearing the flag and notifying while holding lockObj wakes a waiting loop, so it sees
	 * threadflag false and exits. Nulling mthread makes the next reqdata start a fresh thread.
	 */
	public void destroyThread(){
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
}
