/*
 * Lists the user's stored purchase messages, newest first by date. Each resume starts loadData,
 * which reads PayEntity rows for the current uid on a worker thread. Then, on the UI thread, it
 * sets the title and either attaches a new adapter or shows the no-data text. The screen reuses
 * the L2 screen's layout, so the two share view ids.
 */
package com.velrodor.messagecenter.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.messagecenter.adapter.MessagePayListAdapter;
import com.velrodor.messagecenter.entity.PayEntity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.shareperfence.SharePerfenceUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MessagePayActivity extends FragmentActivity {
	public static final String TAG = "MessagePayActivity";
	private Context mContext;
	private Gson gson = new Gson();
	@ViewInject(id = R.id.title)
	private TextView titletext;
	
	@ViewInject(id = R.id.stock_backbtn, click = "btnclick")
	private ImageButton backbtn;

	private String[] titles;
	private String[] imgs;
	@ViewInject(id = R.id.no_data_txt)
	private TextView mNoDataTextView;
	@ViewInject(id = R.id.clear, click="btnclick")
	private Button mClearBtn;
	@ViewInject(id = R.id.recyclerview)
	private RecyclerView mRecyclerView;
	
	private SharePerfenceUtil spu;
	private String flag;
	/**
	 * Replaced wholesale by every load: the worker assigns it, and the UI runnable reads it after
	 * the query returns.
	 */
	private List<PayEntity> datas;
	
	// 适配器
	private MessagePayListAdapter payAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Same layout as MessageL2Activity, so the injected ids below must exist in it.
		setContentView(R.layout.personal_message_l2);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		spu = SharePerfenceUtil.getInstance(mContext);
		initview();
		
		StockHelper.LV1 = "27";
		StockHelper.LV2 = "03";
		StockUtils.record(mContext, 2);
	}

	private void initview() {
		titles = mContext.getResources().getStringArray(R.array.message_center_pay_list_title);
		imgs = mContext.getResources().getStringArray(R.array.message_center_pay_list_icon);
		// Starts empty, so datas is not null before the first load completes.
		datas = new ArrayList<PayEntity>();
		
	}
	
	private void loadData(){
		// The query runs off the UI thread; view changes wait for runOnUiThread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String where = " uid = \""+PersonalCenterApp.getUSER().getUid()+"\"";
				datas = DBHelper.getInstance(mContext).queryAll(PayEntity.class, where, " date desc");
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						titletext.setText(mContext.getResources().getString(R.string.person_message_center_pay_title));
						mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
						
						// A fresh adapter is built for each non-empty load; an empty or null
						// result shows the no-data text instead. The clear button is hidden in
						// both cases.
						if(datas!=null && !datas.isEmpty()){
							payAdapter = new MessagePayListAdapter(mContext, datas);
							mRecyclerView.setAdapter(payAdapter);
							mNoDataTextView.setVisibility(View.GONE);
							mClearBtn.setVisibility(View.GONE);
						}else{
							mNoDataTextView.setVisibility(View.VISIBLE);
							mClearBtn.setVisibility(View.GONE);
						}
					}
				});
			}
		}).start();
	}
	
	public void btnclick(View view) {
		if (view == backbtn) {
			finish();
		} else if(view == mClearBtn){
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This analytics resume call pairs with the pause call in onPause.
		MobclickAgent.onResume(this);
		
		loadData();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
