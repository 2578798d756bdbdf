/*
 * Shows a quote's order book as list rows that pair the i-th buy level with the i-th sell level,
 * kept fresh by a background polling thread. The quote arrives as the "quote" intent extra.
 * reqdata loads a MultiReq for it into the shared StockHelper.mRunnable and launches that runnable
 * on a new thread, either once or on every refresh interval. refeshView turns a MultiStall into
 * adapter rows. The UI thread and the poller share threadflag, pflag and lockObj, and
 * destroyThread must run on teardown so the poller can leave its loop.
 */
package com.velrodor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.adapter.L2StallMultiAdapter;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.MultiEntity;
import com.velrodor.entity.MultiStall;
import com.velrodor.entity.Quote;
import com.velrodor.entity.StepEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

/**
 * @desc 担盘页面
 */
public class L2StallMultiActivity extends BaseFragmentActivity {

    @ViewInject(R.id.mlistview)
    PullToRefreshListView mlistview;
    @ViewInject(R.id.stock_backbtn)
    ImageButton stock_backbtn;

    @OnClick({R.id.stock_backbtn})
    public void viewclick(View view) {
        if (view == stock_backbtn)
            finish();
    }

    private L2StallMultiAdapter adapter;
    /**
     * Monitor the poller waits on between cycles; destroyThread notifies it to cut the wait short.
     */
    protected final Object lockObj = new Object();
    /**
     * Loop condition of the polling thread; only destroyThread sets it false.
     */
    protected boolean threadflag;
    /**
     * When true, the poller sends a request on its next cycle. onResume and onPause set it, and so
     * does DataUtils.checktime on timearray after each cycle.
     */
    protected boolean pflag = true;
    protected Thread mthread;
    /**
     * Market time table for the quote's market, used only as input to DataUtils.checktime.
     */
    private String[][] timearray;
    private Quote quote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are set before reqdata starts the poller, so its first cycle sends a request.
        threadflag = true;
        pflag = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l2_stall_multi_layout);
        ViewUtils.inject(this);
        initview();
        reqdata();
    }

    private void initview() {
        // Registers this activity with the shared StockHelper handler before any request is sent.
        StockHelper.mHandler.setL2stallmultiactivity(this);
        quote = (Quote) getIntent().getSerializableExtra("quote");
        // Without a quote, no adapter, time table or refresh listener is set up.
        if (quote != null) {
            timearray = StockUtils.getMarketTimeNum(StockUtils.getMarketType(quote.getSetcode(), quote.getCode()));
            adapter = new L2StallMultiAdapter(this, new ArrayList<MultiEntity>(), quote, StockUtils.getScreenParam(this)[0]);
            mlistview.setAdapter(adapter);
            mlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    reqdata();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
        }
    }

    /**
     * The row count is taken from the longer side. With 3 buys and 5 sells, 5 rows are built, and
     * rows 3 and 4 carry only sell fields while their buy fields stay unset. Each side is read
     * inside its own try, so a failure on one side still keeps the other side's values.
     */
    public void refeshView(MultiStall multiStall) {
        // Ends the pull-to-refresh indicator whether the data came from a pull or from the poller.
        mlistview.onRefreshComplete();
        ArrayList<MultiEntity> mlist = new ArrayList<MultiEntity>();
        int buysize = multiStall.getBuys().size();
        int sellsize = multiStall.getSells().size();
        int size = buysize > sellsize ? buysize : sellsize;
        for (int i = 0; i < size; i++) {
            MultiEntity entity = new MultiEntity();
            if (multiStall.getBuys() != null && !multiStall.getBuys().isEmpty()) {
                try {
                    if (multiStall.getBuys().size() > i) {
                        StepEntity buyentity = multiStall.getBuys().get(i);
                        entity.setBuy_num(buyentity.getNum());
                        entity.setBuy_price(buyentity.getPrice());
                        entity.setBuy_vol(buyentity.getVol());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (multiStall.getSells() != null && !multiStall.getSells().isEmpty()) {
                try {
                    if (multiStall.getSells().size() > i) {
                        StepEntity sellentity = multiStall.getSells().get(i);
                        entity.setSell_num(sellentity.getNum());
                        entity.setSell_price(sellentity.getPrice());
                        entity.setSell_vol(sellentity.getVol());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            mlist.add(entity);
        }
        // Replaces the adapter's whole list instead of merging into it.
        adapter.setList(mlist);
        adapter.notifyDataSetChanged();
    }

    /**
     * 批量请求数据
     */
    public synchronized void reqdata() {
        // synchronized stops two callers from both finding no live poller and each starting one.
        // The shared runnable's fields are overwritten on every call, so the latest quote is what
        // gets requested.
        StockHelper.mRunnable.setWantnum(1);
        if (quote != null) {
            MultiReq multiReq = new MultiReq();
            multiReq.setSetCode(quote.getSetcode());
            multiReq.setCode(quote.getCode());
            StockHelper.mRunnable.setMultireq(multiReq);
        }
        // A poller is already running, so a pull-down only fires one extra immediate request and
        // no second loop is started.
        if (mthread != null && mthread.isAlive()) {
            StockHelper.mRunnable.setReqtag(95);
            new Thread(StockHelper.mRunnable).start();
        } else {
            mthread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (threadflag) {
                        synchronized (lockObj) {
                            // pflag is read under lockObj. A false value skips this cycle's
                            // request, but the loop keeps running.
                            if (pflag) {
                                StockHelper.mRunnable.setReqtag(95);
                                new Thread(StockHelper.mRunnable).start();
                            }
                            try {
                                int timeinterval = StockUtils.getRefreshInterval(getApplicationContext());
                                // An interval of 0 ends the loop after its first cycle. After
                                // that, only pull-down refreshes fetch again.
                                if (timeinterval == 0) {
                                    break;
                                }
                                // Decides from the market time table whether the next cycle will
                                // send a request.
                                pflag = DataUtils.checktime(timearray);
                                // The interval is in seconds, so 5 gives a 5000 ms wait. wait
                                // releases lockObj while it waits. A notify from destroyThread
                                // wakes it early, and the loop then sees threadflag false and
                                // exits.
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
    }

    @Override
    public void onDestroy() {
        // Stops the poller before the activity goes away, so no further requests are launched.
        destroyThread();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears pflag so the cycle that follows skips its request while the activity is paused.
        pflag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        pflag = true;
    }

    public void destroyThread() {
        // The flag is cleared before notify, so the woken poller exits at its loop check instead
        // of requesting again.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        // Dropping the reference lets a later reqdata call start a new poller.
        mthread = null;
    }
}
