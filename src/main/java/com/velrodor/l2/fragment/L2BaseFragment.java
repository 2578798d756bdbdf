/*
 * Base fragment for the l2 screens. onCreateView caches the context, resource strings and
 * rise/fall/normal colours and resets the run flags, so subclasses call it before they inflate the
 * inherited rootView and call initview. initview injects annotated views and finds the loading and
 * no-data layouts. setUserVisibleHint routes visibility changes to hooks that subclasses override,
 * and a full-screen popup is built once, then shown over the top menu and dismissed on request.
 */
package com.velrodor.l2.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.velrodor.R;
import com.velrodor.data.DataParse;
import com.velrodor.fragment.BaseFragment;

public class L2BaseFragment extends BaseFragment {
	protected Context mContext;
	protected boolean isVisible;

	protected Resources mResources;
	protected String defaultVal;

	protected int risecolor;
	protected int fallcolor;
	protected int normalcolor;
	protected LinearLayout loading_layout, nodata_layout;
	public Thread mthread;
	public boolean threadflag;
	private Thread thread;
	private final Object lockObj = new Object();
	public boolean pflag = true;
	private boolean timeflag = true;
	public Gson mGson = new Gson();
	protected String percentstr;
	/**
	 * Static, so one parser instance is shared by every instance of this fragment and its
	 * subclasses.
	 */
	static final DataParse parse = new DataParse();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back after super stores it, so isVisible matches the stored value; the
		// hooks run on every call, including repeats of the same value.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected boolean mHasLoadedOnce = false;

	/**
	 * @param mHasLoadedOnce the mHasLoadedOnce to set
	 */
	public void setmHasLoadedOnce(boolean mHasLoadedOnce) {
		this.mHasLoadedOnce = mHasLoadedOnce;
	}

	/**
	 * called when the fragment becomes visible to the user
	 */
	protected void onVisible() {
	}

	/**
	 * called when the fragment is no longer visible to the user
	 */
	protected void onInvisible() {

	}

	/**
	 * method to query data
	 */
	protected void queryData() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fragment must be attached here, because the activity is used at once to fetch
		// resources.
		mContext = getActivity();
		mResources = mContext.getResources();
		defaultVal = mResources.getString(R.string.stock_quote_defaultval);
		risecolor = mResources.getColor(R.color.common_font_rise);
		fallcolor = mResources.getColor(R.color.common_font_fall);
		normalcolor = mResources.getColor(R.color.common_font_nomal);
		percentstr = mResources.getString(R.string.percent_text);
		// Each new view resets these flags to true, so a recreated view starts in the same state
		// as the first one.
		threadflag = true;
		pflag = true;
		timeflag = true;
		return super.onCreateView(inflater, container, savedInstanceState);

	}

	public void initview() {
		ViewUtils.inject(this, rootView);
		// Either layout may be absent from a subclass's layout; the lookup then gives null and
		// showLoading or showNoData does nothing.
		loading_layout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
		nodata_layout = (LinearLayout) rootView.findViewById(R.id.nodata_layout);
	}

	protected void showLoading(boolean show) {
		if (loading_layout != null) {
			if (show) {
				loading_layout.setVisibility(View.VISIBLE);
			} else {
				loading_layout.setVisibility(View.GONE);
			}
		}
	}

	protected void showNoData(boolean show) {
		if (nodata_layout != null) {
			if (show) {
				nodata_layout.setVisibility(View.VISIBLE);
			} else {
				nodata_layout.setVisibility(View.GONE);
			}
		}
	}

	private PopupWindow pWindow;

	public void showPopWindow() {

		// The popup is built once and reused, so later calls only show it again at the centre over
		// the top menu.
		if (pWindow == null) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window, null);
			view.setFocusable(true);// 这个很重要
			view.setFocusableInTouchMode(true);
			pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置一些property
			pWindow.setOutsideTouchable(false);
			// It is focusable and outside touches do not dismiss it, so it keeps input until
			// closePopWindow runs.
			pWindow.setFocusable(true);
			// 起始位置
			pWindow.showAtLocation(findViewById(R.id.stock_topmenu), Gravity.CENTER, 0, 0);
		} else {
			pWindow.showAtLocation(findViewById(R.id.stock_topmenu), Gravity.CENTER, 0, 0);
		}
	}

	public void closePopWindow() {
		// Does nothing if the popup was never built or is already hidden.
		if (pWindow != null && pWindow.isShowing()) {
			pWindow.dismiss();
		}
	}
}
