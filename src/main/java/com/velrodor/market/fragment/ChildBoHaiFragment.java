/*
 * Shows a market page with a row of three index cells and two stock lists, labelled as rising and
 * falling. These are filled when outside code calls refeshIndex, refeshriseView and
 * refeshfallView. reqdata() configures a MultiReq and a key string on the shared
 * StockHelper.mRunnable. It then starts a polling thread that re-sends every refresh interval, or
 * sends once if that thread is already alive. Lifecycle callbacks steer the poller through flags
 * guarded by lockObj: onPause clears pflag, onResume requests and sets it, and onDestroyView ends
 * the loop. A receiver registered in onStart and removed in onStop also calls reqdata while pflag
 * is set.
 */
package com.velrodor.market.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockListActivity;
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

public class ChildBoHaiFragment extends Fragment implements Reqable {

	private View rootview;
	private LinearLayout indexlayout;
	// stock list
	private LinearLayout riselayout, falllayout;
	private String[] grouptags;
	private ListView riselistview, falllistview;
	private StockListAdapter riseadapter, falladapter;
	private LayoutInflater inflater;
	// 添加样式
	private int risecolor, fallcolor, normalcolor;
	private int bgrisecolor, bgfallcolor;
	private int riseColorBg, fallColorBg;
	private int mWidth;
	// 涨
	private ImageView risemoreBtn;
	// 跌
	private ImageView fallmoreBtn;
	// 百分号
	private String percentstr;
	// 无数据

	private String defaultval;
	// 同步锁
	private final Object lockObj = new Object();

