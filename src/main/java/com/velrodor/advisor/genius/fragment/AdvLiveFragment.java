/*
 * Shows an advisor's live sessions as a paged pull-to-refresh list inside AdvDetailActivity. The
 * first load starts in the standard onResume once the advisor id read in onCreateView is
 * non-empty, and isDataLoad keeps it to a single run. reqLive sends a GET with the id, page and
 * page size and retries on failure. dealResult stores the parsed LiveListResp, replaces or appends
 * rows and enables pull-up when there is more than one page. resetStatus hides the spinner and
 * ends the gesture. Tapping a row opens the live detail screen with the row's two ids.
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
import com.velrodor.advisor.genius.adapter.AdvLiveAdapter;
import com.velrodor.advisor.live.activity.LiveDetailActivity;
import com.velrodor.advisor.live.entity.LiveListResp;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class AdvLiveFragment extends AdvBaseFragment {

	@ViewInject(R.id.pb)
	private CircularProgressView pb;
	
	@ViewInject(R.id.ptrlv)
	private PullToRefreshListView ptrlv;

	private AdvDetailActivity mActivity;
	
	private AdvLiveAdapter mAdapter;
	
	private ViewGroup.LayoutParams mLayoutParams;
	
	private String advId;
	
	private LiveListResp mAdvLiveResp;
	
	private boolean isDataLoad = false;
	
	/**
	 * One-based page cursor: pull-down resets it to 1, pull-up advances it before requesting, and
	 * failed load-more requests step it back.
	 */
	private int pageNum = 1;
	/**
	 * Kept as text because it goes straight into the request map.
	 */
	private String pageSize = "10";
	
	private Gson gson = new Gson();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the view is reused, it is first detached from its old parent, because a view that
		// still has a parent cannot be added to a new container.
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
			advId = mActivity.getAdvisorId();
		}
		return rootView;
	}
	
	private void initView() {
		mAdapter = new AdvLiveAdapter(getActivity(), null);
		ptrlv.setAdapter(mAdapter);
		ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads only when an advisor id is known.
				if (!TextUtils.isEmpty(advId)) {
					pageNum = 1;
					reqLive(advId, pageNum, 0, 0);
					StockHelper.LV3 = "02";
					StockUtils.record(getActivity(), 3);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mAdvLiveResp != null && mAdvLiveResp.getResultData() != null) {
					// A page is treated as the last when pageNum >= total; e.g. with a total of 3,
					// pulls fetch pages 2 and 3 and the next pull shows the toast.
					if (pageNum >= mAdvLiveResp.getResultData().getTotal()) {
						showToast(R.string.adv_notice2);
						ptrlv.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptrlv.onRefreshComplete();
							}
						}, 1000L);
					} else {
						pageNum += 1;
						reqLive(advId, pageNum, 1, 0);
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
					Intent it = new Intent(mContext, LiveDetailActivity.class);
					// Both ids come from adapter row position minus one; any exception, such as a
					// bad index, is only logged.
					it.putExtra("liveId", mAdapter.getLiveID(position - 1));
					it.putExtra("liveStageId", mAdapter.getLiveStageID(position - 1));
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	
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
	public void onResume() {
		super.onResume();
		L.e("AdvLiveFragment : onRESUME");
		StockHelper.LV3 = "01";
		StockUtils.record(getActivity(), 3);
		// onResume follows onCreateView, so advId has already been read; once a load starts, later
		// resumes only record the statistics code.
		if (!TextUtils.isEmpty(advId) && !isDataLoad) {
			reqLive(advId, pageNum, 0, 0);
			isDataLoad = true;
		}
	}
	
	/**
	 * flag 0 replaces the list and 1 appends to it; number counts the retries already made for
	 * pageNoLive.
	 */
	public void reqLive(final String advId, final int pageNoLive, final int flag, final int number) {
		String url = "http://api.advisor.example/userInfo/stageLive";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", advId);
		map.put("pageNum", String.valueOf(pageNoLive));
		map.put("pageSize", pageSize);
		L.e("advId : " + advId);
		XUtils.send(HttpRequest.HttpMethod.GET, url, map, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A missing body still ends the spinner and gesture; an exception in dealResult is
				// logged, and finally still calls resetStatus.
				if (responseInfo == null || responseInfo.result == null) {
					resetStatus();
					return;
				}
				L.e("reqLive:", responseInfo.result);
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
				L.e("reqLive", "请求失败");
				// retry the same page a few times before giving up
				if (number < 3) {
					reqLive(advId, pageNoLive, flag, number + 1);
				} else {
					if (flag == 1) {
						pageNum -= 1;
					}
					try {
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
		mAdvLiveResp = gson.fromJson(result, LiveListResp.class);
		if (mAdvLiveResp != null) {
			// Any code other than "0000" is a failure: load-more steps pageNum back so the next
			// pull-up repeats the page, and the server's message is shown.
			if (!"0000".equals(mAdvLiveResp.getResultCode())) {
				if (flag == 1) {
					pageNum -= 1;
				}
				showToast(mAdvLiveResp.getResultMsg());
				return;
			}
			if (mAdvLiveResp.getResultData() != null) {
				LiveListResp.ResultData resultData = mAdvLiveResp.getResultData();
				// A first-page load replaces the rows and may enable pull-up; later pages are
				// appended. The empty view shows only while the adapter has no rows.
				if (flag == 0) {
					mAdapter.update(resultData.getRows());
					if (resultData.getTotal() > 1) {
						ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					mAdapter.add(resultData.getRows());
				}
				ptrlv.setEmptyView(getEmptyView("该投顾还没有创建直播"));
			}
		}
	}
}
