/*
 * Hosts a set of type tabs in mTypeLayout and swaps the matching ranking list fragment into a
 * container when a tab is picked. The entry source chooses both the tab titles and the child
 * fragment array, and each array index must line up with the tab position stored as that tab's
 * tag. Activity from startRefreshData and stopRefreshData is forwarded to the current child.
 * replaceFragment keeps every other child inactive. The source type is saved in the instance state
 * and the child array is rebuilt from it in onCreate.
 */
package com.velrodor.market.list;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.Analytics;

import com.velrodor.market.ColorRes;
import com.velrodor.market.MarketArrayIds;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketDrawableIds;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketResourceIds;

/**
 * 行情排行列表页面
 *
 */
public class MarketListFragment extends MarketBaseFragment implements View.OnClickListener {
    /** 首页 */
    public static final int SRC_TYPE_HOME = 0;

    /** 沪深 */
    public static final int SRC_TYPE_HS = 1;

    /**
     * For this source, the tabs use a separate title array and createFragments builds a different
     * child set.
     */
    public static final int SRC_TYPE_GZ = 2;

    private int mNormalColor;

    private int mSelectColor;

    /**
     * Both sizes come from getDimensionPixelSize and are applied with COMPLEX_UNIT_PX, so they are
     * used as raw pixels and not scaled again.
     */
    private float mSelectTextSize;

    private float mNormalTextSize;

    private int mSrcType;
    /**
     * Indexed by tab position. Built in instance() or, after a restore, in onCreate.
     */
    private MarketListBaseFragment[] mFragments = null;

    private LinearLayout mTypeLayout;
    /**
     * Starts at 0, so the first tab is selected and its fragment shown when the view is first set
     * up.
     */
    private int mCurrentPosition;

    public static MarketListFragment instance(int srcType) {
        MarketListFragment fragment = new MarketListFragment();
        fragment.mSrcType = srcType;
        fragment.mFragments = createFragments(srcType);
        return fragment;
    }

    private static MarketListBaseFragment[] createFragments(int srcType) {
        MarketListBaseFragment[] fragments;
        // Array order is tab order. For GZ, positions 0 to 7 hold list types 10 to 17, followed by
        // two fragments built with 18 and 19 and one more, 11 in all. Other sources get 10: list
        // type 0, the fund-flow list at position 1, then types 2 to 9, so each detail type equals
        // its position.
        if (srcType == SRC_TYPE_GZ) {
            fragments = new MarketListBaseFragment[]{
                    MarketListDetailFragment.instance(10, srcType),
                    MarketListDetailFragment.instance(11, srcType),
                    MarketListDetailFragment.instance(12, srcType),
                    MarketListDetailFragment.instance(13, srcType),
                    MarketListDetailFragment.instance(14, srcType),
                    MarketListDetailFragment.instance(15, srcType),
                    MarketListDetailFragment.instance(16, srcType),
                    MarketListDetailFragment.instance(17, srcType),
                    MarketListXsbFxgpFragment.instance(18),
                    MarketListXsbFxgpFragment.instance(19),
                    new MarketListXsbYygpFragment(),
            };
        } else {
            fragments = new MarketListBaseFragment[]{
                    MarketListDetailFragment.instance(0, srcType),
                    new MarketListFundFlowFragment(),
                    MarketListDetailFragment.instance(2, srcType),
                    MarketListDetailFragment.instance(3, srcType),
                    MarketListDetailFragment.instance(4, srcType),
                    MarketListDetailFragment.instance(5, srcType),
                    MarketListDetailFragment.instance(6, srcType),
                    MarketListDetailFragment.instance(7, srcType),
                    MarketListDetailFragment.instance(8, srcType),
                    MarketListDetailFragment.instance(9, srcType),
            };
        }
        return fragments;
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketLayoutIds.market_list_fragment;
    }

