/*
 * Drives the tab strip of a stock chart page. It builds one tab per minute or K-line chart
 * fragment and keeps the chosen tab and the "more" tab's sub type in static fields, so they carry
 * over to later instances. It also feeds the current order to whichever chart fragment is active.
 * init must run before most instance methods, because it creates the fragments and views they use
 * and selects the first tab. After that, tab picks arrive through onTabChanged, chart gestures
 * through trendListener and view clicks through onClick, and each tab switch funnels into
 * switchToTab and selectTab. Icon, chip and promo visibility are worked out again from the current
 * tab index and the order's status whenever the tab or the data changes.
 */
package app.market.tabs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.common.ad.UPADMaterial;
import com.velrodor.common.ServerUrls;
import com.velrodor.common.UrlRouter;
import com.velrodor.common.widget.UPDotBadgeView;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.MarketStyleIds;
import com.velrodor.market.stock.MarketStockBaseFragment;
import com.velrodor.market.stock.fragment.MarketStockKLineFragment;
import com.velrodor.market.stock.fragment.MarketStockMinuteFragment;
import com.velrodor.market.view.MarketFragmentTabHost;
import com.velrodor.market.view.MarketModePopupWindow;
import com.velrodor.market.view.MarketStockTrendLongClickView;
import com.velrodor.sdk.marketui.UPMarketUIStockTrendView;

import format.DisplayUtils;

import java.util.ArrayList;

import app.analytics.Analytics;
import app.chart.BaseChart;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.market.route.MarketDisplayUtils;
import app.market.route.MarketItemFactory;
import app.market.util.MarketStockUtils;
import ad.cache.AdManager;
import ad.cache.AdPrefs;

