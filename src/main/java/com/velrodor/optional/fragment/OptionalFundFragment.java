/*
 * Shows fund-flow data for the watch-list stocks whose market ID is 0 or 1, in a pull-to-refresh
 * list under a header that scrolls sideways. The watch list comes from the host activity's intent
 * or from refreashView, and each kept entry becomes a FundFlowEntity that holds only its market
 * and code. reqFundData sends one FlowsReq for all of them through the shared StockRunnable on a
 * new thread. reqFundDone takes the reply, sorts it by the default sort type and column, and hands
 * it to the adapter. A background loop started in autoRefeash repeats the request at the
 * configured interval and waits on lockObj between rounds; destroyThread ends that loop.
 */
package com.velrodor.optional.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.data.TimeData;
import com.velrodor.data.req.FlowsReq;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.util.StockHandler;
import com.velrodor.fragment.util.StockRunnable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.adapter.OptionalFundListAdapter;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.view.XHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股资金Fragment
 *
 */
public class OptionalFundFragment extends OptionalBaseFragment {

	/* 副表头标题 */
	private TextView mNameTxt;
	/* 自选股主表list */
	private PullToRefreshListView mListView;
	/* 自选股适配器 */
	private OptionalFundListAdapter mAdapter;
	/* 自选股列表 */
	private List<Optional> optionalList;
	/* 自选股资金数据 */
	private List<FundFlowEntity> mList;
	private XHorizontalScrollView scrollview;
	/* Fragment的根view */
	private View mRootView;
	/* 宽度 */
	private int mWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The three flags are set again each time the view is created, so a refresh loop stopped
		// by onDestroyView can run again.
		super.onCreateView(inflater, container, savedInstanceState);
		threadflag = true;
		pflag = true;
		timeflag = true;
		// The root view is inflated only once and kept. On later calls it is detached from its old
		// parent, because a view that still has a parent cannot be added to a new container.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.optional_market, container, false);
			// The fragment registers with the StockHandler singleton only when the view is first
			// inflated.
			StockHandler.getInstance().setOptionalFundFragment(this);
			initView(mRootView);
			initData();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		UMengUtil.onEvent(mContext, "0217");
		EventUtil.onEvent("01090000");
		// This runs on every onCreateView. If the loop thread already exists, only a single
		// one-off request is made.
		autoRefeash();
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView(View view) {
		int[] ints = StockUtils.getScreenParam(getActivity());
		mWidth = ints[0];
		// Each column is a third of ints[0], which is taken as the screen width. For example, 1080
		// becomes 360 per column.
		mWidth = mWidth / 3;
		/* 主表头滚动过程中两边的标志 */
		leftSign = (ImageView) view.findViewById(R.id.left_sign);
		rightSign = (ImageView) view.findViewById(R.id.right_sign);

		String[] maintabtitles = getResources().getStringArray(R.array.optional_fund_title_menu);
		/* 主表头标题滚动 */
		scrollview = (XHorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		scrollview.setScrollView(views, 0, new XHorizontalScrollView.SendCurrentX() {

			@Override
			public void currentX(int currentX, int t) {
			}
		});
		// The scroller joins the inherited views list, the same list that was handed to
		// setScrollView above.
		views.add(scrollview);
		/* 主表中左右两个标志 */
		StockUtils.initScrollViewListener(scrollview, mWidth, leftSign, rightSign, 10); 
        
		/* 主表头title布局 */
		menuTitle = (LinearLayout) view.findViewById(R.id.title_layout);
		/* 第一个一般排序标题特殊处理，放在了title_item布局中，其他全部都是在代码中new出来 */
		mNameTxt = (TextView) view.findViewById(R.id.name_text);
		LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) mNameTxt.getLayoutParams();
		nameParams.width = mWidth;
		mNameTxt.setLayoutParams(nameParams);
		/* 设置标题名字 */
		mNameTxt.setText(maintabtitles[0]);
		// The name column carries tag 0 and gets no click listener here. The generated titles
		// carry tags 1 to n-1 and go to mFundOnClickListener.
		mNameTxt.setTag((short) 0);
		/* 添加其他需要排序的主表头 */
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// The loop starts at 1 because title 0 is placed in the name TextView from the layout.
		for (int i = 1; i < maintabtitles.length; i++) {
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(lp);
			titleText.setGravity(Gravity.CENTER);
			titleText.setText(maintabtitles[i]);
			titleText.setTextColor(getResources().getColor(R.color.common_font_black));
			titleText.setPadding(0, 0, 30, 0);
			/* 将该标题添加到title布局中去 */
			menuTitle.addView(titleText);
			titleText.setTag((short) i);
			titleText.setOnClickListener(mFundOnClickListener);
		}
		mListView = (PullToRefreshListView) view.findViewById(R.id.pulltorefreshlistview);
		/* 初始化自选股listview适配器 */
		mAdapter = new OptionalFundListAdapter(mContext, mWidth, 0, new ArrayList<FundFlowEntity>(), this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EventUtil.onEvent("01090100");
				if (mList != null) {
					try {
						// The clicked position is shifted down by one before it is used as an
						// index into the quote list built from mList. Any exception from the
						// conversion or the launch is caught and printed.
						StockUtils.startStock(mContext, StockUtils.fund2Quote(mList), position - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		});
		/* 下拉刷新 */
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqFundData();
			}
		});
	}

	private void initData() {
		try {
			// The watch list is read from the activity's intent extras, not from fragment
			// arguments. A missing extra leaves mList empty.
			Bundle args = getActivity().getIntent().getExtras();
			if (args != null) {
				optionalList = (ArrayList<Optional>) args.getSerializable("OptionaList");
			}
			/* 自选股主表自选股初始化 */
			mList = new ArrayList<FundFlowEntity>();
			if (optionalList != null) {
				for (Optional op : optionalList) {
					// Only market IDs 0 and 1 are kept. For example, entries with IDs 0, 2 and 1
					// produce two entities.
					if (op.getIMarketID() == 0 || op.getIMarketID() == 1) {
						FundFlowEntity en = new FundFlowEntity();
						en.setSetcode(op.getIMarketID());
						en.setCode(op.getSzLable());
						mList.add(en);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.d("参数获取异常...getArguments", e);
		}
	}

	/**
	 * @说明：重新自选股显示
	 * @param showOptionals
	 */
	public void refreashView(List<Optional> showOptionals) {
		// A null list is ignored. An empty list makes mList empty, so reqFundData sends nothing.
		if (showOptionals != null) {
			optionalList = showOptionals;
			List<FundFlowEntity> list = new ArrayList<FundFlowEntity>();
			for (Optional op : optionalList) {
				if (op.getIMarketID() == 0 || op.getIMarketID() == 1) {
					FundFlowEntity en = new FundFlowEntity();
					en.setSetcode(op.getIMarketID());
					en.setCode(op.getSzLable());
					list.add(en);
				}
			}
			mList = list;
			reqFundData();
		}
	}

	/**
	 * @说明：自选股资金查询
	 */
	private void reqFundData() {
		if (mList == null || mList.isEmpty()) {
			return;
		}
		FlowsReq req = new FlowsReq();
		req.setReq(4408);
		// The count and the code header are both derived from the same mList, so they stay in
		// step.
		req.setNum(mList.size());
		req.setCodehead(OptionalUtil.buildMarketPara2(mList));
		// The request and tag 82 are set on the StockRunnable singleton, which then runs on a
		// fresh thread.
		StockRunnable runnable = StockRunnable.getInstance();
		runnable.setReqtag(82);
		runnable.setFlowsReq(req);
		new Thread(runnable).start();
	}

	public void reqFundDone(List<FundFlowEntity> fundFlows) {
		if (fundFlows != null && !fundFlows.isEmpty()) {
			// A reply that arrives while isSorting is true is dropped, but the refresh indicator
			// is still closed below.
			if (!isSorting) {
				mList = fundFlows;
				sortFundInfo(defaultsorttype, defalutcoltype);
			}
		}
		mListView.onRefreshComplete();
	}

	@Override
	protected void sortFundInfo(int sortType, int column) {
		// isSorting is cleared before the empty check, so a sort of an empty list still ends the
		// sorting state.
		isSorting = false;
		if (mList == null || mList.size() == 0) {
			return;
		}
		ArrayList<FundFlowEntity> list = new ArrayList<FundFlowEntity>();
		// The sorted list replaces mList and is pushed to the adapter with a change notice.
		list = StockUtils.sortFundCollectionAll((ArrayList<FundFlowEntity>) mList, sortType, column);
		mList = list;
		mAdapter.setmList(mList);
		mAdapter.notifyDataSetChanged();
	}

	public void setPflag(boolean pflag) {
		this.pflag = pflag;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing pflag makes the loop skip requests while the fragment is paused. setPflag lets
		// other code turn it back on.
		pflag = false;
	}

	/**
	 * The loop flag is cleared first, then the thread is interrupted and lockObj is notified. This
	 * wakes any timed wait, so the loop exits rather than sleeping out its interval.
	 */
	private void destroyThread() {
		threadflag = false;
		if (mthread != null) {
			mthread.interrupt();
		}
		synchronized (lockObj) {
			lockObj.notify();
		}
		mthread = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		destroyThread();
	}

	/**
	 * 自动刷新
	 */
	private void autoRefeash() {
		if (mthread == null) {
			mthread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (threadflag) {
						synchronized (lockObj) {
							// The loop requests only when the fragment is active, within the check
							// for the trading time, and not sorting. timeflag comes from the
							// previous round or from onCreateView.
							if (pflag && timeflag && !isSorting) {
								reqFundData();
							}
							try {
								// DataUtils.checktime with TimeData.TIMES_DEFALUT decides whether
								// the next round may request.
								if (!DataUtils.checktime(TimeData.TIMES_DEFALUT)) {
									timeflag = false;
								} else {
									timeflag = true;
								}
								int timeinterval = StockUtils.getRefreshInterval(getActivity());
								// An interval of 0 ends the loop, but mthread is not cleared.
								// Later autoRefeash calls then take the one-off branch.
								if (timeinterval == 0) {
									break;
								}
								// The interval is in seconds, so 5 gives a 5000 ms wait. Waiting
								// releases lockObj so destroyThread can notify.
								lockObj.wait(timeinterval * 1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
								// An interrupt, for example the one from destroyThread, ends the
								// loop.
								break;
							}
						}
					}
				}
			});
			mthread.start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					reqFundData();
				}
			}).start();
		}
	}


}
