/*
 * Shows a market page of three index cells, two rows of three hot-area cells, and a rise list and
 * a fall list. onCreateView loads colours and labels, builds the cells, and hands the list views,
 * adapters and the fragment itself to StockHelper.mHandler. A Timer then calls getData, which
 * sends tagged requests through StockHelper.client; the tags 14 and 15 match the rows that
 * refeshHotArea fills, and refreshView fills the index cells. onMPause and onDestroyView clear
 * pflag and cancel the timer, onMResume restarts it, and a receiver registered in onStart calls
 * reqdata only while pflag is set.
 */
package com.velrodor.market.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import android.widget.TableRow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.activity.StockAreaListActivityBAK;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockListActivity;
import com.velrodor.activity.adapter.StockSimpleListAdapter;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.receiver.RefeshReceiver;
import com.velrodor.receiver.Reqable;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一级界面 股票fragment【大盘指数，涨速、跌速等】
 * 
 */
public class ChildStockFragment extends BaseRefreshFragment implements Reqable {
	/**
	 * Last quote list accepted by refreshView; it stays null until a list whose size equals the
	 * number of index cells arrives, and until then index clicks only send events.
	 */
	private ArrayList<Quote> indexQuoelist;
	private LinearLayout indexlayout, hotarealayout, riselayout, falllayout;
	private View rootview;
	private String[] grouptags;
	/**
	 * First value from StockUtils.getScreenParam; divided by three it gives each index and
	 * hot-area cell its width.
	 */
	private int mWidth;
	private TableRow row1, row2;
	private StockSimpleListAdapter riseadapter, falladapter;
	private ListView riselistview, falllistview;
	private LayoutInflater inflater;
	/** 定时器 */
	private Timer mtimer;
	/**
	 * Held alongside mtimer so that cancelTimeTask can cancel and null both together.
	 */
	private TimerTask mtask;
	/** 涨色，跌色，常规色 */
	private int risecolor, fallcolor, normalcolor;
	private String percentstr;
	private int areaColorBg,  riseColorBg, fallColorBg;
	private ImageView hotmoreBtn, risemoreBtn, fallmoreBtn;
	/**
	 * Set at the end of onCreateView; onMResume only restarts the timer once this is true.
	 */
	private boolean isInit = false;
	/**
	 * Reset in onMPause and set in onMResume right after the page event is sent, so the event goes
	 * out once per resume.
	 */
	public boolean isCount = false; // 每次显示只统计一次
	/**
	 * The tag is the cell position that refreshView sets, 0 to 2; untagged cells ignore clicks,
	 * and a position past 2 would open the stock without sending events.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				int position = (Integer) v.getTag();
				if (indexQuoelist != null) {
					StockUtils.startStock(getActivity(), indexQuoelist, position);
				}
				if (position == 0) {
					UMengUtil.onEvent(getActivity(), "030201");
					EventUtil.onEvent("02020100");
				} else if (position == 1) {
					UMengUtil.onEvent(getActivity(), "030202");
					EventUtil.onEvent("02020200");
				} else if (position == 2) {
					UMengUtil.onEvent(getActivity(), "030203");
					EventUtil.onEvent("02020300");
				}
			}
		}
	};
	/**
	 * The tag is the Quote that refeshHotArea binds; the cell opens StockListActivity with list
	 * tag 5 and that quote.
	 */
	View.OnClickListener hOnClickListener = new View.OnClickListener() {// 热门板块点击事件
		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				UMengUtil.onEvent(getActivity(), "030204");//热点板块
				EventUtil.onEvent("02020400");
				Quote entity = (Quote) v.getTag();
				Intent intent = new Intent(getActivity(), StockListActivity.class);
				intent.putExtra("STOCK_LIST_TAG", 5);
				intent.putExtra("stockentity", entity);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 开启定时请求
	 */
	private void initTimer() {
		// Cancelling first keeps a single timer alive when onCreateView and onMResume both start
		// one.
		if(mtimer != null){
			cancelTimeTask();
		}
		mtimer = new Timer();
		mtask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own background thread, not on the UI thread.
				reqdataInTimer();
			}
		};
		// 按刷新间隔执行，间隔为0时只执行一次
		int timeinterval = StockUtils.getRefreshInterval(getActivity());
		// The interval is in seconds: 0 runs the task once at once, while 5 runs it now and then
		// every 5000 ms.
		if(timeinterval == 0){
			mtimer.schedule(mtask, 0);
		}else{
			mtimer.schedule(mtask,0,timeinterval*1000);
		}
	}
	
	/**
	 * 取消任务时间
	 */
	private void cancelTimeTask(){
		if(mtimer != null){
			// A cancelled Timer cannot be scheduled again, so the reference is dropped and
			// initTimer builds a new one.
			mtimer.cancel();
			mtimer = null;
		}
		if(mtask != null){
			mtask.cancel();
			mtask = null;
		}
	}
	/**
	 * 定时请求
	 */
	public void reqdataInTimer() {
		getData();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// pflag lets broadcast refreshes through; timeflag makes the next getData pass send
		// requests.
		this.pflag = true;
		this.timeflag = true;
		this.inflater = inflater;
		// Both branches inflate a fresh layout and rebuild every view; only the branch taken while
		// rootView is null starts the timer here, otherwise onMResume starts it.
		if (rootView == null) {
			rootview = inflater.inflate(R.layout.market_child_stock_layout, container, false);
			initdata();
			// initdata must run first, because initview reads grouptags and the three tag
			// background colours it loads.
			initview();
			//初始化定时器
			initTimer();
		} else {
			rootview = inflater.inflate(R.layout.market_child_stock_layout, container, false);
			initdata();
			initview();
		}
		isInit = true;
		return rootview;
	}

	/**
	 * 初始化控件
	 */
	private void initview() {
		mPullRefreshScrollView = (PullToRefreshScrollView) rootview.findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull refresh calls initRefreshTimer from the base class, forces timeflag so
				// the next timer pass sends requests, and also sends the ranking request at once.
				initRefreshTimer();
				timeflag = true;
				reqdata();
			}
		});
		indexlayout = (LinearLayout) rootview.findViewById(R.id.index_layout);
		hotarealayout = (LinearLayout) rootview.findViewById(R.id.hot_area);
		row1 = (TableRow) hotarealayout.findViewById(R.id.hot_area_row1);
		row2 = (TableRow) hotarealayout.findViewById(R.id.hot_area_row2);
		riselayout = (LinearLayout) rootview.findViewById(R.id.rise_list);
		falllayout = (LinearLayout) rootview.findViewById(R.id.fall_list);
		hotmoreBtn = (ImageView) hotarealayout.findViewById(R.id.more_btn);
		risemoreBtn = (ImageView) riselayout.findViewById(R.id.more_btn);
		fallmoreBtn = (ImageView) falllayout.findViewById(R.id.more_btn);
		// 设置点击事件
		hotmoreBtn.setOnClickListener(moreOnClickListener);
		risemoreBtn.setOnClickListener(moreOnClickListener);
		fallmoreBtn.setOnClickListener(moreOnClickListener);
		TextView hotareaname = (TextView) hotarealayout.findViewById(R.id.goup_tag_name);
		TextView riselistname = (TextView) riselayout.findViewById(R.id.goup_tag_name);
		TextView falllistname = (TextView) falllayout.findViewById(R.id.goup_tag_name);
		View tag1 = hotarealayout.findViewById(R.id.left_tag);
		View tag2 = riselayout.findViewById(R.id.left_tag);
		View tag3 = falllayout.findViewById(R.id.left_tag);
		tag1.setBackgroundColor(areaColorBg);
		tag2.setBackgroundColor(riseColorBg);
		tag3.setBackgroundColor(fallColorBg);
		riselistview = (ListView) riselayout.findViewById(R.id.rise_listview);
		falllistview = (ListView) falllayout.findViewById(R.id.fall_listview);
		// The marketgrouptags array needs at least three entries, or these lookups throw.
		hotareaname.setText(grouptags[0]);
		riselistname.setText(grouptags[1]);
		falllistname.setText(grouptags[2]);
		mWidth = StockUtils.getScreenParam(getActivity())[0];
		riseadapter = new StockSimpleListAdapter(getActivity(), new ArrayList<Quote>(), 6);
		falladapter = new StockSimpleListAdapter(getActivity(), new ArrayList<Quote>(), 6);
		riselistview.setAdapter(riseadapter);
		falllistview.setAdapter(falladapter);
		// 由于为一个页面同时有多个listview和多个item，因此升降序adapter在本fragment中
		StockHelper.mHandler.setRiseListview(riselistview);
		StockHelper.mHandler.setFallListview(falllistview);
		StockHelper.mHandler.setRiseadapter(riseadapter);
		StockHelper.mHandler.setFalladapter(falladapter);
		riselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!CommonUtil.isFastDoubleClick()) { 
					StockUtils.startStock(getActivity(), riseadapter.getStocklists(), position);
				}
			}
		});
		falllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!CommonUtil.isFastDoubleClick()) {
					StockUtils.startStock(getActivity(), falladapter.getStocklists(), position);
				}
			}
		});
		View indexchild;
		// Exactly three index cells are built, and refreshView only fills them when it gets three
		// quotes; on a 1080 px wide screen each cell is 360 px.
		for (int i = 0; i < 3; i++) {
			indexchild = inflater.inflate(R.layout.market_singleindex_layout, indexlayout, false);
			ViewGroup.LayoutParams childparams = indexchild.getLayoutParams();
			childparams.width = mWidth / 3;
			indexchild.setLayoutParams(childparams);
			indexlayout.addView(indexchild);
			indexchild.setOnClickListener(mOnClickListener);
		}
		RelativeLayout childview;
		// Each row gets three cells; refeshHotArea stops at the first missing cell, so extra
		// quotes in a list are not shown.
		for (int i = 0; i < 3; i++) {
			childview = (RelativeLayout) inflater.inflate(R.layout.market_child_stock_area, row1, false);
			ViewGroup.LayoutParams childparams = childview.getLayoutParams();
			childparams.width = mWidth / 3;
			childview.setLayoutParams(childparams);
			row1.addView(childview);
		}
		for (int i = 0; i < 3; i++) {
			childview = (RelativeLayout) inflater.inflate(R.layout.market_child_stock_area, row2, false);
			ViewGroup.LayoutParams childparams = childview.getLayoutParams();
			childparams.width = mWidth / 3;
			childview.setLayoutParams(childparams);
			row2.addView(childview);
		}
		// Registers this fragment with the handler after every view has been created.
		StockHelper.mHandler.setMarkstockfragment(this);
	}

	/**
	 * 初始化数据
	 */
	private void initdata() {
		grouptags = getResources().getStringArray(R.array.marketgrouptags);
		risecolor = getResources().getColor(R.color.common_font_rise);
		fallcolor = getResources().getColor(R.color.common_font_fall);
		normalcolor = getResources().getColor(R.color.common_font_nomal);
		percentstr = getResources().getString(R.string.percent_text);
		areaColorBg = getResources().getColor(R.color.child_stock_area_tag);
		riseColorBg = getResources().getColor(R.color.group_tag_rise_color);
		fallColorBg = getResources().getColor(R.color.group_tag_fall_color);
	}

	/**
	 * 其余数据请求
	 */
	private void getData() {
		// Nothing is sent while offline or while StockHelper.CONNECT_RESULT is false, and in that
		// case timeflag keeps its value.
		if(StockUtils.isNetWorkConnected(getActivity()) && StockHelper.CONNECT_RESULT){
			// After a pass that sends, timeflag is recomputed by DataUtils.checktime, so later
			// timer passes send nothing until it turns true again or a pull refresh or resume sets
			// it.
			if(timeflag){
				if(btnAnimalHandler != null)
				btnAnimalHandler.sendEmptyMessage(0);
				/**
				 * 请求大盘指数
				 */
				StockHelper.client.reqCombSimpleJSON(16, (int) (Math.random() * 9000 + 1000), "010000010039900100399300", (short) 3);
				/**
				 * 请求热门板块
				 */
				MultiReq areareq = new MultiReq();
				// The same MultiReq is sent twice and only its sort type changes in between; tag
				// 14 fills hot-area row1 and tag 15 fills row2.
				areareq.setSetdomain((short) 30);
				areareq.setColtype(StockUtils.getSortNum(2));
				areareq.setStartxh((short) 0);
				areareq.setWantnum((short) 3);
				areareq.setSorttype((short) 1);
				StockHelper.client.reqNewSimpleMultiJSON(14, (int) (Math.random() * 9000 + 1000), areareq);
				areareq.setSorttype((short) 2);
				StockHelper.client.reqNewSimpleMultiJSON(15, (int) (Math.random() * 9000 + 1000), areareq);
				/**
				 * 请求涨幅排行
				 */
				MultiReq multireq = new MultiReq();
				multireq.setColtype(StockUtils.getSortNum(2));
				multireq.setStartxh((short) 0);
				multireq.setSetdomain((short) 6);
				multireq.setWantnum((short) 10);
				multireq.setSorttype((short) 1);
				StockHelper.client.reqNewSimpleMultiJSON(12, (int) (Math.random() * 9000 + 1000), multireq);
				/**
				 * 请求跌幅排行
				 */
				MultiReq fallreq = new MultiReq();
				fallreq.setColtype(StockUtils.getSortNum(2));
				fallreq.setStartxh((short) 0);
				fallreq.setSetdomain((short) 6);
				fallreq.setWantnum((short) 10);
				fallreq.setSorttype((short) 2);
				StockHelper.client.reqNewSimpleMultiJSON(13, (int) (Math.random() * 9000 + 1000), fallreq);
			}
			//标记MSG时效性,除刷新按钮外
			timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
		}
	}

	/**
	 * 首次数据请求,非定时请求
	 */
	public void reqdata() {
		if(StockUtils.isNetWorkConnected(getActivity()) && StockHelper.CONNECT_RESULT){
			// Unlike getData, this runs whatever the value of timeflag, and it sends only the
			// ranking request with tag 11.
			super.reqdata();
			/**
			 * 请求排行数据
			 */
			MultiReq req = new MultiReq();
			req.setSetdomain((short) 6);
			req.setColtype(StockUtils.getSortNum(2));
			req.setStartxh((short) 0);
			req.setWantnum((short) 10);
			req.setSorttype((short) 1);
			// The static shared runnable is given its request and tag first, and only then run on
			// a new thread.
			StockHelper.mRunnable.setMultireq(req);
			StockHelper.mRunnable.setReqtag(11);
			new Thread(StockHelper.mRunnable).start();
		}
	}

	/**
	 * 刷新大盘指数界面
	 */
	@Override
	public void refreshView(ArrayList<Quote> quotelist) {
		super.refreshView(quotelist);
		// A list whose size differs from the number of cells is ignored, and indexQuoelist keeps
		// its old value.
		if (quotelist.size() == indexlayout.getChildCount()) {
			indexQuoelist = quotelist;
			float close, now;
			Quote quote;
			RelativeLayout childlayout;
			for (int i = 0; i < indexlayout.getChildCount(); i++) {
				quote = quotelist.get(i);
				close = quote.getClose();
				now = quote.getNow();
				childlayout = (RelativeLayout) indexlayout.getChildAt(i);
				TextView indexname = (TextView) childlayout.findViewById(R.id.index_name);
				TextView nowview = (TextView) childlayout.findViewById(R.id.index_now);
				TextView rangeview = (TextView) childlayout.findViewById(R.id.index_range);
				TextView rangepercentview = (TextView) childlayout.findViewById(R.id.index_range_percent);
				indexname.setText(quote.getName());
				nowview.setText(DataUtils.rahToStr(now, quote.getTpflag(),quote.getSetcode()));
				// The absolute change, now - close, is formatted with the quote's own tpflag and
				// setcode.
				rangeview.setText(DataUtils.rahToStr(now - close, quote.getTpflag(),quote.getSetcode()));
				// Percent change is (now - close) / close * 100, so a close of 3000 and a now of
				// 3030 give 1.00. A close of 0 shows the default text in the normal color.
				if (close == 0) {
					rangepercentview.setText(R.string.stock_quote_defaultval);
				} else {
					rangepercentview.setText(DataUtils.rahToStr(((now - close) / close) * 100, 2,quote.getSetcode()) + percentstr);
				}
				// The value and the change are coloured by the sign of now - close through
				// StockUtils.getBgColor.
				nowview.setTextColor(StockUtils.getBgColor((now - close), normalcolor, risecolor, fallcolor));
				rangeview.setTextColor(StockUtils.getBgColor((now - close), normalcolor, risecolor, fallcolor));
				rangepercentview.setTextColor(StockUtils.getBgColor(close == 0 ? 0 : (now - close), normalcolor, risecolor, fallcolor));
				// Tags the cell with its position so that mOnClickListener can read it back.
				childlayout.setTag(i);
			}
		}
	}

	/**
	 * 刷新热门板块界面，14对应第一行，15对应第二行
	 */
	public void refeshHotArea(ArrayList<Quote> hotarealist, int num) {
		float dval, headnow, headclose;
		Quote bean;
		RelativeLayout childview;
		// Any num other than 14 or 15 falls back to row1.
		TableRow row = row1;
		if (num == 14) {
			row = row1;
		} else if (num == 15) {
			row = row2;
		}
		for (int i = 0; i < hotarealist.size(); i++) {
			childview = (RelativeLayout) row.getChildAt(i);
			// Stops once the quotes outnumber the cells in the row.
			if (childview == null) {
				break;
			}
			bean = hotarealist.get(i);
			dval = bean.getDval();
			headnow = bean.getHeadnow();
			headclose = bean.getHeadclose();
			TextView areaname = (TextView) childview.findViewById(R.id.area_name);
			TextView areanrange = (TextView) childview.findViewById(R.id.area_range_percent);
			TextView headname = (TextView) childview.findViewById(R.id.area_head_name);
			TextView headrange = (TextView) childview.findViewById(R.id.area_head_range_percent);
			areaname.setText(bean.getName());
			// The sector percent uses the quote's own change value and the colour of dval; when
			// now is 0 the previous text and colour stay.
			if(bean.getNow() != 0.0f){
				areanrange.setText(DataUtils.rahToStr(bean.getChange(), 2,bean.getSetcode()) + percentstr);
				areanrange.setTextColor(StockUtils.getBgColor(dval, normalcolor, risecolor, fallcolor));
			}
			headname.setText(bean.getHeadname());
			if(headnow != 0.0f){
				// Leader stock change uses the same formula as the index cells: (headnow -
				// headclose) / headclose * 100, and the default text for a headclose of 0.
				if (headclose == 0) {
					headrange.setText(R.string.stock_quote_defaultval);
				} else {
					headrange.setText(DataUtils.rahToStr(((headnow - headclose) / headclose) * 100, 2,bean.getSetcode()) + percentstr);
				}
				headrange.setTextColor(StockUtils.getBgColor(headclose == 0 ? 0 : headnow - headclose, normalcolor, risecolor, fallcolor));
			}
			// The tag and listener are set on each refresh, so the cell always opens the latest
			// quote.
			childview.setTag(bean);
			childview.setOnClickListener(hOnClickListener);
		}
	}
	
	/**
	 * The default StockListActivity intent is swapped for StockAreaListActivityBAK for the
	 * hot-area button, which passes the first group name; the rise button uses list tag 1 and the
	 * fall button uses 2.
	 */
	View.OnClickListener moreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), StockListActivity.class);
			if (v == hotmoreBtn) {
				intent = new Intent(getActivity(), StockAreaListActivityBAK.class);
				intent.putExtra("name", getResources().getStringArray(R.array.marketgrouptags)[0]);
			} else if (v == risemoreBtn) {
				UMengUtil.onEvent(getActivity(), "030205"); //涨幅榜
				EventUtil.onEvent("02020500");
				intent.putExtra("STOCK_LIST_TAG", 1);
			} else if (v == fallmoreBtn) {
				UMengUtil.onEvent(getActivity(), "030206"); //跌幅榜
				EventUtil.onEvent("02020600");
				intent.putExtra("STOCK_LIST_TAG", 2);
			}
			startActivity(intent);
		}
	};

	/**
	 * 设置广播以触发刷新
	 */
	@Override
	public void onStart() {
		super.onStart();
		Log.e(ChildStockFragment.class.getSimpleName(), "onStart");
		// The old receiver is unregistered first; if it was never registered, the exception is
		// only logged.
		if (mReceiver != null) {
			try {
				getActivity().unregisterReceiver(mReceiver);
			} catch (Exception e1) {
				Log.d("ChildStockFragment", "receiver 未注册...");
			}
		}
		mReceiver = new RefeshReceiver(new ReqListener() {
			@Override
			public void listenerreqdata() {
				// Broadcasts that arrive after onMPause or onDestroyView have cleared pflag are
				// ignored until a resume or a new view sets it again.
				if (pflag) {
					reqdata();
				}
			}
		});
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
		// A new receiver is registered on every onStart, replacing the previous one, and is unregistered in onDestroyView.
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * 停止定时器
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(ChildStockFragment.class.getSimpleName(), "onDestroyView");
		// Clearing pflag here stops broadcast refreshes for a view that no longer exists.
		pflag = false;
		//关闭定时器
		cancelTimeTask();
		try {
			getActivity().unregisterReceiver(mReceiver);
		} catch (Exception e1) {
			Log.d("ChildStockFragment", "receiver 未注册...");
		}

	}

	/**
	 * 切换到其他界面关闭定时器任务
	 */
	@Override
	public void onMPause() {
		super.onMPause();
		Log.e(ChildStockFragment.class.getSimpleName(), "onMPause");
		// Pausing stops both the timer and broadcast refreshes; onMResume turns both back on.
		pflag = false;
		//关闭定时器
		cancelTimeTask();
		isCount = false;
		
	}

	/**
	 * 立即刷新
	 */
	@Override
	public void onMResume() {
		super.onMResume();
		pflag = true;
		timeflag = true;
		Log.e(ChildStockFragment.class.getSimpleName(), "onMResume");
		// Before the first onCreateView has finished, the timer is left to onCreateView.
		if (isInit) {
			//初始化任务
			initTimer();
		}
		if (!isCount) {
			EventUtil.onEvent("02020000");
			isCount = true;
		}
	}

	@Override
	public void setReqListener(ReqListener reqListener) {

	}
}
