/*
 * Shows an about screen as a list built from a string array resource, with the app version on the
 * first row, and opens a detail screen when the first or second row is tapped. onCreate sets up
 * the window, crash reporting and injected views, then runs initdata before initview, because the
 * adapter is built over the list that initdata fills. Taps are ignored while CommonUtil reports a
 * fast double click. Analytics session tracking is tied to onResume and onPause.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.personal.adapter.AboutListAdapter;
import com.velrodor.personal.module.CenterItem;
import com.velrodor.trade.util.CommonUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 关于我们activity
 * 
 */
public class AboutActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {
	public static final String TAG = "AboutActivity";
	/**
	 * FinalActivity.initInjectedView fills the ViewInject fields in onCreate, so they are null
	 * before that call, and it routes the back button's click to btnclick by name.
	 */
	@ViewInject(id = R.id.listview)
	ListView mlistview;
	@ViewInject(id = R.id.title)
	TextView titletext;
	@ViewInject(click = "btnclick", id = R.id.stock_backbtn)
	ImageButton backbtn;

	private Context mContext;

	private ArrayList<CenterItem> datas;
	private AboutListAdapter adapter;
	// 设置选项名
	private String[] setnames;
	private String[] setimgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_about_list_item);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// Must come after setContentView, since injection looks up these ids in the inflated
		// layout.
		FinalActivity.initInjectedView(this);
		mContext = this;
		initdata();
		initview();
	}

	private void initview() {
		adapter = new AboutListAdapter(mContext, datas);
		mlistview.setAdapter(adapter);
		mlistview.setOnItemClickListener(this);
	}

	/**
	 * Builds one CenterItem per entry of personal_about_names, in array order, so list position i
	 * is the i-th name. For example, a two-entry array gives rows 0 and 1, which onItemClick maps
	 * to the version and liability screens.
	 */
	private void initdata() {
		datas = new ArrayList<CenterItem>();
		String verisonValue = AppConfigRequest.getAppVersion(this);
		setnames = getResources().getStringArray(R.array.personal_about_names);
		for (int i = 0; i < setnames.length; i++) {
			CenterItem item = new CenterItem();
			item.setTitle(setnames[i]);
			datas.add(item);
		}
		// Only row 0 gets a value, the version string with a leading V; an empty name array leaves
		// no row to hold it.
		if (null != datas && datas.size()>0){
			datas.get(0).setValue("V" + verisonValue);
		}
	}

	// 监听返回键
	public void btnclick(View view) {
		if (view == backbtn) {
			this.finish();
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions other than 0 and 1 fall through the switch and do nothing.
		if (!CommonUtil.isFastDoubleClick()) {
			switch (position) {
			case 0:
				// 版本号
				Intent version = new Intent(AboutActivity.this,
						VersionActivity.class);
				startActivity(version);
				break;
			case 1:
				// 责任声明
				Intent responsible = new Intent(AboutActivity.this,
						LiabilityActivity.class);
				startActivity(responsible);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics agent sees each visible period of this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
