/*
 * Builds and drives the tab strip of a stock detail page. setup picks a tab list and a layout
 * number (modeIndex) from the stock's market and category, applies any pending tab request,
 * installs the fragments in the tab host and draws the tab views. The last selected tab of each
 * layout lives in the static tabModes array, so it outlives this presenter and is shared by every
 * instance showing the same layout. Each selection writes tabModes, restyles the strip, switches
 * the host and pushes the current PayOrder to the shown tab. setup must run before syncTab,
 * resetTabs, setTabsActive and updateData.
 */
package app.market.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.analytics.Analytics;
import format.DisplayUtils;
import app.market.PayOrder;
import app.market.PayStatusUtils;
import app.util.QuoteColors;

import com.velrodor.common.AppConfig;
import com.velrodor.common.widget.FragmentCallback;
import com.velrodor.common.widget.UPDotBadgeView;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketBaseWebFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketManager;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.stock.fragment.MarketStockConstituentFragment;
import com.velrodor.market.stock.fragment.MarketStockFundFragment;
import com.velrodor.market.stock.fragment.MarketStockNewsFragment;
import com.velrodor.market.stock.fragment.MarketStockShjSummaryFragment;
import com.velrodor.market.stock.fragment.MarketStockSzbSummaryFragment;
import com.velrodor.market.stock.fragment.MarketStockWebFragment;
import com.velrodor.market.subject.MarketSubjectChangeFragment;
import com.velrodor.market.view.MarketFragmentTabHost;

import java.util.ArrayList;

/**
 * @描述 : 行情个股页签的 presenter 类
 */
