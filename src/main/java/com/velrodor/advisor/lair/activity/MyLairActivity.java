/*
 * Shows the user's paid circles as a paged pull-to-refresh list. onResume and pull-down reset to
 * page one, and pull-up moves to the next page. Each of these goes through reqData to
 * getListWithFee, which posts the user id and paging values and passes the JSON reply to
 * queryMyCircleDone. The shared fields isPullUp and pageNum tell the reply handler whether to
 * replace or append rows. loadFailed undoes the page advance when a request fails.
 */
package com.velrodor.advisor.lair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.lair.adapter.MyLiarAdapter;
import com.velrodor.advisor.lair.entity.AllLair;
import com.velrodor.advisor.lair.entity.AllLairEntity;
import com.velrodor.advisor.lair.entity.MyLairEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 我的伞圈列表
 */
@ContentView(R.layout.my_lair_activity)
public class MyLairActivity extends AdvBaseFragActivity implements View.OnClickListener {
	@ViewInject(R.id.back_btn)
	private ImageButton back;
	@ViewInject(R.id.title_tv)
	private TextView title;
	@ViewInject(R.id.no_data_txt)
	private TextView noData;
	@ViewInject(R.id.pull_list_view)
	private PullToRefreshListView mListView;
	@ViewInject(R.id.progressbar_loading)
	private CircularProgressView mProgressBar;

	@ViewInject(R.id.nodata_layout)
	private View noDataLayout;
	@ViewInject(R.id.go_btn)
	private Button goBtn;

	private Context mContext;
	private MyLiarAdapter mAdapter;

	/**
	 * Null until the first successful reply. A refresh reply replaces it and a pull-up reply
	 * appends to it. The item click handler reads it.
	 */
	private List<AllLair> allLairs;
	/**
	 * True while the pending request is a pull-up for the next page; loadFailed and
	 * queryMyCircleDone both read it.
	 */
	private boolean isPullUp;
	private Gson gson = new Gson();
	//分页参数
	private int pageSize = 20;
	/**
	 * One-based page index sent with each request; loadFailed moves it back when a pull-up fails,
	 * so the same page is asked for again.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The static LV2 code is assigned just before StockUtils.record is called with level 2;
		// the click handlers use LV3 with level 3 the same way.
		StockHelper.LV2 = "12";
		StockUtils.record(mContext, 2);

		// Runs on every return to the foreground and reloads page 1, replacing the list.
		isPullUp = false;
		pageNum = 1;
		reqData(); // 请求伞圈列表数据
	}

	private void initView() {
		title.setText("我的圈子");
		noData.setText("您还没有关注圈子哦");
		goBtn.setText("去关注");
		back.setOnClickListener(this);
		goBtn.setOnClickListener(this);

		mAdapter = new MyLiarAdapter(mContext, new ArrayList<AllLair>());
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullUp = false;
				pageNum = 1; // 下拉要重新刷新数据
				reqData(); // 请求伞圈列表数据
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isPullUp = true;
				pageNum += 1;
				reqData(); // 请求伞圈列表数据
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StockHelper.LV3 = "01";
				StockUtils.record(mContext, 3);

				// Subtracts one because the pull-to-refresh list counts its header row in
				// position, so the first data row arrives as 1.
				AllLair item = allLairs.get(position - 1);
				Intent intent = new Intent(mContext, LairChatActivity.class);
				intent.putExtra("name", item.getGroupName());
				intent.putExtra("groupId", item.getGroupId());
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 请求已购买的伞圈列表
	 */
	private void reqData() {
		// The spinner is hidden again in queryMyCircleDone or loadFailed.
		mProgressBar.setVisibility(View.VISIBLE);

		// 收费的行家列表
		getListWithFee(pageSize, pageNum);
	}

	/**
	 * Ends the loading state after a failed or skipped request. Example: from page 2, a pull-up
	 * makes pageNum 3 and the request fails; pageNum returns to 2, so the next pull-up asks for
	 * page 3 again.
	 */
	private void loadFailed() {
		mProgressBar.setVisibility(View.GONE);
		mListView.onRefreshComplete();
		if (isPullUp) {
			pageNum -= 1;
		}
	}

