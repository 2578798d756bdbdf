/*
 * Shows six collapsible sections of global quotes, each a fixed list of instruments defined by
 * resource arrays and drawable icons. onCreate loads titles, icons, names, set codes and codes
 * into tables indexed by section and row. initView then gives each section an adapter preloaded
 * with placeholder rows built from those tables. Expanding a section queries all of its codes
 * under the section's index through the shared MarketRequester, and collapsing cancels that query.
 * If a reply leaves a section empty, its adapter falls back to the placeholder rows.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketGlobalListAdapter;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketVFullyListView;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

import app.market.route.MarketNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles expand and collapse from the six titles and row clicks from the adapters. The "more"
 * callback is implemented as a no-op.
 */
public class MarketHqGlobalFragment extends MarketBaseFragment implements MarketExpandableTitleView.OnExpandListener, MarketBaseRecyclerAdapter.OnItemClickListener {
    /**
     * Shared by all six sections. Each query is tagged with its section index.
     */
    private MarketRequester mMonitor;

    private String[] mTitles;

    private MarketExpandableTitleView[] mTitleView;
    private MarketVFullyListView[] mListView;

    private MarketGlobalListAdapter[] mAdapter;
    /**
     * Per-section tables indexed [section][row], filled in onCreate. mIcons also fixes how many
     * placeholder rows each section shows.
     */
    private int[][] mIcons;
    private String[][] mNames;
    private int[][] mSetCodes;
    private String[][] mCodes;

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_hq_global_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_hq_global_title);
    }

    @Override
    public void initView(View rootView) {
        mMonitor = new MarketRequester(getContext());

        mTitleView = new MarketExpandableTitleView[6];
        mTitleView[0] = rootView.findViewById(MarketIdRes.market_global_title_first);
        mTitleView[1] = rootView.findViewById(MarketIdRes.market_global_title_second);
        mTitleView[2] = rootView.findViewById(MarketIdRes.market_global_title_third);
        mTitleView[3] = rootView.findViewById(MarketIdRes.market_global_title_fourth);
        mTitleView[4] = rootView.findViewById(MarketIdRes.market_global_title_fifth);
        mTitleView[5] = rootView.findViewById(MarketIdRes.market_global_title_sixth);

        mListView = new MarketVFullyListView[] {
                rootView.findViewById(MarketIdRes.market_global_list_first),
                rootView.findViewById(MarketIdRes.market_global_list_second),
                rootView.findViewById(MarketIdRes.market_global_list_third),
                rootView.findViewById(MarketIdRes.market_global_list_fourth),
                rootView.findViewById(MarketIdRes.market_global_list_fifth),
                rootView.findViewById(MarketIdRes.market_global_list_sixth)
        };

        // Each adapter starts with the rows from getOrderedData, so a section lists its named
        // instruments before any quote arrives.
        mAdapter = new MarketGlobalListAdapter[mListView.length];
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // The icon is hidden because onClick(Object, int) does nothing in this fragment.
            mTitleView[i].setMoreIconVisibility(View.GONE);
            // The index passed here comes back as the tag in onExpand and selects that section's
            // tables and request tag.
            mTitleView[i].bindContent(mListView[i], i, this);

            mAdapter[i] = new MarketGlobalListAdapter(getContext(), mIcons[i], getOrderedData(i));
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }

        setPullToRefreshListener(rootView.findViewById(MarketIdRes.market_pull_to_refresh_view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitles = getResources().getStringArray(MarketArrayIds.market_global_titles);

        // These icon arrays give the placeholder row counts per section: 5, 4, 4, 5, 6 and 5.
        int[][] icons = new int[6][];
        icons[0] = new int[]{MarketDrawableIds.market_global_icon_1_1, MarketDrawableIds.market_global_icon_1_2, MarketDrawableIds.market_global_icon_1_3, MarketDrawableIds.market_global_icon_1_4, MarketDrawableIds.market_global_icon_1_5};
        icons[1] = new int[]{MarketDrawableIds.market_global_icon_1_1, MarketDrawableIds.market_global_icon_1_1, MarketDrawableIds.market_global_icon_2_3, MarketDrawableIds.market_global_icon_2_4};
        icons[2] = new int[]{MarketDrawableIds.market_global_icon_1_2, MarketDrawableIds.market_global_icon_3_2, MarketDrawableIds.market_global_icon_3_3, MarketDrawableIds.market_global_icon_3_4};
        icons[3] = new int[]{MarketDrawableIds.market_global_icon_1_3, MarketDrawableIds.market_global_icon_1_4, MarketDrawableIds.market_global_icon_4_3, MarketDrawableIds.market_global_icon_4_4, MarketDrawableIds.market_global_icon_4_5};
        icons[4] = new int[]{MarketDrawableIds.market_global_icon_1_1, MarketDrawableIds.market_global_icon_5_2, MarketDrawableIds.market_global_icon_5_3, MarketDrawableIds.market_global_icon_5_4, MarketDrawableIds.market_global_icon_5_5, MarketDrawableIds.market_global_icon_5_6};
        icons[5] = new int[]{MarketDrawableIds.market_global_icon_1_5, MarketDrawableIds.market_global_icon_6_2, MarketDrawableIds.market_global_icon_6_3, MarketDrawableIds.market_global_icon_6_4, MarketDrawableIds.market_global_icon_6_5};
        mIcons = icons;

        // The name, set-code and code arrays must hold at least as many entries per section as
        // that section's icon array, because getOrderedData indexes them by icon position.
        mNames = new String[][] {
                getResources().getStringArray(MarketArrayIds.market_global_names_first),
                getResources().getStringArray(MarketArrayIds.market_global_names_second),
                getResources().getStringArray(MarketArrayIds.market_global_names_third),
                getResources().getStringArray(MarketArrayIds.market_global_names_fourth),
                getResources().getStringArray(MarketArrayIds.market_global_names_fifth),
                getResources().getStringArray(MarketArrayIds.market_global_names_sixth)
        };
        mSetCodes = new int[][] {
                getResources().getIntArray(MarketArrayIds.market_global_set_codes_first),
                getResources().getIntArray(MarketArrayIds.market_global_set_codes_second),
                getResources().getIntArray(MarketArrayIds.market_global_set_codes_third),
                getResources().getIntArray(MarketArrayIds.market_global_set_codes_fourth),
                getResources().getIntArray(MarketArrayIds.market_global_set_codes_fifth),
                getResources().getIntArray(MarketArrayIds.market_global_set_codes_sixth)
        };
        mCodes = new String[][] {
                getResources().getStringArray(MarketArrayIds.market_global_codes_first),
                getResources().getStringArray(MarketArrayIds.market_global_codes_second),
                getResources().getStringArray(MarketArrayIds.market_global_codes_third),
                getResources().getStringArray(MarketArrayIds.market_global_codes_fourth),
                getResources().getStringArray(MarketArrayIds.market_global_codes_fifth),
                getResources().getStringArray(MarketArrayIds.market_global_codes_sixth)
        };
    }

    @Override
    public void onClick(Object index, int type) {

    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        // For example, expanding the fifth title passes tag 4. That queries the fifth section's
        // codes under tag 4, and collapsing the title cancels tag 4.
        if (tag != null) {
            int index = (Integer) tag;
            if (isExpand) {
                startRefreshWithTag(index);
            } else {
                stopRefreshWithTag(index);
            }
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> list, int index) {
        MarketNavigator.openStockList(getContext(), list, index);
    }

    @Override
    public void startRefreshData(int checkId) {
        boolean hasExpanded = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
                hasExpanded = true;
            }
        }
        // With no section expanded, no callback will run to hide the pull-to-refresh indicator, so
        // it is hidden here.
        if (!hasExpanded) {
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    private List<PayOrder> getOrderedData(int index) {
        // Builds rows that carry only a name, set code and code. For example, the second section
        // has four icons, so its first four names, set codes and codes become four rows.
        List<PayOrder> list = new ArrayList<>(mIcons[index].length);
        for (int j = 0; j < mIcons[index].length; j++) {
            PayOrder item = new PayOrder();
            item.name = mNames[index][j];
            item.marketType = mSetCodes[index][j];
            item.code = mCodes[index][j];
            list.add(item);
        }
        return list;
    }

    private void startRefreshWithTag(final int index) {
        QueryParams params = new QueryParams();
        params.setRightTypeFlag(true);
        // The query covers every code listed for the section, independent of the icon count that
        // sized the placeholder rows.
        int length = mCodes[index].length;
        for (int i = 0; i < length; i++) {
            params.addStock(mSetCodes[index][i], mCodes[index][i]);
        }
        // The section index is the request tag, so stopRefreshWithTag(index) cancels only this
        // section's query.
        mMonitor.queryAdaptive(index, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse result) {
                if (result.isDefaultMode()) {
                    mAdapter[index].setData(result.getItems());
                }
                // If no rows remain, for example when the first reply is not in default mode or
                // comes back empty, the adapter restores the placeholder rows so the section is
                // not left blank.
                if (mAdapter[index].getItemCount() == 0) {
                    mAdapter[index].showOrderedData();
                }
                // Hidden on every reply, whatever mode the result is in.
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(final int index) {
        mMonitor.cancel(index);
    }
}
