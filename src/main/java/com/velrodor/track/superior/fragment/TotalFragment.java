/*
 * Builds a tab strip whose tabs each show a VirtualFragment, passing this fragment's "type"
 * argument and the tab's index as "tracetag". Tab changes restyle the tabs through StockUtils and
 * log a click event per tab. The selected tab lives in a static field, so it survives view
 * recreation and resets to the first tab when the fragment is destroyed.
 */
package com.velrodor.track.superior.fragment;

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
import com.velrodor.track.util.TrackHelper;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

public class TotalFragment extends Fragment implements TrackHelper {
	private View rootview;//缓存Fragment view
	public FragmentTabHost mTabHost;
	private LayoutInflater inflater;
	private String[] maintabtitles;
	/**
	 * Static, so every instance shares it; saved in onDestroyView and reset to 0 in onDestroy.
	 */
	private static int tabindex=0;
	/**
	 * Indexed by title position in initview, so each tab name needs an entry here; both tabs
	 * differ only by tracetag.
	 */
	private final Class mTabFragments[] = {VirtualFragment.class,VirtualFragment.class};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		rootview = inflater.inflate(R.layout.track_superior_total_fragment, container, false);
		initview();
		return rootview;
	}

	private void initview() {
		mTabHost = ((FragmentTabHost) rootview.findViewById(android.R.id.tabhost));

		maintabtitles=getResources().getStringArray(R.array.track_superior_total_tab_names);
		// setup must run before addTab; the child fragment manager keeps the tab fragments nested
		// under this one.
		mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

		for (int i=0; i<maintabtitles.length; i++) {
			String title = maintabtitles[i];
			View tabview=inflater.inflate(R.layout.track_superior_tab_layout, null);
			TextView textView=(TextView)tabview.findViewById(R.id.tab_title);
			textView.setText(title);
			Bundle bundle=new Bundle();
			// getArguments must be non-null; for example, the second tab gets tracetag "1".
			bundle.putString("type", getArguments().getString("type"));
			bundle.putString("tracetag", String.valueOf(i));
			mTabHost.addTab(mTabHost.newTabSpec(title)
					.setIndicator(tabview), mTabFragments[i], bundle);
		}
		ViewGroup.LayoutParams params=mTabHost.getTabWidget().getLayoutParams();
		params.height=(int) getResources().getDimension(R.dimen.track_superior_total_tab_height);
		mTabHost.getTabWidget().setLayoutParams(params);
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_bottom_line);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		// Styles the tabs once before the saved index is applied, since setCurrentTab fires no
		// change for the tab already shown.
		StockUtils.upCurrectView(getActivity(), mTabHost,mTabHost.getCurrentTab());
		mTabHost.setCurrentTab(tabindex);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied here and in onActivityCreated so the saved index wins over whatever tab the
		// host restored.
		mTabHost.setCurrentTab(tabindex);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mTabHost.setCurrentTab(tabindex);
	}
	/**
	 * Tab标签点击监听器
	 */
	TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			StockUtils.upCurrectView(getActivity(), mTabHost,mTabHost.getCurrentTab());

			// Each tab index maps to one pair of analytics events; indexes without a case log
			// nothing.
			switch (mTabHost.getCurrentTab()) {
			case 0:
				EventUtil.onEvent("05010300"); // 统计点击次数
				UMengUtil.onEvent(getActivity(), "060103");
				break;
			case 1:
				EventUtil.onEvent("05010400"); // 统计点击次数
				UMengUtil.onEvent(getActivity(), "060104");
				break;

			case 2:
				EventUtil.onEvent("05010500"); // 统计点击次数
				UMengUtil.onEvent(getActivity(), "060105");
				break;

			case 3:
				EventUtil.onEvent("05010600"); // 统计点击次数
				UMengUtil.onEvent(getActivity(), "060106");
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Example: leaving while the second tab is shown stores 1, and the recreated view opens on
		// it.
		tabindex=mTabHost.getCurrentTab();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		tabindex=0;
	}
}
