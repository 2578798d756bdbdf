/*
 * Hosts a tab strip of child fragments and passes list refreshes and auto-refresh switches to
 * whichever child is currently shown. The root view is inflated once and reused; later
 * onCreateView calls only detach it from its old parent. Tab setup pairs each title from a string
 * array with the fragment class at the same index and wraps the tab strip in a horizontal scroll
 * view. The selected index is copied into StockHelper.OPTIONAL_CURRENTINDEX so onResume can
 * restore it, and each tab change broadcasts whether the edit control should show.
 */
package com.velrodor.optional.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.module.Optional;

import java.lang.reflect.Field;
import java.util.List;

public class OptionalMainFragment extends OptionalBaseFragment {
	private View mRootView;
	private Button mEditBtn;
	private FragmentTabHost mTabHost;
	private TabWidget mTabWidget;
	private int mCurrectTab;
	private String[] mTabTitle;
	private int mWidth;
	private int initTab;
	/**
	 * Read by index alongside optional_title_menu: addTab takes mTabFragments[i] for title i, so
	 * the title array may not be longer than these six entries or setup throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final Class[] mTabFragments = new Class[] { OptionalMarketFragment.class,
			OptionalInformationFragment.class, OptionalInformationFragment.class, OptionalInformationFragment.class,
			OptionalFundFragment.class,OptionalDDEFragment.class};
	private HorizontalScrollView horizontalScroll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A View can have only one parent, so a reused root must be removed from its previous
		// container before it is returned again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.optional_main, container, false);
			initView(mRootView);
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		
		return mRootView;
	}

	private void initView(View v) {
		initTabView(v);
	}

	public void setmEditBtn(Button mEditBtn) {
		this.mEditBtn = mEditBtn;
	}

	@SuppressLint("NewApi")
	private void initTabView(View root) {
		int[] screenParam = StockUtils.getScreenParam(getActivity());
		// If fewer than two values come back, mWidth stays 0 and the minimum tab width set below
		// is 0.
		if (screenParam.length > 1) {
			mWidth = screenParam[0];
		}
		mTabTitle = getResources().getStringArray(R.array.optional_title_menu);
		mTabHost = (FragmentTabHost) root.findViewById(android.R.id.tabhost);
		// FragmentTabHost has to be set up with the child fragment manager and content container
		// before any addTab call.
		mTabHost.setup(mContext, getChildFragmentManager(), android.R.id.tabcontent);
		ViewGroup.LayoutParams params = mTabHost.getTabWidget().getLayoutParams();
		params.height = (int) getResources().getDimension(R.dimen.optional_tab_height);
		mTabHost.getTabWidget().setLayoutParams(params);
		if (Build.VERSION.SDK_INT >= 14) {
			mTabHost.getTabWidget().setDividerPadding(30);
		}
		mTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_bottom_line);
		for (int i = 0; i < mTabTitle.length; i++) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.stock_tab_layout, null);
			TextView textView = (TextView) view.findViewById(R.id.tab_title);
			textView.setText(mTabTitle[i]);
			// The tab id is the title text, which onTabChanged matches back to an index; with
			// duplicate titles the first match wins. Each child receives this fragment's own
			// arguments Bundle.
			mTabHost.addTab(mTabHost.newTabSpec(mTabTitle[i]).setIndicator(view), mTabFragments[i], getArguments());
			mTabHost.setTag(i);
			StockUtils.upCurrectView(mContext, mTabHost, mCurrectTab);
			// setOnTabChangedListener replaces the previous listener, so the one set in the last
			// pass is the one in effect.
			mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					for (int i = 0; i < mTabTitle.length; i++) {
						if (mTabTitle[i].equals(tabId)) {
							mCurrectTab = i;
							StockHelper.OPTIONAL_CURRENTINDEX  = i;
							break;
						}
					}

					StockUtils.upCurrectView(mContext, mTabHost, mCurrectTab);
					// Only tab 0 shows the edit control; every other tab broadcasts the hide
					// action.
					if (mCurrectTab != 0) {
						mContext.sendBroadcast(new Intent("com.velrodor.upapp.OPTIONAL_HIDE_EDITE"));
					} else {
						mContext.sendBroadcast(new Intent("com.velrodor.upapp.OPTIONAL_SHOW_EDITE"));
					}

				}
			});
		}
		mTabWidget = (TabWidget) root.findViewById(android.R.id.tabs);
		for (int i = 0; i < mTabTitle.length; i++) {
			// Each tab is at least a sixth of the screen width, e.g. 1080 px gives 180 px; tabs
			// wider than the screen in total scroll inside horizontalScroll.
			mTabWidget.getChildTabViewAt(i).setMinimumWidth(mWidth / 6);
		}
		LinearLayout ll = (LinearLayout) mTabWidget.getParent();
		horizontalScroll = new HorizontalScrollView(mContext);
		horizontalScroll.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		horizontalScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The scroll view takes the tab widget's slot at index 0, and the widget must leave its
		// parent before it can be added to the scroll view.
		ll.addView(horizontalScroll, 0);
		ll.removeView(mTabWidget);
		horizontalScroll.addView(mTabWidget);
		horizontalScroll.setHorizontalScrollBarEnabled(false);
		mTabHost.setCurrentTab(initTab);
		if (mEditBtn != null) {
			mEditBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The index kept in the static field survives view recreation, so returning to this screen
		// reopens the last chosen tab.
		mTabHost.setCurrentTab(StockHelper.OPTIONAL_CURRENTINDEX);
	}

	public void refreashView(List<Optional> showOptionals, int stockType) {

		// The visible child is whatever fragment sits in tabcontent; if none is there or it is
		// another type, nothing is refreshed.
		Fragment fragment = getChildFragmentManager().findFragmentById(android.R.id.tabcontent);

		if (fragment instanceof OptionalMarketFragment) {
			((OptionalMarketFragment) fragment).refreashView(showOptionals);
		} else if (fragment instanceof OptionalInformationFragment) {
			((OptionalInformationFragment) fragment).refreashView(showOptionals);
		} else if (fragment instanceof OptionalFundFragment) {
			((OptionalFundFragment) fragment).refreashView(showOptionals);
		} else if (fragment instanceof OptionalDDEFragment){
			((OptionalDDEFragment) fragment).refreashView(showOptionals);
		}
	}

	/***
	 * 对当前子页面的自动刷新进行pflag开关
	 * 
	 * @param pflag
	 */
	public void controlAutoThread(boolean pflag) {
		Fragment fragment = getChildFragmentManager().findFragmentById(android.R.id.tabcontent);

		// Only market, fund and DDE children have an auto-refresh flag; an information tab ignores
		// the call.
		if (fragment instanceof OptionalMarketFragment) {
			((OptionalMarketFragment) fragment).setPflag(pflag);
		} else if (fragment instanceof OptionalFundFragment) {
			((OptionalFundFragment) fragment).setPflag(pflag);
		}else if (fragment instanceof OptionalDDEFragment) {
			((OptionalDDEFragment) fragment).setPflag(pflag);
		}

	}

	public int getCurrentTab() {
		// Needs onCreateView to have run first, since mTabHost is assigned during view setup.
		return mTabHost.getCurrentTab();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// The framework field is looked up by name through reflection and cleared; if the
			// Fragment class has no such field, the exception is only printed.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {

			System.out.println("onDetach NoSuchFieldException...");
		} catch (IllegalAccessException e) {
			System.out.println("onDetach IllegalAccessException...");
		} catch (Exception e) {
			System.out.println("onDetach Exception...");
		}
	}
}
