/*
 * Hosts two swipeable pages, a list page and a type page, in a ViewPager whose tab labels and
 * divider lines follow the selected page. onCreate inflates the layout and binds the injected back
 * and search buttons, then builds the labels, the fragment list and the adapter in that order.
 * Tapping a label moves the pager to the page index stored in the label's tag. Each page selection
 * comes back through NewsPageChangeListener, which recolours the labels and records currentItem.
 * Analytics sessions are opened on resume and closed on pause.
 */
package com.velrodor.research;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.research.fragment.RsListFragment;
import com.velrodor.research.fragment.RsTypeFragment;
import com.velrodor.research.util.RsHelper;
import com.velrodor.util.EventUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RsTabsActivity extends BaseFragmentActivity implements View.OnClickListener, RsHelper {

	public String tag = RsTabsActivity.class.getSimpleName();

	private PageItemAdapter adapter;

	/**
	 * Both buttons name btnclick as their click handler, and that method tells them apart by
	 * identity.
	 */
	@ViewInject(id = R.id.stock_backbtn, click = "btnclick")
	ImageButton backbtn;
	@ViewInject(id = R.id.stock_searchbtn, click = "btnclick")
	ImageButton searchbtn;

	private ArrayList<TextView> rbList;

	private List<BaseFragment> mFragmentList;

	private ViewPager mViewPager;
	private TextView tv_news;
	private TextView tv_type;
	private View devider_news;
	private View devider_type;

	/**
	 * Index of the page shown; it starts at the first page and is updated on every page selection.
	 */
	public int currentItem = 0;

	public BaseFragment newsFragment, typeFragment;

	@Override
	protected void onCreate(Bundle instanceState) {
		super.onCreate(instanceState);
		setContentView(R.layout.activity_rs_tabs);
		// Must follow setContentView, since the annotated fields are looked up in the inflated
		// layout.
		FinalActivity.initInjectedView(this);

		initView();
	}

	private void initView() {
		initTextView();
		initFragment();
		mViewPager = (ViewPager) findViewById(R.id.main_viewPager);
		adapter = new PageItemAdapter(getSupportFragmentManager(), mFragmentList);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new NewsPageChangeListener());
		mViewPager.setCurrentItem(currentItem);
		// Called directly so the label colours and dividers match page 0 at start, without waiting
		// for a page-change callback.
		changeCheckStatus(currentItem);
	}

	private void initTextView() {
		rbList = new ArrayList<TextView>();

		tv_news = (TextView) findViewById(R.id.tv_news);
		// The tag is the page index: 0 and 1 match the order in which initFragment adds the
		// fragments, and both onClick and changeCheckStatus read it.
		tv_news.setTag(0);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_type.setTag(1);

		tv_news.setOnClickListener(this);
		tv_type.setOnClickListener(this);

		devider_news = findViewById(R.id.devider_news);
		devider_type = findViewById(R.id.devider_type);

		rbList.add(tv_news);
		rbList.add(tv_type);
	}

	private void initFragment() {
		mFragmentList = new ArrayList<BaseFragment>();

		newsFragment = new RsListFragment();
		mFragmentList.add(newsFragment);

		typeFragment = new RsTypeFragment();
		mFragmentList.add(typeFragment);
	}

	@Override
	public void onClick(View v) {
		// Only the pager is moved here; the label styling changes when the pager reports the new
		// page to NewsPageChangeListener.
		mViewPager.setCurrentItem((Integer) v.getTag());
	}

	/**
	 * Highlights the label whose tag equals checkedId and dims the rest; the dividers only tell 0
	 * apart from everything else, so any non-zero id shows the type divider.
	 */
	public void changeCheckStatus(int checkedId) {
		int length = rbList.size();
		for (int i = 0; i < length; i++) {
			TextView temp = rbList.get(i);
			if ((Integer) temp.getTag() == checkedId) {
				temp.setTextColor(getResources().getColor(R.color.stock_font_check_color));
			} else {
				temp.setTextColor(getResources().getColor(R.color.stock_font_uncheck_color2));
			}
		}
		if (checkedId == 0) {
			devider_news.setVisibility(View.VISIBLE);
			devider_type.setVisibility(View.GONE);
		} else {
			devider_news.setVisibility(View.GONE);
			devider_type.setVisibility(View.VISIBLE);
		}
	}

	public void btnclick(View view) {
		if (view == searchbtn) {
			startActivity(new Intent(this, SearchActivity.class));
		} else if (view == backbtn) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** 页卡切换监听 */
	private class NewsPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			changeCheckStatus(arg0);
			currentItem = arg0;
			// Selecting page 1 also logs a fixed analytics event; page 0 logs nothing.
			if (arg0 == 1) {
				EventUtil.onEvent("06000000");
			}
		}
	}

}
