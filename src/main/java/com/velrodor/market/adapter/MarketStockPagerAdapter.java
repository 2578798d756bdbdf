/*
 * Pages one MarketStockFragment per PayOrder in the caller's list, caching each fragment by
 * position so getItem builds a page only once while it lives. destroyItem removes the page in the
 * pending fragment transaction and drops it from the cache. Returning to that position then builds
 * a fresh fragment with the same data and callback.
 */
package com.velrodor.market.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.stock.MarketStockBaseFragment;
import com.velrodor.market.stock.MarketStockFragment;

import app.market.PayOrder;

import java.util.List;

public final class MarketStockPagerAdapter extends UPCommonPagerAdapter {
    /**
     * Held by reference, so getCount reflects later changes the caller makes to this list.
     */
    private final List<PayOrder> mDataList;
    private MarketStockBaseFragment.PageCallback mCallback;
    private final SparseArrayCompat<MarketStockBaseFragment> mFragments = new SparseArrayCompat<>(3);

    public MarketStockPagerAdapter(FragmentManager fm, List<PayOrder> dataList, MarketStockBaseFragment.PageCallback callback) {
        super(fm);
        mDataList = dataList;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public MarketStockBaseFragment getItem(int position) {
        MarketStockBaseFragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = new MarketStockFragment();
            fragment.setData(mDataList.get(position));
            fragment.setCallback(mCallback);
            mFragments.put(position, fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        // Reuses the transaction already open for this update and starts one only if none is open,
        // so the removals of one update share it.
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.remove(fragment);
        // Clears the primary reference so the removed fragment is no longer held as the current
        // page.
        if (fragment == mCurrentPrimaryItem) {
            mCurrentPrimaryItem = null;
        }
        // Dropping the cache entry makes the next getItem for this position create a new fragment
        // instead of returning the removed one.
        mFragments.remove(position);
    }
}
