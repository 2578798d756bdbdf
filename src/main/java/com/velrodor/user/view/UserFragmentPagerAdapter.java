/*
 * Pager adapter that holds a list of fragments and titles added by the caller and attaches them to
 * a ViewPager through batched FragmentManager transactions. instantiateItem and destroyItem queue
 * attach, add, remove or detach on one shared transaction, and finishUpdate commits it at the end
 * of each update pass. Fragments are tagged from the container id and position, and a fragment
 * already found under that tag is reused only if it is the same instance held in the list.
 * setPrimaryItem tracks the current page and switches menu visibility and the user-visible hint.
 * saveState returns null and restoreState does nothing.
 */
package com.velrodor.user.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.velrodor.user.fragment.UserBaseFragment;

import java.util.ArrayList;

/**
 * UserFragment适配器
 */
public class UserFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    /**
     * Parallel lists indexed by page position; addFragment appends to both, so they keep the same
     * length.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    private final ArrayList<UserBaseFragment> mFragments = new ArrayList<>();

    /**
     * Opened lazily by the first instantiate or destroy call of an update pass and cleared in
     * finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public UserFragmentPagerAdapter(FragmentManager fragmentManager) {
        super();
        mFragmentManager = fragmentManager;
    }

    public void addFragment(UserBaseFragment fragment) {
        addFragment(null, fragment);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching keeps the fragment in the manager under its tag, so a later instantiateItem
        // for the same position finds it and reattaches it instead of adding it again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss does not throw if the pass runs after the host has saved its
            // state; executePendingTransactions then applies the queued changes at once instead of
            // on a later pass.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public UserBaseFragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * The position doubles as the item id, so the tag of a page is fixed by its index.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);

        // Do we already have this fragment?
        Fragment fragment = getItem(position);
        // E.g. container id 42 and position 1 give the tag "android:switcher:42:1".
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragmentToUse = mFragmentManager.findFragmentByTag(name);
        // A fragment found under the tag may be a different instance from the listed one; it is
        // then removed, and the listed instance is added under the same tag.
        if (fragmentToUse != null && fragmentToUse == fragment) {
            mCurTransaction.attach(fragmentToUse);
        } else {
            if (fragmentToUse != null) {
                mCurTransaction.remove(fragmentToUse);
            }
            mCurTransaction.add(container.getId(), fragment, name);
            fragmentToUse = fragment;
        }

        // Pages other than the current one start with their menu hidden and marked as not visible
        // to the user.
        if (fragmentToUse != mCurrentPrimaryItem) {
            fragmentToUse.setMenuVisibility(false);
            fragmentToUse.setUserVisibleHint(false);
        }

        return fragmentToUse;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // E.g. moving from page 0 to page 1 hides page 0's menu and shows page 1's; a repeated
        // call with the same page changes nothing.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // A real id is required because fragments are added to the container by its id and their
        // tags are built from it.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    public void addFragment(String title, UserBaseFragment fragment) {
        // The one-argument overload stores a null title, which getPageTitle then returns for that
        // page.
        mTitles.add(title);
        mFragments.add(fragment);
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
