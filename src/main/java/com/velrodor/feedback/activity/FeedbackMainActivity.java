/*
 * Shows a two-page feedback screen: a ViewPager holding two fragments, with a pair of tab labels
 * whose underline views mark the page on show. onCreate sets the layout and starts the two crash
 * reporters. It then runs initView, which finds the views and calls initTab before initFragment.
 * Tapping a label moves the pager to the index kept in that label's tag. Each page change, whether
 * from a swipe or a tap, comes back through the page-change listener, which recolours the tabs and
 * records currentItem.
 */
package com.velrodor.feedback.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.feedback.fragment.CommonFeedbackFragment;
import com.velrodor.feedback.fragment.MyFeedbackFragment;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.research.adapter.PageItemAdapter;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMainActivity extends FeedbackBaseActivity implements View.OnClickListener {

    private RelativeLayout tab1;
    private TextView tabTxt1;
    private RelativeLayout tab2;
    private TextView tabTxt2;
    private View tabDevider1;
    private View tabDevider2;
    private LinearLayout lineTab;

    private FrameLayout progressbarLayout;
    private CircularProgressView progressbarLoading;
    private ViewPager pager;

    private PageItemAdapter adapter;
    private List<BaseFragment> mFragmentList;

    //我的反馈
    private MyFeedbackFragment myFeedbackFragment;
    //大家关注的问题
    private CommonFeedbackFragment commonFeedbackFragment;

    /**
     * Entry i of rbList and of deviderList belongs to pager page i, so both lists must follow the
     * fragment order.
     */
    private ArrayList<TextView> rbList;//tab
    private ArrayList<View> deviderList;//tag下方对应的横杠

    /**
     * Index of the page on show; starts at 0 so the first tab is selected, and is updated on each
     * onPageSelected.
     */
    public int currentItem = 0;
    private RelativeLayout stockTopmenu;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.feedback_main);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        // mContext is not declared here, so it comes from the base class chain.
        mContext = this;

        initView();
    }

    private void initView() {
        progressbarLayout = (FrameLayout) this.findViewById(R.id.progressbar_layout);
        stockTopmenu = (RelativeLayout) findViewById(R.id.stock_topmenu);
        title = (TextView) this.findViewById(R.id.title);
        this.findViewById(R.id.stock_backbtn).setOnClickListener(this);

        lineTab = (LinearLayout) this.findViewById(R.id.line_tab);
        tab1 = (RelativeLayout) this.findViewById(R.id.tab1);
        tabTxt1 = (TextView) this.findViewById(R.id.tab_txt1);
        tab2 = (RelativeLayout) this.findViewById(R.id.tab2);
        tabTxt2 = (TextView) this.findViewById(R.id.tab_txt2);

        tabDevider1 = findViewById(R.id.tab_line1);
        tabDevider2 = findViewById(R.id.tab_line2);

        pager = (ViewPager) this.findViewById(R.id.pager);
        progressbarLoading = (CircularProgressView) this.findViewById(R.id.progressbar_loading);
        // initTab must come first: initFragment calls changeCheckStatus, which walks rbList and
        // deviderList, and those lists are only created in initTab.
        initTab();
        initFragment();
    }

    private void initTab() {
        this.rbList = new ArrayList<>(2);
        this.deviderList = new ArrayList<>(2);
        // The tag holds the page index as an Integer; onClick unboxes it and passes it to the
        // pager, so tag 0 means page 0.
        tabTxt1.setTag(Integer.valueOf(0));
        tabTxt2.setTag(Integer.valueOf(1));
        tabTxt1.setOnClickListener(this);
        tabTxt2.setOnClickListener(this);
        //对应关系
        this.rbList.add(tabTxt1);
        this.rbList.add(tabTxt2);
        //下方线条对应关系
        this.deviderList.add(tabDevider1);
        this.deviderList.add(tabDevider2);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<BaseFragment>();
        myFeedbackFragment = new MyFeedbackFragment();
        // Adding order fixes the page order: page 0 is this fragment, page 1 the one added next.
        mFragmentList.add(myFeedbackFragment);
        commonFeedbackFragment = new CommonFeedbackFragment();
        mFragmentList.add(commonFeedbackFragment);
        if (mFragmentList == null || mFragmentList.isEmpty()) {
            return;
        }
        try {
            adapter = new PageItemAdapter(
                    getSupportFragmentManager(), mFragmentList);
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(new NewsPageChangeListener());
            // The pager has no page change here, because the item is already 0, so onPageSelected
            // does not fire; the explicit changeCheckStatus call below paints the first tab state
            // instead.
            pager.setCurrentItem(currentItem);
            // With only two pages, a limit of 2 keeps both fragments alive, so swiping never
            // rebuilds either one.
            pager.setOffscreenPageLimit(2);
            changeCheckStatus(currentItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //滑动的监听  图标切换
    private class NewsPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The tab colours change first, then the stored index, so both always agree after a
            // selection.
            changeCheckStatus(position);
            currentItem = position;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_backbtn:
                finish();
                break;
            case R.id.tab_txt1:
            case R.id.tab_txt2:
                // For example, tapping the second label reads tag 1, the pager moves to page 1,
                // and the listener then calls changeCheckStatus(1).
                int checkedIndex = (Integer) v.getTag();
                pager.setCurrentItem(checkedIndex);
                break;
            default:
                break;
        }

    }

    /**
     * Walks every tab. The one at checkedId gets the check colour and a visible underline, and the
     * rest get the default colour and a GONE underline. With checkedId 1, tab 0 turns plain and
     * tab 1 is highlighted. An index outside 0..1 leaves no tab highlighted.
     */
    public void changeCheckStatus(int checkedId) {
        int length = rbList.size();
        for (int i = 0; i < length; i++) {
            if (i == checkedId) {
                rbList.get(i).setTextColor(getResources().getColor(
                        R.color.stock_font_check_color));
                deviderList.get(i).setVisibility(View.VISIBLE);
            } else {
                rbList.get(i).setTextColor(
                        getResources().getColor(R.color.common_font_d_black));
                deviderList.get(i).setVisibility(View.GONE);
            }
        }
    }
}
