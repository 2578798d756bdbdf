/*
 * Shows a three-column grid of feature tiles, built from parallel string arrays of titles and
 * image names. A tap maps the tile position to a group and an index within that group, then opens
 * StockUtils.startSMActivity with them. The inflated rootView is cached across onCreateView calls,
 * so initview runs only once.
 */
package com.velrodor.l2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2PicDetailAdapter;
import com.velrodor.l2.module.L2Content;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.listview.NoScrollGrideView;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

public class L2PicDetailFragment extends L2BaseFragment {
	@ViewInject(R.id.gridView)private NoScrollGrideView mGrideView;
	private String [] titles;
	private String [] imgs;
	private List<L2Content> mList;
 	private L2PicDetailAdapter mAdapter;
 	private int isVip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// On later calls the cached view is detached from its old parent, so that the new
		// container can attach it again.
		if(rootView == null){
			 rootView = inflater.inflate(R.layout.l2_pic_detail, container, false);
			 initview();
		}else {
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null) {
	            parent.removeView(rootView);
	        }
	    }	
		UMengUtil.onEvent(mContext, "2006");
		return rootView;
	}
	
	@Override
	public void initview() {
		super.initview();
		if (PersonalCenterApp.getUSER()!=null) {
			// Stays 0 when no user is signed in.
			isVip = PersonalCenterApp.getUSER().getIsVip();
		}
		// For example, a screen 1080 px wide with a common_30 padding of 90 px gives columns of
		// (1080 − 90) / 3 = 330 px.
		int mWidth = StockUtils.getScreenParam(getActivity())[0];
		int padding = mResources.getDimensionPixelSize(R.dimen.common_30);
		mList = new ArrayList<L2Content>();
		titles = mResources.getStringArray(R.array.super_l2_grideview_item_txt);
		imgs = mResources.getStringArray(R.array.super_l2_grideview_item_pic);
		// The loop length comes from titles, so imgs needs at least as many entries.
		for (int i = 0; i < titles.length; i++) {
			L2Content l2Content = new L2Content();
			l2Content.setName(titles[i]);
			l2Content.setImg(imgs[i]);
			mList.add(l2Content);
		}
		mGrideView.setColumnWidth((mWidth - padding) / 3);
		mGrideView.setOnItemClickListener(itemClickListener);
		mGrideView.setFocusable(false);
		mAdapter = new L2PicDetailAdapter(mList, mContext);
		mGrideView.setAdapter(mAdapter);
	}
	
	//gridview位置到分组的映射：0-3为第0组，4-9为第1组，10-13为第2组，其余为第3组
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps that come within 1000 ms of the previous one are ignored.
			if (CommonUtil.isFastDoubleClick(1000)) {
				return;
			}
			if (mList==null || mList.isEmpty()) {
				return;
			}
			int type = 0;
			int index = 0;
			// Position 6 gives type 1 with index 2. Position 15 gives type 3 with index 0, because
			// index is never set for that group.
			if (position>=0 && position<=3) {
				type = 0;
				index = position;
			}else if(position>=4 && position<=9){
				type = 1;
				index = position-4;
			}
			else if(position>=10 && position<=13){
				type = 2;
				index = position-10;
			}else{
				type= 3;
			}
			StockUtils.startSMActivity(mContext,0,type,index);
		}
	};
}
