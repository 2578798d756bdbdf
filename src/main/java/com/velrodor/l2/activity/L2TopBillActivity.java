/*
 * Shows a ranked table of L2TopBillBean rows, split into a fixed left column and a horizontally
 * scrolling right block, with both sides backed by one shared list. getTopBill packs the paging
 * and sort fields (start, wantnum, sortType, type) into a MultiReq and runs the shared
 * StockHelper.mRunnable on a new thread. getTopBillDone then replaces or extends the list, resizes
 * both lists and starts isOp to flag rows found in the local watch-list database. Pull-down,
 * pull-up, header clicks and a timed background loop all send requests through getTopBill, and
 * isRefresh marks a request in flight.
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
import com.velrodor.l2.adapter.L2TopBillLeftAdapter;
import com.velrodor.l2.adapter.L2TopBillRightAdapter;
import com.velrodor.l2.util.L2TopBillBean;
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

public class L2TopBillActivity extends Activity {
	/**
	 * Static, so every instance shares it; it is reset to zero before each resize, so the left
	 * list's call recomputes it and the right list's call reuses the same value.
	 */
	private static int totalHeight = 0;
	/**
	 * Measured once, from the first row of the first adapter passed to setListViewHeight, and kept
	 * afterwards because it is static.
	 */
	private static int itemHeight = 0;
	@ViewInject(id = R.id.contentScrollView)
	private PullToRefreshScrollView mScrollView;

	@ViewInject(id = R.id.contentListViewLeft)
	private ListView contentListViewLeft;
	@ViewInject(id = R.id.contentListViewRight)
	private ListView contentListViewRight;
	@ViewInject(id = R.id.rightTitleHorscrollView)
	private SyncHorizontalScrollView rightTitleHorscrollView;
	@ViewInject(id = R.id.rightContentHorscrollView)
	private SyncHorizontalScrollView rightContentHorscrollView;
	@ViewInject(id = R.id.title_right_layout)
	private LinearLayout menuTitle;

	@ViewInject(id = R.id.left_arrow)
	private ImageView leftIv;
	@ViewInject(id = R.id.right_arrow)
	private ImageView rightIv;
	
	
	@ViewInject(id = R.id.progressbar_loading)
	private ProgressBar progress;

	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout noDataLayout;

	@ViewInject(click = "onClick", id = R.id.share_layout)
	private RelativeLayout shareLyout;
	@ViewInject(click = "onClick", id = R.id.back_btn)
	private ImageButton backBtn;
	@ViewInject(click = "onClick", id = R.id.stock_searchbtn)
	private ImageButton searchBtn;

	private String[] titles;
	private L2TopBillLeftAdapter leftAdapter;
	private L2TopBillRightAdapter rightAdapter;
	private Context mContext;
	private int mWidth;
	private String netBad;
	private LinearLayout.LayoutParams mParams;
	private ArrayList<L2TopBillBean> adapterList = null;

	/**
	 * Column code sent as sortcol; header index i maps to i + 2, so the default 3 matches header
	 * 1.
	 */
	private int type = 3; // 按哪一列排序，缺省按涨幅
	/**
	 * 1 pairs with the "↓" header text and 2 with "↑", as mSort sets them.
	 */
	private int sortType = 1;// 升序降序
	private Thread mthread;
	/**
	 * Cleared in onDestroy to end the refresh loop.
	 */
	public boolean threadflag = true;
	// 锁对象
	private final Object lockObj = new Object();
	/**
	 * Index of the first requested row; 0 means the result replaces the list, and any other value
	 * appends to it.
	 */
	private short start = 0;
	private short wantnum = 20;
	/**
	 * True while a request is in flight; getTopBillDone clears it, and pull-down and the timer
	 * skip new requests while it is set.
	 */
	private boolean isRefresh = false;

	/**
	 * Cleared in onPause and set in onResume, so the timer loop only requests while the screen is
	 * in the foreground.
	 */
	public boolean pflag = true;
	/**
	 * Updated on each loop pass from DataUtils.checktime; while it is false the loop keeps waiting
	 * but sends no request.
	 */
	private boolean timeflag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.l2_topbill_activity);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		// Each column, including the fixed left one, is one third of the first value from
		// StockUtils.getScreenParam; mParams gives every header cell that width.
		mWidth = StockUtils.getScreenParam(L2TopBillActivity.this)[0] / 3;
		mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		initView();
		threadflag = true;
		timeflag = true;
		pflag = true;
		progress.setVisibility(View.VISIBLE);
		// 自动请求数据
		autoReqDayOrder();
	}

	/**
	 * Builds one header cell per string in the title array; header 1 starts with a down arrow to
	 * show the default sort, and each cell's listener gets its own index.
	 */
	private void setTitleMenu() {
		titles = this.getResources().getStringArray(R.array.l2_topbill_title_menu);
		for (int i = 0; i < titles.length; i++) {
			TextView title_Item = new TextView(mContext);
			title_Item.setLayoutParams(mParams);
			title_Item.setGravity(Gravity.CENTER);
			title_Item.getPaint().setFakeBoldText(true);
			if (1 == i) {
				title_Item.setText("涨幅↓");
			} else {
				title_Item.setText(titles[i]);
			}
			title_Item.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			menuTitle.addView(title_Item);
			title_Item.setTag((short) i);
			title_Item.setOnClickListener(new menuTitleClick(i));
		}
	}

	private void initView() {
		
		netBad = this.getResources().getString(R.string.network_state_offline);
		StockHelper.mHandler.setL2TopBillActivity(L2TopBillActivity.this);
		// 初始化Scrollview滑动事件
		L2Utils.initScrollViewListener(rightTitleHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		L2Utils.initScrollViewListener(rightContentHorscrollView, menuTitle, mWidth, leftIv, rightIv);
		// Item点击事件
		contentListViewLeft.setOnItemClickListener(mOnItemClickLeft);
		contentListViewRight.setOnItemClickListener(mOnItemClickRight);
		// 初始化横向滚动view
		rightTitleHorscrollView.setmSyncView(rightContentHorscrollView);
		// Each horizontal scroller points to the other, so header and body columns scroll
		// together.
		rightContentHorscrollView.setmSyncView(rightTitleHorscrollView);
		// Fixes the left list to one column width so it lines up with the header's first cell.
		LinearLayout.LayoutParams leftListViewParams = (LinearLayout.LayoutParams) contentListViewLeft.getLayoutParams();
		leftListViewParams.width = mWidth;
		contentListViewLeft.setLayoutParams(leftListViewParams);

		// 初始化ListView数据
		adapterList = new ArrayList<>();
		// Both adapters get the same list object, so adding to adapterList updates both sides once
		// they are notified.
		rightAdapter = new L2TopBillRightAdapter(adapterList, mParams, this);
		leftAdapter = new L2TopBillLeftAdapter(mContext, 0, adapterList);
		contentListViewLeft.setAdapter(leftAdapter);
		contentListViewRight.setAdapter(rightAdapter);
		// 设置上拉刷新下拉刷新
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新的还有上拉加载的text
		mScrollView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mScrollView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		// 为Scrollview设置监听
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//  ScrollView 下拉刷新;
				mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
				// The mode is set back to BOTH because an empty page switches it to
				// pull-from-start only. With a request already in flight, no second one is sent
				// and the indicator is simply closed after one second.
				if (!isRefresh) {
					progress.setVisibility(View.VISIBLE);
					isRefresh = true;
					start = 0;
					wantnum = 20;
					getTopBill();
				} else {
					mScrollView.postDelayed(new Runnable() {

						@Override
						public void run() {
							// 结束刷新
							mScrollView.onRefreshComplete();
						}
					}, 1000);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) { // ScrollView 上拉加载更多
				// 加载更多
				isRefresh = true;
				wantnum = 20;
				// The next page starts after the rows already loaded; for example, 40 loaded rows
				// give start 40 and ask for 20 more.
				start = (short) adapterList.size();
				progress.setVisibility(View.VISIBLE);
				// 重新请求数据
				getTopBill();
			}

		});


		// 初始化标题菜单
		setTitleMenu();
	}

	/**
	 * 开线程请求数据
	 */
	private void getTopBill() {
		try {
			// Each call sets the current start, wantnum, sortType and type on the shared
			// StockHelper.mRunnable and starts one fresh thread to run it.
			MultiReq multireq = new MultiReq();
			multireq.setWantnum(wantnum);
			multireq.setStartxh(start);
			multireq.setSorttype((short) sortType);
			multireq.setSortcol((short) type);
			StockHelper.mRunnable.setMultireq(multireq);
			StockHelper.mRunnable.setReqtag(862);
			new Thread(StockHelper.mRunnable).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 回调函数
	 * 
	 */
	public void getTopBillDone(ArrayList<L2TopBillBean> list) {
		if (adapterList != null && rightAdapter != null && leftAdapter != null) {
			if (adapterList == null) {
				return;
			}
			// A page requested from row 0 replaces the list, so the old rows are cleared before
			// the new ones are added.
			if (start == 0) {
				adapterList.clear();
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
			}
			if (list != null && list.size() > 0) {
				adapterList.addAll(list);
				rightAdapter.notifyDataSetChanged();
				leftAdapter.notifyDataSetChanged();
				// Reset so that setListViewHeight recomputes the height for the new row count.
				totalHeight=0;
				int listSize = adapterList.size();
				setListViewHeight(leftAdapter, contentListViewLeft, listSize);
				setListViewHeight(rightAdapter, contentListViewRight, listSize);
				// 判断是否自选
				isOp();

			} else // 无更多数据时结束刷新，只允许下拉
			{
				mScrollView.onRefreshComplete();
				// An empty page means there is nothing more to load, so pull-up is turned off
				// until a pull-down sets BOTH again.
				mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}

			// 处理无数据提示
			if(adapterList.size() == 0)
			{
				noDataLayout.setVisibility(View.VISIBLE);
			}else
			{
				noDataLayout.setVisibility(View.GONE);
			}
		}
		// Runs for every result, so an empty response still hides the spinner and allows the next
		// request.
		progress.setVisibility(View.GONE);
		mScrollView.onRefreshComplete();
		isRefresh = false;
	}

	/**
	 * Header click handler; flag is the header index given in setTitleMenu.
	 */
	class menuTitleClick implements android.view.View.OnClickListener {

		int flag = 0;

		public menuTitleClick(int i) {
			flag = i;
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

			// Other headers lose any arrow, while the clicked one keeps its text so mSort can tell
			// which direction it showed.
			for (int i = 0; i < menuTitle.getChildCount(); i++) {
				TextView tv = (TextView) menuTitle.getChildAt(i);
				if (flag != i) {
					tv.setText(titles[i]);
				}
			}
			progress.setVisibility(View.VISIBLE);
			mSort((TextView) v, titles[flag] + "↓", titles[flag] + "↑");
			// Re-sorting fetches as many rows as are loaded, starting from row 0, so the visible
			// length stays the same; with 35 rows it asks for 35, and with none it asks for 20.
			wantnum = (short) (adapterList.size() > 0 ? adapterList.size() : 20);
			start = 0;
			getTopBill();
		}
	}

	/**
	 * If the header shows downText, it switches to upText with sortType 2, otherwise to downText
	 * with sortType 1; a first click on a plain header gives "↓" and 1, and a second click gives
	 * "↑" and 2.
	 */
	private void mSort(TextView tv, String downText, String upText) {
		String text = tv.getText().toString();
		if (text.equalsIgnoreCase(downText)) {
			sortType = 2;
			tv.setText(upText);
		} else {
			sortType = 1;
			tv.setText(downText);
		}
	}
	/**
	 * Right-side rows open L2TopBillDetailActivity with the row's name, setCode and code as
	 * extras.
	 */
	AdapterView.OnItemClickListener mOnItemClickRight = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (rightAdapter.getmList().get(position) != null) {

				L2TopBillBean b = rightAdapter.getmList().get(position);
				Intent intent = new Intent();
				intent.putExtra("name", b.getName());
				intent.putExtra("setCode", b.getSetCode());
				intent.putExtra("code", b.getCode());
				intent.setClass(mContext, L2TopBillDetailActivity.class);
				mContext.startActivity(intent);
			}
		}
	};

	/* 建立线程来检測自选股中是否有此股 */
	public void isOp() {
		if(adapterList == null) {
			return;
		}
		if (1 <= adapterList.size()) {
			// The background check walks a copy, so later changes to adapterList do not affect its
			// iteration; the copy holds the same bean objects, so flags set here show in the
			// adapters.
			final ArrayList<L2TopBillBean> snapshot = new ArrayList<>(adapterList);
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					DBHelper dbhelper = DBHelper.getInstance(mContext);
					List<Optional> list = dbhelper.queryAll();
					if (list == null || list.isEmpty()) {
						for (L2TopBillBean bean : snapshot) {
							{
								bean.setOptional(false);
							}
						}
					} else {
						// A row is marked when a watch-list entry has the same market ID as its
						// setCode and the same label as its code; the inner loop marks it false
						// only after the last entry fails to match.
						for (L2TopBillBean bean : snapshot) {
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getIMarketID() == bean.getSetCode()
										&& list.get(i).getSzLable().equals(bean.getCode())) {
									bean.setOptional (true);
									break;
								}
								if (i == list.size() - 1) {
									bean.setOptional (false);
								}
							}
						}
					}
					// The adapter refresh goes back to the UI thread, where the left adapter is
					// handed adapterList again before it is notified.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(leftAdapter == null) {
								return;
							}
							leftAdapter.setmList(adapterList);
							leftAdapter.notifyDataSetChanged();
						}
					});
				}
			});
			t.start();
		}
	}

	/**
	 * 点击Item事件
	 */
	AdapterView.OnItemClickListener mOnItemClickLeft = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (leftAdapter.getmList().get(position) != null) {

				L2TopBillBean b = leftAdapter.getmList().get(position);
				// Left-side rows open the single-stock view, passing setCode as a decimal string.
				StockUtils.startStockSingle(mContext, b.getCode(), (int) b.getSetCode() + "", -1);
			}
		}
	};

	private void autoReqDayOrder() {

		if (StockUtils.isNetWorkConnected(mContext)) {
			progress.setVisibility(View.VISIBLE);
			// A loop that is already running is not restarted; a first-page request is sent
			// directly instead.
			if (mthread != null && mthread.isAlive()) {
				isRefresh = true;
				start = 0;
				// 重新请求数据
				getTopBill();
			} else {
				mthread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Each pass holds lockObj while it optionally requests the first page,
						// then waits on lockObj for the refresh interval.
						while (threadflag) {
							synchronized (lockObj) {
								if (pflag && timeflag) {
									if (!isRefresh) {
										isRefresh = true;
										start = 0;
										// A timed refresh keeps all loaded rows; with 60 loaded,
										// wantnum becomes 60, and with 20 or fewer it keeps its
										// current value.
										if (20 < adapterList.size()) {
											wantnum = (short) adapterList.size();
										}
										//重新请求数据
										getTopBill();
									}
								}
								try {
									timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
									int timeinterval = StockUtils.getRefreshInterval(mContext);
									// An interval of 0 ends the loop for good.
									if (0 == timeinterval)
										break;
									// The interval is in seconds, so 5 waits 5000 ms; notify from
									// onDestroy ends the wait early.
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
		} else {
			Toast.makeText(mContext, netBad, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Also rechecks the watch-list flags against the database each time the screen comes back.
		pflag = true;
		isOp();
	}

	@Override
	public void onPause() {
		super.onPause();

		pflag = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		threadflag = false;
		// notify wakes the loop from its wait, so it sees threadflag false and exits.
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	/**
	 * Target of the click attributes injected on the share, back and search views.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.stock_searchbtn:
			//日志统计-搜索
			UMengUtil.onEvent(L2TopBillActivity.this, "0101");
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.share_layout:
			try {
				String shareURL = "";
				ShareUtil.S_TYPE =5;
				String title = getResources().getString(R.string.app_name);
				String content = title + getResources().getString(R.string.setting_share_content);
				ShareUtil.showShareL2(mContext, shareURL, title, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	//动态设置ListView的高度
		private void  setListViewHeight(ListAdapter adapter,ListView listview,int count)
		{
			 // The height is computed only while totalHeight is 0, as one item height times the
			 // row count; for example, 60 px and 40 rows give 2400. The second call from
			 // getTopBillDone finds totalHeight already set and gives the right list the same
			 // height.
			 if(totalHeight==0&&adapter != null&&adapter.getCount()>0){
		            if (itemHeight == 0){
		                View listItem = adapter.getView(0, null, listview);
		                listItem.measure(0, 0);
		                itemHeight = listItem.getMeasuredHeight();
		            }
		            totalHeight+=itemHeight;
		            totalHeight*=count;
		        }
		        int preHeight=listview.getLayoutParams().height;
		        // The layout params are replaced only when the height changes.
		        if(preHeight!= totalHeight){
		            ViewGroup.LayoutParams params = listview.getLayoutParams();
		            params.height = totalHeight;
		            listview.setLayoutParams(params);
		        }
		}
}
