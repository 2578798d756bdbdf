/*
 * Lays out tab views side by side with equal width and shows one fragment at a time in a
 * container. A caller-supplied TabAdapter builds the tab views and the fragment array;
 * setFragments stores the array, and binding each tab attaches the selected tab's fragment and
 * detaches the rest through the FragmentManager given to setup. Selecting a tab clamps the index,
 * tells the listener and rebinds every tab. setup must come before fragments are set, since
 * attach, detach and removal all use the stored manager and container id.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashSet;

/**
 * 各Tab平分宽度的Fragment选项卡视图
 */
public class UPFragmentTabHost extends UPAdapterListView {

    public UPFragmentTabHost(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UPFragmentTabHost(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);

        // Created once and kept for the view's lifetime; setTabAdapter links the caller's
        // TabAdapter to it.
        tabAdapter = new FragmentTabAdapter();
        setAdapter(tabAdapter);
    }

    private TabAdapter tabAdapterDelegate;
    private FragmentTabAdapter tabAdapter;
    /**
     * Tags of fragments added by this host; only fragments whose tag is here are removed.
     */
    private HashSet<String> addedTags = new HashSet<String>();
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangedListener tabChangedListener;

    /**
     * 获取当前的Fragment
     *
     * @return 当前Fragment
     */
    public Fragment getSelectFragment() {
        return tabAdapter.getCurrentFragment();
    }

    /**
     * 获取当前Tab的索引
     *
     * @return 当前Tab所在索引
     */
    public int getSelectTabIndex() {
        return tabAdapter.getCurrentIndex();
    }

