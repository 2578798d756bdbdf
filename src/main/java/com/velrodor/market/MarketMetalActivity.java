/*
 * Shows a metal market page: three index cells across the top and five grouped quote lists inside
 * a pull-to-refresh scroll view. onCreate runs initdata and then initview. The user group read in
 * initdata picks the index names, the two lists to hide and the key string that reqdata sends.
 * reqdata sends requests through the shared StockHelper.mRunnable, either once or from a polling
 * thread that loops while threadflag is set and sends only while pflag is set. The public refesh
 * methods take quote lists, fill the adapters and resize each list to its full height. Lifecycle
 * callbacks toggle pflag, clickflag and the refresh receiver, and onDestroy stops the poller
 * through lockObj.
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
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * The Reqable setReqListener override is left empty; refresh broadcasts reach reqdata through the
 * ReqListener that onStart builds for its own receiver.
 */
public class MarketMetalActivity extends Activity implements Reqable {

	private ImageButton backBtn;
	private ImageButton searchBtn;
	
    /**
     * Public so code outside this class can reach the scroll view; refeshTJView and reqdata end
     * its refreshing state.
     */
    public PullToRefreshScrollView mPullRefreshScrollView ;
    
	private LayoutInflater inflater;
	
    private LinearLayout indexlayout;
    
    private LinearLayout tjlayout;
    private LinearLayout shlayout;
    private LinearLayout gjlayout;
    private LinearLayout dylayout;
    private LinearLayout gdlayout;
    
    /**
     * Last index quotes accepted by refeshIndex, kept so mOnClickListener can open the tapped
     * index; it stays null until a list whose size matches the cell count arrives.
     */
    private ArrayList<Quote> quotelist;
   
    private ListView tjlistview;
    private ListView gjlistview;
    private ListView shlistview;
    private ListView dylistview;
    private ListView gdlistview;
    
    private StockListAdapter tjadapter;
    private StockListAdapter gjadapter;
    private StockListAdapter shadapter;
    private StockListAdapter dyadapter;
    private StockListAdapter gdadapter;
    
	/**
	 * Names for the three index cells, chosen by user group in initdata; initview reads only
	 * entries 0 to 2.
	 */
	private String[] indexnames;
	/**
	 * Section titles; initview gives entry 0 to tj, 1 to gd, 2 to dy, 3 to sh and 4 to gj, so the
	 * array order must follow that mapping.
	 */
	private String[] grouptags;
	
	/**
	 * 屏幕宽度
	 */
    private int mWidth;
    
    private int risecolor;
    private int fallcolor;
    private int normalcolor;
    private int bgrisecolor;
    private int bgfallcolor;
    
    /**
     * Colors for the left strip of each section; only three are loaded, and the sh color is also
     * used for the dy and gd strips.
     */
    private int tjcolor;
    private int shcolor;
    private int gjcolor;
    
    private String percentstr;
    
    
    /**
     * Monitor that the polling thread waits on; destroyThread notifies it so a long wait ends at
     * once instead of at the next tick.
     */
    private final Object          lockObj       = new Object();
    public Thread mthread;
    
	public boolean threadflag ;	// 刷新线程条件
    /**
     * True while the activity is resumed; the poller and the broadcast listener skip requests
     * while it is false, so a paused page keeps its thread but sends nothing.
     */
    public boolean pflag=true;
	
    private RefeshReceiver mReceiver;
    
    @Override
    public void setReqListener(ReqListener reqListener) {
    }
    /**
     * Lets a single list tap open a stock; the first tap clears it and onResume sets it again, so
     * quick repeated taps start only one detail screen.
     */
    private boolean clickflag = true;
    
