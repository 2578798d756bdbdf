/*
 * Shows the signed-in user's stock remarks in a pull-to-refresh list, with a live quote beside
 * each one. Each time the screen resumes, or the user pulls down, requestData fetches up to
 * PAGE_SIZE remarks and keeps those not flagged deleted. When any remain, requestHq fetches quotes
 * for them into mHqMap. The adapter's holders read mDataList and mHqMap when binding rows. Tapping
 * a row opens that stock's remark page, and its delete button asks for confirmation before calling
 * deleteRemark. Every network callback first checks mIsDestroyed, so replies that arrive after
 * onDestroy touch no views.
 */
package com.velrodor.market.stock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshRecyclerView;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutRes;
import com.velrodor.market.MarketStringIds;
import com.velrodor.sdk.market.internal.UPMarketDataCache;

import app.util.QuoteColors;
import app.util.RouteLauncher;
import app.util.UiUtil;

import app.market.MarketFacade;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.model.StockBase;

import app.market.route.MarketDisplayUtils;

import app.account.Result2;
import app.account.ResultCallback;
import app.account.UserApi;

import app.account2.RemarkItem;
import app.account2.RemarkList;

import format.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部留言
 */
public class MarketAllRemarkActivity extends UPBaseActivity implements UPPullToRefreshBase.OnPullRefreshListener, View.OnClickListener {

    //查询分页条目数
	private static final int PAGE_SIZE = 1000;

	/**
	 * Remarks shown in the list, in server order with deleted ones filtered out; the adapter
	 * indexes it directly by position.
	 */
	private List<RemarkItem> mDataList = new ArrayList<>();
	/**
	 * Latest quotes keyed by UPMarketDataCache.getStockKey(market, code); rebuilt whole on each
	 * default-mode quote reply.
	 */
	private SparseArray<StockBase> mHqMap = new SparseArray<>();

	private UPPullToRefreshRecyclerView mContentView;
	private RecyclerView mListView;
	private LinearLayoutManager mLayoutManager;
	private MyAdapter mAdapter;
	private UPEmptyView mEmptyView;
	private View mLoadingView;

	/**
	 * Starts true and turns false only in onCreate, so a callback arriving before creation or
	 * after onDestroy returns without touching views.
	 */
	private boolean mIsDestroyed = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsDestroyed = false;

		setContentView(MarketLayoutRes.activity_all_remark);

		findViewById(MarketIdRes.remark_back).setOnClickListener(this);

		mContentView = findViewById(MarketIdRes.remark_content);
		// Only pull-down is enabled, which is why onPullUpToRefresh can stay empty.
		mContentView.setMode(UPPullToRefreshBase.Mode.PULL_FROM_START);
		mContentView.setOnRefreshListener(this);
		mListView = mContentView.getRefreshableView();
		mListView.setLayoutManager(mLayoutManager = new LinearLayoutManager(this));
		mListView.setAdapter(mAdapter = new MyAdapter());

