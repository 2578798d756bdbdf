/*
 * Fetches a stock's control-level reading over HTTP and shows it as one of three labels with a
 * matching marker image. reqdata builds a GET URL from a fixed query plus the request head
 * StockMsgUtils derives from StockHelper's current market and code. The callback parses a JSON
 * array, maps its first entry to an index through getZjkpRate, and updates the label and markers.
 */
package com.velrodor.fragment.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.BsEntity;
import com.velrodor.fragment.util.StockMsgUtils;

import java.util.ArrayList;

public class ZjkpFragment extends StockBaseFragment{
	//类型描述
	private String[] kpType = {"无序控盘","平衡控盘","高度控盘"};
	private Context mContext;
	@ViewInject(R.id.zj_type)
	TextView zj_type;
	@ViewInject(R.id.point_30)
	ImageView point_30;
	@ViewInject(R.id.point_90)
	ImageView point_90;
	@ViewInject(R.id.point_150)
	ImageView point_150;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// The inflated view is kept across calls, and a reused one is first detached from its old
		// parent, because a View that still has a parent cannot be added to the new container.
		if( rootView == null ){
			rootView = inflater.inflate(R.layout.stock_zjkp_layout, container, false);
			initview();
		}else{
			ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null) {
	            parent.removeView(rootView);
	        }
		}
		return rootView;
	}
	@Override
	public void initview() {
		 super.initview();
	}
	/**
	 * 请求控盘数据
	 */
	@Override
	public void reqdata() {
		super.reqdata();
		HttpUtils http = new HttpUtils();
		// Cache expiry 0 keeps xUtils from serving a cached GET reply, so each call reads current
		// data.
		http.configDefaultHttpCacheExpiry(0);
		String url = "http://media.example/new_media/jgt/getSpeedDialExpr?gscode=%E8%B5%84%E9%87%91%E6%8E%A7%E7%9B%98&gpcode=";
		url = url + StockMsgUtils.getReqHead(Short.parseShort(StockHelper.SETCODE_STR) , StockHelper.CODE_STR);
		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				showLoading(false);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try{
					showLoading(false);
					if(arg0 == null || arg0.result == null) return;
					Gson mGson = new Gson();
					ArrayList<BsEntity> list = mGson.fromJson(arg0.result, 
																new TypeToken<ArrayList<BsEntity>>(){}.getType());
					if(list != null && !list.isEmpty()){
						ImageView[] imgarray = {point_30, point_90, point_150};
						int result = StockMsgUtils.getZjkpRate(list.get(0));
						// An index of -1 leaves the label, the markers and the no-data state
						// untouched. Any other value indexes both kpType and the three markers, so
						// it must lie in 0..2.
						if(result != -1){
							zj_type.setText(kpType[result]);
							for(int i=0; i<imgarray.length;i++){
								ImageView imageview = imgarray[i];
								// Every marker is hidden and then only the one at the index is
								// shown; for example, index 1 leaves only point_90 visible.
								imageview.setVisibility(View.GONE);
								if(i == result){
									imageview.setVisibility(View.VISIBLE);
								}
							}
							showNoData(false);
						}
					}else{
						showNoData(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
		});
	}
}
