/*
 * Lists the trades of one followed user, who is identified by the tracetag and fansname fields of
 * the hosting SuperiorActivity. onCreateView casts the host and then calls initview. initview
 * attaches the listeners and an empty adapter, then sends the first request at once; pulling the
 * list repeats it. A successful response is parsed into FansTradeEntity rows. If parsing yields no
 * list, a centred empty view is shown instead. A failed request only stops the loading indicators.
 */
package com.velrodor.track.personal;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.track.SuperiorActivity;
import com.velrodor.track.bean.FansTradeEntity;
import com.velrodor.track.util.PersonalTradeAdapter;
import com.velrodor.track.util.TrackHelper;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

public class PersonalTradeListFragment extends Fragment implements TrackHelper {

	/**
	 * Host activity, cast in onCreateView; its tracetag and fansname are the request parameters.
	 */
	private SuperiorActivity activity;
	private PullToRefreshListView mlistview;
	private ProgressBar mProgressBar;
	private View rootview;
	private LayoutInflater inflater;
	private PersonalTradeAdapter adapter;
	/**
	 * Empty-view text, read in initview so the callback can use it later.
	 */
	private String nodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootview = inflater.inflate(R.layout.track_personal_main_fragment, container, false);
		// Must come before initview, because initview calls reqdata, which reads this activity's
		// fields. A host that is not a SuperiorActivity throws ClassCastException here.
		activity = (SuperiorActivity) getActivity();
		initview();
		UMengUtil.onEvent(getActivity(), "60206");
		EventUtil.onEvent("05030100");
		return rootview;
	}

	private void initview() {
		nodata = getActivity().getResources().getString(R.string.track_list_nodata);
		mProgressBar = (ProgressBar) rootview.findViewById(R.id.progressbar_loading);
		mlistview = (PullToRefreshListView) rootview.findViewById(R.id.personal_trade_listview);
		mlistview.setOnItemClickListener(mOnItemClickListener);
		mlistview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqdata();
			}
		});
		adapter = new PersonalTradeAdapter(new ArrayList<FansTradeEntity>(),getActivity());
		mlistview.setAdapter(adapter);
		// The first load runs on every view creation, not on resume.
		reqdata(); //请求数据
	}

	/**
	 * Opens the stock detail page for the tapped row's code, passing "1" when getStockType(0,
	 * code) returns 9 and "0" otherwise.
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FansTradeEntity entity = (FansTradeEntity)adapter.getItem(position);
			int setcode = 0;
			if(StockUtils.getStockType(0, entity.getSecCode()) == 9){
				setcode = 1;
			}
			StockUtils.startStockSingle(getActivity(), entity.getSecCode(),String.valueOf(setcode),0);
		}
	};
	
	/**
	 * Posts the followed user's tracetag and name and shows the spinner until a callback hides it.
	 */
	private void reqdata() {
		mProgressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.addBodyParameter("tracetag", activity.tracetag);
		params.addBodyParameter("username",activity.fansname);
	    HttpUtils http = new HttpUtils();		
	    http.send(HttpMethod.POST,"https://api.tradeservice.example/uprest/mobliecontest/gettradelist",params,new RequestCallBack<String>() {
	    	@Override
	        public void onFailure(HttpException error, String msg) {
	    		mlistview.onRefreshComplete();
	    		mProgressBar.setVisibility(View.GONE);
	        }

	    	@Override
	        public void onSuccess(ResponseInfo<String> responseInfo) {
	        	// The callback can arrive after the fragment has left its activity. The empty-view
	        	// builder needs getActivity() for its context and resources, so in that case
	        	// nothing is updated, including the spinner.
	        	if(responseInfo != null && responseInfo.result != null && getActivity() != null){  
	        		mProgressBar.setVisibility(View.GONE);
	        		if(mlistview != null){
	        			mlistview.onRefreshComplete();	
	        		}
	        		String jsonstr = responseInfo.result;
	        		Gson gson = new Gson();
	        		ArrayList<FansTradeEntity> list = null;
	        		// A parse exception is only logged. list stays null, so a malformed body is
	        		// shown as no data.
	        		try{
	        			list = gson.fromJson(jsonstr, new TypeToken<ArrayList<FansTradeEntity>>(){}.getType());
	        		}catch(Exception e){
	        			Log.d("PersonalTradeListFragment", "onSuccess json解析异常");
	        		}	        		
	        		if(list != null){
	        			adapter.setDatalist(list);
	        		    adapter.notifyDataSetChanged();
	        		} else if(mlistview != null){
	        			mlistview.setEmptyView(buildDefaultEmptyView(nodata));
	        		}
	        	}
	        }
	    });
	}
	
	/**
	 * Builds a centred, full-size TextView showing the given text, sized with
	 * AbsListView.LayoutParams for use as the list's empty view.
	 */
	private TextView buildDefaultEmptyView(String noItemsText) {
		TextView emptyView = new TextView(getActivity());
		emptyView.setText(noItemsText);
		emptyView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getActivity().getResources().getColor(R.color.track_superior_list_title_color));
		return emptyView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
