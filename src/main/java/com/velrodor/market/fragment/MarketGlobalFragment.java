/*
 * Shows six collapsible sections of fixed quote lists, each built from parallel tables of icons,
 * names, set codes and codes indexed by section and row. onCreate loads those tables, initView
 * gives each section an adapter preloaded with placeholder rows from getOrderedData, and expanding
 * a section or pulling to refresh starts a StockMonitor quote subscription keyed by the section
 * index for exactly that section's codes. Responses replace the adapter's rows, and an adapter
 * left empty is told to show its ordered placeholders. Collapsing or stopping cancels the
 * subscription by the same key.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketGlobalListAdapter;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketVFullyListView;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;

import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;
import app.market.route.MarketNavigator;

/**
 * 全球市场
 *
 */
public class MarketGlobalFragment extends MarketBaseFragment implements MarketBaseRecyclerAdapter.OnItemClickListener,
        MarketExpandableTitleView.OnExpandListener {

    /**
     * Title views in section order; index i here matches index i in mListView, mAdapter, mTitles
     * and the first index of the four tables below.
     */
    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;
    private MarketGlobalListAdapter[] mAdapter;
    private String[] mTitles;

    /**
     * Icon rows per section; a row's length sets how many placeholder rows getOrderedData builds,
     * e.g. 5 for section 0 and 4 for section 1.
     */
    private int[][] mIcons;
    /**
     * Names, set codes and codes are parallel by section and row: entry [s][r] of each describes
     * the same instrument as icon [s][r].
     */
    private String[][] mNames;
    private int[][] mSetCodes;
    private String[][] mCodes;

    /**
     * Shared by all sections; the section index is the monitor key used both to start and to stop
     * a section.
     */
    private StockMonitor mMonitor;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_global_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_global_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitles = getResources().getStringArray(R.array.up_market_global_titles);
        // Written here while the other three tables come from resources, so adding an instrument
        // means updating this row and the matching entries in all three resource arrays.
        mIcons = new int[][] {
                {
                        R.drawable.up_market_global_us,
                        R.drawable.up_market_global_japan,
                        R.drawable.up_market_global_au,
                        R.drawable.up_market_global_oil,
                        R.drawable.up_market_global_us_rmb,
                },
                {
                        R.drawable.up_market_global_us,
                        R.drawable.up_market_global_us,
                        R.drawable.up_market_global_uk,
                        R.drawable.up_market_global_france,
                },
                {
                        R.drawable.up_market_global_japan,
                        R.drawable.up_market_global_korea,
                        R.drawable.up_market_global_cn,
                        R.drawable.up_market_global_bay,
                },
                {
                        R.drawable.up_market_global_au,
                        R.drawable.up_market_global_oil,
                        R.drawable.up_market_global_cu,
                        R.drawable.up_market_global_ai,
                        R.drawable.up_market_global_zn,
                },
                {
                        R.drawable.up_market_global_us,
                        R.drawable.up_market_global_us_hk,
                        R.drawable.up_market_global_us_japan,
                        R.drawable.up_market_global_us_cad,
                        R.drawable.up_market_global_pound_japan,
                        R.drawable.up_market_global_pound_euro,
                },
                {
                        R.drawable.up_market_global_us_rmb,
                        R.drawable.up_market_global_pound_rmb,
                        R.drawable.up_market_global_euro_rmb,
                        R.drawable.up_market_global_japan_rmb,
                        R.drawable.up_market_global_cad_rmb,
                }
        };

        mNames = new String[][] {
                getResources().getStringArray(R.array.up_market_global_common_names),
                getResources().getStringArray(R.array.up_market_global_euro_us_index_names),
                getResources().getStringArray(R.array.up_market_global_asia_pac_index_names),
                getResources().getStringArray(R.array.up_market_global_bulk_commodity_names),
                getResources().getStringArray(R.array.up_market_global_foreign_exchange_names),
                getResources().getStringArray(R.array.up_market_global_rmb_exchange_names)
        };

        // Read as ints because each value pairs with the code string at the same position when a
        // request is built.
        mSetCodes = new int[][] {
                getResources().getIntArray(R.array.up_market_global_common_setCodes),
                getResources().getIntArray(R.array.up_market_global_euro_us_index_setCodes),
                getResources().getIntArray(R.array.up_market_global_asia_pac_index_setCodes),
                getResources().getIntArray(R.array.up_market_global_bulk_commodity_setCodes),
                getResources().getIntArray(R.array.up_market_global_foreign_exchange_setCodes),
                getResources().getIntArray(R.array.up_market_global_rmb_exchange_setCodes)
        };

        mCodes = new String[][] {
                getResources().getStringArray(R.array.up_market_global_common_codes),
                getResources().getStringArray(R.array.up_market_global_euro_us_index_codes),
                getResources().getStringArray(R.array.up_market_global_asia_pac_index_codes),
                getResources().getStringArray(R.array.up_market_global_bulk_commodity_codes),
                getResources().getStringArray(R.array.up_market_global_foreign_exchange_codes),
                getResources().getStringArray(R.array.up_market_global_rmb_exchange_codes)
        };

    }

    @Override
    public void initView(View root) {
        mMonitor = new StockMonitor(getContext());
        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_common_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_euro_us_index_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_asia_pac_index_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_bulk_commodity_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_foreign_exchange_title),
                (MarketExpandableTitleView) root.findViewById(R.id.up_market_rmb_exchange_title),
        };

        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) root.findViewById(R.id.up_market_common_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_euro_us_index_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_asia_pac_index_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_bulk_commodity_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_foreign_exchange_list),
                (MarketVFullyListView) root.findViewById(R.id.up_market_rmb_exchange_list),
        };

        mAdapter = new MarketGlobalListAdapter[mListView.length];

        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // No more icon is shown on any section this loop sets up, which is why onClick below
            // has nothing to open.
            mTitleView[i].setMoreIconVisibility(View.GONE);
            mTitleView[i].bindContent(mListView[i], i, this);
            // Each adapter gets its icon row and placeholder rows up front, so names appear before
            // any quote arrives.
            mAdapter[i] = new MarketGlobalListAdapter(getContext(), mIcons[i], getOrderedData(i));
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }
        setPullToRefreshListener((UPPullToRefreshBase) root.findViewById(R.id.up_market_pull_refresh_view));
    }

    /**
     * Builds one PayOrder per icon in the section, copying name, set code and code from the same
     * row. Example: section 3 has five icons, so rows 0 to 4 of that section's name, set-code and
     * code arrays are read, and each must hold at least five entries.
     */
    private List<PayOrder> getOrderedData(int tag) {
        List<PayOrder> dataList = new ArrayList<>(mIcons[tag].length);
        for (int index = 0; index < mIcons[tag].length; index++) {
            PayOrder data = new PayOrder();
            data.name = mNames[tag][index];
            data.setCode = mSetCodes[tag][index];
            data.code = mCodes[tag][index];
            dataList.add(data);
        }
        return dataList;
    }

    /**
     * Restarts monitoring only for expanded sections. Example: with only section 0 open, one
     * subscription starts and the other five stay idle.
     */
    @Override
    public void startRefreshData(int requestId) {
        boolean refresh = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if(mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
                refresh = true;
            }
        }
        // With nothing expanded no response will arrive to hide the indicator, so it is hidden
        // here directly.
        if(!refresh) {
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        // Stops every key, including sections that were never started.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> list, int position) {
        MarketNavigator.openStockList(getContext(), list, position);
    }

    @Override
    public void onExpand(Object tag, boolean expand) {
        if(tag != null) {
            // The tag is the Integer index given in bindContent; the cast unboxes it.
            int index = (int) tag;
            if(expand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    /**
     * Does nothing; initView hides the more icon on each section title it sets up.
     */
    @Override
    public void onClick(Object tag, int position) {
    }

    private void startRefreshWithTag(final int tag) {
        // The request lists instruments explicitly: each code of the section is added with the set
        // code at the same index, so the section's set-code array needs at least as many entries
        // as its code array.
        StockBlockRequest req = new StockBlockRequest();
        req.setSimpleData(true);
        for (int i = 0; i < mCodes[tag].length; i++) {
            req.add(mSetCodes[tag][i], mCodes[tag][i]);
        }

        // Monitors the explicit list rather than a block type; the section index is the key
        // stopMonitor later cancels.
        mMonitor.startMonitorStockHq(tag, req, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                if(response.isSuccessful()) {
                    mAdapter[tag].setData(response.getItems());
                }
                // Checked after every reply, success or not, so a section left with no rows falls
                // back to showOrderedData on the adapter, which was built with the getOrderedData
                // rows.
                if(mAdapter[tag].getItemCount() == 0) {
                    mAdapter[tag].showOrderedData();
                }
                // Hidden on each reply so a pull ends once any section answers.
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(int tag) {
        // Cancels only this section's key; other expanded sections keep updating.
        mMonitor.stopMonitor(tag);
    }
}
