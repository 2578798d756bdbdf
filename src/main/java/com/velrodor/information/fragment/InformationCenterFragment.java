/*
 * Shows four child tabs in a ViewPager, with clickable text headers and divider views that mark
 * the selected tab. onCreateView builds the view once, stores a timestamp in shared preferences,
 * and on later calls reuses rootView by detaching it from its old parent. Header taps and swipes
 * both change the pager's current item, and the page-change listener keeps currentItem and the
 * dividers in step. On resume, an "index" intent extra can jump to a tab, and the theme tab's data
 * is requested again when the stored timestamp is older than the refresh interval.
 */
package com.velrodor.information.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.InformationBaseFragment;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InformationCenterFragment extends InformationBaseFragment implements
		View.OnClickListener {

	private View mThemeDevider;
	private View mHighlightDevider;
	private View mRollDevider;
	private View mMoreDevider;
	private ArrayList<View> deviderList;
	private TextView mThemeTxt;
	private TextView mHighlightTxt;
	private TextView mRollTxt;
	private TextView mMoreTxt;
	private ArrayList<TextView> rbList;
	private PageItemAdapter adapter;
	private ViewPager mViewPager;
	private List<BaseFragment> mFragmentList;
	public InformationThemeFragment mThemeFragment;
	public BaseFragment mHighlightFragment;
	public BaseFragment mRollFragment;
	public BaseFragment mMoreFragment;
	private SharePerfenceUtil spu;
	/**
	 * Selected page index: initView opens the pager on it and onPageSelected updates it.
	 */
	public int currentItem = 0;
	/**
	 * 1000 * 60 * 2 = 120000 ms, or two minutes; onResume compares the time elapsed since
	 * THEME_HIS_TIME against it.
	 */
	private final long TEN_MIN = 1000 * 60 * 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			spu = SharePerfenceUtil.getInstance(getActivity());
			// Stamping the time at creation means the first resume does not re-request theme data
			// unless more than the interval has already passed.
			spu.setLongValue("THEME_HIS_TIME", new Date().getTime());
			initView();
		} else {
			// A View can have only one parent, so the reused rootView is removed from its previous
			// container before it is returned again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		UMengUtil.onEvent(mContext, "16");
		EventUtil.onEvent("14000000");
		return rootView;
	}

	private void initView() {
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.information_center_fragment, null);
		initTextView();
		initFragment();
		mViewPager = (ViewPager) findViewById(R.id.main_viewPager);
		// List order sets page positions 0 to 3, which must match the tags given to the header
		// texts.
		adapter = new PageItemAdapter(getChildFragmentManager(), mFragmentList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new NewsPageChangeListener());
		mViewPager.setCurrentItem(currentItem);
		// 预加载页面数量
		mViewPager.setOffscreenPageLimit(4);
		// Dividers are set directly here so the initial tab shows its marker without waiting for a
		// page-change callback.
		changeCheckStatus(currentItem);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The 100 ms delay runs after layout, and any exception inside the runnable, such as from
		// a null activity, is printed and swallowed.
		mViewPager.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					int index = getActivity().getIntent().getIntExtra("index",
							-1);
					if (index != -1) {
						mViewPager.setCurrentItem(index);
						// Resetting the extra to -1 makes the jump happen once, so later resumes
						// with the same intent leave the tab alone.
						getActivity().getIntent().putExtra("index", -1);
					}
					// 主题页超过刷新间隔时重新请求数据
					if (mViewPager.getCurrentItem() == 0) {
						Date nowtime = new Date();
						long histime = spu.getLongValue("THEME_HIS_TIME");
						// Example: with 180000 ms elapsed, 180000 > 120000, so the stamp moves to
						// now and reqThemeData runs; with 60000 ms elapsed nothing happens.
						if (nowtime.getTime() - histime > TEN_MIN) {
							spu.setLongValue("THEME_HIS_TIME", nowtime
									.getTime());
							if (mThemeFragment != null) {
								mThemeFragment.reqThemeData();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 100);
	}

	private void initTextView() {
		rbList = new ArrayList<TextView>(4);
		mThemeTxt = (TextView) findViewById(R.id.theme);
		// Each tag is the page index that onClick passes to setCurrentItem.
		mThemeTxt.setTag(0);
		mHighlightTxt = (TextView) findViewById(R.id.highlight);
		mHighlightTxt.setTag(1);
		mRollTxt = (TextView) findViewById(R.id.roll);
		mRollTxt.setTag(2);
		mMoreTxt = (TextView) findViewById(R.id.more);
		mMoreTxt.setTag(3);
		mThemeTxt.setOnClickListener(this);
		mHighlightTxt.setOnClickListener(this);
		mRollTxt.setOnClickListener(this);
		mMoreTxt.setOnClickListener(this);
		rbList.add(mThemeTxt);
		rbList.add(mHighlightTxt);
		rbList.add(mRollTxt);
		rbList.add(mMoreTxt);

		// The dividers use the same order, so divider i marks page i in changeCheckStatus.
		mThemeDevider = findViewById(R.id.devider_theme);
		mHighlightDevider = findViewById(R.id.devider_highlight);
		mRollDevider = findViewById(R.id.devider_roll);
		mMoreDevider = findViewById(R.id.devider_more);
		deviderList = new ArrayList<View>(4);
		deviderList.add(mThemeDevider);
		deviderList.add(mHighlightDevider);
		deviderList.add(mRollDevider);
		deviderList.add(mMoreDevider);
	}

	private void initFragment() {
		mFragmentList = new ArrayList<BaseFragment>();
		mThemeFragment = new InformationThemeFragment();

		mFragmentList.add(mThemeFragment);
		mHighlightFragment = new InformationHighlightFragment();
		mFragmentList.add(mHighlightFragment);
		mRollFragment = new InformationRollFragment();
		mFragmentList.add(mRollFragment);
		mMoreFragment = new InformationMoreFragment();
		mFragmentList.add(mMoreFragment);
	}

	@Override
	public void onClick(View v) {

		// The listener then updates the dividers and currentItem.
		mViewPager.setCurrentItem((Integer) v.getTag());
	}

	private class NewsPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int position) {
			changeCheckStatus(position);
			currentItem = position;
		}
	}

	public void changeCheckStatus(int checkedId) {

		// The loop bound comes from rbList but it indexes deviderList, so both lists must hold the
		// same count; a checkedId outside 0 to 3 hides every divider.
		int length = rbList.size();
		for (int i = 0; i < length; i++) {
			if (i == checkedId) {
				deviderList.get(i).setVisibility(View.VISIBLE);
			} else {
				deviderList.get(i).setVisibility(View.GONE);
			}
		}
	}

}