	private RefeshReceiver mReceiver;
	/** 控制 线程View 仅用于控制当前view */
	public Thread mthread;
	/** 本地 切换 界面标识 当前界面界面不可见 先标志位 false */
	public boolean pflag = true;
	public PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * Loop condition of the polling thread; destroyThread clears it and onCreateView sets it
	 * again.
	 */
	public boolean threadflag;
	/**
	 * The poller recomputes this each cycle from DataUtils.checktime(TimeData.TIMES_BOHAI2); while
	 * false, cycles wait without sending.
	 */
	private boolean timeflag = true;
	/**
	 * After one list click opens a stock, later list clicks are ignored until onResume sets this
	 * back to true.
	 */
	private boolean clickflag = true;
	/**
	 * Last index quotes accepted by refeshIndex; the index click listener uses a cell's tag as the
	 * position into this list.
	 */
	private ArrayList<Quote> quotelist;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset on every view creation because destroyThread clears threadflag when the previous
		// view was torn down.
		threadflag = true;
		pflag = true;
		timeflag = true;
		this.inflater = inflater;
		rootview = inflater.inflate(R.layout.market_child_bohai_layout, container, false);
		// Must run before initview, which reads grouptags and the tag colors loaded here.
		initdata();
		initview();
		UMengUtil.onEvent(getActivity(), "0303");
		return rootview;

	}

	private void initview() {
		// pull_refresh
		mPullRefreshScrollView = (PullToRefreshScrollView) rootview.findViewById(R.id.pull_refresh_scrollview);
		// A pull triggers a request; the spinner stops only when refeshIndex accepts data.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				reqdata();
			}
		});
		indexlayout = (LinearLayout) rootview.findViewById(R.id.index_layout);
		riselayout = (LinearLayout) rootview.findViewById(R.id.rise_list);
		falllayout = (LinearLayout) rootview.findViewById(R.id.fall_list);
		risemoreBtn = (ImageView) riselayout.findViewById(R.id.more_btn);
		fallmoreBtn = (ImageView) falllayout.findViewById(R.id.more_btn);
		risemoreBtn.setOnClickListener(moreOnClickListener);
		fallmoreBtn.setOnClickListener(moreOnClickListener);
		TextView riselistname = (TextView) riselayout.findViewById(R.id.goup_tag_name);
		TextView falllistname = (TextView) falllayout.findViewById(R.id.goup_tag_name);
		View tag1 = riselayout.findViewById(R.id.left_tag);
		View tag2 = falllayout.findViewById(R.id.left_tag);
		tag1.setBackgroundColor(riseColorBg);
		tag2.setBackgroundColor(fallColorBg);
		riselistview = (ListView) riselayout.findViewById(R.id.rise_listview);
		falllistview = (ListView) falllayout.findViewById(R.id.fall_listview);
		// Uses indices 1 and 2, so the marketgrouptags array needs at least three entries.
		riselistname.setText(grouptags[1]);
		falllistname.setText(grouptags[2]);
		// listadapter
		int[] whp = StockUtils.getScreenParam(getActivity());
		mWidth = whp[0];
		// Each adapter gets a third of the screen width, for example 360 px on a 1080 px screen.
		riseadapter = new StockListAdapter(getActivity(), new ArrayList<Quote>(), mWidth / 3, false, 1);
		falladapter = new StockListAdapter(getActivity(), new ArrayList<Quote>(), mWidth / 3, false, 1);
		riselistview.setAdapter(riseadapter);
		falllistview.setAdapter(falladapter);
		riselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (clickflag) {
					StockUtils.startStock(getActivity(), riseadapter.getStocklists(), position);
					clickflag = false;
				}
			}
		});
		falllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (clickflag) {
					StockUtils.startStock(getActivity(), falladapter.getStocklists(), position);
					clickflag = false;
				}
			}
		});

		// Three index cells, each a third of the screen wide. They get tags only in refeshIndex,
		// so clicks before the first data do nothing.
		for (int i = 0; i < 3; i++) {
			LinearLayout indexchild = (LinearLayout) inflater.inflate(R.layout.market_child_stock_indexlayout,
					indexlayout, false);
			ViewGroup.LayoutParams childparams = indexchild.getLayoutParams();
			childparams.width = mWidth / 3;
			indexchild.setLayoutParams(childparams);
			indexlayout.addView(indexchild);
			indexchild.setOnClickListener(mOnClickListener);
		}

	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				int position = (Integer) v.getTag();
				StockUtils.startStock(getActivity(), quotelist, position);
				if (position == 0) {
					UMengUtil.onEvent(getActivity(), "030301");
					EventUtil.onEvent("02030100");
				} else if (position == 1) {
					UMengUtil.onEvent(getActivity(), "030302");
					EventUtil.onEvent("02030200");
				} else if (position == 2) {
					UMengUtil.onEvent(getActivity(), "030303");
					EventUtil.onEvent("02030300");
				}
			}

		}
	};
	View.OnClickListener moreOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), StockListActivity.class);
			// The rise button passes STOCK_LIST_TAG 3 and the fall button passes 4. These are the
			// only two views this listener is set on.
			if (v == risemoreBtn) {
				UMengUtil.onEvent(getActivity(), "030304");
				EventUtil.onEvent("02030400");
				intent.putExtra("STOCK_LIST_TAG", 3);
			} else if (v == fallmoreBtn) {
				UMengUtil.onEvent(getActivity(), "030305");
				EventUtil.onEvent("02030500");
				intent.putExtra("STOCK_LIST_TAG", 4);
			}
			startActivity(intent);

		}
	};

	private void initdata() {
		grouptags = getResources().getStringArray(R.array.marketgrouptags);
		// bgrisecolor and bgfallcolor come from the same resources as risecolor and fallcolor.
		risecolor = getResources().getColor(R.color.stock_bg_rise);
		fallcolor = getResources().getColor(R.color.stock_bg_fall);
		normalcolor = getResources().getColor(R.color.stock_bg_nomal);
		bgrisecolor = getResources().getColor(R.color.stock_bg_rise);
		bgfallcolor = getResources().getColor(R.color.stock_bg_fall);
		percentstr = getResources().getString(R.string.percent_text);
		defaultval = getResources().getString(R.string.stock_quote_defaultval);
		riseColorBg = getResources().getColor(R.color.group_tag_rise_color);
		fallColorBg = getResources().getColor(R.color.group_tag_fall_color);

	}

	private void reqdata() {
		MultiReq req = new MultiReq();
		// Asks for 10 items starting at index 0 with sort type 1, on the column given by
		// getSortNum(2).
		req.setColtype(StockUtils.getSortNum(2));
		req.setStartxh((short) 0);
		req.setWantnum((short) 10);
		req.setSorttype((short) 1);

		// Without a network connection or StockHelper.CONNECT_RESULT nothing is sent, and a
		// running pull spinner is not stopped here.
		if (StockUtils.isNetWorkConnected(getActivity()) && StockHelper.CONNECT_RESULT) {
			// Keeps at most one poller per fragment; while it is alive, a call sends a single
			// request instead.
			if (mthread == null || !mthread.isAlive()) {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Each cycle sends only if pflag and timeflag are set, then updates
						// timeflag and waits. Because timeflag is tested before it is updated, the
						// first cycle after onCreateView sends whenever pflag is set.
						while (threadflag) {
							// wait() releases lockObj, which lets destroyThread take the lock and
							// notify the poller early.
							synchronized (lockObj) {
								if (pflag && timeflag) {
									req.setSetdomain(StockHelper.DOMAIN[14]);
									StockHelper.mRunnable.setMultireq(req);
									StockHelper.mRunnable.setReqtag(17);
									// The setters configure the single shared runnable, so they
									// must all run before the new Thread starts it.
									getRecentStr();
									new Thread(StockHelper.mRunnable).start();
								}
								try {
									if (!DataUtils.checktime(TimeData.TIMES_BOHAI2)) {
										timeflag = false;
									} else {
										timeflag = true;
									}
									int timeinterval = StockUtils.getRefreshInterval(getActivity());
									if(timeinterval==0){
										// An interval of 0 ends the poller after this cycle's
										// send.
										break;
									}
									// The interval is in seconds, so 5 gives a wait of 5000 ms.
									lockObj.wait(timeinterval * 1000);// millisecons
								} catch (InterruptedException e) {
									// An interrupt is printed and the loop goes on.
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread.start();
			} else {
				/** 线程不为null 且 线程运行状态下 */
				req.setSetdomain(StockHelper.DOMAIN[14]);
				StockHelper.mRunnable.setMultireq(req);
				StockHelper.mRunnable.setReqtag(17);
				getRecentStr();
				new Thread(StockHelper.mRunnable).start();
			}

		}
	}

	public void refeshriseView(ArrayList<Quote> briselist) {
		riseadapter.setStocklists(briselist);
		riseadapter.notifyDataSetChanged();
		int totalHeight = 0;
		// Every row is measured and summed so the list gets a fixed height and shows all rows
		// inside the scroll view. For example, three 100 px rows with 2 px dividers give 304.
		for (int i = 0, len = riseadapter.getCount(); i < len; i++) {
			View listItem = riseadapter.getView(i, null, riselistview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = riselistview.getLayoutParams();
		// Math.max keeps an empty list at height 0 instead of subtracting one divider.
		params.height = totalHeight + (riselistview.getDividerHeight() * Math.max(0, riseadapter.getCount() - 1));
		riselistview.setLayoutParams(params);

	}

	public void refeshfallView(ArrayList<Quote> bfalllist) {
		falladapter.setStocklists(bfalllist);
		falladapter.notifyDataSetChanged();
		int totalHeight = 0;
		for (int i = 0, len = falladapter.getCount(); i < len; i++) {
			View listItem = falladapter.getView(i, null, falllistview);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = falllistview.getLayoutParams();
		params.height = totalHeight + (falllistview.getDividerHeight() * Math.max(0, falladapter.getCount() - 1));
		falllistview.setLayoutParams(params);

	}

	public void refeshIndex(ArrayList<Quote> quotelist) {
		// Only a list whose size equals the cell count (three) is accepted. Any other size skips
		// the whole update, including stopping the spinner.
		if (quotelist.size() == indexlayout.getChildCount()) {
			this.quotelist = quotelist;
			// 结束刷新
			if (mPullRefreshScrollView != null && mPullRefreshScrollView.isRefreshing()) {
				mPullRefreshScrollView.onRefreshComplete();
			}
			for (int i = 0; i < indexlayout.getChildCount(); i++) {
				Quote quote = quotelist.get(i);
				float close = quote.getYclose();
				float now = quote.getNow();
				LinearLayout childlayout = (LinearLayout) indexlayout.getChildAt(i);
				TextView indexname = (TextView) childlayout.findViewById(R.id.index_name);
				TextView nowview = (TextView) childlayout.findViewById(R.id.index_now);
				TextView rangeview = (TextView) childlayout.findViewById(R.id.index_range);
				TextView rangepercentview = (TextView) childlayout.findViewById(R.id.index_range_percent);
				indexname.setText(quote.getName());
				// A price of 0 shows the placeholder text in the normal color in all three fields.
				if (now == 0) {
					nowview.setText(defaultval);
					rangeview.setText(defaultval);
					rangepercentview.setText(defaultval);
					nowview.setTextColor(normalcolor);
					rangeview.setTextColor(normalcolor);
					rangepercentview.setTextColor(normalcolor);
				} else {
					nowview.setText(DataUtils.rahToStr(now, quote.getTpflag(), quote.getSetcode()));
					rangeview.setText(DataUtils.rahToStr((now - close), quote.getTpflag(), quote.getSetcode()));
					// The percent is (now - close) / close * 100. For example, now 10.5 and close
					// 10 give 5.00. A close of 0 shows defaultval in the normal color.
					rangepercentview.setText(close == 0 ? defaultval
							: DataUtils.rahToStr(((now - close) / close) * 100, 2, quote.getSetcode()) + percentstr);
					// getBgColor picks among the normal, rise and fall colors from now - close.
					int mcolor = StockUtils.getBgColor(now - close, normalcolor, bgrisecolor, bgfallcolor);
					nowview.setTextColor(mcolor);
					rangeview.setTextColor(mcolor);
					rangepercentview.setTextColor(close == 0 ? normalcolor : mcolor);
				}
				// The tag links the cell to its index in quotelist for mOnClickListener.
				childlayout.setTag(i);
			}
		}
	}

	private void getRecentStr() {
		SharePerfenceUtil sp = SharePerfenceUtil.getInstance(getActivity());
		String indextag1 = sp.getStringValue("BOHAI_RECENT_1");
		String indextag2 = sp.getStringValue("BOHAI_RECENT_2");
		// Starts from a fixed prefix and appends two stored codes. A missing or empty preference
		// falls back to a fixed default code.
		StringBuffer sb = new StringBuffer("07XBSI  ");
		if (indextag1 == null || "".equals(indextag1)) {
			sb.append("07G10001");
		} else {
			sb.append(indextag1);
		}
		if (indextag2 == null || "".equals(indextag2)) {
			sb.append("07BAPYT ");
		} else {
			sb.append(indextag2);
		}
		StockHelper.mRunnable.setKeyStr(sb.toString());
	}

	public void onStart() {
		super.onStart();
		Log.e(ChildBoHaiFragment.class.getSimpleName(), "onStart");
		// A new receiver is built on each start and only requests while the page is visible.
		mReceiver = new RefeshReceiver(new Reqable.ReqListener() {

			@Override
			public void listenerreqdata() {
				if (pflag) {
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
		try {
			// Unregistering a receiver that is not registered throws, so the exception is caught
			// and logged.
			getActivity().unregisterReceiver(mReceiver);
		} catch (Exception e) {
			Log.d("ChildBoHaiFragment", "receiver 未注册...");
		}
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.e(ChildBoHaiFragment.class.getSimpleName(), "onDestroyView");
		// The receiver is already removed: onStop always runs before onDestroyView.
		destroyThread();
		super.onDestroyView();
	}

	public void onPause() {
		super.onPause();
		Log.e(ChildBoHaiFragment.class.getSimpleName(), "onPause");
		// Only sending stops; the poller keeps waking on its interval.
		pflag = false;
	}

	public void onResume() {
		super.onResume();
		Log.e(ChildBoHaiFragment.class.getSimpleName(), "onResume");
		// A live poller gets one immediate send; setting pflag afterwards lets its later cycles
		// send again.
		reqdata();
		clickflag = true;
		pflag = true;
		EventUtil.onEvent("02030000");
	}

	public void destroyThread() {
		// The flag is cleared before notify, so the woken poller sees it and leaves the loop.
		// Nulling mthread lets the next reqdata start a new thread.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	/**
	 * A no-op; the listener that calls reqdata is built in onStart instead.
	 */
	@Override
	public void setReqListener(Reqable.ReqListener reqListener) {
	}

}
