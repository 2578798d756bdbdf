/*
 * Lists the current user's trades in a pull-to-refresh list. On resume, initData reads the user
 * list and current user that YMSTopFragment stored in YMSAActivity. A pull asks the host activity
 * to query again, and refreash reloads the list and ends the pull's refreshing state.
 */
package com.velrodor.find.Activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.find.Adapter.YMTradeSAdapter;
import com.velrodor.find.module.Trade;
import com.velrodor.find.module.YMSUser;

import java.util.ArrayList;
import java.util.List;

public class YMSTradeFragment extends Fragment {
	public static final String TAG = "YMSTradeFragment";
	private Context mContext;
	private YMSAActivity mActivity;
	private Resources mResources;
	private PullToRefreshListView mPullListView;
	
	private View mRootView;
	private List<Trade> mTradeList;
	private List<YMSUser> mYMSUserList;
	private YMSUser mCurrentYMSUser; 
	private YMTradeSAdapter mAdapter;
	private String[] mMiddleTabTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mResources = mContext.getResources();
		// The host must be a YMSAActivity or this cast throws.
		mActivity = (YMSAActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.yms_trade_fragment, container, false);
		mPullListView = (PullToRefreshListView)mRootView.findViewById(R.id.pull_list_view);
		mTradeList = new ArrayList<Trade>();
		mAdapter = new YMTradeSAdapter(mContext, mTradeList);
		// The adapter starts on a fresh empty list, not on mTradeList.
		mAdapter.setmList(new ArrayList<Trade>());
		mPullListView.setAdapter(mAdapter);
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// This only starts the query; the refreshing state lasts until refreash calls
				// onRefreshComplete.
				mActivity.queryData(true);
			}
		});
		return mRootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initData(){
		mYMSUserList = YMSAActivity.getYMSUsers();
		mCurrentYMSUser = YMSAActivity.getmCurrentUser();
		if(mYMSUserList != null && mCurrentYMSUser != null){
			mMiddleTabTitle = getResources().getStringArray(R.array.yun_miao_sha_middle);
			// Trades load only when this fragment's tag, set by the tab host, equals the first
			// middle title; otherwise the adapter keeps its previous list.
			if(mMiddleTabTitle != null && mMiddleTabTitle.length > 0 && mMiddleTabTitle[0].equals(getTag())){
				mTradeList = mCurrentYMSUser.getTrade();
				mAdapter.setmList(mTradeList);
				mAdapter.notifyDataSetChanged();
			}
		}else{
			// With no user list or no current user, the list is emptied.
			mTradeList = new ArrayList<Trade>();
			mAdapter.setmList(mTradeList);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void refreash(){
		initData();
		mPullListView.onRefreshComplete();
	}
}