	// 获取已购买的圈子列表，不是加入的圈子列表
	private void getListWithFee(int pageSize, int pageNum) {
		// With no network the request is skipped, a notice is shown and the loading state is reset.
		if (!AdvUtils.isNetWorkConnected(mContext)) {
			AdvUtils.showNetBad(mContext);
			loadFailed();
			return;
		}

		// Posts userId, pageSize and pageNum; the success and failure callbacks each end the
		// loading state, through queryMyCircleDone or loadFailed.
		String url = "http://api.advisor.example/userGroup/getListWithFee";
		final User user = PersonalCenterApp.getUSER();
		Map<String, Object> reqMap = new HashMap<>();
		reqMap.put("userId", user.getCid());
		reqMap.put("pageSize", pageSize);
		reqMap.put("pageNum", pageNum);

		XUtils.send(HttpRequest.HttpMethod.POST, url, reqMap, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// 成功后进行业务数据适配
				queryMyCircleDone(responseInfo.result.toString());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AdvUtils.showDateError(mContext, msg);
				loadFailed();
			}
		});
	}

	/**
	 * Sends the same request shape to the getList endpoint and uses the same reply handler. With
	 * no network it only shows the notice, and its failure callback does nothing, so the spinner
	 * and refresh state are left as they are.
	 */
	private void queryMyCircle(int pageSize, int pageNum) {
		if (!AdvUtils.isNetWorkConnected(mContext)) {
			AdvUtils.showNetBad(mContext);
			return;
		}

		String url = "http://api.advisor.example/userGroup/getList";
		final User user = PersonalCenterApp.getUSER();
		Map<String, Object> reqMap = new HashMap<>();
		reqMap.put("userId", user.getCid());
		reqMap.put("pageSize", pageSize);
		reqMap.put("pageNum", pageNum);

		XUtils.send(HttpRequest.HttpMethod.POST, url, reqMap, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// 成功后进行业务数据适配
				queryMyCircleDone(responseInfo.result.toString());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * 请求我的伞圈列表成功后处理数据
	 */
	public void queryMyCircleDone(final String result) {
		// The spinner and refresh indicator are ended first, so they close even if parsing below
		// throws.
		mProgressBar.setVisibility(View.GONE);
		mListView.onRefreshComplete();

		// Any parse or conversion error, such as a records value that is not a number, is caught
		// and only logged, and the list stays as it was.
		try {
			if (StringUtils.isNotEmpty(result)) {
				final MyLairEntity entity = gson.fromJson(result, MyLairEntity.class);
				if (entity != null) {
					AllLairEntity allLairEntity = entity.getResultData();
					if (allLairEntity != null) {
						// 判断是否上拉，从而决定从哪里开始更新数据
						if (isPullUp) {
							allLairs.addAll(allLairEntity.getRows());
						} else {
							allLairs = allLairEntity.getRows();
						}
						// A null or empty row list shows the empty-state layout in place of the
						// list.
						if (allLairs != null && !allLairs.isEmpty()) {
							noDataLayout.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);

							mAdapter.update(allLairs);
							mAdapter.notifyDataSetChanged();
						} else {
							mListView.setVisibility(View.GONE);
							noDataLayout.setVisibility(View.VISIBLE);
						}

						// 分页控制
						if (allLairs.size() < Integer.parseInt(allLairEntity.getRecords())) {
							// Pull-up stays enabled only while fewer rows are loaded than the
							// reported total. Example: 20 of 45 keeps BOTH; after pages 2 and 3
							// bring 45 of 45, only pull-down remains.
							mListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

					}
				}
			}
		} catch (Exception e) {
			Log.e("MyLairActivity:", "queryMyCircleDone: - " + e);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				this.finish();
				break;
			case R.id.go_btn:
				StockHelper.LV3 = "03";
				StockUtils.record(mContext, 3);

				// 跳转到首页，行家
				HomeHelper.ADVISOR_INDEX = 4;
				// The home tab index is stored in the static HomeHelper field and MYLAIRACT is set
				// as the result code before the activity finishes.
				setResult(HomeHelper.MYLAIRACT);
				this.finish();
				break;
			default:
				break;
		}
	}

}
