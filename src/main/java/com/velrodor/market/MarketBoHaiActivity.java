/*
 * Shows a market screen with three index quote cells and two top-ten stock lists, one for risers
 * and one for fallers, and refreshes them by polling. reqdata sets up a MultiReq and a key string
 * on the shared StockHelper.mRunnable, then starts that runnable on a new thread. The activity
 * registers itself with StockHelper.mHandler, and results come back through the public
 * refeshIndex, refeshriseView and refeshfallView methods. A background loop repeats the request
 * every refresh interval while pflag (set in onResume, cleared in onPause) and timeflag (a
 * DataUtils.checktime window) are both true. A broadcast receiver registered in onStart also
 * triggers requests, and onDestroy stops the loop and unregisters the receiver.
 */
package com.velrodor.market;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockListActivity;
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * setReqListener is empty, so Reqable adds no behaviour here; the receiver built in onStart calls
 * reqdata directly instead.
 */
public class MarketBoHaiActivity extends Activity implements Reqable {
    private int bgrisecolor;
    private int bgfallcolor;
    private String percentstr;
    /**
     * Monitor the poll thread waits on between passes. destroyThread notifies it so the loop wakes
     * early and sees threadflag false.
     */
    private final Object lockObj = new Object();
    private LinearLayout riselayout;
    private LinearLayout falllayout;
    private LinearLayout indexlayout;
    private ListView riselistview;
    private ListView falllistview;
    private StockListAdapter riseadapter;
    private StockListAdapter falladapter;
    private String[] grouptags;
    private int risecolor;
    private int fallcolor;
    private int normalcolor;
    public PullToRefreshScrollView mPullRefreshScrollView;
    private RefeshReceiver mReceiver;
    private String defaultval;
    private int riseColorBg;
    private int fallColorBg;
    private ImageView risemoreBtn, fallmoreBtn;
    /**
     * Screen width in pixels, taken from getScreenParam()[0]. Each index cell and each adapter
     * column gets a third of it, so a width of 1080 gives 360.
     */
    private int mWidth;
    private ImageButton backBtn;
    private ImageButton searchBtn;
    /**
     * Last index quotes accepted by refeshIndex. It stays null until the first accepted update,
     * and index cell clicks pass it to startStock.
     */
    private ArrayList<Quote> quotelist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.market_child_bohai_layout);
        // threadflag must be true before onResume calls reqdata, or a newly started poll thread
        // leaves its loop at once.
        threadflag = true;
        pflag = true;
        timeflag = true;
        // initdata must run first because initview reads grouptags and the tag colours it loads.
        initdata();
        initview();
        EventUtil.onEvent("02030000");
    }

    private void initview() {
        mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
                reqdata();
                // Without a network or a StockHelper connection, reqdata sends nothing, so no
                // result would ever end the refresh. It is completed here, posted so it runs after
                // the library has entered the refreshing state. Otherwise refeshIndex ends it when
                // index data arrives.
                if (!(StockUtils.isNetWorkConnected(MarketBoHaiActivity.this)&&StockHelper.CONNECT_RESULT)) {
                    refreshView.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onRefreshComplete();
                        }
                    });
                }
            }
        });
        indexlayout = (LinearLayout) findViewById(R.id.index_layout);
        riselayout = (LinearLayout) findViewById(R.id.rise_list);
        falllayout = (LinearLayout) findViewById(R.id.fall_list);
        // Both sections share the same child ids, so every lookup is scoped to its own section
        // layout.
        risemoreBtn = (ImageView) riselayout.findViewById(R.id.more_btn);
        fallmoreBtn = (ImageView) falllayout.findViewById(R.id.more_btn);
        backBtn = (ImageButton) findViewById(R.id.stock_backbtn);
        searchBtn = (ImageButton) findViewById(R.id.stock_searchbtn);
        backBtn.setOnClickListener(moreOnClickListener);
        searchBtn.setOnClickListener(moreOnClickListener);
        risemoreBtn.setOnClickListener(moreOnClickListener);
        fallmoreBtn.setOnClickListener(moreOnClickListener);
        TextView riselistname = (TextView) riselayout.findViewById(R.id.goup_tag_name);
        TextView falllistname = (TextView) falllayout.findViewById(R.id.goup_tag_name);
        View tag1 = riselayout.findViewById(R.id.left_tag);
        View tag2 = falllayout.findViewById(R.id.left_tag);
        tag1.setBackgroundColor(riseColorBg);
        tag2.setBackgroundColor(fallColorBg);
        riselistview = (ListView) riselayout.findViewById(R.id.rise_listview);
        falllistview = (ListView) falllayout.findViewById(R.id.fall_listview);
        // Entries 1 and 2 of the marketgrouptags array label the rise and fall sections, so the
        // array needs at least three entries.
        riselistname.setText(grouptags[1]);
        falllistname.setText(grouptags[2]);
        int[] screen = StockUtils.getScreenParam(this);
        mWidth = screen[0];
        riseadapter = new StockListAdapter(this, new ArrayList<Quote>(), mWidth / 3, false, 1);
        falladapter = new StockListAdapter(this, new ArrayList<Quote>(), mWidth / 3, false, 1);
        riselistview.setAdapter(riseadapter);
        falllistview.setAdapter(falladapter);
        riselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Only the first tap opens a detail screen. onResume re-enables clicks, so rapid
            	// taps cannot open several screens.
            	if(clickflag){
                    StockUtils.startStock(MarketBoHaiActivity.this, riseadapter.getStocklists(), position);
                    clickflag = false;
                }
            }
        });
        falllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if(clickflag){
                StockUtils.startStock(MarketBoHaiActivity.this, falladapter.getStocklists(),position);
                clickflag = false;
            	}
            }
        });
        // Exactly three cells are created, and refeshIndex accepts only lists of that size. Cell
        // tags are first set there, so taps before the first update do nothing.
        for (int i = 0; i < 3; i++) {
            LinearLayout indexchild=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.market_child_stock_indexlayout, indexlayout,false);
            ViewGroup.LayoutParams childparams=indexchild.getLayoutParams();
            childparams.width=mWidth/3;
            indexchild.setLayoutParams(childparams);
            indexlayout.addView(indexchild);
            indexchild.setOnClickListener(mOnClickListener);
        }
        // Registers this activity with the shared handler so request results can reach the refresh
        // methods.
        StockHelper.mHandler.setBohaifragment(this);
    }

    private void initdata() {
        grouptags = getResources().getStringArray(R.array.marketgrouptags);
        risecolor = getResources().getColor(R.color.stock_bg_rise);
        fallcolor = getResources().getColor(R.color.stock_bg_fall);
        normalcolor = getResources().getColor(R.color.stock_bg_nomal);
        bgrisecolor = getResources().getColor(R.color.stock_bg_rise);
        bgfallcolor = getResources().getColor(R.color.stock_bg_fall);
        percentstr = getResources().getString(R.string.percent_text);
        defaultval = getResources().getString(R.string.stock_quote_defaultval);
        riseColorBg = getResources().getColor(R.color.group_tag_rise_color);
        fallColorBg = getResources().getColor(R.color.group_tag_fall_color);
    }

    /**
     * A cell's tag is its position, set by refeshIndex. The click opens the stock at that position
     * in quotelist and logs one analytics event per position.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getTag() != null){
                int position=(Integer)v.getTag();
                StockUtils.startStock(MarketBoHaiActivity.this, quotelist, position);
                if(position == 0){
                    UMengUtil.onEvent(MarketBoHaiActivity.this, "030301");
                    EventUtil.onEvent("02030100");
                } else if(position == 1){
                    UMengUtil.onEvent(MarketBoHaiActivity.this, "030302");
                    EventUtil.onEvent("02030200");
                } else if(position == 2){
                    UMengUtil.onEvent(MarketBoHaiActivity.this, "030303");
                    EventUtil.onEvent("02030300");
                }
            }
        }
    };

    /**
     * Chooses the action by view identity. The rise and fall "more" buttons open StockListActivity
     * with STOCK_LIST_TAG 3 and 4, the back button finishes, and search opens SearchActivity.
     */
    View.OnClickListener moreOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MarketBoHaiActivity.this, StockListActivity.class);
            if (v == risemoreBtn) {
                UMengUtil.onEvent(MarketBoHaiActivity.this, "030304");
                EventUtil.onEvent("02030400");
                intent.putExtra("STOCK_LIST_TAG", 3);
                startActivity(intent);
            } else if (v == fallmoreBtn) {
                UMengUtil.onEvent(MarketBoHaiActivity.this, "030305");
                EventUtil.onEvent("02030500");
                intent.putExtra("STOCK_LIST_TAG", 4);
                startActivity(intent);
            } else if (v == backBtn) {
                finish();
            } else if (v == searchBtn) {
                startActivity( new Intent(MarketBoHaiActivity.this, SearchActivity.class));
            }
        }
    };
    /**
     * Poll thread. reqdata starts a new one when this is null or the thread has finished, and
     * destroyThread sets it to null.
     */
    public Thread mthread;
    public boolean threadflag;
    /**
     * Requests the first ten rows (start 0, want 10) with sorttype 1 on the column from
     * getSortNum(2). It does nothing without a network. With no live poll thread it starts one;
     * otherwise it sends a single request at once.
     */
    private void reqdata() {
        final  MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(2));
        req.setStartxh((short) 0);
        req.setWantnum((short) 10);
        req.setSorttype((short) 1);
        if (StockUtils.isNetWorkConnected(this)&&StockHelper.CONNECT_RESULT) {
            if (mthread == null || !mthread.isAlive()) {
                // Polls periodically until destroyThread() clears threadflag or the interval is 0
                mthread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (threadflag) {
                            // The lock is held through the send and the interval check, and wait
                            // releases it while sleeping.
                            synchronized (lockObj) {
                                // The first pass uses timeflag as set in onCreate. Later passes
                                // use the value checked at the end of the previous pass.
                                if (pflag&&timeflag) {
                                    req.setSetdomain(StockHelper.DOMAIN[14]);
                                    // StockHelper.mRunnable is one shared object. Its request, tag
                                    // 17 and key string must all be set before the new thread
                                    // starts it.
                                    StockHelper.mRunnable.setMultireq(req);
                                    StockHelper.mRunnable.setReqtag(17);
                                    getRecentStr();
                                    new Thread(StockHelper.mRunnable).start();
                                }
                                try {
                                    timeflag = DataUtils.checktime(TimeData.TIMES_BOHAI2);
                                    int timeinterval = StockUtils.getRefreshInterval(MarketBoHaiActivity.this);
                                    // An interval of 0 ends the loop, and the next reqdata then
                                    // starts a fresh thread. An interval of 5 waits 5000 ms
                                    // between passes.
                                    if (timeinterval == 0) {
                                        break;
                                    }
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
                // A live poll thread keeps its own timing, so resume, pull-to-refresh and
                // broadcasts still get an immediate send here.
                req.setSetdomain(StockHelper.DOMAIN[14]);
                StockHelper.mRunnable.setMultireq(req);
                StockHelper.mRunnable.setReqtag(17);
                getRecentStr();
                new Thread(StockHelper.mRunnable).start();
            }
        }
    }

    @Override
    public void setReqListener(ReqListener reqListener) {

    }

    /**
     * Replaces the rows, then sets the ListView height to the sum of item heights plus dividers so
     * every row shows inside the scroll view. For example, 10 rows of 120 px with a 1 px divider
     * give 1209. An empty list gives 0.
     */
    public void refeshriseView(ArrayList<Quote> briselist) {
        riseadapter.setStocklists(briselist);
        riseadapter.notifyDataSetChanged();
        int totalHeight = 0;
        for (int i = 0; i < riseadapter.getCount(); i++) {
            View listItem = riseadapter.getView(i, null, riselistview);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = riselistview.getLayoutParams();
        params.height = totalHeight + (riselistview.getDividerHeight() * Math.max(0, riseadapter.getCount() - 1));
        riselistview.setLayoutParams(params);
    }

    /**
     * Same sizing as refeshriseView, applied to the fall list.
     */
    public void refeshfallView(ArrayList<Quote> bfalllist) {
        falladapter.setStocklists(bfalllist);
        falladapter.notifyDataSetChanged();
        int totalHeight = 0;
        for (int i = 0; i < falladapter.getCount(); i++) {
            View listItem = falladapter.getView(i, null, falllistview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = falllistview.getLayoutParams();
        params.height = totalHeight + (falllistview.getDividerHeight() * Math.max(0, falladapter.getCount() - 1));
        falllistview.setLayoutParams(params);
    }

    public void refeshIndex(ArrayList<Quote> quotelist) {
        // A list whose size differs from the three cells is ignored entirely: quotelist is kept
        // and the pull refresh is not ended.
        if (quotelist.size() == indexlayout.getChildCount()) {
            this.quotelist = quotelist;
            if (mPullRefreshScrollView != null && mPullRefreshScrollView.isRefreshing()) {
                mPullRefreshScrollView.onRefreshComplete();
            }
            for (int i = 0; i < indexlayout.getChildCount(); i++) {
                Quote quote = quotelist.get(i);
                float close = quote.getYclose();
                float now = quote.getNow();
                LinearLayout childlayout = (LinearLayout) indexlayout.getChildAt(i);
                TextView indexname = (TextView) childlayout.findViewById(R.id.index_name);
                TextView nowview = (TextView) childlayout.findViewById(R.id.index_now);
                TextView rangeview = (TextView) childlayout.findViewById(R.id.index_range);
                TextView rangepercentview = (TextView) childlayout.findViewById(R.id.index_range_percent);
                indexname.setText(quote.getName());
                // A current price of 0 counts as no quote, so all three fields show defaultval in
                // the neutral colour.
                if (now == 0.0f) {
                    nowview.setText(defaultval);
                    rangeview.setText(defaultval);
                    rangepercentview.setText(defaultval);
                    nowview.setTextColor(normalcolor);
                    rangeview.setTextColor(normalcolor);
                    rangepercentview.setTextColor(normalcolor);
                } else {
                    // Prices and the change are formatted with the quote's tpflag and setcode;
                    // close 3000 and now 3030 show a change of 30.
                    nowview.setText(DataUtils.rahToStr(now, quote.getTpflag(), quote.getSetcode()));
                    rangeview.setText(DataUtils.rahToStr(now - close, quote.getTpflag(), quote.getSetcode()));
                    // Change percent is (now - close) / close * 100 with two decimals; for
                    // example, close 3000 and now 3030 give 1.00 plus percentstr. A close of 0
                    // shows defaultval in the neutral color.
                    rangepercentview.setText(close == 0 ? defaultval
                            : DataUtils.rahToStr((now - close) / close * 100, 2, quote.getSetcode()) + percentstr);
                    // getBgColor picks the neutral, rise or fall colour from the sign of the
                    // change.
                    int mcolor = StockUtils.getBgColor(now - close, normalcolor, bgrisecolor, bgfallcolor);
                    nowview.setTextColor(mcolor);
                    rangeview.setTextColor(mcolor);
                    rangepercentview.setTextColor(close == 0 ? normalcolor : mcolor);
                }
                // The tag is refreshed on every accepted update and read by mOnClickListener.
                childlayout.setTag(i);
            }
        }
    }

    // Builds the key string from the fixed index code and the two recent codes, with defaults
    private void getRecentStr(){
        SharePerfenceUtil sp = SharePerfenceUtil.getInstance(this);
        String recent1 =sp.getStringValue("BOHAI_RECENT_1");
        String recent2 =sp.getStringValue("BOHAI_RECENT_2");
        // Each default segment is eight characters. Stored values are appended as they are,
        // without padding.
        StringBuffer sb = new StringBuffer("07XBSI  ");
        if(recent1 == null || "".equals(recent1)){
            sb.append("07G10001");
        } else {
            sb.append(recent1);
        }

        if(recent2 == null || "".equals(recent2)){
            sb.append("07BAPYT ");
        } else {
            sb.append(recent2);
        }
        StockHelper.mRunnable.setKeyStr(sb.toString());
    }

    /**
     * timeflag is written only by the poll thread, inside the lock. pflag is true between onResume
     * and onPause and gates both poll sends and broadcast refreshes. clickflag gates list taps.
     */
    private boolean timeflag = true;
    public boolean pflag = true;
    private boolean clickflag = true;

    @Override
    public void onStart() {
        super.onStart();
        Log.e(MarketBoHaiActivity.class.getSimpleName(), "onStart");
        // The receiver is registered once per instance and stays registered through onStop until
        // onDestroy.
        if (mReceiver != null) {
            return;
        }
        mReceiver = new RefeshReceiver(new ReqListener() {
            @Override
            public void listenerreqdata() {
                // Broadcasts that arrive while paused are ignored.
                if (pflag) {
                    reqdata();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(MarketBoHaiActivity.class.getSimpleName(), "onDestroyView");
        // Polling stops before the receiver is removed.
        destroyThread();
        // Unregistering throws when no receiver was registered, so any exception is caught and
        // only logged.
        try{
            unregisterReceiver(mReceiver);
        }catch (Exception e){
            Log.d("ChildBoHaiFragment", "receiver 未注册...");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(MarketBoHaiActivity.class.getSimpleName(), "onPause");
        // The poll thread keeps looping and waiting, but sends nothing until pflag is set again.
        pflag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(MarketBoHaiActivity.class.getSimpleName(), "onResume");
        // Each resume requests fresh data and re-enables list taps after returning from a detail
        // screen.
        reqdata();
        clickflag = true;
        pflag = true;
    }

    /**
     * Clears the loop flag and wakes a waiting thread under the lock, so it leaves after its
     * current pass instead of after the full interval. A thread started later exits at once unless
     * threadflag is set true again, as onCreate does.
     */
    public void destroyThread() {
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }
}
