/*
 * Lays out tab views side by side at equal width and swaps the matching fragments in one container
 * when a tab is chosen. MainActivity calls setup with the fragment manager, container and fragment
 * array, then setTabViews, then setCurrentTab. The tab view order must match the fragment array.
 * Each fragment is tracked under a tag built from the container id and its index. Clicks report
 * onTabClicked before switching, and onTabChanged after the current index is updated.
 */
package com.velrodor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.fragment.AdvisorFragment;
import com.velrodor.trade.TradeFragment;

import java.util.HashSet;

/**
 * 主页TabHost
 */
public class MainTabHost extends LinearLayout implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private TabChangeListener tabChangeListener;

    /**
     * Tags this host has added, kept in step with removeFragmentByTag so a tag can be added again
     * after removal.
     */
    private final HashSet<String> addedTags = new HashSet<>();
    private int containerId;
    private Fragment[] fragments;
    /**
     * -1 means no tab is shown yet.
     */
    private int currentTab = -1;

    interface TabChangeListener {
        void onTabChanged(int tabIndex);

        void onTabClicked(int tabIndex);
    }

    public MainTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Removes any fragment already registered under the tag, such as one restored by the fragment
     * manager after recreation, before adding the given instance.
     */
    private void addTabFragment(FragmentTransaction fragmentTransaction,
                               Fragment fragment, String tag) {
        removeFragmentByTag(fragmentTransaction, tag);
        if (!addedTags.contains(tag)) {
            fragmentTransaction.add(containerId, fragment, tag);
            addedTags.add(tag);
        }
    }

    private String tagForIndex(int index) {
        // Example: container id 123 and index 2 give "android:tab:123:2".
        return "android:tab:" + containerId + ":" + index;
    }

    /**
     * Drops fragments left under each tab's tag, so restored copies don't stay in the container
     * beside the new instances.
     */
    private void removeTabFragments(View[] tabViews) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        int tabCount = tabViews.length;
        for (int index = 0; index < tabCount; index++) {
            removeFragmentByTag(ft, tagForIndex(index));
        }
        ft.commitAllowingStateLoss();
    }

    private void removeFragmentByTag(FragmentTransaction fragmentTransaction, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentTransaction.remove(fragment);
            addedTags.remove(tag);
        }
    }

    /**
     * The leaving fragment is hidden if it is the advisor or trade tab, which keeps its view, and
     * detached otherwise, which destroys its view but keeps the instance. The entering fragment is
     * then attached, shown or added, depending on its state. commitAllowingStateLoss lets a switch
     * happen even after state was saved.
     */
    private void switchTab(int lastIndex, int currentIndex) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment currentFragment = lastIndex < 0 ? null : fragments[lastIndex];
        Fragment newFragment = fragments[currentIndex];
        // On the first switch lastIndex is -1, so nothing is hidden or detached; only a fragment
        // under the -1 tag is removed.
        if (currentFragment == null) {
            removeFragmentByTag(ft, tagForIndex(lastIndex));
        } else if (currentFragment != newFragment) {
            if (currentFragment instanceof AdvisorFragment
                || currentFragment instanceof TradeFragment) {
                ft.hide(currentFragment);
            } else {
                ft.detach(currentFragment);
            }
        }
        if (newFragment.isDetached()) {
            ft.attach(newFragment);
        } else if (newFragment.isHidden()) {
            ft.show(newFragment);
        } else if (!newFragment.isAdded()) {
            addTabFragment(ft, newFragment, tagForIndex(currentIndex));
        }
        ft.commitAllowingStateLoss();
    }

    public Fragment getFragment(int tabIndex) {
        // A negative index returns null; indexes past the array aren't checked.
        return tabIndex < 0 ? null : fragments[tabIndex];
    }

    public View getTabView(int tabIndex) {
        // Tab views are the direct children, in tab order.
        return getChildAt(tabIndex);
    }

    /**
     * 设置TabView（已重设OnClickListener及Tag）
     *
     * @param tabViews TabView
     */
    public void setTabViews(View[] tabViews) {
        removeAllViews();
        // Needs fragmentManager and containerId, so setup must already have been called.
        removeTabFragments(tabViews);
        int size = tabViews.length;
        for (int i = 0; i < size; ++i) {
            // onClick reads this index tag back.
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            addView(tabViews[i], params);
        }
        // Reset so the next setCurrentTab always switches, even to index 0.
        currentTab = -1;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return getChildCount();
    }

    /**
     * 初始化
     *
     * @param fragmentManager FM
     * @param containerId     fragment显示在哪个id的控件中
     * @param tabFragments    fragments
     */
    public void setup(FragmentManager fragmentManager, int containerId, Fragment[] tabFragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = tabFragments;
    }

    @Override
    public void onClick(View v) {
        // Uses the index tag stored by setTabViews. onTabClicked fires before the switch, even
        // when the tab is already current.
        int index = (Integer) v.getTag();
        if (tabChangeListener != null) {
            tabChangeListener.onTabClicked(index);
        }
        setCurrentTab(index);
    }

    /**
     * 切换到当前tab
     *
     * @param currentIndex 待切换的tab索引
     */
    public void setCurrentTab(int currentIndex) {
        // Out-of-range indexes, including a missing trade tab, are ignored silently, and
        // reselecting the current tab does nothing.
        if (currentIndex < 0 || currentIndex >= getTabCount()) {
            return;
        }

        if (currentTab != currentIndex) {
            switchTab(currentTab, currentIndex);
            // Updated before the listener runs, so getCurrentTab returns the new index inside
            // onTabChanged.
            currentTab = currentIndex;
            if (tabChangeListener != null) {
                tabChangeListener.onTabChanged(currentIndex);
            }
        }
    }

    /**
     * 设置Tab切换回调监听
     */
    public void setOnTabChangedListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
