/*
 * Shows a three-page pager of top-three entries above four collapsible lists, and each list loads
 * only while it is expanded. All requests go through one MarketRequester keyed by an int tag. List
 * sections use their position 0 to 3 as the tag and pager pages use 100 to 102, so cancelling one
 * never cancels another. startRefreshData starts the visible page and every expanded list, and
 * stopRefreshData cancels them all. Expanding, collapsing and swiping start or cancel single tags,
 * and the callbacks write results into the adapters and the top-three views.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketBlockListAdapter;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.market.view.MarketBlockFlowTop3View;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketVFullyListView;

import app.analytics.Analytics;
import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;
import app.market.route.MarketNavigator;
import app.util.RouteLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情中心板块分类Fragment
 */
public class MarketHqBlockFragment extends MarketBaseFragment implements MarketExpandableTitleView.OnExpandListener, MarketBaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Request tags for the three pager pages. They are kept above 3 so they never clash with the
     * list-section tags 0 to 3 sent to the same requester.
     */
    private static final int TAG_FLOW_INDUSTRY = 100;
    private static final int TAG_FLOW_CONCEPT = 101;
    private static final int TAG_FLOW_REGION = 102;

    /**
     * Maps a page position 0 to 2 to its request tag, so the pager position, the page's more
     * button tag and the cancel call all agree.
     */
    private final int[] TAG_FLOW = new int[]{TAG_FLOW_INDUSTRY, TAG_FLOW_CONCEPT, TAG_FLOW_REGION};

    private MarketRequester mMonitor;
    private MarketExpandableTitleView[] mTitleView;
    private View[] mListTitleView;
    private MarketVFullyListView[] mListView;
    private MarketBlockListAdapter[] mAdapter;
    private String[] mTitles;
    private int[] mBlockType;
    private ViewPager mFlowViewPager;
    private UPCirclePageIndicator mFlowIndicator;
    /**
     * Position of the page whose request is live. It starts at 0 and is read before it is
     * overwritten on page selection, so the old page's request can be cancelled.
     */
    private int mFlowCurrentPage;

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_hq_block_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_hq_block_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles are loaded here, before initView, because the setup loop there iterates over
        // them.
        mTitles = getResources().getStringArray(MarketArrayIds.market_hq_block_titles);
    }

    @Override
    public void initView(View view) {
        mMonitor = new MarketRequester(getContext());

        mFlowViewPager = view.findViewById(MarketIdRes.market_block_flow_view_pager);
        mFlowIndicator = view.findViewById(MarketIdRes.market_block_flow_indicator);

        initFlowTop3View();

        mTitleView = new MarketExpandableTitleView[]{
                view.findViewById(MarketIdRes.market_block_first_expand_title),
                view.findViewById(MarketIdRes.market_block_second_expand_title),
                view.findViewById(MarketIdRes.market_block_third_expand_title),
                view.findViewById(MarketIdRes.market_block_fourth_expand_title)
        };
        mListTitleView = new View[]{view.findViewById(MarketIdRes.market_block_first_list_title), view.findViewById(MarketIdRes.market_block_second_list_title), view.findViewById(MarketIdRes.market_block_third_list_title), view.findViewById(MarketIdRes.market_block_fourth_list_title)};
        mListView = new MarketVFullyListView[]{
                view.findViewById(MarketIdRes.market_block_first_list),
                view.findViewById(MarketIdRes.market_block_second_list),
                view.findViewById(MarketIdRes.market_block_third_list),
                view.findViewById(MarketIdRes.market_block_fourth_list)
        };
        // Field id sent for each list, matched to the views by position. It is also passed to
        // openBlockList when that section's title is clicked.
        mBlockType = new int[]{4, 2, 1, 3};
        mAdapter = new MarketBlockListAdapter[mListView.length];

        // Iterates over the title count, so the resource array must not hold more entries than the
        // four views. Each title view gets its list and its position as tag, and that tag comes
        // back in onExpand and onClick.
        for (int i = 0; i < mTitles.length; i++) {
            mTitleView[i].setTitle(mTitles[i]);
            mTitleView[i].bindContent(mListView[i], i, this);

            mAdapter[i] = new MarketBlockListAdapter(getContext());
            mAdapter[i].setOnItemClickListener(this);
            mListView[i].setAdapter(mAdapter[i]);
        }

        setPullToRefreshListener((UPPullToRefreshBase) view.findViewById(MarketIdRes.market_pull_to_refresh_view));
    }

    @Override
    public void onExpand(Object tag, boolean expand) {
        if (tag != null) {
            // The tag is the section position set by bindContent, so it indexes every per-section
            // array.
            int index = (int) tag;
            // Expanding fetches the section and shows its header row; collapsing cancels that
            // request and hides the row.
            if (expand) {
                startRefreshWithTag(index);
                mListTitleView[index].setVisibility(View.VISIBLE);
            } else {
                stopRefreshWithTag(index);
                mListTitleView[index].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void startRefreshData(int state) {
        // The visible pager page is refreshed first. Its callback never hides the pull-to-refresh
        // view.
        startRefreshFlowTop3(mFlowCurrentPage);

        boolean refresh = false;
        for (int i = 0; i < mTitleView.length; i++) {
            if (mTitleView[i].isExpanded()) {
                startRefreshWithTag(i);
                refresh = true;
            }
        }
        // With no expanded section, no list callback will run to hide the pull-to-refresh view, so
        // it is hidden here.
        if (!refresh) {
            hidePullToRefreshView();
        }
    }

    @Override
    public void stopRefreshData() {
        // Only the current page's tag is cancelled, since one page request is started at a time.
        // All four section tags are cancelled whether or not the section is expanded.
        stopRefreshWithTag(TAG_FLOW[mFlowCurrentPage]);

        for (int i = 0; i < mTitleView.length; i++) {
            stopRefreshWithTag(i);
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> data, int position) {
        MarketNavigator.openStockList(getContext(), data, position);
    }

    @Override
    public void onClick(Object tag, int index) {
        if (tag != null) {
            // The tag is the section position; the index argument is not used.
            int indexMonitor = (Integer) tag;
            int type = mBlockType[indexMonitor];
            MarketNavigator.openBlockList(getContext(), type);
        }
    }

    private void initFlowTop3View() {
        // Expects at least three titles, one per page.
        String[] arrays = getResources().getStringArray(MarketArrayIds.market_block_flow_titles);
        ArrayList<View> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View view = LayoutInflater.from(getContext()).inflate(MarketResourceIdsGroupI.market_block_flow_top3_page, null);
            TextView titleView = view.findViewById(MarketIdRes.market_block_flow_title);
            titleView.setText(arrays[i]);

            View btnNextView = view.findViewById(MarketIdRes.market_block_flow_more);
            // The more button carries the page's request tag for onClick(View). The page itself is
            // tagged with its position so the request callback can find it with findViewWithTag.
            btnNextView.setTag(TAG_FLOW[i]);
            btnNextView.setOnClickListener(this);

            view.setTag(i);

            list.add(view);
        }

        MarketViewPagerAdapter adapter = new MarketViewPagerAdapter(list);
        mFlowViewPager.setAdapter(adapter);
        // The listener is added after this call, so restoring the position does not trigger a
        // fetch; startRefreshData covers the first load.
        mFlowViewPager.setCurrentItem(mFlowCurrentPage);
        mFlowViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Order matters: the old page is cancelled through mFlowCurrentPage before that
                // field is replaced. For example, swiping from 0 to 1 cancels tag 100, starts tag
                // 101, then stores 1.
                stopRefreshWithTag(TAG_FLOW[mFlowCurrentPage]);
                startRefreshFlowTop3(i);
                mFlowCurrentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mFlowIndicator.setViewPager(mFlowViewPager);
    }

    private void setData(int index, List<PayOrder> list) {
        // A null or empty list adds the list's header, and a later non-empty result removes it
        // again. The list, even null, is still handed to the adapter.
        if (list == null || list.isEmpty()) {
            mListView[index].addHeader();
        } else {
            mListView[index].removeHeader();
        }
        mAdapter[index].setData(list);
    }

    private void startRefreshFlowTop3(int index) {
        final int tag = TAG_FLOW[index];

        QueryParams queryParams = new QueryParams();
        // Asks for three entries. The field id follows the tag: 100 gives 1, 101 gives 2, 102
        // gives 3.
        queryParams.setEndIndex(3);
        if (tag == TAG_FLOW_INDUSTRY) {
            queryParams.setFieldId(1);
        } else if (tag == TAG_FLOW_CONCEPT) {
            queryParams.setFieldId(2);
        } else if (tag == TAG_FLOW_REGION) {
            queryParams.setFieldId(3);
        }

        mMonitor.queryType28(tag, queryParams, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Results outside default mode are dropped. The page is looked up by its position
                // tag and skipped if the pager has no view with that tag.
                if (response.isDefaultMode() && mFlowViewPager != null) {
                    View view = mFlowViewPager.findViewWithTag(index);
                    if (view != null) {
                        MarketBlockFlowTop3View top3View = view.findViewById(MarketIdRes.market_block_flow_top3_view);
                        top3View.setData(response.getReportList());
                    }
                }
            }
        });
    }

    private void startRefreshWithTag(final int index) {
        // The field id comes from mBlockType, so section 0 sends 4. The other parameters are the
        // same for every section.
        QueryParams queryParams = new QueryParams(0, null);
        queryParams.setFieldId(mBlockType[index]);
        queryParams.setPeriod(1);
        queryParams.setLimit(2);
        queryParams.setEndIndex(6);
        queryParams.setRightTypeFlag(true);

        mMonitor.queryType4(index, queryParams, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                // Data is replaced only in default mode, but the pull-to-refresh view is hidden
                // after every response.
                if (response.isDefaultMode()) {
                    setData(index, response.getItems());
                }
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshWithTag(int index) {
        // Section positions and page tags share this requester, so the tag alone selects what is
        // cancelled.
        mMonitor.cancel(index);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.market_block_flow_more) {
            // The tag set in initFlowTop3View picks the route argument. The analytics call runs
            // for any click on a more button, even when the tag matches none of the three.
            int tag = (int) v.getTag();
            if (tag == TAG_FLOW_INDUSTRY) {
                RouteLauncher.openFundFlow(getContext(), "industry");
            } else if (tag == TAG_FLOW_CONCEPT) {
                RouteLauncher.openFundFlow(getContext(), "concept");
            } else if (tag == TAG_FLOW_REGION) {
                RouteLauncher.openFundFlow(getContext(), "region");
            }

            Analytics.onPageEnd("1117");
        }
    }
}
