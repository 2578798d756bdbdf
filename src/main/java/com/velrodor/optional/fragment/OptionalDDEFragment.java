/*
 * Shows DDE fund-flow rows for the watch-list stocks in a pull-to-refresh list with horizontally
 * scrolling columns. The rows start from the watch list passed in the activity's intent or from
 * refreashView, keeping only market IDs 0 and 1. reqDDEData sends one request on a background
 * thread, and the answer comes back through reqDDEDone, which sorts the rows and hands them to the
 * adapter. A polling thread repeats the request under lockObj while the flags allow it. onDestroy
 * clears threadflag and wakes that thread so it stops.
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
 * 自选股DDE
 * 
 */
public class OptionalDDEFragment extends OptionalBaseFragment {
	private View mRootView;
	private PullToRefreshListView mListView;
	private TextView mNameTxt;
	private List<FundFlowEntity> mList;
	private OptionalFundListAdapter mAdapter;
	private XHorizontalScrollView scrollview;
	/**
	 * Each column's width in pixels: a third of the screen width, used for the name column, every
	 * title column and the adapter's cells.
	 */
	private int mWidth;

	private List<Optional> optionalList;
	private boolean isFirst;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// All three polling flags are raised again on each view creation, so a view that was
		// paused and then re-created resumes requesting.
		threadflag = true;
		pflag = true;
		timeflag = true;
		// The inflated view is kept across view re-creations, so setup and initData run only once
		// per fragment instance.
		if (mRootView == null) {
			isFirst = true;
			mRootView = inflater.inflate(R.layout.optional_market, container, false);
			StockHandler.getInstance().setOptionalDDEFragment(this);
			initView(mRootView);
			initData();
		} else {
			isFirst = false;
			// A reused view may still be attached to its old container, and Android refuses to add
			// a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		UMengUtil.onEvent(mContext, "0218");
		EventUtil.onEvent("01100000");

		// 实时数据请求
		autoRefeash();
		return mRootView;
	}

	public void onPause() {
		super.onPause();
		pflag = false;
	}

	@Override
	public void onDestroy() {
		// Clearing the flag under the lock and notifying wakes the polling thread out of its timed
		// wait, so its loop ends at once.
		synchronized (lockObj) {
			threadflag = false;
			lockObj.notifyAll();
		}
		super.onDestroy();
	}

