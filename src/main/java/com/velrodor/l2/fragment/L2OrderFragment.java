/*
 * Shows the user's level-2 orders in a pull-to-refresh list. onCreateView first creates the shared
 * row list, then initview wires the views, registers an account-change receiver and makes the
 * first request. reqData posts the user's credentials, parses the JSON reply with Gson, filters it
 * by orderType and refills the list that the adapter reads. Pull-to-refresh, the account broadcast
 * and onMResume each trigger reqData again. setOrderType must run before the view is created,
 * because initdata and the adapter read orderType at that point.
 */
package com.velrodor.l2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.UpApplication;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.advisor.base.util.L;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2OrderAdapter;
import com.velrodor.l2.module.L2OrderList;
import com.velrodor.l2.module.L2OrderList.L2Order;
import com.velrodor.l2.util.L2Http;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

public class L2OrderFragment extends BaseFragment {
	/**
	 * The adapter receives this same instance, and reqData clears and refills it in place, so it
	 * must not be reassigned after the adapter is built.
	 */
	private ArrayList<L2Order> totallist=null;
	private PullToRefreshListView mListView;
	private L2OrderAdapter adapter;
	private ProgressBar mProgressBar;
	/**
	 * Registered in initview and unregistered in onStop; an unregister of a receiver that is not
	 * registered is caught and only printed.
	 */
	private BroadcastReceiver accountChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			reqData();
		}
	};
	private int orderType=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_l2order_pullfresh, container, false);
		// initdata must run first, because initview hands totallist to the adapter constructor and
		// would otherwise pass null.
		initdata();
		initview();		
		return rootView;
	}
	private void initview(){
		getActivity().registerReceiver(accountChangeReceiver, new IntentFilter("com.velrodor.upapp.UP_CHANGE_ACCOUNT"));
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar_loading);
		mListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview);
		// Only a downward pull from the top of the list starts a refresh.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);  
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqData();
			}
		});
		adapter=new L2OrderAdapter(getActivity(), totallist, orderType);
		mListView.setAdapter(adapter);
		reqData();
	}
	
	@Override
	public void onStop() {
		 try{getActivity().unregisterReceiver(accountChangeReceiver);}
		 catch(Exception e){e.printStackTrace();}
		super.onStop();
	}
	/**
	 * 初始化数据
	 */
	private void initdata() {
		totallist = new ArrayList<L2Order>();

		switch (orderType) {
		case 0:
			UMengUtil.onEvent(UpApplication.getRootContext(), "2101");//全部订单
			break;
		}
	}
	
	private void reqData() {
		// Before initview has run, for example on an early broadcast or onMResume, no request is
		// sent.
		if (mProgressBar==null) {
			return;
		}
		if (!mProgressBar.isShown()) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("UserName", PersonalCenterApp.getUSER().getUid());
		params.addBodyParameter("BigProductCode", "-1");
		try {
			// If building the cipher or reading hqrights throws, the exception is swallowed and
			// the request goes out without the field that failed and any fields after it.
			params.addBodyParameter("cipher",BlowFish.encrypt(PersonalCenterApp.getUSER().getRd().trim(), PersonalCenterApp.getUSER().getUid()));
			params.addBodyParameter("hqrights", PersonalCenterApp.getUSER().getHqrights());
		} catch (Exception e) {
		}
		HttpUtils http2 = new HttpUtils();
		http2.send(HttpRequest.HttpMethod.POST,
				"https://app.example/sasweb/level2/order_service/getuserorderlist", params,
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				if (mProgressBar.isShown()) {
					mProgressBar.setVisibility(View.GONE);
				}
				if (mListView != null && mListView.isRefreshing()) {
					mListView.onRefreshComplete();
				}
				// An error toast is shown only while the network is connected, so an offline
				// failure just shows the empty view.
				if (StockUtils.isNetWorkConnected(getActivity())) {
					showToast(R.string.req_data_error);
				}
				setEmptyView(haveL2Right());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (mProgressBar.isShown()) {
					mProgressBar.setVisibility(View.GONE);
				}
				if (mListView != null && mListView.isRefreshing()) {
					mListView.onRefreshComplete();
				}
				// A null reply returns before the list is cleared, so rows from the previous load
				// stay visible.
				if (arg0==null ||arg0.result==null) {
					setEmptyView(haveL2Right());
					return;
				}
				try{
					L.e("arg0.result : "+arg0.result);
					Gson gson = new Gson();
					L2OrderList l2OrderList = gson.fromJson(arg0.result , L2OrderList.class);
					// The reply replaces the rows; a false result or an empty retMessage leaves
					// the list empty.
					totallist.clear();
					adapter.notifyDataSetChanged();
					if (l2OrderList==null||!l2OrderList.result) {
						setEmptyView(haveL2Right());
					}else if(l2OrderList.retMessage!=null && !l2OrderList.retMessage.isEmpty()){
						// With orderType 2 and statuses [180, 200, 220], the rows for 200 and 220
						// are added.
						totallist.addAll(fitlerOrderByType(l2OrderList.retMessage));
						adapter.notifyDataSetChanged();
						setEmptyView(haveL2Right());
					}
				}catch(Exception e){
					e.printStackTrace();
				}	
			}
		});
	}
	public int getOrderType() {
		return orderType;
	}
	public L2OrderFragment setOrderType(int orderType) {
		this.orderType = orderType;
		return this;
	}
	/**
	 * Inflates a new empty view on every call. Its button opens the L2 purchase page in
	 * StockWebActivity, with a double-tap guard. The button is hidden when ishide is true, which
	 * callers pass as haveL2Right().
	 */
	private void setEmptyView(boolean ishide){
		View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_order_view, null);
		Button btn_open = (Button) emptyView
				.findViewById(R.id.btn_open);
		btn_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtil.isFastDoubleClick()) {
					Bundle bundle = new Bundle();
					bundle.putString("murl", L2Http.L2_Order_BUY2URL);
					bundle.putBoolean("FromL2Order", true);
					goActivity(StockWebActivity.class, bundle);
				}
			}
		});
		if(ishide){
			btn_open.setVisibility(View.INVISIBLE);
		}else{
			btn_open.setVisibility(View.VISIBLE);
		}
		mListView.setEmptyView(emptyView);
	}
	// 按订单类型筛选 ORDERSTATUS：类型1取180，类型2取200和220
	private ArrayList<L2Order> fitlerOrderByType(ArrayList<L2Order> totalList) {
		ArrayList<L2Order> tempList = new ArrayList<L2OrderList.L2Order>();
		if (totalList==null || totalList.isEmpty()) {
			return null;
		}
		//全部
		if (orderType==0) {
			tempList = totalList;
			return tempList;
		}
		else if(orderType==1){
			for (int i = 0; i < totalList.size(); i++) {
				if (totalList.get(i).ORDERSTATUS==180) {
					tempList.add(totalList.get(i));
				}
			}
			return tempList;
		}
		else if(orderType==2){
			for (int i = 0; i < totalList.size(); i++) {
				if (totalList.get(i).ORDERSTATUS==200||totalList.get(i).ORDERSTATUS==220) {
					tempList.add(totalList.get(i));
				}
			}
			return tempList;
		}
		return null;
	}

	private boolean haveL2Right(){
		// True only when Loginresult is 0 and the user's isVip equals 1.
		return StockHelper.Loginresult == 0 && PersonalCenterApp.getUSER().isVip == 1;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Redraws the current rows without fetching them again.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onMResume() {
		reqData();
	}
	
	public void logEvent(){
		// Types 1 and 2 share the same UMeng id and differ only in the EventUtil code. Unknown
		// types fall back to the id that initdata logs for type 0.
		switch (orderType) {
		case 0:
			UMengUtil.onEvent(UpApplication.getRootContext(), "2102");
			break;
		case 1:
			UMengUtil.onEvent(UpApplication.getRootContext(), "2103");
			EventUtil.onEvent("18010000");
			break;
		case 2:
			UMengUtil.onEvent(UpApplication.getRootContext(), "2103");
			EventUtil.onEvent("18020000");
			break;
		default:
			UMengUtil.onEvent(UpApplication.getRootContext(), "2101");//全部订单
			break;
		}
	}
}
