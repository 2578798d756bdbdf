/*
 * Shows the portfolios of one type in a paged pull-to-refresh list, with the type id and title
 * taken from the launching Intent. Pull-down reloads page 1 and pull-up asks reqPortfListByType
 * for the next page. dealResult replaces or appends rows and turns on pull-up while more pages
 * remain. The fields pageNum and mPortfList are shared by the pull handlers and the response
 * handlers. A failed or rejected append rolls pageNum back so the same page is asked for again.
 */
package com.velrodor.advisor.portf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.portf.adapter.AllPortfAdapter;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.advisor.portf.entity.PortfListResp;
import com.velrodor.trade.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组合分类 - 列表
 * 
 */
@ContentView(R.layout.adv_list_act)
public class PortfListActivity extends AdvBaseFragActivity implements View.OnClickListener {
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;	

	@ViewInject(R.id.ptrlv)
	private PullToRefreshListView ptrlv;
	
	/**
	 * Rows shown in the list: replaced on a flag 0 load and extended on a flag 1 load.
	 */
	private AllPortfAdapter portfAdapter;
	
	/**
	 * Last parsed response, even one with an error code; pull-up reads its total to decide whether
	 * another page exists.
	 */
	private PortfListResp mPortfList;
	
	@ViewInject(R.id.pb)
	private CircularProgressView pb;
	
	private Gson gson = new Gson();
	
	private String typeId;
	/**
	 * Page last requested, starting at 1; raised before an append request and lowered again if
	 * that request fails or is rejected.
	 */
	private int pageNum=1;
	private int pageSize=10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
	}
	
	private void initView(){
		typeId=getIntent().getStringExtra("typeId");
		String typeName=getIntent().getStringExtra("typeName");
		if(!TextUtils.isEmpty(typeName)){
			tv_title.setText(typeName);
		}
		
		portfAdapter = new AllPortfAdapter(this, null);
		ptrlv.setAdapter(portfAdapter);
		// Only pull-down works at first; dealResult switches to BOTH once the first page shows
		// that more pages exist.
		ptrlv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				reqPortfListByType(typeId,pageNum,0,0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Before any reply has been parsed there is no total to page against, so the
				// spinner is just closed.
				if(mPortfList== null || mPortfList.getResultData() == null){
					ptrlv.post(new Runnable() {
						@Override
						public void run() {
							ptrlv.onRefreshComplete();
						}
					});
					return;
				}
				// With a total of 3, pages 2 and 3 are fetched, and once pageNum reaches 3 the
				// notice is shown instead.
				if(pageNum >= mPortfList.getResultData().getTotal()){
					showToast(R.string.adv_notice2);
					ptrlv.postDelayed(new Runnable() {
						@Override
						public void run() {
							ptrlv.onRefreshComplete();
						}
					}, 1000);
					return;
				}
				
				// Flag 1 makes dealResult append this page rather than replace the list.
				reqPortfListByType(typeId,++pageNum,1,0);
			}		
		});
		ptrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (CommonUtil.isFastDoubleClick()) {
					return;
				}
				Intent it;
				try {
					// Subtracting one maps the list position to the adapter index; a start flag of
					// "0" opens NPDetailActivity and any other value opens RPDetailActivity.
					if("0".equals(portfAdapter.getStartOrNot(position-1))){
						it = new Intent(PortfListActivity.this, NPDetailActivity.class);	
					}else{
						it = new Intent(PortfListActivity.this, RPDetailActivity.class);
					}					
					it.putExtra("portfid", portfAdapter.getPortfId(position-1));
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// Without a type id nothing is loaded and the list stays empty.
		if(!TextUtils.isEmpty(typeId)){
			reqPortfListByType(typeId,pageNum,0,0);
		}		
		iv_back.setOnClickListener(this);
	}
	/**
	 * Builds the placeholder shown when the list has no rows, hiding its button when isBtnHide is
	 * true; returns null if inflation fails.
	 */
	private View getEmptyView(String msg, boolean isBtnHide){
		try {
			View view = View.inflate(this, R.layout.adv_order_blank_view, null);
			TextView tv_notice = (TextView) view.findViewById(R.id.tv_notice);
			TextView tv_go = (TextView) view.findViewById(R.id.tv_go);
			tv_notice.setText(msg);
			tv_go.setVisibility(isBtnHide ? View.GONE : View.VISIBLE);
			return view;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Posts one page request; flag 0 replaces the rows, flag 1 appends them, and number counts
	 * retries already made.
	 */
	private void reqPortfListByType(final String type,final int pageNum,final int flag,final int number){
		String url = "https://api.advisor.example/portfolio/queryByPortfolioType";
		Map<String, String> map = new HashMap<>();
		map.put("pageNum", String.valueOf(pageNum));
		map.put("pageSize", String.valueOf(pageSize));
		map.put("typeId", type);
		XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					L.e("reqPortfListByType:", responseInfo.result);
					try {
						dealResult(responseInfo.result,flag);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs even when parsing throws, so the spinner never stays open after a
						// reply with a body.
						resetStatus();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("reqPortfListByType", "请求失败");
				// Retries carry number 1, 2 and 3, so at most four requests go out before the
				// failure notice.
				if(number < 3){
					reqPortfListByType(type,pageNum,flag,number +1);
				}else{
					showToast(R.string.adv_notice);
					if(flag == 1){
						// The parameter shadows the field, so the field is named explicitly to
						// undo the earlier increment.
						PortfListActivity.this.pageNum--;
					}
					resetStatus();
				}
			}

		});
	}
	/**
	 * Parses the reply; a result code other than "0000" shows the server message and, for an
	 * append, rolls pageNum back.
	 */
	private void dealResult(String result,int flag){
		mPortfList = gson.fromJson(result, PortfListResp.class);
		if (mPortfList != null) {
			if(!"0000".equals(mPortfList.getResultCode())){
				showToast(mPortfList.getResultMsg());
				if(flag == 1){
					pageNum--;
				}
			}else{
				if(mPortfList.getResultData()!= null){
					List<PortfInfoEntity> portfList = mPortfList.getResultData().getRows();
					if(flag ==0){
						portfAdapter.update(portfList);
						// For example, total 3 with pageNum 1 enables pull-up.
						if(mPortfList.getResultData().getTotal() > pageNum){
							ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
						}
					}else{
						portfAdapter.add(portfList);
					}
					ptrlv.setEmptyView(getEmptyView("还没有待启动的组合哦", true));
				}
			}
		}
	}
	private void resetStatus() {
		if (pb.getVisibility() == View.VISIBLE) {
			pb.setVisibility(View.GONE);
		}
		if (ptrlv.isRefreshing()) {			
			ptrlv.onRefreshComplete();			
		}
	}
	
	@Override
	public void onClick(View v) {
		// Ignores a rapid second tap.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.iv_back:	// 返回
				finish();
				break;
			default:
				break;
		}
	}
}
