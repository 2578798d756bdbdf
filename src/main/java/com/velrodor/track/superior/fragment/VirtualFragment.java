/*
 * Shows one user list for a tab of TotalFragment, sending the tab's "tracetag" and "type"
 * arguments with every request. reqdata posts them with the user id, parses the JSON reply into
 * EarningEntity items and refills the adapter; it runs on each onStart, on pull-to-refresh and on
 * retry after a load failure. The follow control on a row calls addFans, which posts a signed
 * request and reloads the list on success, while tapping the row opens SuperiorActivity for that
 * user.
 */
package com.velrodor.track.superior.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.track.SuperiorActivity;
import com.velrodor.track.bean.EarningEntity;
import com.velrodor.track.util.TrackHelper;
import com.velrodor.track.util.TrackListAdapter;
import com.velrodor.track.util.TrackOnclick;
import com.velrodor.trade.dialog.DialogUtil;
import com.velrodor.trade.util.MD5;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

public class VirtualFragment extends Fragment implements TrackHelper {
	private View rootview;
	private Context mContext;
	private String tracetag;
	private String type;
	private LayoutInflater inflater;
	private ProgressBar mProgressBar;
	private PullToRefreshListView mListView;
	public TrackListAdapter adapter;
	private String tag="VirtualFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		rootview = inflater.inflate(R.layout.track_superior_total_virtual_fragment, container, false);
		mContext = getActivity();
		initview();
		return rootview;
	}

	private void initview() {
		LoadingUtil.init(mContext, rootview);

		tracetag = getArguments().getString("tracetag");
		// Only the two known tab tags log an open event; any other value logs nothing.
		if("0".equals(tracetag)){
			EventUtil.onEvent("05010100"); // 统计点击次数
			UMengUtil.onEvent(getActivity(), "060101");
		}else if("1".equals(tracetag)){
			EventUtil.onEvent("05010200"); // 统计点击次数
			UMengUtil.onEvent(getActivity(), "060102");
		}
		type = getArguments().getString("type");
		mProgressBar = (ProgressBar) rootview.findViewById(R.id.progressbar_loading);
		mListView=(PullToRefreshListView) rootview.findViewById(R.id.track_listview);
		mListView.setOnItemClickListener(mOnItemClickListener);
		//设置刷新监听器
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqdata();
			}
		});

		// Starts empty; reqdata later replaces its rows instead of building a new adapter.
		adapter=new TrackListAdapter(new ArrayList<EarningEntity>(),getActivity(),inflater,getArguments().getString("type"));

		mListView.setAdapter(adapter);

		adapter.setTrackOnClickListener(new TrackOnclick.TrackOnClickListener(){
			@Override
			public void onClick(Object bean) {
				// Visitor accounts are sent to login instead of following; getUSER must be
				// non-null here, unlike in reqdata, which checks it.
				if (PersonalCenterApp.getUSER().getIs_visitor()==1) {
					startActivity(new Intent(getActivity(), PersonalCenterLoginActivity.class));
				}else{
					addFans((EarningEntity)bean);
				}

			}
		});
		/**
		 * 重新加载事件
		 */
		LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
			@Override
			public void onLoadFailRefreash() {
				// Retries only when a network is connected; otherwise the failure view stays.
				if (StockUtils.isNetWorkConnected(mContext))
					reqdata();
			}
		});

	}


	/**
	 * 处理结果
	 * @param result
	 */
	private void handleResult(String result) {
		// The server replies with a bare code: "1" means the follow was added, so the list reloads
		// to show it; "-2" gets its own alert dialog; any other body, including an empty one,
		// shows the generic failure toast.
		if (result.equals("1")) {
			Toast.makeText(getActivity(), getActivity().getString(R.string.stock_add_msg), Toast.LENGTH_SHORT).show();
			reqdata();
		} else if (result.equals("-2")) {
			DialogUtil.showErrorDialog(getActivity(),getResources().getString(R.string.track_my_op_add_fans_alert) );
		}else{
			Toast.makeText(getActivity(), getActivity().getString(R.string.stock_fall_msg), Toast.LENGTH_SHORT).show();
		}
	}

	private void addFans(EarningEntity bean) {
		// Both callbacks hide the progress bar before checking the activity, so it never stays
		// visible after the request ends.
		mProgressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("tracetag", tracetag);
		params.addBodyParameter("type", type);
		params.addBodyParameter("username", PersonalCenterApp.getUSER().getUid());
		// The name is trimmed here and in the signature below so both use the same value.
		params.addBodyParameter("fansname", bean.getUserName().trim());
		// The signature is the lowercased MD5 of uid, trimmed fan name, tracetag and a fixed
		// suffix, joined in that order; it must change whenever these body fields change.
		params.addBodyParameter("sign",MD5.MD5Encoder(PersonalCenterApp.getUSER().getUid()+bean.getUserName().trim()+tracetag+"YOUR_SIGN_SALT").toLowerCase());
		HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,"http://api.service.example/uprest/mobliecontest/addfans",params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mProgressBar.setVisibility(View.GONE);
				// Callbacks can arrive after the fragment detaches, when getActivity returns null,
				// so no toast is shown then.
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), getActivity().getString(R.string.stock_fall_msg), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				mProgressBar.setVisibility(View.GONE);
				if (arg0 == null || arg0.result == null || getActivity() == null) {
					return;
				}
				handleResult(arg0.result);
			}
		});
	}

	/**
	 * 加载网络数据
	 */
	private void reqdata() {
		// With no user nothing is requested, and the list keeps its current rows.
		if(PersonalCenterApp.getUSER() != null){
			mProgressBar.setVisibility(View.VISIBLE);
			RequestParams params = new RequestParams();
			params.addBodyParameter("tracetag", tracetag);
			params.addBodyParameter("type", type);
			params.addBodyParameter("username", PersonalCenterApp.getUSER().getUid());
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,"http://api.service.example/uprest/mobliecontest/getqrtotaldatalist",params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					mProgressBar.setVisibility(View.GONE);
					// Ends the pull-to-refresh spinner and swaps the list for the load-fail view,
					// which the retry listener can clear.
					mListView.onRefreshComplete();
					LoadingUtil.showLoadFailView();
					mListView.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					// Success restores the list even when the body later proves empty or
					// unparsable.
					LoadingUtil.hideLoadFailView();
					mListView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.GONE);
					if(mListView!=null){
						mListView.onRefreshComplete();
					}
					if (arg0 == null || arg0.result == null) {
						return;
					}
					// 解析json
					String jsonstr = arg0.result;
					Gson gson = new Gson();
					ArrayList<EarningEntity> list=null;
					// Malformed JSON is logged and leaves list null, which falls through to the
					// empty view below.
					try {
						 list = gson.fromJson(jsonstr,new TypeToken<ArrayList<EarningEntity>>() {}.getType());
					} catch (Exception e) {
						Log.d(tag, "onSuccess json解析异常");
					}
					// A parsed empty array still reaches the adapter and clears the old rows; only
					// a null result installs the no-data view.
					if (list != null) {
						adapter.setDatalist(list);
						adapter.notifyDataSetChanged();
					}else{
						if (mListView != null&&getActivity()!=null) {
							mListView.setEmptyView(buildDefaultEmptyView(getActivity().getResources().getString(R.string.track_list_nodata)));
						}
					}
				}
			});
		}
	}

	/**
	 * mListView点击事件，主要是子item点击事件
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), SuperiorActivity.class);
			// Passes the tapped user's name and this tab's tracetag on to SuperiorActivity.
			intent.putExtra("fansname", adapter.getItem(position).getUserName());
			intent.putExtra("tracetag", tracetag);
			startActivity(intent);
		}
	};

	private TextView buildDefaultEmptyView(String noItemsText) {
		// Built in code with full-size list layout params so the centered text fills the list
		// area.
		TextView mEmptyview = new TextView(getActivity());
		mEmptyview.setText(noItemsText);
		mEmptyview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mEmptyview.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mEmptyview.setGravity(Gravity.CENTER);
		mEmptyview.setTextColor(getActivity().getResources().getColor(R.color.common_font_d_black));
		return mEmptyview;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads each time the fragment starts again, such as after returning from
		// SuperiorActivity or login, so a follow made there shows up.
		reqdata();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
