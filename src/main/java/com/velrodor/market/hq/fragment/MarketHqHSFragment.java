/*
 * Builds a market home page with paged index quotes, two expandable hot-block panels (industry and
 * concept) whose titles can carry ad text, a rise/fall distribution view, a price-volume view, a
 * north-fund view, shortcut entries and a child list fragment. onCreate fills mIndexDataList from
 * resource arrays, and initView builds the views from it, so onCreate must run first.
 * startRefreshData and stopRefreshData start and cancel requests on two requesters, keyed by the
 * TAG constants, and each callback pushes its result into one view. Block panels are polled only
 * while their title is expanded, which onExpand switches on and off.
 */
package com.velrodor.market.hq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.pulltorefresh.UPPullToRefreshBase;
import com.velrodor.base.ui.widget.UPCirclePageIndicator;
import com.velrodor.common.AppConfig;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.adapter.MarketBaseRecyclerAdapter;
import com.velrodor.market.adapter.MarketViewPagerAdapter;
import com.velrodor.market.grail.MarketZDFBView;
import com.velrodor.market.list.MarketListFragment;
import com.velrodor.market.view.MarketExpandableTitleView;
import com.velrodor.market.view.MarketHThreeChildView;
import com.velrodor.market.view.MarketNorthFundView;
import com.velrodor.market.view.MarketPriceVolView;

import ad.cache.AdInfoListener;
import ad.cache.AdManager;
import ad.cache.AdPrefs;
import ad.cache.AdResponse;

import app.analytics.Analytics;

import app.market.data.StockDataSet;

import format.NumberFormat2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import app.util.RouteLauncher;

import app.model.StockBase;
import app.model.TimestampInfo;

import app.quote.util.PriceColors;

import app.request.dispatch.RequestDispatcher;
import app.request.dispatch.RequestResult;
import app.request.dispatch.ResultCallback;

import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.market.route.StockListBuilder;

import app.market.MarketRequester;
import app.market.MarketResponse;
import app.market.OrderCallback;
import app.market.PayOrder;
import app.market.QueryParams;

/**
 * 行情首页——沪深
 */
