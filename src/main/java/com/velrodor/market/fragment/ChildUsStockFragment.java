/*
 * Shows a market screen with three index tiles and three short quote lists (zhonggai, rise and
 * fall), kept current by two request paths. A Timer built in initTimer calls getData, which sends
 * an index request and three six-row list requests through StockHelper.client. Pull-to-refresh and
 * the "REFESH_VIEW_BROCAST_ACTION" broadcast call reqdata, which runs the shared
 * StockHelper.mRunnable with a ten-row request. The list views and adapters are registered with
 * StockHelper.mHandler, and refreshView writes index quotes into the tiles. onStart registers the
 * receiver, onMResume starts the timer, and onMPause and onDestroyView cancel it while clearing
 * pflag.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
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
 * timeflag, pflag, mReceiver, mPullRefreshScrollView, btnAnimalHandler and rootView are not
 * declared here and are inherited from the base class.
 */
public class ChildUsStockFragment extends BaseRefreshFragment implements Reqable {

	/**
	 * Kept from onCreateView because initview inflates the index tiles with it.
	 */
	private LayoutInflater inflater;
	private LinearLayout indexlayout;

	//涨幅榜、跌幅榜
	private ListView riselistview, falllistview;
	private ListView zhonggailistview;

	private StockSimpleListAdapter zhonggaiadapter, riseadapter, falladapter;

	//定时器
	private Timer mtimer;
	/**
	 * Created together in initTimer and cleared together in cancelTimeTask. A cancelled
	 * java.util.Timer cannot schedule again, so every start builds a new pair.
	 */
	private TimerTask mtask;

	/**
	 * First value returned by StockUtils.getScreenParam; each index tile is given a third of it.
	 */
	private int mWidth;//当前界面屏幕宽度

	//个股列表更多按钮
	private ImageView risemoreBtn, fallmoreBtn;
	private ImageView zhonggaiBtn;

	//个股列表 tag 区域的颜色
	private int riseColorBg, fallColorBg;
	private int zhonggaiColorBg;
	//涨、跌、不涨不跌颜色
	private int risecolor, fallcolor, normalcolor;
	/**
	 * Needs at least three entries: 0, 1 and 2 label the zhonggai, rise and fall sections.
	 */
	private String[] grouptags;
	private String percentstr, defaultVal;
	/**
	 * Last list passed to refreshView, or null before the first call; mOnClickListener checks for
	 * null before opening a stock.
	 */
	private ArrayList<Quote> indexQuoelist;
	private LinearLayout riselayout, falllayout, zhonggailayout;
	private View rootview;

	/**
	 * Cancels any earlier timer first so only one task polls. The task runs at once and then every
	 * interval seconds on the Timer's own thread; an interval of 5 gives a 5000 ms period, and an
	 * interval of 0 gives a single run.
	 */
	private void initTimer() {

		if (null != mtimer) {

			cancelTimeTask();
		}
		mtimer = new Timer();
		mtask = new TimerTask() {

			@Override
			public void run() {
				reqdataInTimer();
			}
		};
		int timeinterval = StockUtils.getRefreshInterval(getActivity());
		if (0 == timeinterval) {

			mtimer.schedule(mtask, 0);
		} else {
			mtimer.schedule(mtask, 0, timeinterval * 1000);
		}
	}

