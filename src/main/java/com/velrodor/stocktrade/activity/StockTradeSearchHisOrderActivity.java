/*
 * Shows a paged, pull-to-refresh list of historical trade records (HisTradeEntity) between a start
 * date and an end date. Resume, pull-down and date picks call reqOrder with pullFlag 0 for the
 * first page, and pull-up calls it with pullFlag 1 for the next. reqOrder registers this activity
 * on the TradeHandler singleton and sends a ClientReq from a new background thread. reqOrderDone
 * receives the rows and either replaces mList or appends to it. Appended rows are dropped when
 * their price or quantity is zero, so mFetchedCount counts the rows the server returned apart from
 * the rows kept, and that count is the next request's offset.
 */
package com.velrodor.stocktrade.activity;

import android.app.DatePickerDialog;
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
import com.velrodor.stocktrade.adapter.TradeSearchOrderAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.entity.HisTradeEntity;
import com.velrodor.stocktrade.util.DatePickUtils;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * calendar, sdf1 and initYear/initMonth/initDay are not declared here, so they are inherited from
 * StockTradeBaseActivity and shared by both date dialogs.
 */
public class StockTradeSearchHisOrderActivity extends StockTradeBaseActivity {
    // 布局控件
    @ViewInject(id = R.id.back_btn, click = "btnclick")
    private ImageButton mExitBtn;
    /**
     * BOTH allows pull-up for another page. PULL_FROM_START allows pull-down only, and is set once
     * a reply signals the last page.
     */
    @ViewInject(id = R.id.pull_list_view)
    private PullToRefreshListView mListView;
    @ViewInject(id = R.id.order_start_date_layout, click = "btnclick")
    private LinearLayout mStartDatePick;
    @ViewInject(id = R.id.order_end_date_layout, click = "btnclick")
    private LinearLayout mEndDatePick;
    @ViewInject(id = R.id.order_start_date_tv)
    private TextView mStartDate;
    @ViewInject(id = R.id.order_end_date_tv)
    private TextView mEndDate;
    @ViewInject(id = R.id.progressbar_loading)
    private CircularProgressView mProgressBar;
    /**
     * Becomes the list's empty view when a reply brings no rows and nothing is shown.
     */
    @ViewInject(id = R.id.no_data_layout)
    private LinearLayout noDataLayout;