	private void initView(final View view) {
		mWidth = StockUtils.getScreenParam(getActivity())[0];
		mWidth = mWidth / 3;
		leftSign = (ImageView) view.findViewById(R.id.left_sign);
		rightSign = (ImageView) view.findViewById(R.id.right_sign);
		String[] maintabtitles = this.getResources().getStringArray(R.array.optional_dde_title_menu);
		scrollview = (XHorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		scrollview.setScrollView(views, 0, new XHorizontalScrollView.SendCurrentX() {
			@Override
			public void currentX(int currentX, int t) {

			}
		});
		views.add(scrollview);
		StockUtils.initScrollViewListener(scrollview, mWidth, leftSign, rightSign, 9);
		menuTitle = (LinearLayout) view.findViewById(R.id.title_layout);

		mNameTxt = (TextView) view.findViewById(R.id.name_text);
		LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) mNameTxt.getLayoutParams();
		nameParams.width = mWidth;
		mNameTxt.setLayoutParams(nameParams);
		mNameTxt.setText(maintabtitles[0]);
		// Each title's tag is its Short column index, with 0 for the name column, matching the
		// string-array order.
		mNameTxt.setTag(Short.valueOf((short) 0));

		LinearLayout.LayoutParams commonParams = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		commonParams.gravity = Gravity.CENTER_VERTICAL;
		// Index 0 is taken by mNameTxt above, so the generated titles start at 1.
		for (int i = 1; i < maintabtitles.length; i++) {
			TextView titleText = new TextView(mContext);
			titleText.setLayoutParams(commonParams);
			titleText.setGravity(Gravity.CENTER);
			titleText.setText(maintabtitles[i]);
			titleText.setTextColor(getResources().getColor(R.color.common_font_black));
			titleText.setPadding(0, 0, 30, 0);
			menuTitle.addView(titleText);
			titleText.setTag(Short.valueOf((short) i));
			titleText.setOnClickListener(mFundOnClickListener);
		}

		mListView = (PullToRefreshListView) view.findViewById(R.id.pulltorefreshlistview);
		// The adapter starts empty; rows reach it only through sortFundInfo.
		mAdapter = new OptionalFundListAdapter(mContext, mWidth, 1, new ArrayList<FundFlowEntity>(), this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EventUtil.onEvent("01100100");
				if (mList != null) {
					try {
						// The list's position counts the pull-to-refresh header row, so one is
						// subtracted to index into mList.
						StockUtils.startStock(mContext, StockUtils.fund2Quote(mList), position - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqDDEData();
			}
		});

	}

	@SuppressWarnings("unchecked")
	private void initData() {
		try {
			Bundle args = getActivity().getIntent().getExtras();
			if (args != null) {
				// Only the "OptionaList" extra is read; if it is absent, mList stays empty and
				// reqDDEData sends nothing.
				this.optionalList = (ArrayList<Optional>) args.getSerializable("OptionaList");
			}
			mList = new ArrayList<FundFlowEntity>();
			if (optionalList != null) {
				for (Optional op : optionalList) {
					// Only market IDs 0 and 1 become rows; for example, three optionals with IDs
					// 0, 1 and 2 give two rows.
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

	public void refreashView(List<Optional> showOptionals) {
		if (showOptionals != null) {
			this.optionalList = showOptionals;
			List<FundFlowEntity> list = new ArrayList<FundFlowEntity>();
			for (Optional op : showOptionals) {
				if (op.getIMarketID() == 0 || op.getIMarketID() == 1) {
					FundFlowEntity en = new FundFlowEntity();
					en.setSetcode(op.getIMarketID());
					en.setCode(op.getSzLable());
					list.add(en);
				}
			}
			// The new list replaces any rows already shown, and a request is sent at once instead
			// of waiting for the next poll.
			mList = list;
			reqDDEData();
		}
	}

	private void reqDDEData() {
		// With no rows there is nothing to ask for, so a pull-to-refresh then gets no reqDDEDone
		// call to end it.
		if (mList != null && !mList.isEmpty()) {
			FlowsReq req = new FlowsReq();
			req.setReq(4401);
			// The count tells the request how many code entries the codehead built from mList
			// holds.
			req.setNum(mList.size());
			req.setCodehead(OptionalUtil.buildMarketPara2(mList));
			// StockRunnable is a shared instance, so these settings overwrite whatever the
			// previous caller stored in it.
			StockRunnable runnable = StockRunnable.getInstance();
			runnable.setReqtag(75);
			runnable.setFlowsReq(req);
			new Thread(runnable).start();
		}
	}

	public void reqDDEDataPlaceholder() {
	}

	public void setPflag(boolean pflag) {
		this.pflag = pflag;
	}

	/** The DDE rows of the watch-list stocks (request 75); results that come during a sort are dropped. */
	public void reqDDEDone(ArrayList<FundFlowEntity> ddes) {
		if (ddes != null && !ddes.isEmpty() && !isSorting) {
			mList = ddes;
			sortFundInfo(defaultsorttype, defalutcoltype);
		}
		// The refresh spinner is stopped even when the result is empty or dropped.
		mListView.onRefreshComplete();
	}

	@Override
	protected void sortFundInfo(int sortType, int column) {
		// The sort flag is cleared before the empty check, so polling resumes even when there is
		// nothing to sort.
		isSorting = false;
		if (mList == null || mList.size() == 0) {
			return;
		}
		// The sorted collection replaces mList, so positions in the item click handler follow the
		// displayed order.
		mList = StockUtils.sortFundCollectionAll((ArrayList<FundFlowEntity>) mList, sortType, column);
		mAdapter.setmList(mList);
		mAdapter.notifyDataSetChanged();
	}

	/** Asks the DDE rows now and then on the refresh interval while the market is open. */
	private void autoRefeash() {
		if (mthread == null) {
			// Only the first call starts the polling thread; later view creations just fire one
			// request, since the thread is still running.
			mthread = new Thread(new Runnable() {
				@Override
				public void run() {
					while (threadflag) {
						synchronized (lockObj) {
							if (pflag && timeflag && !isSorting) {
								reqDDEData();
							}
							try {
								// The market-time check runs after the request, so it gates the
								// next cycle's request, not this one.
								timeflag = DataUtils.checktime(TimeData.TIMES_DEFALUT);
								int timeinterval = StockUtils.getRefreshInterval(getActivity());
								// An interval of 0 ends polling for good; nothing in this class
								// restarts the thread.
								if (timeinterval == 0) {
									break;
								}
								// wait releases lockObj while sleeping; for example, an interval
								// of 5 waits 5000 ms unless onDestroy notifies first.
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
			new Thread(new Runnable() {
				@Override
				public void run() {
					reqDDEData();
				}
			}).start();
		}
	}
}
