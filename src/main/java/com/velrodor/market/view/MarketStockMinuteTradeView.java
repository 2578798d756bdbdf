/*
 * A FrameLayout that shows a strip of quote-detail fragment tabs next to a stock trend chart. It
 * picks the fragment set from three inputs: the current PayOrder's tradeTabMarket and
 * tradeTabCategory, the type field, and the mode given to setupTabs. setupTabs must run before any
 * rebuild, because rebuildTabs uses tabAdapter without a null check. A change of type, market or
 * category rebuilds the tabs at once when the view is attached; otherwise pendingRebuild is set
 * and onAttachedToWindow does the rebuild. Visibility depends on whether any fragment was built
 * and on the static open flag, and each change updates the trend view padding, the fragments'
 * active state and the TradeCallback.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.analytics.Analytics;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.route.MarketDisplayUtils;
import app.market.route.MarketNavigator;
import app.util.QuoteColors;
import app.util.UserServiceChecks;

import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPFragmentTabHost;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.stock.fragment.MarketStockBulkFragment;
import com.velrodor.market.stock.fragment.MarketVolPriceDistributeFragment;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;
import com.velrodor.sdk.marketui.fragment.UPMarketUIBaseFragment;
import com.velrodor.sdk.marketui.fragment.UPMarketUIFiveFragment;
import com.velrodor.sdk.marketui.fragment.UPMarketUITenFragment;
import com.velrodor.sdk.marketui.fragment.UPMarketUITickFragment;
import com.velrodor.sdk.marketui.fragment.UPMarketUITransFragment;

/**
 * Besides being a view, it receives clicks from the five, ten, tick and trans fragments, and tab
 * changes from its own tab host.
 */
