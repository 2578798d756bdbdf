/*
 * Shows a two-pane table of L2EyeBean rows that are fetched as JSON for the day in L2Modul.day.
 * Name, code, price and change are then filled in by sending the stock codes in batches of 200
 * through StockHelper.mRunnable. getStockSimpleDone takes each batch's quotes, copies them into
 * mList from offset start, advances index and calls toGetStockSimple again; after the last batch,
 * mList is sorted and its first addAdapterEnd rows go to both adapters. A background thread
 * repeats the cycle each refresh interval, waiting on lockObj so onDestroy can wake and stop it.
 * isRefresh marks a running cycle so pull-down and the timer don't start a second one.
 */
package com.velrodor.l2.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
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
import com.velrodor.l2.adapter.L2EyeLeftAdapter;
import com.velrodor.l2.adapter.L2EyeRightAdapter;
import com.velrodor.l2.util.L2EyeBean;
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

/**
 * 慧眼攻击流向表fragment
 * 
 */
public class EyeAttackFragment extends Fragment {
	private View mRootView;
	private Context mContext;
	private SyncHorizontalScrollView rightTitleHorscrollView = null;
	private SyncHorizontalScrollView rightContentHorscrollView = null;
	private ListView contentListViewLeft = null;
	private ListView contentListViewRight = null; 
	private ProgressBar progress;
	private Activity activity;
	private LinearLayout noDataLayout;
	private L2EyeLeftAdapter leftAdapter;
	private L2EyeRightAdapter rightAdapter;
	private ImageView leftIv;
	private ImageView rightIv;
	private RelativeLayout shareLyout;
	private PullToRefreshScrollView mScrollView;
	private LinearLayout.LayoutParams mParams;
	private int mWidth;
	/**
	 * Written to the static L2EyeBean.type before each sort. Header 0 maps to 1, header 1 maps to
	 * 0 and the others keep their own index, so the default 0 belongs to header 1.
	 */
	private int type = 0;// 默认值  排序类型0涨幅率，1...
	private String netBad;
	private String[] titles;
	private LinearLayout menuTitle;
	/**
	 * Batch cursor: index counts finished batches, size is the number of full 200-row batches,
	 * left is the remainder and start is where the current batch's quotes are written. Example:
	 * 450 rows give size 2 and left 50, so the batches cover rows 0-199, 200-399 and 400-449, and
	 * index 3 sorts and displays.
	 */
	private int index;
	private int size;
	private int start = 0;
	private int left;
	private int mLength;
	/**
	 * Static, so the measured row height and the list height persist across instances; callers
	 * reset totalHeight to 0 before setListViewHeight recomputes it.
	 */
	private static int totalHeight = 0;
	private static int itemHeight = 0;
	/**
	 * Count of leading mList rows given to the adapters. It starts at 20, grows by 20 per pull-up
	 * and is capped at mList.size().
	 */
	private int addAdapterEnd;// 上拉刷新附加的数量
	private boolean isDrop = true;// 是否降序排列
	private boolean isRefresh = false;// 状态 是否正在刷新
	/** 存放攻击流向数据 */
	private ArrayList<L2EyeBean> mList = null;
	/** 本类主线程 */
    private Thread mthread;
    /**
     * The polling thread waits on this monitor; onDestroy notifies it so the wait ends early and
     * the loop sees threadflag false.
     */
    private final Object lockObj = new Object();
	/**
	 * The loop runs while threadflag holds. It schedules a reload only when pflag (resumed),
	 * timeflag (trading time) and isNeedAutoRequest all hold.
	 */
	public boolean threadflag;//控制该线程的逻辑标记
	public boolean pflag = true;//Activity的onRsume等方法的状态标记
	private boolean timeflag = true;// 交易时间标志
	private boolean isNeedAutoRequest = true;// 是否需要循环请求

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Column width is a third of the first value from StockUtils.getScreenParam; the title
		// cells and the left list both use it.
		mWidth = StockUtils.getScreenParam(getActivity())[0] / 3;
		mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. On reuse it is detached from its old
		// parent first, since Android throws if a view that still has a parent is added to another
		// container.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.l2_eye_attack_fragment, container, false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		// Every view creation resets the page size and all polling gates, then requests the day's
		// list again.
		addAdapterEnd = 20;
		threadflag = true;
		timeflag = true;
		pflag = true;
		isNeedAutoRequest = true;
		progress.setVisibility(View.VISIBLE);
		getAttackEye();
		return mRootView;
	}

	private void setTitleMenu() {
		titles = getResources().getStringArray(R.array.l2_eye_title_menu);
		for (int i = 0; i < titles.length; i++) {
			// 动态添加title菜单
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			// Header 1 starts with a down arrow to match the default: type 0, sorted descending.
			if (1==i) {
				titleText.setText("涨幅↓");
			} else {
				titleText.setText(titles[i]);
			}
			titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			titleText.setTag((short) i);
			titleText.setOnClickListener(new menuTitleClick(i));
		}
	}

	/**
	 * 控制header按钮排序功能
	 * 
	 */
	class menuTitleClick implements View.OnClickListener {
		int flag = 0;
		public menuTitleClick(int i) {
			flag = i;
		}
		@Override
		/** 处理菜单点击事件 */
		public void onClick(View v) {
			// Header position to sort type: positions 0 and 1 are swapped and the rest pass
			// through, e.g. clicking header 3 sets type 3.
			if (flag==0) {
				type = 1;
			} else if (1==flag) {
				type = 0;
			} else {
				type = flag;
			}
			// Other headers lose their arrow; the clicked one keeps its text so mSort can read
			// which direction it currently shows.
			for (int i = 0; i < menuTitle.getChildCount(); i++) {
				TextView tv = (TextView) menuTitle.getChildAt(i);
				if (flag != i) {
					tv.setText(titles[i]);
				}
			}
			mSort((TextView) v, titles[flag] + "↓", titles[flag] + "↑");
		}
	}

	private void initView() {
		// Registers this fragment with StockHelper.mHandler before any batch request is sent.
		StockHelper.mHandler.setL2EyeAttackFragment(this);
		netBad = getResources().getString(R.string.network_state_offline);
		progress = (ProgressBar)mRootView.findViewById(R.id.progressbar_loading);
		noDataLayout = (LinearLayout)mRootView.findViewById(R.id.no_data_layout);
		menuTitle = (LinearLayout)mRootView.findViewById(R.id.title_right_layout);
		rightIv = (ImageView) mRootView.findViewById(R.id.right_arrow);
		leftIv = (ImageView) mRootView.findViewById(R.id.left_arrow);
		shareLyout = (RelativeLayout)mRootView.findViewById(R.id.share_layout);
		rightTitleHorscrollView = (SyncHorizontalScrollView)mRootView.findViewById(R.id.rightTitleHorscrollView);
		rightContentHorscrollView = (SyncHorizontalScrollView)mRootView.findViewById(R.id.rightContentHorscrollView);
		L2Utils.initScrollViewListener(rightTitleHorscrollView,menuTitle,mWidth,leftIv,rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView,menuTitle,mWidth,leftIv,rightIv);
		contentListViewLeft = (ListView)mRootView.findViewById(R.id.contentListViewLeft);
		contentListViewRight = (ListView)mRootView.findViewById(R.id.contentListViewRight);
		contentListViewLeft.setOnItemClickListener(mOnItemClickListener);
		contentListViewRight.setOnItemClickListener(mOnItemClickListener);
		// The title and content strips point at each other, so horizontal scrolling in one is
		// mirrored in the other.
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams)contentListViewLeft.getLayoutParams();
		leftListViewParams.width = mWidth;
		contentListViewLeft.setLayoutParams(leftListViewParams);
		shareLyout.setOnClickListener(onClick);
		// Adapters start empty; rows appear only after a batch cycle completes in
		// toGetStockSimple.
		leftAdapter = new L2EyeLeftAdapter(mContext, 0, new ArrayList<L2EyeBean>());
		rightAdapter = new L2EyeRightAdapter(new ArrayList<L2EyeBean>(), mParams, mContext, 0);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);
		mScrollView = (PullToRefreshScrollView)mRootView.findViewById(R.id.contentScrollView);
		// The table stays hidden until the first completed cycle makes it visible.
		mScrollView.setVisibility(View.GONE);
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {				
				mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				// Pull-down restarts the batch cycle from index 0 with the page back at 20 rows;
				// if a cycle is already running, the spinner just closes after one second.
				if (!isRefresh) {
					progress.setVisibility(View.VISIBLE);
					isRefresh = true;
					index = 0;
					addAdapterEnd = 20;
					toGetStockSimple();//从第一个重新请求
				} else{
					mScrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mScrollView.onRefreshComplete();
						}
					}, 1000);
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// isRefresh is set only while this handler runs and is then restored, so pull-up
				// never leaves a cycle marked as running.
				final boolean wasRefresh = isRefresh;
				isRefresh = true;//刷新状态
				// Example with 45 rows: 20 becomes 40, then 45; the next pull finds nothing more
				// and allows only pull-down, which sets the mode back to BOTH.
				if (addAdapterEnd < mList.size()) {//判断当前在adapter中数据length是最大数据时需要重新设置mode和刷新标记
					if (addAdapterEnd+20 > mList.size()) {
						addAdapterEnd = mList.size();
					} else {
						addAdapterEnd = addAdapterEnd+20;
					}
					leftAdapter.setmList(mList.subList(0, addAdapterEnd));
					rightAdapter.setmList(mList.subList(0, addAdapterEnd));
					// Clearing totalHeight makes setListViewHeight recompute the height for the
					// new row count.
					totalHeight = 0;
					int listSize = addAdapterEnd;
					setListViewHeight(rightAdapter,contentListViewRight, listSize);
					leftAdapter.notifyDataSetChanged();
					rightAdapter.notifyDataSetChanged();
					mScrollView.onRefreshComplete();
				} else {
					mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					mScrollView.onRefreshComplete();
				}
				isRefresh = wasRefresh;
			}
		});
		setTitleMenu();
	}
	
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Rows are looked up in the right adapter for clicks on either list, so both sides
			// open the same stock; setCode is passed through int before becoming a string.
			if (rightAdapter.getmList().get(position) != null) {
				String code = rightAdapter.getmList().get(position).getCode();
				String setCode = (int) rightAdapter.getmList().get(position).getSetCode()+"";
				StockUtils.startStockSingle(mContext, code, setCode, -1);
			}
		}
	};
	
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 加入点击事件屏蔽连续点击
			if (v == shareLyout && !CommonUtil.isFastDoubleClick(1000)) {
				try {
					L2Modul.getIns();
					String shareURL = "http://share.example/WAP/Web_Share/up_l2/l2.html?gscode=ZLGJ&ymd="
							+ L2Modul.day;
					ShareUtil.S_TYPE = 5;
					String title = getResources().getString(R.string.l2_title)+"-慧眼识庄";
					String content = getResources().getStringArray(R.array.l2_item_desc_array)[0];
					ShareUtil.showShareL2(mContext, shareURL, title, content);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * 从网络请求消息信息
	 * 
	 */
	public void getAttackEye() {
		L2Modul.getIns();
		// Without a day there is nothing to fetch, so the empty-result path shows the no-data
		// layout.
		if (StringUtils.isEmpty(L2Modul.day)) {
			reqDone("");
		} else {
			HttpUtils http = new HttpUtils();
			L2Modul.getIns();
			String url = "http://203.0.113.10/getL2Today?gscode=ZLGJ&ymd=" + L2Modul.day;
			Log.e("====", "getAttackEye " + url);
			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// On failure the spinner is hidden and the no-data layout shown; mList and the
					// polling thread are left as they were.
					Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
					progress.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					if (arg0 != null && arg0.result != null)
						reqDone(arg0.result);
				}
			});
		}
	}

	/**
	 * 获取网络请求完成
	 * 
	 * @param result
	 */
	private void reqDone(String result) {
		// A body of two characters or fewer, such as an empty JSON array, counts as no data.
		if (StringUtils.isNotEmpty(result) && result.length() > 2) {
			try {
				Gson gson = new Gson();
				mList = gson.fromJson(result, new TypeToken<List<L2EyeBean>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse that yields null, e.g. a literal null body, recurses with an empty string to
			// reach the no-data branch.
			if (mList == null) {
				reqDone("");
				return;
			}
			mLength = mList.size();
			// Splits the list into full batches of 200 plus a remainder for toGetStockSimple.
			size = mLength / 200;
			left = mLength % 200;// 判断是否整除200
			autoReqDayOrder(mList);
		} else {
			progress.setVisibility(View.GONE);
			mScrollView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 自动请求更新数据 <br/>
	 * 线程已在运行时直接从第一批重新请求；否则启动线程，按刷新间隔循环请求，间隔为0时退出循环。<br/>
	 * 
	 * @param list 来源list
	 */
	private void autoReqDayOrder(final List<L2EyeBean> list) {
		if (StockUtils.isNetWorkConnected(mContext)) {
			progress.setVisibility(View.VISIBLE);
			// If the polling thread is already alive, a new list restarts the batch cycle at once
			// instead of starting a second thread.
			if (mthread != null && mthread.isAlive()) {
				index = 0;
				isRefresh = true;
				toGetStockSimple();
			} else {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								// The UI-thread task checks isRefresh again, because a pull-down
								// may start a cycle between this check and the task running.
								if (pflag && timeflag && isNeedAutoRequest && !isRefresh && activity != null) {
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (!isRefresh) {
												isRefresh = true;
												index = 0;
												toGetStockSimple();
											}
										}
									});
								}
								try {
									// 判断当前是不是交易时间，设置开关。
									if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
										timeflag = false;
									} else {
										timeflag = true;
									}
									// 当前数据源大于200需要重新计算
									if (list.size() > 200) {
										isNeedAutoRequest = false;
									} else {
										isNeedAutoRequest = true;
									}
									int timeinterval = StockUtils.getRefreshInterval(mContext);
									// An interval of 0 ends the loop and the thread; otherwise the
									// thread waits that many seconds or until notified.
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
				// 运行线程
				mthread.start();
			}

		} else {
			Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 批量向网络请求数据（循环调用）
	 */
	private void toGetStockSimple() {
		if (mList != null && mList.size() > 0) {
			if (size < 0 && index == 0) {
				start = 0;
				getStockSimple(mList);
			} else {
				// A full batch covers rows index*200 through index*200+199, e.g. index 1 covers
				// rows 200-399.
				if (index < size) {
					ArrayList<L2EyeBean> temp = new ArrayList<L2EyeBean>();
					for (int m = index * 200; m < index * 200 + 200; m++) {
						temp.add(mList.get(m));
					}
					start = index * 200;
					getStockSimple(temp);
				} else if (index == size && left != 0) {
					ArrayList<L2EyeBean> temp = new ArrayList<L2EyeBean>();
					for (int m = index * 200; m < mList.size(); m++) {
						temp.add(mList.get(m));
					}
					start = index * 200;
					getStockSimple(temp);
				} else {
					// All batches are in: sort by the current column and direction, then show the
					// first addAdapterEnd rows.
					L2EyeBean.type = type;
					if (isDrop) {
						Collections.sort(mList, Collections.reverseOrder());
					} else {
						Collections.sort(mList);
					}
					totalHeight = 0;
					int listSize = mList.size();
					// A list shorter than the page shrinks the page to the list size, which keeps
					// subList in range.
					if (listSize <= addAdapterEnd) {
						addAdapterEnd = listSize;
					}
					rightAdapter.setmList(mList.subList(0, addAdapterEnd));
					leftAdapter.setmList(mList.subList(0, addAdapterEnd));
					setListViewHeight(rightAdapter,contentListViewRight, addAdapterEnd);
					rightAdapter.notifyDataSetChanged();
					leftAdapter.notifyDataSetChanged();
					progress.setVisibility(View.GONE);
					mScrollView.setVisibility(View.VISIBLE);
					// isOp refreshes the optional marks in the background; isRefresh is cleared
					// last so a new cycle may start.
					isOp();
					isRefresh = false;
				}
			}
		}
	}
	
	public void isOpForResume(){
		// Marks each row through L2Utils.isOptional on the calling thread, then redraws only the
		// left list.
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
			// The thread iterates a copy, so resorting or replacing mList can't disturb the loop;
			// the beans are shared, so the marks land on the live rows.
			final List<L2EyeBean> snapshot = new ArrayList<L2EyeBean>(mList);
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					DBHelper helper = DBHelper.getInstance(mContext);
					List<Optional> list = helper.queryAll();
					if (list != null && !list.isEmpty()) {
						for (L2EyeBean bean : snapshot) {
							for (int i = 0; i < list.size(); i++) {
								// A row is optional when a saved entry matches both market id and
								// code; reaching the last entry without a match marks it not
								// optional.
								if (list.get(i).getIMarketID() == bean.getSetCode()
										&& list.get(i).getSzLable().equals(bean.getCode())) {
									bean.setOptional(true);
									break;
								} else if (i == list.size() - 1) {
									bean.setOptional(false);
								}
							}
						}
					} else {
						for (L2EyeBean bean : snapshot) {
							bean.setOptional(false);
						}
					}
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (leftAdapter != null) {
									// The left list is reset to as many leading rows as the right
									// adapter shows, bounded by the list size.
									leftAdapter.setmList(mList.subList(0, Math.min(rightAdapter.getCount(), mList.size())));
									leftAdapter.notifyDataSetChanged();
								}
							}
						});
					}
				}
			});
			t.start();
		}
	}

	/****** 网络请求 *******/
	private void getStockSimple(List<L2EyeBean> list) {
		try {
			if (list == null || list.size() == 0)
				return;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < list.size(); i++) {
				// The prefixed codes are joined into one key string, and wantnum is set to the
				// batch size.
				sb.append(L2Utils.setPrefix(list.get(i).getGpCode().toString()));
			}
			String str = (sb.toString());
			// The shared static StockHelper.mRunnable is configured and then run on a new thread.
			StockHelper.mRunnable.setKeyStr(str);
			StockHelper.mRunnable.setReqtag(851);
			StockHelper.mRunnable.setWantnum(list.size());
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 批量网络请求完成 设置adapter刷新数据
	 * 
	 * @param list
	 */
	public void getStockSimpleDone(ArrayList<Quote> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Quote i is written into row start+i; the bound check skips quotes past the end
				// of mList.
				if (mList != null && start + i < mList.size()) {
					L2EyeBean b = mList.get(start + i);
					b.setName(list.get(i).getName());
					b.setCode(list.get(i).getCode());
					b.setSetCode(list.get(i).getSetcode());
					b.setNow(list.get(i).getNow());
					b.setChange(list.get(i).getChange());
				}
			}
			//请求下一页数据
			index++;
			toGetStockSimple();
		} else {
			// A null or empty answer ends the cycle without advancing and leaves the rows
			// unchanged.
			isRefresh = false;
			progress.setVisibility(View.GONE);
		}
		mScrollView.onRefreshComplete();
	}

	private void mSort(TextView tv, String arg0, String arg1) {
		if (mList != null && mList.size() > 0) {
			String str = tv.getText().toString();// 文字改变
			L2EyeBean.type = type;// 类型改变
			// If the header shows the down label, the order flips to ascending with the up label;
			// any other text, including a plain title, sorts descending.
			if (str.equalsIgnoreCase(arg0)) {// 字符串相等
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

	/************ ACTIVITYD 状态 ***************/
	@Override
	public void onResume() {
		super.onResume();
		// Re-enables timed reloads and re-marks optional rows on every resume.
		pflag = true;
		isOp();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pausing only closes the pflag gate; the thread keeps waiting.
		pflag = false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing threadflag and notifying lockObj wakes the waiting thread so its loop ends.
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	/**
	 * 动态设置listView的高度
	 * 
	 * @param adapter
	 * @param listview
	 * @param count
	 */
	private void setListViewHeight(ListAdapter adapter, ListView listview, int count) {
		// 动态累计高度
		if (totalHeight==0&&adapter != null && adapter.getCount() > 0) {
			if (itemHeight==0) {
				View listItem = adapter.getView(0, null, listview);
				listItem.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = listItem.getMeasuredHeight();
			}
			totalHeight += itemHeight;
			totalHeight *= count;
		}
		// 修改listview高度
		int preHeight = listview.getLayoutParams().height;
		// Layout params are set only when the height changed, which avoids a needless relayout.
		if (preHeight != totalHeight) {
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight;
			listview.setLayoutParams(params);
		}
	}

}
