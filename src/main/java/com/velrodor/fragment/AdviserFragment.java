/*
 * Shows five advisor pages in a ViewPager under five tab labels with a sliding underline, keeping
 * the tab style, underline position and each page's onRESUME/onPAUSE in step with the shown page.
 * Tab clicks, swipes and onResume all go through setStatus. It updates the line, the label and the
 * page lifecycle, then records the index in prePosition before moving the pager. Since
 * setCurrentItem fires onPageSelected, which calls setStatus again, the prePosition check turns
 * that repeat into a no-op. onPause and onResume forward to the page at prePosition.
 */
package com.velrodor.fragment;

import android.content.Context;
import android.graphics.Typeface;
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
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.adapter.CommViewPagerAdapter;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.advisor.base.fragment.CircleFragment;
import com.velrodor.advisor.base.fragment.GeniusFragment;
import com.velrodor.advisor.base.fragment.LiveFragment;
import com.velrodor.advisor.base.fragment.PortfFragment;
import com.velrodor.advisor.base.fragment.StrategyFragment;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.base.util.ScreenUtils;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.trade.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资顾问模块
 */
public class AdviserFragment extends UpBaseFragment implements View.OnClickListener {
    @ViewInject(R.id.adviser_viewpager)
    private ViewPager vp;
    private List<TextView> tabList;
    /**
     * Index of the shown page; -1 means none has been selected yet, which onResume uses to pick
     * tab 0.
     */
    private int prePosition = -1;
    @ViewInject(R.id.v_line)
    private View v_line;

    private Typeface boldFace;
    private Typeface nomalFace;

    private Context context;
    private LinearLayout.LayoutParams mLayoutParams;
    private CommViewPagerAdapter mAdapter;
    //投资顾问 5大板块
    private ArrayList<Fragment> mFragmentList;

    /**
     * Width of one tab, a fifth of the screen; the underline moves by this much per page.
     */
    private int standardLen = 0;
    /**
     * 相对于整个屏幕的初始边距
     */
    private int startMargin;

    @ViewInject(R.id.tv_tab1)
    private TextView tv_tab1;

    @ViewInject(R.id.tv_tab2)
    private TextView tv_tab2;

    @ViewInject(R.id.tv_tab3)
    private TextView tv_tab3;

    @ViewInject(R.id.tv_tab4)
    private TextView tv_tab4;

    @ViewInject(R.id.tv_tab5)
    private TextView tv_tab5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations. On reuse it is detached from its old
        // parent first, because Android refuses to add a view that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_adviser_layout, container, false);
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
        StockHelper.LV1 = "35";
        StockUtils.record(getActivity(), 1);
        try {
            // A tab requested through HomeHelper.ADVISOR_INDEX is applied once and the field is
            // reset to -1. With none pending, the first resume selects tab 0 and later resumes
            // resume the current page.
            if (HomeHelper.ADVISOR_INDEX != -1) {
                setStatus(HomeHelper.ADVISOR_INDEX);
                HomeHelper.ADVISOR_INDEX = -1;
            }
            if (prePosition != -1) {
                ((AdvBaseFragment) mFragmentList.get(prePosition)).
                        onRESUME();
            }else {
                setStatus(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        L.e("AdviserFragment onPause");
        try {
            if (prePosition != -1) {
                ((AdvBaseFragment) mFragmentList.get(prePosition)).
                        onPAUSE();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        context = getActivity();
        // Copied params that reSignLine mutates and reapplies to the underline.
        mLayoutParams = new LinearLayout.LayoutParams(v_line.getLayoutParams());
        int screenW = ScreenUtils.getScreenWidth(context);

        // With a 1080 px screen and a 60 px line, startMargin is 108 - 30 = 78 and standardLen is
        // 216, which centres the line under the first fifth. Page 2 gives 78 + 432 = 510, centring
        // the line at 540.
        startMargin = screenW / 10 - mLayoutParams.width / 2;
        standardLen = screenW / 5;

        tabList = new ArrayList<>();
        tabList.add(tv_tab1);
        tabList.add(tv_tab2);
        tabList.add(tv_tab3);
        tabList.add(tv_tab4);
        tabList.add(tv_tab5);
        for (int i = 0; i < tabList.size(); i++) {
            tabList.get(i).setOnClickListener(this);
        }

        boldFace = Typeface.defaultFromStyle(Typeface.BOLD);
        nomalFace = Typeface.defaultFromStyle(Typeface.NORMAL);

        initViewPager();
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new GeniusFragment());
        mFragmentList.add(new StrategyFragment());
        mFragmentList.add(new LiveFragment());
        mFragmentList.add(new PortfFragment());
        mFragmentList.add(new CircleFragment());
        mAdapter = new CommViewPagerAdapter(
                getActivity().getSupportFragmentManager(), mFragmentList);
        vp.setAdapter(mAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 绘制下方滑动条
     */
    private void reSignLine(int position) {
        mLayoutParams.leftMargin = startMargin + standardLen * position;
        v_line.setLayoutParams(mLayoutParams);
    }

    /**
     * 设置标题选中状态
     */
    private void reSignIndicator(int position) {
        // Reads the old prePosition to restore the previous label, so it must run before setStatus
        // updates that field.
        tabList.get(position).setTypeface(boldFace);
        if (prePosition != -1) {
            tabList.get(prePosition).setTypeface(nomalFace);
        }
    }

    /**
     * 调整前, 后两个页面的生命周期
     */

    private void maintainLife(int position) {
        ((AdvBaseFragment) mFragmentList.get(position)).
                onRESUME();
        // Resumes the new page before pausing the old one; with prePosition -1 only the resume
        // happens.
        if (prePosition != -1) {
            ((AdvBaseFragment) mFragmentList.get(prePosition)).
                    onPAUSE();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are dropped by CommonUtil's guard.
        if (!CommonUtil.isFastDoubleClick()) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_tab1:
                    setStatus(0);
                    break;
                case R.id.tv_tab2:
                    setStatus(1);
                    break;
                case R.id.tv_tab3:
                    setStatus(2);
                    break;
                case R.id.tv_tab4:
                    setStatus(3);
                    break;
                case R.id.tv_tab5:
                    setStatus(4);
                    break;
            }
        }
    }

    /**
     * Selecting the index already shown does nothing. Any exception, such as an index outside 0 to
     * 4, is printed and swallowed, which can leave the steps only partly applied.
     */
    private void setStatus(int index) {
        try {
            if (prePosition != index) {
                reSignLine(index);
                reSignIndicator(index);
                maintainLife(index);

                prePosition = index;

                vp.setCurrentItem(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
