/*
 * Shows a Hong Kong market screen: a row of three index cells and four short stock lists, each
 * list with its own "more" button. Views and adapters are built once and registered with
 * StockHelper.mHandler, which fills the lists when responses arrive. reqdata sends the list
 * request on a new thread through StockHelper.mRunnable, and a java.util.Timer polls index quotes
 * through StockHelper.client while timeflag stays true. refreshView paints the index cells when it
 * receives exactly one quote per cell. onMResume sets the flags, requests data and starts the
 * timer; onMPause and onDestroyView clear pflag and cancel the timer.
 */
package com.velrodor.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockListActivity;
import com.velrodor.activity.adapter.StockSimpleListAdapter;
import com.velrodor.data.DataParse;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.market.StockAHListActivity;
import com.velrodor.market.StockHKListActivity;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.receiver.Reqable;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 港股行情
 */
public class ChildHkStockFragment extends BaseRefreshFragment implements Reqable{
	/**
	 * Kept from onCreateView so initview can inflate the index cells into indexlayout.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Root of the inflated layout; every lookup in initview searches within it, and onCreateView
	 * returns it.
	 */
	private View rootview;
	/**
	 * Holds the index cells added in initview; refreshView only accepts a quote list whose size
	 * equals its child count.
	 */
	private LinearLayout indexlayout;
	/**
	 * The four section containers include the same child ids, so each lookup is scoped to its
	 * container to get distinct views.
	 */
	private LinearLayout hklayout;
	private LinearLayout ahlayout;
	private LinearLayout riselayout;
	private LinearLayout falllayout;
	private ListView hklistview;
	private ListView ahlistview;
	private ListView riselistview;
	private ListView falllistview;
	/**
	 * moreOnClickListener tells these buttons apart by reference, so they must be the exact
	 * instances found in initview.
	 */
	private ImageView hkBtn;
	private ImageView ahBtn;
	private ImageView risemoreBtn;
	private ImageView fallmoreBtn;
	
	/**
	 * Each adapter starts empty and is handed to StockHelper.mHandler; this class only reads its
	 * list back when an item is clicked.
	 */
	private StockSimpleListAdapter hkadapter;
	private StockSimpleListAdapter ahadapter;
	private StockSimpleListAdapter riseadapter;
	private StockSimpleListAdapter falladapter;
	
	/**
	 * Screen width from StockUtils.getScreenParam index 0; each index cell gets a third, for
	 * example 1080 gives 360.
	 */
	private int mWidth;
	/**
	 * The three text colors are chosen by StockUtils.getBgColor from the sign of now minus close.
	 */
	private int risecolor;
	private int fallcolor;
	private int normalcolor;
	/**
	 * Colors of the left tag strips; HK and AH read the same color resource.
	 */
	private int hkColorBg;
	private int ahColorBg;
	private int riseColorBg;
	private int fallColorBg;
	private String percentstr;
	
	/**
	 * Last quote list accepted by refreshView; null until then, so index cell clicks before the
	 * first fill do nothing.
	 */
	private ArrayList<Quote> indexQuoelist;
	/**
	 * Section titles; initview reads indexes 0 to 3, so the string array needs at least four
	 * entries.
	 */
	private String[] grouptags;
	
