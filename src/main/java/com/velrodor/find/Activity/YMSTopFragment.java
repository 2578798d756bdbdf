/*
 * Shows one account's summary figures (last results, capital, position ratio) above a three-tab
 * host of trade, position and rights fragments. onCreateView builds the tabs in initView, then
 * fills the summary in initData. initData picks the user whose index matches this fragment's own
 * tag among the yun_miao_sha titles and records it through YMSAActivity.setmCurrentUser, where the
 * child tabs read it. refreash reruns initData and passes the refresh on to the visible trade or
 * position tab, and tab switches log analytics events and restyle the indicators.
 */
package com.velrodor.find.Activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.find.module.YMSUser;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.List;

public class YMSTopFragment extends Fragment {
	public static final String TAG = "YMSTopFragment";
	private Context mContext;
	private Resources mResources;
	
	private View mRootView;
	
	/**
	 * Index-aligned with the yun_miao_sha titles: title i of that array picks element i of this
	 * list.
	 */
	private List<YMSUser> mYMSUser;
	private String[] mTopTabTitle;
	private TextView mLastResults;
	private TextView mCapital;
	private TextView mPosRatio;
	
	private FragmentTabHost mMiddleTabHost;
	private String[] mMiddleTabTitle;
	/**
	 * Index of the selected middle tab, starting at 0; the tab listener sets it and upCurrectView
	 * uses it to decide which indicator gets the selected style.
	 */
	private int mCurrectTab;
	/**
	 * Order must match the yun_miao_sha_middle string array, since index i of that array picks
	 * class i here; a fourth title would run past the end of this array.
	 */
	private Class[] mMiddleTabContext = { YMSTradeFragment.class, YMSPositionFragment.class, YMSRightsFragment.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Context and resources come from the host activity, so this must run after the fragment
		// is attached.
		mContext = getActivity();
		mResources = mContext.getResources();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.yms_top_fragment, container, false);

