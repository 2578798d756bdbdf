/*
 * Hosts a fragment-based screen. onCreate inflates the layout, starts crash reporting, injects the
 * back button, finds the fragment and registers a broadcast receiver. When an account-change
 * broadcast arrives, the receiver asks the fragment to reload its configuration data. onDestroy
 * unregisters the receiver again.
 */
package com.velrodor.find.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.find.fragment.FindJewelBoxFragment;
import com.velrodor.fragment.util.StockUtils;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ECShopActivity extends BaseFragmentActivity {

	// 返回按钮
	@ViewInject(id = R.id.stock_backbtn, click = "btnClick")
	private ImageButton backBtn;
	/* 首页 */
	@ViewInject(id = R.id.fragment)
	private FindJewelBoxFragment findJewelBoxFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is called two lines
		// below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View contentView = LayoutInflater.from(this).inflate(R.layout.ec_shop, null);
		setContentView(contentView);
		Fabric.with(this, new Crashlytics());
		// bugly
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

		// Must run after setContentView, because the injected views are looked up in the inflated
		// layout. Before this call backBtn is null; the fragment is looked up below, as injection
		// cannot assign a fragment.
		FinalActivity.initInjectedView(this);
		findJewelBoxFragment = (FindJewelBoxFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		// Registration happens once per onCreate, and the matching unregister is in onDestroy.
		registBroadcast();
		// Writes a shared static field, so any other code reading StockHelper.LV1 afterwards sees
		// this value.
		StockHelper.LV1 = "29";
		StockUtils.record(this, 1);
	};

	/**
	 * Named in the click attribute of backBtn's injection, so renaming it breaks the back button.
	 */
	public void btnClick(View v) {
		if (v == backBtn) {
			finish();
		}

	}

	/**
	 * 退出时，解注册广播接收者
	 */
	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered; the exception is only
		// printed, so super.onDestroy still runs.
		try {
			if(receiveBroadCast != null){
				unregisterReceiver(receiveBroadCast);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * 注册广播接收者
	 */
	private void registBroadcast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		// This action must match the string compared in onReceive, or the broadcasts are delivered
		// but ignored.
		filter.addAction("com.velrodor.upapp.UP_CHANGE_ACCOUNT");
		registerReceiver(receiveBroadCast, filter);
	}

	/**
	 * 通过广播接收者监听指令，接受指令进行相关页面的刷新
	 * 
	 */
	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.velrodor.upapp.UP_CHANGE_ACCOUNT".equals(action)) {
				// The lookup in onCreate yields null if the layout has no fragment with that id.
				if(findJewelBoxFragment!=null){
					findJewelBoxFragment.reqConfigData();
				}
			}
		}
	}
}
