/*
 * Shows the idle search screen: a grid of at most three hot stocks, each with a live percentage
 * and an add-to-watchlist button, and a flow of words from the search manager that can be cleared.
 * startRefreshData requests the hot-stock list from MarketFacade and loads words through
 * loadHotWords. When the list arrives, the adapter keeps only stocks that AccountApi does not
 * report as enabled, and quotes for them are then subscribed through mMonitor under request id 0.
 * Quote replies fill mHqMap, which the hot-stock view holders read when binding. Each async
 * callback first checks isVisibleToUser and drops the reply if the fragment is hidden.
 */
package com.velrodor.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velrodor.common.widget.AdapterViewGroup;
import com.velrodor.common.widget.UPAdapterFlowView;
import com.velrodor.common.widget.UPAnimationGridView;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.sdk.market.internal.UPMarketDataCache;
import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.manager.UPSearchResult;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.analytics.Analytics;
import app.market.MarketFacade;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.model.OrderParam;
import app.util.QuoteColors;
import app.util.RouteLauncher;
import format.NumberFormat2;
import search.callback.SearchCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchEmptyFragment extends SearchBaseFragment implements View.OnClickListener {

	/**
	 * Created in initView. Request id 0 both starts and cancels the hot-stock quote subscription.
	 */
	private MarketRequester mMonitor;

	/**
	 * Latest quotes keyed by UPMarketDataCache.buildCacheKey(market, code). The map is cleared
	 * whenever a new hot list arrives.
	 */
	private SparseArray<PayOrder> mHqMap = new SparseArray<>();

	private View mHotContent;
	private View mHistoryContent;
	private View mHisEmptyView;

	private UPAnimationGridView mHotGridView;
	private UPAdapterFlowView mHisFlowView;

	private HotStockAdapter mHotAdapter;
	private HistoryAdapter mHisAdapter;

	/**
	 * Sets the host callback directly on a new instance. The fragment reaches the manager and the
	 * input text through it.
	 */
	static SearchEmptyFragment instance(Callback2 callback) {
		SearchEmptyFragment fragment = new SearchEmptyFragment();
		fragment.mCallback = callback;
		return fragment;
	}

	@Override
	public int getFragmentLayoutId() {
		return SearchLayouts.searchEmptyFragment;
	}

	@Override
	public void initView(View rootView) {
		Context context = getContext();

		mMonitor = new MarketRequester(context);

		mHotContent = rootView.findViewById(SearchResIds.hotContent);
		rootView.findViewById(SearchResIds.hotMore).setOnClickListener(this);

		mHistoryContent = rootView.findViewById(SearchResIds.historyContent);
		rootView.findViewById(SearchResIds.historyClear).setOnClickListener(this);

		mHisEmptyView = rootView.findViewById(SearchResIds.historyEmpty);
		mHotGridView = rootView.findViewById(SearchResIds.hotGridView);
		mHotGridView.setAdapter(mHotAdapter = new HotStockAdapter());

		mHisFlowView = rootView.findViewById(SearchResIds.historyFlowView);
		mHisFlowView.setAdapter(mHisAdapter = new HistoryAdapter());

	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		int id = v.getId();
		// Once the cache is cleared, the words are reloaded to show the cleared state, but only if
		// the fragment is still visible.
		if (id == SearchResIds.historyClear) {
			getManager().clearCache(new SearchCallback() {
				@Override
				public void onSearchComplete(UPSearchRequest request, UPSearchResult result) {
					if (isVisibleToUser()) {
						loadHistory();
					}
				}
			});
		} else if (id == SearchResIds.hotMore) {
			RouteLauncher.openHotStock(context);
			Analytics.onPageStart("1001014");
		}
	}

	@Override
	public void startRefreshData(int type) {
		requestData();
		loadHistory();
	}

	@Override
	public void stopRefreshData() {
		stopRefreshHQ();
	}

	private void loadHistory() {
		getManager().loadHotWords(new SearchCallback() {
			@Override
			public void onSearchComplete(UPSearchRequest request, UPSearchResult result) {
				if (!isVisibleToUser()) {
					return;
				}
				// A failed load leaves the previous words and their visibility unchanged.
				if (result.success) {
					mHisAdapter.setItems(result.hotWords);

					if (mHisAdapter.getItemCount() == 0) {
						showEmptyHisView();
					} else {
						showContentHisView();
					}
				}
			}
		});
	}

	private void requestData() {
		QueryParams params = new QueryParams();
		// Asks for entries 0 to 50, although the adapter shows at most three of them after
		// filtering.
		params.setBeginIndex(0);
		params.setEndIndex(50);
		MarketFacade.request71(getContext(), params, new OrderCallback() {
			@Override
			public void onResult(MarketResponse response) {
				if (!isVisibleToUser()) {
					return;
				}
				// Replies that are not in default mode are ignored, and the current grid stays as
				// it is.
				if (response.isDefaultMode()) {
					// The old subscription is cancelled and the cached quotes are cleared before
					// the new list replaces the items. A running removal animation is cancelled
					// too, because its position refers to the old list.
					stopRefreshHQ();
					mHqMap.clear();
					mHotGridView.cancelAnimation();
					mHotAdapter.setFilteredItems(getContext(), response.getInfoList());

					// Quotes are subscribed only if at least one stock passes the filter.
					// Otherwise the whole hot section is hidden.
					if (mHotAdapter.getItemCount() == 0) {
						mHotContent.setVisibility(View.GONE);
					} else {
						startRefreshHQ();
						mHotContent.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	private void startRefreshHQ() {
		// Uses the full filtered list, not just the three shown rows, so stocks that move into
		// view after a removal already have quotes.
		List<OrderParam> params = mHotAdapter.getItems();
		if (params.isEmpty()) {
			return;
		}
		QueryParams queryParams = new QueryParams();
		queryParams.setRightTypeFlag(true);
		for (OrderParam param : params) {
			if (param != null) {
				queryParams.addStock(param.type, param.code);
			}
		}
		// Every entry may be null, which leaves nothing to query.
		if (queryParams.getStockCount() == 0) {
			return;
		}
		mMonitor.queryAdaptive(0, queryParams, new OrderCallback() {
			@Override
			public void onResult(MarketResponse response) {
				if (!isVisibleToUser()) {
					return;
				}
				if (response.isDefaultMode()) {
					List<PayOrder> payOrders = response.getItems();
					if (payOrders != null) {
						for (PayOrder payOrder : payOrders) {
							if (payOrder != null) {
								// The key is built from the reply's marketType and code, matching
								// the type/code key built in bind, so each row finds its own
								// quote.
								mHqMap.put(UPMarketDataCache.buildCacheKey(payOrder.marketType, payOrder.code), payOrder);
							}
						}
						// A single notify redraws every row after the whole batch is stored.
						mHotAdapter.notifyChanged();
					}
				}
			}
		});
	}

	private void stopRefreshHQ() {
		mMonitor.cancel(0);
	}

	private void showContentHisView() {
		mHistoryContent.setVisibility(View.VISIBLE);
		mHisEmptyView.setVisibility(View.GONE);
	}

	private void showEmptyHisView() {
		mHistoryContent.setVisibility(View.GONE);
		mHisEmptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds the whole filtered list but exposes at most three items. When a row's add animation
	 * ends, that stock is removed and the next one in the list moves into the visible three.
	 */
	private class HotStockAdapter extends UPAnimationGridView.GridAnimationAdapter {

		private List<OrderParam> items = new ArrayList<>();

		@Override
		public int getItemCount() {
			// Example: with seven filtered stocks, three show. After one is added and removed, six
			// remain and three still show.
			return Math.min(items.size(), 3);
		}

		@Override
		public void bindViewHolder(@NonNull AdapterViewGroup.ItemViewHolder holder, int position) {
			((HotStockViewHolder)holder).bind(items.get(position), position);
		}

		@NonNull
		@Override
		public AdapterViewGroup.ItemViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new HotStockViewHolder(LayoutInflater.from(parent.getContext()).inflate(SearchLayouts.searchHotStockItem, parent, false));
		}

		@Override
		public void onItemAnimationEnd(int position) {
			// Removing an item shifts later items up, so notifyChanged rebinds the rows to their
			// new positions. Once nothing is left, the quote subscription stops and the section is
			// hidden.
			items.remove(position);
			notifyChanged();

			if (getItemCount() == 0) {
				stopRefreshHQ();
				mHotContent.setVisibility(View.GONE);
			}
		}

		List<OrderParam> getItems() {
			return items;
		}

		public void setFilteredItems(Context context, List<OrderParam> items) {
			this.items.clear();
			if (items != null) {
				for (OrderParam item : items) {
					// Null entries are skipped, and so are stocks for which AccountApi.isEnabled
					// returns true.
					if (item != null && !AccountApi.isEnabled(context, item.type, item.code)) {
						this.items.add(item);
					}
				}
			}
			notifyChanged();
		}
	}

	private class HistoryAdapter extends AdapterViewGroup.ItemAdapter {

		private List<String> items = new ArrayList<>();

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public void bindViewHolder(@NonNull AdapterViewGroup.ItemViewHolder holder, int position) {
			((HistoryViewHolder)holder).bind(items.get(position));
		}

		@NonNull
		@Override
		public AdapterViewGroup.ItemViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(SearchLayouts.searchHistoryItem, parent, false));
		}

		/**
		 * Copies the words into the adapter's own list. A null list empties it.
		 */
		public void setItems(List<String> items) {
			this.items.clear();
			if (items != null) {
				this.items.addAll(items);
			}
			notifyChanged();
		}
	}

	private class HotStockViewHolder extends AdapterViewGroup.ItemViewHolder implements View.OnClickListener {
		private TextView nameView;
		private TextView priceView;
		private TextView changeView;
		private TextView actionView;

		private OrderParam item;
		private int position;

		HotStockViewHolder(@NonNull View itemView) {
			super(itemView);
			nameView = itemView.findViewById(SearchResIds.hotName);
			priceView = itemView.findViewById(SearchResIds.hotPrice);
			changeView = itemView.findViewById(SearchResIds.hotRemark);
			actionView = itemView.findViewById(SearchResIds.hotAction);
			actionView.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		void bind(OrderParam item, int position) {
			this.item = item;
			this.position = position;

			Context context = itemView.getContext();
			// A null item or an empty name shows "--", and the remark is handled the same way
			// below.
			nameView.setText(TextUtils.isEmpty(item == null ? null : item.name) ? "--" : item.name);

			changeView.setText(TextUtils.isEmpty(item == null ? null : item.remark) ? "--" : item.remark);

			// If a quote for this stock has arrived, the cached percentage is shown in its change
			// color. Until then the price shows "--" in the primary color.
			PayOrder cacheItem = item == null ? null : mHqMap.get(UPMarketDataCache.buildCacheKey(item.type, item.code));
			if (cacheItem == null) {
				priceView.setText("--");
				priceView.setTextColor(QuoteColors.getPrimaryColor(context));
			} else {
				// the quote's change ratio (open) is a fraction: shown as a percentage
				priceView.setText(NumberFormat2.formatPercent(cacheItem.open, true));
				priceView.setTextColor(QuoteColors.getChangeColor(context, cacheItem.open));
			}

			// Once AccountApi reports the stock as enabled, the button is disabled and shows the
			// "added" label.
			boolean flag = item != null && AccountApi.isEnabled(context, item.type, item.code);
			actionView.setEnabled(!flag);
			actionView.setText(flag ? SearchStrings.watchlistAdded : SearchStrings.addWatchlist);
		}

		@Override
		public void onClick(View v) {
			Context context = v.getContext();
			if (v == itemView) {
				if (item != null) {
					RouteLauncher.openSingleStock(context, item.type, item.code);
				}
				Analytics.onPageStart("1001016");
			} else if (v == actionView) {
				// Taps are ignored while the grid is animating, so a second removal cannot start
				// while the first is still running.
				if (item != null && !mHotGridView.isAnimating()) {
					addToWatchlist(context, item, position);
				}
				Analytics.onPageStart("1001015");
			}
		}

		/**
		 * The position is captured when the button is tapped. On result 0 the button is disabled
		 * and the grid animates that position, and the end of the animation removes the item
		 * through onItemAnimationEnd. Any other result shows a failure toast.
		 */
		private void addToWatchlist(Context context, OrderParam item, final int position) {
			AccountApi.reportEvent(context, item.type, item.code, item.name, new MergeResultCallback() {
				@Override
				public void onComplete(int result) {
					if (result == 0) {
						actionView.setEnabled(false);
						actionView.setText(SearchStrings.watchlistAdded);
						mHotGridView.startAnimation(position);
					} else {
						ToastUtils.makeText(SearchEmptyFragment.this.getContext(), SearchStrings.addWatchlistFailed, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private class HistoryViewHolder extends AdapterViewGroup.ItemViewHolder implements View.OnClickListener {
		private TextView textView;
		private String inputText;

		HistoryViewHolder(@NonNull View itemView) {
			super(itemView);
			// The root of the inflated item layout is itself the TextView.
			textView = (TextView)itemView;
			itemView.setOnClickListener(this);
		}

		void bind(String inputText) {
			this.inputText = inputText;
			this.textView.setText(TextUtils.isEmpty(inputText) ? "--" : inputText);
		}

		@Override
		public void onClick(View v) {
			// Tapping a word writes it into the host's input. Empty words, and taps when no host
			// is set, are ignored.
			if (!TextUtils.isEmpty(inputText) && mCallback != null) {
				mCallback.setInputText(inputText);
			}
		}
	}
}
