/*
 * Supplies the pager with one MarketStockFragment per PayOrder entry and caches each fragment by
 * its position in a sparse array, so repeated getItem calls reuse it. Display arguments from
 * setDisplayArgs reach only the fragment created at the matching position, so they must be set
 * before that page is first built. destroyItem removes the fragment in the fragment manager
 * transaction and drops it from the cache, so the next getItem for that position builds a new one.
 */
package com.velrodor.market.view.adapter;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.collection.SparseArrayCompat;
import android.view.ViewGroup;

import com.velrodor.common.widget.UPCommonPagerAdapter;
import com.velrodor.market.stock.MarketStockBaseFragment;
import com.velrodor.market.stock.MarketStockFragment;
import app.market.PayOrder;

import java.util.List;

public final class MarketStockPagerAdapter extends UPCommonPagerAdapter {
    private final List<PayOrder> mDataList;
    private MarketStockBaseFragment.PageCallback mCallback;
    /**
     * The capacity of 3 is only a starting size. The array grows if more positions are cached.
     */
    private final SparseArrayCompat<MarketStockBaseFragment> mFragments = new SparseArrayCompat<>(3);
    /**
     * -1 matches no pager position, because positions start at 0. Until setDisplayArgs is called,
     * no fragment gets display arguments.
     */
    private int mDisplayPos = -1;
    private Bundle mDisplayArgs = null;

    public MarketStockPagerAdapter(FragmentManager fm, List<PayOrder> dataList, MarketStockBaseFragment.PageCallback callback) {
        super(fm);
        mDataList = dataList;
        mCallback = callback;
    }

    public void setDisplayArgs(int displayPos, Bundle displayArgs) {
        mDisplayPos = displayPos;
        mDisplayArgs = displayArgs;
    }

    @Override
    public MarketStockBaseFragment getItem(int position) {
        MarketStockBaseFragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = new MarketStockFragment();
            fragment.setData(mDataList.get(position));
            fragment.setCallback(mCallback);
            // Example: after setDisplayArgs(1, args), only the first creation of page 1 gets args.
            // A page already in the cache is returned without them.
            if (mDisplayArgs != null && mDisplayPos == position) {
                fragment.setDisplayArguments(mDisplayArgs);
            }
            mFragments.put(position, fragment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.remove((Fragment) object);
        // Without dropping the cache entry, a later getItem for this position would return the
        // fragment that was just removed.
        removeItem(position);
    }

    private void removeItem(int position) {
        mFragments.remove(position);
    }
}
