/*
 * Loads research items page by page from a POST endpoint into a pull-to-refresh list, and opens a
 * detail screen for a tapped item. totallist is the shared store: the adapter reads it, each
 * successful non-empty response appends to it, and pulling down clears it and starts over. On
 * pull-up, the request carries the times counter and the last item's creation time. Once more than
 * 200 items are held, pull-up is turned off until the next pull-down or resume.
 */
package com.velrodor.research.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.research.adapter.RsListAdapter;
import com.velrodor.research.bean.RsBean;
import com.velrodor.research.util.RsHelper;
import com.velrodor.research.util.RsUtils;
import com.velrodor.trade.util.StringUtil;

import java.util.ArrayList;

public class RsListFragment extends BaseFragment implements RsHelper {

	private View rootview;
	private PullToRefreshListView mListView;
	private View mProgressBar;

	private String tag = "RsListFragment";

	private RsListAdapter adapter;

	/**
	 * Blocks repeat taps from opening more detail screens; it is set false on each launch and
	 * reset to true in onResume.
	 */
	private boolean clickflag = true;

	ArrayList<RsBean> totallist = null;

	/**
	 * Starts at 1 and rises by one with each non-empty response; multiplied by 20 it gives
	 * selectNumber, so after two such loads a request asks for 60.
	 */
	private int times = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.rs_list_fragment, container, false);
		initview();
		// The first request uses an empty createTime, the same as a pull-down refresh.
		reqdata("");
		return rootview;
	}

	private void initview() {
		totallist = new ArrayList<RsBean>();

		// 显示加载图标
		mProgressBar = rootview.findViewById(R.id.progressbar_loading);
		// 初始化pullToRefreshlistview下拉刷新
		mListView = (PullToRefreshListView) rootview.findViewById(R.id.pulltorefresh_listview);
		mListView.getRefreshableView().setCacheColorHint(getActivity().getResources().getColor(android.R.color.transparent));
		mListView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getText(R.string.up_pull));
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Turns pull-up back on in case the 200-item cap had turned it off.
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				totallist.clear();
				// Notifies right after clearing, so the list shows no stale rows while the new
				// request runs.
				adapter.notifyDataSetChanged();
				times = 1;
				reqdata("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up needs at least one loaded item, since that item's creation time is the
				// paging cursor. With an empty list the newest items are requested instead.
				if (totallist != null && !totallist.isEmpty()) {
					RsBean bean = totallist.get(totallist.size() - 1);
					reqdata(bean.getCreateTime());
				} else {
					reqdata("");
				}
			}

		});
		adapter = new RsListAdapter(totallist, getActivity());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(mOnItemClickListener);
	}

	private void reqdata(final String createtime) {
		mProgressBar.setVisibility(View.VISIBLE);

		RequestParams params = new RequestParams();
		// The channel is fixed to entry 4 of CHANNELID_ARRAY.
		params.addBodyParameter("channelID", CHANNELID_ARRAY[4]);
		params.addBodyParameter("selectNumber", String.valueOf(times * 20));
		params.addBodyParameter("createTime", createtime);

		HttpUtils http = new HttpUtils();
		String url = "http://app.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxFRInews/GetFinancialIntelligenceForMoblie.cspx";
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure ends the refresh animation and hides the spinner; the error toast
				// appears only while a network connection exists, so a failure while offline shows
				// nothing.
				mListView.onRefreshComplete();
				mProgressBar.setVisibility(View.GONE);
				if (StockUtils.isNetWorkConnected(getActivity())) {
					Toast.makeText(getActivity(), getResources().getString(R.string.req_data_error), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					mProgressBar.setVisibility(View.GONE);
					mListView.onRefreshComplete();
					String jsonstr = responseInfo.result;
					Gson gson = new Gson();
					ArrayList<RsBean> list = null;
					try {
						// A parse error leaves list null, which falls through to the no-more-data
						// branch below.
						list = gson.fromJson(jsonstr, new TypeToken<ArrayList<RsBean>>() {
						}.getType());
					} catch (Exception e) {
						Log.d(tag, "onSuccess json解析异常");
					}
					if (list != null && !list.isEmpty()) {
						int length = list.size();
						for (int i = 0; i < length; i++) {
							String imageUrl = list.get(i).getImageUrl();
							// A relative image path gets a host prefix, and from a comma-separated
							// list only the first entry is kept; absolute http URLs and empty
							// values pass through unchanged.
							if (!StringUtil.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
								imageUrl = "http://img.example" + imageUrl.split(",")[0];
							}
							list.get(i).setImageUrl(imageUrl);
							RsUtils.getColorByChannelId(list.get(i));
						}
						totallist.addAll(list);
						// The check runs after appending, so the count can pass 200 by a whole
						// response before pull-up is turned off and only pull-down stays
						// available.
						if (totallist.size() > 200) {
							mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						} else {
							mListView.setMode(PullToRefreshBase.Mode.BOTH);
						}

						adapter.notifyDataSetChanged();
						// Advanced only on non-empty responses, so an empty or failed load leaves
						// the next request's size unchanged.
						times++;
					} else {
						showToast("没有更多资讯了...");
						// The empty view is installed only when nothing has been loaded at all; an
						// empty later page keeps the existing rows.
						if (totallist == null || totallist.isEmpty()) {
							mListView.setEmptyView(buildDefaultEmptyView(getResources().getString(R.string.track_list_nodata)));
						}
					}
				}
			}
		});
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (clickflag) {
				// The adapter shifts this position down by one before it indexes its list.
				RsBean bean = (RsBean) adapter.getItem(position);
				Intent intent = new Intent(getActivity(), MessageShowActivity.class);
				intent.putExtra("nid", String.valueOf(bean.getNewsId()));
				startActivity(intent);
				clickflag = false;
			}
		}
	};

	/**
	 * Builds a centred, full-size text view for the empty state, taking its text from a fixed
	 * string resource.
	 */
	private TextView buildDefaultEmptyView(String noItemsText) {
		TextView emptyView = new TextView(getActivity());
		emptyView.setText(getResources().getString(R.string.rs_nodata_tip));
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getActivity().getResources().getColor(R.color.common_font_d_black));
		return emptyView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mListView != null) {
			// Returning to the fragment turns both pull directions back on and allows item taps
			// again.
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		clickflag = true;
	}

}
