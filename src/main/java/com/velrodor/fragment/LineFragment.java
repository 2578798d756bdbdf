/*
 * Shows an intraday line chart for the quote passed in the host activity's intent under "bean",
 * next to a tab host of trade fragments that can be expanded or collapsed. onCreateView injects
 * the views, loads the quote's market time layout into the chart (initdata) and then builds the
 * tabs (initview); onActivityCreated and onStart decide whether to call reqdata. reqdata sends
 * socket request 161, parses the reply and posts it to mHandler, which puts the entities on the
 * chart and then may start a fund-flow history query through queryHistoryDdeOther.
 * getHisDdeDoneOther merges such history into the chart's entities. Static state in StockHelper
 * (L4_VALUE, expand_status, Loginresult, mHandler, mRunnable) is read and written here and shared
 * with other screens.
 */
package com.velrodor.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocClient;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9505;
import com.velrodor.data.req.FundReq;
import com.velrodor.entity.HistoryDdeOther;
import com.velrodor.entity.LineEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.view.ITouchable;
import com.velrodor.view.LineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LineFragment extends Fragment {
	/**
	 * destroyThread clears this field and notifies lockObj, the monitor any waiter on threadflag
	 * would block on.
	 */
	public Thread mthread;
	private final Object lockObj = new Object();
	/**
	 * Measured width of the fragment root, refreshed on every global layout pass; stays 0 until
	 * the first layout, so expanding earlier would give zero widths.
	 */
	private int mWidth;

	private short setcode;

	private View view;
	private LayoutInflater inflater;

	private Quote bean;

	/**
	 * True from onCreateView until destroyThread runs in onDestroyView.
	 */
	public boolean threadflag;

	@ViewInject(R.id.linefragment_view)
	public LineChart lineview;
	@ViewInject(R.id.btn_show_sellbuyview)
	public ImageView btn;
	@ViewInject(R.id.btn_land)
	public ImageView btn_land;
	@ViewInject(R.id.progressbar_loading)
	public View loadingbar;

	@ViewInject(R.id.sellbuy_view)
	public FragmentTabHost mtab;
	@ResInject(id = R.array.l2tradetabtitle, type = ResType.StringArray)
	private String[] l2tradetabtitle;
	@ResInject(id = R.array.tradetabtitle, type = ResType.StringArray)
	private String[] tabtitles;
	
	/**
	 * Paired by index with tabtitles, as ml2tabFragments is with l2tradetabtitle; a title array
	 * longer than its fragment array makes the initview loop index out of bounds.
	 */
	private final Class[] mtabFragments = { TradeFragment.class,
			TradeListFragment.class };
	private final Class[] ml2tabFragments = { TenStallFragment.class,
			L2TradeListFragment.class };

	private SocClient mclient;

	/**
	 * True while the fragment is resumed, false after onPause.
	 */
	public boolean pflag = true;
	private int grouptype;
	/**
	 * initdata overwrites bean from the intent during onCreateView, so a value set before that is
	 * replaced.
	 */
	public void setBean(Quote bean) {
		this.bean = bean;
	}

	/**
	 * Flips the requested orientation and sets StockHelper.L4_VALUE before recordEvent: "43" when
	 * going to landscape, "44" when going back to portrait.
	 */
	@OnClick(R.id.btn_land)
	public void btnclick(View v) {
		if (v == btn_land) {
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				StockHelper.L4_VALUE = "43";
			}else{
				StockHelper.L4_VALUE = "44";
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		StockUtils.recordEvent();
	}

	/**
	 * Injection must come first because initdata writes to lineview, and initdata must precede
	 * initview because the tab choice reads grouptype and setcode.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.d("LineFragment onCreateView...");
		mclient = StockHelper.client;
		this.inflater = inflater;
		threadflag = true;
		pflag = true;
		view = inflater.inflate(R.layout.linechart_fragment, container, false);
		ViewUtils.inject(this, view);
		initdata();
		initview();
		return view;
	}

	/**
	 * setup must run before addTab. Level-2 tabs are used only when Loginresult is 0 or -2, the
	 * user has isVip 1, grouptype is 6 or 3 and setcode is below 17; otherwise the ordinary tabs
	 * are used.
	 */
	private void initview() {
		mtab.setup(getActivity(), getChildFragmentManager(),
				android.R.id.tabcontent);
		final String tabtitle[];
		final Class tabFragments[];
		if ((StockHelper.Loginresult == 0 || StockHelper.Loginresult == -2)
				&& PersonalCenterApp.getUSER().isVip == 1
				&& (grouptype == 6 || grouptype==3)
				&& setcode < 17) {
			tabtitle = l2tradetabtitle;
			tabFragments = ml2tabFragments;
		} else {
			tabtitle = tabtitles;
			tabFragments = mtabFragments;
		}
		for (int i = 0; i < tabtitle.length; i++) {
			String title = tabtitle[i];
			View v = inflater.inflate(R.layout.tab_layout1, null);
			TextView textView = (TextView) v.findViewById(R.id.tab_title);
			textView.setText(title);
			// The title doubles as the tab tag, so two equal titles would give clashing tags.
			mtab.addTab(mtab.newTabSpec(title).setIndicator(v),
					tabFragments[i], new Bundle());
		}
		
		// In landscape the chart also gets a left margin from stock_land_chart_left.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			lineview.LANDSCAPE = false;
		}
		else
		{
			lineview.LANDSCAPE = true;
			lineview.left = (int) getResources().getDimension(R.dimen.stock_land_chart_left);
		}
		mtab.getTabWidget().setDividerDrawable(null);
	}

	/**
	 * Throws if the intent has no "bean" extra. The time array from the market type sets both the
	 * chart's segments and its maximum point count.
	 */
	private void initdata() {
		bean = (Quote) getActivity().getIntent()
				.getSerializableExtra("bean");
		String timearray[][] = StockUtils.getMarketTimeNum(StockUtils
				.getMarketType(bean.getSetcode(), bean.getCode()));
		grouptype = StockUtils.getGroupType(bean.getSetcode(), bean.getCode());
		setcode = bean.getSetcode();
		lineview.setTimearray(timearray);
		lineview.setMaxnum(DataUtils.getTimeNum(timearray));
		lineview.setGrouptype(grouptype);
		lineview.setSetcode(bean.getSetcode());
		lineview.setCode(bean.getCode());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Selects the first tab's look before any tab change happens.
		mtab.setOnTabChangedListener(mOnTabChangedListener);
		StockUtils.upCurrectView(
				getActivity().getApplicationContext(), mtab, 0);
		// The chart gets the touch listener only in portrait. The expand button is hidden for
		// grouptype 7, for setcode 16 and always in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			lineview.setOnViewTouchListener(mOnViewTouchListener);
			if (grouptype == 7
					|| setcode == 16) {
				btn.setVisibility(View.GONE);
			} else {
				btn.setVisibility(View.VISIBLE);
			}
			btn.setOnClickListener(mOnClickListener);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			btn.setVisibility(View.GONE);
		}
		ViewTreeObserver vto = view.getViewTreeObserver();
		// Never removed, so mWidth follows every later layout pass.
		vto.addOnGlobalLayoutListener(mListener);
        // Failures here, including a host that is not a StockActivity, are only logged, so the tab
        // styling and request below are skipped together.
        try
		{
			StockActivity stockactivity = (StockActivity)getActivity();
			TabWidget tabwidget = mtab.getTabWidget();
			ViewGroup.LayoutParams params = tabwidget.getLayoutParams();
			params.height = (int)stockactivity.getApplicationContext().getResources().getDimension(R.dimen.stock_tab_height);
			tabwidget.setLayoutParams(params);
			tabwidget.setBackgroundResource(R.color.white);
			Quote quotebean = (Quote) stockactivity.getIntent()
					.getSerializableExtra("bean");
			// reqdata runs only when the intent's quote matches StockHelper.CODE_STR and
			// SETCODE_STR, the quote fragment already holds a quote and linefirst is false.
			if (quotebean.getCode().equals(StockHelper.CODE_STR)
					&& (String.valueOf(quotebean.getSetcode()).equals(
							StockHelper.SETCODE_STR) || quotebean
							.getSetcode() == Short.parseShort(StockHelper.SETCODE_STR)))
				if (stockactivity.quotefragment.quote != null) {
					if (!stockactivity.linefirst)
						reqdata();
				}
			
		}catch(Exception ex)
		{
			LogUtils.d("",ex);
		}
	}

	public void onResume() {
		super.onResume();
		pflag = true;
	}

	/**
	 * Unlike onActivityCreated, the cast below is outside the try, so a host of another type
	 * throws here.
	 */
	public void onStart() {
		super.onStart();
		StockUtils.recordEvent();

		StockActivity stockactivity = (StockActivity) getActivity();
		// Landscape chart mode requests at once. Otherwise a request is made only when the quote
		// fragment has set lineFlag to 1; its quote is taken, and lineFlag and linefirst are
		// cleared so later starts do not request again.
		if (stockactivity.landLineChart && stockactivity.landmode) {
			reqdata();
		} else {
			try
			{
				StockQuoteFragment stockQuoteFragment = (StockQuoteFragment)stockactivity.getSupportFragmentManager().findFragmentByTag("quotefragment");
				if(stockQuoteFragment != null && 
						stockQuoteFragment.lineFlag == 1){
					bean = stockQuoteFragment.quote;
					reqdata();
					stockQuoteFragment.lineFlag = 0;
					stockactivity.linefirst = false;
				}
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
		}
	}

	/**
	 * The socket reply arrives in the callback, so the parsed list goes through mHandler and the
	 * chart is updated on the handler's thread, not in the callback.
	 */
	public synchronized void reqdata() {
		lineview.setQuote(bean);
		if (grouptype == 6)
			EventUtil.onEvent("7002");
		else if (grouptype == 5)
			EventUtil.onEvent("8002");
		LogUtils.d("linefragment 请求数据 入口...");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", bean.getCode());
		map.put("setcode", bean.getSetcode());
		// Request 161 carries only the quote's code and setcode.
		SocketUtils.send(161, map, new SocketReqCallBack() {

			@Override
			public void onSuccess(HQResultData info) {
				Message msg = Message.obtain();
				msg.what = 0;

				msg.obj = (ArrayList<LineEntity>) Parse9505.getInstance().parseData(
						info.getAnsBuf());

				mHandler.sendMessage(msg);
			}

		});
	}

	/**
	 * Of the child fragments, only TenStallFragment instances are registered with
	 * StockHelper.mHandler and asked to reload.
	 */
	private synchronized void childReqData() {

		List<Fragment> fragments = getChildFragmentManager().getFragments();
		for (Fragment fragment : fragments) {
			if (fragment instanceof TenStallFragment) {
				final TenStallFragment tenstallfragment = (TenStallFragment) fragment;
				StockHelper.mHandler.setTenstallfragment(tenstallfragment);
				tenstallfragment.reqdata();
				// When the tabs show the first tab, a scroll to the bottom is posted so it runs
				// after the current work, and the loop stops at this fragment.
				if (mtab.getVisibility() == View.VISIBLE
						&& mtab.getCurrentTab() == 0) {
					Handler mhandler = new Handler();
					mhandler.post(new Runnable() {
						@Override
						public void run() {
							tenstallfragment.mscrollview
									.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
					break;
				}
			}
		}
	}

	/**
	 * Any message hides the loading bar; only what 0 carries chart data.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				loadingbar.setVisibility(View.GONE);
				switch (msg.what) {
				case 0:
					ArrayList<LineEntity> mlist = (ArrayList<LineEntity>) msg.obj;
					lineview.setBeans(mlist);
					// Asks for fund-flow history from index 0 for as many rows as the chart can
					// hold.
					queryHistoryDdeOther(0, lineview.getMaxnum());
					lineview.postInvalidate();

					try {
						// If the saved state says expanded but the tabs are hidden, an A-share
						// quote is re-expanded by clicking the button.
						if (StockHelper.expand_status
								&& mtab.getVisibility() == View.GONE
								&& StockUtils.isA(bean.getSetcode(),
										bean.getCode())) {
							btn.performClick();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	ViewTreeObserver.OnGlobalLayoutListener mListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		@Override
		public void onGlobalLayout() {
			mWidth = view.getMeasuredWidth();
		}
	};

	/**
	 * Toggles the tab panel. Collapsing gives the chart the full width and pins both buttons
	 * right; expanding splits the width 3:2, e.g. mWidth 1000 gives chart 600 and tabs 400, places
	 * the buttons left of the tabs, restarts the current tab fragment and reloads the ten-stall
	 * data.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				ViewGroup.LayoutParams layoutparams = lineview.getLayoutParams();
				RelativeLayout.LayoutParams btnparams = (RelativeLayout.LayoutParams) btn
						.getLayoutParams();
				RelativeLayout.LayoutParams btnLandParams = (RelativeLayout.LayoutParams) btn_land
						.getLayoutParams();
				ViewGroup.LayoutParams mtabparmas = mtab.getLayoutParams();
				if (mtab.getVisibility() == View.VISIBLE) {
					
					StockHelper.L4_VALUE = "38";
					StockHelper.expand_status = false;
					layoutparams.width = mWidth;
					mtab.setVisibility(View.GONE);
					btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					btnLandParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					btnLandParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					btn.setBackgroundResource(R.mipmap.chart_close);
				} else {
					StockHelper.L4_VALUE = "37";
					StockHelper.expand_status = true;
					layoutparams.width = 3 * mWidth / 5;
					mtabparmas.width = 2 * mWidth / 5;
					mtab.setVisibility(View.VISIBLE);
					// A rule value of 0 removes ALIGN_PARENT_RIGHT so LEFT_OF can take effect.
					btnparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
					btnparams.addRule(RelativeLayout.LEFT_OF,
							mtab.getId());
					btnLandParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);//取消
					btnLandParams.addRule(RelativeLayout.LEFT_OF,
							mtab.getId());
					btnLandParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					Fragment mfragment = getChildFragmentManager()
							.findFragmentByTag(mtab.getCurrentTabTag());
					mfragment.onStart();
					btn.setBackgroundResource(R.mipmap.chart_open);
					childReqData();
				}
				StockUtils.recordEvent();
				// The params are applied after both branches; when collapsing, the tab width is
				// left as it was because the tab host is gone.
				mtab.setLayoutParams(mtabparmas);
				lineview.setLayoutParams(layoutparams);
				btn.setLayoutParams(btnparams);
				btn_land.setLayoutParams(btnLandParams);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Passes disallow to the page's pull-to-refresh scroll view, so that the chart keeps the touch
	 * gesture when disallow is true.
	 */
	ITouchable.OnViewTouchListener mOnViewTouchListener = new ITouchable.OnViewTouchListener() {

		@Override
		public void onViewTouch(boolean disallow) {
			PullToRefreshScrollView scroll = (PullToRefreshScrollView) getActivity()
					.findViewById(R.id.stock_scrollview);
			if (scroll != null)
				scroll.getRefreshableView().requestDisallowInterceptTouchEvent(
						disallow);
		}
	};

	TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			StockUtils.upCurrectView(
					getActivity().getApplicationContext(), mtab,
					mtab.getCurrentTab());
			// Children reload only for Loginresult 0, not for -2, although initview accepts both.
			if (StockHelper.Loginresult == 0)
				childReqData();
			StockUtils.recordEvent();
		}
	};

	/**
	 * 请求历史大单数据（仅L2会员）
	 * 
	 * @param startIndex
	 *            起始序号
	 * @param size
	 *            请求的数目
	 */
	public synchronized void queryHistoryDdeOther(int startIndex, int size) {
		// Only for L2 members, and only for A-share quotes or grouptype 5 or 0. The request goes
		// into the single shared StockHelper.mRunnable with tag 471, and each call starts a new
		// thread that runs it.
		if (StockUtils.isL2Vip()
				&& (StockUtils.isA(bean.getSetcode(), bean.getCode())
						|| grouptype == 5
						|| grouptype == 0)) {
			FundReq fundreq = new FundReq();
			fundreq.setCode(bean.getCode());
			fundreq.setNum(size);
			fundreq.setPeriod((short) 7);
			fundreq.setSetcode(bean.getSetcode());
			fundreq.setStartxh(startIndex);

			StockHelper.mHandler.setLinefragment(this);
			StockHelper.mRunnable.setFundReq(fundreq);
			StockHelper.mRunnable.setReqtag(471);
			new Thread(StockHelper.mRunnable).start();
		}
	}

	/**
	 * Sorts the history by its natural order. A single entry updates only the last chart entity;
	 * more entries update entities by index up to the shorter list, e.g. 240 chart points and 100
	 * entries update points 0 to 99. Nothing changes when either list is empty.
	 */
	public void getHisDdeDoneOther(ArrayList<HistoryDdeOther> hisDde) {
		loadingbar.setVisibility(View.GONE);
		if (hisDde != null && hisDde.size() > 0) {
			Collections.sort(hisDde);

			if (lineview.getBeans() != null && lineview.getBeans().size() > 0) {
				if (hisDde.size() == 1) {
					LineEntity entity = lineview.getBeans().get(
							lineview.getBeans().size() - 1);
					entity.setFsuperinAmt(hisDde.get(0).getFsuperinAmt());
					entity.setFsuperoutAmt(hisDde.get(0).getFsuperoutAmt());
					entity.setFbiginAmt(hisDde.get(0).getFbiginAmt());
					entity.setFbigoutAmt(hisDde.get(0).getFbigoutAmt());
					entity.setFmidinAmt(hisDde.get(0).getFmidinAmt());
					entity.setFmidoutAmt(hisDde.get(0).getFmidoutAmt());
					entity.setFsmallinAmt(hisDde.get(0).getFsmallinAmt());
					entity.setFsmalloutAmt(hisDde.get(0).getFsmalloutAmt());

					entity.setFsuperinVol(hisDde.get(0).getFsuperinVol());
					entity.setFsuperoutVol(hisDde.get(0).getFsuperoutVol());
					entity.setFbiginVol(hisDde.get(0).getFbiginVol());
					entity.setFbigoutVol(hisDde.get(0).getFbigoutVol());
					entity.setFmidinVol(hisDde.get(0).getFmidinVol());
					entity.setFmidoutVol(hisDde.get(0).getFmidoutVol());
					entity.setFsmallinVol(hisDde.get(0).getFsmallinVol());
					entity.setFsmalloutVol(hisDde.get(0).getFsmalloutVol());

					entity.setFsuperinNum(hisDde.get(0).getFsuperinNum());
					entity.setFsuperoutNum(hisDde.get(0).getFsuperoutNum());
					entity.setFbiginNum(hisDde.get(0).getFbiginNum());
					entity.setFbigoutNum(hisDde.get(0).getFbigoutNum());
					entity.setFmidinNum(hisDde.get(0).getFmidinNum());
					entity.setFmidoutNum(hisDde.get(0).getFmidoutNum());
					entity.setFsmallinNum(hisDde.get(0).getFsmallinNum());
					entity.setFsmalloutNum(hisDde.get(0).getFsmalloutNum());
				} else {
					for (int i = 0; i < lineview.getBeans().size(); i++) {
						LineEntity entity = lineview.getBeans().get(i);
						if (i < hisDde.size()) {
							entity.setFsuperinAmt(hisDde.get(i).getFsuperinAmt());
							entity.setFsuperoutAmt(hisDde.get(i)
									.getFsuperoutAmt());
							entity.setFbiginAmt(hisDde.get(i).getFbiginAmt());
							entity.setFbigoutAmt(hisDde.get(i).getFbigoutAmt());
							entity.setFmidinAmt(hisDde.get(i).getFmidinAmt());
							entity.setFmidoutAmt(hisDde.get(i).getFmidoutAmt());
							entity.setFsmallinAmt(hisDde.get(i).getFsmallinAmt());
							entity.setFsmalloutAmt(hisDde.get(i)
									.getFsmalloutAmt());

							entity.setFsuperinVol(hisDde.get(i).getFsuperinVol());
							entity.setFsuperoutVol(hisDde.get(i)
									.getFsuperoutVol());
							entity.setFbiginVol(hisDde.get(i).getFbiginVol());
							entity.setFbigoutVol(hisDde.get(i).getFbigoutVol());
							entity.setFmidinVol(hisDde.get(i).getFmidinVol());
							entity.setFmidoutVol(hisDde.get(i).getFmidoutVol());
							entity.setFsmallinVol(hisDde.get(i).getFsmallinVol());
							entity.setFsmalloutVol(hisDde.get(i).getFsmalloutVol());

							entity.setFsuperinNum(hisDde.get(i).getFsuperinNum());
							entity.setFsuperoutNum(hisDde.get(i).getFsuperoutNum());
							entity.setFbiginNum(hisDde.get(i).getFbiginNum());
							entity.setFbigoutNum(hisDde.get(i).getFbigoutNum());
							entity.setFmidinNum(hisDde.get(i).getFmidinNum());
							entity.setFmidoutNum(hisDde.get(i).getFmidoutNum());
							entity.setFsmallinNum(hisDde.get(i).getFsmallinNum());
							entity.setFsmalloutNum(hisDde.get(i)
									.getFsmalloutNum());
						}
					}
				}
				lineview.postInvalidate();
			}

		}

	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Stops the worker flag before the view hierarchy is torn down.
	 */
	public void onDestroyView() {
		destroyThread();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		pflag = false;
	}

	public void destroyThread() {
		threadflag = false;
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

}
