/*
 * Builds a list screen with one row per entry of the fund_flow_type string array. Each row gets
 * the image name at the same index in a parallel array and the same in/out labels, which are
 * picked by the incoming TYPE extra. That extra is stored in the static SHOW_TYPE, and FundAdapter
 * reads it when a row is tapped. The value set in onCreate therefore decides which kind of detail
 * screen every later tap opens.
 */
package com.velrodor.fund.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fund.adapter.FundAdapter;
import com.velrodor.fund.module.FundFlow;
import com.velrodor.util.EventUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FundFlowActivity extends FinalActivity{
	
	private String TAG = "FundFlowActivity";
	
	/**
	 * Static so FundAdapter can read it without a reference to this activity; 0 selects the
	 * fund-flow title, labels and events, and any other value selects the DDE ones.
	 */
	public static int SHOW_TYPE = 0;
	
	private Context mContext;

	private Resources mResources;
	
	/**
	 * FinalActivity fills these annotated fields from the layout ids, so they are non-null only
	 * once the content view is set.
	 */
	@ViewInject(id = R.id.fund_type_list)
	private ListView mListView;
	
	@ViewInject(id=R.id.title)
	private TextView mTitleView;
	
	/**
	 * The click attribute routes taps on the back button to btnclick.
	 */
	@ViewInject(click="btnclick",id=R.id.back_btn)
	private ImageButton mExitBtn;

	private String[] mTypes;
	
	private String[] mDirections;
	
	private String[] mTypeImgs;
	
	private List<FundFlow> mList;
	
	private FundAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The layout is set before init(), because init() uses mTitleView and mListView.
		setContentView(R.layout.fund_flow);
		
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		
		mContext=this;
		mResources=mContext.getResources();
		// A missing TYPE extra falls back to 0, the fund-flow variant.
		SHOW_TYPE = getIntent().getIntExtra("TYPE", 0);
		init();
	}

	private void init(){
		mList = new ArrayList<FundFlow>();
		
		mTypes = mResources.getStringArray(R.array.fund_flow_type);
		
		mTypeImgs = mResources.getStringArray(R.array.fund_flow_type_img);
		
		if (SHOW_TYPE==0) {
			mTitleView.setText(mResources.getString(R.string.fund_flow_title));
			mDirections = mResources.getStringArray(R.array.fund_flow_direction);
			
			EventUtil.onEvent("11000000");
		}else {
			mTitleView.setText(mResources.getString(R.string.DDE_title));
			mDirections = mResources.getStringArray(R.array.dde_direction);
			
			EventUtil.onEvent("12000000");
		}
		
		// mTypeImgs needs at least as many entries as mTypes, and mDirections at least two, or
		// indexing throws; every row shares the same two direction labels.
		for (int i = 0; i < mTypes.length; i++) {
			FundFlow ff = new FundFlow();
			
			ff.setType(mTypes[i]);
			ff.setTypeImg(mTypeImgs[i]);
			
			ff.setFundIn(mDirections[0]);
			ff.setFundOut(mDirections[1]);
			mList.add(ff);
		}
		mAdapter = new FundAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
		// A transparent cache colour hint lets the list background show through while scrolling.
		mListView.setCacheColorHint(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Paired with MobclickAgent.onPause so analytics can measure the time spent on this
		// screen.
		MobclickAgent.onResume(this);
		reqdata();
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

	private void reqdata() {
		
	}
}
