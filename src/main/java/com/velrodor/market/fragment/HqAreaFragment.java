/*
 * Hosts four tab pages in a ViewPager, each an HqAreaChildFragment with its own setdomain, and
 * loads data only for the page being shown. The starting page comes from the "position" argument.
 * Page 0 is loaded by a delayed reqdata(6) in initViewPager, while other pages load through
 * onPageSelected. A reqdata call from outside reloads the current page when the base check or the
 * first flag allows it. All children report completion through this fragment's reqDoneListener.
 */
package com.velrodor.market.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.adapter.TabPagerAdapter;

public class HqAreaFragment extends HqBaseFragment implements ViewPager.OnPageChangeListener{

    public HqAreaFragment(){}
    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;




    private TabPagerAdapter adapter;

    /**
     * The titles are paired by index with setdomains in initViewPager, so both arrays must keep
     * the same length and order; a longer title array would throw ArrayIndexOutOfBoundsException
     * there.
     */
    private String[] tab_titles ={"全部","行业","地区","概念"};


    /**
     * Cleared on the first reqdata call, so that call always loads the current page and later
     * calls depend on super.reqdata(6).
     */
    private boolean first = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if(rootView == null){
            rootView = inflater.inflate(R.layout.hq_area_layout,container,false);
            initview();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    public void initview(){
        super.initview();
        initTabLayout();
        initViewPager();
    }

    private void initTabLayout(){
        tab_layout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#ff4900"));
        //添加默认的TabItem，管理数据
        for(String title : tab_titles){
            tab_layout.addTab(tab_layout.newTab().setText(title));
        }
    }

    private void initViewPager() {

        int index = 0;
        // With no arguments, or no "position" key, the pager starts at page 0.
        if(getArguments()!=null){
            index = getArguments().getInt("position", 0);
        }

        adapter = new TabPagerAdapter(getChildFragmentManager());

        // Tab i gets setdomains[i]; for example, the third title gets 31. It is set before the
        // child makes any request.
        short[] setdomains = {30,32,31,33};
        for(int i = 0; i < tab_titles.length; i++){
            String tabName = tab_titles[i];
            HqAreaChildFragment frag = new HqAreaChildFragment();
            frag.setSetdomain(setdomains[i]);
            frag.setReqDoneListener(reqDoneListener);
            adapter.addTab(frag, tabName);
        }

        viewpager.setAdapter(adapter);

        tab_layout.setupWithViewPager(viewpager);



        // Registered before setCurrentItem, so a nonzero start index fires onPageSelected and
        // loads that page.
        viewpager.addOnPageChangeListener(this);

        viewpager.setCurrentItem(index);

        // With four pages, a limit of 3 keeps every child attached, so paging does not tear
        // children down.
        viewpager.setOffscreenPageLimit(3);

        //延时加载第一页的数据
        if (index == 0){
            // setCurrentItem(0) fires no onPageSelected when page 0 is already current, so page 0
            // is requested here instead.
            try {
                final Fragment fragment = adapter.getItem(viewpager.getCurrentItem());
                if(fragment instanceof HqBaseFragment) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((HqBaseFragment) fragment).reqdata(6);
                        }
                    }, 300);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public void reqdata(){
        if(super.reqdata(6)  || first) {
            first = false;
            childReqData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page is read when the delayed task runs, not taken from position. After quick
        // swipes, the page that is current 300 ms later is the one loaded, possibly more than
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
        childReqData();
            }
        }, 300);
    }

    private void childReqData(){
        try {
            // Only fragments that are HqBaseFragment get reqdata(); any exception from the adapter
            // or pager is printed and the load skipped.
            Fragment fragment = adapter.getItem(viewpager.getCurrentItem());
            if (fragment instanceof HqBaseFragment) {
                ((HqBaseFragment) fragment).reqdata();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
