/*
 * Shows news, announcements or research reports for watch-list stocks, 20 items per page, in a
 * list that can be pulled down to refresh or pulled up to load more. queryData turns the type "1",
 * "2" or "3" into an article category and a request URL. It then builds a comma-separated string
 * of market-prefixed codes from the watch-list entries in market 0 or 1 whose group type is 6, and
 * passes it to OptionalUtil.getOptionalInformation with a paging cursor and this fragment as the
 * receiver. queryOptionalInformationDone either replaces or extends mList, depending on pullFlag,
 * which the pull-down and pull-up handlers set before they query.
 */
package com.velrodor.optional.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.optional.adapter.OptionalNewsAdapter;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.module.OptionalInformation;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股主界面中的资讯pager对应的fragment
 */
public class OptionalInformationFragment extends OptionalBaseFragment {
	
	/*建议的分页大小*/
	private static final int PAGE_SIZE = 20;
	/* Fragment的根view */
	private View mRootView;
	/* 下拉刷新列表 */
	private PullToRefreshListView mPullListView;
	/* 关联的适配器 */
	private OptionalNewsAdapter mAdapter;
	/* 将请求的结果保存 */
	private List<OptionalInformation> mList;
	/* 自选股列表 */
	private List<Optional> optionalList;
	/* 请求的url */
	private String reqUrl;
	/* 资讯公告和研报的标志 */
	private String articleCategory;
	/* 请求的资讯类型 */
	private String queryType;
	/* 当前Fragment的标志 */
	private String tag;
	/*进度条*/						
	private View mProgressBar;

