/*
 * Lists today's orders for the logged-in account and refreshes them by polling. On resume, if the
 * network and trade socket are up, it either sends one request to an already running poll thread
 * or starts that thread. The thread sends a request about every 15 seconds while the screen is in
 * the foreground and the time check allows it. A pull-down sends one request at once. Each request
 * runs on its own thread through TradeRunnable with tag 23, and the result comes back in
 * reqDayDone. The flags and lockObj shared between the UI and poll threads control when the loop
 * requests, waits and stops.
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
import com.velrodor.stocktrade.adapter.TradeSearchCommissionAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.data.TradeRunnable;
import com.velrodor.stocktrade.data.TradeSocketClient;
import com.velrodor.stocktrade.entity.ClientReq;
import com.velrodor.stocktrade.entity.HisOrderEntity;
import com.velrodor.stocktrade.util.TradeCons;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 今日委托界面
 */
public class StockTradeSearchDayCommissionActivity extends StockTradeBaseActivity {

    private Context mContext;

    @ViewInject(id = R.id.pull_list_view)
    private PullToRefreshListView mListView;
    @ViewInject(click = "btnclick", id = R.id.back_btn)
    private ImageButton mExitBtn;
    @ViewInject(click = "btnclick", id = R.id.no_data_layout)
    private LinearLayout noDataLayout;

    private TradeSearchCommissionAdapter mAdapter;
    private Thread mthread;
    /**
     * Keeps the poll loop running; only onDestroy sets it false.
     */
    public boolean threadflag;
    private final Object lockObj = new Object();
    /**
     * False while paused, so the thread keeps waking but skips requests.
     */
    public boolean pflag = true;
    /**
     * Result of the last DataUtils.checktime call; it gates the request in the next cycle.
     */
    private boolean timeflag = true;
    /**
     * Row limit sent as QLEN, giving "1000".
     */
    private int num = 1000;
    private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(this);

    @ViewInject(id = R.id.progressbar_loading)
    private CircularProgressView mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_trade_search_day_commission);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "900014343", false);
        FinalActivity.initInjectedView(this);
        mContext = this;

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting all three flags lets a resumed screen request on the next cycle, or at once
        // when a new thread starts.
        threadflag = true;
        timeflag = true;
        pflag = true;
        autoReqDayDate();
    }

    @Override
    public void onPause() {
        super.onPause();
        pflag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop flag is cleared before notify, so the woken thread sees false and exits now
        // instead of after its 15-second wait.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    private void initView() {
        mAdapter = new TradeSearchCommissionAdapter(mContext, true, new ArrayList<HisOrderEntity>());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                reqDayData();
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


    private void autoReqDayDate() {

        // Both the device network and the socket's connect result must be true; otherwise only the
        // offline toast appears and no polling starts.
        if (StockUtils.isNetWorkConnected(mContext) && TradeSocketClient.getInstance().cnnectResult) {
            mProgressBar.setVisibility(View.VISIBLE);
            // A live thread is reused with one immediate request instead of starting a second
            // loop.
            if (mthread != null && mthread.isAlive()) {
                reqDayData();
            } else {
                mthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Each cycle requests if resumed and the last time check passed, then
                        // re-checks the time and waits. On a first resume at t=0, timeflag is
                        // true, so a request goes out at once, and the next follows about 15 s
                        // later if checktime returned true.
                        while (threadflag) {
                            synchronized (lockObj) {
                                if (pflag) {
                                    if (timeflag) {
                                        reqDayData();
                                    }
                                }
                                try {
                                    timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                    // wait releases lockObj, so onDestroy can take it to notify;
                                    // an interrupt is only printed, and the loop continues.
                                    lockObj.wait(15 * 1000);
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
            Toast.makeText(mContext, getResources().getString(R.string.network_state_offline), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 日委托查询结果
     */
    public void reqDayDone(ArrayList<HisOrderEntity> result) {
        mProgressBar.setVisibility(View.GONE);
        mListView.onRefreshComplete();
        // A null or empty result clears the list, allows only pull-down refresh and shows the
        // no-data layout as the empty view.
        if (result == null || result.isEmpty()) {
            mAdapter.setmList(new ArrayList<HisOrderEntity>());
            mAdapter.notifyDataSetChanged();
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mListView.setEmptyView(noDataLayout);
            return;
        }
        mAdapter.setmList(result);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Re-registers this instance with TradeHandler on every call. It is called from the UI thread
     * on pull-down and from the poll thread.
     */
    public void reqDayData() {
        TradeHandler.getInstance(mContext).setStockTradeSearchDayCommissionActivity(this);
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
        ureq.setCZQR("0");
        ureq.setQLEN("" + num);
        TradeRunnable mrunnable = new TradeRunnable(mContext);
        mrunnable.setReq(ureq);
        mrunnable.setREQ_TAG(23);
        // The network work runs on a fresh thread, so neither the UI thread nor the poll thread
        // blocks while holding lockObj.
        new Thread(mrunnable).start();
    }
}
