/*
 * Hosts a three-page pager of information lists, one OptionalInformationFragment per page, with a
 * tab strip and back and search buttons. onCreate injects the views, styles the tabs, builds the
 * adapter, links the tabs to the pager and registers this activity as the page listener. Data is
 * loaded lazily. The first page is queried once after a short delay, and each later page selection
 * queries that page and records a statistics event through the StockHelper statics and StockUtils.
 */
package com.velrodor.optional.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.adapter.TabPagerAdapter;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.fragment.OptionalInformationFragment;

public class ZxDtActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener{

    @ViewInject(R.id.viewpager)
    ViewPager viewpager;//viewpager
    @ViewInject(R.id.tab_layout)
    TabLayout tab_layout;//tab
    @ViewInject(R.id.stock_backbtn)
    ImageButton stock_backbtn;
    @ViewInject(R.id.stock_searchbtn)
    LinearLayout stock_searchbtn;
    private TabPagerAdapter adapter;//viewpager的adpeter
    private OptionalInformationFragment xwFragment;//新闻fragment
    private OptionalInformationFragment ggFragment;//公告fragment
    private OptionalInformationFragment ybFragment;//研报fragment
    private String[] titles = {"新闻", "公告", "研报"};
    //新闻1公告2研报3
    private String[] TYPE_ARRAY = {"1", "2", "3"};

    @OnClick({R.id.stock_searchbtn, R.id.stock_backbtn})
    public void btnClick(View v) {
        // Views are compared by identity with the injected fields, so this relies on
        // ViewUtils.inject having run in onCreate.
        if (v == stock_searchbtn) {
            goActivity(SearchActivity.class);
        } else if (v == stock_backbtn) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zx_dt_layout);
        ViewUtils.inject(this);
        initview();
    }

    private void initview() {
        initTabLayout();//初始化tablayout
        initViewPager();//初始化viewpager 并加载第一个fragment数据
    }

    private void initViewPager() {
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        xwFragment = new OptionalInformationFragment();
        ggFragment = new OptionalInformationFragment();
        ybFragment = new OptionalInformationFragment();
        adapter.addTab(xwFragment,titles[0]);
        adapter.addTab(ggFragment,titles[1]);
        adapter.addTab(ybFragment,titles[2]);
        viewpager.setAdapter(adapter);
        // The tabs are linked only after the adapter is set, so they follow the three pages added
        // above.
        tab_layout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(this);
        //初次加载新闻数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                xwFragment.queryData(TYPE_ARRAY[0]);
            }
        }, 500);
    }
    private void initTabLayout() {
        tab_layout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#ff4900"));
        for (String title:titles){
            tab_layout.addTab(tab_layout.newTab().setText(title));
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try{
            // The fragment is taken from the adapter by position and given the matching type. For
            // example, selecting page 1 queries "2" and sets LV2 to "13".
            Fragment frag = adapter.getItem(position);
            if (null!=frag&&frag instanceof OptionalInformationFragment){
                ((OptionalInformationFragment)frag).queryData(TYPE_ARRAY[position]);
            }
            // LV1 and LV2 are static fields, and both are written before record is called.
            StockHelper.LV1 = "02";
            switch (position){
                //新闻
                case 0:
                    StockHelper.LV2 = "12";
                    break;
                //公告
                case 1:

                    StockHelper.LV2 = "13";
                    break;
                //研报
                case 2:
                    StockHelper.LV2 = "14";
                    break;
            }
            StockUtils.record(this, 2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
