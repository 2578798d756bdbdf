/*
 * Abstract base for the search tab fragments: it inflates the subclass layout once and reuses that
 * view, and it tracks two flags, whether the fragment is started and whether its tab is active.
 * When the fragment starts or its tab becomes active, startRefreshData(1) and then onActive run,
 * but only if both flags are true. onStop or a switch to inactive calls stopRefreshData. A
 * pull-down on the view registered through setPullToRefreshListener checks the network first and
 * then calls startRefreshData(2). Lookups of the current input and the search manager go through
 * the Callback2 host and return null when no host is set.
 */
package com.velrodor.search;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.FragmentCallback;
import com.velrodor.search.manager.UPSearchManager;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.manager.UPSearchResult;
import com.velrodor.search.view.SearchBaseViewHolder;

import search.callback.SearchCallback;
import format.NetworkUtils;

public abstract class SearchBaseFragment extends Fragment implements FragmentCallback, UPPullToRefreshBase.OnPullRefreshListener,
		SearchCallback {

	protected static final int TYPE_ALL = 0;
	protected static final int TYPE_STOCK = 1;
	protected static final int TYPE_ADVISER = 2;
	protected static final int TYPE_VIEWPOINT = 3;
	protected static final int TYPE_NEWS = 4;
	protected static final int TYPE_ANN = 5;
	protected static final int TYPE_REPORT = 6;

	// Maps a search tab type to the news data types it queries
	private static SparseArray<int[]> sTypeToNewsDataTypes = new SparseArray<>(5);

	static {
		// Tabs with no entry here, such as TYPE_STOCK and TYPE_VIEWPOINT, make getNewsDataTypes
		// return null.
		sTypeToNewsDataTypes.put(TYPE_ALL, new int[] { 6, 3, 2, 1, 5 });
		sTypeToNewsDataTypes.put(TYPE_ADVISER, new int[] { 6, 3 });
		sTypeToNewsDataTypes.put(TYPE_NEWS, new int[] { 2 });
		sTypeToNewsDataTypes.put(TYPE_ANN, new int[] { 1 });
		sTypeToNewsDataTypes.put(TYPE_REPORT, new int[] { 5 });
	}

	protected View mRootView;
	protected UPPullToRefreshBase mPullToRefreshView;
	protected Callback2 mCallback;

	/**
	 * Set through setActiveState by the host. Together with mIsStarted it decides whether
	 * refreshes run.
	 */
	protected boolean mIsActiveState = false;
	protected boolean mIsStarted = false;
	protected String mLastQuery;

	public abstract int getFragmentLayoutId();

	public abstract void initView(View rootView);

	public abstract void startRefreshData(int type);

	public abstract void stopRefreshData();

	public String getCurrentInput() {
		return mCallback != null ? mCallback.getCurrentInput() : null;
	}

	public UPSearchManager getManager() {
		return mCallback != null ? mCallback.getManager() : null;
	}

	public void gotoTab(int index) {

	}

	/**
	 * Returns the array instance stored in the static table, not a copy.
	 */
	public int[] getNewsDataTypes(int type) {
		return sTypeToNewsDataTypes.get(type);
	}

	public void hidePullToRefreshView() {
		if (mPullToRefreshView != null) {
			mPullToRefreshView.onRefreshComplete();
		}
	}

	@Override
	public String getFragmentTitle(Context context) {
		return null;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept when the view is created again. On later calls it is first
		// detached from its old parent, because Android refuses to add a view that already has a
		// parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
			initView(mRootView);
		} else {
			if (mRootView.getParent() != null) {
				((ViewGroup)mRootView.getParent()).removeView(mRootView);
			}
		}
		return mRootView;
	}

	public void setPullToRefreshListener(UPPullToRefreshBase pullToRefreshView) {
		mPullToRefreshView = pullToRefreshView;
		if (mPullToRefreshView != null) {
			mPullToRefreshView.setOnRefreshListener(this);
		}
	}

	/**
	 * True only between onStart and onStop while the tab is active. Async callbacks in subclasses
	 * use it to drop replies that arrive while the fragment is hidden.
	 */
	public boolean isVisibleToUser() {
		return mIsStarted && mIsActiveState;
	}

	@Override
	public void onStart() {
		super.onStart();
		mIsStarted = true;
		// If the tab became active while the fragment was stopped, the refresh that setActiveState
		// skipped happens here.
		if (mIsActiveState) {
			startRefreshData(1);
			onActive();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		mIsStarted = false;
		stopRefreshData();
	}

	@Override
	public void setActiveState(boolean active) {
		// A repeated call with the same value does nothing, so an active tab is not refreshed
		// twice.
		if (mIsActiveState == active) {
			return;
		}
		mIsActiveState = active;
		// While the fragment is stopped, only the flag changes, and onStart performs the refresh
		// later.
		if (mIsStarted) {
			if (active) {
				startRefreshData(1);
				onActive();
			} else {
				stopRefreshData();
			}
		}
	}

	public void onActive() {

	}

	public void onTextChanged(String query) {

	}

	@Override
	public void onNetworkAvailable() {

	}

	@Override
	public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
		// The gesture can arrive after the fragment is detached, when getContext returns null.
		if (!isAdded()) {
			return;
		}
		// With no network, the spinner is closed at once and no refresh starts.
		if (!NetworkUtils.isNetworkAvailable(getContext())) {
			ToastUtils.makeText(getContext(), SearchStrings.networkError, Toast.LENGTH_SHORT).show();
			refreshView.onRefreshComplete();
			return;
		}
		startRefreshData(2);
	}

	@Override
	public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

	}

	@Override
	public void onSearchComplete(UPSearchRequest request, UPSearchResult result) {

	}

	/**
	 * Host contract: fragments read the input text and the search manager through it, and history
	 * rows write a tapped word back with setInputText.
	 */
	public interface Callback2 extends SearchBaseViewHolder.Callback {
		void setInputText(String query);
		String getCurrentInput();
		UPSearchManager getManager();
		void gotoTab(int index);
	}
}