	/* 判断是刷新还是获取更多 */
	private int pullFlag;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		tag = getTag();
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.optional_news, container, false);
			tag = getTag();
			initView();
			initData();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		// Setting pullFlag back to 0 makes the next result replace the list instead of adding to
		// it.
		pullFlag = 0;
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initView() {
		mProgressBar = mRootView.findViewById(R.id.progressbar_loading);
		mPullListView = (PullToRefreshListView) mRootView.findViewById(R.id.pulltorefreshlistview);
		// BOTH enables pull-up paging. The end-of-data paths narrow the mode to PULL_FROM_START,
		// and a pull-down sets BOTH again.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new OptionalNewsAdapter(mContext, new ArrayList<OptionalInformation>());
		mPullListView.setAdapter(mAdapter);
		// The proxy for (false, true) is the end, or pull-up, loader. The proxy for (true, false)
		// is the start loader.
		mPullListView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getText(R.string.up_pull));
		mPullListView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getText(R.string.down_pull));
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullFlag = 0;
				mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
				// Both pull handlers reuse queryType from the last queryData call.
				queryData(queryType);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullFlag = 1;
				queryData(queryType);
			}
		});
		/* 自选股listview的点击事件，跳到资讯显示界面 */
		mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are read at position - 1. The category decides which event is logged before
				// MessageShowActivity opens with the item's number, time, ds and tn values.
				if (mList != null && !mList.isEmpty()) {
					if ("1".equals(articleCategory)) {
						EventUtil.onEvent("01060100");
					} else if ("2".equals(articleCategory)) {
						EventUtil.onEvent("01080100");
					} else if ("3".equals(articleCategory)) {
						EventUtil.onEvent("01070100");
					}
					Intent intent = new Intent(mContext, MessageShowActivity.class);
					intent.putExtra("mType", 6);
					intent.putExtra("mGroupType", 6);
					intent.putExtra("ct", articleCategory);
					intent.putExtra("no", mList.get(position - 1).getNo());
					intent.putExtra("createTime", mList.get(position - 1).getDt());
					intent.putExtra("ds", mList.get(position - 1).getDs());
					intent.putExtra("t", mList.get(position - 1).getTn());
					mContext.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 初始化自选股首页自选股数据
	 */
	public void initData() {
		try {
			/* 初始化自选股数据 */
			Bundle args = getActivity().getIntent().getExtras();
			if (args != null) {
				optionalList = (ArrayList<Optional>) args.getSerializable("OptionaList");
			}
		} catch (Exception e) {
			LogUtils.d("参数获取异常...getArguments", e);
		}
	}

	/**
	 * 刷新列表
	 */
	public void refreashView(List<Optional> showOptionals) {
		if (showOptionals != null) {
			optionalList = showOptionals;
			queryData(queryType);
		}
	}

	/**
	 * @说明：获取上传自选股资讯
	 */
	public void queryData(String type) {
		// The type is stored so that pulls and refreashView repeat the same kind of query. It must
		// be non-null because equals is called on it below.
		queryType = type;
		if (mProgressBar != null){
			mProgressBar.setVisibility(View.VISIBLE);
		}
		if(optionalList !=null && !optionalList.isEmpty()){
		StringBuilder scBuilder = new StringBuilder();
		for (int i = 0; i < optionalList.size(); i++) {
			int setcode = optionalList.get(i).getIMarketID();
			String code = optionalList.get(i).getSzLable();
			if (setcode == 0 || setcode == 1) {
				int groupType = StockUtils.getGroupType(setcode, code);
				if (groupType == 6) {
					// Market 0 becomes "00" and market 1 becomes "01" in front of the code. For
					// example, market 1 and code "600000" give "01600000".
					String setCodeStr = setcode == 0 ? "00" : "01";
					scBuilder.append(setCodeStr + code);
					// A comma is added unless the index is the last one. If the last entry is
					// skipped, a trailing comma is left, and it is removed before the request.
					if (i < optionalList.size() - 1) {
						scBuilder.append(",");
					}
				}
			}
		}
		// The cursor is "0" for a first load or a pull-down. A pull-up sends the score of the last
		// item held, for example the 20th.
		String lastID = "0";
		if (mList != null && !mList.isEmpty()) {
			if (pullFlag == 0) {
				lastID = "0";
			} else {
				lastID = mList.get(mList.size() - 1).getScore();
			}
		}
		// Type "2" maps to category "3" and type "3" maps to category "2". Any other value keeps
		// the URL and category from the previous call.
		if(type.equals("1")){
			articleCategory = "1";
			reqUrl = "http://mobile-news.example/self/news/stk_top";
			UMengUtil.onEvent(mContext, "0214");
			EventUtil.onEvent("5003");
		}else if(type.equals("2")){
			articleCategory = "3";
			reqUrl = "http://mobile-news.example/self/ann/stk_top";
			UMengUtil.onEvent(mContext, "0215");
			EventUtil.onEvent("5004");
		}else if(type.equals("3")){
			articleCategory = "2";
			reqUrl = "http://mobile-news.example/self/res/stk_top";
			UMengUtil.onEvent(mContext, "0216");
			EventUtil.onEvent("5005");
		}
		if (scBuilder != null) {
				String scString = scBuilder.toString();
				if (StringUtils.isNotEmpty(scString)) {
					if (scString.endsWith(",")) {
						scString = scString.substring(0, scString.length() - 1);
					}
					// After a request is sent, the method returns and the progress bar stays
					// visible until the callback hides it.
					OptionalUtil.getOptionalInformation(reqUrl, scString, lastID, PAGE_SIZE, this);
					return;
					
				}
		}
	}
		// If no code qualified, no request is made, so the progress bar is hidden and the refresh
		// is closed here.
		if (mProgressBar != null){
			mProgressBar.setVisibility(View.GONE);
		}
		if (mPullListView != null) {
			mPullListView.onRefreshComplete();
		}
	}

	@Override
	public void queryOptionalInformationDone(List<OptionalInformation> inforList) {
		try {
			mProgressBar.setVisibility(View.GONE);
			mPullListView.onRefreshComplete();
			if (inforList != null && !inforList.isEmpty()) {
				// A page shorter than PAGE_SIZE is taken as the last one, so pull-up is disabled.
				// For example, 12 items are fewer than 20.
				if (inforList.size() < PAGE_SIZE && mPullListView != null) {
					mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (pullFlag == 0) {
					mList = inforList;
					mAdapter.setmList(mList);
				} else {
					// On a pull-up, the new page is appended to the existing mList.
					for(OptionalInformation infor : inforList){
						mList.add(infor);
					}
					mAdapter.setmList(mList);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				if (mPullListView != null) {
					// An empty result also disables pull-up. The toast says there is no data on a
					// refresh and no more data on a pull-up.
					mPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				if (pullFlag == 0) {
					showToast(R.string.optional_no_information_prompt);
				} else {
					showToast(R.string.optional_nomore_information_prompt);
				}
			}
		} catch (Exception e) {
			// Any exception in this callback is only logged.
			LogUtils.d("queryOptionalInformationDone异常...", e);
		}
	}
}
