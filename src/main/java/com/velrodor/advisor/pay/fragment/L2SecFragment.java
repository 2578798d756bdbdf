/*
 * Hosts three order-list pages in a ViewPager, each an L2OrderFragment (the second and third given
 * order types 1 and 2), with a row of three tab labels and underline views kept in step with the
 * selected page. Tapping a tab moves the pager. The page-change listener then pauses the old page,
 * re-highlights the tabs and logs the new page. currentItem tracks the shown page through these
 * steps and the lifecycle callbacks. The static toHomePage flag makes the next resume jump back to
 * page 0 and resume all pages.
 */
package com.velrodor.advisor.pay.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.l2.fragment.L2OrderFragment;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Level2的二级功能页
 */
public class L2SecFragment extends AdvBaseFragment implements View.OnClickListener{

    /**
     * 恢复时是否切回第一页
     */
    public static boolean toHomePage = false;
    //实例化控件
    private ViewPager mViewPager;
    //适配器
    private PageItemAdapter adapter;
    /**
     * Pages in tab order, so an index here matches the tab tags 0 to 2 and currentItem.
     */
    private List<BaseFragment> mFragmentList;                         // ViewPager的fragment页面List
    /**
     * Tab labels and their underline views, both in page order, so changeCheckStatus can pair them
     * by index.
     */
    private ArrayList<TextView> rbList;
    private ArrayList<View> deviderList;
    private TextView tv_all;
    private TextView tv_pay;
    private TextView tv_finished;
    private View devider_all;
    private View devider_pay;
    private View devider_finished;

    public L2OrderFragment allFragment;
    public L2OrderFragment payFragment;
    public L2OrderFragment finishedFragment;

    /**
     * Index of the page on screen; onPageSelected reads it as the old page before it is
     * overwritten.
     */
    public int currentItem = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up once, so later calls keep the pages and currentItem. A
        // reused view is first detached from its old parent, since Android will not add a view
        // that already has one.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.l2_order_fragment, container, false);
            super.injectView(rootView); //注入

            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        EventUtil.onEvent("18000000");
        UMengUtil.onEvent(getActivity(), "2406");

        initTextView();
        initFragment();

        mViewPager = (ViewPager) rootView.findViewById(R.id.main_viewPager);
        // With three pages, a limit of 3 keeps every page alive instead of destroying off-screen
        // ones.
        mViewPager.setOffscreenPageLimit(3);

        adapter = new PageItemAdapter(getActivity().getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new NewsPageChangeListener());

        mViewPager.setCurrentItem(currentItem);
        // The highlight is set directly so the tabs match the starting page without waiting for a
        // page-change callback.
        changeCheckStatus(currentItem);
    }

    private void initTextView(){
        rbList = new ArrayList<>(3);
        tv_all = (TextView) rootView.findViewById(R.id.tv_all);
        // Each tag is the page index the tab opens, read back in onClick.
        tv_all.setTag(0);
        tv_pay = (TextView) rootView.findViewById(R.id.tv_pay);
        tv_pay.setTag(1);
        tv_finished = (TextView) rootView.findViewById(R.id.tv_finished);
        tv_finished.setTag(2);
        tv_all.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_finished.setOnClickListener(this);

        rbList.add(tv_all);
        rbList.add(tv_pay);
        rbList.add(tv_finished);

        devider_all = rootView.findViewById(R.id.devider_all);
        devider_pay = rootView.findViewById(R.id.devider_pay);
        devider_finished = rootView.findViewById(R.id.devider_finished);

        deviderList = new ArrayList<>(3);
        deviderList.add(devider_all);
        deviderList.add(devider_pay);
        deviderList.add(devider_finished);
    }

    private void initFragment(){
        mFragmentList = new ArrayList<>(3);
        allFragment = new L2OrderFragment();
        mFragmentList.add(allFragment);
        payFragment = new L2OrderFragment();
        payFragment.setOrderType(1);
        mFragmentList.add(payFragment);
        finishedFragment = new L2OrderFragment();
        finishedFragment.setOrderType(2);
        mFragmentList.add(finishedFragment);
    }

    /**
     * Highlights tab checkedId and shows its underline, greying and hiding the others; for example
     * 1 colours tv_pay and shows only devider_pay. An index outside 0 to 2 leaves every tab
     * unselected. The index is also stored in currentItem.
     */
    public void changeCheckStatus(int checkedId) {
        currentItem = checkedId;
        int length = rbList.size();
        for (int i = 0; i < length; i++) {
            if (i == checkedId) {
                rbList.get(i).setTextColor(getResources().getColor(R.color.stock_font_check_color));
                deviderList.get(i).setVisibility(View.VISIBLE);
            } else {
                rbList.get(i).setTextColor(getResources().getColor(R.color.stock_font_uncheck_color));
                deviderList.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The autoboxed Integer tag is the page index, so tapping tv_finished selects page 2 and
        // triggers onPageSelected.
        mViewPager.setCurrentItem((Integer)v.getTag());
    }

    /**
     * viewpager切换
     */
    private class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int newState) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // This must run before changeCheckStatus overwrites currentItem, so the page being
            // left is the one paused.
            mFragmentList.get(currentItem).onMPause();
            changeCheckStatus(position);
            currentItem = position;
            ((L2OrderFragment)mFragmentList.get(currentItem)).logEvent();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses only the page on screen.
        mFragmentList.get(currentItem).onMPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // toHomePage is static, so it is set from outside this instance and cleared here after one
        // use.
        if(toHomePage) {
            currentItem = 0;
            changeCheckStatus(currentItem);
            mViewPager.setCurrentItem(currentItem);
            toHomePage = false;

            // The bound of 3 matches the three pages built in initFragment.
            for(int i=0;i<3;i++){
                mFragmentList.get(i).onMResume();
            }
        }
    }

}