public final class MarketStockTabController
        implements MarketFragmentTabHost.TabChangedListener, View.OnClickListener,
        IndexMenuController.IndexMenuHost, MarketModePopupWindow.ModeSelectListener {
    /**
     * Chart type set through setPendingChartType. restorePendingTab reads it once during the next
     * init and then clears it, so it affects only one page build.
     */
    private static String pendingChartType;
    /**
     * Whether the user has toggled the chip overlay on. It is static, so the toggle carries over
     * to other instances, and it only takes effect while the chip icon is visible.
     */
    private static boolean chipVisible;

    private final Fragment parentFragment;
    private final Context context;
    /**
     * True on the landscape stock page. Only then are the share and chip icons looked up, and it
     * changes how adjustChartHeight sizes the chart.
     */
    private final boolean isLargeScreen;
    private MarketStockBaseFragment.PageCallback stockListener;

    private MarketFragmentTabHost tabHost;
    private MarketStockTrendLongClickView trendLongClickView;
    private View promoView;
    private TextView promoText;
    private ImageView shareIcon;
    private ImageView chipIcon;
    private SafePopupWindow subTypePopup;
    private MarketModePopupWindow sharePopup;

    /**
     * Chart fragments in tab order: 0 and 1 are minute charts and 2 is a K-line chart. An extra
     * K-line chart may sit at 3, and three more K-line charts follow, the last of which is the
     * more tab.
     */
    private MarketBaseFragment[] tabFragments;
    private PayOrder stockData;
    private UPADMaterial adMaterial;

    private String[] subTypeTitles;

    /**
     * Index of the last tab, which opens the sub type menu: 5 without the extra tab, 6 with it.
     */
    private int moreTabIndex;
    /**
     * Slot of savedTabTypes this layout uses: 0 without the extra K-line tab, 1 with it.
     */
    private int defaultTabIndex = 0;
    /**
     * Tab that gets a dot badge and counts as the index-right tab. It is 3 when the extra tab
     * exists; otherwise it stays -1, so no tab matches.
     */
    private int highlightTabIndex = -1;
    private boolean hasExtraTab = false;

    // Sub type chosen in the "more" tab menu, shared by all instances.
    private static int selectedSubType = -1;
    /**
     * Owns the indicator menus and calls back into this class through the IndexMenuHost methods.
     */
    private final IndexMenuController stockTabHelper;

    // Last selected tab, one slot for the layout without and one with the extra K-line tab.
    private static int[] savedTabTypes = new int[2];

    /**
     * Sub type shown on this instance's more tab label. It starts from the shared static value,
     * and refreshOnResume compares the two to detect a change made by another instance.
     */
    private int selectedSubTypeIndex = selectedSubType;

    /**
     * Returns the view of the more tab, whichever tab is selected. Both the sub type label and the
     * menu's anchor use it.
     */
    private View currentTabView() {
        return tabHost.getTab(moreTabIndex);
    }

    private void setupStockPoolEntry(View root, PayOrder order) {
        // The pool entry is hidden unless the order is in its start state and its status is
        // neither 9 nor 17. Otherwise only the button is wired to onClick.
        if (!PayStatusUtils.isStartState(order.state)
                || order.status == 9
                || order.status == 17) {
            View meta = root.findViewById(MarketIdRes.stock_pool_layout);
            if (meta != null) {
                meta.setVisibility(View.GONE);
            }
            return;
        }

        View poolBtn = root.findViewById(MarketIdRes.stock_pool_button);
        if (poolBtn != null) {
            poolBtn.setOnClickListener(this);
        }

    }

    /**
     * Inflates one badge tab view per fragment. The more tab gets the generic label and its arrow,
     * and every other tab gets its fragment title. It then selects the saved tab for this layout.
     * It needs tabFragments, moreTabIndex and highlightTabIndex already set, which init does
     * first.
     */
    private void buildTabs() {
        View[] tabViews = new View[tabFragments.length];
        for (int i = 0; i < tabFragments.length; i++) {
            UPDotBadgeView dotBadgeView = (UPDotBadgeView) LayoutInflater.from(context)
                    .inflate(MarketLayoutIds.market_stock_tab_item, null);
            TextView label = dotBadgeView.findViewById(MarketIdRes.tab_title);

            if (isMoreTab(i)) {
                label.setText(context.getString(MarketStringIds.tab_more));
                dotBadgeView.findViewById(MarketIdRes.tab_more_arrow).setVisibility(View.VISIBLE);
            } else {
                label.setText(tabFragments[i].getFragmentTitle(context));
            }

            if (i == highlightTabIndex) {
                // Only the highlight tab gets this badge node; while highlightTabIndex is -1, no
                // tab does.
                dotBadgeView.setNodeId("02");
            }

            tabViews[i] = dotBadgeView;
        }

        tabHost.setTabsWithoutScroll(tabViews);
        // Reads the saved slot, which restorePendingTab may have just overwritten, so a pending
        // chart type decides the first tab.
        selectTab(savedTabTypes[defaultTabIndex]);
    }

    /**
     * On the large screen the chart height is the shorter screen side minus the top and bottom
     * spaces. For example, a 2340 by 1080 screen with spaces of 60 and 40 px gives 1080 - 60 - 40
     * = 980. On other screens, widths under 1920 px get the fixed small-screen height and wider
     * ones keep the layout's own height.
     */
    private void adjustChartHeight(View root) {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        if (isLargeScreen) {
            int screenHeight = DisplayUtils.getScreenHeight(context);
            View chart = root.findViewById(MarketIdRes.tab_content);
            int height = Math.min(screenHeight, screenWidth)
                    - context.getResources().getDimensionPixelSize(MarketResourceIds.land_chart_top_space)
                    - context.getResources().getDimensionPixelSize(MarketResourceIds.land_chart_bottom_space);
            chart.getLayoutParams().height = height;
            return;
        }

        int minWidth = 1920;
        if (screenWidth < minWidth) {
            View chart = root.findViewById(MarketIdRes.tab_content);
            chart.getLayoutParams().height = context.getResources().getDimensionPixelSize(MarketResourceIds.small_screen_chart_height);
        }
    }

    /**
     * Every tab from index 2 onward holds a K-line fragment, so this is true for each K-line tab,
     * including the more tab.
     */
    private boolean isKlineTab() {
        return tabHost.getCurrentTab() >= 2;
    }

    private boolean isMoreTab(int tab) {
        return tab == moreTabIndex;
    }

    /**
     * The host's current index maps straight into tabFragments because init set up the host with
     * this same array in the same order.
     */
    @Override
    public MarketBaseFragment getChartFragment() {
        return tabFragments[tabHost.getCurrentTab()];
    }

    /**
     * The index helper learns which kind of chart is showing before the fragment is activated. A
     * K-line fragment also gets its sub type applied, which only takes effect on the more tab.
     */
    private void activateCurrentTab() {
        stockTabHelper.setSelectedIndex(isKlineTab(), isMinuteEnhanced(), tabHost.getCurrentTab());
        MarketBaseFragment fragment = getChartFragment();
        fragment.onActive();
        if (fragment instanceof MarketStockKLineFragment) {
            applyKlineType((MarketStockKLineFragment) fragment);
        }
    }

    /**
     * Maps a requested chart type to a tab index in this layout's saved slot: minute to 0, day to
     * 2, ztkline to 3. Any other value leaves the slot unchanged, and the request is cleared in
     * every case.
     */
    private void restorePendingTab() {
        if (pendingChartType != null) {
            if ("minute".equals(pendingChartType)) {
                savedTabTypes[defaultTabIndex] = 0;
            } else if ("day".equals(pendingChartType)) {
                savedTabTypes[defaultTabIndex] = 2;
            } else if ("ztkline".equals(pendingChartType)) {
                savedTabTypes[defaultTabIndex] = 3;
            }
        }
        pendingChartType = null;
    }

    public static void setPendingChartType(String chartType) {
        pendingChartType = chartType;
    }

    /**
     * Records the sub type on this instance and writes its title on the more tab; a negative value
     * restores the generic label. Non-negative values index subTypeTitles, so they must be below
     * its length.
     */
    private void updateSubTypeLabel(int subType) {
        selectedSubTypeIndex = subType;
        View moreTab = currentTabView();
        TextView label = moreTab.findViewById(MarketIdRes.tab_title);
        String text;
        if (subType < 0) {
            text = context.getString(MarketStringIds.tab_more);
        } else {
            text = subTypeTitles[subType];
        }
        label.setText(text);
    }

    /**
     * Only the fragment on the more tab is retyped. Sub type indices 0 to 4 map to types 4 to 8,
     * so index 2 gives setType(6). An index of -1, or any other value, falls to the default and
     * gives 4.
     */
    private void applyKlineType(MarketStockKLineFragment fragment) {
        if (!isMoreTab(tabHost.getCurrentTab())) {
            return;
        }

        switch (selectedSubTypeIndex) {
            case 0:
            default:
                fragment.setType(4);
                break;
            case 1:
                fragment.setType(5);
                break;
            case 2:
                fragment.setType(6);
                break;
            case 3:
                fragment.setType(7);
                break;
            case 4:
                fragment.setType(8);
                break;
        }
    }

    /**
     * Styles are refreshed first, then the host switches, the fragment is activated, and only then
     * is data pushed to the new current fragment. Styling reads the saved slot rather than the
     * argument, so callers must set the slot first, as switchToTab and buildTabs do.
     */
    private void selectTab(int tab) {
        updateTabStyles(savedTabTypes[defaultTabIndex]);
        tabHost.setCurrentTab(tab);
        activateCurrentTab();
        updateChartData();
    }

    /**
     * The popup is created once per controller and reused, and it gets the latest order data
     * before each showing.
     */
    private void showSharePopup(Activity activity) {
        if (sharePopup == null) {
            sharePopup = new MarketModePopupWindow(activity);
            sharePopup.setListener(this);
        }
        sharePopup.onQuoteChanged(stockData);
        sharePopup.showAtActivity(activity);
    }

    /**
     * Builds a new menu on each call, with five options tagged 0 to 4. It marks the option
     * matching this instance's sub type and shows the menu below the more tab. subTypeTitles must
     * hold at least five entries.
     */
    private void showSubTypeMenu() {
        View menu = LayoutInflater.from(context).inflate(MarketLayoutIds.market_stock_sub_type_menu, null);
        menu.findViewById(MarketIdRes.sub_type_menu_mask).setOnClickListener(this);

        TextView[] subTypes = {
                menu.findViewById(MarketIdRes.sub_type_option_1),
                menu.findViewById(MarketIdRes.sub_type_option_2),
                menu.findViewById(MarketIdRes.sub_type_option_3),
                menu.findViewById(MarketIdRes.sub_type_option_4),
                menu.findViewById(MarketIdRes.sub_type_option_5)
        };

        for (int i = 0; i < subTypes.length; i++) {
            subTypes[i].setTag(i);
            subTypes[i].setText(subTypeTitles[i]);
            subTypes[i].setOnClickListener(subTypeClickListener);
            if (i == selectedSubTypeIndex) {
                subTypes[i].setSelected(true);
            }
        }

        View moreTab = currentTabView();
        int[] location = new int[2];
        moreTab.getLocationInWindow(location);

        // Point the menu arrow at the "more" tab.
        View dropdown = menu.findViewById(MarketIdRes.sub_type_menu_arrow);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dropdown.getLayoutParams();
        // Example: a tab at x 900 with width 180 and an arrow 30 wide gives 900 + 90 - 20 = 970.
        params.leftMargin = location[0] + moreTab.getWidth() / 2 - params.width * 2 / 3;

        // Width and height of -1 make the popup fill the window, so the mask behind the options
        // catches taps and dismisses the menu. The last argument makes it focusable.
        subTypePopup = new SafePopupWindow(menu, -1, -1, true);
        subTypePopup.setBackgroundDrawable(new BitmapDrawable());
        subTypePopup.setOutsideTouchable(true);
        subTypePopup.setAnimationStyle(MarketStyleIds.sub_type_menu_animation);
        subTypePopup.showAsDropDown(moreTab);
    }

    /**
     * The promo shows only when ad material is set and tab 0 is not selected.
     */
    private void updatePromoVisibility() {
        if (promoView == null) {
            return;
        }
        promoView.setVisibility(adMaterial != null && !isMinuteEnhanced() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only K-line fragments have a chip view. It is shown when the chip icon exists and is visible
     * and the shared toggle is on.
     */
    private void updateChipVisibility() {
        MarketBaseFragment fragment = getChartFragment();
        if (fragment instanceof MarketStockKLineFragment) {
            boolean visible = chipIcon != null && chipIcon.getVisibility() == View.VISIBLE && chipVisible;
            ((MarketStockKLineFragment) fragment).setChipViewVisible(visible);
        }
    }

    /**
     * Pushes the order only to the current fragment; other tabs get it when selectTab makes them
     * current.
     */
    private void updateChartData() {
        MarketBaseFragment fragment = getChartFragment();
        if (fragment instanceof MarketStockMinuteFragment) {
            ((MarketStockMinuteFragment) fragment).setData(stockData);
        } else if (fragment instanceof MarketStockKLineFragment) {
            ((MarketStockKLineFragment) fragment).setData(stockData);
        }
    }

    /**
     * The share icon shows on tab 0 while the order is processing, and the chip icon on
     * K-line-enhanced tabs while processing. Each follow-up update runs only when a visibility
     * actually changes. Off the large screen both icons are null and nothing happens.
     */
    private void updateIconVisibility() {
        if (shareIcon != null) {
            int current = shareIcon.getVisibility();
            int target = (isMinuteEnhanced() && stockData != null && PayStatusUtils.isProcessing(stockData.status))
                    ? View.VISIBLE : View.GONE;
            if (current != target) {
                shareIcon.setVisibility(target);
                updateL2ViewType(false);
            }
        }

        if (chipIcon != null) {
            int current = chipIcon.getVisibility();
            int target = (isKLineEnhanced() && stockData != null && PayStatusUtils.isProcessing(stockData.status))
                    ? View.VISIBLE : View.GONE;
            if (current != target) {
                chipIcon.setVisibility(target);
                updateChipVisibility();
            }
        }
    }

    /**
     * Only minute fragments take an L2 view type. They get the mode picked in the share popup
     * while the share icon is visible, and 1 otherwise. save is true only when the user picks a
     * mode.
     */
    private void updateL2ViewType(boolean save) {
        MarketBaseFragment fragment = getChartFragment();
        if (!(fragment instanceof MarketStockMinuteFragment)) {
            return;
        }
        MarketStockMinuteFragment minuteFragment = (MarketStockMinuteFragment) fragment;
        if (shareIcon != null && shareIcon.getVisibility() == View.VISIBLE) {
            minuteFragment.setL2ViewType(MarketModePopupWindow.selectedMode, save);
            return;
        }
        minuteFragment.setL2ViewType(1, save);
    }

    /**
     * Every label is 14sp except index 3 with the extra tab, which is 13sp. The given tab gets
     * bold text, the selected state and its indicator. The more tab shows the shared sub type only
     * when it is the styled tab; otherwise it reverts to the generic label.
     */
    private void updateTabStyles(int tab) {
        for (int i = 0; i < tabHost.getTabCount(); i++) {
            View tabView = tabHost.getTab(i);
            TextView label = tabView.findViewById(MarketIdRes.tab_title);
            View indicator = tabView.findViewById(MarketIdRes.tab_indicator);

            float textSize = 14.0f;
            if (hasExtraTab && i == 3) {
                textSize = 13.0f;
            }
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

            if (i == tab) {
                label.setSelected(true);
                label.setTypeface(Typeface.DEFAULT_BOLD);
                indicator.setVisibility(View.VISIBLE);
            } else {
                label.setSelected(false);
                label.setTypeface(Typeface.DEFAULT);
                indicator.setVisibility(View.GONE);
            }
        }

        updateSubTypeLabel(isMoreTab(tab) ? selectedSubType : -1);
    }

    /**
     * Forwards the chart style to K-line fragments only.
     */
    private void updateTrendLongClick(BaseChart.ChartStyle style) {
        MarketBaseFragment fragment = getChartFragment();
        if (fragment instanceof MarketStockKLineFragment) {
            ((MarketStockKLineFragment) fragment).updateTrendLongClickData(style);
        }
    }

    /**
     * The reference is cleared only when a showing popup is dismissed; each menu opening builds a
     * new one anyway.
     */
    private void dismissSubTypeMenu() {
        if (subTypePopup != null && subTypePopup.isShowing()) {
            subTypePopup.dismiss();
            subTypePopup = null;
        }
    }

    /**
     * Stores the tab in this layout's saved slot before selecting it. Later instances and
     * refreshOnResume return to this tab.
     */
    private void switchToTab(int tab) {
        savedTabTypes[defaultTabIndex] = tab;
        selectTab(tab);
    }

    /**
     * Keys each non-null fragment bundle by tab index as key_0, key_1 and so on.
     * restoreDisplayArguments maps them back by the same indices, so the tab layout must match.
     */
    public Bundle collectDisplayArguments() {
        Bundle bundle = new Bundle();
        for (int i = 0; i < tabFragments.length; i++) {
            Bundle fragmentArgs = tabFragments[i].getDisplayArguments();
            if (fragmentArgs != null) {
                bundle.putBundle("key_" + i, fragmentArgs);
            }
        }
        return bundle;
    }

    /**
     * The picked option becomes the shared sub type, the menu closes and the label updates. If the
     * more tab is already current, its fragment is retyped and refreshed in place; otherwise
     * switching to that tab applies the type.
     */
    private final View.OnClickListener subTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedSubType = (Integer) v.getTag();
            dismissSubTypeMenu();
            updateSubTypeLabel(selectedSubType);
            if (isMoreTab(tabHost.getCurrentTab())) {
                activateCurrentTab();
                updateChartData();
                return;
            }
            switchToTab(moreTabIndex);
        }
    };

    /**
     * Every chart fragment is created with this callback in init, so gestures from all tabs arrive
     * here.
     */
    private final UPMarketUIStockTrendView.Callback2 trendListener = new UPMarketUIStockTrendView.Callback2() {
        @Override
        public void onRenderInfoSelected(BaseChart.ChartStyle style) {
            // The long-click detail view is filled only while it is visible, and onModeChanged
            // controls that.
            if (trendLongClickView != null && trendLongClickView.getVisibility() == View.VISIBLE) {
                trendLongClickView.setData(style, stockData);
            }
            updateTrendLongClick(style);
        }

        @Override
        public void onLeftIndicatorClick(boolean main, int index) {
            // The dialog opens first. The page event then depends on whether the main indicator or
            // sub indicator 0 to 3 was tapped; other sub indices log nothing.
            stockTabHelper.showIndexDialog(main, index, isLargeScreen);
            if (main) {
                Analytics.onPageStart("1016050");
            } else if (index == 0) {
                Analytics.onPageStart("1016051");
            } else if (index == 1) {
                Analytics.onPageStart("1016052");
            } else if (index == 2) {
                Analytics.onPageStart("1016053");
            } else if (index == 3) {
                Analytics.onPageStart("1016054");
            }
        }

        @Override
        public void onRightIndicatorClick(boolean main, int index) {
            stockTabHelper.changeIndex(main, index);
            Analytics.onPageStart("1016057");
        }

        @Override
        public void onSubGraphClick(int index) {
            stockTabHelper.changeIndex(false, index);
        }

        @Override
        public void onMainGraphClick() {
            MarketBaseFragment fragment = getChartFragment();
            if (fragment instanceof MarketStockMinuteFragment) {
                ((MarketStockMinuteFragment) fragment).onAuctionClicked();
            }
        }

        @Override
        public void onTitleClick() {
            stockTabHelper.changeIndex(true, 0);
        }

        // Checks the L2, unit and special categories before the literal types 6 and 7; unmatched
        // types do nothing.
        @Override
        public void onTagClick(int type) {
            if (MarketItemFactory.isL2Type(type)) {
                UrlRouter.openUrl(context, "https://cdn.marketapp.example/acm/201907/l2jybh5/index.html");
            } else if (MarketItemFactory.isUnitType(type)) {
                UrlRouter.openUrl(context, ServerUrls.vipCenterUrl);
            } else if (MarketItemFactory.isSpecialType(type)) {
                UrlRouter.openUrl(context, "https://cdn.marketapp.example/acm/202003/cjddh5/index.html");
            } else if (type == 6) {
                UrlRouter.openUrl(context, "https://range.marketapp.example/index.html");
            } else if (type == 7) {
                UrlRouter.openUrl(context, "https://timeshare.marketapp.example/index.html");
            }
        }

        @Override
        public void onModeChanged(int mode) {
            // Only mode 2 shows the long-click detail view; every other mode hides it.
            boolean showDetail = (mode == 2);
            if (trendLongClickView != null) {
                trendLongClickView.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onSwitchLandPort() {
            if (stockListener != null) {
                stockListener.onSwitchLandPort();
            }
        }
    };

    /**
     * Only stores collaborators and the screen mode; init later creates the fragments and looks up
     * the views.
     */
    public MarketStockTabController(Fragment fragment, MarketStockBaseFragment.PageCallback callback) {
        parentFragment = fragment;
        stockListener = callback;
        context = fragment.getContext();
        isLargeScreen = MarketDisplayUtils.isLandscapeStockPage(context);
        stockTabHelper = new IndexMenuController(context, this);
    }

    /**
     * Builds the fragments, loads the titles and fixes moreTabIndex before the host is set up.
     * restorePendingTab runs just before buildTabs, so a pending chart type picks the first tab.
     */
    public void init(View root, PayOrder order) {
        stockData = order;

        ArrayList fragments = new ArrayList();
        fragments.add(MarketStockMinuteFragment.newInstance(1, trendListener));
        fragments.add(MarketStockMinuteFragment.newInstance(5, trendListener));
        fragments.add(MarketStockKLineFragment.newInstance(1, trendListener));
        // Markets with the extra K-line tab shift the later tabs by one, put the highlight on
        // index 3 and use the second saved slot.
        if (MarketStockUtils.hasExtraKLineTab(order.market)) {
            fragments.add(MarketStockKLineFragment.newInstance(1, 1, trendListener));
            hasExtraTab = true;
            highlightTabIndex = 3;
            defaultTabIndex = 1;
        } else {
            hasExtraTab = false;
            defaultTabIndex = 0;
        }

        fragments.add(MarketStockKLineFragment.newInstance(2, trendListener));
        fragments.add(MarketStockKLineFragment.newInstance(3, trendListener));
        fragments.add(MarketStockKLineFragment.newInstance(4, trendListener));
        tabFragments = (MarketBaseFragment[]) fragments.toArray(new MarketBaseFragment[0]);
        subTypeTitles = context.getResources().getStringArray(MarketArrayIds.kline_sub_type_titles);
        // The more tab is always the last fragment added, which is why the other K-line tabs are
        // added before it.
        moreTabIndex = tabFragments.length - 1;

        tabHost = root.findViewById(MarketIdRes.tab_host);
        tabHost.setup(parentFragment.getChildFragmentManager(), MarketIdRes.tab_content, tabFragments);
        tabHost.setOnTabChangedListener(this);

        // The share and chip icons are looked up only in the large-screen layout; elsewhere they
        // stay null and each use checks for that.
        if (isLargeScreen) {
            shareIcon = root.findViewById(MarketIdRes.l2_mode_button);
            shareIcon.setOnClickListener(this);
            chipIcon = root.findViewById(MarketIdRes.chip_button);
            chipIcon.setOnClickListener(this);
        }

        trendLongClickView = root.findViewById(MarketIdRes.trend_long_click_view);
        promoView = root.findViewById(MarketIdRes.ad_layout);
        // The ad layout is optional. Without it promoText stays null and setAdMaterial ignores its
        // input.
        if (promoView != null) {
            promoText = promoView.findViewById(MarketIdRes.ad_text);
            promoText.setOnClickListener(this);

            View closeButton = promoView.findViewById(MarketIdRes.ad_close);
            closeButton.setOnClickListener(this);
        }

        adjustChartHeight(root);
        setupStockPoolEntry(root, order);
        stockTabHelper.bindView(root, order);
        restorePendingTab();
        buildTabs();
    }

    /**
     * If the host already shows the saved tab, the fragment is only activated again. For the more
     * tab, the shared sub type must also match this instance's, since another instance may have
     * changed it. Otherwise the saved tab is selected again in full.
     */
    public void refreshOnResume() {
        boolean sameTab = (tabHost.getCurrentTab() == savedTabTypes[defaultTabIndex]);
        if (isMoreTab(savedTabTypes[defaultTabIndex])) {
            boolean sameSubType = selectedSubTypeIndex == selectedSubType;
            if (sameTab && sameSubType) {
                activateCurrentTab();
                return;
            }
        } else if (sameTab) {
            activateCurrentTab();
            return;
        }
        switchToTab(savedTabTypes[defaultTabIndex]);
    }

    /**
     * The index helper hears about the current tab only on becoming visible, but the fragments are
     * told to reload index settings on every call.
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            stockTabHelper.onSelectionChanged(isKlineTab(), isMinuteEnhanced(), tabHost.getCurrentTab());
        }
        onIndexChanged();
    }

    public void resetTabs() {
        tabHost.removeAllFragments();
    }

    public void setActiveState(boolean active) {
        for (MarketBaseFragment fragment : tabFragments) {
            fragment.setActiveState(active);
        }
    }

    /**
     * Only the first minute tab counts. It decides whether the share icon shows and hides the
     * promo.
     */
    @Override
    public boolean isMinuteEnhanced() {
        return tabHost.getCurrentTab() == 0;
    }

    /**
     * Without a promo text view the call is ignored and the material is not kept. A non-null
     * material is reported as shown and its text is set; null just hides the promo.
     */
    public void setAdMaterial(UPADMaterial adMaterial) {
        if (promoText == null) return;
        this.adMaterial = adMaterial;
        if (adMaterial != null) {
            AdManager.getInstance(context).reportShow(adMaterial);
            promoText.setText(adMaterial.content);
        }
        updatePromoVisibility();
    }

    /**
     * The icons are checked again after the data update because their visibility depends on the
     * order's status.
     */
    public void setStockData(PayOrder order) {
        stockData = order;
        stockTabHelper.setStock(order);
        updateChartData();
        updateIconVisibility();
    }

    /**
     * A null bundle is ignored. Tabs with no saved entry receive null, which getBundle returns for
     * a missing key.
     */
    public void restoreDisplayArguments(Bundle bundle) {
        if (bundle == null) return;
        for (int i = 0; i < tabFragments.length; i++) {
            tabFragments[i].setDisplayArguments(bundle.getBundle("key_" + i));
        }
    }

    /**
     * Type 1 re-applies the L2 view type and chip visibility, and type 2 asks the current fragment
     * to reload with type 2. Other values do nothing.
     */
    public void onRefreshRequest(int type) {
        if (type == 1) {
            updateL2ViewType(false);
            updateChipVisibility();
            return;
        }
        if (type != 2) {
            return;
        }
        MarketBaseFragment fragment = getChartFragment();
        if (fragment != null) {
            fragment.startRefreshData(2);
        }
    }

    /**
     * True only on the extra K-line tab, and always false when that tab does not exist.
     */
    @Override
    public boolean hasIndexRight() {
        return hasExtraTab && tabHost.getCurrentTab() == highlightTabIndex;
    }

    @Override
    public void requestIndexRight() {
        if (hasExtraTab) {
            switchToTab(highlightTabIndex);
        }
    }

    /**
     * Covers the first K-line tab and, when present, the extra one.
     */
    @Override
    public boolean isKLineEnhanced() {
        return tabHost.getCurrentTab() == 2 || hasIndexRight();
    }

    /**
     * Dispatches on view id, using the clicked view's context. The ad text reacts only while
     * material is set.
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        if (id == MarketIdRes.sub_type_menu_mask) {
            dismissSubTypeMenu();
        } else if (id == MarketIdRes.stock_pool_button) {
            UrlRouter.openUrl(context, "https://stockpool.marketapp.example");
            Analytics.onPageStart("1016058");
        } else if (id == MarketIdRes.chip_button) {
            // Flips the shared toggle, so the choice carries over to other instances.
            chipVisible = !chipVisible;
            updateChipVisibility();
        } else if (id == MarketIdRes.l2_mode_button) {
            // The share popup needs an Activity, so a click from any other context is ignored.
            if (context instanceof Activity) {
                showSharePopup((Activity) context);
            }
        } else if (id == MarketIdRes.ad_close) {
            promoView.setVisibility(View.GONE);
            AdPrefs.setPositionClosed(context, AdPrefs.textShare);
            Analytics.onPageStart("1016207");
        } else if (id == MarketIdRes.ad_text && adMaterial != null) {
            AdManager.getInstance(context).reportClick(adMaterial);
            UrlRouter.openUrl(context, adMaterial.url);
            Analytics.onPageStart("1016206");
        }
    }

    /**
     * Picking the more tab opens the sub type menu instead of switching; the switch happens when
     * an option is chosen. Icon and promo visibility are worked out again either way from the
     * host's current tab.
     */
    @Override
    public void onTabChanged(int tab) {
        if (isMoreTab(tab)) {
            showSubTypeMenu();
        } else {
            switchToTab(tab);
        }
        updateIconVisibility();
        updatePromoVisibility();
    }

    /**
     * updateL2ViewType reads the picked mode from the popup's shared field and is told to save it.
     */
    @Override
    public void onModeSelected(int mode) {
        updateL2ViewType(true);
    }

    /**
     * Notifies every fragment, not just the current one, so hidden tabs also pick up new index
     * settings.
     */
    @Override
    public void onIndexChanged() {
        for (MarketBaseFragment fragment : tabFragments) {
            if (fragment instanceof MarketStockMinuteFragment) {
                ((MarketStockMinuteFragment) fragment).onIndexSettingChanged();
            } else if (fragment instanceof MarketStockKLineFragment) {
                ((MarketStockKLineFragment) fragment).onIndexSettingChanged();
            }
        }
    }
}