public class MarketStockMinuteTradeView extends FrameLayout implements UPMarketUITenFragment.TenDetailCallback, UPMarketUITransFragment.Callback2,
        UPMarketUIFiveFragment.OnTenEntranceClickListener, UPMarketUITickFragment.TickMoreCallback,
        UPFragmentTabHost.OnTabChangedListener {
    private UPFragmentTabHost tabHost;
    /**
     * Created in setupTabs and null before that, which is why the public setters check it for
     * null.
     */
    private TradeTabAdapter tabAdapter;
    /**
     * Index into savedTabIndexes for the current layout: 0 for the three-tab five/tick/bulk set, 1
     * for the two-tab set, 2 for the single volume-price fragment.
     */
    private int tabKind = 0;
    private PayOrder data;
    /**
     * Fixed in the constructor. It also decides in setTitleView whether the title view is kept.
     */
    private boolean supportsVolPrice = false;

    /**
     * Right padding applied to the trend graph only while this view is visible, so the chart
     * leaves room for it.
     */
    private int graphPaddingRight;

    /**
     * Layout selector read by rebuildTabs: 1 asks for the five/tick tabs and 2 for the
     * volume-price fragment.
     */
    private int type = 1;

    private boolean attached = false;
    /**
     * Set when a rebuild is requested while detached, and cleared after onAttachedToWindow
     * performs it.
     */
    private boolean pendingRebuild = false;

    private TradeCallback callback;

    private UPMarketUIStockTrendView stockTrendView;

    /**
     * Stored by setupTabs; both fragment sets need mode 1.
     */
    private int mode;
    private TextView titleView;

    /**
     * Set by show and hide; the fragments are marked active only when this is true and the view is
     * visible.
     */
    private boolean active = false;

    /**
     * Static, so every instance shares the last selected tab of each layout kind, and a selection
     * survives the view being recreated.
     */
    private static int[] savedTabIndexes = new int[3];

    /**
     * Static, so setOpen on one instance changes the flag for all of them, but only the caller
     * re-evaluates its visibility at once.
     */
    public static boolean open = true;

    public MarketStockMinuteTradeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructor inflates the layout into this view itself, so the tab host can be found
     * right away.
     */
    public MarketStockMinuteTradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.d2, this);

        tabHost = findViewById(MarketIdRes.dd);
        graphPaddingRight = getResources().getDimensionPixelSize(MarketResourceIds.c1);
        supportsVolPrice = MarketDisplayUtils.isLandscapeStockPage(context);
    }

    private boolean canShowVolPrice(Context context, PayOrder data) {
        // The volume-price tab needs all of these: a landscape stock page, mode 1, level-two
        // access, non-null data and QuoteColors.isHkMarket(data.tradeTabCategory).
        return supportsVolPrice && mode == 1 && UserServiceChecks.hasLevelTwoAccess(context) && data != null && QuoteColors.isHkMarket(data.tradeTabCategory);
    }

    private Fragment getCurrentFragment() {
        return tabHost.getSelectFragment();
    }

    /**
     * Needs mode 1 and non-null data. It is true for index or fund categories, for the category
     * codes listed here, or for market 7.
     */
    private boolean isFiveTenAvailable(PayOrder data) {
        // 以下类别也显示五档/明细
        return mode == 1 && data != null && (QuoteColors.isIndexOrFund(data.tradeTabCategory) ||
                (data.tradeTabCategory == 17 || data.tradeTabCategory == 9 || data.tradeTabCategory == 13
                        || data.tradeTabCategory == 14 || data.tradeTabCategory == 16) || data.tradeTabMarket == 7);
    }

    /**
     * Enabled means rebuildTabs produced at least one fragment, so an empty tab set always hides
     * the view, whatever open says.
     */
    private void updateVisibility() {
        if (isEnabled() && open) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Only acts while visible. It re-reads the shared slot, which another instance may have
     * changed meanwhile, and skips the call when the tab is already selected.
     */
    private void syncTabSelection() {
        if (getVisibility() == VISIBLE) {
            int selectTab = savedTabIndexes[tabKind];
            if (tabHost.getSelectTabIndex() != selectTab) {
                tabHost.setSelectTabIndex(selectTab);
            }
        }
    }

    /**
     * Tries the volume-price set for type 2, then the five/tick set for type 1. When neither
     * applies, fragments stay null, the adapter gets none and setEnabled(false) hides the view.
     */
    private void rebuildTabs() {
        Context context = getContext();
        // This local type is data.tradeTabMarket, separate from the field this.type that picks the layout
        // below.
        int type = this.data == null ? -1 : this.data.tradeTabMarket;
        Resources res = getResources();

        String[] names = null;
        Fragment[] fragments = null;

        if (this.type == 2 && canShowVolPrice(context, this.data)) {
            fragments = new Fragment[]{
                    new MarketVolPriceDistributeFragment(),
            };
            tabKind = 2;
            if (titleView != null) {
                titleView.setText(MarketStringIds.l9);
            }
        }

        if (fragments == null && this.type == 1 && isFiveTenAvailable(this.data)) {
            // The argument here is the local market value, not this.type: a start state gives
            // three tabs, anything else gives two.
            if (PayStatusUtils.isStartState(type)) {
                fragments = new Fragment[]{
                        UPMarketUIFiveFragment.newInstance(this),
                        UPMarketUITickFragment.newInstance(this),
                        new MarketStockBulkFragment(),
                };
                names = res.getStringArray(MarketArrayIds.P0);
                tabKind = 0;
            } else {
                fragments = new Fragment[]{
                        UPMarketUIFiveFragment.newInstance(this),
                        UPMarketUITickFragment.newInstance(this),
                };
                names = res.getStringArray(MarketArrayIds.Q0);
                tabKind = 1;
            }
            if (titleView != null) {
                titleView.setText(MarketStringIds.f9);
            }
        }


        // Handing over null arrays is allowed; getFragmentCount then reports 0.
        tabAdapter.setFragments(fragments, names);
        int size = tabAdapter.getFragmentCount();
        if (size > 0) {
            // Each layout kind restores its own saved index. Going from the three-tab layout with
            // tab 2 selected to the two-tab layout uses savedTabIndexes[1], never that 2.
            tabHost.setSelectTabIndex(savedTabIndexes[tabKind]);
            // With one fragment, as in the volume-price layout, the tab strip is hidden; the null
            // titles of that layout would have shown "--".
            tabHost.setVisibility(size > 1 ? VISIBLE : GONE);
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    /**
     * Fragments only count as active while shown and visible; hide or a GONE visibility makes them
     * inactive.
     */
    private void updateTabsActive() {
        if (active && getVisibility() == VISIBLE) {
            tabAdapter.setActive(true);
        } else {
            tabAdapter.setActive(false);
        }
    }

    private void updateGraphPadding() {
        if (stockTrendView != null) {
            if (getVisibility() == VISIBLE) {
                stockTrendView.setGraphPaddingRight(graphPaddingRight);
            } else {
                stockTrendView.setGraphPaddingRight(0);
            }
        }

    }

    /**
     * Transaction "more" click: opens the trans page tagged "zbcj" for the current data, and does
     * nothing while there is no data.
     */
    @Override
    public void onMoreClick2(Context context) {
        PayOrder data = this.data;
        if (data != null) {
            MarketNavigator.openTransPage(context, data, "zbcj");
        }
    }

    /**
     * Opens a fixed level-two page and records a page-start analytics event under a fixed code.
     */
    @Override
    public void onTenEntranceClick(Context context) {
        UrlRouter.openUrl(context, "https://level2.example/index.html#/home");
        Analytics.onPageStart("1016036");
    }

    /**
     * Uses the PayOrder handed over by the ten-level fragment, not this.data.
     */
    @Override
    public void onDetailClick(Context context, PayOrder data) {
        MarketNavigator.openThousandPage(context, data);
    }

    /**
     * Tick "more" click: the same navigation as onMoreClick2, but tagged "cjmx".
     */
    @Override
    public void onMoreClick(Context context) {
        PayOrder data = this.data;
        if (data != null) {
            MarketNavigator.openTransPage(context, data, "cjmx");
        }
    }

    /**
     * The enable state is reported when setEnabled actually changes it and on registration. The
     * visible state is reported on each own-visibility change and on registration.
     */
    public interface TradeCallback {
        void onTradeEnableChanged(boolean enable);

        void onTradeVisibleChanged(boolean visible);
    }

    /**
     * Outside landscape stock pages the title is hidden and not stored, so rebuildTabs never
     * writes a title.
     */
    public void setTitleView(TextView titleView) {
        if(supportsVolPrice) {
            titleView.setVisibility(VISIBLE);
            this.titleView = titleView;
        } else {
            titleView.setVisibility(GONE);
        }
    }

    public void setStockTrendView(UPMarketUIStockTrendView stockTrendView) {
        this.stockTrendView = stockTrendView;
        updateGraphPadding();
    }

    /**
     * Each call installs a new adapter, dropping the fragments, data and chart state the previous
     * adapter held.
     */
    public void setupTabs(FragmentManager fm, int mode) {
        tabHost.setup(fm, MarketIdRes.cd);
        tabHost.setOnTabChangedListener(this);
        tabHost.setTabAdapter(tabAdapter = new TradeTabAdapter());
        this.mode = mode;
    }

    /**
     * Ignored before setupTabs. Otherwise the adapter copies the rect and passes it to any
     * volume-price fragment, now and after later rebuilds.
     */
    public void setMainGraphRect(Rect rect) {
        if (tabAdapter != null) {
            tabAdapter.setMainGraphRect(rect);
        }
    }

    public void setMaxMin(double max, double min) {
        if (tabAdapter != null) {
            tabAdapter.setMaxMin(max, min);
        }
    }

    /**
     * Performs a rebuild requested while detached, so fragment transactions only happen once the
     * view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        if (pendingRebuild) {
            rebuildTabs();
            pendingRebuild = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;

        super.onDetachedFromWindow();
    }

    /**
     * Stores the choice in the slot of the layout that is current, so each layout keeps its own
     * selection.
     */
    @Override
    public void onTabChanged(int selectTabIndex) {
        savedTabIndexes[tabKind] = selectTabIndex;
    }

    /**
     * Visibility changes of ancestors also arrive here; only changes of this view itself are acted
     * on.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            updateGraphPadding();
            if (tabAdapter != null) {
                updateTabsActive();
            }
            TradeCallback callback = this.callback;
            if (callback != null) {
                callback.onTradeVisibleChanged(visibility == VISIBLE);
            }
        }
    }

    /**
     * The order matters: active is set first so that a visibility change made by updateVisibility
     * activates the tabs, and syncTabSelection runs last because it needs the view to be visible.
     */
    public void show() {
        active = true;
        updateTabsActive();
        updateVisibility();
        syncTabSelection();
    }

    /**
     * Leaves visibility unchanged and only marks the fragments inactive.
     */
    public void hide() {
        active = false;
        updateTabsActive();
    }

    /**
     * Pushes the current enable and visible state to the new callback at once, so it does not wait
     * for the next change.
     */
    public void setCallback(TradeCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onTradeEnableChanged(isEnabled());
            callback.onTradeVisibleChanged(getVisibility() == VISIBLE);
        }
    }

    /**
     * A null PayOrder counts as market -1 and category 0 in the comparison, so going from null to
     * null never rebuilds.
     */
    public void setData(PayOrder data) {
        PayOrder oldData = this.data;
        int oldType = oldData == null ? -1 : oldData.tradeTabMarket;
        int oldMode = oldData == null ? 0 : oldData.tradeTabCategory;
        this.data = data;
        int newType = data == null ? -1 : data.tradeTabMarket;
        int newMode = data == null ? 0 : data.tradeTabCategory;
        // Tabs are rebuilt only when data.tradeTabMarket or data.tradeTabCategory changes. Other updates just forward the new
        // data to the existing fragments.
        if (oldType != newType || oldMode != newMode) {
            if (attached) {
                rebuildTabs();
            } else {
                pendingRebuild = true;
            }
        }
        // This runs after any rebuild. setFragments first gives new fragments the adapter's
        // previous data, and this call then sends the new data. When the rebuild is deferred, the
        // stored data reaches the fragments once it happens.
        if (tabAdapter != null) {
            tabAdapter.setData2(data);
        }
    }

    /**
     * The callback fires only on a real change, but visibility is recomputed on every call.
     */
    @Override
    public void setEnabled(boolean enabled) {
        boolean old = isEnabled();
        super.setEnabled(enabled);
        if (old != enabled) {
            TradeCallback callback = this.callback;
            if (callback != null) {
                callback.onTradeEnableChanged(enabled);
            }
        }
        updateVisibility();
    }

    public void setOpen(boolean open) {
        MarketStockMinuteTradeView.open = open;
        updateVisibility();
    }

    /**
     * An unchanged type causes no rebuild; otherwise the rebuild is immediate or deferred, the
     * same as in setData.
     */
    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            if (attached) {
                rebuildTabs();
            } else {
                pendingRebuild = true;
            }
        }
    }

    /**
     * Keeps the latest fragments, titles, data, active flag, graph rect and max/min. setFragments
     * pushes all of them again, so new fragments start with the current state.
     */
    private static class TradeTabAdapter extends UPFragmentTabHost.TabAdapter {
        private Fragment[] fragments;
        private String[] titles;

        private PayOrder data;
        private boolean active = false;

        /**
         * Its own instance, filled with Rect.set, so later changes to the caller's Rect do not
         * affect it.
         */
        private Rect mainGraphRect = new Rect();
        private double maxValue;
        private double minValue;

        @Override
        public View createTabView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(MarketResourceIdsGroupI.v2, parent, false);
        }

        @Override
        public void onTabSwitched(View tabView, int tabIndex, int selectTabIndex) {
            TextView tabText = tabView.findViewById(MarketIdRes.Ie);
            // With no titles, as in the volume-price layout, each tab reads "--".
            tabText.setText(titles == null ? "--" : titles[tabIndex]);
            tabText.setSelected(tabIndex == selectTabIndex);
        }

        @Override
        public Fragment[] createFragments() {
            return fragments;
        }

        int getFragmentCount() {
            return fragments == null ? 0 : fragments.length;
        }

        public void setActive(boolean active) {
            this.active = active;
            notifyActiveState();
        }

        /**
         * After updateFragments, all stored state is resent to the new fragments.
         */
        void setFragments(Fragment[] fragments, String[] titles) {
            this.fragments = fragments;
            this.titles = titles;
            updateFragments();

            notifyActiveState();
            notifyData();
            notifyMainGraph();
            notifyMaxMin();
        }

        void setData2(PayOrder data) {
            this.data = data;
            notifyData();
        }

        void setMainGraphRect(Rect rect) {
            this.mainGraphRect.set(rect);
            notifyMainGraph();
        }

        void setMaxMin(double max, double min) {
            this.maxValue = max;
            this.minValue = min;
            notifyMaxMin();
        }

        /**
         * Only UPMarketUIBaseFragment instances receive the active state and the data. Rect and
         * max/min go only to MarketVolPriceDistributeFragment.
         */
        private void notifyActiveState() {
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof UPMarketUIBaseFragment) {
                        ((UPMarketUIBaseFragment) fragment).setActiveState(active);
                    }
                }
            }
        }

        private void notifyData() {
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof UPMarketUIBaseFragment) {
                        ((UPMarketUIBaseFragment) fragment).setData(data);
                    }
                }
            }
        }

        private void notifyMainGraph() {
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MarketVolPriceDistributeFragment) {
                        ((MarketVolPriceDistributeFragment) fragment).onMainGraphChanged(mainGraphRect);
                    }
                }
            }
        }

        private void notifyMaxMin() {
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof MarketVolPriceDistributeFragment) {
                        ((MarketVolPriceDistributeFragment) fragment).onMaxMinChanged(maxValue, minValue);
                    }
                }
            }
        }
    }
}
