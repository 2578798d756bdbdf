/*
 * Lists money transfers either for today or for a chosen date range, depending on the "flag"
 * intent extra. onStart, pull-down and both date pickers call reqdataTrans, which builds one
 * ClientReq for up to 1000 rows, registers this activity with TradeHandler and runs a
 * TradeRunnable on a new thread. reqTransDone then replaces the adapter's list. flag decides the
 * title, whether the date row is shown and whether dates are sent at all. There is no paging: each
 * load fetches the whole result again.
 */
package com.velrodor.stocktrade.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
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
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.adapter.TradeSearchTransferAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.entity.TransEntity;
import com.velrodor.stocktrade.util.DatePickUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StockTradeSearchTransferActivity extends StockTradeBaseActivity {
	private Context mContext;
	@ViewInject(click = "btnclick", id = R.id.back_btn)
	private ImageButton mExitBtn;
	@ViewInject(id = R.id.transfer_list_view)
	private PullToRefreshListView mListView;
	@ViewInject(id = R.id.head)
	private LinearLayout mHead;
	@ViewInject(id = R.id.title)
	private TextView mTitle;// 标题
	@ViewInject(id = R.id.stransfer_start_date_tv)
	private TextView mStartDate;
	@ViewInject(click = "btnclick", id = R.id.stransfer_end_date_layout)
	private LinearLayout mEndDatePick;
	@ViewInject(click = "btnclick", id = R.id.stransfer_start_date_layout)
	private LinearLayout mStartDatePick;
	@ViewInject(id = R.id.stransfer_end_date_tv)
	private TextView mEndDate;
	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout noDataLayout;

	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView mProgressBar;
	@ViewInject(id = R.id.date_layout)
	private LinearLayout dateLayout;

	/**
	 * Read once in onCreate. Only the exact string "1" selects the today view; null or any other
	 * value gives the history view.
	 */
	private String flag;// 当日转账:1,其他为历史转账

	/**
	 * Sent as QLEN. Since MPS is always empty, one reply must hold every row, up to this count.
	 */
	private int num = 1000;// 1000条数据
	private TradeSearchTransferAdapter mAdapter;
	private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(this);

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_trade_search_transfer);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);// bugly统计
		FinalActivity.initInjectedView(this);
		mContext = this;
		// flag must be read before initView, which uses it to pick the title and the date row.
		flag = this.getIntent().getStringExtra("flag");
		initView();
	}

	@SuppressLint("NewApi")
	private void initView() {
		// In the today view the date row is hidden, so the date pickers cannot be opened and dates
		// are never sent.
		if ("1".equals(flag)) {
			mTitle.setText(mContext.getResources().getString(R.string.stock_trade_search_transfer_today));
			dateLayout.setVisibility(View.GONE);
		} else {
			mTitle.setText(mContext.getResources().getString(R.string.stock_trade_search_transfer_his));
			dateLayout.setVisibility(View.VISIBLE);
		}

		// Both date texts are filled even in the today view, where reqdataTrans does not use them.
		mStartDate.setText(DatePickUtils.getDay(DatePickUtils.systemTime, 7));
		mEndDate.setText(DatePickUtils.systemTime);
		mAdapter = new TradeSearchTransferAdapter(mContext, new ArrayList<TransEntity>());
		mListView.setAdapter(mAdapter);
		// Only pull-down is enabled and the mode is never widened, so onPullUpToRefresh is left
		// empty.
		mListView.setMode(Mode.PULL_FROM_START);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if ("1".equals(flag)) {
					reqdataTrans("", "");
				} else {
					reqdataTrans(mStartDate.getText().toString(), mEndDate.getText().toString());
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		// These seed the date pickers and are replaced with each accepted pick.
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
						// The zero-based picker month has one added and is then zero-padded, so a
						// month index of 2 and a day of 5 give "03" and "05".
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
							// The start date is checked against the current end date with flag 0;
							// a refused date changes nothing.
							if (DatePickUtils.checkDate(mContext, mEndDate.getText().toString(), sdf1.format(calendar.getTime()), 0)) {
								mStartDate.setText(sdf1.format(calendar.getTime()));
								reqdataTrans(mStartDate.getText().toString(), mEndDate.getText().toString());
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
							// The end date is checked against the current start date with flag 1;
							// only an accepted date updates the text and reloads.
							if (DatePickUtils.checkDate(mContext, mStartDate.getText().toString(), sdf1.format(calendar.getTime()), 1)) {
								mEndDate.setText(sdf1.format(calendar.getTime()));
								reqdataTrans(mStartDate.getText().toString(), mEndDate.getText().toString());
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
	protected void onStart() {
		super.onStart();
		// Loading here reloads whenever the screen becomes visible again. It makes the same choice
		// between empty dates and the shown range as pull-down.
		if ("1".equals(flag)) {
			reqdataTrans("", "");
		} else {
			reqdataTrans(mStartDate.getText().toString(), mEndDate.getText().toString());
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 转账流水
	 * 
	 * @param startDate
	 * @param endDate
	 */
	public void reqdataTrans(String startDate, String endDate) {
		// Registered before the thread starts, so the handler holds this activity when the request
		// ends.
		TradeHandler.getInstance(mContext).setStockTradeSearchTransferActivity(this);
		mProgressBar.setVisibility(View.VISIBLE);
		ClientReq ureq = new ClientReq();
		ureq.setCLTP("3");
		if (spu != null) {
			ureq.setSEID(spu.getStringValue("SESSION_ID"));
		}

		ureq.setMAC(DataUtils.getLocalMac(mContext));
		ureq.setYYB(TradeCons.YYB);
		ureq.setZJZH(TradeCons.ZJZH);
		ureq.setHDEX("");
		ureq.setMPS("");
		ureq.setJYMM(TradeCons.JYMM);
		ureq.setYHDM("");
		// History requests send the dates without hyphens; today requests leave BEGD and ENDD
		// unset.
		if (!"1".equals(flag)) {
			ureq.setBEGD(startDate.replace("-", ""));
			ureq.setENDD(endDate.replace("-", ""));
		}
		ureq.setCZQR("0");

		ureq.setQLEN(num + "");
		ureq.setBZ(TradeCons.BZ);
		TradeRunnable mrunnable = new TradeRunnable(mContext);
		mrunnable.setReq(ureq);
		mrunnable.setREQ_TAG(6);// 转账流水
		// The request runs off the UI thread, and the spinner stays visible until reqTransDone
		// hides it.
		new Thread(mrunnable).start();
	}

	public void reqTransDone(ArrayList<TransEntity> result) {
		// The spinner and the pull indicator stop first, before either branch runs.
		mProgressBar.setVisibility(View.GONE);
		mListView.onRefreshComplete();
		// A null or empty reply clears old rows and shows noDataLayout. Otherwise the reply list
		// itself becomes the adapter's list, replacing the old rows rather than appending to them.
		if (result == null || result.isEmpty()) {
			mAdapter.setmList(new ArrayList<TransEntity>());
			mAdapter.notifyDataSetChanged();
			this.mListView.setMode(Mode.PULL_FROM_START);// 数据加载完了
			this.mListView.setEmptyView(noDataLayout);
		} else {
			mAdapter.setmList(result);
			mAdapter.notifyDataSetChanged();
		}
	}
}
