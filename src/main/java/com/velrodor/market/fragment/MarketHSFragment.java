/*
 * Builds a market home screen with four parts: a paged strip of index quotes, two collapsible
 * block sections that each show three rows, an optional row of shortcut entries, and a child list
 * fragment, all under pull-to-refresh. Index codes come from resource arrays in onCreate, and
 * initView then builds the views. startRefreshData and stopRefreshData drive one StockMonitor,
 * with a separate subscription per tag so each can be stopped alone. Quote responses overwrite the
 * shared data lists, and the click listeners read those lists to open stock pages. Ad material for
 * the two block titles is requested when the view is built and again on each pull-down.
 */
package com.velrodor.market.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.AppTypeUtil;
import com.velrodor.common.ad.AdCallback;
import com.velrodor.common.ad.AdTracker;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ad.UPADResponse;
import com.velrodor.common.statistics.ClickStatistics;
import com.velrodor.common.Navigator;
import com.velrodor.common.router.CommonRouter;
import com.velrodor.common.util.TextUtil;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.R;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.util.MarketDataFactory;
import com.velrodor.market.util.MarketJumpUtils;
import com.velrodor.market.util.MarketValueUtils;
import com.velrodor.market.list.MarketListFragment;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.sdk.market.MonitorResponse;
import com.velrodor.sdk.market.MonitorResponseListener;
import com.velrodor.sdk.market.StockBlockRequest;
import com.velrodor.sdk.market.StockMonitor;
import com.velrodor.sdk.market.UPMarketData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import app.market.PayOrder;
import app.market.route.MarketNavigator;

public class MarketHSFragment extends MarketBaseFragment implements View.OnClickListener, MarketBaseRecyclerAdapter.OnItemClickListener, MarketExpandableTitleView.OnExpandListener {
    /**
     * These tags are the StockMonitor subscription keys. The two block tags are also passed to
     * bindContent, so they come back as the tag in onExpand and onClick. Distinct values keep the
     * three subscriptions apart.
     */
    private static final int TAG_INDEX = 0;
    private static final int TAG_HOT_INDUSTRY = 1;
    private static final int TAG_HOT_CONCEPT = 2;

    private StockMonitor mMonitor;

    private ViewPager mIndexViewPager;
    private UPCirclePageIndicator mIndexIndicator;

    private MarketExpandableTitleView mHotIndustryTitle;
    private MarketExpandableTitleView mHotConceptTitle;
    private MarketHThreeChildView mHotIndustryContent;
    private MarketHThreeChildView mHotConceptContent;

    /**
     * Holds the last ad material delivered for each section; onClick reads its url when the ad
     * text is tapped.
     */
    private UPADMaterial mIndustryMaterial;
    private UPADMaterial mConceptMaterial;

    /**
     * The index list is built in onCreate, and setIndexData replaces its entries with fresh
     * quotes. Its order matches the pager slots, so index = page * 3 + slot. The two hot lists
     * stay null until the first block response arrives.
     */
    private ArrayList<UPMarketData> mIndexDataList;
    private ArrayList<UPMarketData> mHotIndustryDataList;
    private ArrayList<UPMarketData> mHotConceptDataList;
    private MarketListFragment mListFragment;

