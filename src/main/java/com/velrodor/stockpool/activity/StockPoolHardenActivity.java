/*
 * Hosts three fragment pages under one tab bar: strogeF, shown first, then runF and hardenF.
 * onCreate binds the annotated views, clears this screen's new-tips flag, builds the parallel
 * label and underline lists, and then shows the first page. Every tab click goes through onClick,
 * which compares the tapped tab with index. It swaps the fragment only when they differ and then
 * recolours the tabs. A question button and hideView show and hide the colorLabel view.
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
import com.velrodor.stockpool.fragment.HardenHardenFragment;
import com.velrodor.stockpool.fragment.HardenRunFragment;
import com.velrodor.stockpool.fragment.HardenStorageFragment;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StockPoolHardenActivity extends StockPoolAActivity {

	@ViewInject(id = R.id.stroge_line)
	private View strogeLine;
	@ViewInject(id = R.id.run_line)
	private View runLine;
	@ViewInject(id = R.id.harden_line)
	private View hardenLine;

	@ViewInject(id = R.id.label_tv)
	private TextView colorLabel;
	private HardenStorageFragment strogeF;
	private HardenRunFragment runF;
	private HardenHardenFragment hardenF;
	/**
	 * Position of the page on screen. Values 0, 1 and 2 match the order of textViewList and
	 * viewList, and it starts at 0 because strogeF is shown first.
	 */
	private int index = 0;

	@ViewInject(click = "onClick", id = R.id.back_btn)
	private ImageButton backBtn;
	@ViewInject(click = "onClick", id = R.id.question_btn)
	private ImageButton questionBtn;

	@ViewInject(click = "onClick", id = R.id.stroge_tv)
	private TextView strogeTv;
	@ViewInject(click = "onClick", id = R.id.run_tv)
	private TextView runTv;
	@ViewInject(click = "onClick", id = R.id.harden_tv)
	private TextView hardenTv;

	private List<TextView> textViewList;
	private List<View> viewList;

	@ViewInject(click = "onClick", id = R.id.hide_view)
	private View hideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_pool_harden_activity);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		// Must follow setContentView. It looks up each @ViewInject id in the layout and routes the
		// listed clicks to onClick, so these fields are null before this call.
		FinalActivity.initInjectedView(this);
		// Resets the HARDEN entry to false. commit writes synchronously before the screen is
		// built.
		getSharedPreferences("STOCK_POOL_NEW_TIPS",
				Context.MODE_APPEND).edit()
				.putBoolean("HARDEN", false).commit();
		setTitleList();
		initView();
	}

	private void initView() {
		strogeF = new HardenStorageFragment();
		runF = new HardenRunFragment();
		hardenF = new HardenHardenFragment();
		setDefaultFragment(strogeF);
	}

	/**
	 * 初始化titleView
	 */
	private void setTitleList() {
		textViewList = new ArrayList<TextView>();
		viewList = new ArrayList<View>();
		textViewList.add(strogeTv);
		textViewList.add(runTv);
		textViewList.add(hardenTv);
		viewList.add(strogeLine);
		viewList.add(runLine);
		viewList.add(hardenLine);

	}

	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		// Opened on every click. Branches that return early drop it without committing, so only a
		// real page change or the default case reaches commit.
		FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.back_btn:
			StockPoolHardenActivity.this.finish();
			return;
		case R.id.question_btn:
			// The label and hideView are shown together here and hidden together in the hide_view
			// branch, so a tap on hideView closes the label.
			if (!colorLabel.isShown()) {
				colorLabel.setVisibility(View.VISIBLE);
				hideView.setVisibility(View.VISIBLE);
			}
			return;
		case R.id.stroge_tv:
			// Analytics are recorded before the index check, so tapping the tab already shown is
			// still counted but changes nothing else.
			UMengUtil.onEvent(this, "070801");
			EventUtil.onEvent("13020100");
			if (index != 0) {
				index = 0;
				// Fragments are created once in initView and reused, so switching back shows the
				// same strogeF instance rather than a new one.
				transaction.detach(strogeF);
				transaction.replace(R.id.fragment_content, strogeF);
				transaction.attach(strogeF);
			} else {
				return;
			}
			break;
		case R.id.run_tv:
			UMengUtil.onEvent(this, "070802");
			EventUtil.onEvent("13020200");
			if (index != 1) {
				index = 1;
				transaction.detach(runF);
				transaction.replace(R.id.fragment_content, runF);
				transaction.attach(runF);
			} else {
				return;
			}
			break;
		case R.id.harden_tv:
			UMengUtil.onEvent(this, "070803");
			EventUtil.onEvent("13020300");
			if (index != 2) {
				index = 2;
				transaction.detach(hardenF);
				transaction.replace(R.id.fragment_content, hardenF);
				transaction.attach(hardenF);
			} else {
				return;
			}
			break;
		case R.id.hide_view:
			if (colorLabel.isShown()) {
				colorLabel.setVisibility(View.GONE);
				hideView.setVisibility(View.GONE);
			}
			return;
		// Clicks from any other id land here, commit an empty transaction and reapply the current
		// highlight.
		default:
			break;
		}
		transaction.commitAllowingStateLoss();
		// Runs only after a page change or an unmatched click. For example, tapping run sets index
		// to 1, so runTv is brightened, runLine is shown, and the other two lines are hidden.
		setTextColor(textViewList, viewList, index);
	}
}
