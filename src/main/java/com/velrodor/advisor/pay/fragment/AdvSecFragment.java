/*
 * Presents orders in three status tabs, each backed by an AdvOrderFragment in a ViewPager. A tab
 * tap, a page swipe, or a pending HomeHelper.ADVISOR_INDEX read in onResume all go through
 * setStatus. setStatus moves an underline, recolors the tab labels and selects the page.
 * prePosition, updated in reSignIndicator, stops the same index from being applied twice.
 */
package com.velrodor.advisor.pay.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.adapter.CommViewPagerAdapter;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.base.util.ScreenUtils;
import com.velrodor.fragment.UpBaseFragment;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.trade.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class AdvSecFragment extends UpBaseFragment implements View.OnClickListener {


    private Context context;
    @ViewInject(R.id.tv_tab1)
    private TextView tv_tab1;
    @ViewInject(R.id.tv_tab2)
    private TextView tv_tab2;
    @ViewInject(R.id.tv_tab3)
    private TextView tv_tab3;
    @ViewInject(R.id.v_line)
    private View v_line;
    @ViewInject(R.id.vp)
    private ViewPager vp;
    private List<TextView> tabList;
    private int prePosition = -1;
    private CommViewPagerAdapter mAdapter;
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * Width of one tab, a third of the screen; it serves both as the underline width and as the
     * step for its left margin.
     */
    private int standardLen;
    private int startMargin;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.adv_order_fragment, container, false);
            super.injectView(rootView);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        L.e("AdviserFragment onResume");
        try {
            // ADVISOR_INDEX is a one-shot request shared through a static field; it is reset to -1
            // after use so later resumes keep the user's current tab.
            if (HomeHelper.ADVISOR_INDEX != -1) {
                setStatus(HomeHelper.ADVISOR_INDEX);
                HomeHelper.ADVISOR_INDEX = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e("AdviserFragment onPause");

    }

    private void initView() {
        context = getActivity();
        // The copy keeps the underline's original layout attributes while its width and left
        // margin are changed.
        mLayoutParams = new LinearLayout.LayoutParams(v_line.getLayoutParams());
        int screenWidth = ScreenUtils.getScreenWidth(context);
        standardLen = screenWidth / 3;
        mLayoutParams.width = standardLen;
        tabList = new ArrayList<>();
        tabList.add(tv_tab1);
        tabList.add(tv_tab2);
        tabList.add(tv_tab3);

        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setOnClickListener(this);
        }

        initViewPager();

    }

    private void initViewPager() {
        ArrayList<Fragment> mFragList = new ArrayList<>();
        // Page order fixes the mapping: page 0 loads status "0", page 1 status "1" and page 2
        // status "2".
        mFragList.add(new AdvOrderFragment().setOrderType(0));
        mFragList.add(new AdvOrderFragment().setOrderType(1));
        mFragList.add(new AdvOrderFragment().setOrderType(2));


        mAdapter = new CommViewPagerAdapter(getActivity().getSupportFragmentManager(), mFragList);
        vp.setAdapter(mAdapter);
        // A limit of 3 keeps all three pages alive, so switching tabs does not recreate fragments
        // or reload their lists.
        vp.setOffscreenPageLimit(3);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // A swipe arrives here first; the setCurrentItem inside setStatus then targets the
                // page already shown.
                setStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setStatus(0);
    }

    private void reSignLine(int index) {
        // On a 1080 px wide screen the step is 360, so index 2 puts the underline at a left margin
        // of 720.
        mLayoutParams.leftMargin = standardLen * index;
        v_line.setLayoutParams(mLayoutParams);
    }

    private void reSignIndicator(int index) {
        tabList.get(index).setTextColor(0xffff4900);
        // On the first call prePosition is -1 and there is no earlier tab to grey out.
        if (prePosition != -1) {
            tabList.get(prePosition).setTextColor(0xff333333);
        }
        prePosition = index;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtil.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_tab1:
                setStatus(0);
                break;
            case R.id.tv_tab2:
                setStatus(1);
                break;
            case R.id.tv_tab3:
                setStatus(2);
                break;
            default:
                break;
        }
    }

    /**
     * 切换标签
     */
    private void setStatus(int index) {
        try {
            // When setCurrentItem fires onPageSelected, the nested setStatus call returns at once,
            // because reSignIndicator has already stored the index.
            if (prePosition != index) {
                reSignLine(index);
                reSignIndicator(index);
                vp.setCurrentItem(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
