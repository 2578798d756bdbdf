/*
 * Feeds a ViewPager from fragments and titles given through addFragment, batching each update
 * cycle into one FragmentTransaction. instantiateItem and destroyItem queue attach/detach
 * (show/hide for web view fragments). setPrimaryItem lets only the current page reach RESUMED, and
 * finishUpdate commits synchronously. Fragments are tagged by container id and item id so they can
 * be found again, which is why startUpdate requires the pager to have an id.
 */
package com.velrodor.common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

import com.velrodor.common.webview.UPWebViewFragment;

import java.util.ArrayList;

/**
 * 通用的ViewPager的Adapter
 */
public class UPCommonPagerAdapter extends PagerAdapter {

    /** FragmentManager */
    protected final FragmentManager mFragmentManager;
    /** 当前事务 */
    protected FragmentTransaction mCurTransaction = null;
    /** 当前显示的Fragment */
    protected Fragment mCurrentPrimaryItem = null;

    /**
     * The two lists are kept parallel: index i in mTitles is the title of fragment i in
     * mFragments.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    private final ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * 创建一个UPCommonPagerAdapter
     * @param fm FragmentManager
     */
    public UPCommonPagerAdapter(FragmentManager fm) {
        this.mFragmentManager = fm;
    }

    /**
     * 添加一个Fragment
     * @param title Fragment对应的标题
     * @param fragment Fragment对象
     */
    public void addFragment(String title, Fragment fragment) {
        mTitles.add(title);
        mFragments.add(fragment);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Hiding keeps a web view fragment's view alive while its page is offscreen. Detaching the
        // other fragments tears down their views but keeps the instances.
        if (object instanceof UPWebViewFragment) {
            mCurTransaction.hide(fragment);
        } else {
            mCurTransaction.detach(fragment);
        }
        // Clearing the reference makes setPrimaryItem treat the fragment as new if it returns.
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            // The commit runs at once, so fragments have their views before the pager matches them
            // in isViewFromObject.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * 根据position获取Fragment对象
     * @param position 位置
     * @return 返回Fragment
     */
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * 获取position对应的id，默认实现为position
     * @param position 位置
     * @return 返回id
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = getItem(position);
        // The tag looks like "android:switcher:7:2" for container 7 and item 2.
        Fragment existingFragment = mFragmentManager.findFragmentByTag(name);
        // A different fragment under the same tag, such as one the FragmentManager restored, is
        // removed, and the list's instance is added in its place.
        if (existingFragment != null && existingFragment == fragment) {
            if (existingFragment instanceof UPWebViewFragment) {
                mCurTransaction.show(existingFragment);
            } else {
                mCurTransaction.attach(existingFragment);
            }
            fragment = existingFragment;
        } else {
            if (existingFragment != null) {
                mCurTransaction.remove(existingFragment);
            }
            mCurTransaction.add(container.getId(), fragment, name);
        }
        // Each non-primary page starts with its menu hidden and is capped at STARTED.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }

        return fragment;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The old primary is demoted and the new one promoted in the same pending transaction.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                mCurTransaction.setMaxLifecycle(mCurrentPrimaryItem, Lifecycle.State.STARTED);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
