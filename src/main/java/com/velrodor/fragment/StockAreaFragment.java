/*
 * Shows a sortable list of quotes for one area, chosen by the "setdomain" argument, under a row of
 * column titles that scrolls sideways together with the list. onCreateView runs initdata to load
 * resources and then initview to build the title row and the list. Each onResume, pull or sort
 * click goes through reqdata, which either sends one request through the shared
 * StockHelper.mRunnable or starts a polling thread that resends it at the configured interval
 * while pflag and timeflag are true. refeshView is the public entry that puts a new list into the
 * adapter and ends the loading state. onPause pauses polling through pflag, and onDestroyView
 * stops the thread through destroyThread.
 */
package com.velrodor.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockListActivity;
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.view.IScrollable;
import com.velrodor.view.StockHScrollView;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;

public class StockAreaFragment extends Fragment {
	private View rootview;
	TextView titleName;
	StockHScrollView topMenuScroll;
	LinearLayout menuTitle;
	PullToRefreshListView mListView;
	LinearLayout mHead;
	/**
	 * Holds the screen width after initdata; initview then cuts it to one column width, a sixth in
	 * landscape and a third in portrait, so a 1080 px wide portrait screen gives 360 px per
	 * column.
	 */
	private int mWidth;
	private StockListAdapter adapter;
	private View loadingbar;
	private boolean landscape = false;
	private String[] titles;
	/**
	 * Column code of the current sort, passed through StockUtils.getSortNum before each request;
	 * it starts at 2, the same code the click handler gives the title tagged 1.
	 */
	private short defalutcoltype = 2;
	/**
	 * Sort order sent with each request; the click handler toggles it between 1 (descending) and 2
	 * (ascending), so starting at 1 makes the first click ascending with "↑".
	 */
	private short defaultsorttype = 1;
	private ArrayList<String> sortnames;// 排序的字段
	/**
	 * Monitor shared by the polling loop's timed wait and destroyThread's notify, so stopping
	 * wakes the thread at once instead of letting it sleep out the interval.
	 */
	private final Object lockObj = new Object();
	/**
	 * The loop runs only while this still points at the running thread, so clearing or replacing
	 * it retires the old loop after its current pass.
	 */
	public Thread mthread;
	public boolean threadflag;
	public boolean pflag = true;
	private int setdomain;//区域中的分类值
	/**
	 * Rewritten by the polling loop from DataUtils.checktime(timearray) after every pass; while
	 * false the loop keeps waking but sends nothing.
	 */
	private boolean timeflag = true;
	private String[][] timearray;
	private int padding;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resetting the flags here lets a view rebuilt after destroyThread poll again.
		threadflag = true;
		pflag = true;
		timeflag = true;
		rootview = inflater.inflate(R.layout.stock_area_list_fragment, container, false);
		FinalActivity.initInjectedView(this, rootview);
		// initdata must run before initview, which reads titles, sortnames, padding and mWidth.
		initdata();
		initview();
		return rootview;
	}
	private void initview() {
		titleName = (TextView) rootview.findViewById(R.id.stock_list_menutitle_name);
		loadingbar = rootview.findViewById(R.id.progressbar_loading);
		topMenuScroll = (StockHScrollView) rootview.findViewById(R.id.stock_list_topscroll);
		menuTitle = (LinearLayout) rootview.findViewById(R.id.stock_list_menu);
		mListView = (PullToRefreshListView) rootview.findViewById(R.id.stock_listview);
		mHead = (LinearLayout) rootview.findViewById(R.id.head);
		mHead.setFocusable(true);
		mHead.setClickable(true);
		// Touches on the title row are passed to its horizontal scroller through the shared
		// listener.
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mWidth = mWidth / 6;
			StockHelper.mRunnable.setReqtag(5);
			landscape = true;// 横屏
		} else {
			mWidth = mWidth / 3;
			// The request tag depends on orientation; reqdata later replaces it with its own
			// value.
			StockHelper.mRunnable.setReqtag(9);
			landscape = false;
		}
		LayoutParams nameParams = (LayoutParams) titleName.getLayoutParams();
		nameParams.width = mWidth;
		titleName.setLayoutParams(nameParams);
		// The first title sits in the fixed titleName view with tag 0; the rest become views in
		// menuTitle tagged with their index.
		titleName.setText(titles[0]);
		titleName.setTag((short)0);
		titleName.setOnClickListener(mOnClickListener);
		LayoutParams commonParams = new LayoutParams(mWidth, LayoutParams.MATCH_PARENT);
		commonParams.gravity = Gravity.CENTER;
		// The fragment must be created with arguments; without them getArguments() returns null
		// and this line throws.
		setdomain = getArguments().getInt("setdomain");
		for (int i = 1; i < titles.length; i++) {
			// Portrait adds only titles 1 and 2; landscape adds all, so with eight titles portrait
			// shows the name plus two columns and landscape the name plus seven.
			if (i <= 2 || landscape)// 肯定显示两个标题。横屏显示全部
			{
				TextView titleText = new TextView(getActivity());
				titleText.setLayoutParams(commonParams);
				titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				titleText.setText(titles[i]);
				titleText.setTextColor(getResources().getColor(R.color.stock_font_uncheck_color));
				// Only the rightmost visible column gets right padding, keeping its text off the
				// screen edge.
				if((landscape&&i==titles.length-1)||(!landscape&&i==2))
				{
					titleText.setPadding(0, 0,padding, 0);
				}
				menuTitle.addView(titleText);
				// onClick reads this tag back as a Short to choose the sort column.
				titleText.setTag((short)i);//设置key
				// A title gets the click listener only if its text equals an entry of
				// can_sort_title; other titles stay unclickable.
				for (int j = 0; j < sortnames.size(); j++) {
					String name = sortnames.get(j);
					if (name.equals(titles[i])) {
						titleText.setOnClickListener(mOnClickListener);
					}
				}
			}
		}
		// The adapter starts empty and is filled by refeshView.
		adapter = new StockListAdapter(getActivity(), new ArrayList<Quote>(), mWidth, landscape,0);
		adapter.setmHead(mHead);
		// Registers this fragment with the shared handler so it can reach refeshView.
		StockHelper.mHandler.setStockAreaFragment(this);
		mListView.setAdapter(adapter);
		// The list forwards its touches to the title scroller too, keeping header and rows moving
		// together.
		mListView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListView.setOnItemClickListener(mOnItemClickListener);
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull ends either in refeshView or, with no connection, in reqdata itself.
				reqdata();
			}
		});
	}
	private void initdata() {
		timearray = TimeData.TIMES_BOHAI2;
		titles = getResources().getStringArray(R.array.stocklisthotarea);
		// Index 0 of the screen parameters is the width that initview later divides into columns.
		mWidth = StockUtils.getScreenParam(getActivity())[0];
		String[] sorttitles = getResources().getStringArray(R.array.can_sort_title);
		sortnames = new ArrayList<String>();
		for (String sortitem : sorttitles) {// 可以排序的list
			sortnames.add(sortitem);
		}
		padding = (int) getResources().getDimension(R.dimen.stock_list_layout_padding);
	}
	/**
	 * Passes every touch to the title row's HorizontalScrollView and returns false, so the touched
	 * view still handles the event itself for clicks and list scrolling.
	 */
	class ListViewAndHeadViewTouchLinstener implements OnTouchListener {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.stock_list_topscroll);
			headSrcrollView.onTouchEvent(arg1);
			return false;
		}
	}
	/**
	 * Asks for the first 200 rows (50 * 4) from index 0. With no network or no server connection it
	 * only hides the loading bar and ends the pull. If the polling thread is alive, it sends one
	 * immediate request with the current sort. Otherwise it starts the polling thread.
	 */
	private void reqdata() {
		loadingbar.setVisibility(View.VISIBLE);
		if (landscape) {
			StockHelper.mRunnable.setReqtag(38);
		} else {
			StockHelper.mRunnable.setReqtag(38);
		}
		// Final so the polling thread can capture it; each pass rewrites domain, column and order
		// from the current fields, so a new sort takes effect on the next tick.
		final MultiReq simplereq = new MultiReq();
		simplereq.setStartxh((short) 0);
		simplereq.setWantnum((short) (50 * 4));

		// Requests go out only when the device has a network and StockHelper.CONNECT_RESULT is
		// true.
		if (StockUtils.isNetWorkConnected(getActivity()) && StockHelper.CONNECT_RESULT) {// 判断是否有网络

			// With the loop already alive, a pull or sort click sends one immediate request rather
			// than waiting for the next poll.
			if (mthread != null && mthread.isAlive()) {
				simplereq.setSetdomain((short) setdomain);
				simplereq.setColtype(StockUtils.getSortNum(defalutcoltype));
				simplereq.setSorttype(defaultsorttype);
				StockHelper.mRunnable.setMultireq(simplereq);
				new Thread(StockHelper.mRunnable).start();
			} else {
				mthread = new Thread(new Runnable() {
					@SuppressWarnings("unused")
					@Override
					public void run() {
						// The loop ends when threadflag is cleared or when mthread no longer
						// points at this thread.
						while (threadflag && mthread == Thread.currentThread()) {
							synchronized (lockObj) {
								if (pflag&&timeflag) {
									simplereq.setSetdomain((short) setdomain);
									simplereq.setColtype(StockUtils.getSortNum(defalutcoltype));
									simplereq.setSorttype(defaultsorttype);
									StockHelper.mRunnable.setMultireq(simplereq);
									new Thread(StockHelper.mRunnable).start();
								}
								try {
									// timeflag is updated after the request, so the first pass
									// after onCreateView always sends.
									if (!DataUtils.checktime(timearray)) {
										timeflag = false;
									} else {
										timeflag = true;
									}
									// Interval is in seconds; 0 ends the loop after one request,
									// and 5 waits 5000 ms.
									int timeinterval = StockUtils.getRefreshInterval(getActivity());
									if (timeinterval == 0)
										break;
									// wait releases lockObj, and destroyThread's notify cuts it
									// short.
									lockObj.wait(timeinterval * 1000);
								} catch (InterruptedException e) {
									// An interrupt is only logged; the loop then checks its
									// condition again.
									e.printStackTrace();
								}

							}
						}
					}
				});
				mthread.start();
			}
		} else {
			// Without a connection only the loading bar and the pull are ended; the list keeps its
			// old rows.
			loadingbar.setVisibility(View.GONE);
			mListView.onRefreshComplete();
		}
	}
	// 定义列表项点击监听器
	OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Click positions run one ahead of the adapter, so position 1 maps to the adapter's
			// first quote.
			Quote entity = (Quote) adapter.getItem(position - 1);
			Intent intent = new Intent(getActivity(), StockListActivity.class);
			intent.putExtra("STOCK_LIST_TAG", 5);
			intent.putExtra("stockentity", entity);
			startActivity(intent);
			// An analytics event is sent only for setdomain 30 to 33; other areas send none.
			switch (setdomain) {
			case 30:
				EventUtil.onEvent("08010000");
				break;
			case 31:
				EventUtil.onEvent("08030200");
				break;
			case 32:
				EventUtil.onEvent("08020200");
				break;
			case 33:
				EventUtil.onEvent("08040200");
				break;
			}
		}

	};
	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String sortstr = null;
			// The tag is the Short set in initview; 0 marks titleName.
			short position = (Short)v.getTag();
			String titletvstr = titleName.getText().toString();

			// Arrows are stripped from titleName and every menu title, so only the clicked title
			// ends up marked; an arrow at index 0 is left in place.
			if (titletvstr.lastIndexOf("↑") > 0) {
				titleName.setText(titletvstr.substring(0, titletvstr.lastIndexOf("↑")));
			}
			if (titletvstr.lastIndexOf("↓") > 0) {
				titleName.setText(titletvstr.substring(0, titletvstr.lastIndexOf("↓")));
			}
			for (int i = 0; i < menuTitle.getChildCount(); i++) {
				TextView tv = (TextView) menuTitle.getChildAt(i);
				String tvstr = tv.getText().toString();
				if (tvstr.lastIndexOf("↑") > 0) {
					tv.setText(tvstr.substring(0, tvstr.lastIndexOf("↑")));
				}
				if (tvstr.lastIndexOf("↓") > 0) {
					tv.setText(tvstr.substring(0, tvstr.lastIndexOf("↓")));
				}
			}
			// The order toggles across all columns, not per column, so clicking a second column
			// continues from the last order used.
			if (defaultsorttype == 1)// 上一次是“降序”则点此为“升序”
			{
				sortstr = "↑";
				defaultsorttype = 2;
			} else {// 当上一次为“升序”时
				sortstr = "↓";
				defaultsorttype = 1;
			}

			// titleName sorts by code 0; tags 1, 3, 5, 9 and 10 map to 2, 1, 4, 5 and 6, and any
			// other tag is used as is, so tag 2 gives 2 and tag 4 gives 4.
			if (v == titleName) {
				defalutcoltype = 0;
			} else if (position == 1) {
				defalutcoltype = 2;
				switch (setdomain) {
				case 30:
					EventUtil.onEvent("08000000");
					break;
				case 31:
					EventUtil.onEvent("08030100");
					break;
				case 32:
					EventUtil.onEvent("08020100");
					break;
				case 33:
					EventUtil.onEvent("08040100");
					break;
				}
			} else if (position == 3) {
				defalutcoltype = 1;
			} else if (position == 5) {
				defalutcoltype = 4;
			} else if (position == 9) {
				defalutcoltype = 5;
			} else if (position == 10) {
				defalutcoltype = 6;
			} else {
				defalutcoltype = position;
			}
			TextView text = (TextView) v;
			String nametext = text.getText().toString();
			// The arrow goes onto the clicked view, then reqdata asks again with the new column
			// and order.
			text.setText(nametext + sortstr);
			reqdata();
		}
	};

	/**
	 * Touches views, so it must run on the UI thread.
	 */
	public void refeshView(ArrayList<Quote> lists) {
		mListView.onRefreshComplete();
		adapter.setStocklists(lists);
		loadingbar.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onPause() {
		super.onPause();
		// The polling loop keeps waking while paused but sends nothing until onResume sets pflag
		// again.
		pflag = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
		// If the loop survived the pause this sends one request at once; otherwise it starts a new
		// loop.
		reqdata();
	}
	/**
	 * Clears threadflag, wakes the waiting loop under lockObj so it exits, and drops mthread so
	 * the next reqdata starts a fresh thread.
	 */
	public void destroyThread() {
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Copies the scroll offsets of whatever view it is attached to onto topMenuScroll, keeping the
	 * title columns in line.
	 */
	IScrollable.OnScrollChangedListener mOnScrollChangedListener = new IScrollable.OnScrollChangedListener() {

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			topMenuScroll.scrollTo(l, t);
		}
	};
	@Override
	public void onDestroyView() {
		// The thread is stopped before the view goes away, so it no longer sends requests.
		destroyThread();
		super.onDestroyView();
	}
}