	/**
	 * Replaced by initTimer and cancelled and nulled by cancelTimeTask.
	 */
	private Timer mtimer;
	private TimerTask mtask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both inherited flags start true, so the first timer tick sends an index query.
		super.onCreate(savedInstanceState);
		pflag = true;
		timeflag = true;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Analytics event sent on every call, including when an existing view is reused.
		UMengUtil.onEvent(getActivity(), "0302");
		// The full build runs only when the inherited rootView is null; otherwise rootView is
		// detached from its old parent so it can be attached again.
		if (rootView == null) {
			this.inflater = inflater;
			rootview = inflater.inflate(R.layout.market_child_hk_stock_layout, container,false);
			// initdata must run first because initview reads grouptags and the tag colors it
			// loads.
			initdata();
			initview();
		}else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent!=null) {
				parent.removeView(rootView);
			}
		}
		return rootview;
	}	

	private void initview() {
		mPullRefreshScrollView = (PullToRefreshScrollView)rootview.findViewById(R.id.pull_refresh_scrollview);
		// A pull restarts the inherited refresh timer and sends the list request again.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initRefreshTimer();
				reqdata();
			}
		});
		
		indexlayout = (LinearLayout) rootview.findViewById(R.id.index_layout);
		hklayout = (LinearLayout) rootview.findViewById(R.id.hk_list);
		ahlayout = (LinearLayout) rootview.findViewById(R.id.ah_list);
		riselayout = (LinearLayout) rootview.findViewById(R.id.rise_list);
		falllayout = (LinearLayout) rootview.findViewById(R.id.fall_list);
		hkBtn = (ImageView) hklayout.findViewById(R.id.more_btn);
		ahBtn = (ImageView) ahlayout.findViewById(R.id.more_btn);
		risemoreBtn = (ImageView) riselayout.findViewById(R.id.more_btn);
		fallmoreBtn = (ImageView) falllayout.findViewById(R.id.more_btn);
		
		hkBtn.setOnClickListener(moreOnClickListener);
		ahBtn.setOnClickListener(moreOnClickListener);
		risemoreBtn.setOnClickListener(moreOnClickListener);
		fallmoreBtn.setOnClickListener(moreOnClickListener);
		
		TextView hkname = (TextView) hklayout.findViewById(R.id.goup_tag_name);
		TextView ahname = (TextView) ahlayout.findViewById(R.id.goup_tag_name);
		TextView riselistname = (TextView) riselayout.findViewById(R.id.goup_tag_name);
		TextView falllistname = (TextView) falllayout.findViewById(R.id.goup_tag_name);
		
		View tag0 = hklayout.findViewById(R.id.left_tag);
		View tag1 = ahlayout.findViewById(R.id.left_tag);
		View tag2 = riselayout.findViewById(R.id.left_tag);
		View tag3 = falllayout.findViewById(R.id.left_tag);
		tag0.setBackgroundColor(hkColorBg);
		tag1.setBackgroundColor(ahColorBg);
		tag2.setBackgroundColor(riseColorBg);
		tag3.setBackgroundColor(fallColorBg);
		
		hklistview = (ListView) hklayout.findViewById(R.id.hk_listview);
		ahlistview = (ListView) ahlayout.findViewById(R.id.ah_listview);
		riselistview = (ListView) riselayout.findViewById(R.id.rise_listview);
		falllistview = (ListView) falllayout.findViewById(R.id.fall_listview);
		
		hkname.setText(grouptags[0]);
		ahname.setText(grouptags[1]);
		riselistname.setText(grouptags[2]);
		falllistname.setText(grouptags[3]);
		
		// The screen width must be known before the index cells are sized at the end of this
		// method.
		mWidth = StockUtils.getScreenParam(getActivity())[0];
		
		// All four adapters get the same third argument, 6, and an empty starting list.
		hkadapter = new StockSimpleListAdapter(getActivity(), new ArrayList<Quote>(), 6);
		ahadapter = new StockSimpleListAdapter(getActivity(), new ArrayList<Quote>(), 6);
		riseadapter = new StockSimpleListAdapter(getActivity(), new ArrayList<Quote>(), 6);
		falladapter = new StockSimpleListAdapter(getActivity(), new ArrayList<Quote>(), 6);
		hklistview.setAdapter(hkadapter);
		ahlistview.setAdapter(ahadapter);
		riselistview.setAdapter(riseadapter);
		falllistview.setAdapter(falladapter);
		
		// Registering views and adapters lets the shared handler fill the lists when responses to
		// reqdata arrive.
		StockHelper.mHandler.setHkListview(hklistview);
		StockHelper.mHandler.setAhListview(ahlistview);
		StockHelper.mHandler.setHkRiseListview(riselistview);
		StockHelper.mHandler.setHkFallListview(falllistview);
		
		StockHelper.mHandler.setHkAdapter(hkadapter);
		StockHelper.mHandler.setAhAdapter(ahadapter);
		StockHelper.mHandler.setHkRiseAdapter(riseadapter);
		StockHelper.mHandler.setHkFallAdapter(falladapter);
		
		// A tap opens the stock screen with the whole list and the tapped position; taps for which
		// CommonUtils.isFastDoubleClick returns true are ignored.
		hklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!CommonUtils.isFastDoubleClick()) {
					StockUtils.startStock(getActivity(), hkadapter.getStocklists(), position);
				}
				
			}
		});
		
		ahlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!CommonUtils.isFastDoubleClick()) {
					StockUtils.startStock(getActivity(), ahadapter.getStocklists(), position);
				}
				
			}
		});
		
		riselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!CommonUtils.isFastDoubleClick()) {
					StockUtils.startStock(getActivity(), riseadapter.getStocklists(), position);
				}
				
			}
		});
		
		falllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!CommonUtils.isFastDoubleClick()) {
					StockUtils.startStock(getActivity(), falladapter.getStocklists(), position);
				}
				
			}
		});
		
		// three index cells, each a third of the screen width
		for (int i = 0; i <3; i++) {
			// Inflating with indexlayout as root but not attached gives the cell LayoutParams that
			// can be resized before addView.
			View indexchild = inflater.inflate(R.layout.market_singleindex_layout, indexlayout,false);
			ViewGroup.LayoutParams childparams = indexchild.getLayoutParams();
			childparams.width = mWidth / 3;
			indexchild.setLayoutParams(childparams);
			indexlayout.addView(indexchild);
			// Every cell shares mOnClickListener; refreshView later sets each cell's tag to its
			// position.
			indexchild.setOnClickListener(mOnClickListener);
		}
		// Registers this fragment with the shared handler.
		StockHelper.mHandler.setHkMarkstockfragment(this);
	}
	
	private void initdata() {
		// Loads titles, text colors, the percent suffix and tag colors from resources.
		grouptags = getResources().getStringArray(R.array.hkmarketgrouptags);
		risecolor = getResources().getColor(R.color.common_font_rise);
		fallcolor = getResources().getColor(R.color.common_font_fall);
		normalcolor = getResources().getColor(R.color.common_font_nomal);
		percentstr = getResources().getString(R.string.percent_text);
		hkColorBg = getResources().getColor(R.color.child_stock_area_tag);
		ahColorBg = getResources().getColor(R.color.child_stock_area_tag);
		riseColorBg = getResources().getColor(R.color.group_tag_rise_color);
		fallColorBg = getResources().getColor(R.color.group_tag_fall_color);
	}

	@Override
	public void reqdata() {
		super.reqdata();
		MultiReq req = new MultiReq();
		req.setSetdomain((short)6);
		req.setColtype(StockUtils.getSortNum(2));
		req.setStartxh((short)0);
		req.setWantnum((short)10);
		req.setSorttype((short)1);
		if (StockUtils.isNetWorkConnected(getActivity()) && StockHelper.CONNECT_RESULT) {
			StockHelper.mRunnable.setMultireq(req);
			StockHelper.mRunnable.setReqtag(76);
			new Thread(StockHelper.mRunnable).start();
		}
	}
	
	@Override
	public void refreshView(ArrayList<Quote> quotelist) {
		super.refreshView(quotelist);
		// A list whose size differs from the cell count, with three cells, is ignored and the
		// previous display stays.
		if (quotelist!=null && indexlayout!=null && quotelist.size() == indexlayout.getChildCount()) {
			indexQuoelist = quotelist;
			for (int i = 0; i < indexlayout.getChildCount(); i++) {
				Quote quote = quotelist.get(i);
				float close = quote.getClose();
				float now = quote.getNow();
				RelativeLayout childlayout = (RelativeLayout) indexlayout.getChildAt(i);
				TextView indexname = (TextView) childlayout.findViewById(R.id.index_name);
				TextView nowview = (TextView) childlayout.findViewById(R.id.index_now);
				TextView rangeview = (TextView) childlayout.findViewById(R.id.index_range);
				TextView rangepercentview = (TextView) childlayout.findViewById(R.id.index_range_percent);
				indexname.setText(quote.getName());
				// Now and change are formatted by DataUtils.rahToStr using the quote's tpflag and
				// setcode.
				nowview.setText(DataUtils.rahToStr(now, quote.getTpflag(),quote.getSetcode()));
				rangeview.setText(DataUtils.rahToStr(now - close, quote.getTpflag(),quote.getSetcode()));
				// Change percent is (now - close) / close * 100. For example, now 20100 and close
				// 20000 give 0.50. A close of 0 shows the default text in the normal color.
				if (close == 0) {
					rangepercentview.setText(R.string.stock_quote_defaultval);
				} else {
					rangepercentview.setText(DataUtils.rahToStr(((now - close)/close)*100, 2, quote.getSetcode())+ percentstr);
				}
				nowview.setTextColor(StockUtils.getBgColor(now-close, normalcolor, risecolor, fallcolor));
				rangeview.setTextColor(StockUtils.getBgColor(now-close, normalcolor, risecolor,fallcolor));
				rangepercentview.setTextColor(StockUtils.getBgColor(close == 0 ? 0 : now-close, normalcolor, risecolor, fallcolor));
				// The tag lets mOnClickListener map the clicked cell back to its index in
				// indexQuoelist.
				childlayout.setTag(i);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(ChildHkStockFragment.class.getSimpleName(), "onStart");
	}
	
	private void initTimer() {
		// Any running timer is cancelled first, so each call leaves one timer from this fragment.
		if (mtimer !=null) {
			cancelTimeTask();
		}
		mtimer = new Timer();
		mtask = new TimerTask() {
			@Override
			public void run() {
				queryIndexInTimer();
			}
		};
		// Interval is in seconds and multiplied to milliseconds; 0 runs the query once right away,
		// while 5 runs it now and then every 5000 ms.
		int timeinterval = StockUtils.getRefreshInterval(getActivity());
		if (timeinterval == 0) {
			mtimer.schedule(mtask, 0);
		}else {
			mtimer.schedule(mtask, 0, timeinterval * 1000);
		}
	}
	
	private void cancelTimeTask() {
		// Nulling both fields makes repeated calls harmless and lets initTimer's null check work.
		if (mtimer != null) {
			mtimer.cancel();
			mtimer = null;
		}
		if (mtask!=null) {
			mtask.cancel();
			mtask = null;
		}
	}
	
	/**
	 * Runs on the timer thread. After each tick timeflag is set from
	 * DataUtils.checktime(TimeData.TIMES_HK); once that returns false, later ticks send nothing
	 * until onMResume sets it true again.
	 */
	private void queryIndexInTimer() {
		if (timeflag) {
			Message msg = new Message();
			DataParse dp = new DataParse();
			// quotes for the three HK indexes
			StockHelper.client.reqCombSimpleJSON(104, (int)(Math.random() * 9000 + 1000), "16HSI   16HSCEI 16HSCCI ", (short)3);
			// Registers this fragment so the index response can reach it.
			StockHelper.mHandler.setChildhkstockfragment(this);
		}
		timeflag = DataUtils.checktime(TimeData.TIMES_HK);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(ChildHkStockFragment.class.getSimpleName(), "onDestroyView");
		pflag = false;
		// Stops index polling when the view goes away.
		cancelTimeTask();
	}

	@Override
	public void onMPause() {
		super.onMPause();
		Log.e(ChildHkStockFragment.class.getSimpleName(), "onMPause");
		// Pausing stops polling; onMResume restarts it.
		pflag = false;
		cancelTimeTask();
	}

	@Override
	public void onMResume() {
		super.onMResume();
		Log.e(ChildHkStockFragment.class.getSimpleName(), "onMResume");
		pflag = true;
		timeflag = true;
		// The list request goes first, then the timer, whose first index query runs at once.
		reqdata();
		initTimer();
		EventUtil.onEvent("02060000");
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag stays null until refreshView fills the cells, so earlier clicks are ignored.
			if (v.getTag()!=null) {
				int position = (Integer) v.getTag();
				if (indexQuoelist!=null) {
					StockUtils.startStock(getActivity(), indexQuoelist, position);
				}
			}
		}
	};

	@Override
	public void setReqListener(Reqable.ReqListener reqListener) {
		
	}
	
	View.OnClickListener moreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), StockListActivity.class);
			if (v == ahBtn) {
				UMengUtil.onEvent(getActivity(), "030602");
				EventUtil.onEvent("02060100");
				goActivity(StockAHListActivity.class);
			} else if (v == hkBtn) {
				UMengUtil.onEvent(getActivity(), "030601");
				EventUtil.onEvent("02060200");
				goActivity(StockHKListActivity.class);
			} else {
				if (v == risemoreBtn) {
					UMengUtil.onEvent(getActivity(), "030603");
					EventUtil.onEvent("02060300");
					intent.putExtra("setdomain", 36);
					intent.putExtra("STOCK_LIST_TAG", 9);
				} else if (v == fallmoreBtn) {
					UMengUtil.onEvent(getActivity(), "030604");
					EventUtil.onEvent("02060400");
					intent.putExtra("setdomain", 36);
					intent.putExtra("STOCK_LIST_TAG", 10);
				}
				startActivity(intent);
			}
			
		}
	};
	
	/**
	 * Bound to the looper of the thread that creates the fragment; a message with what 1 and a
	 * non-null obj goes to refreshView, and all others are dropped.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg != null && msg.obj !=null) {
				switch (msg.what) {
				case 1:
					refreshView((ArrayList<Quote>)msg.obj);
					break;
				default:
					break;
				}
			}
		};
	};
	
	
}
