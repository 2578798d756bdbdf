/*
 * Shows a paged, pull-to-refresh list of advisors of one type and opens an advisor's detail screen
 * when a row is tapped. The type id and title come from the launching intent, and the first page
 * is requested only when a type id is present. Each fetch goes through reqAdvListByType, whose
 * callback hands the JSON to dealResult and then calls resetStatus to clear the loading
 * indicators. The pageNum field is shared by the refresh handlers and the callbacks: it is moved
 * forward before a pull-up request and moved back when that request fails.
 */
package com.velrodor.advisor.genius.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.genius.adapter.AdvisorAdapter;
import com.velrodor.advisor.genius.entity.AdvInfoEntity;
import com.velrodor.advisor.genius.entity.AdvListResp;
import com.velrodor.trade.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.adv_list_act)
public class AdvListActivity extends AdvBaseFragActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.ptrlv)
	private PullToRefreshListView ptrlv;
	@ViewInject(R.id.pb)
	private CircularProgressView pb;

	private Gson gson = new Gson();
	private AdvListResp mAdvList;
	private String typeId;
	private AdvisorAdapter advAdapter;
	private int pageNum = 1;
	private int pageSize = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		this.typeId = getIntent().getStringExtra("typeId");
		String typeName = getIntent().getStringExtra("typeName");
		if (!TextUtils.isEmpty(typeName)) {
			tv_title.setText(typeName);
		}

		// The adapter starts with no data, and the first successful response fills it.
		advAdapter = new AdvisorAdapter(this, null);
		ptrlv.setAdapter(advAdapter);
		// Only pull-down is allowed at first, and dealResult turns on pull-up once the server
		// reports more pages than the current one.
		ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				reqAdvListByType(typeId, pageNum, 0, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mAdvList != null && mAdvList.getResultData() != null) {
					// The total is compared with pageNum, so it works as a page count here: with a
					// total of 3 and pageNum 3, no request is sent and the toast is shown.
					if (pageNum >= mAdvList.getResultData().getTotal()) {
						showToast(R.string.adv_notice2);
						// The refresh gesture is still running while this handler executes, so
						// completing it is posted for later instead of being called directly.
						ptrlv.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptrlv.onRefreshComplete();
							}
						}, 1000l);
					} else {
						reqAdvListByType(typeId, ++pageNum, 1, 0);
					}
				} else {
					ptrlv.post(new Runnable() {
						@Override
						public void run() {
							ptrlv.onRefreshComplete();
						}
					});
				}
			}
		});

		ptrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!CommonUtil.isFastDoubleClick()) {
					try {
						Intent it = new Intent(AdvListActivity.this, AdvDetailActivity.class);
						// The tapped list position is reduced by one before it is used as an index
						// into the adapter's data.
						it.putExtra("advisorId", advAdapter.getAdvId(position - 1));
						startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		// With no type id there is nothing to ask for, so the list stays empty.
		if (!TextUtils.isEmpty(typeId)) {
			reqAdvListByType(this.typeId, this.pageNum, 0, 0);
		}
		this.iv_back.setOnClickListener(this);
	}

	// flag 0 replaces the list, otherwise appends; number counts retries
	private void reqAdvListByType(final String type, final int pageNum, final int flag, final int number) {
		String url = "http://api.advisor.example/userInfo/queryByNiuerType";
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum", String.valueOf(pageNum));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("typeId", type);
		XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo == null || responseInfo.result == null) {
					resetStatus();
					return;
				}
				L.e("reqAdvListByType:", responseInfo.result);

				try {
					dealResult(responseInfo.result, flag);
				} catch (Exception e) {
					e.printStackTrace();
					// A pull-up had already advanced the field, so a parse failure moves it back
					// to the page before the one requested.
					if (flag != 0) {
						AdvListActivity.this.pageNum = pageNum - 1;
					}
					showToast(R.string.adv_notice);
				} finally {
					resetStatus();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("reqAdvListByType", "请求失败");
				// Retries are chained through the callback: attempts numbered 0, 1 and 2 each
				// retry, so at most four requests are sent before the error toast.
				if (number < 3) {
					reqAdvListByType(type, pageNum, flag, number + 1);
				} else {
					showToast(R.string.adv_notice);
					// Only an append request advanced pageNum; a replace request always uses page
					// 1, so there is nothing to undo.
					if (flag != 0) {
						AdvListActivity.this.pageNum = pageNum - 1;
					}
					resetStatus();
				}
			}
		});
	}

	/**
	 * Non-"0000" codes toast the server message, roll back a pull-up's page and keep the
	 * list.
	 */
	private void dealResult(String result, int flag) {
		mAdvList = gson.fromJson(result, AdvListResp.class);
		if (mAdvList != null) {
			if (!"0000".equals(mAdvList.getResultCode())) {
				showToast(mAdvList.getResultMsg());
				if (flag != 0) {
					pageNum--;
				}
			} else if (mAdvList.getResultData() != null) {
				List<AdvInfoEntity> advList = mAdvList.getResultData().getRows();
				if (flag == 0) {
					advAdapter.update(advList);
					// Pull-up is enabled after a first-page load only if more pages remain; for
					// example, a total of 4 with pageNum 1 switches the list to BOTH.
					if (mAdvList.getResultData().getTotal() > pageNum) {
						ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					advAdapter.add(advList);
				}
			}
		}
	}

	/**
	 * Both checks are guarded, so this can be called after any outcome, even when neither
	 * indicator is active.
	 */
	private void resetStatus() {
		if (pb.getVisibility() == View.VISIBLE) {
			pb.setVisibility(View.GONE);
		}
		if (ptrlv.isRefreshing()) {
			ptrlv.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are filtered out so the screen is finished only once.
		if (!CommonUtil.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			default:
				break;
			}
		}
	}
}
