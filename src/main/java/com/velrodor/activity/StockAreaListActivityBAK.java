/*
 * Shows a row of tabs that each host a StockAreaFragment, with the screen title taken from the
 * launching intent's "name" extra. onCreate injects the annotated views, then initdata loads the
 * tab titles and setdomain values from resources, and initview uses them to build the tabs. So
 * initdata must run before initview. Changing tabs restyles the titles through upCurrectView and
 * logs an event for tabs 1 to 3. onResume and onPause report to MobclickAgent.
 */
package com.velrodor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.fragment.StockAreaFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.EventUtil;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 行业列表
 *
 * **/
public class StockAreaListActivityBAK extends FragmentActivity {
	/**
	 * Filled by FinalActivity.initInjectedView in onCreate, so these fields are null until that
	 * call.
	 */
	@ViewInject(id = R.id.stock_name)
	TextView menuname;

	@ViewInject(id = android.R.id.tabhost)
	public FragmentTabHost mtabhost;

	/**
	 * The click attribute binds the button by name to btnClick, so renaming that method breaks the
	 * handler.
	 */
	@ViewInject(click = "btnClick", id = R.id.stock_backbtn)
	ImageButton backBtn;

	@ViewInject(id = R.id.stock_searchbtn, click = "btnClick")
	ImageButton searchBtn;

	// tab的标题信息
	private String[] tabtitles;
	/**
	 * Read by the same index as tabtitles, so each tab i is given setdomains[i].
	 */
	private int[] setdomains;

	// tab关联的fragment
	@SuppressWarnings("rawtypes")
	private Class<?>[] objclass = { StockAreaFragment.class,
			StockAreaFragment.class, StockAreaFragment.class,
			StockAreaFragment.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_area_list_activity_layout);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// Must come before the searchBtn access below, or that field is still null.
		FinalActivity.initInjectedView(this);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			searchBtn.setVisibility(View.GONE);
		} else {
			searchBtn.setVisibility(View.VISIBLE);
		}

		initdata();
		initview();

	}

	private void initview() {

		menuname.setText(getIntent().getStringExtra("name"));
		mtabhost.setup(this, this.getSupportFragmentManager(),
				R.id.realtabcontent);
		// Loops over the title array but also indexes objclass and setdomains. Neither may have
		// fewer entries than the titles, and objclass holds four.
		for (int i = 0; i < tabtitles.length; i++) {

			String title = tabtitles[i];

			View tabview = getLayoutInflater()
					.inflate(R.layout.stock_tab_layout, null);

			TextView textView = (TextView) tabview.findViewById(R.id.tab_title);
			textView.setText(title);

			Class<?> obj = objclass[i];

			// 给每个tab带一个参数，fragment也会收到
			Bundle bundle = new Bundle();
			bundle.putInt("setdomain", setdomains[i]);

			// The tab id is the title string, which is why the listener matches tabId against
			// tabtitles.
			mtabhost.addTab(mtabhost.newTabSpec(title).setIndicator(tabview),
					obj, bundle);

		}

		mtabhost.setOnTabChangedListener(mOnTabChangedListener);

		StockUtils.setTabStyle(StockAreaListActivityBAK.this,
				mtabhost.getTabWidget(), true, R.dimen.market_tab_height);
		upCurrectView(StockAreaListActivityBAK.this, mtabhost,
				mtabhost.getCurrentTab());
	}

	/**
	 * Reads tabtitles up to index 3, so it expects at least four titles. Tab 0 logs no event.
	 */
	TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {

			upCurrectView(StockAreaListActivityBAK.this, mtabhost,
					mtabhost.getCurrentTab());
			if (tabId.equals(tabtitles[1])) {
				EventUtil.onEvent("08020000");
			} else if (tabId.equals(tabtitles[2])) {
				EventUtil.onEvent("08030000");
			} else if (tabId.equals(tabtitles[3])) {
				EventUtil.onEvent("08040000");
			}
		}
	};

	/**
	 * 更新选中tab的显示
	 * 
	 * @param context
	 * @param mtab
	 * @param postion
	 */
	private void upCurrectView(Context context, FragmentTabHost mtab,
			int postion) {

		// 可在此处修改tab样式
		for (int i = 0; i < mtab.getTabWidget().getChildCount(); i++) {

			// Each tab view comes from stock_tab_layout, so tab_title is found. A tab built
			// another way would give null here.
			TextView text = (TextView) mtab.getTabWidget().getChildAt(i)
					.findViewById(R.id.tab_title);

			// With four tabs and position 2, tab 2 gets the checked colour in bold and tabs 0, 1
			// and 3 get the unchecked colour in normal style.
			if (i == postion) {
				text.setTextColor(context.getResources().getColor(
						R.color.stock_font_check_color));
				text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				text.setTextColor(context.getResources().getColor(
						R.color.stock_font_uncheck_color));
				text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			}

		}

	}

	private void initdata() {
		tabtitles = getResources().getStringArray(
				R.array.stock_area_list_tab_names);

		setdomains = getResources().getIntArray(R.array.stock_area_setdomain);
	}

	public void btnClick(View view) {
		// Compares view identity, so only the injected instances match.
		if (view == backBtn) {
			finish();
		} else if (view == searchBtn) {
			this.startActivity(new Intent(this,SearchActivity.class));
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

	
}
