/*
 * Shows the trade list for the signed-in user, fetched by POST from a remote endpoint, in a
 * pull-to-refresh list under a header row built from a string array. onCreateView stores the
 * context and calls initview, which sets up the LoadingUtil retry hook, the header cells, the list
 * listeners and an adapter that starts empty. Because reqdata's callbacks use those views and the
 * adapter, initview must run before any request. onResume picks between the list and a login tip
 * by the user's visitor flag and calls reqdata only for a non-visitor user. On success reqdata
 * turns the JSON body into FansTradeEntity rows, or switches to a no-data tip.
 */
package com.velrodor.track.my.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.track.TrackActivity;
import com.velrodor.track.bean.FansTradeEntity;
import com.velrodor.track.my.adapter.TrackMyAdapter;
import com.velrodor.track.util.TrackHelper;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.LoadingUtil.OnLoadFailRefreashListener;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

public class SuperiorStatusFragment extends Fragment implements TrackHelper {

	/**
	 * Log tag for the JSON parse failure message in reqdata.
	 */
	private String tag = "SuperiorStatusFragment";
	/**
	 * Host activity, set in onCreateView; LoadingUtil and the network check in the retry listener
	 * use it.
	 */
	private Context mcontext = null;
	private PullToRefreshListView mlistview;
	private ProgressBar mProgressBar;
	/**
	 * titlelayout receives the generated header cells. nodataview and unloginview are tips that
	 * onResume and reqdata toggle against the list, so normally only one of the three is visible.
	 */
	private LinearLayout titlelayout, nodataview, unloginview;
	private View rootview;
	/**
	 * Created with an empty list in initview; reqdata swaps its rows with setDatalist.
	 */
	private TrackMyAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be set before initview, which passes it to LoadingUtil.
		mcontext =getActivity();
		rootview = inflater.inflate(R.layout.track_superior_status_fragment, container, false);
		initview();
		UMengUtil.onEvent(getActivity(), "060204");
		EventUtil.onEvent("05020400");
		return rootview;
	}
	
	private void initview(){

		LoadingUtil.init(mcontext, rootview);
		// A retry from the load-fail view sends a new request only when StockUtils reports a
		// connection; otherwise the tap does nothing.
		LoadingUtil.setOnLoadFailRefreashListener(new OnLoadFailRefreashListener(){
			@Override
			public void onLoadFailRefreash() {
				if(StockUtils.isNetWorkConnected(mcontext)){
					reqdata();
				}
			}
		});
		String[] titles = getResources().getStringArray(R.array.my_superior_status_title);
		mProgressBar = (ProgressBar)rootview.findViewById(R.id.progressbar_loading);
		titlelayout = (LinearLayout)rootview.findViewById(R.id.superior_status_title_layout);
		mlistview = (PullToRefreshListView)rootview.findViewById(R.id.pulltorefresh_listview);
		
		// Header cells have zero base width and split the row by weight. The first cell has weight
		// 3 and is left-aligned, middle cells have weight 2 and are right-aligned, and the last
		// cell has weight 1. With four titles the weights are 3, 2, 2, 1, so the first column gets
		// 3/8 of the row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2);
		for (int i = 0 ; i < titles.length ; i ++){
			TextView textview = new TextView(titlelayout.getContext());
			if(i == 0){
				textview.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
				textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			}else{
				textview.setLayoutParams(params);
				textview.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			}
			// The last cell's params replace those set above, but its gravity stays; with a single
			// title that cell is weight 1 and left-aligned.
			if(i == titles.length - 1){
				textview.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
			textview.setText(titles[i]);
			textview.setTextColor(getResources().getColor(R.color.track_trade_title_color));
			titlelayout.addView(textview);
		}
		
		//pulltorefresh
		mlistview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqdata();
			}
        });
		mlistview.setOnItemClickListener(mOnItemClickListener);
		adapter = new TrackMyAdapter(new ArrayList<FansTradeEntity>(),getActivity());
		mlistview.setAdapter(adapter);
		
		unloginview = (LinearLayout)rootview.findViewById(R.id.track_my_unlogin_tip);
		nodataview = (LinearLayout)rootview.findViewById(R.id.track_my_undata_tip);
		
	}

    /**
     * Opens the stock detail page for the tapped row's security code. The second argument is "1"
     * when StockUtils.getStockType(0, code) returns 9, otherwise "0". A null item from the adapter
     * is ignored.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			FansTradeEntity entity = (FansTradeEntity)adapter.getItem(position);
			if(entity != null){
				int setcode = 0;
				if(StockUtils.getStockType(0, entity.getSecCode()) == 9){
					setcode = 1;
				}
				StockUtils.startStockSingle(getActivity(), entity.getSecCode(),String.valueOf(setcode),0);
			}
		}
    };
	
    /**
     * Posts the current user's uid as "username", or an empty string when there is no user or uid.
     * It shows the progress bar until a callback hides it. Each call builds a new HttpUtils and
     * sends its own request.
     */
    public void reqdata(){
    	mProgressBar.setVisibility(View.VISIBLE);
    	RequestParams params = new RequestParams();
    	String username = "";
    	if(PersonalCenterApp.getUSER() != null && PersonalCenterApp.getUSER().getUid() != null){
    		username  = PersonalCenterApp.getUSER().getUid();
    	}
		params.addBodyParameter("username", username);
	    HttpUtils http = new HttpUtils();		
	    http.send(HttpMethod.POST, "https://api.tradeservice.example/uprest/mobliecontest/getfanstradelist",params,new RequestCallBack<String>() {
	    	@Override
	        public void onFailure(HttpException error, String msg) {
	    		mProgressBar.setVisibility(View.GONE);
	    		mlistview.onRefreshComplete();
	    		LoadingUtil.showLoadFailView();
	        }

	    	@Override
	        public void onSuccess(ResponseInfo<String> responseInfo) {
	    	    // The fail view is hidden on every success callback, before the body is checked.
	    	    LoadingUtil.hideLoadFailView();
	        	if(responseInfo != null && responseInfo.result != null){  
	        		mProgressBar.setVisibility(View.GONE);
	        		mlistview.onRefreshComplete();
	        		
	        		String jsonstr = responseInfo.result;
	        		Gson gson = new Gson();
	        		ArrayList<FansTradeEntity> list = null;
	        		// The body is expected to be a JSON array of FansTradeEntity. If parsing
	        		// throws, the no-data tip is hidden, the fail view is shown and the adapter
	        		// keeps its previous rows.
	        		try{
	        			list = gson.fromJson(jsonstr, new TypeToken<ArrayList<FansTradeEntity>>(){}.getType());
	        		}catch(Exception e){
	        			Log.d(tag, "onSuccess json解析异常");
	        			nodataview.setVisibility(View.GONE);
	        			LoadingUtil.showLoadFailView();
	        			return;
	        		}
	        		
	        		// Gson returns null for an empty body or a JSON null. In that case the rows
	        		// are cleared and the no-data tip replaces the list. An empty JSON array is
	        		// not null, so it takes the first branch and shows a list with no rows.
	        		if(list != null){
	        			unloginview.setVisibility(View.GONE);
	        			nodataview.setVisibility(View.GONE);
	        			mlistview.setVisibility(View.VISIBLE);
	        			adapter.setDatalist(list);
	        		    adapter.notifyDataSetChanged();
	        		} else {
	        			adapter.setDatalist(new ArrayList<FansTradeEntity>());
					    adapter.notifyDataSetChanged();
						unloginview.setVisibility(View.GONE);
						nodataview.setVisibility(View.VISIBLE);
						mlistview.setVisibility(View.GONE);
					}
	        	}
	        }
	    });
	}
    
	/**
	 * Builds a centred TextView with fixed text at 15sp; AbsListView.LayoutParams with
	 * MATCH_PARENT lets it fill a list's area.
	 */
	private TextView buildDefaultEmptyView(String noItemsText) {
		TextView emptyView = new TextView(getActivity());
		emptyView.setText("客官别急，您跟踪的高手还没有操盘动态~");
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		emptyView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextColor(getActivity().getResources().getColor(R.color.common_font_d_black));
		return emptyView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        if(PersonalCenterApp.getUSER() != null && PersonalCenterApp.getUSER().getIs_visitor() == 1){
        	mlistview.setVisibility(View.GONE);
        	unloginview.setVisibility(View.VISIBLE);
        	nodataview.setVisibility(View.GONE);
        } else {
        	mlistview.setVisibility(View.VISIBLE);
        	unloginview.setVisibility(View.GONE);
        	nodataview.setVisibility(View.GONE);
        }
        
        // Listeners are set again on each resume and replace the ones set before.
        unloginview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UMengUtil.onEvent(getActivity(), "060201");
				startActivity(new Intent(getActivity(),PersonalCenterLoginActivity.class));
			}
		});
        
        nodataview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The cast requires the host to be a TrackActivity; any other host throws
				// ClassCastException on this tap.
				TrackActivity activity = (TrackActivity)getActivity();
				activity.btnclick(activity.superiortext);
			}
		});
        
        //如果使用的不是游客登录，就执行请求数据操作
        boolean isLoggedInUser = PersonalCenterApp.getUSER() != null && PersonalCenterApp.getUSER().getIs_visitor() != 1;
		// With no user object the list is left visible but no request is made, so it keeps
		// whatever rows it already had.
		if (isLoggedInUser) {
			reqdata();
		}
        
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
