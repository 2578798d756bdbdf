/*
 * Shows a paged grid of index quotes, three per page, above a child MarketListFragment. onCreate
 * builds the index rows from resource arrays, and initView lays them out as pager pages and
 * attaches the child list. startRefreshData sends one batched query for every index under
 * TAG_INDEX and passes this fragment's active state down to the child list. Results are matched
 * back to the cells by code, and the matched entries replace the rows in mIndexDataList. Tapping a
 * cell therefore opens the stock list with the latest quotes.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.base.ui.widget.UPViewPager;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.market.list.MarketListFragment;
import com.velrodor.market.view.MarketHThreeChildView;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.market.route.StockListBuilder;

import java.util.ArrayList;
import java.util.List;

import app.model.StockBase;

import format.MathUtil;
import format.NumberFormat2;

public class MarketHqGZFragment extends MarketBaseFragment {
    /**
     * The single request tag for the batched index query, used both to start it and to cancel it.
     */
    private static final int TAG_INDEX = 0;

    private MarketRequester mMonitor;

    /**
     * Built in onCreate. setIndexData overwrites entries with fresh quotes, so a click passes
     * current data to the stock list.
     */
    private ArrayList<PayOrder> mIndexDataList;
    private UPViewPager mIndexViewPager;
    private UPCirclePageIndicator mIndexIndicator;
    private MarketListFragment mListFragment;

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_hq_gz_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getResources().getString(MarketStringIds.market_hq_gz_title);
    }

    @Override
    public void initView(View rootView) {
        Context context = getContext();
        mMonitor = new MarketRequester(context);
        mIndexViewPager = rootView.findViewById(MarketIdRes.market_gz_index_view_pager);
        mIndexIndicator = rootView.findViewById(MarketIdRes.market_gz_index_indicator);

        // init indexData view
        initIndexView();
        // init listFragment
        initListFragment();

        setPullToRefreshListener(rootView.findViewById(MarketIdRes.market_pull_to_refresh_view));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before initView so that initIndexView can size its pages. The set-code, code and
        // name arrays are read in parallel, entry by entry.
        mIndexDataList = StockListBuilder.buildListWithMarket(getResources().getIntArray(MarketArrayIds.market_gz_index_set_codes), getResources().getStringArray(MarketArrayIds.market_gz_index_codes), getResources().getStringArray(MarketArrayIds.market_gz_index_names), 5);
    }

    @Override
    public void startRefreshData(int checkId) {
        startRefreshIndexData();
        if (mListFragment != null) {
            // The child list follows this fragment's active state, so it refreshes and stops
            // together with the index quotes.
            mListFragment.setActiveState(mIsActiveState);
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshIndexData();
        if (mListFragment != null) {
            mListFragment.setActiveState(false);
        }
    }

    public void stopRefreshIndexData() {
        mMonitor.cancel(TAG_INDEX);
    }

    private void initIndexView() {
        int pageLen = 3;
        // This is ceiling division. For example, 7 indexes with pages of three give (7 + 2) / 3 =
        // 3 pages, and the last page holds 7 - 2 * 3 = 1 item.
        int pageCount = (mIndexDataList.size() + pageLen - 1) / pageLen;
        ArrayList<View> indexPageList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            MarketHThreeChildView gridView = new MarketHThreeChildView(getContext());
            int len = pageLen;
            if (i == pageCount - 1) {
                len = mIndexDataList.size() - i * pageLen;
            }
            gridView.addItems(len, true);
            for (int j = 0; j < len; j++) {
                int index = i * pageLen + j;
                gridView.setItemText(j, 0, mIndexDataList.get(index).name);
                // The tag is the item's position in mIndexDataList, which mIndexClickListener
                // reads back.
                gridView.setItemTagAndListener(j, index, mIndexClickListener);
            }
            indexPageList.add(gridView);
        }

        MarketViewPagerAdapter pageAdapter = new MarketViewPagerAdapter(indexPageList);
        mIndexViewPager.setAdapter(pageAdapter);
        mIndexIndicator.setViewPager(mIndexViewPager);
    }

    private void initListFragment() {
        // Added through the child fragment manager, so it lives in this fragment's container and
        // follows this fragment's lifecycle. Its active state is set before the transaction
        // commits.
        mListFragment = MarketListFragment.instance(2);
        mListFragment.setActiveState(mIsActiveState);
        FragmentManager fManager = getChildFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        transaction.replace(MarketIdRes.market_gz_list_container, mListFragment);
        transaction.commit();
    }

    private void setIndexData(List<PayOrder> list) {
        if (list == null) {
            return;
        }
        int pageLen = 3;
        // Walks the pager's children and maps each cell back to a list position with i * 3 + j,
        // the same position initIndexView gave it. This relies on the children being in page
        // order.
        for (int i = 0; i < mIndexViewPager.getChildCount(); i++) {
            // one indexPage
            MarketHThreeChildView indexPage = (MarketHThreeChildView) mIndexViewPager.getChildAt(i);
            for (int j = 0; j < indexPage.getChildCount(); j++) {
                int index = i * pageLen + j;
                // Quotes are matched by code, so the order of the response does not matter. A cell
                // with no match keeps its previous text.
                StockBase orderData = StockListBuilder.findByCode(list, mIndexDataList.get(index).code);
                if (orderData != null) {
                    ((ArrayList) mIndexDataList).set(index, orderData);
                    indexPage.setItemText(j, 0, orderData.name);
                    indexPage.setItemText(j, 1, MathUtil.isInvalidValue(orderData.high) ? "--" : NumberFormat2.formatPrice(orderData.high, orderData.status));
                    indexPage.setItemText(j, 2, MathUtil.isInvalidValue(orderData.high) ? "--" : NumberFormat2.formatChange(orderData.low, orderData.status, true));
                    indexPage.setItemText(j, 3, MathUtil.isInvalidValue(orderData.high) ? "--" : MarketDisplayUtils.formatChangePercent(orderData.open, orderData.low));
                    indexPage.setBackgroundByValue(j, orderData.low);
                }
            }
        }
    }

    private void startRefreshIndexData() {
        QueryParams params = new QueryParams();
        params.setRightTypeFlag(true);
        int len = mIndexDataList.size();
        // Every index goes into one request under TAG_INDEX, rather than one request per page.
        for (int i = 0; i < len; i++) {
            params.addStock(mIndexDataList.get(i).marketType, mIndexDataList.get(i).code);
        }
        mMonitor.queryAdaptive(TAG_INDEX, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse result) {
                if (result.isDefaultMode()) {
                    setIndexData(result.getItems());
                }
                // Hidden on every reply, even when the result is not in default mode.
                hidePullToRefreshView();
            }
        });
    }

    private View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the stock list over the whole index list, starting at the tapped position.
            int index = (int) v.getTag();
            MarketNavigator.openStockList(getContext(), mIndexDataList, index);
        }
    };
}