    /**
     * Group from StockUtils; 0 and any value outside 1 to 3 give the same index names, visible
     * sections and key string.
     */
    private int usergoup = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Crash reporting is set up before the layout is inflated, so failures during view setup
    	// are also caught.
    	Fabric.with(this, new Crashlytics());
    	CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.market_child_metal_layout);
        // The flags are set before initdata and initview, and initdata must run first because
        // initview reads the grouptags, colors, indexnames and usergoup that it fills.
        threadflag = true;
        pflag = true;
        initdata();
        initview();
        EventUtil.onEvent("02040000");
    }
    
    /**
     * 初始化页面
     */
    private void initview(){
    	mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        
		// A pull calls reqdata; if the poller is already running, that sends one extra request
		// right away instead of waiting for the next tick.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				reqdata();
				
			}
		});
    	
    	backBtn = (ImageButton)findViewById(R.id.stock_backbtn);
		searchBtn = (ImageButton)findViewById(R.id.stock_searchbtn);
		
		// The back and search buttons share one listener, which tells them apart by identity.
		backBtn.setOnClickListener(moreOnClickListener);	
		searchBtn.setOnClickListener(moreOnClickListener);
		indexlayout = (LinearLayout)findViewById(R.id.index_layout);
		
		tjlayout = (LinearLayout)findViewById(R.id.tj_list);
		shlayout = (LinearLayout)findViewById(R.id.sh_list);
		gjlayout = (LinearLayout)findViewById(R.id.gj_list);
		dylayout = (LinearLayout)findViewById(R.id.dy_list);
		gdlayout = (LinearLayout)findViewById(R.id.gd_list);
		
		TextView tjlistname = (TextView)tjlayout.findViewById(R.id.goup_tag_name);
		TextView gjistname = (TextView)gjlayout.findViewById(R.id.goup_tag_name);
		TextView shistname = (TextView)shlayout.findViewById(R.id.goup_tag_name);
		TextView dyistname = (TextView)dylayout.findViewById(R.id.goup_tag_name);
		TextView gdistname = (TextView)gdlayout.findViewById(R.id.goup_tag_name);
		
		View tag1 = tjlayout.findViewById(R.id.left_tag);
		View tag2 = gjlayout.findViewById(R.id.left_tag);
		View tag3 = shlayout.findViewById(R.id.left_tag);
		View tag4 = dylayout.findViewById(R.id.left_tag);
		View tag5 = gdlayout.findViewById(R.id.left_tag);
		
		// Strip colors follow the field mapping; dy and gd reuse the sh color.
		tag1.setBackgroundColor(tjcolor);
		tag2.setBackgroundColor(gjcolor);
		tag3.setBackgroundColor(shcolor);
		tag4.setBackgroundColor(shcolor);
		tag5.setBackgroundColor(shcolor);
		
		// The per-section more buttons are hidden, since every list already shows all of its rows.
		tjlayout.findViewById(R.id.more_btn).setVisibility(View.GONE);
		gjlayout.findViewById(R.id.more_btn).setVisibility(View.GONE);
		shlayout.findViewById(R.id.more_btn).setVisibility(View.GONE);
		dylayout.findViewById(R.id.more_btn).setVisibility(View.GONE);
		gdlayout.findViewById(R.id.more_btn).setVisibility(View.GONE);
		
		tjlistview = (ListView)tjlayout.findViewById(R.id.tj_listview);
		gjlistview = (ListView)gjlayout.findViewById(R.id.gj_listview);
		shlistview = (ListView)shlayout.findViewById(R.id.sh_listview);
		dylistview = (ListView)dylayout.findViewById(R.id.dy_listview);
		gdlistview = (ListView)gdlayout.findViewById(R.id.gd_listview);
		
		// Title indices do not follow the layout order; see the grouptags mapping.
		tjlistname.setText(grouptags[0]);
		shistname.setText(grouptags[3]);
		gjistname.setText(grouptags[4]);
		dyistname.setText(grouptags[2]);
		gdistname.setText(grouptags[1]);	
		// The first screen parameter is used as the width; on a 1080 px screen each adapter column
		// and each index cell gets 360 px.
		mWidth = StockUtils.getScreenParam(this)[0];
		tjadapter = new StockListAdapter(this,new ArrayList<>(),mWidth/3,false,2);
		gjadapter = new StockListAdapter(this,new ArrayList<>(),mWidth/3,false,2);
		shadapter = new StockListAdapter(this,new ArrayList<>(),mWidth/3,false,2);
		dyadapter = new StockListAdapter(this,new ArrayList<>(),mWidth/3,false,2);
		gdadapter = new StockListAdapter(this,new ArrayList<>(),mWidth/3,false,2);
		
		tjlistview.setAdapter(tjadapter);
		gjlistview.setAdapter(gjadapter);
		shlistview.setAdapter(shadapter);
		dylistview.setAdapter(dyadapter);
		gdlistview.setAdapter(gdadapter);
		
		  // Each list opens the tapped row with its own adapter's current list; clickflag stops a
		  // second launch until onResume.
		  tjlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        @Override
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        	if (clickflag){
			        		StockUtils.startStock(MarketMetalActivity.this, tjadapter.getStocklists(), position);
			        		clickflag = false;
			        	}
		         
			        }
			    });
		  
		  gjlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	if (clickflag){
		        		StockUtils.startStock(MarketMetalActivity.this, gjadapter.getStocklists(), position);
		        		clickflag = false;
		        	}
		        }
		    });
		  
		  shlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	if (clickflag){
		        		StockUtils.startStock(MarketMetalActivity.this, shadapter.getStocklists(), position);
		        		clickflag = false;
		        	}

		        }
		    });
		  
		  dylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	if (clickflag){
		        		StockUtils.startStock(MarketMetalActivity.this, dyadapter.getStocklists(), position);
		        		clickflag = false;
		        	}
         
		        }
		    });
		  
		  gdlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        	if (clickflag){
		        		StockUtils.startStock(MarketMetalActivity.this, gdadapter.getStocklists(), position);
		        		clickflag = false;
		        	}
         
		        }
		    });
		

		// Passing indexlayout as the root with attach false gives each cell LayoutParams, which
		// the width change below needs. No tag is set here, so taps do nothing until refeshIndex
		// tags the cells.
		for (int i = 0;i < 3; i ++){
			LinearLayout indexchild = (LinearLayout)(LayoutInflater.from(this).inflate(R.layout.market_child_stock_indexlayout, indexlayout, false));
			TextView indexname = (TextView)indexchild.findViewById(R.id.index_name);
			indexname.setText(indexnames[i]);
			ViewGroup.LayoutParams childparams = indexchild.getLayoutParams();
			childparams.width = mWidth/3;
			indexchild.setLayoutParams(childparams);
			indexlayout.addView(indexchild);
			indexchild.setOnClickListener(mOnClickListener);
		}
		
        // Each group other than 0 hides two of the five sections: group 1 hides gd and dy, group 2
        // hides tj and dy, and group 3 hides tj and gd.
        switch (usergoup) {
             case 0:
                 break;
             case 1:
                 gdlayout.setVisibility(View.GONE);
                 dylayout.setVisibility(View.GONE);
                 break;
             case 2:
            	 tjlayout.setVisibility(View.GONE);
                 dylayout.setVisibility(View.GONE);
                 break;
             case 3:
            	 tjlayout.setVisibility(View.GONE);
                 gdlayout.setVisibility(View.GONE);
                 break;
             default:
                 break;
		}

		// Registers this activity with the shared StockHelper.mHandler, which is handed the
		// instance by this setter.
		StockHelper.mHandler.setMetalfragment(this);
    }
    
    
    private void initdata(){
    	// Read first, because the index-name switch below depends on it.
    	usergoup = StockUtils.getUserCampaignIdGroupType();
    	
    	grouptags = getResources().getStringArray(R.array.marketmetaltags);
    	
    	risecolor = getResources().getColor(R.color.stock_bg_rise);
    	fallcolor = getResources().getColor(R.color.stock_bg_fall);
    	normalcolor = getResources().getColor(R.color.stock_bg_nomal);
    	// The background rise and fall colors load the same resources as risecolor and fallcolor.
    	bgrisecolor = getResources().getColor(R.color.stock_bg_rise);
    	bgfallcolor = getResources().getColor(R.color.stock_bg_fall);
    	
    	percentstr = getResources().getString(R.string.percent_text);
    	
    	tjcolor = getResources().getColor(R.color.metal_group_tag_tj);
    	gjcolor = getResources().getColor(R.color.metal_group_tag_gj);
    	shcolor = getResources().getColor(R.color.metal_group_tag_sh);
    	switch (usergoup) {
            case 0:
            	indexnames = getResources().getStringArray(R.array.metal_index_names);
                break;
            case 1:
            	indexnames = getResources().getStringArray(R.array.metal_index_names1);
                break;
            case 2:
            	indexnames = getResources().getStringArray(R.array.metal_index_names2);
                break;
            case 3:
            	indexnames = getResources().getStringArray(R.array.metal_index_names3);
                break;
            default:
            	indexnames = getResources().getStringArray(R.array.metal_index_names);
                break;
    	}
    }
 
    /**
     * Builds one list request, sets the group key on the shared runnable, and then either sends
     * the request once or starts the polling thread.
     */
    private void reqdata(){
        // Asks for up to 200 rows from position 0, with sort type 2 on the column that
        // StockUtils.getSortNum(0) returns.
        final MultiReq req = new MultiReq();
        req.setColtype(StockUtils.getSortNum(0));
        req.setStartxh((short)0);
        req.setWantnum((short) 200);
        req.setSorttype((short) 2);
        // Each group has its own fixed key string, and the default matches group 0. The key is set
        // on the shared runnable, so the poller's later sends also use the latest key.
        switch (usergoup) {
             case 0:
            	 StockHelper.mRunnable.setKeyStr("10Ag    12GDAG  11Ag10  ");
                 break;
             case 1:
            	 StockHelper.mRunnable.setKeyStr("10Ag    095121  08AgT+D  ");
                 break;
             case 2:
            	 StockHelper.mRunnable.setKeyStr("12GDAG  095121  08AgT+D  ");
                 break;
             case 3:
            	 StockHelper.mRunnable.setKeyStr("11Ag10  095121  08AgT+D  ");
                 break;
            default:
           	 StockHelper.mRunnable.setKeyStr("10Ag    12GDAG  11Ag10  ");
                break;
		}
    	StockHelper.mRunnable.setUsergroup(usergoup);
    	// Nothing is requested, and no thread is started, while the network or the quote
    	// connection is down; a pull-to-refresh in progress is ended instead.
    	final boolean connected = StockUtils.isNetWorkConnected(this) && StockHelper.CONNECT_RESULT;
    	if (!connected && mPullRefreshScrollView != null && mPullRefreshScrollView.isRefreshing()){
    		mPullRefreshScrollView.post(new Runnable() {
    			@Override
    			public void run() {
    				mPullRefreshScrollView.onRefreshComplete();
    			}
    		});
    	}
    	if (connected){
	    	// When the poller is alive, this call sends its own request once on a new thread and
	    	// leaves the poller running with the request it captured at start.
	    	if (mthread!= null && mthread.isAlive()){
	
				StockHelper.mRunnable.setMultireq(req);
				StockHelper.mRunnable.setReqtag(21);			
				new Thread(StockHelper.mRunnable).start();
				
	    	}else{
	        	// The poller captures req from the call that created it and resends that request
	        	// on every tick.
	        	mthread = new Thread(new Runnable() {
	
					@Override
					public void run() {
						while (threadflag) {
							synchronized (lockObj) {
								// The lock is held while the shared runnable is configured, so two
								// threads started here never interleave their setMultireq and
								// setReqtag calls.
								if (pflag){
									StockHelper.mRunnable.setMultireq(req);
									StockHelper.mRunnable.setReqtag(21);
									new Thread(StockHelper.mRunnable).start();
								}
								try {
									// The interval is in seconds, so 5 waits 5000 ms. A value of 0
									// ends the loop after the single request, and the next reqdata
									// then starts a new poller, because this one is no longer
									// alive.
									int timeinterval = StockUtils.getRefreshInterval(MarketMetalActivity.this);
									if (timeinterval == 0) {
										break;
									} else {
										// wait releases lockObj, letting destroyThread take it and
										// notify.
										lockObj.wait(timeinterval*1000);
									}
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
    }
    
    /**
     * Only the tj list ends the pull-to-refresh spinner when new data is applied.
     */
    public void refeshTJView(ArrayList<Quote> tjlist){
    	if(mPullRefreshScrollView!=null && mPullRefreshScrollView.isRefreshing()){
    		mPullRefreshScrollView.onRefreshComplete();
    	}
    	tjadapter.setStocklists(tjlist);
    	tjadapter.notifyDataSetChanged(); 
    	// Each row is measured unconstrained and the heights are summed so the ListView shows
    	// every row inside the scroll view. For example, 3 rows of 60 px with a 1 px divider give
    	// 180 + 2 = 182; an empty list gives 0.
    	int totalHeight = 0;
        for (int i = 0; i < tjadapter.getCount(); i++) {
            View listItem = tjadapter.getView(i, null, tjlistview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); 
         }
        
        ViewGroup.LayoutParams params = tjlistview.getLayoutParams();
        params.height = totalHeight + (tjlistview.getDividerHeight() * Math.max(0, tjadapter.getCount()-1));
        tjlistview.setLayoutParams(params);
    }
    
    public void refeshGJView(ArrayList<Quote> gjlist){
    	// Same fill and full-height sizing as refeshTJView, for the gj section, but without ending
    	// the refresh spinner.
    	gjadapter.setStocklists(gjlist);
    	gjadapter.notifyDataSetChanged(); 
    	int totalHeight = 0;
        for (int i = 0; i < gjadapter.getCount(); i++) {
            View listItem = gjadapter.getView(i, null, gjlistview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); 
         }
        
        ViewGroup.LayoutParams params = gjlistview.getLayoutParams();
        params.height = totalHeight + (gjlistview.getDividerHeight() * Math.max(0, gjadapter.getCount()-1));
        gjlistview.setLayoutParams(params);
    }
    
    public void refeshSHView(ArrayList<Quote> list){
    	// Same fill and full-height sizing as refeshTJView, for the sh section.
    	shadapter.setStocklists(list);
    	shadapter.notifyDataSetChanged(); 
    	int totalHeight = 0;
        for (int i = 0; i < shadapter.getCount(); i++) {
            View listItem = shadapter.getView(i, null, shlistview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); 
         }
        
        ViewGroup.LayoutParams params = shlistview.getLayoutParams();
        params.height = totalHeight + (shlistview.getDividerHeight() * Math.max(0, shadapter.getCount()-1));
        shlistview.setLayoutParams(params);
    }
    
    public void refeshDYView(ArrayList<Quote> list){
    	// Same fill and full-height sizing as refeshTJView, for the dy section.
    	dyadapter.setStocklists(list);
    	dyadapter.notifyDataSetChanged(); 
    	int totalHeight = 0;
        for (int i = 0; i < dyadapter.getCount(); i++) {
            View listItem = dyadapter.getView(i, null, dylistview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); 
         }
        
        ViewGroup.LayoutParams params = dylistview.getLayoutParams();
        params.height = totalHeight + (dylistview.getDividerHeight() * Math.max(0, dyadapter.getCount()-1));
        dylistview.setLayoutParams(params);
    }
    
    public void refeshGDView(ArrayList<Quote> list){
    	// Same fill and full-height sizing as refeshTJView, for the gd section.
    	gdadapter.setStocklists(list);
    	gdadapter.notifyDataSetChanged(); 
    	int totalHeight = 0;
        for (int i = 0; i < gdadapter.getCount(); i++) {
            View listItem = gdadapter.getView(i, null, gdlistview);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); 
         }
        
        ViewGroup.LayoutParams params = gdlistview.getLayoutParams();
        params.height = totalHeight + (gdlistview.getDividerHeight() * Math.max(0, gdadapter.getCount()-1));
        gdlistview.setLayoutParams(params);
    }
    
    public void refeshIndex(ArrayList<Quote> quotelist){
    	// A list whose size differs from the number of index cells, three after initview, is
    	// ignored entirely, and quotelist keeps its old value.
    	if (quotelist.size() == indexlayout.getChildCount()){
    		this.quotelist = quotelist;
    	    for (int i = 0; i < indexlayout.getChildCount(); i ++){
    	    	Quote quote = quotelist.get(i);
        	    float close;
       	    	short setcode = quote.getSetcode();
       	    	// Set codes 9 to 12 take getClose as the reference price and every other code
       	    	// takes getYclose; the change and percent below are measured from that reference.
       	    	if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12) {
        	    	close  = quote.getClose();
        	     }else {
        	    	close  = quote.getYclose();
        	     }
        	     float now = quote.getNow();

    	    	LinearLayout childlayout = (LinearLayout)indexlayout.getChildAt(i);
    	    	TextView nowview = (TextView)childlayout.findViewById(R.id.index_now);
    	    	TextView rangeview = (TextView)childlayout.findViewById(R.id.index_range);
    	    	TextView rangepercentview = (TextView)childlayout.findViewById(R.id.index_range_percent);
    	    	
    	    	nowview.setText(DataUtils.rahToStr(now, quote.getTpflag(),quote.getSetcode()));
    	    	rangeview.setText(DataUtils.rahToStr(now-close, quote.getTpflag(),quote.getSetcode()));
    	    	// For example, now 5.10 against 5.00 gives a change of 0.10 and (0.10 / 5.00) *
    	    	// 100 = 2 percent, printed with 2 decimals. A close of 0 shows the default text.
    	    	rangepercentview.setText(close == 0 ? getString(R.string.stock_quote_defaultval)
    	    	        : DataUtils.rahToStr((now-close)/close*100, 2 , quote.getSetcode())+percentstr);
    	    	// Now, change and percent share one color chosen from the normal, rise and fall
    	    	// colors by the change; the default percent text keeps the normal color.
    	    	int mcolor = StockUtils.getBgColor(now-close,normalcolor,bgrisecolor,bgfallcolor);
    	    	nowview.setTextColor(mcolor);
    	    	rangeview.setTextColor(mcolor);
    	    	rangepercentview.setTextColor(close == 0 ? normalcolor : mcolor);
    	    	// Tagging the cell with its position enables mOnClickListener for it from the
    	    	// first accepted refresh onward.
    	    	childlayout.setTag(i);
    	    }
    	}

    	
    }


    @Override
    public void onStart() {
    	super.onStart();
    	// 重新进入页面时先注销上一次注册的广播接收器
    	if (mReceiver != null) {
    		unregisterReceiver(mReceiver);
    	}
        // The listener requests data only while pflag is true, so broadcasts that arrive while
        // paused are dropped.
        mReceiver = new RefeshReceiver(new ReqListener() {
            
            @Override
            public void listenerreqdata() {
            	if (pflag){
            		reqdata();
            	}
            }
        });
		// Only this custom action string triggers the receiver.
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
	    registerReceiver(mReceiver, intentFilter);
    }
    public void onDestroy() {
    	super.onDestroy();
    	// The poller is stopped first. unregisterReceiver throws if the receiver is not
    	// registered, which is why that call is wrapped and only logged.
    	destroyThread();
    	try {
    		unregisterReceiver(mReceiver);
    	} catch (Exception e) {
    		Log.d("ChildMetalFragment", "receiver 未注册...");
    	}
    };
   
 
 
    public void onPause() {
    	super.onPause();
    	// The poller keeps waking on schedule but sends nothing until onResume sets pflag again.
    	pflag = false;
 
    }
 
    public void onResume() {
    	super.onResume();
    	// pflag and clickflag are restored before reqdata, so the first poll sends and list taps
    	// work again.
    	pflag = true;
    	clickflag = true;    	
    	reqdata();
    }
    
    public void destroyThread(){
    	// Clearing threadflag, then notifying under lockObj, wakes a waiting poller so that its
    	// loop check fails and the thread ends.
    	threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
    }
    
    /**
     * Back closes the page and search opens SearchActivity; any other view is ignored.
     */
    View.OnClickListener moreOnClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (v == backBtn) {
                finish();
            }else if (v == searchBtn) {
                Intent intent = new Intent(MarketMetalActivity.this, SearchActivity.class);
                startActivity(intent);
            }

        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Untagged index cells have had no data yet, so a tap on them does nothing.
            if (v.getTag() != null) {
                int position = (Integer)v.getTag();
                StockUtils.startStock(MarketMetalActivity.this, quotelist, position);
                // Each of the three cell positions logs its own pair of event ids after the stock
                // opens; any other position only opens the stock.
                if (position == 0) {
                	UMengUtil.onEvent(MarketMetalActivity.this, "030401");
                	EventUtil.onEvent("02040100");
                } else if (position == 1) {
                	UMengUtil.onEvent(MarketMetalActivity.this, "030402");
                	EventUtil.onEvent("02040200");
                } else if (position == 2) {
                	UMengUtil.onEvent(MarketMetalActivity.this, "030403");
                	EventUtil.onEvent("02040300");
                }
            }
        }
    };

}
