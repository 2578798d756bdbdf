/*
 * Shows a pull-to-refresh list of entries fetched by StockTradeUtils.queryAssignNo. The activity
 * registers itself with TradeHandler at creation and loads once; every later pull sends the same
 * request. queryAssignNoDone receives the reply, hides the spinner, rebuilds the filtered list in
 * mList and shows the no-data layout when nothing remains. It then ends the pull indicator.
 */
package com.velrodor.stocktrade.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.stocktrade.adapter.TradeAssignNoSearchAdapter;
import com.velrodor.stocktrade.data.TradeHandler;
import com.velrodor.stocktrade.entity.AssignNoEntity;
import com.velrodor.stocktrade.util.StockTradeUtils;
import com.velrodor.stocktrade.util.TradeHelper;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class StockTradeAssignSearchActivity extends StockTradeBaseActivity 
								implements TradeHelper{
	public static final String TAG = "StockTradeAssignSearchActivity";

	@ViewInject(click = "btnclick", id = R.id.back_btn)
	private ImageButton mBackBtn;
	@ViewInject(id = R.id.pull_list_view)
	private PullToRefreshListView mListView;
	@ViewInject(id = R.id.no_data_layout)
	private LinearLayout mNodataLayout;
	@ViewInject(id = R.id.progressbar_loading)
	private CircularProgressView mProgressBar;

	private Context mContext;
	private TradeAssignNoSearchAdapter mAdapter;
	/**
	 * mList is rebuilt on every reply and handed to the adapter; the adapter starts with its own
	 * separate empty list.
	 */
	private ArrayList<AssignNoEntity> mList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_trade_assign_search);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID", false);
		net.tsz.afinal.FinalActivity.initInjectedView(this);
		mContext = this;
		TradeHandler.getInstance(mContext)
				.setmStockTradeAssignSearchActivity(this);
		initView();
		// The first load runs only after initView, because the reply handler uses the list view
		// and adapter set up there.
		reqData();
	}

	private void initView() {
		mList = new ArrayList<AssignNoEntity>();
		mAdapter = new TradeAssignNoSearchAdapter(
				new ArrayList<AssignNoEntity>(), mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reqData();
			}
		});
	}

	private void reqData() {
		mProgressBar.setVisibility(View.VISIBLE);
		StockTradeUtils.queryAssignNo(mContext);
	}

	public void queryAssignNoDone(ArrayList<AssignNoEntity> response) {
		// The spinner is hidden before the reply is checked, so it also clears on a null or empty
		// reply.
		mProgressBar.setVisibility(View.GONE);
		if (response != null && response.size() > 0) {
			if (mList != null) {
				mList.clear();
				for (AssignNoEntity entity : response) {
					// Rows with an empty ZQDM are dropped. If none remain, the adapter is emptied
					// and the empty view is shown.
					if (StringUtils.isNotEmpty(entity.getZQDM())) {
						mList.add(entity);
					}
				}
				mAdapter.setDatalist(mList);
				mAdapter.notifyDataSetChanged();
				if (mList.size() == 0) {
					mListView.setEmptyView(mNodataLayout);
				}
			}
		} else {
			// A null or empty reply clears any earlier rows so old entries are not left on screen.
			if (mList != null) {
				mList.clear();
				mAdapter.setDatalist(mList);
				mAdapter.notifyDataSetChanged();
			}
			mListView.setEmptyView(mNodataLayout);
		}
		// Called on every reply, including the first load that no pull started, so the refresh
		// indicator always stops.
		mListView.onRefreshComplete();
	}

	public void btnclick(View view) {
		if (view == mBackBtn) {
			finish();
		}
	}

}
