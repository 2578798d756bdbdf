/*
 * Shows a statement list for a chosen date range, loaded from a trade server in pages of at most
 * 200 rows. onResume, the pull gestures and both date pickers all call reqdataBills. That method
 * builds a ClientReq, registers this activity with TradeHandler and runs a TradeRunnable on a new
 * thread; reqBillsDone then replaces or extends mList. pullFlag links the two: 0 means start over
 * and 1 means append, and it must be set before reqdataBills runs, since both methods read it. The
 * header row and the list rows share one horizontal scroll through a touch listener.
 */
package com.velrodor.stocktrade.activity;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.adapter.TradeSearchStatementAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.entity.BillEntity;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.util.DatePickUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StockTradeSearchStatementActivity extends StockTradeBaseActivity {
	private Context mContext;
	@ViewInject(click = "btnclick", id = R.id.back_btn)
	private ImageButton mExitBtn;
	@ViewInject(click = "btnclick", id = R.id.statement_start_date_layout)
	private LinearLayout mStartDatePick;
	@ViewInject(id = R.id.statement_start_date_tv)
	private TextView mStartDate;
	@ViewInject(click = "btnclick", id = R.id.statement_end_date_layout)
	private LinearLayout mEndDatePick;
	@ViewInject(id = R.id.statement_end_date_tv)
	private TextView mEndDate;
	@ViewInject(id = R.id.head)
	private LinearLayout mHead;
	@ViewInject(id = R.id.pull_list_view)
	private PullToRefreshListView mListview;

	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout noDataLayout;
	/**
	 * Read in reqdataBills to fill the session id of each request.
	 */
	private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(this);

	private TradeSearchStatementAdapter mAdapter;
	/**
	 * Rows shown so far. It is null until the first response, replaced on a fresh load and
	 * appended to on a pull-up, so its size is the paging offset sent as MPS.
	 */
	private ArrayList<BillEntity> mList;
	private LinearLayout.LayoutParams mParams;
	@ViewInject(id = R.id.statement_list_menu)
	LinearLayout menuTitle;// 标题列

	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView mProgressBar;
	private final static int PAGE_SIZE = 200;// 请求的时候，返回的对象个数，每个小于PAGE_SIZE,则不支持翻页了
	private int mWidth;// 列宽
	private int pullFlag;// 数据来源标识 0：PULL_DOWN_TO_REFRESH 1:PULL_UP_TO_REFRESH

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_trade_search_statement);
		// 声明统计接口
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);// bugly统计
		FinalActivity.initInjectedView(this);
		// A quarter of the first value from getScreenParam becomes the column width; for example,
		// 1080 gives 270. The resulting mParams goes both to the title cells and to the adapter.
		mWidth = StockUtils.getScreenParam(StockTradeSearchStatementActivity.this)[0] / 4;
		mParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mContext = this;
		// initView needs mParams and mContext, so it must run after both are set.
		initView();
	}

	private void initView() {
		// setTitleMenu reads mParams, which onCreate sets before calling initView.
		setTitleMenu();
		mHead.setFocusable(true);
		mHead.setClickable(true);
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		// 初始化显示的交易日，
		mStartDate.setText(DatePickUtils.getDay(DatePickUtils.systemTime, 7));
		mEndDate.setText(DatePickUtils.systemTime);

		// The adapter starts with an empty list; reqBillsDone later hands it mList through
		// setmList.
		mAdapter = new TradeSearchStatementAdapter(mContext, mParams, mWidth, new ArrayList<BillEntity>());
		mAdapter.setmHead(mHead);
		// BOTH allows pull-down, which reloads from the start, and pull-up, which fetches the next
		// page; reqBillsDone narrows this to PULL_FROM_START once a page comes back short or
		// empty.
		mListview.setMode(Mode.BOTH);
		mListview.setAdapter(mAdapter);
		mListview.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));// 用户开始上拉加载
		mListview.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));// 用户开始下拉刷新
		// The list body gets the same kind of listener as the header, so a drag on the rows is
		// also fed to the header's scroll view.
		mListview.getRefreshableView().setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		mListview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restores pull-up, which an earlier short or empty page may have turned
				// off.
				mListview.setMode(Mode.BOTH);
				pullFlag = 0;
				reqdataBills(mStartDate.getText().toString(), mEndDate.getText().toString());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Mode is left alone here, because pull-up is only reachable while the mode is
				// BOTH.
				pullFlag = 1;
				reqdataBills(mStartDate.getText().toString(), mEndDate.getText().toString());
			}
		});
		// These seed both date pickers. Each accepted pick overwrites them, so the dialog reopens
		// on the last chosen date.
		initYear = calendar.get(Calendar.YEAR);
		initMonth = calendar.get(Calendar.MONTH);
		initDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	public void btnclick(View view) {
		if (view == mExitBtn) {
			finish();
		} else if (view == mStartDatePick) {
			try {
				DatePickerDialog dp = new DatePickerDialog(this, new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
						// Month will be [0,11], so need to plus a 1, like 11 =>
						// 12
						monthOfYear = monthOfYear + 1;
						// Picker months are zero-based. After the +1 above, single digits are
						// zero-padded, so a month index of 2 and a day of 5 give "03" and "05"
						// before parsing.
						try {
							String month = monthOfYear + "";
							String day = dayOfMonth + "";
							if (monthOfYear < 10) {
								month = "0" + monthOfYear;
							}
							if (dayOfMonth < 10) {
								day = "0" + dayOfMonth;
							}
							calendar.setTime(sdf1.parse(year + "-" + month + "-" + day));
							// The new start date is checked against the current end date with flag
							// 0. If checkDate refuses it, neither the text nor the list changes.
							if (DatePickUtils.checkDate(mContext, mEndDate.getText().toString(), sdf1.format(calendar.getTime()), 0)) {
								mStartDate.setText(sdf1.format(calendar.getTime()));
								mListview.setMode(Mode.BOTH);
								// A new range starts from the first page, so the offset is reset
								// and pull-up is enabled again.
								pullFlag = 0;
								reqdataBills(mStartDate.getText().toString(), mEndDate.getText().toString());
								// 重置时间
								initYear = year;
								initMonth = monthOfYear - 1;// back to the 0 based month
								initDay = dayOfMonth;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, initYear, initMonth, initDay);
				dp.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (view == mEndDatePick) {
			try {
				DatePickerDialog dp = new DatePickerDialog(this, new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
						// Month will be [0,11], so need to plus a 1, like 11 =>
						// 12
						monthOfYear = monthOfYear + 1;
						try {
							String month = monthOfYear + "";
							String day = dayOfMonth + "";
							if (monthOfYear < 10) {
								month = "0" + monthOfYear;
							}
							if (dayOfMonth < 10) {
								day = "0" + dayOfMonth;
							}
							calendar.setTime(sdf1.parse(year + "-" + month + "-" + day));
							// This mirrors the start picker, but the end date is checked against
							// the current start date with flag 1.
							if (DatePickUtils.checkDate(mContext, mStartDate.getText().toString(), sdf1.format(calendar.getTime()), 1)) {
								mEndDate.setText(sdf1.format(calendar.getTime()));
								mListview.setMode(Mode.BOTH);
								pullFlag = 0;
								reqdataBills(mStartDate.getText().toString(), mEndDate.getText().toString());
								// 重置时间
								initYear = year;
								initMonth = monthOfYear - 1;// back to the 0 based month
								initDay = dayOfMonth;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, initYear, initMonth, initDay);
				dp.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// onResume also follows onCreate, so this is the first load as well as a full reload
		// whenever the screen returns to the foreground.
		pullFlag = 0;
		mListview.setMode(Mode.BOTH);
		reqdataBills(mStartDate.getText().toString(), mEndDate.getText().toString());
	}

	/**
	 * 设置标题栏数据
	 */
	private void setTitleMenu() {
		String[] menu = getResources().getStringArray(R.array.stock_trade_search_statement_menu);
		// Adds one fixed-width bold cell per entry of the string array, each tagged with its index
		// as a short.
		for (int i = 0; i < menu.length; i++) {
			TextView tv = new TextView(this);
			tv.setLayoutParams(mParams);
			tv.setGravity(Gravity.RIGHT | Gravity.CENTER);
			tv.getPaint().setFakeBoldText(true);
			tv.setText(menu[i]);
			tv.setTextColor(getResources().getColor(R.color.tab_font_color_normal));
			tv.setPadding(0, 15, 15, 15);
			menuTitle.addView(tv);
			tv.setTag((short) i);
		}
	}

	public void reqdataBills(String startDate, String endDate) {
		// Registering before the thread starts means the handler already holds this activity when
		// the request finishes.
		TradeHandler.getInstance(mContext).setStockTradeSearchStatementActivity(this);
		mProgressBar.setVisibility(View.VISIBLE);
		// MPS carries the count of rows already held. It is empty for a fresh load or when nothing
		// is loaded yet; on pull-up after one full page it is "200".
		String mps = "";// 已加载的条数，用于翻页
		if (mList != null && !mList.isEmpty()) {
			if (pullFlag == 0) {
				mps = "";
			} else {
				mps = mList.size() + "";
			}
		}
		ClientReq ureq = new ClientReq();
		ureq.setCLTP("3");
		if (spu != null) {
			ureq.setSEID(spu.getStringValue("SESSION_ID"));
		}

		ureq.setMAC(DataUtils.getLocalMac(StockTradeSearchStatementActivity.this));
		ureq.setYYB(TradeCons.YYB);
		ureq.setZJZH(TradeCons.ZJZH);
		ureq.setJYMM(TradeCons.JYMM);
		ureq.setHDEX("");
		// QLEN asks for at most PAGE_SIZE rows, which is the number the short-page test in
		// reqBillsDone compares against.
		ureq.setQLEN(PAGE_SIZE + "");
		ureq.setMPS(mps);
		// Dates leave the text views with hyphens and are sent without them.
		ureq.setBEGD(startDate.replace("-", ""));
		ureq.setENDD(endDate.replace("-", ""));

		ureq.setBZ(TradeCons.BZ);
		TradeRunnable mrunnable = new TradeRunnable(mContext);
		mrunnable.setReq(ureq);
		mrunnable.setREQ_TAG(7);
		// The request runs off the UI thread, so this method returns at once with the spinner
		// still showing.
		new Thread(mrunnable).start();
	}

	/**
	 * 请求对账单结束 取出结果列表
	 * 
	 * @param result
	 */
	public void reqBillsDone(ArrayList<BillEntity> result) {
		if (result == null || result.isEmpty()) {// 未获取到数据，则表示已到尾部
			// On a fresh load, an empty reply clears the list, shows noDataLayout and disables
			// pull-up.
			if (pullFlag == 0) {
				this.mListview.setMode(Mode.PULL_FROM_START);// 数据加载完了
				this.mListview.setEmptyView(noDataLayout);
				mList = new ArrayList<BillEntity>();
				mAdapter.setmList(mList);
				mAdapter.notifyDataSetChanged();
			} else {
				// On pull-up, an empty reply only changes the screen if nothing was loaded yet;
				// otherwise the existing rows stay as they are.
				if (mList == null || mList.isEmpty()) {
					if (mListview != null) {
						this.mListview.setMode(Mode.PULL_FROM_START);// 数据加载完了
						this.mListview.setEmptyView(noDataLayout);
						mList = new ArrayList<BillEntity>();
						mAdapter.setmList(mList);
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			// A short page means there are no more rows. With PAGE_SIZE 200, a page of 57 turns
			// off pull-up, while a page of exactly 200 leaves it on.
			if (result.size() < PAGE_SIZE && mListview != null) {
				this.mListview.setMode(Mode.PULL_FROM_START);// 不支持 上拉刷新了
			}
			if (pullFlag == 0) {
				mList = result;
				mAdapter.setmList(mList);
			} else {
				// Pull-up appends to mList, so after pages of 200 and then 57 rows it holds 257,
				// and the next MPS would be "257".
				for (BillEntity entity : result) {
					mList.add(entity);
				}
				mAdapter.setmList(mList);
			}
			mAdapter.notifyDataSetChanged();
		}
		// Both branches reach this point, so the spinner and the pull indicator stop whatever the
		// reply was.
		mProgressBar.setVisibility(View.GONE);
		mListview.onRefreshComplete();
	}

	class ListViewAndHeadViewTouchLinstener implements OnTouchListener {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			// The header's scroll view is looked up again on every touch.
			HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead.findViewById(R.id.statement_list_topscroll);
			// Each event is also handed to the header's scroll view. Returning false lets the
			// touched view handle the event normally too.
			headSrcrollView.onTouchEvent(arg1);
			return false;
		}
	}
}
