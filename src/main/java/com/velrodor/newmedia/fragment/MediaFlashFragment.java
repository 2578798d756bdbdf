/*
 * Shows a paged news list in a pull-to-refresh list view. initView sets labels and listeners and
 * makes the first request. reqData builds the request from a cursor, either "0" or the score of
 * the last row. A successful response has its text stripped of HTML tags and trimmed, and is then
 * passed to queryRollDone. That method replaces or appends rows depending on pullFlag, which the
 * refresh listeners set before each call, and turns off pull-up after a short page or at 500 rows.
 */
package com.velrodor.newmedia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.information.adapter.RollAdapter;
import com.velrodor.information.module.RollEntity;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.trade.util.HTMLSplit;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaFlashFragment extends MediaBaseFragment{

	private PullToRefreshListView mListView;
	private CircularProgressView mProgressBar;
	private TextView mNodataTxt;
	/**
	 * 0 means first page or pull-down (replace the rows), 1 means pull-up (append); read both when
	 * building the cursor and when merging.
	 */
	private int pullFlag;
	/**
	 * Pixel height stored on every parsed entity as its line height.
	 */
	private int defaultHeight;// 初始化高度
	private static final  int PAGE_SIZE = 10;
	private RollAdapter mAdapter;
	private List<RollEntity> mList;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A reused rootView is detached from its old parent before being returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.information_roll_fragment,
					container, false);
			initView();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		UMengUtil.onEvent(mContext, "1603");
		EventUtil.onEvent("14030000");
		return rootView;
	}
	
	private void initView() {
		defaultHeight = mResources
				.getDimensionPixelSize(R.dimen.common_90);
		mList = new ArrayList<RollEntity>();
		mProgressBar = (CircularProgressView) rootView.findViewById(R.id.progressbar_loading);
		mNodataTxt = (TextView)rootView.findViewById(R.id.nodata);
		mListView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_listview);
		mListView.getLoadingLayoutProxy(false, true).setPullLabel(
				getResources().getText(R.string.up_pull));
		mListView.getLoadingLayoutProxy(true, false).setPullLabel(
				getResources().getText(R.string.down_pull));
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new RollAdapter(new ArrayList<RollEntity>(), mContext);
		mListView.setAdapter(mAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullFlag = 0;
						// Restores both modes, since an earlier short page or the 500-row cap may
						// have left only pull-down enabled.
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
						reqData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullFlag = 1;
						reqData();
					}
				});
		reqData();
	}
	
	private void reqData() {

		// The spinner shows only when no pull gesture is running, as on the first load.
		if (!mListView.isRefreshing()) {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		String lastID;

		// Example: a pull-up whose last row has score "12345" requests the page after 12345 with
		// size 10; a pull-down or empty list uses "0".
		if (mList == null || mList.isEmpty()) {
			lastID = "0";
		} else {
			if (pullFlag == 0) {
				lastID = "0";
			} else {
				lastID = mList.get(mList.size() - 1).getScore();
			}
		}

		String url = "http://mobnews.flashnews.example/mobile/origi/"
				+ lastID + "/" + PAGE_SIZE;
		HttpUtils http = HttpUtil.getDefaultHttpUtils();
		http.configDefaultHttpCacheExpiry(0);

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				queryRollDone(null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					List<RollEntity> rollList = new ArrayList<RollEntity>();
					if(responseInfo !=null && responseInfo.result !=null){
						String response = responseInfo.result;
						Gson gson = new Gson();
						if (StringUtils.isNotEmpty(response)) {
							rollList = gson.fromJson(response,
									new TypeToken<List<RollEntity>>() {
									}.getType());
							for (RollEntity entity : rollList) {
								// Each entity's text has its HTML tags removed and is trimmed
								// before display.
								entity.setTxt(HTMLSplit.delHTMLTag(entity
										.getTxt()));
								entity.setTxt(entity.getTxt().trim());
								entity.setLineHeight(defaultHeight);
							}
							queryRollDone(rollList);
						} else {
							queryRollDone(null);
						}
					}else{
						queryRollDone(null);
					}
					
				} catch (Exception e) {
					queryRollDone(null);
					e.printStackTrace();
				}

			}
		});
	}

	
		
	/**
	 * null stands for failure or an empty response; either way the spinner and the refresh
	 * indicator stop.
	 */
	public void queryRollDone(List<RollEntity> datas) {
		mProgressBar.setVisibility(View.GONE);
		mListView.onRefreshComplete();
		mNodataTxt.setVisibility(View.GONE);
		if (datas != null && !datas.isEmpty()) {
			// A page shorter than PAGE_SIZE means no more data: 7 rows turns pull-up off.
			if (datas.size() < PAGE_SIZE) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			if (pullFlag == 0) {
				mList = datas;
				mAdapter.setDatalist(mList);
			} else {
				for (RollEntity infor : datas) {
					mList.add(infor);
				}
				mAdapter.setDatalist(mList);
			}
			// Pull-up stops once 500 or more rows are loaded.
			if (mList.size() >= 500) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			mAdapter.notifyDataSetChanged();
		} else {
			// The no-data text appears only when nothing is loaded, so existing rows stay after a
			// failed refresh.
			if (mList == null || mList.isEmpty()) {
				mNodataTxt.setVisibility(View.VISIBLE);
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
		}
	}
}
