/*
 * Shows four fragment pages (hadF, strongF, fundF, huntF) behind a tab row, starting on hadF.
 * onCreate inflates the layout, starts crash reporting, binds the annotated views and clears the
 * STUB new-tips flag. It then fills the label and underline lists before creating the fragments.
 * onClick keeps index in step with the visible page and swaps fragments only when a different tab
 * is tapped, while the back button finishes the activity.
 */
package com.velrodor.stockpool.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.stockpool.fragment.StubFundFragment;
import com.velrodor.stockpool.fragment.StubHadFragment;
import com.velrodor.stockpool.fragment.StubHuntFragment;
import com.velrodor.stockpool.fragment.StubStrongFragment;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StockPoolStubActivity extends StockPoolAActivity {

	@ViewInject(id = R.id.line_had)
	private View hadLine;
	@ViewInject(id = R.id.line_strong)
	private View strongLine;
	@ViewInject(id = R.id.line_fund)
	private View fundLine;
	@ViewInject(id = R.id.line_hunt)
	private View huntLine;

	private StubHadFragment hadF;
	private StubStrongFragment strongF;
	private StubFundFragment fundF;
	private StubHuntFragment huntF;
	/**
	 * Ranges from 0 to 3 in the order had, strong, fund, hunt, matching the list positions built
	 * in setTitleList.
	 */
	private int index = 0;

	@ViewInject(click = "onClick", id = R.id.back_btn)
	private ImageButton backBtn;

	@ViewInject(click = "onClick", id = R.id.had_tv)
	private TextView hadTv;
	@ViewInject(click = "onClick", id = R.id.strong_tv)
	private TextView strongTv;
	@ViewInject(click = "onClick", id = R.id.fund_tv)
	private TextView fundTv;
	@ViewInject(click = "onClick", id = R.id.hunt_tv)
	private TextView huntTv;

	private List<TextView> textViewList;
	private List<View> viewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_pool_stub_activity);
		// Registers Crashlytics through Fabric and starts Bugly's crash report. The false argument
		// leaves Bugly's debug mode off.
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		FinalActivity.initInjectedView(this);
		// Writes STUB=false to STOCK_POOL_NEW_TIPS each time the screen opens.
		getSharedPreferences("STOCK_POOL_NEW_TIPS",
				Context.MODE_APPEND).edit().putBoolean("STUB", false)
				.commit();
		setTitleList();
		initView();
	}

	private void initView() {
		hadF = new StubHadFragment();
		strongF = new StubStrongFragment();
		fundF = new StubFundFragment();
		huntF = new StubHuntFragment();
		// hadF matches the starting index of 0, so no tab switch is needed to reach it.
		setDefaultFragment(hadF);
	}

	/**
	 * 初始化titleView
	 */
	private void setTitleList() {
		// The add order fixes each tab's index. A new tab needs its label and line added at the
		// same position, plus a matching case in onClick.
		textViewList = new ArrayList<TextView>();
		viewList = new ArrayList<View>();
		textViewList.add(hadTv);
		textViewList.add(strongTv);
		textViewList.add(fundTv);
		textViewList.add(huntTv);
		viewList.add(hadLine);
		viewList.add(strongLine);
		viewList.add(fundLine);
		viewList.add(huntLine);
	}

	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.back_btn:
			StockPoolStubActivity.this.finish();
			return;
		case R.id.had_tv:
			UMengUtil.onEvent(this, "070901");
			EventUtil.onEvent("13030100");
			// A tap on the page already shown returns before commit and before recolouring.
			// Otherwise index moves first, so setTextColor below highlights the new tab.
			if (index != 0) {
				index = 0;
				transaction.detach(hadF);
				transaction.replace(R.id.fragment_content, hadF);
				transaction.attach(hadF);
			} else {
				return;
			}
			break;
		case R.id.strong_tv:
			UMengUtil.onEvent(this, "070902");
			EventUtil.onEvent("13030200");
			if (index != 1) {
				index = 1;
				transaction.detach(strongF);
				transaction.replace(R.id.fragment_content, strongF);
				transaction.attach(strongF);
			} else {
				return;
			}
			break;
		case R.id.fund_tv:
			UMengUtil.onEvent(this, "070903");
			EventUtil.onEvent("13030300");
			if (index != 2) {
				index = 2;
				transaction.detach(fundF);
				transaction.replace(R.id.fragment_content, fundF);
				transaction.attach(fundF);
			} else {
				return;
			}
			break;
		case R.id.hunt_tv:
			UMengUtil.onEvent(this, "070904");
			EventUtil.onEvent("13030400");
			if (index != 3) {
				index = 3;
				// huntF is created once in initView and reused here, so it is the same instance
				// each time the hunt tab is chosen.
				transaction.detach(huntF);
				transaction.replace(R.id.fragment_content, huntF);
				transaction.attach(huntF);
			} else {
				return;
			}
			break;
		default:
			break;
		}
		transaction.commitAllowingStateLoss();
		// After a switch to fund, index is 2. fundTv is brightened and fundLine shown, while the
		// other three labels dim and their lines are hidden.
		setTextColor(textViewList, viewList, index);
	}

}
