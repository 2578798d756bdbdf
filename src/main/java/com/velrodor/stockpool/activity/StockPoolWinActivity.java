/*
 * Swaps fresF and addF inside fragment_content, starting on fresF. onCreate binds views, clears
 * the WIN new-tips flag, builds the two-entry label and underline lists and shows the first page.
 * onClick changes page only when the other tab is tapped, then recolours both tabs.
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
import com.velrodor.stockpool.fragment.WinAddFragment;
import com.velrodor.stockpool.fragment.WinFresFragment;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StockPoolWinActivity extends StockPoolAActivity {

	@ViewInject(id = R.id.line_fres)
	private View fresLine;
	@ViewInject(id = R.id.line_add)
	private View addLine;

	private WinFresFragment fresF;
	private WinAddFragment addF;
	/**
	 * 0 while fresF is shown, 1 while addF is shown.
	 */
	private int index = 0;

	@ViewInject(click = "onClick", id = R.id.back_btn)
	private ImageButton backBtn;

	@ViewInject(click = "onClick", id = R.id.fres_tv)
	private TextView fresTv;
	@ViewInject(click = "onClick", id = R.id.add_tv)
	private TextView addTv;

	private List<TextView> textViewList;
	private List<View> viewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_pool_win_activity);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		FinalActivity.initInjectedView(this);
		// STOCK_POOL_NEW_TIPS is shared by the other stock pool screens, each clearing its own
		// key. This one clears WIN.
		getSharedPreferences("STOCK_POOL_NEW_TIPS",
				Context.MODE_APPEND).edit().putBoolean("WIN", false)
				.commit();
		setTitleList();
		initView();
	}

	private void initView() {
		fresF = new WinFresFragment();
		addF = new WinAddFragment();
		setDefaultFragment(fresF);
	}

	/**
	 * 初始化titleView
	 */
	private void setTitleList() {
		textViewList = new ArrayList<TextView>();
		viewList = new ArrayList<View>();
		textViewList.add(fresTv);
		textViewList.add(addTv);
		viewList.add(fresLine);
		viewList.add(addLine);
	}

	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.back_btn:
			StockPoolWinActivity.this.finish();
			return;
		case R.id.fres_tv:
			UMengUtil.onEvent(this, "071101");
			EventUtil.onEvent("13050100");
			// An equal index means fresF is already on screen, so the method returns and the
			// opened transaction is dropped.
			if (index != 0) {
				index = 0;
				transaction.detach(fresF);
				transaction.replace(R.id.fragment_content, fresF);
				transaction.attach(fresF);
			} else {
				return;
			}
			break;
		case R.id.add_tv:
			UMengUtil.onEvent(this, "071102");
			EventUtil.onEvent("13050200");
			if (index != 1) {
				index = 1;
				// replace removes whatever page is in fragment_content and puts the addF instance
				// created in initView in its place.
				transaction.detach(addF);
				transaction.replace(R.id.fragment_content, addF);
				transaction.attach(addF);
			} else {
				return;
			}
			break;
		default:
			break;
		}
		transaction.commitAllowingStateLoss();
		// With index 1, addTv is brightened and addLine shown, while fresTv dims and fresLine is
		// hidden.
		setTextColor(textViewList, viewList, index);
	}
}