    @Override
    public void initView(View view) {
        // Colours and sizes are loaded before initListTypeLayout, which styles every new tab with
        // the normal values. selectTypeItem then restyles the current tab and shows its fragment.
        mTypeLayout = (LinearLayout) view.findViewById(MarketIdRes.market_list_type_layout);
        mSelectColor = getResources().getColor(ColorRes.market_list_type_select_color);
        mNormalColor = getResources().getColor(ColorRes.market_list_type_normal_color);
        mSelectTextSize = getResources().getDimensionPixelSize(MarketResourceIds.market_list_type_select_text_size);
        mNormalTextSize = getResources().getDimensionPixelSize(MarketResourceIds.market_list_type_normal_text_size);
        initListTypeLayout();
        selectTypeItem();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is built without instance(), so the source is read back from the
        // bundle and the children are recreated for it.
        if (savedInstanceState != null) {
            mSrcType = savedInstanceState.getInt("src_type");
            mFragments = createFragments(mSrcType);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("src_type", mSrcType);
    }

    private void initListTypeLayout() {
        int itemHeight = getResources().getDimensionPixelSize(MarketResourceIds.market_list_type_item_height);
        // The number of titles must not exceed mFragments, because a tab's index picks the
        // fragment in onClick.
        String[] titles = getResources().getStringArray(
                mSrcType == SRC_TYPE_GZ ? MarketArrayIds.market_list_gz_types : MarketArrayIds.market_list_types);

        for (int i = 0; i < titles.length; i++) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(params);
            textView.setBackgroundResource(MarketDrawableIds.market_list_type_item_bg);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(mNormalColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
            textView.setText(titles[i]);
            textView.setOnClickListener(this);
            // The index tag is read back in onClick as the tab position.
            textView.setTag(i);
            mTypeLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Clicking the current tab does nothing, so its fragment is not replaced again.
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
        selectTypeItem();
        // Page statistics are sent only on a tab change, not for the tab shown first.
        statistics(mFragments[mCurrentPosition]);
    }

    private void selectTypeItem() {
        // Styling is skipped when the tab layout does not exist yet, but the fragment is still
        // replaced.
        if (mTypeLayout != null) {
            for (int i = 0; i < mTypeLayout.getChildCount(); i++) {
                TextView textView = (TextView) mTypeLayout.getChildAt(i);
                if (i == mCurrentPosition) {
                    textView.setTextColor(mSelectColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSelectTextSize);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTextColor(mNormalColor);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
        replaceFragment(mCurrentPosition);
    }

    @Override
    public void startRefreshData(int startNum) {
        // Only the current child is told; replaceFragment has already made the others inactive.
        mFragments[mCurrentPosition].setActiveState(true);
    }

    @Override
    public void stopRefreshData() {
        mFragments[mCurrentPosition].setActiveState(false);
    }

    private void statistics(MarketListBaseFragment fragment) {
        // Only detail lists of types 5 to 8 send a page start. For types 6 to 8, the code depends
        // on whether the source is home, so GZ and HS share one code. Type 5 reports only for the
        // HS source.
        if (fragment instanceof MarketListDetailFragment) {
            int type = ((MarketListDetailFragment) fragment).getListType();
            if (type == 6) {
                Analytics.onPageStart(mSrcType == SRC_TYPE_HOME ? "1014201" : "1002201");
            } else if (type == 7) {
                Analytics.onPageStart(mSrcType == SRC_TYPE_HOME ? "1014202" : "1002202");
            } else if (type == 8) {
                Analytics.onPageStart(mSrcType == SRC_TYPE_HOME ? "1014203" : "1002203");
            } else if (type == 5) {
                if (mSrcType == SRC_TYPE_HS) {
                    Analytics.onPageStart("1002209");
                }
            }
        }
    }

    private void replaceFragment(int pos) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(MarketIdRes.market_list_container, mFragments[pos]);
        // commitAllowingStateLoss lets the swap proceed even after the state has been saved, in
        // which case the transaction is not kept in that saved state.
        transaction.commitAllowingStateLoss();
        // Every child has pull to refresh turned off. Only the shown child is set active, and only
        // while this parent is active itself.
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i].setEnablePullToRefresh(false);
            mFragments[i].setActiveState(i == pos && mIsActiveState);
        }
    }
}
