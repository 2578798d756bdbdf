/*
 * Builds a two-tab screen in a FragmentTabHost that places MyTrackFragment and
 * SuperiorStatusFragment under titles taken from a string-array resource. onCreateView inflates
 * the layout and calls initview, which creates the tabs, sizes the tab strip and highlights the
 * current tab. The tab-change listener and onHiddenChanged both toggle an edit view that belongs
 * to the host activity. That view is shown only on the first tab, and only when the user's
 * is_visitor flag is 0.
 */
package com.velrodor.track.my;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.track.my.fragment.MyTrackFragment;
import com.velrodor.track.my.fragment.SuperiorStatusFragment;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

public class MyTrackMainFragment extends Fragment {

	public FragmentTabHost mTabHost;
	private FrameLayout mRealContent;
	/**
	 * Title i of track_my_tab_names is paired with mTabFragments[i], so the string array may hold
	 * at most two entries.
	 */
	private final Class mTabFragments[] = { MyTrackFragment.class, SuperiorStatusFragment.class, };
	private String maintabtitles[];
	private Context mcontext = null;
	private View rootview;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mcontext = getActivity();
		// The inflater is saved because initview later uses it to inflate each tab indicator.
		this.inflater = inflater;
		rootview = inflater.inflate(R.layout.track_my_main_fragment, container, false);
		initview();
		UMengUtil.onEvent(getActivity(), "0602");
		EventUtil.onEvent("05020000");
		return rootview;
	}

	private void initview() {
		mTabHost = (FragmentTabHost) rootview.findViewById(android.R.id.tabhost);
		maintabtitles = getResources().getStringArray(R.array.track_my_tab_names);
		// setup must run before addTab, because it binds the child fragments to the realtabcontent
		// container through the child fragment manager.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		for (int i = 0; i < maintabtitles.length; i++) {
			String title = maintabtitles[i];
			View tabview = inflater.inflate(R.layout.track_superior_tab_layout, null);
			TextView textView = (TextView) tabview.findViewById(R.id.tab_title);
			textView.setText(title);
			Bundle b = new Bundle();
			// Each tab fragment receives a 1-based type argument: the first tab gets "1" and the
			// second gets "2".
			b.putString("type", String.valueOf(i + 1));
			mTabHost.addTab(mTabHost.newTabSpec(title).setIndicator(tabview), mTabFragments[i], b);
		}
		// 设置tabitem的高度
		ViewGroup.LayoutParams params = mTabHost.getTabWidget().getLayoutParams();
		params.height = (int) getResources().getDimension(R.dimen.track_tab_height);
		mTabHost.getTabWidget().setLayoutParams(params);
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_boder);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		// The listener is attached only after the tabs are added, so the first tab's highlight has
		// to be applied here directly.
		upCurrectView(getActivity(), mTabHost, mTabHost.getCurrentTab());
	}

	/**
	 * Styles the indicator at position bold in the checked colour and every other indicator normal
	 * in the unchecked colour. For example, position 1 bolds the second title and resets the
	 * first.
	 */
	private void upCurrectView(Context context, FragmentTabHost mtab, int position) {
		for (int i = 0; i < mtab.getTabWidget().getChildCount(); i++) {
			TextView text = (TextView) mtab.getTabWidget().getChildAt(i).findViewById(R.id.tab_title);
			if (i == position) {
				text.setTextColor(context.getResources().getColor(R.color.stock_font_check_color));
				text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				text.setTextColor(context.getResources().getColor(R.color.stock_font_uncheck_color));
				text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}
		}
	}

	TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {
			upCurrectView(getActivity(), mTabHost, mTabHost.getCurrentTab());
			if (mTabHost.getCurrentTab() == 0 && PersonalCenterApp.getUSER().getIs_visitor() == 0) {
				getActivity().findViewById(R.id.track_my_op_edit).setVisibility(View.VISIBLE);
			} else {
				getActivity().findViewById(R.id.track_my_op_edit).setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			getActivity().findViewById(R.id.track_my_op_edit).setVisibility(View.GONE);
		} else {
			// This branch can only make the edit view visible, so it depends on the hidden branch
			// having set the view to GONE earlier.
			if (PersonalCenterApp.getUSER().getIs_visitor() == 0 && mTabHost.getCurrentTab() == 0) {
				getActivity().findViewById(R.id.track_my_op_edit).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
