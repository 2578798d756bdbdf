/*
 * Shows a pull-to-refresh list of index quotes, either the home list or, when the "from" extra is
 * 2, the global list, with its own column titles and sort columns. Startup runs initdata and then
 * initView, which builds the header columns, binds the adapter to quoteList and calls reqdata.
 * reqdata starts one background loop that, under lockObj, keeps running StockHelper.mRunnable with
 * request tag 89 or 92 and then waits the refresh interval. The public refeshView replaces
 * quoteList and sorts it again by the current column and direction. Tapping a sortable header
 * flips the shared direction and sorts again, and a row tap opens the detail pager.
 */
package com.velrodor.market;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockViewPagerActivity;
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.activity.adapter.StockObserver;
import com.velrodor.data.TimeData;
import com.velrodor.entity.Quote;
import com.velrodor.entity.QuoteSimple;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.util.DataUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The fields tagged with ViewInject are bound by the activity base class from the layout set in
 * onCreate, so they are only usable after setContentView; backBtn and searchBtn also route clicks
 * to btnClick by name.
 */
public class StockIndexListActivity extends FinalActivity{

    @ViewInject(id = R.id.stock_listview)
    PullToRefreshListView mListView;

    @ViewInject(id = R.id.stock_name)
    TextView toptitle;

    @ViewInject(id = R.id.area_msg_layout)
    LinearLayout arealayout;

    @ViewInject(id = R.id.progressbar_loading)
    ProgressBar loadingbar;

    @ViewInject(id = R.id.head)
    LinearLayout mHead;

    @ViewInject(id = R.id.stock_list_menu)
    LinearLayout menuTitle;

    @ViewInject(id = R.id.stock_list_menutitle_name)
    TextView titleName;

    @ViewInject(id = R.id.stock_backbtn,click="btnClick")
    ImageButton backBtn;

    @ViewInject(id = R.id.stock_searchbtn,click="btnClick")
    ImageButton searchBtn;

    private StockListAdapter adapter;

    private boolean landscape = false;

    /**
     * Sort direction shared by every column: 1 sorts largest first (comparators return positive
     * when q2 is larger), 2 sorts smallest first.
     */
    private short defaultsorttype = 1;

    private String[] titles;

    private RefeshReceiver mReceiver;

    private ArrayList<Quote> quoteList;

    private int mWidth;

    /**
     * Passed to the adapter: 5 for the home list, 10 for the global list.
     */
    private int typeTag;

    public static final String GLOBALINDEXCODE = "16HSI   17DJI   41GCI   43CLLX0 18NK225 19KOSPI 20TWII  21STI   22KLSE  23SETI" +
            "  24JKSE  25AORD  26NZSE  27SENSEX28GSPTSE29USDX  30CAC   31DAX   32AEX   33OMX20 34BFX   35SSMI  36IBOVES37RTS   38MIB   39FX    40FTSE  ";

    public static final String HOMEINDEXCODE = "01000001003990010039930000399006003990050100001001000016010000090100013201000133010000030100001201000013010000110039900200399003003991060039900400399007003990080039910000399550010009050100090301000906";

    /**
     * Index of the active sort column, matching the tag of its header TextView; 2 with
     * defaultsorttype 1 matches the "↓" drawn on column 2 at start.
     */
    private int currentSortIndex = 2;

    /**
     * Monitor for the polling loop: the loop waits on it between requests, and destroyThread
     * notifies it to wake the loop early.
     */
    private final Object lockObj = new Object();

    public Thread mthread;

    /**
     * The polling loop runs while this is true; destroyThread clears it and nothing in this class
     * sets it again except onCreate.
     */
    public boolean threadflag;

    /**
     * False between onPause and onResume; the loop keeps cycling but sends no request, and
     * broadcast refreshes are ignored.
     */
    public boolean pflag = true;

    /**
     * Set after each cycle: always true for the global list, otherwise the result of
     * DataUtils.checktime, so the home list only polls when that check passes.
     */
    private boolean timeflag = true;