public final class MarketTabPresenter implements MarketFragmentTabHost.TabChangedListener {
    // 保存切换tab状态的数组，里面的index跟modeindex一一对应，对应tab列表的index
    private static int[] tabModes = {0, MarketManager.preferBriefTab() ? 1 : 0, MarketManager.preferBriefTab() ? 1 : 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Static so it can be set before this page's presenter exists; the next setup consumes it and
     * clears it.
     */
    private static String pendingType = null;
    private final Fragment fragment;
    private final Context context;
    private PayOrder data;
    private MarketFragmentTabHost tabHost;
    private FragmentCallback[] tabs;
    /**
     * Layout number chosen by setup and used as the index into tabModes; it ranges 0 to 11,
     * matching the array's twelve entries.
     */
    private int modeIndex = 0;

    public MarketTabPresenter(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    /**
     * Storing i first lets syncTab and a later setup of the same layout reopen this tab.
     */
    private void selectTab(int i) {
        MarketTabPresenter.tabModes[modeIndex] = i;
        refreshTab(i);
    }

    private FragmentCallback currentTab() {
        return tabs[tabHost.getCurrentTab()];
    }

    /**
     * Every entry in tabs must also be a Fragment, or this cast throws ClassCastException.
     */
    private Fragment[] getFragments() {
        Fragment[] fragments = new Fragment[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            fragments[i] = (Fragment) tabs[i];
        }
        return fragments;
    }

    private void buildTabViews() {
        View[] tabViews = new View[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            UPDotBadgeView dotBadgeView = (UPDotBadgeView) LayoutInflater.from(this.context).inflate(MarketResourceIdsGroupI.tab_item, null);
            FragmentCallback fragment = tabs[i];
            ((TextView) dotBadgeView.findViewById(MarketIdRes.tab_title)).setText(fragment.getFragmentTitle(context));
            // Only with exactly two tabs is the underline inset on both sides by
            // tab_indicator_margin; other counts keep the inflated margins.
            if (tabs.length == 2) {
                int paddingLeft = context.getResources().getDimensionPixelSize(MarketResourceIds.tab_indicator_margin);
                View underlineView = dotBadgeView.findViewById(MarketIdRes.tab_indicator);
                ((RelativeLayout.LayoutParams) underlineView.getLayoutParams()).leftMargin = paddingLeft;
                ((RelativeLayout.LayoutParams) underlineView.getLayoutParams()).rightMargin = paddingLeft;
            }

            if (fragment instanceof MarketStockFundFragment) {
                dotBadgeView.setNodeId("05");
            }

            tabViews[i] = dotBadgeView;
        }
        // More than six tabs give a scrolling strip with six per screen width; for example, the
        // seven-tab stock layout with the qa web tab scrolls, while six or fewer tabs are laid out
        // without scrolling.
        if (tabViews.length > 6) {
            tabHost.setTabs(tabViews, 6, DisplayUtils.getScreenWidth(this.context));
        } else {
            tabHost.setTabsWithoutScroll(tabViews);
        }

        refreshTab(tabModes[modeIndex]);
    }

    /**
     * Maps the pending string to a fragment class plus sub-type: dynamic, brief and qa become web
     * types 1, 2 and 4; news, notice and research become news types 1, 2 and 3; money matches the
     * fund tab with no sub-type. Any other string changes nothing.
     */
    private void applyPendingTab() {
        Class targetFragmentType = null;
        int tabType = 0;
        if (pendingType != null) {
            if ("money".equals(pendingType)) {
                targetFragmentType = MarketStockFundFragment.class;
            } else if ("dynamic".equals(pendingType)) {
                targetFragmentType = MarketStockWebFragment.class;
                tabType = 1;
            } else if ("brief".equals(pendingType)) {
                targetFragmentType = MarketStockWebFragment.class;
                tabType = 2;
            } else if ("qa".equals(pendingType)) {
                targetFragmentType = MarketStockWebFragment.class;
                tabType = 4;
            } else if ("news".equals(pendingType)) {
                targetFragmentType = MarketStockNewsFragment.class;
                tabType = 1;
            } else if ("notice".equals(pendingType)) {
                targetFragmentType = MarketStockNewsFragment.class;
                tabType = 2;
            } else if ("research".equals(pendingType)) {
                targetFragmentType = MarketStockNewsFragment.class;
                tabType = 3;
            }
        }

        // Cleared before the search, so a request is used at most once, even when no tab matches.
        MarketTabPresenter.pendingType = null;
        if (targetFragmentType == null) {
            return;
        }

        // There is no break, so the last matching tab wins, and the exact-class test ignores
        // subclasses. Example: notice in layout 2 (web 1, web 2, fund, news 1, news 2, news 3)
        // finds news type 2 at index 4 and sets tabModes[2] to 4.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].getClass() == targetFragmentType) {
                if (targetFragmentType == MarketStockWebFragment.class) {
                    if (((MarketStockWebFragment) tabs[i]).getWebType() == tabType) {
                        MarketTabPresenter.tabModes[modeIndex] = i;
                    }
                } else if (targetFragmentType == MarketStockNewsFragment.class) {
                    if (((MarketStockNewsFragment) tabs[i]).getNewsType() == tabType) {
                        MarketTabPresenter.tabModes[modeIndex] = i;
                    }
                } else {
                    MarketTabPresenter.tabModes[modeIndex] = i;
                }
            }
        }
    }

    /**
     * The value waits for the next setup of any presenter.
     */
    public static void setPendingType(String str) {
        MarketTabPresenter.pendingType = str;
    }

    /**
     * setCurrentTab must come first, because bindTabData reads the host's current tab to decide
     * which tab gets the data.
     */
    private void refreshTab(int i) {
        updateTabStyles(i);
        tabHost.setCurrentTab(i);
        bindTabData();
    }

    /**
     * Only the fund tab, web types 2 and 4, and news types 1 to 3 report a page start; other tabs,
     * such as web type 1, report nothing.
     */
    private void reportTabStat(int i) {
        FragmentCallback fragment = tabs[i];
        if (fragment instanceof MarketStockFundFragment) {
            Analytics.onPageStart("1016044");
        } else if (fragment instanceof MarketStockWebFragment) {
            int type = ((MarketStockWebFragment) fragment).getWebType();
            if (type == 2) {
                Analytics.onPageStart("1016040");
            } else if (type == 4) {
                Analytics.onPageStart("1016045");
            }
        } else if (fragment instanceof MarketStockNewsFragment) {
            int type = ((MarketStockNewsFragment) fragment).getNewsType();
            if (type == 1) {
                Analytics.onPageStart("1016041");
            } else if (type == 2) {
                Analytics.onPageStart("1016042");
            } else if (type == 3) {
                Analytics.onPageStart("1016043");
            }
        }
    }

