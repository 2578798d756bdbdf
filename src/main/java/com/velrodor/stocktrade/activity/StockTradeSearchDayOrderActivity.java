/*
 * Shows the current day's order records and keeps them up to date. reqDayOrder registers this
 * activity with the TradeHandler instance, then sends a request tagged 24 through a TradeRunnable
 * on a new thread. The returned list comes back through reqDayOrderDone, which keeps only rows
 * whose CJJG and CJSL both parse to non-zero numbers. onResume starts one background thread that
 * polls every 15 seconds while threadflag, pflag and timeflag allow it. onPause only sets pflag to
 * false, which suspends polling. onDestroy clears threadflag and wakes the thread so it exits. A
 * pull-down refresh sends one extra request.
 */
package com.velrodor.stocktrade.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.data.TimeData;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.stocktrade.adapter.TradeSearchOrderAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.entity.HisTradeEntity;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查询当日委托
 */
public class StockTradeSearchDayOrderActivity extends StockTradeBaseActivity {
    private Context mContext;
    @ViewInject(id = R.id.pull_list_view)
    private PullToRefreshListView mListView;
    @ViewInject(click = "btnclick", id = R.id.back_btn)
    private ImageButton mExitBtn;
    private List<HisTradeEntity> mList;
    private TradeSearchOrderAdapter mAdapter;
    @ViewInject(id = R.id.progressbar_loading)
    private CircularProgressView mProgressBar;
    /**
     * Polling thread; when it is still alive, autoReqDayOrder sends a single request instead of
     * starting a second loop.
     */
    private Thread mthread;
    public boolean threadflag;
    /**
     * The poll loop waits on this object and onDestroy notifies it, so the shutdown wakes a
     * sleeping poll at once instead of up to 15 seconds later.
     */
    private final Object lockObj = new Object();
    /**
     * Cleared by onPause and set again by onResume; while it is false the loop keeps waking but
     * sends nothing.
     */
    public boolean pflag = true;
    private boolean timeflag = true;
    @ViewInject(id = R.id.no_data_layout)
    private LinearLayout noDataLayout;
    /**
     * Sent as the QLEN string, so each request asks for "1000".
     */
    private int num = 1000;
    private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(mContext);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or Android throws when the window feature is
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_trade_search_day_order);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // Binds the @ViewInject fields and routes back-button clicks to btnclick; every view field
        // is null until this runs after setContentView.
        FinalActivity.initInjectedView(this);
        mContext = this;
        // mContext must already be set, because initView passes it to the adapter.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting all three flags lets a loop that survived onPause send requests again on its
        // next wake-up.
        mList.clear();
        threadflag = true;
        timeflag = true;
        pflag = true;
        autoReqDayOrder();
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
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    private void initView() {
        // mList holds the filtered rows; the adapter starts with its own empty list until the
        // first result arrives.
        mList = new ArrayList<HisTradeEntity>();
        mAdapter = new TradeSearchOrderAdapter(mContext, true,
                new ArrayList<HisTradeEntity>());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                reqDayOrder();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }

        });

    }

    public void btnclick(View view) {
        if (view == mExitBtn) {
            finish();
        }
    }

    private void autoReqDayOrder() {
        if (!StockUtils.isNetWorkConnected(mContext) || !TradeSocketClient.getInstance().cnnectResult) {
            Toast.makeText(mContext, getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            // Returning from onPause leaves the thread alive, because only pflag was cleared, so
            // this takes the else branch and refreshes once at once.
            if (mthread == null || !mthread.isAlive()) {
                mthread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while (threadflag) {
                            synchronized (lockObj) {
                                // On the first pass timeflag is still true from onResume, so a
                                // request goes out immediately; later passes use the checktime
                                // result from the pass before.
                                if (pflag && timeflag) {
                                    reqDayOrder();
                                }
                                try {
                                    timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                    // wait releases lockObj while sleeping, which lets onDestroy
                                    // take the lock and notify.
                                    lockObj.wait(15000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }
                });
                mthread.start();
            } else {
                reqDayOrder();
            }
        }
    }

    /**
     * 当日委托，委托查询
     */
    public void reqDayOrder() {
        // Registration comes before the send so the reply can reach this instance.
        TradeHandler.getInstance(mContext).setStockTradeSearchDayOrderActivity(this);
        ClientReq ureq = new ClientReq();
        ureq.setCLTP("3");
        if(spu != null)
            ureq.setSEID(spu.getStringValue("SESSION_ID"));
        ureq.setMAC(DataUtils.getLocalMac(mContext));
        ureq.setYYB(TradeCons.YYB);
        ureq.setZJZH(TradeCons.ZJZH);
        ureq.setHDEX("");
        ureq.setMPS("");
        ureq.setJYMM(TradeCons.JYMM);
        ureq.setQLEN("" + num);
        ureq.setBSFG("");
        ureq.setZQDM("");
        TradeRunnable mrunnable = new TradeRunnable(mContext);
        mrunnable.setReq(ureq);
        mrunnable.setREQ_TAG(24);
        // The network call runs off the UI thread; no reference to the thread is kept.
        new Thread(mrunnable).start();
    }

    /**
     * 委托查询返回后的回调函数
     */
    public void reqDayOrderDone(ArrayList<HisTradeEntity> result) {
        mProgressBar.setVisibility(View.GONE);
        mListView.onRefreshComplete();
        // The list is rebuilt from scratch on each reply, so rows missing from the new result
        // disappear.
        mList.clear();
        if (result != null && !result.isEmpty()) {
            // 过滤成交价格或成交数量为0的数据
            for (HisTradeEntity entity : result) {
                try {
                    // A value that does not parse throws NumberFormatException, and that row is
                    // skipped; for example CJJG "12.50" with CJSL "0" is dropped.
                    double price = Double.parseDouble(entity.getCJJG());
                    double number = Double.parseDouble(entity.getCJSL());
                    if (price != 0 && number != 0) {
                        mList.add(entity);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (mList.size() > 0) {
                mAdapter.setmList(mList);
                mAdapter.notifyDataSetChanged();
            } else {
                // All rows were filtered out, so pull-from-start is kept and noDataLayout is set
                // as the list's empty view.
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mListView.setEmptyView(noDataLayout);
            }

        } else {
            // A null or empty reply clears the adapter, so stale rows are not left on screen.
            mAdapter.setmList(new ArrayList<HisTradeEntity>());
            mAdapter.notifyDataSetChanged();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setEmptyView(noDataLayout);
        }
    }
}
