/*
 * Switches between three fragments, bPointF, fiveF and sbF, in one container, opening on bPointF.
 * onCreate clears the TRADE new-tips flag, creates the fragments, shows the first one and then
 * builds the tab lists. onClick swaps the fragment for a newly chosen tab and recolours the tab
 * row through the base class.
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
import com.velrodor.stockpool.fragment.TradeBPointFragment;
import com.velrodor.stockpool.fragment.TradeFiveStarFragment;
import com.velrodor.stockpool.fragment.TradeSBFragment;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StockPoolTradeActivity extends StockPoolAActivity {

	@ViewInject(id = R.id.line_b)
	private View bLine;
	@ViewInject(id = R.id.line_five)
	private View fiveLine;
	@ViewInject(id = R.id.line_sb)
	private View sbLine;
	private TradeBPointFragment bPointF;
	private TradeFiveStarFragment fiveF;
	private TradeSBFragment sbF;
	/**
	 * 0 for bPointF, 1 for fiveF and 2 for sbF, the same order as the labels in setTitleList.
	 */
	private int index = 0;

	@ViewInject(click = "onClick", id = R.id.back_btn)
	private ImageButton backBtn;
	@ViewInject(click = "onClick", id = R.id.b_tv)
	private TextView bTv;
	@ViewInject(click = "onClick", id = R.id.five_tv)
	private TextView fiveTv;
	@ViewInject(click = "onClick", id = R.id.sb_tv)
	private TextView sbTv;
	private List<TextView> textViewList;
	private List<View> viewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_pool_trade_activity);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		// Fills every @ViewInject field from the inflated layout. It has to come after
		// setContentView and before setTitleList reads bTv, fiveTv and sbTv.
		FinalActivity.initInjectedView(this);
		getSharedPreferences("STOCK_POOL_NEW_TIPS",
				Context.MODE_APPEND).edit()
				.putBoolean("TRADE", false).commit();
		// initView runs before setTitleList, and neither reads what the other sets, so either
		// order works. setTextColor is not called here, so the labels keep their layout colours
		// until the first switch.
		initView();
		setTitleList();
	}

	private void initView() {
		bPointF = new TradeBPointFragment();
		fiveF = new TradeFiveStarFragment();
		sbF = new TradeSBFragment();
		setDefaultFragment(bPointF);
	}

	/**
	 * 初始化titleView
	 */
	private void setTitleList() {
		textViewList = new ArrayList<TextView>();
		viewList = new ArrayList<View>();
		textViewList.add(bTv);
		textViewList.add(fiveTv);
		textViewList.add(sbTv);
		viewList.add(bLine);
		viewList.add(fiveLine);
		viewList.add(sbLine);
	}

	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Back finishes at once, and a tap on the current tab returns before anything is
		// committed.
		switch (v.getId()) {
		case R.id.back_btn:
			StockPoolTradeActivity.this.finish();
			return;
		case R.id.b_tv:
			// Events are logged even when this tab is already selected.
			UMengUtil.onEvent(this, "071001");
			EventUtil.onEvent("13040100");
			if (index != 0) {
				index = 0;
				transaction.detach(bPointF);
				transaction.replace(R.id.fragment_content, bPointF);
				transaction.attach(bPointF);
			} else {
				return;
			}
			break;
		case R.id.five_tv:
			UMengUtil.onEvent(this, "071002");
			EventUtil.onEvent("13040200");
			if (index != 1) {
				index = 1;
				transaction.detach(fiveF);
				transaction.replace(R.id.fragment_content, fiveF);
				transaction.attach(fiveF);
			} else {
				return;
			}
			break;
		case R.id.sb_tv:
			UMengUtil.onEvent(this, "071003");
			EventUtil.onEvent("13040300");
			if (index != 2) {
				index = 2;
				transaction.detach(sbF);
				transaction.replace(R.id.fragment_content, sbF);
				transaction.attach(sbF);
			} else {
				return;
			}
			break;
		default:
			break;
		}
		// Reached only after index changed or for an unmatched id. The default case commits an
		// empty transaction.
		transaction.commitAllowingStateLoss();
		setTextColor(textViewList, viewList, index);
	}
}
