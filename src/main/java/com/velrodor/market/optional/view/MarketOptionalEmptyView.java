/*
 * Shows up to six recommended stocks in a two-column grid when the user's watch group is empty,
 * and lets the user tick some and save them to the group set by setOptionalGroup. Loading runs
 * only while the view is both active (setActive) and visible. refreshData is the single gate for
 * that, called from setActive and from this view's own visibility changes. loadData fills items,
 * hands them to the adapter and then subscribes to live quotes for them through the requester
 * under tag 0, which stopRefreshHqData cancels. Every async callback drops its result once active
 * is false.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account2.OptionalStock;
import app.account2.QuoteInfo;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.QueryParams;
import app.request.dispatch.RequestResult;
import app.request.dispatch.ResultCallback;
import app.request.dispatch.TaskStarter;
import app.market.data.Quote;
import app.util.RouteLauncher;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.UPEmptyView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketOptionalEmptyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情自选股空页面.
 *
 */
public class MarketOptionalEmptyView extends FrameLayout implements View.OnClickListener, MarketOptionalEmptyAdapter.SelectionCallback {
    /**
     * Quote subscription requester: requestHqData subscribes under tag 0 and stopRefreshHqData
     * cancels that same tag, so a new list replaces the previous subscription rather than adding
     * to it.
     */
    private MarketRequester monitor;

    // 股票数据
    private List<Quote> items = new ArrayList<>();

    // 是否处于激活状态
    private boolean active = false;

    private MarketOptionalEmptyAdapter adapter;
    /**
     * Target group for saved stocks; until it is set, the add button does nothing.
     */
    private QuoteInfo optionalGroup;

    private View contentView;
    private UPEmptyView emptyView;
    private View loadingView;
    private RecyclerView recyclerView;
    private View addButton;