public class MarketHqHSFragment extends MarketBaseFragment implements MarketExpandableTitleView.OnExpandListener, MarketBaseRecyclerAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * 指数的标签
     */
    private static final int TAG_INDEX = 0;
    /**
     * 热门行业的标签
     */
    private static final int TAG_HOT_INDUSTRY = 1;
    /**
     * 热门概念的标签
     */
    private static final int TAG_HOT_CONCEPT = 2;
    /**
     * 涨跌分布的标签
     */
    private static final int TAG_ZDFB = 3;
    /**
     * 交易状态的标签
     */
    private static final int TAG_MARKET_STATUS = 4;
    /**
     * 量价的标签
     */
    private static final int TAG_PRICE_VOL = 5;

    private ViewPager mIndexViewPager;
    private UPCirclePageIndicator mIndexIndicator;
    private MarketExpandableTitleView mHotIndustryTitle;
    private MarketExpandableTitleView mHotConceptTitle;
    private MarketHThreeChildView mHotIndustryContent;
    private MarketHThreeChildView mHotConceptContent;
    // 涨跌分布
    private MarketZDFBView mZDFBView;
    // 量价
    private MarketPriceVolView mPriceVolView;
    // 北向资金
    private MarketNorthFundView mNorthFundView;

    /**
     * Index entries in display order; a view tag holds an absolute position in this list, and
     * setIndexData overwrites entries with fresh quotes so later clicks open current data.
     */
    private ArrayList<PayOrder> mIndexDataList;
    /**
     * Replaced wholesale by setBlockData with the latest industry response; row clicks read it by
     * row position.
     */
    private ArrayList<PayOrder> mHotIndustryDataList;
    private ArrayList<PayOrder> mHotConceptDataList;

    /**
     * Carries the index, market-status and hot-block requests; each is cancelled by the same tag
     * it was started with.
     */
    private MarketRequester mMonitor;
    /**
     * Carries the rise/fall distribution and price-volume requests, cancelled by TAG_ZDFB and
     * TAG_PRICE_VOL.
     */
    private RequestDispatcher mFPMonitor;

    /**
     * Kept so a tap on a title's ad text in onClick(Object, int) can open the material's url and
     * report the click.
     */
    private UPADMaterial mIndustryMaterial;
    private UPADMaterial mConceptMaterial;

    private MarketListFragment mListFragment;

    /**
     * Drops responses that arrive after the fragment is detached. On an OK response it stores the
     * first material, then clears the title's ad text when there is none, or shows its content and
     * reports the impression. A non-OK response keeps the previous material and text.
     */
    private AdInfoListener mIndustryADCallBack = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            if (!isAdded()) {
                return;
            }
            if (response.isOk()) {
                mIndustryMaterial = response.firstMaterial();
                if (mIndustryMaterial == null) {
                    mHotIndustryTitle.setAdText(null);
                } else {
                    mHotIndustryTitle.setAdText(mIndustryMaterial.content);
                    AdManager.getInstance(getContext()).reportShow(mIndustryMaterial);
                }
            }
        }
    };

    /**
     * Same flow as the industry callback, but for the concept title and mConceptMaterial.
     */
    private AdInfoListener mConceptADCallBack = new AdInfoListener() {
        @Override
        public void onAdInfo(AdResponse response) {
            if (!isAdded()) {
                return;
            }
            if (response.isOk()) {
                mConceptMaterial = response.firstMaterial();
                if (mConceptMaterial == null) {
                    mHotConceptTitle.setAdText(null);
                } else {
                    mHotConceptTitle.setAdText(mConceptMaterial.content);
                    AdManager.getInstance(getContext()).reportShow(mConceptMaterial);
                }
            }
        }
    };

    /**
     * The tag is the absolute index set in initIndexView, not the slot on the page, so the list
     * opens at the tapped index.
     */
    private View.OnClickListener mIndexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            MarketNavigator.openStockList(getContext(), mIndexDataList, position);
        }
    };

    /**
     * The tag is the row number 0..2 set in initBlockView, which matches the position in the
     * latest industry list.
     */
    private View.OnClickListener mHotIndustryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            MarketNavigator.openStockList(getContext(), mHotIndustryDataList, position);
        }
    };

    /**
     * The tag is the row number 0..2 set in initBlockView, which matches the position in the
     * latest concept list.
     */
    private View.OnClickListener mHotConceptClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            MarketNavigator.openStockList(getContext(), mHotConceptDataList, position);
        }
    };

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_hq_hs_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.market_hq_hs_title);
    }

    /**
     * Creates the requesters before anything else, because the refresh methods rely on them. Index
     * pages are built from mIndexDataList, which onCreate has already filled.
     */
    @Override
    public void initView(View rootView) {
        mMonitor = new MarketRequester(getContext());
        mFPMonitor = new RequestDispatcher(getContext(), 60000);

        mIndexViewPager = (ViewPager) rootView.findViewById(MarketIdRes.index_view_pager);
        mIndexIndicator = (UPCirclePageIndicator) rootView.findViewById(MarketIdRes.index_indicator);
        mHotIndustryTitle = (MarketExpandableTitleView) rootView.findViewById(MarketIdRes.hot_industry_title);
        mHotConceptTitle = (MarketExpandableTitleView) rootView.findViewById(MarketIdRes.hot_concept_title);
        mHotIndustryContent = (MarketHThreeChildView) rootView.findViewById(MarketIdRes.hot_industry_content);
        mHotConceptContent = (MarketHThreeChildView) rootView.findViewById(MarketIdRes.hot_concept_content);
        mZDFBView = (MarketZDFBView) rootView.findViewById(MarketIdRes.zdfb_view);
        // The "more" entry of the distribution section is routed to onClick(View).
        rootView.findViewById(MarketIdRes.zdfb_more).setOnClickListener(this);
        mPriceVolView = (MarketPriceVolView) rootView.findViewById(MarketIdRes.price_vol_view);
        mNorthFundView = (MarketNorthFundView) rootView.findViewById(MarketIdRes.north_fund_view);

        initIndexView();
        initSceneView(rootView);
        initBlockView();
        initListFragment();
        // Pull-down gestures from this view come back through onPullDownToRefresh.
        setPullToRefreshListener((UPPullToRefreshBase) rootView.findViewById(MarketIdRes.pull_to_refresh_view));

        requestAd();
    }

    /**
     * Pages are computed by ceiling division. With 5 indices and pageSize 3, (5+2)/3 gives 2
     * pages: page 0 holds indices 0..2, and page 1 holds 3 and 4 in slots 0 and 1, while slot 2
     * (index 5) is hidden.
     */
    private void initIndexView() {
        // 每页显示三个指数
        int pageSize = 3;
        int totalPage = (mIndexDataList.size() + pageSize - 1) / pageSize;
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            MarketHThreeChildView item = new MarketHThreeChildView(getContext());
            item.addItems(pageSize, true);
            for (int j = 0; j < pageSize; j++) {
                int index = i * pageSize + j;
                if (index > mIndexDataList.size() - 1) {
                    item.getChildAt(j).setVisibility(View.GONE);
                } else {
                    item.setItemText(j, 0, mIndexDataList.get(index).name);
                    // Stores the absolute index as the tag, which mIndexClickListener reads back.
                    item.setItemTagAndListener(j, index, mIndexClickListener);
                }
            }
            views.add(item);
        }

        MarketViewPagerAdapter adapter = new MarketViewPagerAdapter(views);
        mIndexViewPager.setAdapter(adapter);
        // Keeps every page attached as a child of the pager, because setIndexData walks the pages
        // through getChildAt. With 2 pages the limit is 1.
        mIndexViewPager.setOffscreenPageLimit(totalPage - 1);
        mIndexIndicator.setViewPager(mIndexViewPager);
    }

    /**
     * Advisor and teaching builds hide the whole shortcut layout; other builds route the five
     * shortcuts to onClick(View).
     */
    private void initSceneView(View view) {
        Context context = getContext();
        if (AppConfig.isAdvisorOrTeachApp(context)) {
            view.findViewById(MarketIdRes.scene_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(MarketIdRes.scene_diagnosis).setOnClickListener(this);
            view.findViewById(MarketIdRes.scene_mini_program).setOnClickListener(this);
            view.findViewById(MarketIdRes.scene_level2).setOnClickListener(this);
            view.findViewById(MarketIdRes.scene_stock_pick).setOnClickListener(this);
            view.findViewById(MarketIdRes.scene_five_star_pool).setOnClickListener(this);
        }
    }

    /**
     * Returns early when detached, because the colour lookups need a Context.
     */
    private void initBlockView() {
        Context context = getContext();
        if (context == null) {
            return;
        }


        mHotIndustryTitle.setTitle(getString(MarketStringIds.market_hot_industry_title));
        mHotConceptTitle.setTitle(getString(MarketStringIds.market_hot_concept_title));

        // The tag is passed back as the data argument of onExpand and onClick(Object, int), which
        // is how those callbacks tell the two panels apart.
        mHotIndustryTitle.bindContent(mHotIndustryContent, TAG_HOT_INDUSTRY, this);
        mHotConceptTitle.bindContent(mHotConceptContent, TAG_HOT_CONCEPT, this);

        // Three rows per panel. Each row has four text columns, filled by setBlockData: block
        // name, block change, leading stock name, leading stock change.
        int priceMin = 3;
        mHotIndustryContent.addItemsWithOptions(priceMin, false, true, false);
        mHotConceptContent.addItemsWithOptions(priceMin, false, true, false);

        int USD15 = ContextCompat.getColor(context, ColorRes.hot_block_name_color);
        int USDGray = ContextCompat.getColor(context, ColorRes.hot_block_ratio_color);
        int priceRed = ContextCompat.getColor(context, ColorRes.hot_block_lead_color);

        // The row index doubles as the tag. These colours are fixed, except that setBlockData
        // later recolours column 1 by value.
        for (int i = 0; i < priceMin; i++) {
            mHotIndustryContent.setItemTagAndListener(i, i, mHotIndustryClickListener);
            mHotIndustryContent.setItemTextColor(i, 0, USD15);
            mHotIndustryContent.setItemTextColor(i, 1, USDGray);
            mHotIndustryContent.setItemTextColor(i, 2, priceRed);
            mHotIndustryContent.setItemTextColor(i, 3, priceRed);
        }

        for (int i = 0; i < priceMin; i++) {
            mHotConceptContent.setItemTagAndListener(i, i, mHotConceptClickListener);
            mHotConceptContent.setItemTextColor(i, 0, USD15);
            mHotConceptContent.setItemTextColor(i, 1, USDGray);
            mHotConceptContent.setItemTextColor(i, 2, priceRed);
            mHotConceptContent.setItemTextColor(i, 3, priceRed);
        }
    }

    /**
     * The child list is placed into fragment_container, starting with this fragment's current
     * active state. startRefreshData and stopRefreshData keep that state in step afterwards.
     */
    private void initListFragment() {
        mListFragment = MarketListFragment.instance(1);
        mListFragment.setActiveState(mIsActiveState);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(MarketIdRes.fragment_container, mListFragment);
        fragmentTransaction.commit();
    }

    /**
     * Starts the always-on requests, but polls a hot-block panel only while its title is expanded,
     * so collapsed panels cost no traffic. The north-fund view refreshes itself.
     */
    @Override
    public void startRefreshData(int group) {
        startRefreshIndexData();
        startRefreshZDFBData();
        startRefreshMarketStatus();
        startRefreshPriceVolData();
        mNorthFundView.refresh();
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

    /**
     * Cancels both block tags whatever their expanded state, so no panel keeps polling while the
     * page is inactive.
     */
    @Override
    public void stopRefreshData() {
        stopRefreshIndexData();
        stopRefreshBlockData(TAG_HOT_INDUSTRY);
        stopRefreshBlockData(TAG_HOT_CONCEPT);
        stopRefreshZDFBData();
        stopRefreshMarketStatus();
        stopRefreshPriceVolData();
        mNorthFundView.stopLoading();
        if (mListFragment != null) {
            mListFragment.setActiveState(false);
        }
    }

    /**
     * Besides the base refresh, a pull-down reloads both title ads.
     */
    @Override
    public void onPullDownToRefresh(UPPullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        requestAd();
    }

    /**
     * Returns when detached, then dispatches by view id. Four shortcuts open web pages, the
     * mini-program shortcut goes through RouteLauncher, and the level-2 shortcut also logs an
     * analytics page start. The distribution "more" entry opens the same address as the stock-pick
     * shortcut.
     */
    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        int id = v.getId();
        if (id == MarketIdRes.scene_diagnosis) {
            UrlRouter.openUrl(context, "https://diagnosis.example/v2");
        } else if (id == MarketIdRes.scene_mini_program) {
            RouteLauncher.openMiniProgram(context, "YOUR_MINI_PROGRAM_ID", RouteLauncher.getIndexPagePath(), 0);
        } else if (id == MarketIdRes.scene_level2) {
            UrlRouter.openUrl(context, "https://l2stock.example/index.html#/home");
            Analytics.onPageStart("1002001");
        } else if (id == MarketIdRes.scene_stock_pick) {
            UrlRouter.openUrl(context, "https://hhbstock.example/stock");
        } else if (id == MarketIdRes.scene_five_star_pool) {
            UrlRouter.openUrl(context, "https://mobilepickstock.example/fivestarpool");
        } else if (id == MarketIdRes.zdfb_more) {
            UrlRouter.openUrl(context, "https://hhbstock.example/stock");
        }
    }

    /**
     * The snapshot's kind becomes the trade status shown by the price-volume view; a null snapshot
     * leaves the status unchanged.
     */
    private void startRefreshMarketStatus() {
        mMonitor.queryWithParam2(TAG_MARKET_STATUS, 0, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                TimestampInfo timestampInfo = response.getSnapshot();
                if (timestampInfo != null) {
                    mPriceVolView.setTradeStatus(timestampInfo.kind);
                }
            }
        });
    }

    /**
     * Requests the distribution with field id 12; only a non-null data set replaces the view's
     * data.
     */
    private void startRefreshZDFBData() {
        QueryParams queryParams = new QueryParams();
        queryParams.setFieldId(12);
        mFPMonitor.requestMode1(TAG_ZDFB, queryParams, new ResultCallback() {
            @Override
            public void onResult(RequestResult requestResult) {
                StockDataSet settings = requestResult.getSettings();
                if (settings != null) {
                    mZDFBView.setData(settings);
                }
            }
        });
    }

    private void stopRefreshZDFBData() {
        mFPMonitor.cancel(TAG_ZDFB);
    }

    private void stopRefreshMarketStatus() {
        mMonitor.cancel(TAG_MARKET_STATUS);
    }


    private void stopRefreshIndexData() {
        mMonitor.cancel(TAG_INDEX);
    }

    /**
     * Puts every index's market and code into one query.
     */
    private void startRefreshIndexData() {
        QueryParams params = new QueryParams();
        params.setRightTypeFlag(true);
        int totalPage = mIndexDataList.size();
        for (int i = 0; i < totalPage; i++) {
            params.addStock(mIndexDataList.get(i).market, mIndexDataList.get(i).code);
        }

        // Applies items only in default mode, but hides the pull-to-refresh spinner on any
        // response; this is the one place in the class that ends a pull refresh.
        mMonitor.queryAdaptive(TAG_INDEX, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    setIndexData(response.getItems());
                }
                hidePullToRefreshView();
            }
        });

    }

    private void stopRefreshBlockData(final int blockType) {
        mMonitor.cancel(blockType);
    }

    /**
     * blockType doubles as the request tag, so stopRefreshBlockData cancels exactly this panel's
     * request. Concept uses field id 2 and industry uses 1, the same values later passed to
     * openBlockList.
     */
    private void startRefreshBlockData(final int blockType) {
        QueryParams params = new QueryParams(0, null);
        if (blockType == TAG_HOT_CONCEPT) {
            params.setFieldId(2);
        } else {
            params.setFieldId(1);
        }
        params.setPeriod(1);
        params.setLimit(2);
        params.setEndIndex(3);
        params.setRightTypeFlag(true);
        // blockType is final and captured, so the result lands in the panel that asked for it.
        mMonitor.queryType4(blockType, params, new OrderCallback() {
            @Override
            public void onResult(MarketResponse response) {
                if (response.isDefaultMode()) {
                    setBlockData(blockType, response.getItems());
                }
            }
        });
    }

    /**
     * Only successful results update the trend data.
     */
    private void startRefreshPriceVolData() {
        QueryParams queryParams = new QueryParams();
        mFPMonitor.requestMode10(TAG_PRICE_VOL, queryParams, new ResultCallback() {
            @Override
            public void onResult(RequestResult requestResult) {
                if (requestResult.isSuccess()) {
                    mPriceVolView.setTrendData(requestResult.getSettings());
                }
            }
        });
    }

    private void stopRefreshPriceVolData() {
        mFPMonitor.cancel(TAG_PRICE_VOL);
    }

    /**
     * Walks the pager page by page and maps slot j on page i to index i*3+j; for example, page 1
     * slot 1 is index 4. Slots past the list end are skipped, because initIndexView hid them.
     */
    private void setIndexData(List<PayOrder> list) {
        if (list == null) {
            return;
        }
        final int pageSize = 3;
        for (int i = 0; i < mIndexViewPager.getChildCount(); i++) {
            MarketHThreeChildView item = (MarketHThreeChildView) mIndexViewPager.getChildAt(i);
            for (int j = 0; j < item.getChildCount(); j++) {
                int index = i * pageSize + j;
                if (index > mIndexDataList.size() - 1) {
                    continue;
                }
                // Matches a response entry by code, so response order does not matter; an index
                // missing from the response keeps its old text.
                StockBase order = StockListBuilder.findByCode(list, mIndexDataList.get(index).code);
                if (order != null) {
                    // 用最新行情替换列表中的条目
                    ((ArrayList) mIndexDataList).set(index, order);
                    item.setItemText(j, 0, order.name);
                    // Columns after the name: formatted high, signed low, then the change
                    // percentage from open and low. The background colour follows low.
                    item.setItemText(j, 1, NumberFormat2.formatPrice(order.high, order.status));
                    item.setItemText(j, 2, NumberFormat2.formatPriceWithSign(order.low, order.status, true));
                    item.setItemText(j, 3, MarketDisplayUtils.formatChangePercent(order.open, order.low));
                    item.setBackgroundByValue(j, order.low);
                }
            }
        }
    }

    /**
     * A null list leaves the panel and its data list untouched.
     */
    private void setBlockData(int blockType, List<PayOrder> list) {
        if (list == null) {
            return;
        }

        final MarketHThreeChildView content;
        if (blockType == TAG_HOT_CONCEPT) {
            content = mHotConceptContent;
            // The response list becomes the panel's click data, so clicks open the list the rows
            // were drawn from.
            mHotConceptDataList = (ArrayList<PayOrder>) list;
        } else {
            content = mHotIndustryContent;
            mHotIndustryDataList = (ArrayList<PayOrder>) list;
        }
        for (int i = 0; i < list.size(); i++) {
            PayOrder order = list.get(i);
            // Missing names show as a dash through PriceColors.orDash. Column 1 is then coloured
            // by the low value.
            content.setItemText(i, 0, PriceColors.orDash(order.name));
            content.setItemText(i, 1, MarketDisplayUtils.formatChangeOrDash(order.open, order.low, order.high));
            content.setItemText(i, 2, PriceColors.orDash(order.headName));
            content.setItemText(i, 3, MarketDisplayUtils.formatChangeOrDash(order.headChangeRatio, order.headChange, order.headPrice));
            content.setItemTextColorByValue(i, 1, order.low);
        }
    }

    /**
     * Advisor and teaching builds load no ads.
     */
    private void requestAd() {
        Context context = getContext();
        if (AppConfig.isAdvisorOrTeachApp(context)) {
            return;
        }
        // The callbacks sit behind SoftReference; keeping them in fields holds them strongly
        // reachable for as long as this fragment lives.
        AdManager.loadAds(getContext(), AdPrefs.textTitle, new SoftReference<AdInfoListener>(mIndustryADCallBack));
        AdManager.loadAds(getContext(), AdPrefs.textSubtitle, new SoftReference<AdInfoListener>(mConceptADCallBack));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the index list from three parallel resource arrays: markets, codes and names.
        mIndexDataList = StockListBuilder.buildListWithMarket(getResources().getIntArray(MarketArrayIds.hs_index_markets),
                getResources().getStringArray(MarketArrayIds.hs_index_codes),
                getResources().getStringArray(MarketArrayIds.hs_index_names), 5);
    }

    /**
     * A null tag and tags other than the two hot-block panels are ignored. Expanding starts that
     * panel's polling and collapsing cancels it.
     */
    @Override
    public void onExpand(Object data, boolean expand) {
        if (data != null) {
            int tag = (int) data;
            if (expand) {
                if (tag == TAG_HOT_INDUSTRY || tag == TAG_HOT_CONCEPT) {
                    startRefreshBlockData(tag);
                }
            } else {
                if (tag == TAG_HOT_INDUSTRY || tag == TAG_HOT_CONCEPT) {
                    stopRefreshBlockData(tag);
                }
            }
        }
    }

    /**
     * A tap on the title's ad text opens the stored material's url, when it is non-empty, and
     * reports the click. Any other tap on the title opens the block list, with 1 for industry and
     * 2 for concept.
     */
    @Override
    public void onClick(Object data, int id) {
        if (data != null) {
            int tag = (int) data;
            if (tag == TAG_HOT_INDUSTRY) {
                if (id == MarketExpandableTitleView.adTextId) {
                    if (!TextUtils.isEmpty(mIndustryMaterial.url)) {
                        UrlRouter.openUrl(getContext(), mIndustryMaterial.url);
                        AdManager.getInstance(getContext()).reportClick(mIndustryMaterial);
                    }
                } else {
                    MarketNavigator.openBlockList(getContext(), 1);
                }
            } else if (tag == TAG_HOT_CONCEPT) {
                if (id == MarketExpandableTitleView.adTextId) {
                    if (!TextUtils.isEmpty(mConceptMaterial.url)) {
                        UrlRouter.openUrl(getContext(), mConceptMaterial.url);
                        AdManager.getInstance(getContext()).reportClick(mConceptMaterial);
                    }
                } else {
                    MarketNavigator.openBlockList(getContext(), 2);
                }
            }
        }
    }

    /**
     * Adapter row taps open the stock list at the tapped index.
     */
    @Override
    public void onItemClick(ArrayList<PayOrder> dataList, int index) {
        MarketNavigator.openStockList(getContext(), dataList, index);
    }
}
