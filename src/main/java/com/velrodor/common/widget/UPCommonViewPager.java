/*
 * Tells the fragments of a UPCommonPagerAdapter that implement FragmentCallback when their page
 * becomes active or inactive. A listener added after inflation tracks the scroll state. A
 * selection made while idle is reported at once, and one made while settling is reported when the
 * offset nears a page edge. mLastPage lets the previous page be switched off first.
 */
package com.velrodor.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velrodor.base.ui.widget.UPViewPager;

/**
 * 通用的ViewPager，用于和UPCommonPagerAdapter配套使用
 */
public class UPCommonViewPager extends UPViewPager {

    /** ViewPager的滚动状态 */
    private int mScrollState;
    /** 是否需要判断idle状态 */
    private boolean mNeedDetectIdle;
    /** 上次的页面位置 */
    private int mLastPage;
    /** 监听ViewPager的滚动状态 */
    private final ViewPager.OnPageChangeListener mStatePageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!mNeedDetectIdle) {
                return;
            }
            int pageWidth = getWidth();
            // The page counts as settled within 1/25 of a page from either edge: a width of 1000
            // accepts offsets under 40 or over 960. The flag is cleared so this reports only once.
            int offsetPixels = positionOffsetPixels % pageWidth;
            if (offsetPixels < pageWidth / 25 || offsetPixels > pageWidth * 24 / 25) {
                mNeedDetectIdle = false;
                setFragmentSelected(getCurrentItem());
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Selections made while dragging are not reported here. The SETTLING state that
            // follows sets the flag instead.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                setFragmentSelected(position);
            } else if (mScrollState == ViewPager.SCROLL_STATE_SETTLING) {
                mNeedDetectIdle = true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                mNeedDetectIdle = true;
            }
        }
    };

    public UPCommonViewPager(@NonNull Context context) {
        super(context);
    }

    public UPCommonViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addOnPageChangeListener(mStatePageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // State is reset for the new adapter, and page 0, if it has one yet, is marked active immediately.
        mLastPage = 0;
        mScrollState = ViewPager.SCROLL_STATE_IDLE;
        mNeedDetectIdle = false;
        if (adapter != null && adapter.getCount() > 0) {
            setFragmentSelected(mLastPage);
        }
    }

    /**
     * The old page is switched off only when the position differs. The new page is told it is
     * active on every call, including repeated calls for the same page.
     */
    private void setFragmentSelected(int position) {
        if (getAdapter() instanceof UPCommonPagerAdapter) {
            UPCommonPagerAdapter adapter = (UPCommonPagerAdapter) getAdapter();
            if (mLastPage != position) {
                Fragment oldFragment = adapter.getItem(mLastPage);
                if (oldFragment instanceof FragmentCallback) {
                    ((FragmentCallback) oldFragment).setActiveState(false);
                }
            }
            mLastPage = position;
            Fragment newFragment = adapter.getItem(position);
            if (newFragment instanceof FragmentCallback) {
                ((FragmentCallback) newFragment).setActiveState(true);
            }
        }
    }

}