    private Context mContext;
    /**
     * The rows shown, made empty in initView. While it is empty, a load-more still sends an empty
     * offset.
     */
    private List<HisTradeEntity> mList;
    private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(this);
    private TradeSearchOrderAdapter mAdapter;
    private int pullFlag;// 0：普通刷新，1：上拉加载更多
    /**
     * Rows returned since the last fresh load, counting filtered ones. This, not mList.size(), is
     * the next offset: a page of 200 with 5 zero-price rows adds 195 to mList but 200 here.
     */
    private int mFetchedCount;
    /**
     * Rows requested per call (QLEN). Fewer than this in a reply means no more pages.
     */
    private static final int PAGE_SIZE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        setContentView(R.layout.stock_trade_search_his_order);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // Binds the @ViewInject fields and btnclick handlers. It must come after setContentView
        // and before initView touches those views.
        FinalActivity.initInjectedView(this);
        this.mContext = this;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first row and re-enables pull-up.
        pullFlag = 0;
        mListView.setMode(Mode.BOTH);
        initData();
    }

    private void initView() {

        // Default range from DatePickUtils.getDay with offsets 7 and 1. Every request reads its
        // dates back from these two texts.
        mStartDate.setText(DatePickUtils.getDay(DatePickUtils.systemTime, 7));
        mEndDate.setText(DatePickUtils.getDay(DatePickUtils.systemTime, 1));
        mList = new ArrayList<>();

        mAdapter = new TradeSearchOrderAdapter(mContext, false, new ArrayList<HisTradeEntity>());
        mListView.setMode(Mode.BOTH);
        mListView.setAdapter(mAdapter);
        // (false, true) is the pull-up footer and (true, false) the pull-down header.
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(
                mContext.getResources().getText(R.string.up_pull));
        mListView.getLoadingLayoutProxy(true, false).setPullLabel(
                mContext.getResources().getText(R.string.down_pull));
        mListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase refreshView) {
                        // Pull-down restarts from the first row and turns pull-up back on.
                        mListView.setMode(Mode.BOTH);
                        pullFlag = 0;
                        reqOrder(
                                mStartDate.getText().toString(),
                                mEndDate.getText().toString());
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase refreshView) {
                        // Pull-up keeps the mode, and reqOrder then sends mFetchedCount as the
                        // offset.
                        pullFlag = 1;
                        reqOrder(
                                mStartDate.getText().toString(),
                                mEndDate.getText().toString());
                    }

                });

        // Seeds both dialogs from the inherited calendar. Each accepted pick overwrites these.
        initYear = calendar.get(Calendar.YEAR);
        initMonth = calendar.get(Calendar.MONTH);
        initDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initData() {
        // Dashes are removed here and again inside reqOrder. The second replace finds none and
        // leaves the text unchanged.
        reqOrder(
                mStartDate.getText().toString().replace("-", ""),
                mEndDate.getText().toString().replace("-", ""));
    }

    /**
     * 点击事件处理
     */
    public void btnclick(View v) {
        // Dispatch is by view identity. Clicks on any other view are ignored.
        if (v == mExitBtn) {
            this.finish();
        } else if (v == mStartDatePick) {
            try {
                final DatePickerDialog dp = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String month, day;
                                // Zero-based months get one added, and month and day are
                                // zero-padded. For example, monthOfYear 2 and dayOfMonth 5 become
                                // "03" and "05" before sdf1 parses them.
                                int monthint = monthOfYear + 1;
                                int dayint = dayOfMonth;
                                try {
                                    month = monthint + "";
                                    day = dayint + "";
                                    if (monthint < 10) {
                                        month = "0" + monthint;
                                    }
                                    if (dayint < 10) {
                                        day = "0" + dayint;
                                    }
                                    calendar.setTime(sdf1.parse(year + "-"
                                            + month + "-" + day));
                                    // Mode 0 checks the new start against the current end. Only
                                    // when checkDate accepts does the text change and the list
                                    // reload. A parse failure is caught and changes nothing.
                                    if (DatePickUtils.checkDate(
                                            mContext,
                                            mEndDate.getText().toString(),
                                            sdf1.format(calendar.getTime()), 0)) {
                                        mStartDate
                                                .setText(sdf1.format(calendar
                                                        .getTime()));
                                        pullFlag = 0;
                                        mListView.setMode(Mode.BOTH);
                                        reqOrder(
                                                mStartDate.getText().toString(),
                                                mEndDate.getText().toString());
                                        // Stored only for an accepted pick, so the next dialog of
                                        // either kind opens on it.
                                        initYear = year;
                                        initMonth = monthOfYear;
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

        } else if (v == mEndDatePick) {
            try {
                final DatePickerDialog dp = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String month, day;
                                int monthint = monthOfYear + 1;
                                int dayint = dayOfMonth;
                                try {

                                    month = monthint + "";
                                    day = dayint + "";
                                    if (monthint < 10) {
                                        month = "0" + monthint;
                                    }
                                    if (dayint < 10) {
                                        day = "0" + dayint;
                                    }
                                    calendar.setTime(sdf1.parse(year + "-"
                                            + month + "-" + day));
                                    // Mode 1 checks the new end against the current start.
                                    if (DatePickUtils.checkDate(
                                            mContext,
                                            mStartDate.getText().toString(),
                                            sdf1.format(calendar.getTime()), 1)) {
                                        mEndDate.setText(sdf1.format(calendar
                                                .getTime()));
                                        pullFlag = 0;
                                        mListView.setMode(Mode.BOTH);
                                        // A changed range reloads from the first row rather than
                                        // appending to the old range's rows.
                                        reqOrder(
                                                mStartDate.getText().toString(),
                                                mEndDate.getText().toString());
                                        initYear = year;
                                        initMonth = monthOfYear;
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

    /**
     * 请求委托
     */
    public void reqOrder(String startdate, String endDate) {
        // Registers this activity on the TradeHandler singleton before the background thread
        // starts.
        TradeHandler.getInstance(mContext)
                .setStockTradeSearchHisOrderActivity(this);
        mProgressBar.setVisibility(View.VISIBLE);
        String mps = "";
        // Row offset sent to the server. An empty string asks from the first row; on load-more it
        // is the count of rows fetched so far, e.g. "200" after one full page.
        if (mList != null && !mList.isEmpty()) {
            if (pullFlag == 0) {
                mps = "";
            } else {
                mps = mFetchedCount + "";
            }
        }

        ClientReq ureq = new ClientReq();
        // Session id comes from shared preferences and is skipped when spu is null. The other
        // fields are fixed values or TradeCons constants.
        ureq.setCLTP("3");
        if (spu != null) {
            ureq.setSEID(spu.getStringValue("SESSION_ID"));
        }
        ureq.setMAC(DataUtils.getLocalMac(mContext));
        ureq.setYYB(TradeCons.YYB);
        ureq.setZJZH(TradeCons.ZJZH);
        ureq.setHDEX("");
        ureq.setMPS(mps);
        ureq.setJYMM(TradeCons.JYMM);
        // Dates leave with dashes removed, digits only.
        ureq.setBEGD(startdate.replace("-", ""));
        ureq.setENDD(endDate.replace("-", ""));
        // Asks for at most PAGE_SIZE rows, sent as "200".
        ureq.setQLEN(PAGE_SIZE + "");
        TradeRunnable mrunnable = new TradeRunnable(mContext);
        mrunnable.setReq(ureq);
        mrunnable.setREQ_TAG(5);
        // A new thread per call, so reqOrder returns immediately with the spinner visible.
        new Thread(mrunnable).start();
    }

    /**
     * 请求查询历史结果
     */
    public void reqOrderDone(ArrayList<HisTradeEntity> result) {
        // No rows: a fresh load clears the list, shows the empty view and stops pull-up. A
        // load-more keeps the rows already shown and resets only if none were shown.
        if (result == null || result.isEmpty()) {
            if (pullFlag == 0) {
                mListView.setMode(Mode.PULL_FROM_START);
                mListView.setEmptyView(noDataLayout);
                mList = new ArrayList<>();
                mAdapter.setmList(mList);
                mAdapter.notifyDataSetChanged();
            } else {
                if (mList == null || mList.isEmpty()) {
                    if (mListView != null) {
                        mListView.setMode(Mode.PULL_FROM_START);
                        mListView.setEmptyView(noDataLayout);
                        mList = new ArrayList<>();
                        mAdapter.setmList(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            // A short reply ends paging. For example, 120 rows switches to PULL_FROM_START, while
            // exactly 200 keeps BOTH.
            if (result.size() < PAGE_SIZE && mListView != null) {
                mListView.setMode(Mode.PULL_FROM_START);
            }
            if (pullFlag == 0) {
                // On a fresh load, mList and the offset both restart from this reply, whose rows
                // are shown as returned.
                mList = result;
                mFetchedCount = result.size();
                mAdapter.setmList(mList);
            } else {
                // The count grows by the whole reply before any filtering, so the next offset
                // skips every row the server already sent.
                mFetchedCount += result.size();
                // A price or quantity that fails to parse ends the loop. Rows before it are kept
                // and the rest of that page is left out, while mFetchedCount already includes the
                // whole page.
                try {
                    double price;
                    double number;
                    for (HisTradeEntity entity : result) {
                        // 成交价格为0，表示委托中的股票。过滤掉，不展示
                        price = Double.parseDouble(entity.getCJJG());
                        number = Double.parseDouble(entity.getCJSL());
                        // A row is appended only when both parsed price and quantity are non-zero.
                        if (price != 0 && number != 0) {

                            mList.add(entity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mAdapter.setmList(mList);
            }
            // Notified on both the replace and the append path so the adapter redraws with mList.
            mAdapter.notifyDataSetChanged();
        }
        // Reached on every path. It hides the spinner and ends the pull animation, and because it
        // touches views, reqOrderDone must run on the main thread.
        mProgressBar.setVisibility(View.GONE);
        mListView.onRefreshComplete();
    }

}
