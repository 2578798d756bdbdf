/*
 * Hosts one FundFlowDetailFragment tab for each title in the fund-flow tab array. The title
 * becomes the tab tag, which the detail fragment reads to pick its day span. The tab strip is
 * hidden when the activity's TYPE is not 0, leaving the current tab's content with no way to
 * switch. Each tab also gets a bundle with its 1-based index under "type". The current tab index
 * goes to StockUtils.upCurrectView at setup and on every change.
 */
package com.velrodor.fund.fragment;

import android.content.Context;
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
import com.velrodor.fund.activity.FundFlowDetailActivity;

public class FundFlowMainFragment extends Fragment {
	private String tag="FundFlowMainFragment";
	private Context mContext;
	
	private LayoutInflater inflater;
	
	/**根布局*/
	private View rootview;
	
	public FragmentTabHost mTabHost;
	
	/**
	 * Indexed by tab position, so the title array may have at most four entries.
	 */
	private final Class[] mTabFragments = new Class[] {FundFlowDetailFragment.class,FundFlowDetailFragment.class,FundFlowDetailFragment.class,FundFlowDetailFragment.class};
	
	private String[] maintabtitles;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		mContext=getActivity();
		rootview=inflater.inflate(R.layout.fund_detail_main_fragment, container,false);
		initview();
		return rootview;
	}

	private void initview() {
		mTabHost = (FragmentTabHost)rootview.findViewById(android.R.id.tabhost);
		if(FundFlowDetailActivity.TYPE==0){
			mTabHost.setVisibility(View.VISIBLE);
		}else{
			mTabHost.setVisibility(View.GONE);
		}
		maintabtitles=getResources().getStringArray(R.array.fund_flow_tab);
		// setup with the child fragment manager must come before addTab. Tab content is placed in
		// realtabcontent.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		for (int i=0;i<maintabtitles.length;i++) {
			String title=maintabtitles[i];
			View tabview=inflater.inflate(R.layout.fund_flow_tab_layout, null);
			TextView textView=(TextView)tabview.findViewById(R.id.tab_title);
			textView.setText(title);
			Bundle bundle=new Bundle();
			bundle.putString("type", String.valueOf(i+1));
			mTabHost.addTab(mTabHost.newTabSpec(title).setIndicator(tabview), mTabFragments[i], bundle);
		}
		ViewGroup.LayoutParams params=mTabHost.getTabWidget().getLayoutParams();
		params.height=(int)getResources().getDimension(R.dimen.track_tab_height);
		mTabHost.getTabWidget().setLayoutParams(params);
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_top_line);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		// The listener is attached after the tabs are added, so the first tab is applied here
		// directly.
		StockUtils.upCurrectView(getActivity(), mTabHost, mTabHost.getCurrentTab(),false);
	}

	TabHost.OnTabChangeListener mOnTabChangedListener=new TabHost.OnTabChangeListener() {			
		@Override
		public void onTabChanged(String tabId) {
			StockUtils.upCurrectView(getActivity(), mTabHost, mTabHost.getCurrentTab(),false);
		}
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
