/*
 * Shows a detail screen whose title comes from one of two string arrays, chosen by three intent
 * extras. TYPE picks fund-flow or DDE titles, DIRECTION picks the in or out entry, and SETCODE
 * picks one of four codes. The extras are copied into public static fields, so other code can read
 * the current selection. The back button closes the screen through the onClick listener registered
 * in onCreate.
 */
package com.velrodor.fund.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;

import io.fabric.sdk.android.Fabric;

public class FundFlowDetailActivity extends FragmentActivity implements android.view.View.OnClickListener {
	
	private String TAG = "FundFlowDetailActivity";
	
	public static boolean isFling = true;
	
	public static int DIRECTION = 0;
	public static int TYPE = 0;
	/**
	 * Defaults to 6 in onCreate when the SETCODE extra is absent.
	 */
	public static int SETCODE;
	
	public static boolean isVertical = false;
	
	private Context mContext;

	private ImageButton mExitBtn;
	
	private TextView mTitleView;
	
	private String[] fundFlowTitles;
	private String[] ddeTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// A missing DIRECTION or TYPE extra falls back to 0.
		DIRECTION = getIntent().getIntExtra("DIRECTION", 0);
		TYPE = getIntent().getIntExtra("TYPE", 0);
		SETCODE = getIntent().getIntExtra("SETCODE", 6);
		
		setContentView(R.layout.fund_flow_detail);
		
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		
		mContext=this;

		// The listener is registered here by hand, because FragmentActivity does no annotation
		// injection.
		mExitBtn = (ImageButton)findViewById(R.id.back_btn);
		mExitBtn.setOnClickListener(this);
		
		mTitleView = (TextView)findViewById(R.id.title);
		
		initTitle();
	}
	
	/**
	 * Both arrays use one index pattern: setcode 6 maps to 0, 32 to 2, 33 to 4 and 31 to 6, and a
	 * DIRECTION other than 0 adds 1. For example, TYPE 1, DIRECTION 1 and SETCODE 33 give
	 * ddeTitles[5]. Each array thus needs at least eight entries. A SETCODE outside these four
	 * leaves the layout's own title text in place.
	 */
	private void initTitle(){
		fundFlowTitles = mContext.getResources().getStringArray(R.array.fund_flow_title);
		ddeTitles = mContext.getResources().getStringArray(R.array.dde_title);
		
		if (fundFlowTitles!=null && ddeTitles!=null) {
			// TYPE 0 reads fundFlowTitles, and any other value reads ddeTitles.
			if (TYPE==0) {
				if (DIRECTION==0) {
					switch (SETCODE) {
					case 6:
						mTitleView.setText(fundFlowTitles[0]);
						break;
					case 31:
						mTitleView.setText(fundFlowTitles[6]);
						break;
					case 32:
						mTitleView.setText(fundFlowTitles[2]);
						break;
					case 33:
						mTitleView.setText(fundFlowTitles[4]);
						break;
					}
				}else {
					switch (SETCODE) {
					case 6:
						mTitleView.setText(fundFlowTitles[1]);
						break;
					case 31:
						mTitleView.setText(fundFlowTitles[7]);
						break;
					case 32:
						mTitleView.setText(fundFlowTitles[3]);
						break;
					case 33:
						mTitleView.setText(fundFlowTitles[5]);
						break;
					}
				}
			}else {
				if (DIRECTION==0) {
					switch (SETCODE) {
					case 6:
						mTitleView.setText(ddeTitles[0]);
						break;
					case 31:
						mTitleView.setText(ddeTitles[6]);
						break;
					case 32:
						mTitleView.setText(ddeTitles[2]);
						break;
					case 33:
						mTitleView.setText(ddeTitles[4]);
						break;
					}
				}else {
					switch (SETCODE) {
					case 6:
						mTitleView.setText(ddeTitles[1]);
						break;
					case 31:
						mTitleView.setText(ddeTitles[7]);
						break;
					case 32:
						mTitleView.setText(ddeTitles[3]);
						break;
					case 33:
						mTitleView.setText(ddeTitles[5]);
						break;
					}
				}
				
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onResume(this);
	}
	
	@Override  
	protected void onPause() {
		super.onPause();
	    MobclickAgent.setDebugMode(true);
		MobclickAgent.onPause(this);
	}
	
	public void btnclick(View view) {
		if (view == mExitBtn) {
			this.finish();
		}
	}

	/**
	 * Matches by view id rather than by reference, so any view with the back_btn id closes the
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			this.finish();
		}
	}
}
