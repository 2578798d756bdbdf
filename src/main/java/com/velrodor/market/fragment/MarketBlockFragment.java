/*
 * Shows a block overview screen made of a three-page pager of top-3 money-flow cards and four
 * expandable block ranking lists. Each data stream is a StockMonitor subscription identified by an
 * integer tag: list indexes 0–3 for the lists and 100–102 for the flow pages. Because of these
 * tags, stopMonitor(tag) cancels exactly one stream. startRefreshData subscribes the current flow
 * page and every expanded list, and stopRefreshData cancels them all. Expanding or collapsing a
 * title, or swiping the pager, starts and stops the matching subscription, and responses are
 * routed back to the adapter or page view by the same index.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketBlockListAdapter;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.view.MarketBlockFlowTop3View;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketVFullyListView;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;

import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;
import app.market.route.MarketNavigator;

public class MarketBlockFragment extends MarketBaseFragment implements View.OnClickListener, MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.OnExpandListener {
    private static final int TAG_FLOW_INDUSTRY = 100;
    private static final int TAG_FLOW_CONCEPT = 101;
    private static final int TAG_FLOW_REGION = 102;

    /**
     * Entry i is both the monitor tag of flow page i and the tag of that page's "more" button. Its
     * values stay clear of the list tags 0–3, so flow and list subscriptions never cancel each
     * other.
     */
    private final int TAG_FLOW[] = {TAG_FLOW_INDUSTRY, TAG_FLOW_CONCEPT, TAG_FLOW_REGION};

    private StockMonitor mMonitor;

    private UPCirclePageIndicator mFlowIndicator;
    private ViewPager mFlowViewPager;
    /**
     * Remembers which flow page is subscribed, so a page change or stopRefreshData can cancel the
     * right tag.
     */
    private int mFlowCurrentPage;

    /**
     * The next five arrays are parallel and indexed by list position 0–3, in the order all,
     * concept, industry, region, as the view lookups below show.
     */
    private MarketExpandableTitleView[] mTitleView;
    private View[] mListTitleView;
    private MarketVFullyListView[] mListView;
    private MarketBlockListAdapter[] mAdapter;
    private int[] mBlockType;

    private String[] mTitles;

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_block_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_block_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitles = getResources().getStringArray(R.array.up_market_block_titles);
    }

    @Override
    public void initView(View view) {
        mMonitor = new StockMonitor(getContext());

        mFlowViewPager = (ViewPager) view.findViewById(R.id.up_market_flow_viewpager);
        mFlowIndicator = (UPCirclePageIndicator) view.findViewById(R.id.up_market_flow_indicator);

        initFlowTop3View();

        mTitleView = new MarketExpandableTitleView[]{
                (MarketExpandableTitleView) view.findViewById(R.id.up_market_all_rise_title),
                (MarketExpandableTitleView) view.findViewById(R.id.up_market_concept_rise_title),
                (MarketExpandableTitleView) view.findViewById(R.id.up_market_industry_rise_title),
                (MarketExpandableTitleView) view.findViewById(R.id.up_market_region_rise_title)};

        mListTitleView = new View[]{
                view.findViewById(R.id.up_market_all_rise_list_title),
                view.findViewById(R.id.up_market_concept_rise_list_title),
                view.findViewById(R.id.up_market_industry_rise_list_title),
                view.findViewById(R.id.up_market_region_rise_list_title)
        };

        mListView = new MarketVFullyListView[]{
                (MarketVFullyListView) view.findViewById(R.id.up_market_all_rise_list),
                (MarketVFullyListView) view.findViewById(R.id.up_market_concept_rise_list),
                (MarketVFullyListView) view.findViewById(R.id.up_market_industry_rise_list),
                (MarketVFullyListView) view.findViewById(R.id.up_market_region_rise_list),};
        // Request type for each list in the same order; it is also passed on when the list's
        // "more" action opens the full block screen.
        mBlockType = new int[]{4, 2, 1, 3};

        mAdapter = new MarketBlockListAdapter[mListView.length];
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            // The index i becomes the title's tag, which onExpand and onClick(Object, int) cast
            // back to pick the list, adapter and block type.
            mTitleView[i].bindContent(mListView[i], i, this);
            mAdapter[i] = new MarketBlockListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }

        setPullToRefreshListener((UPPullToRefreshBase) view.findViewById(R.id.up_market_pull_refresh_view));
    }

    private void initFlowTop3View() {
        String[] titles = getContext().getResources().getStringArray(R.array.up_market_block_flow_top3_title);
        ArrayList<View> flowViews = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.up_market_block_flow_top3_item, null);
            ((TextView) view.findViewById(R.id.up_market_flow_top3_title)).setText(titles[i]);
            View moreView = view.findViewById(R.id.up_market_flow_top3_more);
            moreView.setTag(TAG_FLOW[i]);
            moreView.setOnClickListener(this);
            // Page views are tagged with their position so the money-rank response can find its
            // page through findViewWithTag.
            view.setTag(i);
            flowViews.add(view);
        }
        MarketViewPagerAdapter flowAdapter = new MarketViewPagerAdapter(flowViews);
        mFlowViewPager.setAdapter(flowAdapter);
        mFlowViewPager.setCurrentItem(mFlowCurrentPage);
        mFlowViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Cancels the old page's subscription before starting the new one. It updates
                // mFlowCurrentPage last, so the next page change stops this page.
                stopRefreshWithTag(TAG_FLOW[mFlowCurrentPage]);
                startRefreshFlowTop3(position);
                mFlowCurrentPage = position;
            }
        });
        mFlowIndicator.setViewPager(mFlowViewPager);
    }

    @Override
    public void startRefreshData(int arg) {
        startRefreshFlowTop3(mFlowCurrentPage);

        // Only list responses hide the pull-to-refresh indicator, so if no list is expanded
        // nothing would hide it and it is hidden here at once.
        boolean hasRefreshed = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
                hasRefreshed = true;
            }
        }
        if (!hasRefreshed) {
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        stopRefreshWithTag(TAG_FLOW[mFlowCurrentPage]);
        // Stops all four list tags whether or not each list is expanded.
        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> dataList, int position) {
        MarketNavigator.openStockList(getContext(), dataList, position);
    }

    @Override
    public void onExpand(Object tag, boolean expand) {
        if (tag != null) {
            int expandId = (Integer) tag;
            if (expand) {
                startRefreshWithTag(expandId);
                mListTitleView[expandId].setVisibility(View.VISIBLE);
            } else {
                stopRefreshWithTag(expandId);
                mListTitleView[expandId].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(Object tag, int position) {
        if (tag != null) {
            int expandId = (Integer) tag;
            MarketJumpUtils.startBlockActivity(getContext(), mBlockType[expandId]);
        }
    }

    private void startRefreshWithTag(final int arg) {
        // Asks for the top 6 blocks of this list's type, sorted by column 1 in order 2, as simple
        // data.
        StockBlockRequest request = new StockBlockRequest(0, null);
        request.setType(mBlockType[arg]);
        request.setSortColumn(1);
        request.setSortOrder(2);
        request.setWantNum(6);
        request.setSimpleData(true);
        // The list index doubles as the monitor tag, so each response is written to the adapter of
        // the same index. A failed response keeps the old rows but still ends the pull-to-refresh.
        mMonitor.startMonitorStockByType(arg, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                if (response.isSuccessful()) {
                    setData(arg, response.getItems());
                }
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(int tag) {
        mMonitor.stopMonitor(tag);
    }

    private void startRefreshFlowTop3(final int position) {
        // Maps page to tag to request type. For example, position 1 gives tag 101
        // (TAG_FLOW_CONCEPT), which gives type 2. Industry and region give types 1 and 3.
        int moneyTag = TAG_FLOW[position];
        StockBlockRequest request = new StockBlockRequest();
        request.setWantNum(3);
        if (moneyTag == TAG_FLOW_INDUSTRY) {
            request.setType(1);
        } else if (moneyTag == TAG_FLOW_CONCEPT) {
            request.setType(2);
        } else if (moneyTag == TAG_FLOW_REGION) {
            request.setType(3);
        }
        mMonitor.startMonitorMoneyRankTopData(moneyTag, request, new MonitorResponseListener() {
            @Override
            public void onResponse(MonitorResponse response) {
                if (response.isSuccessful() && mFlowViewPager != null) {
                    // If the page view for this position is not found, the response is dropped.
                    View contentView = mFlowViewPager.findViewWithTag(position);
                    if (contentView != null) {
                        MarketBlockFlowTop3View flowTop3View = (MarketBlockFlowTop3View) contentView.findViewById(R.id.up_market_flow_top3_view);
                        flowTop3View.setData(response.getMoneyRankTopList());
                    }
                }
            }
        });
    }

    private void setData(int arg, List<PayOrder> dataList) {
        // A null item list leaves the adapter's current rows in place.
        if (dataList == null) {
            return;
        }
        mAdapter[arg].setData(dataList);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_market_flow_top3_more) {
            // The tag is an Integer from TAG_FLOW set in initFlowTop3View and is unboxed here.
            // Each of the three values opens a different money-flow category.
            int tag = (int) v.getTag();
            if (tag == TAG_FLOW_INDUSTRY) {
                CommonRouter.gotoMoneyFlow(getContext(), "industry");
            } else if (tag == TAG_FLOW_CONCEPT) {
                CommonRouter.gotoMoneyFlow(getContext(), "concept");
            } else if (tag == TAG_FLOW_REGION) {
                CommonRouter.gotoMoneyFlow(getContext(), "region");
            }
            ClickStatistics.uiEnter("1117");
        }
    }
}
