/*
 * Lets the user pick one of four keep-time values (5, 10, 15 or 30) and save it to
 * TradeApplecation. The field time starts from the stored value. Each option click overwrites it
 * and recolors the four labels so only the chosen one uses the rise color. The complete button
 * writes time back, while cancel discards it. onResume highlights the label that matches the
 * stored value, and any touch resets the shared keeping-time counter.
 */
package com.velrodor.trade.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;

import io.fabric.sdk.android.Fabric;

public class KeepTimeActivity extends FragmentActivity implements View.OnClickListener {
	
	
	public final static String TAG = "KeepTimeActivity";
	private Context mContext;
	private LinearLayout mFiveMinLayout, mTenMinLayout, mFifteenMinLayout, mThirtyMinLayout;
	private TextView mFiveText, mTenText, mFifteenText, mThirtyText, mCompleteBtn, mCancelBtn;
	/**
	 * Pending choice, saved only when the complete button is pressed; onCreate replaces this
	 * initial 5 with the stored value.
	 */
	private int time = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keep_time_layout);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "900014343", false);
		ActivityManager.getScreenManager().pushActivity(this);
		mContext = this;
		// Loaded here so that pressing complete without picking an option saves the stored value
		// back unchanged.
		time = TradeApplecation.getKEEP_TIME();
		mFiveMinLayout = (LinearLayout)findViewById(R.id.five_min_layout);
		mFiveMinLayout.setOnClickListener(this);
		mTenMinLayout = (LinearLayout)findViewById(R.id.ten_min_layout);
		mTenMinLayout.setOnClickListener(this);
		mFifteenMinLayout = (LinearLayout)findViewById(R.id.fifteen_min_layout);
		mFifteenMinLayout.setOnClickListener(this);
		mThirtyMinLayout = (LinearLayout)findViewById(R.id.thirty_min_layout);
		mThirtyMinLayout.setOnClickListener(this);
		
		mFiveText = (TextView)findViewById(R.id.five_txt);
		mTenText =  (TextView)findViewById(R.id.ten_txt);
		mFifteenText = (TextView)findViewById(R.id.fifteen_txt);
		mThirtyText = (TextView)findViewById(R.id.thirty_txt);
		
		mCompleteBtn = (TextView)findViewById(R.id.complete_btn);
		mCompleteBtn.setOnClickListener(this);
		
		mCancelBtn = (TextView)findViewById(R.id.cancel_btn);
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each option case sets time, paints its own label with common_font_rise and paints the
		// other three with common_font_nomal, so after a click exactly one label is highlighted.
		case R.id.five_min_layout:
			time = 5;
			mFiveText.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
			mTenText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			mFifteenText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			mThirtyText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			break;
		case R.id.ten_min_layout:
			time = 10;
			mTenText.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
			mFiveText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			mFifteenText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			mThirtyText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			break;
		case R.id.fifteen_min_layout:
			time = 15;
			mFifteenText.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
			mFiveText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			mTenText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			mThirtyText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			break;
		case R.id.thirty_min_layout:
			time = 30;
			mThirtyText.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
			mFiveText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			mTenText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			mFifteenText.setTextColor(mContext.getResources().getColor(R.color.common_font_nomal));
			break;
		case R.id.complete_btn:
			TradeApplecation.setKEEP_TIME(time);
			finish();
			break;
		// Finishes without writing, so the stored keep time keeps its previous value.
		case R.id.cancel_btn:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs right after onCreate on first show, which gives the initial highlight. Only the
		// matching label is recolored and the others are left as they are; a stored value other
		// than 5, 10, 15 or 30 highlights none.
		int storgeTime = TradeApplecation.getKEEP_TIME();
		switch (storgeTime) {
		case 5:
			mFiveText.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
			break;
		case 10:
			mTenText.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
			break;
		case 15:
			mFifteenText.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
			break;
		case 30:
			mThirtyText.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch resets TradeApplecation.HAS_KEEPING_TIME to 0 before the event is dispatched
		// normally.
		TradeApplecation.HAS_KEEPING_TIME = 0;
		return super.dispatchTouchEvent(ev);
	}
}
