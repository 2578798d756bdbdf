/*
 * Shows a two-part table of price-triggered cancellation rows: a fixed left column and right
 * columns that scroll sideways in step with the title row. getCancelBill sends a paged, sorted
 * request on a new thread, using the start, wantnum, type and sortType fields. The results come
 * back through the public getCancelBillDone, which clears or appends rows, sizes both lists and
 * starts isOp to mark favourites. A background loop in autoReqDayOrder repeats the request on a
 * timer while pflag and timeflag hold. isRefresh keeps loads from piling up, and onDestroy stops
 * the loop.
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
import com.velrodor.l2.adapter.L2CancelBillLeftAdapter;
import com.velrodor.l2.adapter.L2CancelBillRightAdapter;
import com.velrodor.l2.util.L2CancelBillBean;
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

/**
 * 
 * 到价撤单
 * 
 */
public class L2CancelBillActivity extends Activity {
	private Context mContext;
	@ViewInject(id = R.id.title_right_layout)
	private LinearLayout menuTitle;
	@ViewInject(id = R.id.rightTitleHorscrollView)
	private SyncHorizontalScrollView rightTitleHorscrollView;
	@ViewInject(id = R.id.right_arrow)
	private ImageView rightIv;
	@ViewInject(id = R.id.rightContentHorscrollView)
	private SyncHorizontalScrollView rightContentHorscrollView;
	@ViewInject(id = R.id.contentListViewLeft)
	private ListView contentListViewLeft;
	@ViewInject(id = R.id.contentListViewRight)
	private ListView contentListViewRight;
	@ViewInject(id = R.id.contentScrollView)
	private PullToRefreshScrollView mScrollView;
	@ViewInject(id = R.id.left_arrow)
	private ImageView leftIv;
	@ViewInject(id = R.id.stock_searchbtn, click = "onClick")
	private ImageButton searchBtn;
	@ViewInject(id = R.id.share_layout, click = "onClick")
	private RelativeLayout shareLyout;
	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout noDataLayout;
	@ViewInject(id = R.id.progressbar_loading)
	private ProgressBar progress;
	@ViewInject(id = R.id.back_btn, click = "onClick")
	private ImageButton backBtn;
	/**
	 * Each column is a third of the screen wide, so on a 1080 px screen every title and cell is
	 * 360 px.
	 */
	private LinearLayout.LayoutParams mParams;
	private L2CancelBillRightAdapter rightAdapter;;
	private L2CancelBillLeftAdapter leftAdapter;
	private Thread mthread;
	/**
	 * Sort column code sent to the server; menuTitleClick maps title index 0..5 to 2, 3, 4, 5, 7,
	 * 8, so the default of 3 is title 1.
	 */
	private int type = 3;// 排序类型
	private int sortType = 1;// 排序方式 1：从大到小 2：从小到大
	/**
	 * start and wantnum form the page window; pull-up sets start to the row count to append, and
	 * every other path uses 0 to replace the rows.
	 */
	private short start = 0;// 查询的起始序号
	private short wantnum = 20;// 查询的总个数
	private int mWidth;// 默认每个Item的宽度
	/**
	 * Set before each request and cleared in getCancelBillDone; the timer loop and pull-down skip
	 * new loads while it is true.
	 */
	private boolean isRefresh = false;// 是否正在加载
	/**
	 * These are static, so itemHeight is measured once and then reused by later instances of this
	 * screen.
	 */
	private static int totalHeight = 0;// ListView的高度
	private static int itemHeight = 0;// ListView中单个Item的高度
	private ArrayList<L2CancelBillBean> adapterList = null;// 当前需要显示的实时数据
	/**
	 * threadflag ends the polling loop, pflag pauses it while the screen is hidden, and timeflag
	 * holds the last trading-time check.
	 */
	public boolean threadflag = true;
	/**
	 * The polling thread waits on this lock, and onDestroy notifies it so the thread wakes at once
	 * instead of sleeping out its interval.
	 */
	private final Object lockObj = new Object();
	public boolean pflag = true;
	private String[] titles;
	private boolean timeflag = true;
	private String netBad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l2_cancelbill_activity);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID",false);
		// Must run before initView, because initView uses the fields that the injection fills.
		FinalActivity.initInjectedView(this);
		mContext = this;
		mWidth = (StockUtils.getScreenParam(this)[0]) / 3;
		mParams = new LinearLayout.LayoutParams(mWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		initView();
		threadflag = true;
		timeflag = true;
		pflag = true;

		// The spinner stays up until the first getCancelBillDone hides it.
		progress.setVisibility(View.VISIBLE);
		autoReqDayOrder();
	}
	private void setTitleMenu(){
		titles = getResources().getStringArray(R.array.l2_cancelbill_title_menu);
		for (int i = 0; i < titles.length; i++) {
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(mParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.getPaint().setFakeBoldText(true);
			// Column 1 starts with a down arrow to match the default sort (type 3, sortType 1 for
			// descending).
			if(1==i){
				titleText.setText("涨幅↓");
			}else{
				titleText.setText(titles[i]);
			}
			titleText.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(titleText);
			// Each title gets its own index so its click handler knows which sort column it picks.
			titleText.setTag(Short.valueOf(i + ""));
			titleText.setOnClickListener(new menuTitleClick(i));
		}
	}
	private void initView(){
		netBad = getResources().getString(R.string.network_state_offline);
		// 设置监听title数据更新处理Handler
		StockHelper.mHandler.setL2CancelBillActivity(this);
		// 滑动同步
		L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle,
				mWidth, leftIv, rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle,
				mWidth, leftIv, rightIv);
		// 点击左右ListView的处理
		contentListViewLeft.setOnItemClickListener(mOnItemClickLeft);
		contentListViewRight.setOnItemClickListener(mOnItemClickRight);

		// Each scroll view is set to mirror the other, so the titles and the data columns scroll
		// sideways together.
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);

		// listview的宽度不确定，根据字体大小重新设置
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft
				.getLayoutParams();
		// The left list is held to one column width so it lines up with the title cells.
		leftListViewParams.width = mWidth;
		contentListViewLeft.setLayoutParams(leftListViewParams);

		// Both adapters get the same list, which getCancelBillDone then fills.
		adapterList = new ArrayList<L2CancelBillBean>();
		rightAdapter = new L2CancelBillRightAdapter(adapterList, mParams, this);
		leftAdapter = new L2CancelBillLeftAdapter(mContext, 0, adapterList);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);

		// pull_down to refresh the data
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(
				mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(
				mContext.getResources().getText(R.string.down_pull));
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Pull-up is turned back on here, because an empty page switched the view
						// to pull-down only.
						mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						if (!isRefresh) {// 若正在加载不处理下拉事件
							progress.setVisibility(View.VISIBLE);
							isRefresh = true;
							start = 0;
							wantnum = 20;
							getCancelBill();
						} else {
							// While a load is running, the pull animation is closed after one
							// second without a new request.
							mScrollView.postDelayed(new Runnable() {
								@Override
								public void run() {
									mScrollView.onRefreshComplete();
								}
							}, 1000);

						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						isRefresh = true;
						wantnum = 20;
						// With 20 rows loaded this asks for rows 20 to 39, and getCancelBillDone
						// appends them because start is not 0.
						start = (short) adapterList.size();
						progress.setVisibility(View.VISIBLE);
						getCancelBill();
					}
				});

		setTitleMenu();
	}
	/**
	 * 请求到价撤单
	 */
	private void getCancelBill() {
		try {
			MultiReq multireq = new MultiReq();
			multireq.setWantnum(wantnum);
			multireq.setStartxh(start);
			multireq.setSorttype((short) sortType);
			multireq.setSortcol((short) type);
			// The request goes through a shared runnable in StockHelper; the rows come back to
			// getCancelBillDone and not to this method.
			StockHelper.mRunnable.setMultireq(multireq);
			StockHelper.mRunnable.setReqtag(864);
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析处理到价撤单数据
	 * 
	 * @param list
	 */
	public void getCancelBillDone(ArrayList<L2CancelBillBean> list) {
		// 界面数据集合不为空时刷新数据
		if (adapterList != null && rightAdapter != null && leftAdapter != null) {
			// A request from the top replaces the rows, so the old rows are cleared before the new
			// ones are added.
			if (start == 0) {
				adapterList.clear();
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
			}
			if (null != list && list.size() > 0)
			// 得到输出数据后重新刷新界面
			{
				adapterList.addAll(list);
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();

				// 动态显示listview的高度
				totalHeight = 0;
				int listSize = adapterList.size();
				// Each list sits inside a scroll view, so it gets its full height and does not
				// scroll on its own.
				setListViewHeight(leftAdapter, contentListViewLeft, listSize);
				setListViewHeight(rightAdapter, contentListViewRight, listSize);

				// 数据显示完之后判断自选
				isOp();
			} else {
				// An empty or null page means nothing more is available, so pull-up is turned off
				// until the next pull-down.
				mScrollView.onRefreshComplete();// refresh completed
				mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// the control is single pull down mode
			}
			if (adapterList.size() == 0) {
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				noDataLayout.setVisibility(View.GONE);
			}
		}
		// 排序按钮刷新处理
		mScrollView.onRefreshComplete();
		progress.setVisibility(View.GONE);
		isRefresh = false;

	}

	/**
	 * 设置排序方式.
	 * 
	 * @param tv
	 *            排序的TextView
	 * @param label
	 *            排序方式为desc的标题
	 * @param toggledLabel
	 *            排序方式为asc的标题
	 */
	private void mSort(TextView tv, String label, String toggledLabel) {
		String currentText = tv.getText().toString();
		// 若已经是正向排序,改成反向
		if (currentText.equalsIgnoreCase(label)) {
			sortType = 2;// 升序,asc
			tv.setText(toggledLabel);
		} else {
			sortType = 1;// 降序,desc
			tv.setText(label);
		}
	}

	/**
	 * 点击股票跳转到撤单详情界面
	 */
	AdapterView.OnItemClickListener mOnItemClickRight = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Opens the cancellation detail screen for the tapped row, passing its name, market id
			// and code.
			if (null == rightAdapter.getmList().get(position)) {
				return;
			}
			L2CancelBillBean b = leftAdapter.getmList()
					.get(position);
			Intent intent = new Intent();
			intent.putExtra("name", b.getName());
			intent.putExtra("setCode", b.getSetCode());
			intent.putExtra("code", b.getCode());
			intent.setClass(mContext,L2CancelBillDetailActivity.class);
			mContext.startActivity(intent);
		}
	};
	/**
	 * 点击股票跳转到个股界面
	 */
	AdapterView.OnItemClickListener mOnItemClickLeft = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (null == leftAdapter.getmList().get(position)) {
				return;
			}
			L2CancelBillBean b = leftAdapter.getmList()
					.get(position);
			// The market id is passed as a string.
			StockUtils.startStockSingle(mContext, b.getCode(), b.getSetCode()
					+ "", -1);
		}
	};

	/**
	 * 标题点击事件处理
	 */
	class menuTitleClick implements View.OnClickListener {
		int flag = 0;

		public menuTitleClick(int i) {
			this.flag = i;
		}

		@Override
		public void onClick(View v) {
			switch (flag) {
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
				type = 7;
				break;
			case 5:
				type = 8;
				break;
			}

			// Every other title loses its arrow, so only the active sort column shows one.
			for (int i = 0; i < menuTitle.getChildCount(); i++) {
				TextView tv = (TextView) menuTitle.getChildAt(i);
				if (flag != i) {
					tv.setText(titles[i]);
				}
			}
			progress.setVisibility(View.VISIBLE);
			mSort((TextView) v, titles[flag] + "↓",
					titles[flag] + "↑");
			// Re-sorting keeps the number of rows loaded: with 45 rows it asks for rows 0 to 44,
			// and with none it asks for 20.
			wantnum = (short) (adapterList.size() > 0 ? adapterList.size() : 20);
			start = 0;
			getCancelBill();
		}
	}

	/**
	 * 若当前不在交易时间,则不再进行请求,否则每次线程唤醒时按设置的刷新间隔进行刷新
	 */
	private void autoReqDayOrder() {
		if (StockUtils.isNetWorkConnected(mContext)) {
			progress.setVisibility(View.VISIBLE);
			// Only one polling thread runs; if it is still alive, a single request is sent at once
			// instead.
			if (mthread == null || !mthread.isAlive()) {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								// Requests are skipped while the screen is paused or outside
								// trading time.
								if (pflag && timeflag) {
									if (!isRefresh) {// 若上次加载的数据未完成不刷新
										isRefresh = true;
										start = 0;
										// 有数据刷新前N条
										if (20 < adapterList
												.size()) {
											wantnum = (short) adapterList
													.size();
										}
										getCancelBill();
									}
								}
								try {
									// The trading-time check runs after the request, so the first
									// pass always requests while pflag is true.
									timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
									int timeinterval = StockUtils.getRefreshInterval(mContext);
									// An interval of 0 ends the thread, so no more automatic
									// refreshes happen.
									if (0 == timeinterval) {// 后台刷新关闭则退出后台刷新
										return;
									}
									// The interval is in seconds; wait releases lockObj while it
									// sleeps.
									lockObj.wait(timeinterval*1000);// ms
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
				mthread.start();
			} else {
				// isRefresh is set before the request so the polling loop does not send a second
				// one.
				isRefresh = true;
				start = 0;
				getCancelBill();
			}
		} else {
			Toast.makeText(mContext, netBad,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 动态设置listView的高度
	 */
	private void setListViewHeight(ListAdapter adapter,
			ListView listview, int count) {
		
		// Only the first call after a reset measures anything. The right list then gets the same
		// height as the left, for example 60 px × 25 rows = 1500 px.
		if (0 == totalHeight && adapter != null && adapter.getCount() > 0) {// 只执行一次
			if (0 == itemHeight) {
				// Height comes from the first row of whichever adapter is passed first, which
				// getCancelBillDone makes the left one.
				View listItem = adapter.getView(0, null, listview);
				listItem.measure(0, 0); // 计算子项View 的宽高
				itemHeight = listItem.getMeasuredHeight(); // 单个子项的高度
			}
			totalHeight = itemHeight;
			totalHeight = totalHeight * count;
		}
		// Layout is only redone when the height has changed.
		int preHeight = listview.getLayoutParams().height;
		if (preHeight != totalHeight) {
			ViewGroup.LayoutParams params = listview.getLayoutParams();
			params.height = totalHeight;
			listview.setLayoutParams(params);
		}
	}

	/**
	 * 判断是否已自选
	 */
	public void isOp() {
		if (null != adapterList && 1 <= adapterList.size()) {
			// The database scan works on a copy of the list, so the UI thread can change
			// adapterList meanwhile; the flags are still set on the same bean objects.
			final ArrayList<L2CancelBillBean> snapshot = new ArrayList<L2CancelBillBean>(adapterList);
			Thread t = new Thread(new Runnable() {
				public void run() {
					List<Optional> list = DBHelper.getInstance(mContext)
							.queryAll();
					if (list == null || list.isEmpty()) {
						for (L2CancelBillBean bean : snapshot) {
							bean.setOptional(false);
						}
					} else
						for (L2CancelBillBean bean : snapshot) {
							for (int i = 0; i < list.size(); i++) {
								// A row counts as a favourite only when both the market id and the
								// code label match. It is set to false only after the last entry
								// fails to match.
								if (list.get(i).getIMarketID() == bean
										.getSetCode()
										&& list.get(i).getSzLable()
												.equals(bean.getCode())) {
									bean.setOptional(true);
									break;
								} else if (i == list.size() - 1) {
									bean.setOptional(false);
								}
							}
						}
					// Adapters must be updated on the UI thread, so the refreshed flags are shown
					// from there.
					runOnUiThread(new Runnable() {
						public void run() {
							if (leftAdapter != null && adapterList != null) {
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

	@Override
	public void onResume() {
		super.onResume();
		pflag = true;
		// Favourite marks are checked again each time the screen comes back.
		isOp();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The polling thread keeps running but sends no requests while pflag is false.
		pflag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
		// With the list set to null, later getCancelBillDone and isOp calls skip their list work.
		adapterList = null;
	}

	/**
	 * 标题栏点击处理
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.stock_searchbtn:
			UMengUtil.onEvent(this, "0101");
			Intent intent = new Intent(L2CancelBillActivity.this,
					SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.share_layout:
			try {
				String shareURL = "";
				ShareUtil.S_TYPE = 5;
				String title = getResources().getString(R.string.app_name);
				String content = getResources().getString(
						R.string.setting_share_content);
				ShareUtil.showShareL2(mContext, shareURL, title, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
