/*
 * Lets the user pick one sales department from a server-loaded list and returns the choice to the
 * caller as the "bean" extra. initview reads the current branch number from the launching intent.
 * reqdata runs on every onStart; it loads the list and checks the entry whose branch number
 * matches. Tapping an entry checks only that one, stores it in currentEntity and finishes with
 * RESULT_OK.
 */
package com.velrodor.openaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.openaccount.adapter.SalesDeptAdapter;
import com.velrodor.openaccount.entity.DeptEntity;
import com.velrodor.openaccount.util.ExUtils;
import com.velrodor.openaccount.util.OpenAccDataParse;
import com.velrodor.openaccount.util.OpenAccHelper;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * 获取营业部列表
 * 
 * @category 营业部列表界面
 */
public class SalesDeptActivity extends BaseFragmentActivity implements OpenAccHelper {

	@ViewInject(R.id.back_btn)
	ImageButton backBtn;
	@ViewInject(R.id.progressbar)
	ProgressBar mProgressBar;
	@ViewInject(R.id.dept_listview)
	ListView mlistview;

	private ArrayList<DeptEntity> depts = null;
	private SalesDeptAdapter madapter = null;
	private OpenAccDataParse parse = new OpenAccDataParse();
	/**
	 * The last tapped department; it stays null until an item is tapped.
	 */
	private DeptEntity currentEntity = null;
	/**
	 * Branch number supplied by the caller, used after each load to preselect the matching
	 * department.
	 */
	private String branchNo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_account_dept_list);
		// 创建Crash统一处理
		Fabric.with(this, new Crashlytics());
		// 腾讯Bugly crash统一处理
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		ViewUtils.inject(this);
		initview();
	}

	/**
	 * 初始化视图
	 */
	private void initview() {
		branchNo = getIntent().getStringExtra("BranchNo");
		depts = new ArrayList<DeptEntity>();
		madapter = new SalesDeptAdapter(depts, this);
		mlistview.setAdapter(madapter);
	}

	/**
	 * 营业部列表页面的返回按钮
	 */
	@OnClick(R.id.back_btn)
	public void onClick(View v) {
		// If no department was tapped, setResult is never called, and the caller receives the
		// default RESULT_CANCELED.
		Intent data = new Intent(this, PhoneCheckActivity.class);
		if (null != currentEntity) {
			data.putExtra("bean", currentEntity);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/**
	 * 营业部列表级联
	 */
	@OnItemClick(R.id.dept_listview)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		if (null == depts || depts.isEmpty()) {
			return;
		}
		// Single selection: tapping index 2 of four entries checks entry 2 and unchecks entries 0,
		// 1 and 3.
		for (int i = 0; i < depts.size(); i++) {
			DeptEntity entity = depts.get(i);
			if (position == i) {
				currentEntity = entity;
				entity.setChecked(true);
			} else {
				entity.setChecked(false);
			}
		}
		madapter.setDepts(depts);
		madapter.notifyDataSetChanged();
		// The chosen entity goes back as "bean", so DeptEntity has to fit into an Intent extra.
		Intent data = new Intent();
		data.putExtra("bean", currentEntity);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading in onStart refreshes the list each time the screen becomes visible, and the
		// check marks reset to match branchNo.
		reqdata();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void reqdata() {
		mProgressBar.setVisibility(View.VISIBLE);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://api.example/Mserver/CRH-KH0001",
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressBar.setVisibility(View.GONE);
						if (!StockUtils
								.isNetWorkConnected(getApplicationContext())) {
							showToast(R.string.network_error);
						} else {
							showToast(R.string.server_network_error);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						mProgressBar.setVisibility(View.GONE);
						if (!ExUtils.isJson(response)) {
							return;
						}
						// depts is replaced by the parsed list, so the adapter receives the new
						// instance through setDepts, and later taps work on this same list.
						depts = parse.parseDepts(response.result);
						for (int i = 0; i < depts.size(); i++) {
							DeptEntity entity = depts.get(i);
							// Example: with branchNo "12", only the entry whose branch number is
							// "12" is checked. If the extra was absent, branchNo is null, equals
							// returns false, and no entry is checked.
							if (entity.getBranch_no().equals(branchNo)) {
								entity.setChecked(true);
							} else {
								entity.setChecked(false);
							}
						}
						madapter.setDepts(depts);
						madapter.notifyDataSetChanged();
					}
				});
	}
}
