/*
 * Shows the tick list for the Quote passed in the intent and keeps it refreshed from a background
 * polling loop. onCreateView builds the adapter over mTicks, loads the market's trading-time table
 * and calls reqdata. When the network is up and StockHelper.CONNECT_RESULT is true, the first
 * reqdata call starts a loop. Each cycle fires StockHelper.mRunnable with request tag 3 on a new
 * thread, then waits on lockObj for the refresh interval; later calls send a single request
 * directly. onPause and onResume gate the loop, and onDestroyView ends it through destroyThread.
 */
package com.velrodor.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.Quote;
import com.velrodor.entity.Tick;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.adapter.TickViewAdapter;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class TradeListFragment extends Fragment {

	public ArrayList<Tick> mTicks = new ArrayList<Tick>();
	private ListView ticklistview;
	public TickViewAdapter adapter;
	/**
	 * The polling loop keeps running only while this field refers to its own thread, so setting it
	 * to null or replacing it makes that thread exit at its next check.
	 */
	public Thread mthread;
	public boolean TICK_DOWN_REQ = true;
	/**
	 * The polling thread waits on this monitor, and destroyThread notifies it to cut the wait
	 * short.
	 */
	private final Object lockObj = new Object();
	/**
	 * pflag is cleared by onPause and set by onResume. It is also overwritten every cycle with
	 * DataUtils.checktime(timearray), so a false result skips the next request.
	 */
	public boolean pflag = true;
	/**
	 * volatile because the polling thread reads it while the UI thread writes it.
	 */
	private volatile boolean paused;
	private String[][] timearray;
	private boolean threadflag;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset because onDestroyView cleared threadflag; a recreated view must be able to run the
		// loop again.
		threadflag = true;
		pflag = true;
		view = inflater.inflate(R.layout.stock_trade_list_fragment, container,
				false);
		ticklistview = (ListView) view.findViewById(R.id.stock_tick_list);
		Quote bean = (Quote) getActivity().getIntent().getSerializableExtra(
				"bean");
		timearray = StockUtils.getMarketTimeNum(StockUtils.getMarketType(
				bean.getSetcode(), bean.getCode()));
		int grouptype = StockUtils.getGroupType(bean.getSetcode(),
				bean.getCode());
		adapter = new TickViewAdapter(getActivity(), mTicks, grouptype,
				bean.getSetcode());
		ticklistview.setAdapter(adapter);
		// 当前为竖屏
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// In portrait, each touch on the list asks the enclosing pull-to-refresh view's scroll
			// child not to intercept, so the list scrolls by itself. Returning false still lets
			// ListView handle the event.
			ticklistview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					PullToRefreshScrollView scrollview = (PullToRefreshScrollView) getActivity()
							.findViewById(R.id.stock_scrollview);
					scrollview.getRefreshableView()
							.requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
		}

		reqdata();
		return view;
	}

	public void reqdata() {
		if (StockUtils.isNetWorkConnected(getActivity())
				&& StockHelper.CONNECT_RESULT) {
			StockHelper.mHandler.setListFragment(this);
			if (mthread == null) {
				mthread = new Thread(new Runnable() {

					@Override
					public void run() {
						// Exits once threadflag is false or once mthread no longer points at this
						// thread, which happens after destroyThread sets it to null.
						while (threadflag && mthread == Thread.currentThread()) {
							synchronized (lockObj) {
								// The request runs on its own thread, so a slow response does not
								// delay the wait that follows.
								if (pflag && !paused) {
									StockHelper.mRunnable
											.setmHandler(StockHelper.mHandler);
									StockHelper.mRunnable.setReqtag(3);
									new Thread(StockHelper.mRunnable).start();
								}
								try {
									int timeinterval = StockUtils
											.getRefreshInterval(getActivity());
									// An interval of 0 ends the loop and the thread, but mthread
									// stays non-null. From then on, each reqdata call takes the
									// else branch and sends one request.
									if (timeinterval == 0) {
										break;
									}
									// pflag is computed after this cycle's request, so it decides
									// the next one. With an interval of 5, the wait below lasts
									// 5000 ms.
									pflag = DataUtils.checktime(timearray);
									// wait releases lockObj and returns on timeout or on
									// destroyThread's notify.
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
				StockHelper.mRunnable.setReqtag(3);
				new Thread(StockHelper.mRunnable).start();
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Overwrites the shared value that TradeFragment sets to "39".
		StockHelper.L4_VALUE = "40";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// The loop is stopped before the view is torn down.
		destroyThread();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		pflag = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		pflag = true;
	}

	public void destroyThread() {
		// The flag is cleared before notify, so the woken loop sees false and exits instead of
		// sending another request.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}
}