	/**
	 * Each field is nulled after it is cancelled, so a call with nothing scheduled does nothing.
	 */
	private void cancelTimeTask() {

		if (null != mtimer) {

			mtimer.cancel();
			mtimer = null;
		}

		if (null != mtask) {

			mtask.cancel();
			mtask = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Logged on every call, including when an existing view is reused.
		UMengUtil.onEvent(getActivity(), "0302");
		// An existing rootView is detached from its old parent, because adding a view that already
		// has a parent throws IllegalStateException.
		if (null == rootView) {
			this.inflater = inflater;
			rootview = inflater.inflate(R.layout.market_child_us_stock_layout, container, false);
			// initdata must run first: initview reads grouptags and the tag colours it loads.
			initdata();
			initview();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		}
		return rootview;
	}

	private void initview() {

		mPullRefreshScrollView = (PullToRefreshScrollView) rootview.findViewById(R.id.pull_refresh_scrollview);
		// A pull restarts the inherited refresh timer and asks for a full reqdata round.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				initRefreshTimer();
				reqdata();
			}
		});

		indexlayout = (LinearLayout) rootview.findViewById(R.id.index_layout);

		//三个个股list
		zhonggailayout = (LinearLayout) rootview.findViewById(R.id.zhonggai_list);
		riselayout = (LinearLayout) rootview.findViewById(R.id.rise_list);
		falllayout = (LinearLayout) rootview.findViewById(R.id.fall_list);

		//三个个股list 的更多按钮
		zhonggaiBtn = (ImageView) zhonggailayout.findViewById(R.id.more_btn);
		risemoreBtn = (ImageView) riselayout.findViewById(R.id.more_btn);
		fallmoreBtn = (ImageView) falllayout.findViewById(R.id.more_btn);
		zhonggaiBtn.setOnClickListener(moreOnClickListener);
		risemoreBtn.setOnClickListener(moreOnClickListener);
		fallmoreBtn.setOnClickListener(moreOnClickListener);

		//三个个股list tag 
		TextView zhonggainame = (TextView) zhonggailayout.findViewById(R.id.goup_tag_name);
		TextView riselistname = (TextView) riselayout.findViewById(R.id.goup_tag_name);
		TextView falllistname = (TextView) falllayout.findViewById(R.id.goup_tag_name);
		View tag1 = zhonggailayout.findViewById(R.id.left_tag);
		View tag2 = riselayout.findViewById(R.id.left_tag);
		View tag3 = falllayout.findViewById(R.id.left_tag);
		tag1.setBackgroundColor(zhonggaiColorBg);
		tag2.setBackgroundColor(riseColorBg);
		tag3.setBackgroundColor(fallColorBg);

		//三个个股listview
		zhonggailistview = (ListView) zhonggailayout.findViewById(R.id.zhonggai_listview);
		riselistview = (ListView) riselayout.findViewById(R.id.rise_listview);
		falllistview = (ListView) falllayout.findViewById(R.id.fall_listview);

		//设置list标签
		zhonggainame.setText(grouptags[0]);
		riselistname.setText(grouptags[1]);
		falllistname.setText(grouptags[2]);

		mWidth = StockUtils.getScreenParam(getActivity())[0];
		//实例化个股列表adapter
		zhonggaiadapter = new StockSimpleListAdapter(getActivity(), new ArrayList<Quote>(), 6);
		riseadapter = new StockSimpleListAdapter(getActivity(), new ArrayList<Quote>(), 6);
		falladapter = new StockSimpleListAdapter(getActivity(), new ArrayList<Quote>(), 6);

		zhonggailistview.setAdapter(zhonggaiadapter);
		riselistview.setAdapter(riseadapter);
		falllistview.setAdapter(falladapter);

		StockHelper.mHandler.setZhonggaiListview(zhonggailistview);
		StockHelper.mHandler.setUsRiseListview(riselistview);
		StockHelper.mHandler.setUsFallListview(falllistview);
		StockHelper.mHandler.setZhongaiAdapter(zhonggaiadapter);
		StockHelper.mHandler.setUsRiseAdapter(riseadapter);
		StockHelper.mHandler.setUsFallAdapter(falladapter);

		zhonggailistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps rejected by CommonUtil.isFastDoubleClick are dropped. Otherwise position
				// indexes the adapter's current list.
				if (!CommonUtil.isFastDoubleClick()) {
					StockUtils.startStock(getActivity(), zhonggaiadapter.getStocklists(), position);
				}
			}
		});
		riselistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!CommonUtil.isFastDoubleClick()) {
					StockUtils.startStock(getActivity(), riseadapter.getStocklists(), position);
				}
			}
		});
		falllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (!CommonUtil.isFastDoubleClick()) {
					StockUtils.startStock(getActivity(), falladapter.getStocklists(), position);
				}
			}
		});

		// Tiles use entries 3, 4 and 5 of both arrays, so each array needs at least six entries.
		// With mWidth 1080, each tile is 360 wide. The code stored as the name view's tag is what
		// refreshView matches quotes against.
		String[] indexTitle = getResources().getStringArray(R.array.index_abroad_title);
		String[] indexCode = getResources().getStringArray(R.array.index_abroad_id);
		for (int i = 0; i < 3; i++) {

			// Inflating against indexlayout without attaching gives the child layout params, so
			// getLayoutParams is not null when the width is set.
			View indexchild = inflater.inflate(R.layout.market_singleindex_layout, indexlayout, false);
			ViewGroup.LayoutParams childparams = indexchild.getLayoutParams();
			childparams.width = mWidth / 3;
			indexchild.setLayoutParams(childparams);
			indexlayout.addView(indexchild);
			indexchild.setOnClickListener(mOnClickListener);

			TextView indexname = (TextView) indexchild.findViewById(R.id.index_name);
			indexname.setText(indexTitle[i + 3]);
			indexname.setTag(indexCode[i + 3]);
		}
		StockHelper.mHandler.setUsMarkstockfragment(this);
	}

	private void initdata() {

		grouptags = getResources().getStringArray(R.array.usmarketgrouptags);
		risecolor = getResources().getColor(R.color.common_font_rise);
		fallcolor = getResources().getColor(R.color.common_font_fall);
		normalcolor = getResources().getColor(R.color.common_font_nomal);
		percentstr = getResources().getString(R.string.percent_text);
		zhonggaiColorBg = getResources().getColor(R.color.child_stock_area_tag);
		riseColorBg = getResources().getColor(R.color.group_tag_rise_color);
		fallColorBg = getResources().getColor(R.color.group_tag_fall_color);
		defaultVal = getResources().getString(R.string.stock_quote_defaultval);
	}

	/**
	 * Called from the Timer thread, not the main thread.
	 */
	public void reqdataInTimer() {
		getData();
	}

	/**
	 * Does nothing when offline or when StockHelper.CONNECT_RESULT is false. The four requests go
	 * out only while timeflag is true. Since onStart and onMResume set it, the first tick always
	 * sends; later ticks send only if the previous DataUtils.checktime(TIMES_US) returned true.
	 */
	private void getData() {
		//判断当前网络状态是否正常
		if (!StockUtils.isNetWorkConnected(getActivity())) {

			return;
		}

		if (!StockHelper.CONNECT_RESULT) {

			return;
		}

		if (timeflag) {
			//刷新时间按钮
			if (null != btnAnimalHandler) {

				btnAnimalHandler.sendEmptyMessage(0);
			}
			//请求大盘信息：道指、纳指、标普
			StockHelper.client.reqCombSimpleJSON(73, (int) (Math.random() * 9000 + 1000), "17DJI   17IXIC  17SPX   ", (short) 3);

			//发送中概股请求
			MultiReq zreq = new MultiReq();
			zreq.setBlockid("5004310001");
			zreq.setWantnum((short) 6);
			zreq.setSorttype((short) 1);
			zreq.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(70, (int) (Math.random() * 9000 + 1000), zreq);
			//发送涨幅榜请求
			MultiReq risereq = new MultiReq();
			risereq.setSetdomain((short) 50);
			risereq.setWantnum((short) 6);
			risereq.setSorttype((short) 1);
			risereq.setBlockid("");
			risereq.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(71, (int) (Math.random() * 9000 + 1000), risereq);
			//发送跌幅榜请求
			MultiReq fallreq = new MultiReq();
			fallreq.setSetdomain((short) 50);
			fallreq.setWantnum((short) 6);
			fallreq.setSorttype((short) 2);
			fallreq.setBlockid("");
			fallreq.setColtype(StockUtils.getSortNum(2));
			StockHelper.client.reqNewSimpleMultiJSON(72, (int) (Math.random() * 9000 + 1000), fallreq);

		}
		timeflag = DataUtils.checktime(TimeData.TIMES_US);
	}

	@Override
	public void reqdata() {
		//判断当前网络状态是否正常
		if (!StockUtils.isNetWorkConnected(getActivity()) || !StockHelper.CONNECT_RESULT) {

			return;
		}

		super.reqdata();
		MultiReq req = new MultiReq();
		req.setColtype(StockUtils.getSortNum(2));
		req.setStartxh((short) 0);
		req.setWantnum((short) 10);
		req.setSorttype((short) 1);
		StockHelper.mRunnable.setMultireq(req);
		StockHelper.mRunnable.setReqtag(69);
		new Thread(StockHelper.mRunnable).start();
	}

	@Override
	public void refreshView(ArrayList<Quote> quotelist) {

		super.refreshView(quotelist);
		indexQuoelist = quotelist;
		Quote quote = null;
		for (int i = 0; i < indexlayout.getChildCount(); i++) {

			RelativeLayout childlayout = (RelativeLayout) indexlayout.getChildAt(i);
			TextView indexname = (TextView) childlayout.findViewById(R.id.index_name);
			String code = indexname.getTag().toString();
			boolean match = false;
			for (int m = 0; m < quotelist.size(); m++) {

				quote = quotelist.get(m);
				if (code.equals(quote.getCode())) {

					match = true;
					break;
				}
			}
			if (match) {

				float close = quote.getClose();
				float now = quote.getNow();

				TextView nowview = (TextView) childlayout.findViewById(R.id.index_now);
				TextView rangeview = (TextView) childlayout.findViewById(R.id.index_range);
				TextView rangepercentview = (TextView) childlayout.findViewById(R.id.index_range_percent);

				// A price of 0 shows the placeholder in all three fields, but the colours below
				// are still taken from now - close.
				if (now == 0) {
					nowview.setText(defaultVal);
					rangeview.setText(defaultVal);
					rangepercentview.setText(defaultVal);
				} else {
					indexname.setText(quote.getName());
					nowview.setText(DataUtils.rahToStr(now, quote.getTpflag(), quote.getSetcode()));
					rangeview.setText(DataUtils.rahToStr(now - close, quote.getTpflag(), quote.getSetcode()));
					// Percent change is (now - close) / close * 100. For example, close 17000 and
					// now 17170 gives a range of 170 and 1 percent, formatted to 2 places. A close
					// of 0 shows the placeholder in the normal colour.
					rangepercentview.setText(close == 0 ? defaultVal
							: DataUtils.rahToStr((now - close) / close * 100, 2, quote.getSetcode()) + percentstr);
				}
				nowview.setTextColor(StockUtils.getBgColor(now - close, normalcolor, risecolor, fallcolor));
				rangeview.setTextColor(StockUtils.getBgColor(now - close, normalcolor, risecolor, fallcolor));
				rangepercentview.setTextColor(StockUtils.getBgColor(close == 0 ? 0 : now - close, normalcolor, risecolor, fallcolor));
			}
			childlayout.setTag(i);
		}
	}

	/**
	 * Tile tags stay null until refreshView runs, so earlier taps are ignored. Positions 0 to 2
	 * also send one analytics event each.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (null != v.getTag()) {

				int position = (Integer) v.getTag();
				if (null != indexQuoelist) {

					StockUtils.startStock(getActivity(), indexQuoelist, position);
				}
				if (position == 0) {

					UMengUtil.onEvent(getActivity(), "030201");
				} else if (position == 1) {

					UMengUtil.onEvent(getActivity(), "030202");
				} else if (position == 2) {

					UMengUtil.onEvent(getActivity(), "030203");
				}
			}
		}
	};

	/**
	 * Opens StockListActivity with STOCK_LIST_TAG 6, 7 or 8 for the zhonggai, rise or fall button.
	 * Only the zhonggai button adds a block id and name, while setdomain 50 is added for all
	 * three.
	 */
	View.OnClickListener moreOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(getActivity(), StockListActivity.class);
			if (v == zhonggaiBtn) {

				UMengUtil.onEvent(getActivity(), "030701");
				EventUtil.onEvent("02070100");
				intent.putExtra("STOCK_LIST_TAG", 6);
				intent.putExtra("blockID", "5004310001");
				intent.putExtra("name", "中概股");
			} else if (v == risemoreBtn) {

				UMengUtil.onEvent(getActivity(), "030702");
				EventUtil.onEvent("02070200");
				intent.putExtra("STOCK_LIST_TAG", 7);
			} else if (v == fallmoreBtn) {

				UMengUtil.onEvent(getActivity(), "030703");
				EventUtil.onEvent("02070300");
				intent.putExtra("STOCK_LIST_TAG", 8);
			}
			intent.putExtra("setdomain", 50);
			startActivity(intent);
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		Log.e(ChildUsStockFragment.class.getSimpleName(), "onStart");

		pflag = true;
		timeflag = true;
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

				if (pflag) {
					reqdata();
				}
			}
		});
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFESH_VIEW_BROCAST_ACTION");
		getActivity().registerReceiver(mReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(ChildUsStockFragment.class.getSimpleName(), "onDestroyView");
		pflag = false;
		cancelTimeTask();

		try {
			getActivity().unregisterReceiver(mReceiver);
		} catch (Exception e) {
			Log.d("ChildStockFragment", "receiver 未注册...");
		}
	}

	@Override
	public void onMPause() {
		super.onMPause();
		Log.e(ChildUsStockFragment.class.getSimpleName(), "onMPause");
		pflag = false;
		cancelTimeTask();
	}

	@Override
	public void onMResume() {
		super.onMResume();
		pflag = true;
		timeflag = true;
		Log.e(ChildUsStockFragment.class.getSimpleName(), "onMResume");
		initTimer();
		EventUtil.onEvent("02070000");
	}

	@Override
	public void setReqListener(ReqListener reqListener) {
	}
}
