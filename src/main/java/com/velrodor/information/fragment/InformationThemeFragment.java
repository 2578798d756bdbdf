/*
 * Shows theme data as three highlighted "hot" cards followed by a grid of the remaining themes,
 * and opens ThemeDetailActivity for the theme that is tapped. reqThemeData asks
 * InformationUtil.getInformationTheme for the data, passing this fragment as the callback, either
 * on first creation or on a pull of the scroll view. queryThemeDone puts the first three results
 * into the cards and the rest into the grid, and stores both lists in hotThemeList and
 * moreThemeList. The click listeners read those fields, so taps do nothing until a non-empty
 * result has arrived.
 */
package com.velrodor.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.velrodor.R;
import com.velrodor.fragment.InformationBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.ThemeDetailActivity;
import com.velrodor.information.adapter.ThemeGrideviewAdapter;
import com.velrodor.information.module.ThemeEntity;
import com.velrodor.information.util.InformationUtil;
import com.velrodor.trade.listview.NoScrollGrideView;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯-主题
 */
public class InformationThemeFragment extends InformationBaseFragment {
	private ThemeGrideviewAdapter mAdapter;
	private CircularProgressView mProgressBar;
	private NoScrollGrideView mGrideView;
	private PullToRefreshScrollView scrollview;
	private TextView mThemeTxt1, mThemeTxt2, mThemeTxt3;
	private TextView mUpdownTxt1, mUpdownTxt2, mUpdownTxt3;
	private LinearLayout mThemeLayout1, mThemeLayout2, mThemeLayout3;
	private List<ThemeEntity> hotThemeList, moreThemeList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Data is requested only when the view is first built; later calls reattach the existing
		// view with whatever it already shows.
		if (rootView == null) {
			initView();
			reqThemeData();
		} else {
			ViewGroup p = (ViewGroup) rootView.getParent();
			if (p != null) {
				p.removeView(rootView);
			}
		}
		UMengUtil.onEvent(mContext, "1601");
		EventUtil.onEvent("14010000");
		return rootView;
	}

	private void initView() {
		int[] screenparm = StockUtils.getScreenParam(getActivity());
		int mWidth = screenparm[0];
		rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.information_theme_fragment, null);
		mProgressBar = (CircularProgressView) rootView
				.findViewById(R.id.progressbar_loading);
		scrollview = (PullToRefreshScrollView) rootView
				.findViewById(R.id.contentScrollView);
		int padding = mResources.getDimensionPixelSize(R.dimen.common_30);
		mGrideView = (NoScrollGrideView) rootView.findViewById(R.id.gridView);
		// The width left after the common_30 padding is split into four columns: 1080 px minus 60
		// px gives 255 px each.
		mGrideView.setColumnWidth((mWidth - padding) / 4);
		mGrideView.setOnItemClickListener(itemClickListener);
		mGrideView.setFocusable(false);
		mAdapter = new ThemeGrideviewAdapter(new ArrayList<ThemeEntity>(),
				mContext);
		mGrideView.setAdapter(mAdapter);
		mThemeLayout1 = (LinearLayout) rootView.findViewById(R.id.themelayout1);
		mThemeLayout2 = (LinearLayout) rootView.findViewById(R.id.themelayout2);
		mThemeLayout3 = (LinearLayout) rootView.findViewById(R.id.themelayout3);
		mThemeLayout1.setOnClickListener(clickListener);
		mThemeLayout2.setOnClickListener(clickListener);
		mThemeLayout3.setOnClickListener(clickListener);
		mThemeTxt1 = (TextView) rootView.findViewById(R.id.theme_name1);
		mThemeTxt2 = (TextView) rootView.findViewById(R.id.theme_name2);
		mThemeTxt3 = (TextView) rootView.findViewById(R.id.theme_name3);
		mUpdownTxt1 = (TextView) rootView.findViewById(R.id.theme_updown1);
		mUpdownTxt2 = (TextView) rootView.findViewById(R.id.theme_updown2);
		mUpdownTxt3 = (TextView) rootView.findViewById(R.id.theme_updown3);
		scrollview.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				reqThemeData();
			}
		});
	}

	public void reqThemeData() {
		// The null checks let reqThemeData, which is public, run before initView has set these
		// views; the request is sent either way.
		if (scrollview != null && mProgressBar != null) {
			if (!scrollview.isRefreshing()) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}
		InformationUtil.getInformationTheme(this);
	}

	@Override
	public void queryThemeDone(List<ThemeEntity> datas) {
		// A null or empty result leaves the previous cards and grid untouched, but the spinner is
		// still hidden and the refresh ended below.
		if (datas != null && !datas.isEmpty()) {
			List<ThemeEntity> hotTheme = new ArrayList<ThemeEntity>();
			List<ThemeEntity> moreTheme = new ArrayList<ThemeEntity>();
			// Items 0 to 2 go to the hot cards and the rest to the grid: 10 results give 3 cards
			// and 7 grid cells. With fewer than three results, the unused cards keep their earlier
			// text.
			for (int i = 0; i < datas.size(); i++) {
				if (i < 3)
					hotTheme.add(datas.get(i));
				else
					moreTheme.add(datas.get(i));
			}
			for (int i = 0; i < hotTheme.size(); i++) {
				ThemeEntity entity = hotTheme.get(i);
				if (i == 0) {
					mThemeTxt1.setText(entity.getCn());
					// A rate of exactly 0.0 shows the inherited defaultVal; any other rate is
					// formatted by DataUtils.rahToStr2 with 2 as its second argument, and
					// percentstr is appended.
					mUpdownTxt1
							.setText(entity.getCr() == 0.0 ? defaultVal
									: DataUtils.rahToStr2(entity.getCr(), 2)
											+ percentstr);
				} else if (i == 1) {
					mThemeTxt2.setText(entity.getCn());
					mUpdownTxt2
							.setText(entity.getCr() == 0.0 ? defaultVal
									: DataUtils.rahToStr2(entity.getCr(), 2)
											+ percentstr);
				} else if (i == 2) {
					mThemeTxt3.setText(entity.getCn());
					mUpdownTxt3
							.setText(entity.getCr() == 0.0 ? defaultVal
									: DataUtils.rahToStr2(entity.getCr(), 2)
											+ percentstr);
				}
			}
			hotThemeList = hotTheme;
			moreThemeList = moreTheme;
			// The adapter gets the same list that moreThemeList holds, so a grid position indexes
			// moreThemeList directly.
			mAdapter.setDatalist(moreTheme);
			mAdapter.notifyDataSetChanged();
		}
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		if (scrollview != null) {
			scrollview.onRefreshComplete();
			// After a load the scroll view is returned smoothly to the top.
			scrollview.getRefreshableView().smoothScrollTo(0, 0);
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tap is dropped when CommonUtil.isFastDoubleClick(1000) reports it as a repeated
			// click.
			if (CommonUtil.isFastDoubleClick(1000)) {
				return;
			}
			if (moreThemeList == null || moreThemeList.isEmpty()) {
				return;
			}
			ThemeEntity entity = moreThemeList.get(position);
			UMengUtil.onEvent(mContext, "160101");
			// The event label is the theme number joined directly to the theme name.
			EventUtil.onEvent("14010100", entity.getNo() + entity.getCn());
			startThemeDetail(entity);
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (CommonUtil.isFastDoubleClick(1000)) {
				return;
			}
			// Each card layout maps to its index in hotThemeList: 0, 1 or 2.
			if (view == mThemeLayout1) {
				startHotTheme(0);
			} else if (view == mThemeLayout2) {
				startHotTheme(1);
			} else if (view == mThemeLayout3) {
				startHotTheme(2);
			}
		}
	};

	private void startHotTheme(int position) {
		// A card with no theme behind it does nothing: with 2 results, tapping the third card
		// gives size 2 <= position 2, so the method returns.
		if (hotThemeList == null || hotThemeList.isEmpty()
				|| hotThemeList.size() <= position) {
			return;
		}
		ThemeEntity entity = hotThemeList.get(position);
		startThemeDetail(entity);
	}

	private void startThemeDetail(ThemeEntity entity) { // 主题详情
		if (entity != null) {
			Intent intent = new Intent(mContext, ThemeDetailActivity.class); // 跳转到主题详情
			// Only the theme number is handed to the detail screen, under the "THEME_NO" key.
			intent.putExtra("THEME_NO", entity.getNo());
			startActivity(intent);
		}
	}
}
