/*
 * Builds a top tab bar inside this fragment, with one tab for each title in the
 * track_superior_tab_names array. Each tab hosts a TotalFragment through the child fragment
 * manager and tells it which tab it is through a "type" argument. The tab widget gets a fixed
 * height and a background. StockUtils.upCurrectView is given the current tab index once at setup
 * and again on every tab change.
 */
package com.velrodor.track.superior;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.track.superior.fragment.TotalFragment;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

/**
 * 牛人牛股
 * 
 */
public class SuperiorMainFragment extends Fragment {
	public FragmentTabHost mTabHost;
	/**
	 * Indexed by tab position, so the title array must have no more than four entries or addTab
	 * goes out of bounds.
	 */
	private final Class[] mTabFragments = { TotalFragment.class, TotalFragment.class, TotalFragment.class,
		TotalFragment.class};
	private String[] maintabtitles;
	private LayoutInflater inflater;
	private View rootview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootview = inflater.inflate(R.layout.track_superior_main_fragment, container, false);
		initview();
		UMengUtil.onEvent(getActivity(), "0601");
		EventUtil.onEvent("05010000");
		return rootview;
	}

	private void initview() {
		mTabHost = (FragmentTabHost) rootview.findViewById(android.R.id.tabhost);
		maintabtitles = getResources().getStringArray(R.array.track_superior_tab_names);
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < maintabtitles.length; i++) {
			String title = maintabtitles[i];
			// Each tab's indicator is its own inflated layout showing only the title text.
			View tabview = inflater.inflate(R.layout.track_superior_tab_layout, null);
			TextView textView = (TextView) tabview.findViewById(R.id.tab_title);
			textView.setText(title);
			Bundle bundle = new Bundle();
			// The "type" argument is one-based, so the tabs receive "1", "2", "3" and "4".
			bundle.putString("type", String.valueOf(i + 1));
			// The title doubles as the tab id passed to the tab-change listener.
			TabHost.TabSpec spec = mTabHost.newTabSpec(title).setIndicator(tabview);
			mTabHost.addTab(spec, mTabFragments[i], bundle);
		}
		ViewGroup.LayoutParams params = mTabHost.getTabWidget().getLayoutParams();  
		params.height = (int) getResources().getDimension(R.dimen.track_tab_height);
		mTabHost.getTabWidget().setLayoutParams(params);
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_top_line);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		// Called once here because the listener below only fires on later changes.
		StockUtils.upCurrectView(getActivity(), mTabHost, mTabHost.getCurrentTab(),false);
	}

	TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			StockUtils.upCurrectView(getActivity(), mTabHost, mTabHost.getCurrentTab(),false);
		}
	};
}
