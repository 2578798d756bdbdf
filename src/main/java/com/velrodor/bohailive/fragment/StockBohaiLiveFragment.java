/*
 * Loads one tab of a live-feed list. onCreateView matches the fragment's tag against a string
 * array to pick a tab index, builds the list and adapter, then calls queryMore(1). That method
 * hides the list, shows a spinner, and hands a paged URL and this fragment to
 * HttpTransportClient.getBohaiLive. queryDateDone takes a response string, parses it into
 * BohaiLive items, and either replaces or extends the shown list. Tapping a row opens
 * BohaiLiveDetailActivity for that row's analyst.
 */
package com.velrodor.bohailive.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velrodor.R;
import com.velrodor.bohailive.activity.BohaiLiveDetailActivity;
import com.velrodor.bohailive.adapter.BohaiAllAdapter;
import com.velrodor.bohailive.module.BohaiLive;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.trade.util.HTMLSplit;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 渤海直播的四个表页
 */
public class StockBohaiLiveFragment extends Fragment{


	public static final String TAG = "StockBohaiLiveFragment";
	
	
	private LinearLayout mainLayout;
	private ListView mPullListView;
	private BohaiAllAdapter mAdapter;
	
	private Context mContext;
	private LayoutInflater inflater;
	
	private String tag;
	private int page;
	/**
	 * Controls queryDateDone: 0 replaces the shown rows with the parsed page, and any other value
	 * appends the page.
	 */
	private int pullFlag;
	/**
	 * Replaced by each parsed response. May be null after parsing.
	 */
	private List<BohaiLive> mList;
	/**
	 * Backing list the adapter shows, and the list item clicks index into.
	 */
	private List<BohaiLive> mSubList;
	
	private String[] mTabTitle;
	private ProgressBar loadingbar;
	/**
	 * Tab index sent as livetype. A tag that matches no array entry falls back to 0.
	 */
	private int TABTAG = 0;
	
	private View rootview;
	
	/**
	 * 第一次显示本页面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.inflater = inflater;
		tag = this.getTag();
		mContext = this.getActivity();
		rootview = inflater.inflate(R.layout.stock_bohai_live_fragment, container, false);
		
		mTabTitle = this.getResources().getStringArray(R.array.bohai_live_title);
		// Entries are compared in order, so a tag that matches none of the first three needs the
		// array to hold at least four entries.
		if(mTabTitle[0].equals(this.getTag())){
			TABTAG = 0;
		}else if(mTabTitle[1].equals(this.getTag())){
			TABTAG = 1;
		}else if(mTabTitle[2].equals(this.getTag())){
			TABTAG = 2;
		}else if(mTabTitle[3].equals(this.getTag())){
			TABTAG = 3;
		}else{
			TABTAG = 0;
		}
		
		initView(rootview);
		
		queryMore(1);
		
		pullFlag=0;
		return rootview;
	}
	
	private void initView(View rootView){
		mainLayout = (LinearLayout)rootView.findViewById(R.id.all_layout);
		mPullListView =	(ListView)rootView.findViewById(R.id.pull_list_view);
		
		loadingbar = (ProgressBar)rootView.findViewById(R.id.progressbar_loading);
		
		mList = new ArrayList<BohaiLive>();
		mSubList = new ArrayList<BohaiLive>();
		mAdapter = new BohaiAllAdapter(mContext, mList);
		mAdapter.setTagflag(1);
		mPullListView.setAdapter(mAdapter);
		
		mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Log.e(TAG, "mPullListView onItemClick:"+(position-1));
				Intent intent = new Intent(getActivity(),BohaiLiveDetailActivity.class);
				// Reads the row at the raw click position from mSubList and passes its analyst id
				// as the "analystId" extra.
				intent.putExtra("analystId", mSubList.get(position).getAnalystId());
				mContext.startActivity(intent);
			}
		});
	}
	
	@SuppressWarnings("unused")
	private void queryData() {
		StringBuffer url = new StringBuffer();
		url.append("http://app.livefeed.example/news/analystlive/analystlivejson.html");
		HttpTransportClient.getBohaiLive(this, url.toString());
	}
	
	/**
	 * result返回到这里
	 * @param response
	 */
	public void queryDateDone(String response) {
		Log.e(TAG, "response:"+response);
		// Any exception from toggling the views is swallowed so that parsing still runs.
		try {
			mPullListView.setVisibility(View.VISIBLE);
			loadingbar.setVisibility(View.GONE);
		} catch (Exception ex) {
		}
		Gson gson = new Gson();
		if (StringUtils.isNotEmpty(response)) {
			// Strips carriage returns and newlines, then re-serializes through JsonParser and
			// removes HTML tags before Gson maps the text to a list of BohaiLive.
			String result = response.replaceAll("\r|\n", "");
			JsonParser parser = new JsonParser();
			String xfzdata = parser.parse(result).toString();
			xfzdata = HTMLSplit.delHTMLTag(xfzdata);
			mList = gson.fromJson(xfzdata, new TypeToken<List<BohaiLive>>(){}.getType());
			if(mList!=null){
				if(pullFlag==0){
					// mSubList is cleared and refilled in place, so the adapter keeps the same
					// list object.
					if(mSubList!=null){
						mSubList.clear();
						mSubList.addAll(mList);
					}else{
						mSubList=mList;
					}
				}else{
					for(BohaiLive bl:mList){
						mSubList.add(bl);
					}
				}
				
				mAdapter.setmList(mSubList);
				mAdapter.notifyDataSetChanged();
				try{
					// The new Handler uses the calling thread's looper, so the height is
					// recomputed after the adapter refresh already queued there.
					new Handler().post(new Runnable() {
			       	    @Override
			       	    public void run() {
			       	    	StockUtils.setListViewHeight(mAdapter,mPullListView);
			       	    }
			       	});	
				}catch(Exception ie){
				}
			}
			 
		}else{
			// An empty response leaves the current rows as they are and only shows the
			// load-failure text.
			Toast.makeText(mContext, mContext.getResources().getText(R.string.loading_fail), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * For example, tab 2 and page 1 give "?page=1&rows=20&livetype=2".
	 */
	private void queryMore(int page) {
		try {
			mPullListView.setVisibility(View.GONE);
			loadingbar.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
		}
		
		StringBuffer url = new StringBuffer();
		url.append("http://app.livefeed.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/analystlive/mobileanalystliveinfo.aspx");
		url.append("?page=" + page);
		url.append("&rows=20");
		url.append("&livetype=" + TABTAG);
		HttpTransportClient.getBohaiLive(this, url.toString());
	}
}
