/*
 * Shows two pick lists, one built from the mainindex string array and one from the viceindex
 * array, and closes the screen after any pick. Choices are not returned to a caller but written to
 * static fields shared with StockHelper and KLineChart: a main pick can set StockHelper.BSTYPE,
 * and a vice pick sets both CURRINDEX fields and starts StockHelper.mRunnable on a new thread. The
 * intent extras setcode, type and grouptype, read in initView, decide which rows are built and
 * what a click changes.
 */
package com.velrodor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.view.KLineChart;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class StockIndexActivity extends FinalActivity {
	/**
	 * Copied from intent extras in initView; each is 0 when the extra is absent.
	 */
	private int setcode;
	private int type;
	private int grouptype;

	@ViewInject(id = R.id.stock_main_index)
	LinearLayout mainLayout;
	@ViewInject(id = R.id.stock_vice_index)
	LinearLayout viceLayout;
	@ViewInject(id = R.id.stock_backbtn, click = "btnclick")
	ImageButton backBtn;
	private String[] mainstrs;
	private String[] vicestrs;

	/**
	 * Marks the tapped row by comparing its tag, which is the row's title string, with each
	 * child's tag. The loop starts at index 1, so child 0 of the layout is never checked or
	 * unchecked here. The pick changes BSTYPE only when grouptype is 6: it becomes 1 when type is
	 * 1 and the row is the second main title, otherwise 0.
	 */
	View.OnClickListener mainOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 1; i < mainLayout.getChildCount(); i++) {
				View subView = mainLayout.getChildAt(i);
				View checkview = subView.findViewById(R.id.stock_index_check);
				if (v.getTag().equals(subView.getTag())) {
					checkview.setVisibility(View.VISIBLE);
				} else {
					checkview.setVisibility(View.GONE);
				}
			}

			if (grouptype == 6) {
				if (1 == type && v.getTag().equals(mainstrs[1])) {
					StockHelper.BSTYPE = 1;
				} else {
					StockHelper.BSTYPE = 0;
				}
			}
			finish();
		}
	};

	View.OnClickListener viceOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 1; i < viceLayout.getChildCount(); i++) {
				// For setcode 9 to 12, child index 1 is skipped, so its check mark is left as it
				// was and it can never be matched.
				if(setcode==9||setcode==10||setcode==11||setcode==12){
					if(i==1){
						continue;
					}
				}
				View subView = viceLayout.getChildAt(i);
				View checkview = subView.findViewById(R.id.stock_index_check);
				// Vice tags are the Integer row indexes set in initView; going through a string
				// turns both tags into ints for comparison.
				int vtag = Integer.parseInt(v.getTag() + "");
				int stag = Integer.parseInt(subView.getTag() + "");
				if (vtag == stag) {
					checkview.setVisibility(View.VISIBLE);
					StockHelper.CURRINDEX = vtag;
					KLineChart.CURRINDEX = vtag;

					// On a match the new index is stored in both static fields first, then the
					// shared runnable is given request tag 4 and started on a new thread.
					StockHelper.mRunnable.setReqtag(4);
					Thread mthread = new Thread(StockHelper.mRunnable);
					mthread.start();
				} else {
					checkview.setVisibility(View.GONE);
				}
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_index_layout);

		Fabric.with(this, new Crashlytics());

		initView();
	}

	private void initView() {
		setcode = getIntent().getIntExtra("setcode", 0);
		type = getIntent().getIntExtra("type", 0);
		grouptype = getIntent().getIntExtra("grouptype", 0);
		LayoutInflater inflater = getLayoutInflater();

		mainstrs = getResources().getStringArray(R.array.mainindex);
		vicestrs = getResources().getStringArray(R.array.viceindex);

		// 第二项只在 type 为 1 且 grouptype 为 6 时显示，否则列表到此为止
		for (int i = 0; i < mainstrs.length
				&& ((type == 1 && grouptype == 6) || i != 1); i++) {
			View view = inflater.inflate(R.layout.stock_index_item,
					mainLayout, false);
			TextView text = (TextView) view
					.findViewById(R.id.stock_index_title);
			text.setText(mainstrs[i]);
			view.setTag(mainstrs[i]);
			view.setOnClickListener(mainOnClickListener);
			// A row is pre-checked when its index equals the stored BSTYPE and type is 1; a BSTYPE
			// of 1 only matches a built row when grouptype is also 6.
			if (i == StockHelper.BSTYPE && type == 1) {
				View vview = view
						.findViewById(R.id.stock_index_check);
				vview.setVisibility(View.VISIBLE);
			}
			mainLayout.addView(view);
		}

		for (int i = 0; i < vicestrs.length; i++) {
			View view = inflater.inflate(R.layout.stock_index_item, viceLayout,
					false);
			TextView text = (TextView) view
					.findViewById(R.id.stock_index_title);
			text.setText(vicestrs[i]);
			view.setTag(i);
			view.setOnClickListener(viceOnClickListener);
			// For setcode 9 to 12 a CURRINDEX of 0 is changed to 4 before the check test, so row 4
			// shows checked instead of row 0.
			if(setcode==9||setcode==10||setcode==11||setcode==12){
				if(StockHelper.CURRINDEX==0){
					StockHelper.CURRINDEX = 4;
				}
			}
			if (i == StockHelper.CURRINDEX) {
				View vview = view.findViewById(R.id.stock_index_check);
				vview.setVisibility(View.VISIBLE);
			}
			// Grouptype 0, 5 and 6 get every vice row; any other grouptype leaves out rows 1 to 3.
			// Example: with five titles, only indexes 0 and 4 are added, though all five views are
			// inflated and tagged.
			if (grouptype == 0 || grouptype == 5 || grouptype == 6) {
				viceLayout.addView(view);
			}else {
				if (i <= 0 || i >= 4) {
					viceLayout.addView(view);
				}	
			}
		}
	}

	/**
	 * Bound through the ViewInject click attribute on backBtn; it closes the screen without
	 * changing any shared selection.
	 */
	public void btnclick(View view) {
		if (view == backBtn) {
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
}