		initView(mRootView);
		initData();
		return mRootView;
	}

	private void initView(View v) {
		mLastResults = (TextView) v.findViewById(R.id.last_results);
		mCapital = (TextView) v.findViewById(R.id.capital);
		mPosRatio = (TextView) v.findViewById(R.id.posRatio);
		
		// Each title is both the tab label and the tab tag. FragmentTabHost gives the child
		// fragment that same tag, which is why YMSTradeFragment compares its getTag() with the
		// first title.
		mMiddleTabTitle = getResources().getStringArray(R.array.yun_miao_sha_middle);
		mMiddleTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
		mMiddleTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
		
		for (int i = 0; i < mMiddleTabTitle.length; i++) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.yms_middle_item, null);
			TextView textView = (TextView) view.findViewById(R.id.tab_title);
			textView.setText(mMiddleTabTitle[i]);
			mMiddleTabHost.addTab(mMiddleTabHost.newTabSpec(mMiddleTabTitle[i]).setIndicator(view), mMiddleTabContext[i], null);
			// Called after each addTab so the indicators present so far are styled; mCurrectTab is
			// still 0 here, so the first indicator takes the selected look.
			upCurrectView(mContext, mMiddleTabHost, mCurrectTab);
			mMiddleTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				@Override
				public void onTabChanged(String tabId) {
					// Tab ids are the titles, so a linear search recovers the index; with
					// duplicate titles the first match wins.
					for (int i = 0; i < mMiddleTabTitle.length; i++) {
						if (mMiddleTabTitle[i].equals(tabId)) {
							mCurrectTab = i;
							switch (mCurrectTab) {
							case 0:
								// Putting the constant first keeps a null YMSAActivity.flag on the
								// else branch; each tab index sends its own pair of event codes
								// for each flag case.
								if ("a".equals(YMSAActivity.flag)) {
									UMengUtil.onEvent(mContext, "040307");
									EventUtil.onEvent("03030700");
								} else {
									UMengUtil.onEvent(mContext, "040407");
									EventUtil.onEvent("03031700");
								}
								break;
							case 1:
								if ("a".equals(YMSAActivity.flag)) {
									UMengUtil.onEvent(mContext, "040308");
									EventUtil.onEvent("03030800");
								} else {
									UMengUtil.onEvent(mContext, "040408");
									EventUtil.onEvent("03031800");
								}
								break;
							case 2:
								if ("a".equals(YMSAActivity.flag)) {
									UMengUtil.onEvent(mContext, "040309");
									EventUtil.onEvent("03030900");
								} else {
									UMengUtil.onEvent(mContext, "040409");
									EventUtil.onEvent("03031900");
								}
								break;
								
							default:
								break;
							}
							break;
						}
					}
					// Restyling runs even when no title matched, which keeps the previous index
					// selected.
					upCurrectView(mContext, mMiddleTabHost, mCurrectTab);
				}
			});
		}
		mMiddleTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_boder);
		ViewGroup.LayoutParams params = mMiddleTabHost.getTabWidget().getLayoutParams();
		// getDimension returns pixels as a float; the cast drops the fraction.
		params.height = (int) getResources().getDimension(R.dimen.common_40);
		mMiddleTabHost.getTabWidget().setLayoutParams(params);
		mMiddleTabHost.setCurrentTab(0);
	}
	
	private void initData(){
		try{
			mYMSUser = YMSAActivity.getYMSUsers();
			if(mYMSUser != null){
				mTopTabTitle = getResources().getStringArray(R.array.yun_miao_sha);
				if(mTopTabTitle != null && mTopTabTitle.length > 0){
					// The loop stops at the first title equal to this fragment's tag; if none
					// matches, neither the current user nor the texts change.
					for (int i = 0; i < mTopTabTitle.length; i++)
						if(mTopTabTitle[i].equals(getTag())){
							// A tag index past the end of the user list clears the current user,
							// so child tabs see no user. For example, a tag at index 2 with two
							// users gives null, and the texts keep their old values.
							if(i >= mYMSUser.size()){
								YMSAActivity.setmCurrentUser(null);
							}else{
								YMSAActivity.setmCurrentUser(mYMSUser.get(i));
								String posRaticStr = mYMSUser.get(i).getPosRatio();
								String posRa = posRaticStr;
								if(StringUtils.isNotEmpty(posRaticStr)){
									// Non-empty strings are parsed and reformatted, and empty ones
									// are shown unchanged. A non-numeric value throws
									// NumberFormatException, which the catch below handles; by
									// then the current user is already set and the later texts
									// stay untouched.
									posRa = DataUtils.rahToStr2(Double.parseDouble(posRaticStr), 2);
								}
								String lastResultStr = mYMSUser.get(i).getLastResults();
								String lastResult = lastResultStr;
								if(StringUtils.isNotEmpty(lastResultStr)){
									lastResult = DataUtils.rahToStr2(Double.parseDouble(lastResultStr), 2);
								}
								String capitalStr = mYMSUser.get(i).getCapital();
								String capital = capitalStr;
								if(StringUtils.isNotEmpty(capitalStr)){
									capital = DataUtils.rahToStr2(Double.parseDouble(capitalStr), 2);
								}
								
								// Results and ratio get a percent sign appended; capital is shown
								// without one.
								mLastResults.setText(lastResult + "%");
								mCapital.setText(capital);
								mPosRatio.setText(posRa + "%");
							}
							break;
						}
				}
			}
		}catch(Exception e){
			// Any failure, including a parse error or views not yet created, is only logged.
			e.printStackTrace();
		}
	}
	
	public void refreash(){
		initData();
		// The current tab tag is also the child fragment's tag, so this finds the visible tab's
		// fragment; the rights tab gets no refresh here.
		Fragment fragment = getChildFragmentManager().findFragmentByTag(mMiddleTabHost.getCurrentTabTag());
		if(fragment instanceof YMSTradeFragment){
			YMSTradeFragment f = (YMSTradeFragment)fragment;
			f.refreash();
		}else if(fragment instanceof YMSPositionFragment){
			YMSPositionFragment f = (YMSPositionFragment)fragment;
			f.refreash();
		}
	}
	
	public void resetData(){
		// Clears only the three summary texts; the current user held by YMSAActivity is left as
		// is.
		mLastResults.setText("");
		mCapital.setText("");
		mPosRatio.setText("");
	}
	
	/**
	 * Each indicator must contain tab_block, tab_title and tab_img from yms_middle_item. The one
	 * at position gets the selected colour, bold text, a visible block and a selected image; all
	 * others get the normal look.
	 */
	private void upCurrectView(Context context, FragmentTabHost mtab, int position) {
		for (int i = 0; i < mtab.getTabWidget().getChildCount(); i++) {
			View view = mtab.getTabWidget().getChildAt(i);
			View block = view.findViewById(R.id.tab_block);
			TextView text = (TextView) view.findViewById(R.id.tab_title);
			ImageView imageView = (ImageView) view.findViewById(R.id.tab_img);
			if (i == position) {
				text.setTextColor(context.getResources().getColor(R.color.tab_font_color_selected));
				block.setVisibility(View.VISIBLE);
				text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				imageView.setSelected(true);
			} else {
				text.setTextColor(context.getResources().getColor(R.color.tab_font_color_normal));
				block.setVisibility(View.GONE);
				text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				imageView.setSelected(false);
			}
		}
	}
}
