/*
 * Shows an advisor's lair list as a paged pull-to-refresh list inside AdvDetailActivity, reading
 * the advisor id from that activity. The first load runs once, and only after the view exists, the
 * base class's onRESUME hook has run and the id is non-empty. Pull-down reloads page 1 and pull-up
 * appends the next page. reqLairList posts the request and retries on failure. dealResult parses
 * the reply into mLairListResp, which fills the adapter and tells pull-up when the last page is
 * reached. resetStatus ends the spinner and the gesture after each request.
 */
package com.velrodor.advisor.genius.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.genius.adapter.LairListAdapter;
import com.velrodor.advisor.genius.entity.LairInfoEntity;
import com.velrodor.advisor.genius.entity.LairListResp;
import com.velrodor.advisor.lair.activity.LairDetailActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvLairFragment extends AdvBaseFragment {

	@ViewInject(R.id.pb)
	private CircularProgressView pb;
	
	@ViewInject(R.id.ptrlv)
	private PullToRefreshListView ptrlv;

	private AdvDetailActivity mActivity;
	
	private LairListAdapter mAdapter;
	
	private String advisorId;
	
	/**
	 * One-based page cursor shared by every request path; load-more advances it before requesting
	 * and steps it back when that page fails.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	
	private Gson gson = new Gson();
	
	private LairListResp mLairListResp;
	private ViewGroup.LayoutParams mLayoutParams;
	
	/**
	 * These flags gate startInitData: the two lifecycle events may arrive in either order, and
	 * isDataLoad then blocks repeat loads.
	 */
	private boolean isDataLoad = false;
	private boolean isViewInit = false;
	private boolean isOnResume = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across calls; when it is reused, it is first detached from its
		// old parent, because a view that still has a parent cannot be added to a new container.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.adv_tab_fragment, container, false);
			super.injectView(rootView);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
		}
		mActivity = (AdvDetailActivity) getActivity();
		if (mActivity != null) {
			advisorId = mActivity.getAdvisorId();
		}
		isViewInit = true;
		startInitData();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StockHelper.LV3 = "07";
		StockUtils.record(getActivity(), 3);
	}
	
	private void initView() {
		mAdapter = new LairListAdapter(mContext, null);
		ptrlv.setAdapter(mAdapter);
		// Only pull-down is enabled at first; dealResult switches to BOTH once a first-page reply
		// reports a total above 1.
		ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				reqLairList(pageNum, 0, 0);
				StockHelper.LV3 = "08";
				StockUtils.record(getActivity(), 3);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mLairListResp != null && mLairListResp.getResultData() != null) {
					// getTotal() is compared with the page number, so here it acts as a page
					// count; on the last page a toast is shown and the indicator is closed a
					// second later without a request.
					if (mLairListResp.getResultData().getTotal() == pageNum) {
						showToast(R.string.adv_notice2);
						ptrlv.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptrlv.onRefreshComplete();
							}
						}, 1000L);
					} else {
						pageNum += 1;
						reqLairList(pageNum, 1, 0);
					}
				} else {
					// With no successful reply yet there is nothing to page through, so the
					// gesture is closed on the next message-loop turn.
					ptrlv.post(new Runnable() {
						@Override
						public void run() {
							ptrlv.onRefreshComplete();
						}
					});
				}
			}
		});
		
		ptrlv.setOnItemClickListener(oicl);
	}
	
	private AdapterView.OnItemClickListener oicl = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!CommonUtil.isFastDoubleClick()) {
				try {
					Intent intent = new Intent(mContext, LairDetailActivity.class);
					// The index is position minus one, so a tap at position 1 reads adapter row 0;
					// any exception, such as a bad index, is only logged.
					intent.putExtra("groupId", mAdapter.getGroupId(position - 1));
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Returns a centered, full-size TextView for setEmptyView, or null if building it throws; it
	 * also overwrites the mLayoutParams field.
	 */
	private View getEmptyView(String emptyStr) {
		TextView textview = null;
		try {
			textview = new TextView(getActivity());
			mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			textview.setLayoutParams(mLayoutParams);
			textview.setGravity(Gravity.CENTER);
			textview.setText(emptyStr);
		} catch (Exception e) {
			e.printStackTrace();
			textview = null;
		}
		return textview;
	}
	
	@Override
	public void onRESUME() {
		super.onRESUME();
		L.e("AdvLairFragment : onRESUME");
		isOnResume = true;
		startInitData();
	}
	
	private void startInitData() {
		if (!isDataLoad && isOnResume && isViewInit && !TextUtils.isEmpty(advisorId)) {
			reqLairList(pageNum, 0, 0);
			isDataLoad = true;
		}
	}
	
	/**
	 * tempNum is the page to fetch, flag 0 replaces the list and 1 appends to it, and number
	 * counts the retries already made for this page.
	 */
	private void reqLairList(final int tempNum, final int flag, final int number) {
		String url = "http://api.advisor.example/userGroup/getListWithFee";
		Map<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("userId", advisorId);
		reqMap.put("pageNum", String.valueOf(tempNum));
		reqMap.put("pageSize", String.valueOf(pageSize));
		XUtils.send(HttpRequest.HttpMethod.POST, url, reqMap, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A missing body still ends the spinner and gesture; an exception in dealResult is
				// logged, and finally still calls resetStatus.
				if (responseInfo == null || responseInfo.result == null) {
					resetStatus();
					return;
				}
				L.e("reqLairList:", responseInfo.result);
				try {
					dealResult(responseInfo.result, flag);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					resetStatus();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("reqLairList", "请求失败");
				// retry the same page a few times before giving up
				if (number < 3) {
					reqLairList(tempNum, flag, number + 1);
				} else {
					try {
						if (flag == 1 && pageNum == tempNum) {
							pageNum = tempNum - 1;
						}
						showToast(R.string.adv_notice);
						resetStatus();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	private void resetStatus() {
		try {
			if (pb.getVisibility() == View.VISIBLE) {
				pb.setVisibility(View.GONE);
			}
			if (ptrlv.isRefreshing()) {
				ptrlv.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void dealResult(String result, int flag) {
		mLairListResp = gson.fromJson(result, LairListResp.class);
		if (mLairListResp != null) {
			// Any code other than "0000" is a failure: load-more steps pageNum back so the next
			// pull-up asks for the same page, and the server's message is shown.
			if (!"0000".equals(mLairListResp.getResultCode())) {
				if (flag == 1) {
					pageNum -= 1;
				}
				showToast(mLairListResp.getResultMsg());
				return;
			}
			if (mLairListResp.getResultData() != null) {
				List<LairInfoEntity> dataList = mLairListResp.getResultData().getRows();
				// A first-page load replaces the rows; later pages are appended. The empty view is
				// rebuilt on every accepted reply and shows only while the adapter has no rows.
				if (flag == 0) {
					mAdapter.update(dataList);
					if (mLairListResp.getResultData().getTotal() > 1) {
						ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					mAdapter.add(dataList);
				}
				ptrlv.setEmptyView(getEmptyView("该投顾没有创建任何牛圈"));
			}
		}
	}
	
}