    public MarketOptionalEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.market_optional_empty_view, this);
        monitor = new MarketRequester(context);
        contentView = findViewById(MarketIdRes.market_optional_empty_content);
        emptyView = findViewById(MarketIdRes.market_optional_empty_state);
        loadingView = findViewById(MarketIdRes.market_optional_empty_loading);
        recyclerView = findViewById(MarketIdRes.market_optional_empty_list);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false));
        adapter = new MarketOptionalEmptyAdapter();
        // The adapter reports selection changes back through onSelectionChanged, which enables or
        // disables the add button.
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);
        addButton = findViewById(MarketIdRes.market_optional_empty_add);
        addButton.setOnClickListener(this);
        findViewById(MarketIdRes.market_optional_empty_search).setOnClickListener(this);

        // Starts hidden; becoming visible later triggers refreshData through onVisibilityChanged,
        // which loads only if setActive(true) has also been called.
        setVisibility(View.GONE);
    }

    /**
     * 列表有选中项时, 添加自选按钮可用.
     */
    @Override
    public void onSelectionChanged(boolean hasSelection) {
        addButton.setEnabled(hasSelection);
    }

    /**
     * 当前可见情况下刷新空页面的推荐数据.
     */
    public void refreshData() {
        // Any other state cancels the quote subscription, so a hidden or inactive view stops
        // receiving updates.
        if (active && getVisibility() == VISIBLE) {
            loadData();
        } else {
            stopRefreshHqData();
        }
    }

    /**
     * 加载推荐数据.
     */
    public void loadData() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // The request parameters are passed as given; the result list is capped at six entries
        // below whatever the server returns.
        QueryParams params = new QueryParams();
        params.setFieldId(5);
        params.setPeriod(1);
        params.setLimit(2);
        TaskStarter.requestMode4(context, params, new ResultCallback() {
            @Override
            public void onResult(RequestResult result) {
                // Results that arrive after setActive(false) are discarded without touching the
                // UI.
                if (!active) {
                    return;
                }
                if (result.isSuccess()) {
                    // Cancels the subscription for the previous list before items is rebuilt, so
                    // quotes for stocks no longer shown stop arriving.
                    stopRefreshHqData();
                    items.clear();
                    List<Quote> quoteItems = result.getModels();
                    if (quoteItems != null) {
                        // Caps the list at six: for 9 returned quotes, indices 0 to 5 are kept;
                        // for 4, all four are kept. A null model list leaves items empty.
                        if (quoteItems.size() > 6) {
                            items.addAll(quoteItems.subList(0, 6));
                        } else {
                            items.addAll(quoteItems);
                        }
                    }
                    adapter.setData(items);
                    // An empty list shows the no-data state and skips the quote subscription.
                    if (items.isEmpty()) {
                        showEmpty();
                    } else {
                        requestHqData();
                        showContent();
                    }
                } else if (items.isEmpty()) {
                    // A failed reload keeps the current list on screen; the network error state
                    // appears only when nothing has been loaded yet.
                    showNetworkError();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.market_optional_empty_add) {
            // The analytics event is logged on every add click, even when the checks below end it
            // without saving.
            Analytics.onPageStart("1001201");
            List<Quote> selectedStocks = adapter.getAddOptionalData();
            if (selectedStocks.isEmpty() || optionalGroup == null) {
                return;
            }
            List<OptionalStock> stocks = new ArrayList<>();
            // Walks the selection from last to first, so the saved list is in reverse order: a
            // selection A, B, C is sent as C, B, A. Each entry copies market, code and name and is
            // tagged with the current group id.
            for (int i = selectedStocks.size() - 1; i >= 0; i--) {
                Quote stock = selectedStocks.get(i);
                OptionalStock optional = new OptionalStock();
                optional.market = stock.market;
                optional.code = stock.code;
                optional.name = stock.name;
                optional.groupId = optionalGroup.id;
                stocks.add(optional);
            }
            AccountApi.saveList(context, stocks, new MergeResultCallback() {
                @Override
                public void onResult(int code) {
                    if (!active) {
                        return;
                    }
                    // A result code of 0 means the save succeeded; any other code shows the
                    // failure toast. No toast appears if the view went inactive meanwhile.
                    if (code == 0) {
                        ToastUtils.makeText(context, MarketStringIds.market_optional_add_success, Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtils.makeText(context, MarketStringIds.market_optional_add_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (id == MarketIdRes.market_optional_empty_search) {
            RouteLauncher.openMarketSearch(context);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Only this view's own visibility changes trigger a refresh; changes on its ancestors are
        // ignored here.
        if (changedView == this) {
            refreshData();
        }
    }

    /**
     * 设置是否激活, 并刷新数据.
     */
    public void setActive(boolean active) {
        // Activating while visible loads at once; deactivating cancels the quote subscription and
        // makes pending callbacks drop their results.
        this.active = active;
        refreshData();
    }

    /**
     * 设置当前列表的股票组.
     */
    public void setOptionalGroup(QuoteInfo optionalGroup) {
        this.optionalGroup = optionalGroup;
    }

    /**
     * 请求行情数据.
     */
    private void requestHqData() {
        // Builds one quote query covering every listed item; an empty list sends nothing.
        QueryParams params = new QueryParams();
        for (Quote stock : items) {
            params.addStock(stock.market, stock.code);
        }
        if (params.getStockCount() == 0) {
            return;
        }
        monitor.queryAdaptive(0, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (!active) {
                    return;
                }
                // Only default-mode responses are pushed to the adapter; responses in other modes
                // are ignored.
                if (response.isDefaultMode()) {
                    adapter.setHqData(response.getItems());
                }
            }
        });
    }

    /**
     * 停掉对行情请求的监听.
     */
    private void stopRefreshHqData() {
        if (monitor != null) {
            monitor.cancel(0);
        }
    }

    /**
     * 显示数据内容.
     */
    private void showContent() {
        contentView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
    }

    /**
     * 显示空数据.
     */
    private void showEmpty() {
        contentView.setVisibility(GONE);
        emptyView.showType(UPEmptyView.UPEmptyType.UPEmptyTypeData);
        loadingView.setVisibility(GONE);
    }

    /**
     * 显示网络错误.
     */
    private void showNetworkError() {
        contentView.setVisibility(GONE);
        // The network error state carries a retry handler that switches to the loading view and
        // calls loadData again; the title argument is null.
        emptyView.showTypeWithTitleAndClick(UPEmptyView.UPEmptyType.UPEmptyTypeNetwork, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadData();
            }
        });
        loadingView.setVisibility(GONE);
    }

    /**
     * 显示正在加载中
     */
    private void showLoading() {
        contentView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }
}
