/*
 * Builds a row of tab views, either inside a horizontal scroller with edge shadows or spread
 * evenly, and swaps fragments in a container as the selected tab changes. Call setup first with
 * the FragmentManager, container id and a fragment array indexed like the tabs, then call setTabs
 * or setTabsWithoutScroll. A tab click only reports its index to the TabChangedListener. Fragments
 * change only when setCurrentTab runs; it commits the transaction and then scrolls the strip so
 * the new tab stays in view. Fragments are tagged by container id and index so the manager can
 * find them again.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.webview.UPWebViewFragment;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketResourceIdsGroupG;

import java.util.HashSet;

public class MarketFragmentTabHost extends RelativeLayout implements View.OnClickListener {
    private FragmentManager fragmentManager;
    private int containerId;
    private Fragment[] fragments;

    private LinearLayout tabContainer;
    private HorizontalScrollView scrollView;

    private View rightShadow;
    private View leftShadow;

    private TabChangedListener tabChangedListener;

    /**
     * Number of tabs meant to fit across the tab area. It divides the width in setTabs and sets
     * the backward scroll target.
     */
    private int visibleTabCount;

    /**
     * Index into fragments of the tab last shown; it is reset to 0 whenever tabs are rebuilt.
     */
    private int currentTab;

    /**
     * Tags this host has added to a transaction and not removed since.
     */
    private HashSet<String> addedTags = new HashSet<>();

    public MarketFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        // Any fragment the manager already holds under this tag is removed in the same transaction
        // before the new one is added.
        removeFragment(transaction, tag);
        if (!addedTags.contains(tag)) {
            transaction.add(containerId, fragment, tag);
            addedTags.add(tag);
        }
    }

    private void scrollToTab(int oldIndex, int newIndex) {
        if (scrollView == null) {
            return;
        }
        if (oldIndex == newIndex) {
            return;
        }

        // Moving right, the tab before the new one is scrolled to the left edge: going from 2 to 5
        // gives target 4. Moving left, the new tab stays second from the right edge: with 4
        // visible tabs, going from 6 to 3 gives 3 - 4 + 2 = 1, which shows tabs 1 to 4. Both
        // targets are floored at 0.
        final int target;
        if (newIndex > oldIndex) {
            target = Math.max(newIndex - 1, 0);
        } else {
            target = Math.max(newIndex - visibleTabCount + 2, 0);
        }
        // Posted so the scroll runs after pending layout, when the target tab has its final left
        // position.
        post(new Runnable() {
            @Override
            public void run() {
                if (scrollView != null) {
                    View oldView = getTab(target);
                    if (oldView != null) {
                        scrollView.smoothScrollTo(oldView.getLeft(), 0);
                    }
                }
            }
        });
    }

    private String makeFragmentTag(int index) {
        // The tag depends only on container id and index, so removeAllFragments can rebuild it
        // from the index alone.
        return "android:tab:" + this.containerId + ":" + index;
    }

    private void addTabs(View[] tabs, int tabWidth) {
        for (int i = 0; i < tabs.length; ++i) {
            // The index is stored as the view's tag, and onClick reads it back as an int.
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // A width of 0 means weighted layout: each tab gets weight 1, so the tabs share the
            // row equally.
            if (tabWidth == 0) {
                p.weight = 1;
            }
            tabContainer.addView(tabs[i], p);
        }
        currentTab = 0;
    }

    private void removeFragment(FragmentTransaction ft, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ft.remove(fragment);
            addedTags.remove(tag);
        }
    }

    public View getTab(int index) {
        return tabContainer.getChildAt(index);
    }

    /**
     * 获取当前Tab的索引
     */
    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 获取Tab数量
     */
    public int getTabCount() {
        return tabContainer.getChildCount();
    }

    /**
     * 设置Tab，自动计算Tab的宽度
     */
    public void setTabs(View[] tabs, int visibleTabCount, int tabAreaWidth) {
        // Removes any earlier scroller, shadows or tab row before building new ones.
        removeAllViews();

        this.visibleTabCount = visibleTabCount;

        scrollView = new HorizontalScrollView(getContext()) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                View firstTab = getTab(0);
                View lastTab = getTab(getTabCount() - 1);
                // The left shadow appears once the strip has scrolled a quarter of the first tab's
                // width, for a 200 px tab after 50 px. getWidth here is the scroller's own width,
                // so the right shadow hides once the last tab's right edge is in view. A last tab
                // ending at 1000 in a 400 px scroller hides it from scrollX 600.
                leftShadow.setVisibility(scrollView.getScrollX() >= firstTab.getWidth() / 4 ? VISIBLE : GONE);
                rightShadow.setVisibility(l >= lastTab.getRight() - getWidth() ? GONE : VISIBLE);
            }
        };
        scrollView.setHorizontalScrollBarEnabled(false);
        addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rightShadow = new View(getContext());
        rightShadow.setBackgroundResource(MarketResourceIdsGroupG.market_tab_host_right_shadow);
        RelativeLayout.LayoutParams rightShadowParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(MarketResourceIds.market_tab_host_shadow_width), ViewGroup.LayoutParams.MATCH_PARENT);
        // A rule value of -1 is RelativeLayout.TRUE. Because the shadow is added after the
        // scroller, it draws on top of it.
        rightShadowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        addView(rightShadow, rightShadowParams);

        leftShadow = new View(getContext());
        leftShadow.setVisibility(GONE);
        leftShadow.setBackgroundResource(MarketResourceIdsGroupG.market_tab_host_left_shadow);
        RelativeLayout.LayoutParams leftShadowParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(MarketResourceIds.market_tab_host_shadow_width), ViewGroup.LayoutParams.MATCH_PARENT);
        leftShadowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        addView(leftShadow, leftShadowParams);

        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Every tab gets the same fixed width, for example 1080 / 4 = 270 px. Integer division
        // drops the remainder, and visibleTabCount must not be 0.
        addTabs(tabs, tabAreaWidth / visibleTabCount);
    }

    /**
     * 设置Tab，显示所有Tab，不产生滚动
     */
    public void setTabsWithoutScroll(View[] tabs) {
        removeAllViews();

        // A null scrollView makes scrollToTab return at once in this layout.
        scrollView = null;
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addTabs(tabs, 0);
    }

    public void removeAllFragments() {
        if (fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                removeFragment(transaction, makeFragmentTag(i));
            }
            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // though the change is then lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public void setup(FragmentManager fm, int containerId, Fragment[] fragments) {
        this.fragmentManager = fm;
        this.containerId = containerId;
        this.fragments = fragments;
    }

    public void setCurrentTab(int index) {
        // setup must have run, and both currentTab and index must be valid positions in fragments.
        Fragment lastFragment = fragments[currentTab];
        Fragment currentFragment = fragments[index];

        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (lastFragment != currentFragment) {
            if (lastFragment.isAdded()) {
                // Web view fragments are hidden, which keeps their view hierarchy. Other fragments
                // are detached, which destroys their views while the manager keeps the fragment.
                if (lastFragment instanceof UPWebViewFragment) {
                    ft.hide(lastFragment);
                } else {
                    ft.detach(lastFragment);
                }
            }
        }
        // The incoming fragment comes back the way it left: re-attached if detached, shown if
        // hidden, or added under its tag if it was never added.
        if (currentFragment.isDetached()) {
            ft.attach(currentFragment);
        } else if (currentFragment.isHidden()) {
            ft.show(currentFragment);
        } else if (!currentFragment.isAdded()) {
            addFragment(ft, currentFragment, makeFragmentTag(index));
        }

        // If the commit throws, the method returns before scrolling or updating currentTab, so the
        // previous tab still counts as current.
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            return;
        }

        scrollToTab(currentTab, index);
        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        // This only reports the index; the host does not switch tabs here.
        int index = (int) v.getTag();
        if (tabChangedListener != null) {
            tabChangedListener.onTabChanged(index);
        }
    }

    public void setOnTabChangedListener(TabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    public interface TabChangedListener {
        void onTabChanged(int index);
    }

}
