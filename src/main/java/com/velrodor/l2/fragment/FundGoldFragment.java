/*
 * Shows a day's fund list as a table with a fixed left list and a right list that scrolls sideways
 * under a matching header. getFund downloads the list as JSON, reqDone parses it into mList, and
 * autoReqDayOrder starts a polling thread that calls toGetStockSimple. That method asks
 * StockHelper.mRunnable for quotes in batches of 200; each reply reaches getStockSimpleDone, which
 * copies the quote fields into mList at offset start, advances index and requests the next batch.
 * When every batch is filled, the list is sorted and its first addAdapterEnd rows are shown, with
 * 20 more added per pull-up. isRefresh, shared with the polling thread under lockObj, keeps one
 * round running at a time.
 */
package com.velrodor.l2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.TimeData;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2FundLeftAdapter;
import com.velrodor.l2.adapter.L2FundRightAdapter;
import com.velrodor.l2.util.L2FundBean;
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

public class FundGoldFragment extends Fragment {

	private LinearLayout.LayoutParams mParams;
	private SyncHorizontalScrollView rightTitleHorscrollView = null;
	private SyncHorizontalScrollView rightContentHorscrollView = null;
	private ListView contentListViewLeft = null;
	private ListView contentListViewRight = null;
	/**
	 * Width in pixels of each column and of the left list.
	 */
	private int mWidth;
	private int mLength;
	private String[] titles;
	private int type = 0;
	/**
	 * Number of full 200-row quote batches in mList; left holds the rows that remain after them.
	 */
	private int size;
	private int left;
	/**
	 * Offset in mList where the batch now being requested begins, so getStockSimpleDone writes
	 * each reply into the right rows.
	 */
	private int start = 0;
	/**
	 * True sorts in reverse (descending) order; it starts true, which matches the down arrow shown
	 * on header 1.
	 */
	private boolean isDrop = true;
	private LinearLayout menuTitle;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Number of the quote batch now being requested; 0 starts a new round.
	 */
	private int index;
	/**
	 * True while a quote round is running; it is cleared when the last batch has been shown or a
	 * reply comes back empty.
	 */
	private boolean isRefresh = false;
	private RelativeLayout shareLyout;
	private L2FundLeftAdapter leftAdapter;
	private L2FundRightAdapter rightAdapter;
	private ArrayList<L2FundBean> mList = null;
	private Context mContext;
	private ProgressBar progress;
	private LinearLayout noDataLayout;
	/**
	 * Keeps the polling loop alive; onDestroy clears it.
	 */
	public boolean threadflag = true;
	private Thread mthread;
	private final Object lockObj = new Object();
	/**
	 * Cleared while paused so the poller sends no requests.
	 */
	public boolean pflag = true;
	/**
	 * Result of the last DataUtils.checktime call made by the poller.
	 */
	private boolean timeflag = true;
	/**
	 * Turned off by the poller when the list has more than 200 rows, so such lists are not polled
	 * again.
	 */
	private boolean isNeedAutoRequest = true;
	private ImageView rightIv, leftIv;
	private String netBad;
	private Activity activity;
	private View mRootView;
	/**
	 * Static, so the measured row height and the computed list height are shared by every
	 * instance; callers reset totalHeight to 0 before asking for a new height.
	 */
	private static int totalHeight = 0;
	private static int itemHeight = 0;
	/**
	 * Number of sorted rows handed to the adapters; it starts at 20 and pull-up raises it 20 at a
	 * time.
	 */
	private int addAdapterEnd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// One third of the first value from StockUtils.getScreenParam, so three columns fit across
		// it.
		mWidth = StockUtils.getScreenParam(getActivity())[0] / 3;
		mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated once and then reused whenever the view is recreated.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.l2_fund_gold_fragment, container, false);
			initView();
		} else {
			//缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}

		// Each time the view is created, the page size and the polling flags are reset and the
		// list is reloaded.
		addAdapterEnd = 20;
		threadflag = true;
		timeflag = true;
		pflag = true;
		isNeedAutoRequest = true;

		progress.setVisibility(View.VISIBLE);
		getFund();
		return mRootView;
	}

	private void setTitleMenu() {
		// Builds one header cell per title, each one column wide, with a click listener that knows
		// its index.
		titles = getResources().getStringArray(R.array.l2_fund_title_menu);
		for (int i = 0; i < titles.length; i++) {
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			// Header 1 starts with a down arrow because the first sort uses type 0 in descending
			// order, the sort that header 1 selects.
			if (1 == i) {
				titleText.setText("涨幅↓");
			} else {
				titleText.setText(titles[i]);
			}
			titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			titleText.setTag(Short.valueOf((short) i));
			titleText.setOnClickListener(new menuTitleClick(i));
		}
	}

	private void initView() {

		// Registers this fragment with the shared handler used by the quote requests.
		StockHelper.mHandler.setFundGoldFragment(this);
		netBad = getResources().getString(R.string.network_state_offline);
		progress = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
		noDataLayout = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
		menuTitle = (LinearLayout) mRootView.findViewById(R.id.title_right_layout);
		rightIv = (ImageView) mRootView.findViewById(R.id.right_arrow);
		leftIv = (ImageView) mRootView.findViewById(R.id.left_arrow);
		shareLyout = (RelativeLayout) mRootView.findViewById(R.id.share_layout);

		rightTitleHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightTitleHorscrollView);
		rightContentHorscrollView = (SyncHorizontalScrollView) mRootView.findViewById(R.id.rightContentHorscrollView);

		// Both horizontal scroll views get the same arrow listener and are linked to each other,
		// so header and rows scroll together.
		L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle, mWidth, leftIv, rightIv);

		L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle, mWidth, leftIv, rightIv);

		contentListViewLeft = (ListView) mRootView.findViewById(R.id.contentListViewLeft);
		contentListViewRight = (ListView) mRootView.findViewById(R.id.contentListViewRight);

		contentListViewLeft.setOnItemClickListener(mOnItemClickListener);
		contentListViewRight.setOnItemClickListener(mOnItemClickListener);

		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);

		// The left list is narrowed to one column; the right side holds the remaining columns.
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft.getLayoutParams();
		leftListViewParams.width = mWidth;
		contentListViewLeft.setLayoutParams(leftListViewParams);

		shareLyout.setOnClickListener(onClick);

		// Both adapters start empty; they are filled only after the first quote round completes,
		// and the scroll view stays hidden until then.
		leftAdapter = new L2FundLeftAdapter(mContext, 0, new ArrayList<L2FundBean>());
		rightAdapter = new L2FundRightAdapter(new ArrayList<L2FundBean>(), mParams, mContext);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);

		mScrollView = (PullToRefreshScrollView) mRootView.findViewById(R.id.contentScrollView);
		mScrollView.setVisibility(View.GONE);

		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				boolean startLoad;
				synchronized (lockObj) {
					// Test-and-set under lockObj so a pull cannot start a round while the poller
					// is running one.
					startLoad = !isRefresh;
					isRefresh = true;
				}
				if (startLoad) {
					progress.setVisibility(View.VISIBLE);
					// Restarts the round from batch 0 and shows only the first 20 rows again.
					index = 0;
					addAdapterEnd = 20;
					toGetStockSimple();
				} else {
					// A round is already running; the spinner is closed after a second so the pull
					// does not stay open.
					mScrollView.postDelayed(new Runnable() {
						public void run() {
							mScrollView.onRefreshComplete();
						}
					}, 1000);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				final boolean wasRefresh;
				synchronized (lockObj) {
					wasRefresh = isRefresh;
					isRefresh = true;
				}
				// Shows 20 more rows, capped at the list size. With 45 rows: 20 becomes 40, then
				// 45; the next pull finds 45 not below 45 and switches to pull-down only until a
				// pull-down sets BOTH again.
				if (addAdapterEnd < mList.size()) {
					if (addAdapterEnd + 20 > mList.size()) {
						addAdapterEnd = mList.size();
					} else {
						addAdapterEnd = addAdapterEnd + 20;
					}

					leftAdapter.setmList(mList.subList(0, addAdapterEnd));
					rightAdapter.setmList(mList.subList(0, addAdapterEnd));
					// totalHeight is zeroed so setListViewHeight measures the height for the new
					// row count.
					totalHeight = 0;
					int listSize = addAdapterEnd;
					setListViewHeight(rightAdapter, contentListViewRight, listSize);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.notifyDataSetChanged();
					mScrollView.onRefreshComplete();
				} else {
					mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mScrollView.onRefreshComplete();
				}

				// Puts isRefresh back to false only if this pull was the one that set it.
				if (!wasRefresh) {
					isRefresh = false;
				}
			}
		});

		setTitleMenu();
	}

	public void getFund() {
		L2Modul.getIns();
		// With no day set there is nothing to ask for, so the no-data view is shown at once.
		if (StringUtils.isEmpty(L2Modul.day)) {
			reqDone("");
		} else {
			HttpUtils http = new HttpUtils();
			L2Modul.getIns();
			String url = "http://203.0.113.10/getL2Today?gscode=HJJC&ymd=" + L2Modul.day;
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
					reqDone("");
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// Only a non-null body goes on to parsing.
					if (arg0 != null && arg0.result != null) {
						reqDone(arg0.result);
					}
				}
			});
		}
	}

	private void reqDone(String result) {
		// A body of two characters or fewer, such as the empty JSON array "[]", counts as no data.
		if (StringUtils.isNotEmpty(result) && result.length() > 2) {
			try {
				Gson gson = new Gson();
				mList = (ArrayList) gson.fromJson(result, new TypeToken<List<L2FundBean>>() {
				}.getType());
				mLength = mList.size();
				// Splits the list into 200-row batches. For example, 450 rows give size 2 and left
				// 50.
				size = mLength / 200;
				left = mLength % 200;
				autoReqDayOrder(mList);
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure falls back to the no-data view.
				reqDone("");
			}
		} else {
			progress.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	private void autoReqDayOrder(final List<L2FundBean> list) {
		if (StockUtils.isNetWorkConnected(mContext)) {
			progress.setVisibility(View.VISIBLE);
			// Only one polling thread runs at a time; if one is alive, a round is started directly
			// instead.
			if (mthread == null || !mthread.isAlive()) {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								// The flags are checked before they are updated, so the first pass
								// always requests when the fragment is active and idle. With index
								// 0 and a non-empty list, toGetStockSimple only starts a request
								// thread here, so no views are touched from this thread.
								if (pflag && timeflag && isNeedAutoRequest && !isRefresh) {
									isRefresh = true;
									index = 0;
									toGetStockSimple();
								}
								try {
									if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
										timeflag = false;
									} else {
										timeflag = true;
									}

									// Lists over 200 rows are loaded only once; smaller lists keep
									// being polled.
									if (list.size() > 200) {
										isNeedAutoRequest = false;
									} else {
										isNeedAutoRequest = true;
									}
									int timeinterval = StockUtils.getRefreshInterval(mContext);
									// An interval of 0 ends the loop, so polling stops.
									if (timeinterval == 0) {
										break;
									}
									// wait releases lockObj until the interval runs out or
									// onDestroy calls notify.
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
				index = 0;
				isRefresh = true;
				toGetStockSimple();
			}
		} else {
			Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
		}
	}

	private void toGetStockSimple() {
		if (mList!=null && mList.size()>0) {
			// Batch choice, traced for 450 rows (size 2, left 50). Index 0 sends rows 0–199, index
			// 1 sends rows 200–399, index 2 sends rows 400–449. Index 3 falls through to sorting
			// and display. With 400 rows (left 0), index 2 goes straight to display.
			if (size < 0 && index == 0) {
				start = 0;
				getStockSimple(mList);
			} else if (index < size) {
				ArrayList<L2FundBean> temp = new ArrayList<L2FundBean>();
				for (int m = index * 200; m < (index * 200 + 200); m++) {
					temp.add(mList.get(m));
				}
				start = index * 200;
				getStockSimple(temp);
			} else if (index == size && left != 0) {
				ArrayList<L2FundBean> temp = new ArrayList<L2FundBean>();
				for (int m = index * 200; m < mList.size(); m++) {
					temp.add(mList.get(m));
				}
				start = index * 200;
				getStockSimple(temp);
			} else {
				// The static type tells L2FundBean which column to compare on.
				L2FundBean.type = type;
				if (isDrop) {
					Collections.sort(mList, Collections.reverseOrder());
				} else {
					Collections.sort(mList);
				}
				totalHeight = 0;
				int listSize = mList.size();
				// Caps the page at the list size so subList stays in range.
				if (listSize <= addAdapterEnd) {
					addAdapterEnd = listSize;
				}
				rightAdapter.setmList(mList.subList(0, addAdapterEnd));
				leftAdapter.setmList(mList.subList(0, addAdapterEnd));
				setListViewHeight(rightAdapter, contentListViewRight, addAdapterEnd);
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
				progress.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				// Each finished round also refreshes the watch-list marks.
				isOp();
				isRefresh = false;
			}
		}
	}

	/**
	 * 判断是否已加自选
	 */
	public void isOpForResume() {
		// Checks every row against the watch list one by one on the calling thread, then refreshes
		// the left list.
		if (mList != null && 1 <= mList.size()) {

			for (int i = 0; i < mList.size(); i++) {
				mList.get(i).setOptional(L2Utils.isOptional(mContext, mList.get(i).getSetCode(), mList.get(i).getCode()));
			}
			if (leftAdapter != null) {
				leftAdapter.notifyDataSetChanged();
			}

		}
	}

	public void isOp() {
		if (mList != null && 1 <= mList.size()) {
			// The snapshot is a new list of the same bean objects, so marks set on the worker
			// thread show up in mList.
			final List<L2FundBean> beans = new ArrayList<L2FundBean>(mList);
			Thread t = new Thread(new Runnable() {
				public void run() {
					List<Optional> list = DBHelper.getInstance(mContext).queryAll();
					if (list != null && !list.isEmpty()) {
						for (L2FundBean bean : beans) {
							// A bean is marked only when a saved entry has the same market ID and
							// label. It is set false when the last entry is reached without a
							// match.
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getIMarketID() == bean.getSetCode() && list.get(i).getSzLable().equals(bean.getCode())) {
									bean.setOptional(true);
									break;
								}
								if (i == list.size() - 1) {
									bean.setOptional(false);
								}
							}
						}
					} else {
						for (L2FundBean bean : beans) {
							bean.setOptional(false);
						}
					}

					if (activity != null)
						activity.runOnUiThread(new Runnable() {
							public void run() {
								if (leftAdapter != null) {
									// On the UI thread, the left list is pointed at the right
									// list's rows so both show the same rows and marks.
									leftAdapter.setmList(rightAdapter.getmList());
									leftAdapter.notifyDataSetChanged();
								}
							}
						});
				}
			});
			t.start();
		}
	}

	private void getStockSimple(List<L2FundBean> list) {
		try {
			if (list != null && list.size() != 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < list.size(); i++) {
					// Builds one key string from each code with its prefix, then runs the shared
					// request with tag 853 and the row count.
					sb.append(L2Utils.setPrefix(list.get(i).getGpCode().toString()));
				}
				String str = sb.toString();
				StockHelper.mRunnable.setKeyStr(str);
				StockHelper.mRunnable.setReqtag(853);
				StockHelper.mRunnable.setWantnum(list.size());
				new Thread(StockHelper.mRunnable).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getStockSimpleDone(ArrayList<Quote> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Quote i belongs to row start + i; the bound check skips replies longer than the
				// rest of the list.
				if (mList != null && start + i < mList.size()) {
					L2FundBean b = mList.get(start + i);
					b.setName(list.get(i).getName());
					b.setCode(list.get(i).getCode());
					b.setSetCode(list.get(i).getSetcode());
					b.setNow(list.get(i).getNow());
					b.setChange(list.get(i).getChange());
				}
			}
			// Moves on to the next batch, or to display after the last one.
			index++;
			toGetStockSimple();
		} else {
			// An empty reply ends the round and clears isRefresh so the next poll or pull can
			// start.
			isRefresh = false;
			progress.setVisibility(View.GONE);
		}
		mScrollView.onRefreshComplete();
	}

	private void mSort(TextView tv, String arg0, String arg1) {
		if (mList != null && mList.size() > 0) {
			String Str = tv.getText().toString();
			L2FundBean.type = type;
			// Toggles the clicked header: if it shows the down arrow, the list is sorted ascending
			// and the header shows the up arrow; otherwise it is sorted descending with the down
			// arrow.
			if (Str.equalsIgnoreCase(arg0)) {
				isDrop = false;
				tv.setText(arg1);
				Collections.sort(mList);
			} else {
				isDrop = true;
				tv.setText(arg0);
				Collections.sort(mList, Collections.reverseOrder());
			}
			// After a header sort, both adapters get the whole list rather than the first
			// addAdapterEnd rows.
			rightAdapter.setmList(mList);
			leftAdapter.setmList(mList);
			rightAdapter.notifyDataSetChanged();
			leftAdapter.notifyDataSetChanged();
		}
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Both lists show the same rows, so the right adapter's list serves clicks from either
			// one.
			if (rightAdapter.getmList().get(position) != null) {
				String code = rightAdapter.getmList().get(position).getCode();
				String setCode = "" + rightAdapter.getmList().get(position).getSetCode();
				StockUtils.startStockSingle(mContext, code, setCode, -1);
			}

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
		// The watch list may have changed while paused, so the marks are checked again.
		isOp();
	}

	@Override
	public void onPause() {
		super.onPause();
		// pflag is set again in onResume and onCreateView, so polling requests stay off while the
		// fragment is paused.
		pflag = false;
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == shareLyout) {
				// Taps within 1000 ms of the last one are ignored.
				if (!CommonUtil.isFastDoubleClick(1000)) {
					try {
						String shareURL = "http://share.example/l2/l2.html?gscode=HJJC&ymd="
								+ L2Modul.getIns().day;
						ShareUtil.S_TYPE = 5;
						String title = getResources().getString(R.string.l2_title) + "-" + "资金先锋";

						String content = getResources().getStringArray(R.array.l2_item_desc_array)[1];
						ShareUtil.showShareL2(mContext, shareURL, title, content);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the loop flag and wakes the waiting poller so it exits without waiting out its
		// interval.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	private void setListViewHeight(ListAdapter adapter, ListView listview, int count) {

		// Measures the first row once and multiplies its height by the row count. For example, a
		// 120 px row and 40 rows give 4800 px. This lets the list inside the scroll view show all
		// its rows.
		if (totalHeight == 0 && adapter != null && adapter.getCount() > 0) {
			if (itemHeight == 0) {
				View listItem = adapter.getView(0, null, listview);
				listItem.measure(0, 0);
				itemHeight = listItem.getMeasuredHeight();
			}
			totalHeight += itemHeight;
			totalHeight = totalHeight * count;
		}

		// Layout params are reset only when the height actually changes.
		int preHeight = listview.getLayoutParams().height;
		if (preHeight != totalHeight) {
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight;
			listview.setLayoutParams(params);
		}

	}

	class menuTitleClick implements View.OnClickListener {
		int flag = 0;

		public menuTitleClick(int i) {
			flag = i;
		}

		@Override
		public void onClick(View v) {
			// Header 0 sorts by type 1 and header 1 by type 0; other headers sort by their own
			// index.
			if (flag == 0) {
				type = 1;
			} else if (1 == flag) {
				type = 0;
			} else {
				type = flag;
			}
			// Headers other than the clicked one lose their arrow.
			for (int i = 0; i < menuTitle.getChildCount(); i++) {
				TextView tv = (TextView) menuTitle.getChildAt(i);
				if (flag != i) {
					tv.setText(titles[i]);
				}
			}

			mSort((TextView) v, titles[flag] + "↓", titles[flag] + "↑");

		}
	}
}
