/*
 * Shows a paged list of roll entries that the user can pull down to reload from the top or pull up
 * to load more. A pull sets pullFlag (0 for reload, 1 for more) and clears the inherited
 * mHasLoadedOnce guard, then calls queryData. queryData picks a cursor and asks
 * InformationUtil.getRollList for one page, passing this fragment as the callback. queryRollDone
 * then replaces or extends mList and narrows the pull mode once no more pages should be requested.
 * The inflated rootView is kept and reused when the view is created again.
 */
package com.velrodor.information.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.fragment.InformationBaseFragment;
import com.velrodor.information.adapter.RollAdapter;
import com.velrodor.information.module.RollEntity;
import com.velrodor.information.util.InformationUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯-滚动
 */
public class InformationRollFragment extends InformationBaseFragment {
	private PullToRefreshListView mListView;
	private CircularProgressView mProgressBar;
	private RollAdapter mAdapter;
	private TextView mNodataTxt;
	private int pullFlag;
	private List<RollEntity> mList;
	private static final int PAGE_SIZE = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView is inherited and outlives view recreation; it is built only once, and on later
		// calls it is detached from its old parent, because Android throws IllegalStateException
		// when a view that still has a parent is added again.
		if (rootView == null)
			initView();
		else {
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
		}
		UMengUtil.onEvent(mContext, "1603");
		EventUtil.onEvent("14030000");
		return rootView;
	}

	private void initView() {
		// mList holds every entry shown so far, while the adapter starts on its own empty list
		// until the first result arrives.
		mList = new ArrayList<RollEntity>();
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.information_roll_fragment, null);
		mProgressBar = (CircularProgressView) rootView
				.findViewById(R.id.progressbar_loading);
		mNodataTxt = (TextView) rootView.findViewById(R.id.nodata);
		mListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview);
		// The (false, true) proxy sets the label of the bottom pull-up header, and the (true,
		// false) proxy sets the label of the top pull-down header.
		mListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getResources().getText(R.string.up_pull));
		mListView.getLoadingLayoutProxy(true, false).setPullLabel(
				getResources().getText(R.string.down_pull));
		mListView.setMode(Mode.BOTH);
		mAdapter = new RollAdapter(new ArrayList<RollEntity>(), mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pullFlag = 0;
				mHasLoadedOnce = false;
				// Pull-down restores BOTH because queryRollDone may have narrowed the mode to
				// PULL_FROM_START after a short or capped page.
				mListView.setMode(Mode.BOTH);
				queryData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pullFlag = 1;
				mHasLoadedOnce = false;
				queryData();
			}
		});
	}

	@Override
	public void queryData() {
		// The refresh must still be marked complete on this early return, or the pull header would
		// keep spinning.
		if (!isVisible || mHasLoadedOnce) {
			mListView.onRefreshComplete();
			return;
		}
		// The centre spinner appears only for loads that no pull started, since a pull already
		// shows its own header indicator.
		if (!mListView.isRefreshing())
			mProgressBar.setVisibility(View.VISIBLE);
		// Cursor choice: "0" for a reload or an empty list, otherwise the score of the last entry;
		// with 10 entries shown, a pull-up sends entry 9's score and asks for PAGE_SIZE more.
		String lastID = "";
		if (mList != null && !mList.isEmpty()) {
			if (pullFlag == 0) {
				lastID = "0";
			} else {
				lastID = mList.get(mList.size() - 1).getScore();
			}
		} else {
			lastID = "0";
		}
		InformationUtil.getRollList(lastID, PAGE_SIZE, this);
	}

	@Override
	public void queryRollDone(List<RollEntity> datas) {
		// Setting the guard makes further queryData calls no-ops until the next pull clears it.
		mHasLoadedOnce = true;
		mProgressBar.setVisibility(View.GONE);
		mListView.onRefreshComplete();
		mNodataTxt.setVisibility(View.GONE);
		// An empty page shows the no-data text only when nothing is listed yet; entries already
		// shown stay.
		if (datas == null || datas.isEmpty()) {
			if (mList == null || mList.isEmpty()) {
				mNodataTxt.setVisibility(View.VISIBLE);
				mListView.setMode(Mode.PULL_FROM_START);
			}
		} else {
			// A page shorter than PAGE_SIZE means the end was reached: 7 results turn pull-up off.
			if (datas.size() < PAGE_SIZE)
				mListView.setMode(Mode.PULL_FROM_START);
			if (pullFlag == 0) {
				// On reload mList becomes the returned list object itself and is then shared with
				// the adapter.
				mList = datas;
				mAdapter.setDatalist(mList);
			} else {
				for (RollEntity infor : datas) {
					mList.add(infor);
				}
				mAdapter.setDatalist(mList);
			}
			// Once 500 or more entries are held, pull-up is turned off so the list stops growing.
			if (mList.size() >= 500) {
				mListView.setMode(Mode.PULL_FROM_START);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
