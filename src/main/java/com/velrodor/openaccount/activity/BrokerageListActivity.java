/*
 * Shows a list of brokerage entries fetched once when the screen is created, and routes a tapped
 * entry either to another screen of the app or to an external URL. onCreate sets the layout,
 * starts crash reporting, injects the annotated views and then calls initview. initview binds an
 * empty list to the adapter before reqdata fills it. The adapter and the activity share the same
 * brokerageList instance, so the response handler changes that list in place and only notifies the
 * adapter.
 */
package com.velrodor.openaccount.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.openaccount.adapter.BrokerageAdapter;
import com.velrodor.openaccount.entity.BrokerageListEntity;
import com.velrodor.openaccount.entity.BrokerageVoEntity;
import com.velrodor.openaccount.util.ExUtils;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.openaccount.util.OpenAccHelper;
import com.velrodor.openaccount.util.UpHttpUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * 营业部列表页面
 * 
 * @category 开户营业部列表界面
 */
public class BrokerageListActivity extends BaseFragmentActivity implements OpenAccHelper {

	@ViewInject(R.id.back_btn)
	ImageButton backBtn;
	@ViewInject(R.id.progressbar)
	ProgressBar mProgressBar;
	@ViewInject(R.id.dept_listview)
	ListView mlistview;

	/**
	 * Passed by reference to BrokerageAdapter, so it is cleared and refilled rather than replaced;
	 * assigning a new list here would leave the adapter showing the old instance.
	 */
	private ArrayList<BrokerageVoEntity> brokerageList = null;
	private BrokerageAdapter madapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_account_dept_list);
		// 创建Crash统一处理
		Fabric.with(this, new Crashlytics());
		// 腾讯Bugly crash统一处理
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// Injection runs after setContentView and before initview, because initview uses mlistview
		// and the injected fields are null until then.
		ViewUtils.inject(this);
		initview();
	}

	/**
	 * 初始化视图
	 */
	private void initview() {
		brokerageList = new ArrayList<BrokerageVoEntity>();
		madapter = new BrokerageAdapter(brokerageList, this);
		mlistview.setAdapter(madapter);
		reqdata();
	}

	/**
	 * 营业部列表页面的返回按钮
	 */
	@OnClick(R.id.back_btn)
	public void onClick(View v) {
		finish();
	}

	/**
	 * 营业部列表级联
	 */
	@OnItemClick(R.id.dept_listview)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps that arrive before any entries have been loaded.
		if (null == brokerageList || brokerageList.isEmpty()) {
			return;
		}
		// position indexes brokerageList directly, matching the order in which the adapter shows
		// the entries.
		BrokerageVoEntity bean = brokerageList.get(position);
		// 当重定向路径类型为app类型时
		if ("1".equals(bean.getRedirectType())) {
			// 跳转到手机号登录页面
			if ("1".equals(bean.getBrokerageNo())) {
				// With redirect type "1", only brokerage number "1" opens a screen; any other
				// number leaves the tap without effect.
				goActivity(PhoneCheckActivity.class);
			}
		} 
		// 当重定向路径类型为URL路径时
		else if ("2".equals(bean.getRedirectType())) {
				// Hands the entry's URL to whichever installed app handles ACTION_VIEW for it,
				// such as a browser.
				Intent i= new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(bean.getRedirectUrl()));
				startActivity(i);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 营业部列表查询
	 */
	private void reqdata() {
		mProgressBar.setVisibility(View.VISIBLE);
		UpHttpUtils http = HttpUtil.getUpHttpUtils(BrokerageListActivity.this, null);
		http.send("brokerageList", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				mProgressBar.setVisibility(View.GONE);
				// A response that is not JSON leaves the current list untouched.
				if (!ExUtils.isJson(response)) {
					return;
				}
				Gson gson = new Gson();
				BrokerageListEntity result;
				try {
					result = gson.fromJson(response.result,
							BrokerageListEntity.class);
					// Only result code "0000" replaces the list; any other code, or an exception
					// while parsing, keeps the entries already shown.
					if ("0000".equals(result.getResultCode())) {
						brokerageList.clear();
						brokerageList.addAll(result.getBrokerageList());
						madapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
		});
	}
}
