/*
 * Pages a ViewPager through a fixed pool of fragments, mapping each page position onto a pool
 * slot, so only the first cache-size entries of the list are ever used. instantiateItem picks the
 * slot's fragment, releases it if it is being reused, and lets the subclass bind it. It then
 * either queues the fragment for adding in a transaction that finishUpdate commits, or schedules a
 * deferred reset. setPrimaryItem drives visibility through setUserVisibleHint, which lifecycle
 * fragments turn into resume and pause callbacks.
 */
package com.jalvirex.framework.support.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.android.thinkive.framework.JalvirexInitializer;

import java.util.HashMap;
import java.util.List;

/**
 * 描   述：统一内部自己缓存Fragment、对其生命周期进行管控的{@link PagerAdapter}
 */
public abstract class LifeCacheFragmentPagerAdapter<T extends Fragment> extends PagerAdapter {

    /** 当前Fragment */
    private Fragment mCurrentFragment;
    /** 最大的Cache值(最小值为3) */
    private int mMaxFragmentCacheSize = 3;

    @NonNull
    private FragmentManager mFragmentManager;
    /**
     * Shared across one instantiate pass: opened lazily by onAfterInstantiateItem, then committed
     * and cleared by finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Maps a slot index to the fragment last instantiated there, holding only fragments that
     * implement ITkBaseFragment.
     */
    private HashMap<Integer, ITkBaseFragment> mBaseFragmentMaps = new HashMap<>();

    /** 拿到当前Primary的Fragment */
    private Fragment mCurrentPrimaryItem = null;

    /**
     * 返回整个List集合
     *
     * @return
     */
    public abstract List<T> getFragments();

    public abstract void onCurrentInstantiateItem(@NonNull ViewGroup container, Fragment fragment, int position, int fragmentCacheSize);

    public LifeCacheFragmentPagerAdapter(@NonNull FragmentManager fm) {
        mFragmentManager = fm;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return ((Fragment) o).getView() == view;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        if (mCurTransaction != null) {
            // State loss is allowed so a commit after the host saved its state doesn't throw; the
            // field is cleared so the next pass opens a new transaction.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @SuppressLint("CommitTransaction")
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @NonNull
    @Override
    public Fragment instantiateItem(@NonNull ViewGroup container, int position) {
        // Slot within the pool. For example, with a cache size of 3, position 7 gives slot 1, so
        // pages 1, 4 and 7 share one fragment; the list must therefore hold an entry at every slot
        // index reached.
        final int fragmentCacheSize = position % mMaxFragmentCacheSize;

        //赋值真正使用的当前Fragment
        if (getFragments() == null) {
            throw new RuntimeException("getFragments方法return的数据集不可为空!");
        }
        mCurrentFragment = getFragments().get(fragmentCacheSize);

        if (mCurrentFragment instanceof ITkBaseFragment) {
            mBaseFragmentMaps.put(fragmentCacheSize, (ITkBaseFragment) mCurrentFragment);
        }

        // A fragment that is already added is being moved to a new page, so its child fragments
        // are told to release before it is rebound.
        if(mBaseFragmentMaps.get(fragmentCacheSize) != null){
            if(mCurrentFragment.isAdded()){
                mBaseFragmentMaps.get(fragmentCacheSize).fragmentOnRelease();
            }
        }

        // Runs before the add or the reset below, and receives both the page position and the
        // slot.
        onCurrentInstantiateItem(container, mCurrentFragment, position, fragmentCacheSize);

        //切换new one的生命周期逻辑Fragment
        return onAfterInstantiateItem(container, mCurrentFragment, position, fragmentCacheSize);
    }

    /**
     * 未添加的Fragment加入事务，已添加的Fragment延后重置
     */
    @SuppressLint("CommitTransaction")
    public Fragment onAfterInstantiateItem(@NonNull ViewGroup container, Fragment fragment, int position, int fragmentCacheSize){
        // A new fragment is added under a tag built from its slot, such as FRAGMENT_TAG_1.
        if (!mCurrentFragment.isAdded()) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            mCurTransaction.add(container.getId(), mCurrentFragment, "FRAGMENT_TAG_" + fragmentCacheSize);

            // A fragment added off-screen whose view doesn't exist yet is marked not visible, so
            // its platform onResume fires no resume callback until setPrimaryItem shows it.
            if ((mCurrentFragment != mCurrentPrimaryItem) && mBaseFragmentMaps.get(fragmentCacheSize) != null){
                if(!mBaseFragmentMaps.get(fragmentCacheSize).isOnCreateView()){
                    mCurrentFragment.setUserVisibleHint(false);
                }
            }
        } else {
            if (fragment != null) {
                // The reset is posted rather than run inline, so it runs after this call and the
                // subclass hook have returned.
                JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaseFragmentMaps.get(fragmentCacheSize) != null) {
                            mBaseFragmentMaps.get(fragmentCacheSize).fragmentOnReset();
                        }
                    }
                });
            }
        }

        if (fragment != null) {
            // This cast is unchecked, so every fragment in the list must implement
            // ITkBaseFragment. Marking it paused and not resumed means a platform onPause fires no
            // pause callback before setPrimaryItem shows it.
            ITkBaseFragment baseFragment = (ITkBaseFragment) fragment;
            baseFragment.getProxy().setFragmentOnResume(false);
            baseFragment.getProxy().setFragmentOnPause(true);
        }

        return mCurrentFragment;
    }

    public void setMaxFragmentCachaSize(int maxFragmentCachaSize) {
        mMaxFragmentCacheSize = maxFragmentCachaSize;

        // Values below 3 are raised to 3; for example, 2 becomes 3. Changing the size changes
        // which slot later positions map to.
        if (mMaxFragmentCacheSize < 3) {
            mMaxFragmentCacheSize = 3;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        Fragment fragment = (Fragment) object;
        //执行 当前选中 设置事件
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }
}
