/*
 * Shows three fragment pages of stock news, announcements and research reports in a ViewPager for
 * the Quote passed under "bean", with matching tabs and a refresh button. ViewUtils.inject fills
 * the @ViewInject fields and binds the @OnClick methods, so it must run before initview. Tab
 * index, page position, titleArray and mFragmentList all share the order 0 to 2. Selecting a page
 * restyles its tab and makes that fragment request data, while fragments drive the loading
 * indicator through the ReqDoneListener callbacks.
 */
package com.velrodor.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.adapter.StockNewsAdapter;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.stock.GgFragment;
import com.velrodor.fragment.stock.StockBaseFragment;
import com.velrodor.fragment.stock.XwFragment;
import com.velrodor.fragment.stock.YbFragment;
import com.velrodor.fragment.util.ReqDoneable;
import com.velrodor.fragment.util.StockMsgUtils;

import java.util.ArrayList;
import java.util.List;

public class StockNewsActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, ReqDoneable.ReqDoneListener {
    /**
     * The order must match the order fragments are added to mFragmentList.
     */
    private String[] titleArray = {"新闻", "公告", "研报"};
    private List<StockBaseFragment> mFragmentList;
    @ViewInject(R.id.tab1)
    RelativeLayout tab1;
    @ViewInject(R.id.tab2)
    RelativeLayout tab2;
    @ViewInject(R.id.tab3)
    RelativeLayout tab3;
    @ViewInject(R.id.stock_name)
    TextView stock_name;
    @ViewInject(R.id.mviewpager)
    ViewPager mviewpager;
    private XwFragment xwFragment;
    private GgFragment ggFragment;
    private YbFragment ybFragment;
    private RelativeLayout[] tabarray;
    private StockNewsAdapter adapter;
    @ViewInject(R.id.back_btn)
    ImageButton back_btn;
    @ViewInject(R.id.refresh_layout)
    LinearLayout refresh_layout;
    @ViewInject(R.id.refresh_img)
    ImageView refresh_img;
    @ViewInject(R.id.loading_img)
    View loading_img;

    /**
     * Identity comparison works because the injected fields are the same view objects that were
     * clicked.
     */
    @OnClick({R.id.back_btn, R.id.refresh_layout})
    public void btnclick(View view) {
        if (view == back_btn) {
            finish();
        } else if (view == refresh_layout) {
            showLoading(true);
            // Refresh reloads only the visible page's fragment. The spinner stays until that
            // fragment calls reqDone.
            mFragmentList.get(mviewpager.getCurrentItem()).reqdata();
        }
    }

    /**
     * 切换刷新按钮
     *
     * @param flag
     */
    private void showLoading(boolean flag) {
        if (flag) {
            refresh_img.setVisibility(View.GONE);
            loading_img.setVisibility(View.VISIBLE);
        } else {
            refresh_img.setVisibility(View.VISIBLE);
            loading_img.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.tab1, R.id.tab2, R.id.tab3})
    public void tabclick(View view) {
        // The clicked tab is styled first. If the page actually changes, onPageSelected styles it
        // again.
        StockMsgUtils.setTabStyle(tabarray, view);
        // Stays 0 for any view other than the three tabs.
        int currentItem = 0;
        if (view == tab1) {
            currentItem = 0;
        } else if (view == tab2) {
            currentItem = 1;
        } else if (view == tab3) {
            currentItem = 2;
        }
        mviewpager.setCurrentItem(currentItem);
    }

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.stock_news_layout);
        ViewUtils.inject(this);
        initview();
    }

    /**
     * 初始化界面
     */
    private void initview() {
        Intent intent = getIntent();
        // The intent must carry a Quote under "bean", since its name and code are read
        // unconditionally below.
        Quote bean = (Quote) intent.getSerializableExtra("bean");
        int currentitem = intent.getIntExtra("position", 0);
        stock_name.setText(bean.getName() + "(" + bean.getCode() + ")");
        tabarray = new RelativeLayout[]{tab1, tab2, tab3};
        mFragmentList = new ArrayList<StockBaseFragment>();
        xwFragment = new XwFragment();
        ggFragment = new GgFragment();
        ybFragment = new YbFragment();
        xwFragment.setReqDoneListener(this);
        ggFragment.setReqDoneListener(this);
        ybFragment.setReqDoneListener(this);
        xwFragment.setShowAll(true);
        ggFragment.setShowAll(true);
        ybFragment.setShowAll(true);
        mFragmentList.add(xwFragment);
        mFragmentList.add(ggFragment);
        mFragmentList.add(ybFragment);
        // With three pages, a limit of 3 keeps every fragment alive instead of recreating pages on
        // swipe.
        mviewpager.setOffscreenPageLimit(3);
        adapter = new StockNewsAdapter(getSupportFragmentManager(), mFragmentList, titleArray);
        mviewpager.setAdapter(adapter);
        mviewpager.setOnPageChangeListener(this);
        // The listener is set first, so a start position of 1 or 2 fires onPageSelected and loads
        // that page. Position 0 is already current, so no event fires and it needs the explicit
        // reqdata below.
        mviewpager.setCurrentItem(currentitem);
        if (currentitem == 0) {
            xwFragment.reqdata();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is 0 to 2 and indexes tabarray directly.
        StockMsgUtils.setTabStyle(tabarray, tabarray[position]);
        // Every selection requests fresh data, including returning to a page already loaded.
        mFragmentList.get(position).reqdata();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called by a fragment when its request finishes, swapping the spinner back to the refresh
     * icon.
     */
    @Override
    public void reqDone() {
        showLoading(false);
    }

    /**
     * Called by a fragment when it starts a request, so loads begun by page switches also show the
     * spinner.
     */
    @Override
    public void reqData() {
        showLoading(true);
    }

}