    private ArrayList<String> sortnames;
    private int from;
    private int padding;
    protected PointF pointF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here so a new instance starts with polling enabled and the first loop cycle sends
        // a request at once.
        threadflag = true;
        pflag = true;
        timeflag = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.stock_index_list_layout);
        // 设置fabric
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // In landscape the search button is hidden; initView checks the same orientation to choose
        // the column width.
        if(this.getResources().getConfiguration().orientation == this.getResources().getConfiguration().ORIENTATION_LANDSCAPE){
            searchBtn.setVisibility(View.GONE);
        }else{
            searchBtn.setVisibility(View.VISIBLE);
        }
        initdata();
        initView();
    }

    private void initdata() {
        // Defaults to 0 when the extra is absent; only 2 selects the global list in initView,
        // reqdata and sortByPosition.
        from = getIntent().getIntExtra("from",0);
        defaultsorttype = 1;
        currentSortIndex = 2;
        typeTag = 5;
        titles = getResources().getStringArray(R.array.index_list_title);
        // Element 0 of the screen parameters is later divided by 3 or 6 in initView to get the
        // width of one column.
        mWidth = StockUtils.getScreenParam(this)[0];
        // 允许排序的titles
        String[] sorttitles = getResources().getStringArray(R.array.can_sort_title);
        sortnames = new ArrayList<String>();
        for(String sortitem:sorttitles){
            sortnames.add(sortitem);
        }
        padding = (int) getResources().getDimension(R.dimen.stock_list_layout_padding);
        quoteList = new ArrayList<Quote>();
    }

    private void initView() {
        // The global list swaps in its own title array and adapter tag before any header view is
        // built from titles.
        if(from == 2){
            ((TextView)findViewById(R.id.stock_name)).setText("全球指数");
            titles = getResources().getStringArray(R.array.globalindex_list_title);
            typeTag = 10;
        }
        // 设置headView拖动事件
        mHead.setFocusable(true);
        mHead.setClickable(true);
        mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
        // 初始化stockHelper
        StockUtils.initHelper(this,11);
        // Column width is the screen value split into 6 in landscape and 3 in portrait, e.g. 1080
        // / 3 = 360 per column.
        if(this.getResources().getConfiguration().orientation == this.getResources().getConfiguration().ORIENTATION_LANDSCAPE){
            this.mWidth /= 6;
            landscape = true;
        }else{
            this.mWidth /= 3;
            landscape = false;
        }
        LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) titleName.getLayoutParams();
        nameParams.width = this.mWidth;
        titleName.setLayoutParams(nameParams);
        titleName.setText(titles[0]);
        titleName.setTag((short) 0);
        LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        commonParams.gravity = Gravity.CENTER;

        // Column 0 is titleName; portrait stops after column 2 so only three columns show, while
        // landscape adds every title.
        for (int i = 1; i < titles.length; i++) {
            if(i>2 && !landscape){
                break;
            }
            TextView titleText = new TextView(this);
            titleText.setLayoutParams(commonParams);
            titleText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            if (i == 2) {//判断默认按涨跌幅从大到小排序
                titleText.setText(titles[i]+"↓");
            } else {
                titleText.setText(titles[i]);
            }

            titleText.setTextColor(getResources().getColor(R.color.list_title_color));
            // The last added column gets right padding: the final title in landscape, column 2 in
            // portrait.
            if((landscape && i==titles.length-1)||(!landscape && i==2)){
                titleText.setPadding(0,0,padding,0);
            }
            menuTitle.addView(titleText);
            // The tag must be a Short because mOnClickListener casts it back to Short to get the
            // column index.
            titleText.setTag((short) i);
            // 判断是否可以排序
            for(int j = 0; j<sortnames.size();j++){
                String name = sortnames.get(j);
                if(name.equals(titles[i])){
                    titleText.setOnClickListener(mOnClickListener);
                }
            }
        }

        // The adapter gets quoteList itself, so refeshView's clear and addAll followed by
        // notifyDataSetChanged update the rows in place.
        adapter = new StockListAdapter(this, quoteList, mWidth, this.landscape,typeTag);
        adapter.setmHead(mHead);
        // 设置StockHelper当前activity的实例
        StockHelper.mHandler.setStockindexlistactivity(this);

        // 设置listview
        mListView.setAdapter(adapter);

        // 设置listview触摸事件
        mListView.getRefreshableView().setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

        // 设置listview点击事件
        mListView.setOnItemClickListener(mOnItemClickListener);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reqdata();
            }
        });
        reqdata();
    }

    private void reqdata(){
        // The loading bar is shown before the connectivity checks. On an early return it is
        // hidden again and any pull-to-refresh animation is ended.
        loadingbar.setVisibility(View.VISIBLE);
        if(!StockUtils.isNetWorkConnected(this) || !StockHelper.CONNECT_RESULT){
            loadingbar.setVisibility(View.GONE);
            if (mListView != null && mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }
            return;
        }
        // If the loop is already running, a single extra request runs on a new thread instead of
        // starting a second loop.
        if(mthread!= null && mthread.isAlive()){
            if(from==2){
                StockHelper.mRunnable.setReqtag(92);
            }else{
                StockHelper.mRunnable.setReqtag(89);
            }
            new Thread(StockHelper.mRunnable).start();
        }else{
            mthread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each cycle sends a request only when not paused and timeflag is set, then
                    // updates timeflag and sleeps; so the first cycle always requests and the time
                    // check affects the next one.
                    while (threadflag) {
                        synchronized (lockObj) {
                            if (pflag && timeflag) {
                                if(from==2){
                                    StockHelper.mRunnable.setReqtag(92);
                                }else{
                                    StockHelper.mRunnable.setReqtag(89);
                                }
                                new Thread(StockHelper.mRunnable).start();
                            }
                            try {
                                if (from == 2) {
                                    timeflag = true;
                                } else {
                                    timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
                                }
                                // The interval is in seconds; 0 ends the loop, and the next
                                // reqdata sees a dead thread and starts a new loop.
                                int timeinterval = StockUtils.getRefreshInterval(StockIndexListActivity.this);
                                if(timeinterval == 0)break;
                                // wait releases lockObj while sleeping, so destroyThread can take
                                // the lock and notify; an interrupt is only printed and the loop
                                // goes on.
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

    /**
     * Bound by name through the click attribute of the ViewInject annotations, so renaming it
     * breaks both buttons. Back removes the observer listener before finishing.
     */
    public void btnClick(View view){
        if(view == backBtn){
            StockObserver.getObserver().removeListener();
            finish();
        }else if (view == searchBtn){
            Intent intent = new Intent(this,SearchActivity.class);
            startActivity(intent);
        }
    }

    // 区域项点击事件
    View.OnClickListener areaOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Expects a Quote as the view tag; passes no list, so startStock adds neither
            // stocklist nor position extras.
            Quote bean = (Quote) v.getTag();
            startStock(null, 0, bean.getCode(), bean.getSetcode());
        }
    };

    // ListView每项点击事件
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(CommonUtils.isFastDoubleClick()){
                return;
            }
            // Clicked positions are one above the data index, so position 1 is quote 0; startStock
            // gets the raw position and takes 1 off itself.
            Quote entity = (Quote) adapter.getItem(position - 1);
            startStock(quoteList,position,entity.getCode(),entity.getSetcode());
        }
    };



    /**
     * Passes the code and setcode, with setcode as a String, and when a list is given, a
     * QuoteSimple copy of it plus the clicked index within that copy.
     */
    private void startStock(ArrayList<Quote> stocks,int position,String code,int setcode) {
        Intent intent = new Intent(this,StockViewPagerActivity.class);
        intent.putExtra("STOCK_CODE_TAG",code);
        intent.putExtra("STOCK_SETCODE_TAG", String.valueOf(setcode));
        if(stocks!= null){
            // Lists over 200 are cut to a window of up to 100 quotes around the click. With 300
            // quotes and position 121: mposition 120, start 70, end 170, position becomes 51 and
            // the extra is 50, which is quote 120 within the window. Near the top, position 11
            // gives start 0, end 60 and extra 10.
            if(stocks.size() > 200){
                int mposition = position -1;
                int start = mposition - 50;
                int end = mposition + 50;
                if(start<0){
                    start = 0;
                    if(end > stocks.size()){
                        end = stocks.size();
                    }
                }else{
                    if(end>stocks.size()){
                        end = stocks.size();
                    }
                }
                // subList is a view into quoteList; the loop below copies it into new QuoteSimple
                // objects before it is put in the intent.
                List<Quote> stocklist = stocks.subList(start,end);
                ArrayList<QuoteSimple> mlist = new ArrayList<QuoteSimple>();
                for(Quote quote:stocklist){
                    mlist.add(StockUtils.quote2simple(quote));
                }
                intent.putExtra("stocklist",mlist);
                position = position - start;
            }else{
                ArrayList<QuoteSimple> mlist = new ArrayList<QuoteSimple>();
                for(Quote quote:stocks){
                    mlist.add(StockUtils.quote2simple(quote));
                }
                intent.putExtra("stocklist",mlist);
            }
            // In both branches this is the clicked quote's index within the list that was sent.
            intent.putExtra("position",position-1);
        }
        startActivity(intent);
    }



    // titleView每项点击事件
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Strips the arrow from every header, then adds one to the tapped header, so only one
        // column shows an arrow. An arrow is removed only when it follows at least one character.
        public void onClick(View v) {
            short position = (Short) v.getTag();
            String titletvstr = titleName.getText().toString();
            if (titletvstr.lastIndexOf("↑") > 0) {
                titleName.setText(titletvstr.substring(0, titletvstr.lastIndexOf("↑")));
            }
            if (titletvstr.lastIndexOf("↓") > 0) {
                titleName.setText(titletvstr.substring(0, titletvstr.lastIndexOf("↓")));
            }
            for (int i = 0; i < menuTitle.getChildCount(); i++) {
                TextView tv = (TextView) menuTitle.getChildAt(i);
                String tvstr = tv.getText().toString();


                if (tvstr.lastIndexOf("↑") > 0) {
                    tv.setText(tvstr.substring(0, tvstr.lastIndexOf("↑")));
                }

                if (tvstr.lastIndexOf("↓") > 0) {
                    tv.setText(tvstr.substring(0, tvstr.lastIndexOf("↓")));
                }

            }

            // 切换升序/降序
            String sortstr;
            // The direction flips on every tap, even when a different column is tapped: with
            // column 2 sorted largest first, tapping column 3 sorts it smallest first with "↑".
            if (defaultsorttype == 1) {
                sortstr = "↑";
                defaultsorttype = 2;
            } else {
                sortstr = "↓";
                defaultsorttype = 1;
            }
            TextView text = (TextView) v;
            // Read after the loop above, so the text has no arrow left before the new one is
            // added.
            String nametext = text.getText().toString();
            text.setText(nametext + sortstr);

            currentSortIndex = position;
            sortByPosition(position);
        }
    };

    /**
     * The two comparators number columns differently, e.g. index 5 is open for the global list but
     * volume for the home list, so the index must match the title array in use.
     */
    private void sortByPosition(int position) {
        if(from == 2){
            Collections.sort(quoteList,new GlobalIndexQuoteComparator(position,defaultsorttype));
        }else{
            Collections.sort(quoteList,new QuoteComparator(position, defaultsorttype));
        }
        // Collections.sort keeps equal quotes in their previous order, which keeps rows with ties
        // steady across refreshes.
        adapter.notifyDataSetChanged();
    }


    /**
     * Ends any loading state, then replaces the whole list and sorts it again with the current
     * column and direction, so a user-chosen sort survives each refresh.
     */
    public void refeshView(ArrayList<Quote> lists) {
        loadingbar.setVisibility(View.GONE);
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
        quoteList.clear();
        quoteList.addAll(lists);
        sortByPosition(currentSortIndex);
    }

    /**
     * Only hides the loading bar; the list keeps its previous data.
     */
    public void errorMsg() {
        loadingbar.setVisibility(View.GONE);
    }

    /**
     * Column indexes follow globalindex_list_title: 1 now, 2 change, 3 dval, 4 amount, 5 open, 6
     * max, 7 min.
     */
    class GlobalIndexQuoteComparator implements Comparator<Quote>{
        private int position;

        private int sortType;

        public GlobalIndexQuoteComparator(int position,int sortType){
            this.position = position;
            this.sortType = sortType;
        }

        @Override
        public int compare(Quote q1, Quote q2) {
            // In each case sortType 1 swaps the operands so larger values come first; any other
            // value orders smallest first.
            int result = 1;
            switch (position) {
            case 1:
                if(sortType == 1){
                    result = q2.getNow() > q1.getNow() ? 1 : (q1.getNow() == q2.getNow() ? 0 : -1);
                }else{
                    result = q1.getNow() > q2.getNow() ? 1 : (q1.getNow() == q2.getNow() ? 0 : -1);
                }
                break;
            case 2:
                if(sortType == 1){
                    result = q2.getChange() > q1.getChange() ? 1 : (q1.getChange() == q2.getChange() ? 0 : -1);
                }else{
                    result = q1.getChange() > q2.getChange() ? 1 : (q1.getChange() == q2.getChange() ? 0 : -1);
                }
                break;
            case 3:
                if(sortType == 1){
                    result = q2.getDval() > q1.getDval() ? 1 : (q1.getDval() == q2.getDval() ? 0 : -1);
                }else{
                    result = q1.getDval() > q2.getDval() ? 1 : (q1.getDval() == q2.getDval() ? 0 : -1);
                }
                break;
            case 4:
                if(sortType == 1){
                    result = q2.getAmount() > q1.getAmount() ? 1 : (q1.getAmount() == q2.getAmount() ? 0 : -1);
                }else{
                    result = q1.getAmount() > q2.getAmount() ? 1 : (q1.getAmount() == q2.getAmount() ? 0 : -1);
                }
                break;
            case 5:
                if(sortType == 1){
                    result = q2.getOpen() > q1.getOpen() ? 1 : (q1.getOpen() == q2.getOpen() ? 0 : -1);
                }else{
                    result = q1.getOpen() > q2.getOpen() ? 1 : (q1.getOpen() == q2.getOpen() ? 0 : -1);
                }
                break;
            case 6:
                if(sortType == 1){
                    result = q2.getMax() > q1.getMax() ? 1 : (q1.getMax() == q2.getMax() ? 0 : -1);
                }else{
                    result = q1.getMax() > q2.getMax() ? 1 : (q1.getMax() == q2.getMax() ? 0 : -1);
                }
                break;
            case 7:
                if(sortType == 1){
                    result = q2.getMin() > q1.getMin() ? 1 : (q1.getMin() == q2.getMin() ? 0 : -1);
                }else{
                    result = q1.getMin() > q2.getMin() ? 1 : (q1.getMin() == q2.getMin() ? 0 : -1);
                }
                break;
            }
            return result;
        }
    }

    /**
     * Orders quotes by now, smallest first, with no direction setting.
     */
    class QuoteComparator2 implements Comparator<Quote> {
        @Override
        public int compare(Quote q1, Quote q2) {
            return q1.getNow() > q2.getNow() ? 1 : (q1.getNow() == q2.getNow() ? 0 : -1);
        }
    }

    /**
     * Column indexes for the home list: 1 now, 2 change, 3 dval, 4 amount, 5 volume, 6 close, 7
     * open, 8 max, 9 min.
     */
    class QuoteComparator implements Comparator<Quote> {
        private int position;

        private int sortType;

        public QuoteComparator(int position, int sortType) {
            this.position = position;
            this.sortType = sortType;
        }

        @Override
        public int compare(Quote q1, Quote q2) {
            int result = 1;
            switch (position) {
                case 1:
                    if(sortType == 1){
                        result = q2.getNow() > q1.getNow() ? 1 : (q1.getNow() == q2.getNow() ? 0 : -1);
                    }else{
                        result = q1.getNow() > q2.getNow() ? 1 : (q1.getNow() == q2.getNow() ? 0 : -1);
                    }
                    break;
                case 2:
                    if(sortType == 1){
                        result = q2.getChange() > q1.getChange() ? 1 : (q1.getChange() == q2.getChange() ? 0 : -1);
                    }else{
                        result = q1.getChange() > q2.getChange() ? 1 : (q1.getChange() == q2.getChange() ? 0 : -1);
                    }
                    break;
                case 3:
                    if(sortType == 1){
                        result = q2.getDval() > q1.getDval() ? 1 : (q1.getDval() == q2.getDval() ? 0 : -1);
                    }else{
                        result = q1.getDval() > q2.getDval() ? 1 : (q1.getDval() == q2.getDval() ? 0 : -1);
                    }
                    break;
                case 4:
                    if(sortType == 1){
                        result = q2.getAmount() > q1.getAmount() ? 1 : (q1.getAmount() == q2.getAmount() ? 0 : -1);
                    }else{
                        result = q1.getAmount() > q2.getAmount() ? 1 : (q1.getAmount() == q2.getAmount() ? 0 : -1);
                    }
                    break;
                case 5:
                    if(sortType == 1){
                        result = q2.getVolume() > q1.getVolume() ? 1 : (q1.getVolume() == q2.getVolume() ? 0 : -1);
                    }else{
                        result = q1.getVolume() > q2.getVolume() ? 1 : (q1.getVolume() == q2.getVolume() ? 0 : -1);
                    }
                    break;
                case 6:
                    if(sortType == 1){
                        result = q2.getClose() > q1.getClose() ? 1 : (q1.getClose() == q2.getClose() ? 0 : -1);
                    }else{
                        result = q1.getClose() > q2.getClose() ? 1 : (q1.getClose() == q2.getClose() ? 0 : -1);
                    }
                    break;
                case 7:
                    if(sortType == 1){
                        result = q2.getOpen() > q1.getOpen() ? 1 : (q1.getOpen() == q2.getOpen() ? 0 : -1);
                    }else{
                        result = q1.getOpen() > q2.getOpen() ? 1 : (q1.getOpen() == q2.getOpen() ? 0 : -1);
                    }
                    break;
                case 8:
                    if(sortType == 1){
                        result = q2.getMax() > q1.getMax() ? 1 : (q1.getMax() == q2.getMax() ? 0 : -1);
                    }else{
                        result = q1.getMax() > q2.getMax() ? 1 : (q1.getMax() == q2.getMax() ? 0 : -1);
                    }
                    break;
                case 9:
                    if(sortType == 1){
                        result = q2.getMin() > q1.getMin() ? 1 : (q1.getMin() == q2.getMin() ? 0 : -1);
                    }else{
                        result = q1.getMin() > q2.getMin() ? 1 : (q1.getMin() == q2.getMin() ? 0 : -1);
                    }
                    break;
            }
            return result;
        }
    }

    /**
     * Sends every touch on the header or list to the header's HorizontalScrollView so both can
     * drag it sideways; returning false lets the touched view still handle its own scrolling and
     * clicks.
     */
    class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView headSrcrollView = (HorizontalScrollView) mHead
                    .findViewById(R.id.stock_list_topscroll);
            headSrcrollView.onTouchEvent(event);
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses requests without stopping the loop, which keeps waiting until onResume or
        // destroyThread.
        this.pflag = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.pflag = true;
        // With no network or no connection result, reqdata is skipped, so the loading bar is never
        // shown.
        if(!StockUtils.isNetWorkConnected(this))return;
        if(!StockHelper.CONNECT_RESULT)return;
        reqdata();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is built for each onStart, matching the unregister in onStop; its
        // callback only requests while not paused.
        mReceiver = new RefeshReceiver(new Reqable.ReqListener() {
            @Override
            public void listenerreqdata() {
                if (pflag) {
                    reqdata();
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
        registerReceiver(mReceiver,intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering a receiver that is not registered throws, and that case is only logged.
        try{
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            Log.d("ChildStockFragment", "receiver 未注册...");
        }
    }

    public void destroyThread() {
        // The flag is cleared before notify so the woken loop sees false and exits now instead of
        // after the next interval.
        threadflag = false;
        synchronized (lockObj) {
            lockObj.notify();
        }
        mthread = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop so it does not keep sending requests after the activity is gone.
        destroyThread();
        // The receiver is already removed: onStop always runs before onDestroy.
    }



}