		mEmptyView = findViewById(MarketIdRes.remark_empty);
		mLoadingView = findViewById(MarketIdRes.remark_loading);
	}

	@Override
	protected void onDestroy() {
		mIsDestroyed = true;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, not just in onCreate, so the list is fetched again each time
		// the user comes back to this screen.
		requestData();
	}

	@Override
	public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
		// When offline, the refresh animation must still be ended here, because no request
		// callback will end it.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.makeText(this, MarketStringIds.network_unavailable, Toast.LENGTH_SHORT).show();
			refreshView.onRefreshComplete();
		} else {
			requestData();
		}
	}

	@Override
	public void onPullUpToRefresh(UPPullToRefreshBase refreshView) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == MarketIdRes.remark_back) {
			finish();
		}
	}

	/**
	 * 显示删除留言信息的对话框
	 *
	 * @param item 留言实体
	 */
	private void showDialog(final RemarkItem item) {
		MessageDialog dialog = new MessageDialog(this);
		dialog.setMessage(getString(MarketStringIds.remark_delete_confirm));
		// The button with the cancel text has no listener and just closes the dialog; only the
		// confirm-text button below deletes.
		dialog.setPositiveButton(getString(MarketStringIds.dialog_cancel), null);
		dialog.setNegativeButton(getString(MarketStringIds.dialog_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteRemark(item);
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 请求留言信息
	 */
	private void requestData() {
		// Always asks for the first page from offset 0 with PAGE_SIZE 1000, so remarks beyond the
		// first 1000 are never loaded.
		UserApi.getRemarkList(this, 0, PAGE_SIZE, new ResultCallback<RemarkList>() {
			@Override
			public void onResult(Result2<RemarkList> result) {
				if (mIsDestroyed) {
					return;
				}
				if (result.isSuccess()) {
					// Cleared only on success, so a failed request leaves the previous rows on
					// screen.
					mDataList.clear();
					RemarkList remarkList = result.getData();
					// A null result or an empty remarks list both lead to the empty view below.
					// For example, three remarks with one deleted leave two rows.
					if (remarkList != null && !remarkList.remarks.isEmpty()) {
						for (RemarkItem item : remarkList.remarks) {
							if (!item.deleted) {
								mDataList.add(item);
							}
						}
					}
					mAdapter.notifyDataSetChanged();
					if (mDataList.isEmpty()) {
						showEmptyView();
					} else {
						showContentView();
						// 股票内容不为空才请求行情（现价、涨幅、名称）
						requestHq();
					}
				} else {
					// 使用之前的旧数据显示
					if (mDataList.isEmpty()) {
						showErrorView();
					}
				}

				// Runs on success and failure alike, so the pull-to-refresh header never stays
				// spinning.
				mContentView.onRefreshComplete();
			}
		});
	}

	/**
	 * 删除留言信息
	 * 
	 * @param item 留言实体
	 */
	private void deleteRemark(final RemarkItem item) {
		if (item == null) {
			return;
		}
		// The remark is sent by its remarkId. On failure the callback does nothing, so the row
		// stays and no message is shown.
		UserApi.deleteAccount(this, item.remarkId, new ResultCallback<Void>() {
			@Override
			public void onResult(Result2<Void> result) {
				if (mIsDestroyed) {
					return;
				}
				if (result.isSuccess()) {
					ToastUtils.makeText(MarketAllRemarkActivity.this, MarketStringIds.remark_delete_success, Toast.LENGTH_SHORT).show();
					// Removes the same object the holder bound, so the list is searched for that
					// item rather than by position.
					mDataList.remove(item);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 请求股票的行情数据（现价、涨幅）
	 */
	private void requestHq() {
		if (mDataList.isEmpty()) {
			return;
		}
		QueryParams params = new QueryParams();
		params.setRightTypeFlag(true);
		// One stock entry is added per remark, so two remarks on the same stock add that stock
		// twice.
		for (RemarkItem item : mDataList) {
			params.addStock(item.marketId, item.stockCode);
		}
		MarketFacade.request6(this, params, new OrderCallback() {
			@Override
			public void onResult(MarketResponse response) {
				if (mIsDestroyed) {
					return;
				}
				// Replies not in default mode are ignored and the previous quotes in mHqMap stay
				// in use.
				if (response.isDefaultMode()) {
					mHqMap.clear();
					List<? extends StockBase> stockList = response.getItems();
					if (stockList != null && !stockList.isEmpty()) {
						for (StockBase stock : stockList) {
							// Stored under the quote's market and code, the key bindData builds from the remark.
							mHqMap.put(UPMarketDataCache.getStockKey(stock.marketType, stock.code), stock);
						}
						// Rows are refreshed only when the reply holds at least one quote; an
						// empty reply still leaves mHqMap cleared.
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

    /**
     * 展示留言详情数据
     */
    private void showContentView() {
		mContentView.setVisibility(View.VISIBLE);
		mEmptyView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.GONE);
	}

    /**
     * 展示留言为空的数据
     */
    private void showEmptyView() {
		mContentView.setVisibility(View.GONE);
		mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
		mLoadingView.setVisibility(View.GONE);
	}

    /**
     * 展示留言错误的数据
     */
    private void showErrorView() {
		mContentView.setVisibility(View.GONE);
		mEmptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork);
		mLoadingView.setVisibility(View.GONE);
	}

    /**
     * 展示留言加载的数据
     */
    private void showLoadingView() {
		mContentView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Has a single view type; every row inflates all_remark_item and is bound from mDataList at
	 * the same position.
	 */
	private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(MarketLayoutRes.all_remark_item, parent, false));
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			MyHolder myHolder = (MyHolder) holder;
			RemarkItem data = mDataList.get(position);
			myHolder.bindData(data);
		}

		@Override
		public int getItemCount() {
			return mDataList.size();
		}
	}

	/**
	 * Each holder remembers the remark and quote it last bound, so its click handler acts on the
	 * row's current data.
	 */
	private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private TextView mNameTv;
		private TextView mCodeTv;
		private TextView mPriceTv;
		private TextView mChangeTv;
		private TextView mRemarkTv;
		private TextView mTimeTv;

		private RemarkItem mData;
		/**
		 * Kept so a row tap can pass the stock name on; it is null when no quote was found.
		 */
		private StockBase mHqData;

		MyHolder(@NonNull View itemView) {
			super(itemView);
			mNameTv = itemView.findViewById(MarketIdRes.remark_item_name);
			mCodeTv = itemView.findViewById(MarketIdRes.remark_item_code);
			mPriceTv = itemView.findViewById(MarketIdRes.remark_item_price);
			mChangeTv = itemView.findViewById(MarketIdRes.remark_item_change);
			mRemarkTv = itemView.findViewById(MarketIdRes.remark_item_text);
			mTimeTv = itemView.findViewById(MarketIdRes.remark_item_time);

			itemView.findViewById(MarketIdRes.remark_item_delete).setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		public void bindData(RemarkItem data) {
			mData = data;
			Context context = itemView.getContext();

			// Looks in the freshly requested quotes first. If none is there, it falls back to
			// MarketFacade.getStockInfo, so a name or price can show before requestHq replies.
			StockBase hqData = data == null ? null : mHqMap.get(UPMarketDataCache.getStockKey(data.marketId, data.stockCode));
			if (hqData == null && data != null) {
				hqData = MarketFacade.getStockInfo(context, data.marketId, data.stockCode);
			}
			mHqData = hqData;

			String name = hqData == null ? null : hqData.name;
			// Names longer than four characters are cut to four plus an ellipsis; for example
			// "ABCDEFG" becomes "ABCD...". A missing name shows "--".
			if (!TextUtils.isEmpty(name) && name.length() > 4) {
				name = name.substring(0, 4) + "...";
			}
			mNameTv.setText(TextUtils.isEmpty(name) ? "--" : name);

			String code = data == null ? null : data.stockCode;
			mCodeTv.setText(TextUtils.isEmpty(code) ? "--" : code);

			String price = "--";
			String change = "--";
			// Without a quote, price and change stay "--" in the primary color.
			int color = QuoteColors.getPrimaryColor(context);
			if (hqData != null) {
				// The color comes from the change value and is applied to both the price and the
				// change text. The quote keeps its price in high, its change in low and its ratio in
				// open, as the remark page reads them.
				color = QuoteColors.getChangeColor(context, hqData.low);
				// The price is formatted to two decimals.
				price = QuoteColors.formatValue(hqData.high, 2);
				int stockStatus = hqData.showType;
				// 特定的显示类型用固定文案代替涨跌幅
				if (stockStatus == 3) {
					change = getString(MarketStringIds.change_for_status_3);
				} else if (stockStatus == 100) {
					change = getString(MarketStringIds.change_for_status_100);
				} else if (stockStatus == 101) {
					change = getString(MarketStringIds.change_for_status_101);
				} else if (stockStatus == 102) {
					change = getString(MarketStringIds.change_for_status_102);
				} else {
					// Any other status shows the change computed from the ratio, change and price
					// fields.
					change = MarketDisplayUtils.formatChangeOrDash(hqData.open, hqData.low, hqData.high);
				}
			}
			mPriceTv.setText(price);
			mPriceTv.setTextColor(color);
			mChangeTv.setText(change);
			mChangeTv.setTextColor(color);

			// A missing remark text shows "--" rather than an empty line.
			String remark = data == null ? null : data.remarkInfo;
			mRemarkTv.setText(TextUtils.isEmpty(remark) ? "--" : remark);

            long time = data == null ? 0 : data.updateTime;
            //格式化留言时间
			mTimeTv.setText(UiUtil.formatTime(time));
		}

		@Override
		public void onClick(View v) {
			Context context = v.getContext();
			// A tap on the row background opens the remark page. The delete button has its own
			// listener, so its taps reach the second branch instead.
			if (v == itemView) {
				if (mData != null) {
					// The stock name is passed only when a quote was bound; otherwise null goes to
					// the route.
					RouteLauncher.openRemark(context, mData.marketId, mData.stockCode, mHqData == null ? null : mHqData.name);
				}
			} else if (v.getId() == MarketIdRes.remark_item_delete) {
				if (mData != null) {
					showDialog(mData);
				}
			}
		}
	}
}
