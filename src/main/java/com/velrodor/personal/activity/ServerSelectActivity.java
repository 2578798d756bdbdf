/*
 * Lists the saved server entries and lets the user switch the active one. The entries are read
 * from the database on a worker thread, then bound to the list on the UI thread. A tap marks the
 * chosen entry as current in memory and in the database, points SocClient at its address, and
 * starts StockHelper's shared request runnable. It then returns RESULT_OK, which SettingsActivity
 * uses to refresh its server label.
 */
package com.velrodor.personal.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.SocClient;
import com.velrodor.db.DBHelper;
import com.velrodor.home.bean.ServerEntity;
import com.velrodor.personal.adapter.ServerListAdapter;
import com.velrodor.trade.util.CommonUtil;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ServerSelectActivity extends FragmentActivity{
	@ViewInject (id=R.id.server_list)
	private ListView mListView;
	private Context mContext;
	private List<ServerEntity> mList;
	private ServerListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.server_select);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		mContext = this;
		FinalActivity.initInjectedView(this);
		initView();
	}
	/**
	 * The database query runs off the main thread. mList stays null until the posted Runnable
	 * runs, and only that Runnable binds the adapter.
	 */
	private void initView(){
		new Thread(new Runnable() {
			public void run() {
				mList = DBHelper.getInstance(mContext).queryAll(ServerEntity.class);
				ServerSelectActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter = new ServerListAdapter(mContext, mList);
						mListView.setAdapter(mAdapter);
						// The click listener is attached only once mList has been loaded, so
						// onItemClick never sees a null list.
						mListView.setOnItemClickListener(mClickListener);					
					}
				});
			}
		}).start();
	}
	AdapterView.OnItemClickListener mClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(CommonUtil.isFastDoubleClick()){
				return;
			}
			// Tapping the server that is already current changes nothing and leaves the result
			// unset.
			if(mList.get(position).getCurrent()==1){
				return;
			}
			// Exactly one entry ends with current 1. For example, tapping position 2 of 3 writes
			// 0, 0, 1 to the three rows.
			for(int i=0;i<mList.size();i++){
				if(i==position){
					mList.get(i).setCurrent(1);
				}else{
					mList.get(i).setCurrent(0);
				}
				// Each row is written back and matched by its Ip and Port, so every entry is
				// updated in turn.
				DBHelper.getInstance(mContext).update
				(mList.get(i), "Ip='"+mList.get(i).getIp()+"' and Port="+mList.get(i).getPort());
			}
			// These static fields are set before the runnable starts, so the new request uses the
			// chosen server.
			SocClient.host = mList.get(position).getIp();
			SocClient.port = mList.get(position).getPort();
			SocClient.name = mList.get(position).getName();
			StockHelper.mRunnable.setReqtag(6);
			new Thread(StockHelper.mRunnable).start();
			mAdapter.notifyDataSetChanged();
			// The activity does not finish itself; the result is delivered when the user leaves
			// the screen.
			setResult(Activity.RESULT_OK);
		}
	};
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