    /**
     * Only MarketBaseFragment and MarketBaseWebFragment tabs receive data here; other tabs are
     * left untouched.
     */
    private void bindTabData() {
        FragmentCallback fragment = currentTab();
        if (fragment instanceof MarketBaseFragment) {
            ((MarketBaseFragment) fragment).setData(data);
        } else if (fragment instanceof MarketBaseWebFragment) {
            ((MarketBaseWebFragment) fragment).setData(data);
        }
    }

    /**
     * The parameter is a tab index, not the layout number held in the field of the same name. The
     * selected tab gets the larger bold text and, when there is more than one tab, the underline;
     * every other tab gets normal text and no underline.
     */
    private void updateTabStyles(int modeIndex) {
        int normalSize = context.getResources().getDimensionPixelSize(MarketResourceIds.tab_text_size);
        int selectedSize = context.getResources().getDimensionPixelSize(MarketResourceIds.tab_text_size_selected);
        int tabCount = tabHost.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabHost.getTab(i);
            TextView tabText = (TextView) tabView.findViewById(MarketIdRes.tab_title);
            View tabUnderline = tabView.findViewById(MarketIdRes.tab_indicator);
            if (i == modeIndex) {
                tabText.setSelected(true);
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) selectedSize);
                tabText.setTypeface(Typeface.DEFAULT_BOLD);
                tabUnderline.setVisibility(tabCount > 1 ? View.VISIBLE : View.GONE);
            } else {
                tabText.setSelected(false);
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) normalSize);
                tabText.setTypeface(Typeface.DEFAULT);
                tabUnderline.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the first web or news tab whose sub-type equals i and whose title equals str.
     * Returns -1 when nothing matches or before setup; fund and other tabs never match.
     */
    public int findTabIndex(Context context, int i, String str) {
        if (tabs != null) {
            for (int j = 0; j < tabs.length; j++) {
                FragmentCallback fragment = tabs[j];
                if (fragment instanceof MarketStockWebFragment) {
                    if (((MarketStockWebFragment) fragment).getWebType() == i
                            && TextUtils.equals(str, fragment.getFragmentTitle(context))) {
                        return j;
                    }
                } else if (fragment instanceof MarketStockNewsFragment) {
                    if (((MarketStockNewsFragment) fragment).getNewsType() == i
                            && TextUtils.equals(str, fragment.getFragmentTitle(context))) {
                        return j;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Branches are tested in this order, and the first match sets the layout: market 8 or category
     * 18 (5); a start-state market with category 5 (4, or 9 for market 1 code 000001); a retryable
     * category (3, or 8 for category 8); a stock category (1 with qa, 2 without); market 2 (6); a
     * network-issue market (7); category 16 (10); market 7 (11).
     */
    public void setup(View root, PayOrder stockMeta) {
        this.data = stockMeta;

        ArrayList tabs = new ArrayList();
        if (stockMeta.market == 8 || stockMeta.category == 18) {
            tabs.add(MarketStockNewsFragment.newInstance(1, stockMeta));
            tabs.add(stockMeta.category == 18 ? new MarketStockSzbSummaryFragment() : new MarketStockShjSummaryFragment());
            modeIndex = 5;
        } else if (PayStatusUtils.isStartState(stockMeta.market)) {
            if (stockMeta.category == 5) {
                if (stockMeta.market == 1 && "000001".equals(stockMeta.code)) {
                    tabs.add(MarketSubjectChangeFragment.instance(true));
                    modeIndex = 9;
                } else {
                    modeIndex = 4;
                }
                tabs.add(MarketStockNewsFragment.newInstance(1, stockMeta));
                tabs.add(new MarketStockFundFragment());
            } else if (PayStatusUtils.isRetryableError(stockMeta.category)) {
                tabs.add(new MarketStockConstituentFragment());
                tabs.add(MarketStockNewsFragment.newInstance(1, stockMeta));
                if (stockMeta.category == 8) {
                    tabs.add(MarketStockWebFragment.newInstance(2, stockMeta));
                    modeIndex = 8;
                } else {
                    modeIndex = 3;
                }
            } else if (QuoteColors.isStockCategory(stockMeta.category)) {
                // Lite mode drops web type 1 and puts the fund tab first, yet web type 2 sits at
                // index 1 in both orders. So tabModes entries 1 and 2, which start at 1 when
                // preferBriefTab holds, open it either way.
                if (!AppConfig.isLiteMode(context)) {
                    tabs.add(MarketStockWebFragment.newInstance(1, stockMeta));
                    tabs.add(MarketStockWebFragment.newInstance(2, stockMeta));
                    tabs.add(new MarketStockFundFragment());
                } else {
                    tabs.add(new MarketStockFundFragment());
                    tabs.add(MarketStockWebFragment.newInstance(2, stockMeta));
                }

                tabs.add(MarketStockNewsFragment.newInstance(1, stockMeta));
                tabs.add(MarketStockNewsFragment.newInstance(2, stockMeta));
                tabs.add(MarketStockNewsFragment.newInstance(3, stockMeta));

                if (QuoteColors.supportsQa(stockMeta.category)) {
                    tabs.add(MarketStockWebFragment.newInstance(4, stockMeta));
                    modeIndex = 1;
                } else {
                    modeIndex = 2;
                }
            }
        } else if (stockMeta.market == 2) {
            tabs.add(MarketStockNewsFragment.newInstance(1, stockMeta));
            tabs.add(MarketStockNewsFragment.newInstance(2, stockMeta));
            tabs.add(MarketStockWebFragment.newInstance(2, stockMeta));
            tabs.add(MarketStockWebFragment.newInstance(3, stockMeta));
            tabs.add(MarketStockNewsFragment.newInstance(3, stockMeta));
            modeIndex = 6;
        } else if (PayStatusUtils.isNetworkIssue(stockMeta.market)) {
            tabs.add(MarketStockNewsFragment.newInstance(1, stockMeta));
            tabs.add(MarketStockWebFragment.newInstance(2, stockMeta));
            modeIndex = 7;
        } else if (stockMeta.category == 16) {
            tabs.add(MarketStockNewsFragment.newInstance(2, stockMeta));
            modeIndex = 10;
        } else if (stockMeta.market == 7) {
            tabs.add(MarketStockNewsFragment.newInstance(2, stockMeta));
            modeIndex = 11;
        }

        // An unmatched market, or a start-state market whose category fits none of the three inner
        // branches, leaves tabs empty; that case falls back to a single news tab under layout 0.
        if (tabs.isEmpty()) {
            tabs.add(MarketStockNewsFragment.newInstance(1, stockMeta));
            modeIndex = 0;
        }

        // The raw list must hold only FragmentCallback instances, or toArray throws
        // ArrayStoreException.
        this.tabs = (FragmentCallback[]) tabs.toArray(new FragmentCallback[0]);
        // Must run before buildTabViews, which opens tabModes[modeIndex]; it needs only tabs and
        // modeIndex, not the host.
        applyPendingTab();
        tabHost = (MarketFragmentTabHost) root.findViewById(MarketIdRes.tab_host);
        tabHost.setup(fragment.getChildFragmentManager(), MarketIdRes.factor_tab_content, getFragments());
        tabHost.setOnTabChangedListener(this);
        buildTabViews();
    }

    /**
     * Reopens the remembered tab when the host shows a different one, for example after another
     * presenter with the same layout changed the shared tabModes entry.
     */
    public void syncTab() {
        int targetTab = MarketTabPresenter.tabModes[modeIndex];
        if (tabHost.getCurrentTab() != targetTab) {
            selectTab(targetTab);
        }
    }

    public void resetTabs() {
        tabHost.removeAllFragments();
    }

    public void setTabsActive(boolean isActive) {
        for (FragmentCallback fragment : tabs) {
            fragment.setActiveState(isActive);
        }
    }

    /**
     * Only the shown tab gets the new data now; the others receive it when next selected, through
     * refreshTab.
     */
    public void updateData(PayOrder stockMeta) {
        this.data = stockMeta;
        bindTabData();
    }

    @Override
    public void onTabChanged(int tabIndex) {
        selectTab(tabIndex);

        reportTabStat(tabIndex);
    }
}
