/*
 * Shows l2 features as an expandable list whose entries open feature screens for VIP users.
 * initview builds the adapter with empty lists and calls initData, which reads stored config
 * entries on a background thread. Back on the UI thread it builds the groups and item lists, hands
 * them to the adapter, installs the child click handler and expands every group. Clicks send
 * visitors to login, users who are not VIP to a payment page, and VIP users to a screen chosen by
 * the group's index in the l2_main_group array and the child position. refreshAdapter applies the
 * current user's VIP state again.
 */
package com.velrodor.l2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.l2.activity.L2CancelBillActivity;
import com.velrodor.l2.activity.L2EyeActivity;
import com.velrodor.l2.activity.L2FundActivity;
import com.velrodor.l2.activity.L2LightActivity;
import com.velrodor.l2.activity.L2TacticsActivity;
import com.velrodor.l2.activity.L2TopBillActivity;
import com.velrodor.l2.activity.L2TractorActivity;
import com.velrodor.l2.adapter.L2MainListAdapter2;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class L2GoldStockFragment extends L2BaseFragment {
	@ViewInject(R.id.expandlistview)
	private ExpandableListView expandableListView;
	private L2MainListAdapter2 adapter;
	private List<List<FindMainTitle>> dataLists;
	private List<String> groups;
	/**
	 * Copied from the current user; starts at 0 and keeps its last value while no user is set.
	 */
	private int isVip;
	private long day;
	/**
	 * Positions of the last child click made by a signed-in user who is not a visitor.
	 */
	private int groupPosition;
	private int childPosition;

	@ViewInject(R.id.progressbar_loading)
	private ProgressBar progressBar;
	/**
	 * Config entries read from the local database; an item whose title matches an entry's function
	 * name is marked subscribed.
	 */
	private List<ConfigData> DBConfigData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated once and cached; later calls detach it from its previous parent
		// before returning it, since a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.l2_gold_stock, container, false);
			initview();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		UMengUtil.onEvent(mContext, "2005");
		return rootView;
	}

	public void initview() {
		super.initview();
		if (PersonalCenterApp.getUSER() != null) {
			isVip = PersonalCenterApp.getUSER().getIsVip();
			day = PersonalCenterApp.getUSER().getValidateDay();
		}

		// The adapter starts with empty lists; the real data, and a second round of expanding,
		// come from initData.
		adapter = new L2MainListAdapter2(mContext, new ArrayList<List<FindMainTitle>>(), new ArrayList<String>(), isVip,
				getActivity());
		expandableListView.setAdapter(adapter);
		// 默认为展开
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
		initData();
	}

	public void refreshAdapter() {
		// Does nothing before initview has run; with no user, the last known VIP state is applied
		// again.
		if (adapter != null) {
			if (PersonalCenterApp.getUSER() != null) {
				isVip = PersonalCenterApp.getUSER().getIsVip();
				day = PersonalCenterApp.getUSER().getValidateDay();
			}
			adapter.setIsVip(isVip);
			adapter.notifyDataSetChanged();
		}

	}

	private void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread; if the fragment is detached when the query ends, the
				// list is never filled.
				DBConfigData = DBHelper.getInstance(mContext).queryAllConfigDataLocal();
				if (getActivity() != null) {
					// 主线程运行
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// VIP state is read again on the UI thread, just before the data is
							// built and handed to the adapter.
							if (PersonalCenterApp.getUSER() != null) {
								isVip = PersonalCenterApp.getUSER().getIsVip();
								day = PersonalCenterApp.getUSER().getValidateDay();
							}
							buildData();
							adapter.setGenerals(dataLists);
							adapter.setGeneralsTypes(groups);
							adapter.setIsVip(isVip);
							adapter.notifyDataSetChanged();

							expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

								@Override
								public boolean onChildClick(ExpandableListView arg0, View arg1, int group, int child, long arg4) {
									// A missing user or a visitor is sent to login and no position
									// is recorded; every path returns false, so the click is not
									// reported as handled.
									if(PersonalCenterApp.getUSER() == null || PersonalCenterApp.getUSER().getIs_visitor() == 1){
										startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));
									}else{
									groupPosition = group;
									childPosition = child;
									if (isVip == 1) {

										// A fast repeated tap is dropped before any screen opens.
										if (CommonUtil.isFastDoubleClick()) {
											return false;
										}

										// the groups shown are l2_main_group's strategies and data, numbered there 1 and 2
										int kind = Arrays.asList(mContext.getResources().getStringArray(R.array.l2_main_group)).indexOf(groups.get(group));
										// A group title that is not in l2_main_group gives -1, and
										// neither branch runs. For example, a title at index 2
										// with child 3 opens L2TractorActivity, and index 1 with
										// child 2 opens L2TacticsActivity with gscode HJY;
										// children outside the listed cases open nothing.
										if (kind == 2) {
											switch (child) {
											case 0:
												UMengUtil.onEvent(mContext, "200501");
												EventUtil.onEvent("17020000");
												mContext.startActivity(new Intent(mContext, L2EyeActivity.class));
												break;
											case 1:
												UMengUtil.onEvent(mContext, "200502");
												EventUtil.onEvent("17020100");
												mContext.startActivity(new Intent(mContext, L2FundActivity.class));
												break;
											case 2:
												UMengUtil.onEvent(mContext, "200503");
												EventUtil.onEvent("17020200");
												mContext.startActivity(new Intent(mContext, L2LightActivity.class));
												break;
											case 3:
												UMengUtil.onEvent(mContext, "200504");
												EventUtil.onEvent("17020300");
												mContext.startActivity(new Intent(mContext, L2TractorActivity.class));
												break;
											case 4:
												UMengUtil.onEvent(mContext, "200505");
												EventUtil.onEvent("17020400");
												mContext.startActivity(new Intent(mContext, L2TopBillActivity.class));
												break;
											case 5:
												UMengUtil.onEvent(mContext, "200506");
												EventUtil.onEvent("17020500");
												mContext.startActivity(new Intent(mContext, L2CancelBillActivity.class));
												break;
											}
										} else if (kind == 1) {
											// Every tactics entry opens the same screen, and only
											// the gscode extra differs.
											Intent intent = new Intent(mContext, L2TacticsActivity.class);
											switch (child) {
											case 0:
												UMengUtil.onEvent(mContext, "200507");
												EventUtil.onEvent("17030000");
												intent.putExtra("gscode", "DYYH");
												mContext.startActivity(intent);
												break;
											case 1:
												UMengUtil.onEvent(mContext, "200508");
												EventUtil.onEvent("17030100");
												intent.putExtra("gscode", "DYEH");
												mContext.startActivity(intent);
												break;
											case 2:
												UMengUtil.onEvent(mContext, "200509");
												EventUtil.onEvent("17030200");
												intent.putExtra("gscode", "HJY");
												mContext.startActivity(intent);
												break;
											case 3:
												UMengUtil.onEvent(mContext, "200510");
												EventUtil.onEvent("17030300");
												intent.putExtra("gscode", "PKS");
												mContext.startActivity(intent);
												break;
											}
										}
									} else {
										// Users who are not VIP open the payment page in the web
										// screen instead.
										Intent intent = new Intent(mContext, StockWebActivity.class);
										intent.putExtra("murl", "https://pay.example/pay/l2_pay.aspx");
										intent.putExtra("isOrder", "1");
										mContext.startActivity(intent);
									}
								}
									return false;
								}
							});
							for (int i = 0; i < adapter.getGroupCount(); i++) {
								expandableListView.expandGroup(i);
							}
						}
					});
				}
			}
		}).start();

	}

	private void buildData() {
		// dataLists is rebuilt from scratch on each call. groups comes from l2_main_group_3, and
		// only the group 2 and group 4 arrays are turned into lists, so dataLists holds two lists
		// in that order.
		dataLists = new ArrayList<List<FindMainTitle>>();
		String[] groupTitle1Arr = mContext.getResources().getStringArray(R.array.l2_main_group1_title);
		String[] groupTitle2Arr = mContext.getResources().getStringArray(R.array.l2_main_group2_title);
		String[] groupTitle4Arr = mContext.getResources().getStringArray(R.array.l2_main_group4_title);
		String[] groupTitle5Arr = mContext.getResources().getStringArray(R.array.l2_main_group5_title);
		String[] groupDes1Arr = mContext.getResources().getStringArray(R.array.l2_main_group1_des);
		String[] groupDes2Arr = mContext.getResources().getStringArray(R.array.l2_main_group2_des);
		String[] groupDes4Arr = mContext.getResources().getStringArray(R.array.l2_main_group4_des);
		String[] groupDes5Arr = mContext.getResources().getStringArray(R.array.l2_main_group5_des);
		String[] groupImg1Arr = mContext.getResources().getStringArray(R.array.l2_main_group1_img);
		String[] groupImg2Arr = mContext.getResources().getStringArray(R.array.l2_main_group2_img);
		String[] groupImg4Arr = mContext.getResources().getStringArray(R.array.l2_main_group4_img);
		String[] groupImg5Arr = mContext.getResources().getStringArray(R.array.l2_main_group5_img);

		String[] groupArr = mContext.getResources().getStringArray(R.array.l2_main_group_3);
		groups = new ArrayList<String>(Arrays.asList(groupArr));
		buildList(groupTitle2Arr, groupDes2Arr, groupImg2Arr);
		buildList(groupTitle4Arr, groupDes4Arr, groupImg4Arr);
	}

	private void buildList(String[] title, String[] des, String[] img) {
		// title drives the loop, so des and img must have at least as many entries or indexing
		// throws.
		List<FindMainTitle> datas = new ArrayList<FindMainTitle>();
		FindMainTitle mainTitle;
		for (int i = 0; i < title.length; i++) {
			mainTitle = new FindMainTitle();
			// The first config entry whose function name equals the title marks the item
			// subscribed, and with no config data no item is marked. For example, with entries
			// named A and B, title B gets subscribe 1 and title C is left unset.
			if (DBConfigData != null) {
				for (ConfigData cd : DBConfigData) {
					if (title[i].equals(cd.getFunctionName())) {
						mainTitle.setSubscribe(1);
						break;
					}
				}
			}
			mainTitle.setTitle(title[i]);
			mainTitle.setIntroduce(des[i]);
			mainTitle.setLink("");
			mainTitle.setfType("");
			mainTitle.setIsPublic("0");
			mainTitle.setImageName(img[i]);
			datas.add(mainTitle);
		}
		dataLists.add(datas);
	}
}