    /**
     * 设置Fragment管理器关联对象
     *
     * @param fragmentManager Fragment管理器
     * @param containerId     在使用Fragment时加入的ViewGroup的id
     */
    public void setup(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    /**
     * 设置Fragment切换监听器
     *
     * @param listener Fragment切换监听器
     */
    public void setOnTabChangedListener(OnTabChangedListener listener) {
        tabChangedListener = listener;
    }

    /**
     * 设置当前Tab的索引
     *
     * @param index 设置当前Tab所在索引
     */
    public void setSelectTabIndex(int index) {
        tabAdapter.setCurrentIndex(index);
    }

    /**
     * 设置Fragment适配器
     *
     * @param adapter Fragment适配器
     */
    public void setTabAdapter(TabAdapter adapter) {
        tabAdapterDelegate = adapter;
        if (adapter != null) {
            // After this, calling updateFragments on the caller's adapter pushes its fragments
            // into this host.
            adapter.setOwner(tabAdapter);
        }
    }

    private String makeTag(Fragment fragment) {
        // Example: container id 5 and a fragment of class Foo give "android:tab:5:Foo", so two
        // fragments of the same class share one tag.
        return "android:tab:" + containerId + ":" + (fragment == null ? "unknown" : fragment.getClass().getSimpleName());
    }

    private void attachFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A detached fragment is re-attached and a fragment not yet added is added under its tag;
        // one that is already added and attached needs nothing, so no transaction is committed.
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            if (fragment.isAdded() == false) {
                replaceFragment(transaction, fragment, makeTag(fragment));
            } else {
                return;
            }
        }
        try {
            // Committing allowing state loss lets a switch happen after the activity saved its
            // state; any exception from the commit is dropped rather than passed to the caller.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Silently ignore.
        }
    }

    private void detachFragment(Fragment fragment) {
        // Fragments not currently added are skipped without opening a transaction.
        if (fragment.isAdded() == false) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.detach(fragment);
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Silently ignore.
        }
    }

    private void removeFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        // Only fragments added by this host are removed, and their tag is forgotten so a later add
        // works again.
        if (addedTags.contains(tag)) {
            transaction.remove(fragment);
            addedTags.remove(tag);
        }
    }

    private void replaceFragment(FragmentTransaction transaction, Fragment fragment, String tag) {
        // Runs remove then add in the same transaction, so the tag ends up recorded with the add
        // queued.
        removeFragment(transaction, fragment, tag);
        if (!addedTags.contains(tag)) {
            transaction.add(containerId, fragment, tag);
            addedTags.add(tag);
        }
    }

    public void removeFragments(Fragment[] fragments) {
        if (fragments != null) {
            // Needs setup to have been called first, because the transaction comes from the stored
            // manager.
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (Fragment fragment : fragments) {
                removeFragment(transaction, fragment, makeTag(fragment));
            }

            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Fragment适配器抽象类<br/>
     * 使用UPFragmentTabHost的成员可以以继承该抽象类的方式来处理
     *
     * @see UPFragmentTabHost
     */
    public static abstract class TabAdapter {
        /**
         * The inner list adapter this delegate is linked to; it stays null until the delegate is
         * passed to setTabAdapter.
         */
        private FragmentTabAdapter host;

        public abstract View createTabView(ViewGroup parent);

        public abstract Fragment[] createFragments();

        public abstract void onTabSwitched(View tabView, int position, int currentPosition);

        public void updateFragments() {
            // Does nothing until setTabAdapter has linked this delegate to a host.
            if (host != null) {
                host.setFragments(createFragments());
            }
        }

        void setOwner(FragmentTabAdapter host) {
            this.host = host;
        }
    }

    /**
     * Fragment切换监听器接口
     */
    public interface OnTabChangedListener {
        /**
         * 当Fragment切换以后调用
         *
         * @param currentIndex 切换以后Fragment索引值
         */
        void onTabChanged(int currentIndex);
    }

    private class TabViewHolder extends ViewHolder2 implements View.OnClickListener {
        /**
         * Stays -1 until the tab is first bound.
         */
        private int position = -1;

        TabViewHolder(@NonNull View itemView) {
            super(itemView);
            // The tab view must already carry LinearLayout layout params; a weight of 1 on every
            // tab makes them share the width equally.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView.getLayoutParams();
            lp.weight = 1;
            itemView.setOnClickListener(this);
        }

        void bindTab(Fragment fragment, int position, int currentIndex) {
            this.position = position;

            // Every bind attaches or detaches this tab's fragment, so rebinding all tabs leaves
            // only the selected one attached.
            if (position == currentIndex) {
                attachFragment(fragment);
            } else {
                detachFragment(fragment);
            }
            if (tabAdapterDelegate != null) {
                tabAdapterDelegate.onTabSwitched(itemView, position, currentIndex);
            }
        }

        @Override
        public void onClick(View v) {
            setSelectTabIndex(position);
        }
    }

    private class FragmentTabAdapter extends ListAdapter2 {
        private Fragment[] fragments;
        /**
         * -1 means no tab is selected.
         */
        private int currentIndex = -1;

        @Override
        public int getItemCount() {
            return fragments == null ? 0 : fragments.length;
        }

        @Override
        public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int position) {
            ((TabViewHolder) holder).bindTab(fragments[position], position, currentIndex);
        }

        Fragment getCurrentFragment() {
            // Returns null when nothing is selected or the index is outside the current array.
            return currentIndex >= 0 && currentIndex < getItemCount() ? fragments[currentIndex] : null;
        }

        int getCurrentIndex() {
            return currentIndex;
        }

        @NonNull
        @Override
        public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (tabAdapterDelegate == null) {
                // Tab views come from the delegate, so setTabAdapter must be called before any tab
                // is created.
                throw new IllegalStateException("adapter is null.");
            }
            return new TabViewHolder(tabAdapterDelegate.createTabView(parent));
        }

        public void setFragments(Fragment[] fragments) {
            // Removes the previous fragments this host added, then resets the selection, so the
            // rebind detaches every new fragment until a tab is selected.
            removeFragments(this.fragments);
            this.fragments = fragments;
            currentIndex = -1;
            notifyChanged();
        }

        void setCurrentIndex(int currentIndex) {
            int count = getItemCount();
            // Clamps into range: with 4 tabs, 7 becomes 3 and -2 becomes 0; with no tabs the
            // result is -1.
            currentIndex = Math.min(Math.max(currentIndex, 0), count - 1);
            if (this.currentIndex != currentIndex) {
                this.currentIndex = currentIndex;
                // The listener is told before the tabs are rebound and the fragments switched.
                if (tabChangedListener != null) {
                    tabChangedListener.onTabChanged(currentIndex);
                }
                notifyChanged();
            }
        }
    }
}
