/*
 * Lists a portfolio's stock trade records by merging today's trades with paged history.
 * getTodayData runs first, and dealTodayData decides whether history page 1 is needed to fill the
 * list. getHisData and dealHisData add history into the shared dataList, which is then pushed to
 * the adapter. Pull-down clears dataList and restarts from today, while pull-up appends further
 * history pages. Both endpoints send parameters through SsoEncrypts.encryptParams3 and decode
 * replies with SsoEncrypts.decodeResult.
 */
package com.velrodor.advisor.portf.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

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
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.portf.adapter.StockRecordAdapter;
import com.velrodor.advisor.portf.entity.StockRecordEntity;
import com.velrodor.advisor.portf.entity.StockRecordResp;
import com.velrodor.entity.QuoteSimple;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组合详情中的股票记录
 * 
 */
@ContentView(R.layout.adv_stock_rec_activity)
public class StockRecordActivity extends AdvBaseFragActivity implements View.OnClickListener {
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.ptrlv)
	private PullToRefreshListView ptrlv;
	@ViewInject(R.id.pb)
	private CircularProgressView pb;
	
	private StockRecordAdapter mAdapter;
	private String mPortfid;
	private Gson gson = new Gson();
	/**
	 * Next history page to request; each request post-increments it.
	 */
	private int pageNum=1;
	private int pageSize=20; 
	/**
	 * Latest history reply, used by pull-up to stop at its total.
	 */
	private StockRecordResp mHisResp;
	/**
	 * Accumulated rows: today's trades first, then history pages appended in order.
	 */
	private List<StockRecordEntity> dataList;
	/**
	 * When false, tapping a row does nothing.
	 */
	private boolean isDataShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	private void initView(){
		StockHelper.LV3 = "05";
		StockUtils.record(this, 3);
		mPortfid = getIntent().getStringExtra("portfid");
		isDataShow = getIntent().getBooleanExtra("isDataShow", false);
		// All list setup and loading, including the back-button listener, happens only when a
		// portfolio id was passed.
		if(!TextUtils.isEmpty(mPortfid)){
			mAdapter = new StockRecordAdapter(this, null, isDataShow);
			ptrlv.setAdapter(mAdapter);
			ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
			ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Clearing dataList lets dealHisData treat the next history reply as the first
					// rows.
					dataList = null;
					pageNum = 1;
					getTodayData(mPortfid,0);					
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Until a history reply exists this check is skipped and the request proceeds.
					if(mHisResp != null && mHisResp.getResultData() != null
							&& pageNum > mHisResp.getResultData().getTotal()){
						showToast(R.string.portfolio_notice4);
						ptrlv.postDelayed(new Runnable() {
							@Override
							public void run() {
								ptrlv.onRefreshComplete();
							}
						}, 1000);
						return;
					}
					
					// Sends the current page and advances the field, e.g. page 2 is requested and
					// pageNum becomes 3.
					getHisData(mPortfid,pageNum++,1,0);
					
				}		
			});
			ptrlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (CommonUtil.isFastDoubleClick() || !isDataShow) {
						return;
					}
					List<StockRecordEntity> recordList = mAdapter.getDataList();
					if (recordList == null || recordList.isEmpty()) {
						return;
					}
					try {
						ArrayList<QuoteSimple> stockList = new ArrayList<QuoteSimple>();
						// Every record becomes a quote entry, so the detail screen can page
						// through the whole list starting at the tapped row.
						for (int i = 0; i < recordList.size(); i++) {
							QuoteSimple quoteSimple = new QuoteSimple();
							StockRecordEntity recordEntity = recordList.get(i);
							quoteSimple.setCode(recordEntity.getSecucode());
							quoteSimple.setSetcode(StockUtils.getSetCode(recordEntity.getSecucode()));
							stockList.add(quoteSimple);
						}
						StockUtils.startPortfStock(StockRecordActivity.this, stockList, position - 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
			getTodayData(mPortfid,0);
			iv_back.setOnClickListener(this);
		}
		
	}
	private void getTodayData(final String portfid, final int number) {
		String url = "https://api.advisor.example/portfolioStockRecord/bargain";
		Map<String, Object> params  = new HashMap<String, Object>();
		params.put("portfolioId", portfid);
		XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(params), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					try {
						String result = SsoEncrypts.decodeResult(responseInfo.result);
						L.e("getTodayData:", result);
						dealTodayData(result);						
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						resetStatus();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("getTodayData", "请求失败");
				// Same retry rule as getHisData: up to three retries, four requests in all.
				if(number < 3){
					getTodayData(portfid,number+1);
				}else{
					showToast(R.string.adv_notice);
					resetStatus();
				}
			}

		});
	}
	/**
	 * Decides how to fill the first screen from today's trades.
	 */
	private void dealTodayData(String result) {
		StockRecordResp todayResp = gson.fromJson(result, StockRecordResp.class);
		if(todayResp.getResultData() == null
				|| todayResp.getResultData().getRows() == null
				|| todayResp.getResultData().getRows().size() == 0){
			// No trades today, so history page 1 alone fills the list while dataList stays null.
			getHisData(mPortfid,pageNum++,0,0);
		}else{
			// Fewer than 20 rows (the history page size) leaves room, so history page 1 is
			// appended.
			if(todayResp.getResultData().getRows().size() < 20){
				dataList = todayResp.getResultData().getRows();
				getHisData(mPortfid,pageNum++,0,0);
			}else{
				// A full set of 20 shows today only; pageNum stays 1, so the first pull-up fetches
				// history page 1.
				dataList = todayResp.getResultData().getRows();
				mAdapter.update(dataList);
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
	
	/**
	 * Posts one history page request; flag 0 continues the initial load and flag 1 is a pull-up
	 * append.
	 */
	private void getHisData(final String portfid, final int pageNum, final int flag,final int number) {
		String url = "https://api.advisor.example/portfolioStockRecord/bargainHis";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("portfolioId", portfid);
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(params), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo != null && responseInfo.result != null) {
					try {
						String result = SsoEncrypts.decodeResult(responseInfo.result);
						L.e("getHisData:", result);
						dealHisData(result,flag);						
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						resetStatus();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				L.e("getHisData", "请求失败");
				if(number < 3){
					getHisData(portfid,pageNum,flag,number+1);
				}else{
					// Restores the failed page number so the next pull-up asks for the same page.
					StockRecordActivity.this.pageNum = pageNum;
					// Today's rows gathered before this call are still shown, e.g. 5 trades today
					// with history down still lists those 5.
					if(dataList != null){
						mAdapter.update(dataList);
					}
					showToast(R.string.adv_notice);
					resetStatus();
				}
			}

		});
	}
	/**
	 * Stores the reply, then merges its rows into dataList according to flag.
	 */
	private void dealHisData(String result, int flag) {
		mHisResp = gson.fromJson(result, StockRecordResp.class);
		if(flag == 0){
			// No rows from today: an empty history shows a notice and leaves the adapter
			// untouched.
			if(dataList == null){
				if(mHisResp.getResultData() == null
						|| mHisResp.getResultData().getRows() == null
						|| mHisResp.getResultData().getRows().size() == 0){
					showToast(R.string.portfolio_notice22);
					return;
				}else{
					dataList =mHisResp.getResultData().getRows();
				}
			}else{
				if(mHisResp.getResultData() != null
						&& mHisResp.getResultData().getRows() != null){
					dataList.addAll(mHisResp.getResultData().getRows());
				}
			}
		}else{
			// An empty appended page changes nothing.
			if(mHisResp.getResultData() == null
					|| mHisResp.getResultData().getRows() == null
					|| mHisResp.getResultData().getRows().size() == 0){
				return;
			}
			dataList.addAll(mHisResp.getResultData().getRows());
		}			
		// The whole accumulated list is handed to the adapter each time, not just the new page.
		mAdapter.update(dataList);			
	}
	
	@Override
	public void onClick(View v) {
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
