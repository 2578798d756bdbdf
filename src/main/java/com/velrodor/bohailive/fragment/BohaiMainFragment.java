/*
 * Builds a FragmentTabHost with one tab per title in the title array, each tab showing a
 * BohaiAllFragment. Each tab's id is its title, which becomes the child fragment's tag, and that
 * is how the child picks its livetype. On a tab change the listener finds the title's index, sends
 * an analytics event for the first four indexes, and restyles the tabs through
 * StockUtils.upCurrectView.
 */
package com.velrodor.bohailive.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.UMengUtil;

/**
 * 渤海直播主Fragment
 *
 */
public class BohaiMainFragment extends Fragment {

    public static final String TAG = "BohaiMainFragment";

    private FragmentTabHost mTabHost;

    private String[] mTabTitle;        // Tab标题

    private int mCurrectTab;    // 当前所选Tab位置

    private Context mContext;

    private LayoutInflater inflater;

    private View rootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        mContext = getActivity();
        rootview = inflater.inflate(R.layout.bohai_main_fragment, container, false);
        initView(rootview);
        return rootview;
    }

    private void initView(View rootView) {
        mTabTitle = getResources().getStringArray(R.array.bohai_live_title);
        // Reads the rootview field, so onCreateView must assign it before calling this method.
        mTabHost = (FragmentTabHost) rootview.findViewById(android.R.id.tabhost);
        // setup must run before any addTab call, because it gives the host the child fragment
        // manager and the content container.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < mTabTitle.length; i++) {
            View view = inflater.inflate(R.layout.bohai_live_tab_item, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_title);
            view.findViewById(R.id.tab_block);
            textView.setText(mTabTitle[i]);
            // The title serves as the tab id and the child's fragment tag, so titles must be
            // unique and must match the array BohaiAllFragment reads.
            mTabHost.addTab(mTabHost.newTabSpec(mTabTitle[i]).setIndicator(view), BohaiAllFragment.class, null);
            StockUtils.upCurrectView(getActivity(), mTabHost, mTabHost.getCurrentTab());
            // Registered on each pass of the loop, so each call replaces the previous listener;
            // the one left in place acts the same.
            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    Log.e(TAG, "onTabChanged:" + tabId);
                    for (int i = 0; i < mTabTitle.length; i++) {
                        if (mTabTitle[i].equals(tabId)) {
                            mCurrectTab = i;
                            // Indexes above 3 send no event.
                            switch (mCurrectTab) {
                                case 0:
                                    UMengUtil.onEvent(mContext, "0801");
                                    break;
                                case 1:
                                    UMengUtil.onEvent(mContext, "0802");
                                    break;
                                case 2:
                                    UMengUtil.onEvent(mContext, "0803");
                                    break;
                                case 3:
                                    UMengUtil.onEvent(mContext, "0804");
                                    break;
                            }
                            break;
                        }
                    }
                    StockUtils.upCurrectView(getActivity(), mTabHost, mTabHost.getCurrentTab());
                }
            });
        }
        // Styled once all tabs exist, so the style reaches every tab widget.
        StockUtils.setTabStyle(getActivity(), mTabHost.getTabWidget(), true,
                R.dimen.stock_tab_height);
    }
}
