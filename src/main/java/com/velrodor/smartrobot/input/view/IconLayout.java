/*
 * Shows icons as swipeable pages with a row of dots marking the current page. initData stores the
 * list. setHeight then sizes this view and the pager, builds a new IconPagerAdapter from that
 * list, rebuilds the dots and selects the dot for the current page, so initData must come first.
 * On each page change, the selected state moves from the previous dot to the new one.
 */
package com.velrodor.smartrobot.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import model.IconItem;

import com.velrodor.smartrobot.R;
import com.velrodor.smartrobot.input.adapter.IconPagerAdapter;

import java.util.List;

import util.UiUtils;

/**
 * 自定义表情列表
 */
public class IconLayout extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private LinearLayout ll_dots;
    /**
     * Dot gap and dot size in pixels, converted once from 5dp and 6dp in init.
     */
    private int dip5, dip6;
    private List<IconItem> mDataList;

    /**
     * Only one dot is selected at a time; keeping it here lets the next page change clear it.
     */
    private View preDotView; // 前一个圆点

    public IconLayout(Context context) {
        this(context, null);
    }

    public IconLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * 添加小圆点
     *
     * @param count 圆点数量
     */
    private void addDots(int count) {
        // No dots are drawn for a single page or none.
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View iv = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip6, dip6);
                // Every dot except the last gets a right margin, so the spacing falls only between
                // dots.
                if (i != count - 1) {
                    params.setMargins(0, 0, dip5, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                iv.setLayoutParams(params);
                iv.setBackgroundResource(R.drawable.dot_selector);

                ll_dots.addView(iv);
            }
        }
    }

    private void init(Context context) {
        this.dip5 = UiUtils.dp2px(getContext(), 5.0F);
        this.dip6 = UiUtils.dp2px(getContext(), 6.0F);

        // The layout must be inflated into this view before findViewById can find the pager and
        // the dot row.
        inflate(context, R.layout.layout_iconlayout, this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager_icon);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 初始化表情数据
     *
     * @param list 数据列表
     */
    public void initData(List<IconItem> list) {
        this.mDataList = list;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (preDotView != null) {
            preDotView.setSelected(false);
        }
        // getChildAt returns null when no dot exists at that position, for example with a single
        // page, so selection is skipped then.
        preDotView = ll_dots.getChildAt(position);
        if (preDotView != null) {
            preDotView.setSelected(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 设置图标视图的高度
     *
     * @param height   高度
     * @param listener 图标点击回调监听器
     */
    public void setHeight(int height, IconPagerAdapter.OnIconClickListener listener) {
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Needs layout params, which this view only has once it has been added to a parent.
        layoutParams.height = height;

        mViewPager.getLayoutParams().height = height;

        // Pages get 90 percent of the height. Example: 600 px gives 540 px pages, and
        // IconGridAdapter then gets 270 px cells.
        IconPagerAdapter pagerAdapter = new IconPagerAdapter(getContext(), mDataList, (int) (height * 0.9));
        pagerAdapter.setOnItemClickListener(listener);
        mViewPager.setAdapter(pagerAdapter);

        // Old dots and the selection are cleared before rebuilding, since the new adapter may have
        // a different page count.
        ll_dots.removeAllViews();
        preDotView = null;
        addDots(pagerAdapter.getCount());
        // Called directly because setAdapter does not report the initial page, and the first dot
        // would otherwise stay unselected.
        onPageSelected(mViewPager.getCurrentItem());
    }
}