    /**
     * The callbacks are kept in fields because requestAd hands them over only through a
     * SoftReference. The field keeps a strong reference while the fragment lives, so the callback
     * can still receive its response.
     */
    private AdCallback mIndustryADCallBack = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            // A failed or null response leaves the current ad text as it is. A successful response
            // with no materials clears the text, but it keeps the previously stored material.
            if (success && response != null) {
                if (response.materials != null && !response.materials.isEmpty()) {
                    mIndustryMaterial = response.materials.get(0);

                    mHotIndustryTitle.setAdText(mIndustryMaterial.content);
                    AdTracker.getInstance(MarketHSFragment.this.getContext()).exposure(mIndustryMaterial);
                } else {
                    mHotIndustryTitle.setAdText(null);
                }
            }
        }
    };

    private AdCallback mConceptADCallBack = new AdCallback() {
        @Override
        public void onResponse(boolean success, UPADResponse response) {
            if (success && response != null) {
                if (response.materials != null && !response.materials.isEmpty()) {
                    mConceptMaterial = response.materials.get(0);

                    mHotConceptTitle.setAdText(mConceptMaterial.content);
                    AdTracker.getInstance(MarketHSFragment.this.getContext()).exposure(mConceptMaterial);
                } else {
                    mHotConceptTitle.setAdText(null);
                }
            }
        }
    };

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(R.string.up_market_hs_fragment_title);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.up_market_hs_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the index list from three parallel resource arrays of set codes, codes and names,
        // matched by position. This runs in onCreate so the list exists before initIndexView reads
        // its size.
        mIndexDataList = MarketDataFactory.makeDataList(getResources().getIntArray(R.array.up_market_hs_index_setCodes), getResources().getStringArray(R.array.up_market_hs_index_codes), getResources().getStringArray(R.array.up_market_hs_index_names), 5);
    }

    @Override
    public void initView(View view) {
        // A single monitor serves the index subscription and both block subscriptions, keyed by
        // the tag constants.
        mMonitor = new StockMonitor(getContext());

        mIndexViewPager = (ViewPager) view.findViewById(R.id.up_market_index_viewpager);
        mIndexIndicator = (UPCirclePageIndicator) view.findViewById(R.id.up_market_index_indicator);
        mHotIndustryTitle = (MarketExpandableTitleView) view.findViewById(R.id.up_market_hot_industry_title);
        mHotConceptTitle = (MarketExpandableTitleView) view.findViewById(R.id.up_market_hot_concept_title);
        mHotIndustryContent = (MarketHThreeChildView) view.findViewById(R.id.up_market_hot_industry_content);
        mHotConceptContent = (MarketHThreeChildView) view.findViewById(R.id.up_market_hot_concept_content);

        // initIndexView depends on the list made in onCreate. initBlockView binds the titles,
        // which must happen before any expand or click callback can reach this fragment.
        initIndexView();
        initSceneView(view);
        initBlockView();
        initListFragment();
        setPullToRefreshListener((UPPullToRefreshBase) view.findViewById(R.id.up_market_pull_refresh_view));

        requestAd();
    }

    private void initSceneView(View view) {
        // For these app types the shortcut container is hidden and no click listeners are
        // attached, so the shortcut branches of onClick(View) can only run in other app types.
        if (AppTypeUtil.isUTGOrUTeachApp(getContext())) {
            View hsSceneContainer = view.findViewById(R.id.up_market_hs_scene_container);
            hsSceneContainer.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.up_market_hs_l2).setOnClickListener(this);
            view.findViewById(R.id.up_market_hs_wxgpc).setOnClickListener(this);
            view.findViewById(R.id.up_market_hs_lhdj).setOnClickListener(this);
            view.findViewById(R.id.up_market_hs_yprg).setOnClickListener(this);
            view.findViewById(R.id.up_market_hs_zjlx).setOnClickListener(this);
        }
    }

    private void initListFragment() {
        // Below API 16 no child list is created and its container is hidden. mListFragment then
        // stays null, which is why startRefreshData and stopRefreshData check for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mListFragment = MarketListFragment.instance(1);
            // The child starts with the parent's current active state, so it does not refresh
            // while the parent is inactive.
            mListFragment.setActiveState(mIsActiveState);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.up_base_ui_nested_scroll_id_content, mListFragment);
            ft.commit();
        } else {
            mRootView.findViewById(R.id.up_base_ui_nested_scroll_id_content).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same app-type check as initSceneView, so for those apps no ad text is ever set on
     * the titles.
     */
    private void requestAd() {
        if (AppTypeUtil.isUTGOrUTeachApp(getContext())) {
            return;
        }

        AdTracker.getInstance(getContext()).request(AdTracker.TYPE_INDUSTRY, false, new SoftReference<AdCallback>(mIndustryADCallBack));
        AdTracker.getInstance(getContext()).request(AdTracker.TYPE_CONCEPT, false, new SoftReference<AdCallback>(mConceptADCallBack));
    }

    @Override
    public void onClick(View v) {
        // Each shortcut opens its target through Navigator, or the money-flow router for zjlx, and
        // records a click event. The wxgpc branch records no event.
        if (v.getId() == R.id.up_market_hs_l2) {
            Navigator.navigate(getContext(), "https://clientauth.stockapp.example/check/auth.html?project=l2");
            ClickStatistics.uiClick("1002001");
        } else if (v.getId() == R.id.up_market_hs_wxgpc) {
            Navigator.navigate(getContext(), "https://mobilepickstock.stockapp.example/fivestarpool");
        } else if (v.getId() == R.id.up_market_hs_lhdj) {
            Navigator.navigate(getContext(), "https://lhdj.stockapp.example/lhb/index.html?channel=upapp");
            ClickStatistics.uiClick("1002003");
        } else if (v.getId() == R.id.up_market_hs_yprg) {
            Navigator.navigate(getContext(), "https://i.stockapp.example/hot");
            ClickStatistics.uiClick("1002210");
        } else if (v.getId() == R.id.up_market_hs_zjlx) {
            CommonRouter.gotoMoneyFlow(getContext(), "hushen");
            ClickStatistics.uiClick("1002007");
        }
    }

    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        // The base class handles the refresh itself; this override also asks for fresh ads. The
        // pull view is hidden by the index response listener in startRefreshIndexData.
        super.onPullDownToRefresh(refreshView);

        requestAd();
    }

    @Override
    public void startRefreshData(int tag) {
        // The index strip is always subscribed. A block section is subscribed only while it is
        // expanded, so collapsed sections keep no subscription open.
        startRefreshIndexData();

        if (mHotIndustryTitle.isExpanded()) {
            startRefreshBlockData(TAG_HOT_INDUSTRY);
        }
        if (mHotConceptTitle.isExpanded()) {
            startRefreshBlockData(TAG_HOT_CONCEPT);
        }
        if (mListFragment != null) {
            mListFragment.setActiveState(mIsActiveState);
        }
    }

    @Override
    public void stopRefreshData() {
        // Stops all three tags whatever each section's expand state, and deactivates the child
        // list.
        stopRefreshIndexData();

        stopRefreshBlockData(TAG_HOT_INDUSTRY);
        stopRefreshBlockData(TAG_HOT_CONCEPT);

        if (mListFragment != null) {
            mListFragment.setActiveState(false);
        }
    }

    /**
     * Splits the indices into pages of three by ceiling division. For example, 7 indices give (7 +
     * 2) / 3 = 3 pages, and the last page holds 7 - 2 * 3 = 1 item; 6 indices give 2 full pages.
     * An empty list gives no pages.
     */
    private void initIndexView() {
        int pageSize = 3;
        int dataSize = mIndexDataList.size();
        int pageCount = (dataSize + pageSize - 1) / pageSize;
        ArrayList<View> viewList = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            MarketHThreeChildView content = new MarketHThreeChildView(getContext());
            int successCount = (i == pageCount - 1) ? dataSize - i * pageSize : pageSize;
            content.addItems(successCount, true);
            for (int j = 0; j < successCount; j++) {
                int index = i * pageSize + j;
                UPMarketData data = mIndexDataList.get(index);

                content.setItemText(j, 0, data.name);
                // The tag is the item's position in mIndexDataList, not its slot on the page;
                // mIndexClickListener reads it back as the list index.
                content.setItemTagAndListener(j, index, mIndexClickListener);
            }
            viewList.add(content);
        }

        MarketViewPagerAdapter indexPagerAdapter = new MarketViewPagerAdapter(viewList);
        mIndexViewPager.setAdapter(indexPagerAdapter);
        mIndexIndicator.setViewPager(mIndexViewPager);
    }

    private void initBlockView() {
        mHotIndustryTitle.setTitle(getString(R.string.up_market_hot_industry));
        mHotConceptTitle.setTitle(getString(R.string.up_market_hot_concept));

        mHotIndustryTitle.bindContent(mHotIndustryContent, TAG_HOT_INDUSTRY, this);
        mHotConceptTitle.bindContent(mHotConceptContent, TAG_HOT_CONCEPT, this);

        // Three slots match setWantNum(3) in startRefreshBlockData. The tags 0 to 2 are row
        // positions that the hot click listeners use to index the hot lists.
        mHotIndustryContent.addItemsWithOptions(3, false, true, false);
        mHotConceptContent.addItemsWithOptions(3, false, true, false);

        for (int i = 0; i < 3; i++) {
            mHotIndustryContent.setItemTagAndListener(i, i, mHotIndustryClickListener);
        }
        for (int i = 0; i < 3; i++) {
            mHotConceptContent.setItemTagAndListener(i, i, mHotConceptClickListener);
        }
    }

    @Override
    public void onExpand(Object tag, boolean isExpand) {
        if (tag != null) {
            int type = (int) tag;
            if (isExpand) {
                if (type == TAG_HOT_INDUSTRY || type == TAG_HOT_CONCEPT) {
                    startRefreshBlockData(type);
                }
            } else {
                if (type == TAG_HOT_INDUSTRY || type == TAG_HOT_CONCEPT) {
                    stopRefreshBlockData(type);
                }
            }
        }
    }

    @Override
    public void onClick(Object tag, int action) {
        if (tag != null) {
            int type = (int) tag;
            if (type == TAG_HOT_INDUSTRY) {
                if (action == MarketExpandableTitleView.adTextId) {
                    if (!TextUtils.isEmpty(mIndustryMaterial.url)) {
                        Navigator.navigate(getContext(), mIndustryMaterial.url);
                        AdTracker.getInstance(MarketHSFragment.this.getContext()).click(mIndustryMaterial);
                    }
                } else {
                    MarketJumpUtils.startBlockActivity(getContext(), 1);
                }
            } else if (type == TAG_HOT_CONCEPT) {
                if (action == MarketExpandableTitleView.adTextId) {
                    if (!TextUtils.isEmpty(mConceptMaterial.url)) {
                        Navigator.navigate(getContext(), mConceptMaterial.url);
                        AdTracker.getInstance(MarketHSFragment.this.getContext()).click(mConceptMaterial);
                    }
                } else {
                    MarketJumpUtils.startBlockActivity(getContext(), 2);
                }
            }
        }
    }

    @Override
    public void onItemClick(ArrayList<PayOrder> dataList, int position) {
        MarketNavigator.openStockList(getContext(), dataList, position);
    }

    /**
     * Each listener reads the tag set by setItemTagAndListener and opens the stock page on its
     * list. The hot lists therefore follow the latest block response.
     */
    private View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            MarketJumpUtils.startStockActivity(getContext(), mIndexDataList, index);
        }
    };

    private View.OnClickListener mHotIndustryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            MarketJumpUtils.startStockActivity(getContext(), mHotIndustryDataList, index);
        }
    };

    private View.OnClickListener mHotConceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            MarketJumpUtils.startStockActivity(getContext(), mHotConceptDataList, index);
        }
    };

    private void startRefreshIndexData() {
        // Subscribes every configured index by its (setCode, code) pair in a single request.
        StockBlockRequest request = new StockBlockRequest();
        request.setSimpleData(true);
        for (int i = 0, size = mIndexDataList.size(); i < size; i++) {
            request.add(mIndexDataList.get(i).setCode, mIndexDataList.get(i).code);
        }
        mMonitor.startMonitorStockHq(TAG_INDEX, request, new MonitorResponseListener() {

            @Override
            public void onResponse(MonitorResponse monitorResp) {
                // The pull view is hidden on failure too, so a failed refresh does not leave the
                // spinner showing.
                if (monitorResp.isSuccessful()) {
                    setIndexData(monitorResp.getDataList());
                }
                hidePullToRefreshView();
            }
        });
    }

    private void stopRefreshIndexData() {
        mMonitor.stopMonitor(TAG_INDEX);
    }

    private void startRefreshBlockData(final int tag) {
        // Concept blocks use type 2 and every other tag uses type 1. The request asks for three
        // rows, one for each slot. The tag is final so the listener can route the response to the
        // right section.
        StockBlockRequest request = new StockBlockRequest(0, null);
        if (tag == TAG_HOT_CONCEPT) {
            request.setType(2);
        } else {
            request.setType(1);
        }
        request.setSortColumn(1);
        request.setSortOrder(2);
        request.setWantNum(3);
        request.setSimpleData(true);
        mMonitor.startMonitorStockByType(tag, request, new MonitorResponseListener() {

            @Override
            public void onResponse(MonitorResponse monitorResp) {
                if (monitorResp.isSuccessful()) {
                    setBlockData(tag, monitorResp.getDataList());
                }
            }
        });
    }

    private void stopRefreshBlockData(int type) {
        mMonitor.stopMonitor(type);
    }

    private void setIndexData(List<UPMarketData> dataList) {
        if (dataList == null) {
            return;
        }
        // Walks the attached pager pages and maps each slot back to its list entry by index = i *
        // 3 + j; for example, page 1 slot 2 is index 5. Entries are matched by code rather than by
        // position in the response, and an entry with no match keeps its old value and old text.
        int pageCount = mIndexViewPager.getChildCount();
        for (int i = 0; i < pageCount; i++) {
            MarketHThreeChildView itemView = (MarketHThreeChildView) mIndexViewPager.getChildAt(i);
            int childCount = itemView.getChildCount();
            for (int j = 0; j < childCount; j++) {
                int index = i * 3 + j;
                UPMarketData marketData = MarketDataFactory.getDataByCode(dataList, mIndexDataList.get(index).code);
                if (marketData != null) {
                    // Storing the fresh object means a later click opens the stock page with the
                    // latest data.
                    mIndexDataList.set(index, marketData);

                    itemView.setItemText(j, 0, marketData.name);
                    // Columns 1 to 3 show the price, the signed change and the change ratio. Their
                    // colours and the item background all follow the sign of changeValue.
                    itemView.setItemText(j, 1, PriceFormatter.toString(marketData.nowPrice, marketData.precise));
                    itemView.setItemText(j, 2, PriceFormatter.toString(marketData.changeValue, marketData.precise, true));
                    itemView.setItemText(j, 3, MarketValueUtils.getValidChangeRatio(marketData.changeRatio, marketData.changeValue));
                    itemView.setItemTextColorByValue(j, 1, marketData.changeValue);
                    itemView.setItemTextColorByValue(j, 2, marketData.changeValue);
                    itemView.setItemTextColorByValue(j, 3, marketData.changeValue);
                    itemView.setBackgroundByValue(j, marketData.changeValue);
                }
            }
        }
    }

    /**
     * The response list becomes the section's data list, so a click on row i opens the i-th
     * returned item. The loop writes one row for each item returned.
     */
    private void setBlockData(int type, List<UPMarketData> dataList) {
        if (dataList == null) {
            return;
        }
        MarketHThreeChildView content;
        if (type == TAG_HOT_CONCEPT) {
            content = mHotConceptContent;
            mHotConceptDataList = (ArrayList<UPMarketData>) dataList;
        } else {
            content = mHotIndustryContent;
            mHotIndustryDataList = (ArrayList<UPMarketData>) dataList;
        }
        for (int i = 0; i < dataList.size(); i++) {
            UPMarketData marketData = dataList.get(i);

            // block name and change, then its leading stock's name and change
            content.setItemText(i, 0, TextUtil.getValidText(marketData.name));
            content.setItemText(i, 1, MarketValueUtils.getValidChangeRatio(marketData.changeRatio, marketData.changeValue, marketData.nowPrice));
            content.setItemText(i, 2, TextUtil.getValidText(marketData.leadName));
            content.setItemText(i, 3, MarketValueUtils.getValidChangeRatio(marketData.leadChangeRatio, marketData.leadChangeValue, marketData.leadNowPrice));
            content.setItemTextColorByValue(i, 1, marketData.changeValue);
        }
    }
}
